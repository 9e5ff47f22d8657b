package app.lock.listener;

/**
 * Receives one item's restore events: started, restored, or failed with an error message.
 */
public interface OverlayCallback {
    void onStart();

    void onSuccess();

    void onError(String error);
}
