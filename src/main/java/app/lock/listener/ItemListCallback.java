package app.lock.listener;

import java.util.List;

/**
 * Notified when a batch restore starts, and with the items that were restored or that failed.
 */
public interface ItemListCallback {
    void onError(List<MediaItem> itemList);

    void onSuccess(List<MediaItem> itemList);

    void onStart();
}
