/*
 * Couples an animator to the passcode view's vibrator: vibration starts with the animation and
 * lasts shakeDuration milliseconds, and when the animation ends the typed digits are cleared, the
 * dots are redrawn and vibration is cancelled.
 */
package app.lock.overlay;

import android.animation.Animator;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class VibrationAnimatorListener implements Animator.AnimatorListener {
    public final PasscodeView owner;

    public VibrationAnimatorListener(PasscodeView passcodeView) {
        this.owner = passcodeView;
    }

    public void onAnimationStart(Animator animation) {
        Vibrator vibrator = this.owner.vibrator;
        if (vibrator != null && vibrator.hasVibrator()) {
            // From API 26 a one-shot VibrationEffect with a fixed amplitude is used; older
            // versions use the duration-only vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator ownerVibrator = this.owner.vibrator;
                if (ownerVibrator != null) {
                    ownerVibrator.vibrate(VibrationEffect.createOneShot(this.owner.shakeDuration, 254));
                }
            } else {
                Vibrator ownerVibrator = this.owner.vibrator;
                if (ownerVibrator != null) {
                    ownerVibrator.vibrate(this.owner.shakeDuration);
                }
            }
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Digits are cleared again at the end, so anything typed while the shake ran is dropped.
        this.owner.inputDigits.clear();
        this.owner.refreshDots();
        Vibrator vibrator = this.owner.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void onAnimationCancel(Animator animation) {
    }
}
