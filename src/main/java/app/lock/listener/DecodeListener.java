/*
 * Callbacks for one decode: start, decoded item, or error message.
 */
package app.lock.listener;

public interface DecodeListener {
    void onSuccess( MediaItem item);
    void onError(String msg);
    void onStart();
}
