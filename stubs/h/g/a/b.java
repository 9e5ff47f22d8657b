package h.g.a;

import android.content.Context;

import h.g.a.h.c;

/**
 * Stand-in for the permission library's entry point (mangled name kept): hands out a checker
 * for a context.
 */
public final class b {
    private b() {
    }

    public static c a(Context context) {
        return new c(context);
    }
}
