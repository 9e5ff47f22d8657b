/*
 * Redraws every dot as unselected in the owner's normal color, clears the typed digits, then
 * starts the owner's shake animator once one exists.
 */
package app.lock.overlay;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

import org.evriria.secret.photo.album.R;

public final class ResetViewsRunnable implements Runnable {
    public final PasscodeView owner;

    public ResetViewsRunnable(PasscodeView passcodeView) {
        this.owner = passcodeView;
    }

    public final void run() {
        for (ImageView dotView : this.owner.dotViews) {
            dotView.setImageResource(R.drawable.dot_unselected);
            dotView.setColorFilter(this.owner.getNormalColor());
        }
        this.owner.inputDigits.clear();
        ObjectAnimator objectAnimator = this.owner.shakeAnimator;
        // The animator may be null, in which case only the dots and the digits are reset.
        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }
}
