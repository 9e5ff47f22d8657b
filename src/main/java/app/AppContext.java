/*
 * Keeps one application-wide Context in a static field; init must run before getContext, which
 * throws NullPointerException while the field is still null.
 */
package app;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("StaticFieldLeak")
public final class AppContext {
    public static Context context;

    public static final void init(Context context) {
        // Storing the application context rather than the passed one means an Activity handed in
        // here is not retained.
        AppContext.context = context.getApplicationContext();
    }

    public static final Context getContext() {
        Context current = context;
        if (current != null) {
            return current;
        } else {
            throw new NullPointerException();
        }
    }

}
