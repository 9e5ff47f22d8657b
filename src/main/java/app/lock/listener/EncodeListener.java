/*
 * Callbacks for one encode; success and error both return the item.
 */
package app.lock.listener;

public interface EncodeListener {
    void onStart();
    void onSuccess(MediaItem head);
    void onError(String msg, MediaItem head);
}
