/*
 * Debug logging under one fixed tag for the whole app.
 */
package app.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class LogUtils {
    public static final String TAG = "PhotoVault";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Object owner, String msg) {
        // owner must not be null. A String owner is used as the prefix itself; any other owner
        // contributes its class's simple name.
        String tag = owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
        Log.d(TAG, tag + ": " + msg);
    }
}
