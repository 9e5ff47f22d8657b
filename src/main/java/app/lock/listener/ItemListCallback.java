package app.lock.listener;

import java.util.List;

/**
 * Notified with each batch of added or removed items, or on clear.
 */
public interface ItemListCallback {
    void onItemsAdded(List<MediaItem> itemList);

    void onItemsRemoved(List<MediaItem> itemList);

    void onClear();
}
