package common.toast;

import android.content.Context;
import android.widget.Toast;

import app.message.ToastMessage;

/**
 * Stand-in for the maker's toast library (not served by any registry): shows a message as a
 * short Android toast.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void toastInvoke(Context context, ToastMessage message) {
        Toast.makeText(context, message.message, Toast.LENGTH_SHORT).show();
    }
}
