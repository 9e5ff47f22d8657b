/*
 * Callbacks reporting a batch's start and its final succeeded and failed items.
 */
package app.lock.listener;

import java.util.List;

public interface BatchListener {
    void onStart();

    void onSuccess(List<MediaItem> succeeded, List<MediaItem> failed);

    void onFinish(List<MediaItem> succeeded, List<MediaItem> failed);
}
