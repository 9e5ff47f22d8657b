package app.lock.listener;

/**
 * Receives overlay events: shown, hidden, or failed with an error message.
 */
public interface OverlayCallback {
    void onShow();

    void onHide();

    void onError(String error);
}
