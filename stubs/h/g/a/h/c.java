package h.g.a.h;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Stand-in for the permission library's checker (mangled name kept): b(permission) tells whether
 * the app holds the permission.
 */
public final class c {
    private final Context context;

    public c(Context context) {
        this.context = context;
    }

    public boolean b(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
