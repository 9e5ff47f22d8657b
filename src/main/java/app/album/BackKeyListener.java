/*
 * Consumes Back key presses on the dialog it is attached to, which stops Back from cancelling it;
 * all other keys return false and are handled normally.
 */
package app.album;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.evriria.secret.photo.album.ui.WelcomeActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public BackKeyListener(WelcomeActivity welcomeActivity) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
