/*
 * Resets the passcode view after entry: sets its state to -1, clears the typed digits, redraws the
 * dots, and then tells the callback that entry is complete.
 */
package app.lock.overlay;

public final class ResetStateRunnable implements Runnable {
    public final PasscodeView owner;

    public ResetStateRunnable(PasscodeView passcodeView) {
        this.owner = passcodeView;
    }

    public final void run() {
        this.owner.state = -1;
        this.owner.inputDigits.clear();
        this.owner.refreshDots();
        PasscodeView.PasscodeCallback passcodeCallback = this.owner.callback;
        if (passcodeCallback != null) {
            passcodeCallback.onComplete();
        }
    }
}
