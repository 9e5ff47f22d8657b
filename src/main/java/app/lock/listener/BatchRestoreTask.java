/*
 * Restores a list of media items and reports on the batch as a whole. run posts onStart, then
 * gives each item its own OverlayCallback and submits one RestoreTask per item to the shared
 * executor. RestoreTask delivers those callbacks through the handler. So each callback files its
 * item into the caller-supplied succeeded or failed list and advances the shared progress counter
 * on the handler's thread. The callback that finds progress equal to items.size() - 1 is the last
 * result, and it posts the batch report.
 */
package app.lock.listener;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.collection.CollectionUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class BatchRestoreTask implements Runnable {
    /**
     * Supplied by the caller and appended to as each restore succeeds; the closing onSuccess
     * receives this same list object.
     */
    public final ArrayList<MediaItem> succeeded;
    /**
     * Supplied by the caller and appended to as each restore fails; the closing onError receives
     * this same list object.
     */
    public final ArrayList<MediaItem> failed;
    /**
     * Counts results that arrived before the current one; it has to start at zero for the last
     * result to be recognised. With three items, the results see 0, 1 and 2, and only the third
     * posts the report.
     */
    public final Ref.IntRef progress;
    /**
     * May be null; every post checks it, so a null listener lets the batch run without reporting
     * anything.
     */
    public final ItemListCallback listener;
    public final List<MediaItem> items;

    public BatchRestoreTask(ItemListCallback itemListCallback, List<MediaItem> items, ArrayList<MediaItem> succeeded, ArrayList<MediaItem> failed, Ref.IntRef progress) {
        this.listener = itemListCallback;
        this.items = items;
        this.succeeded = succeeded;
        this.failed = failed;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // onStart is posted before any item is submitted, so it runs ahead of every per-item
        // result on the handler thread.
        Handler handler = AppPaths.handler;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                ItemListCallback listener1 = listener;
                if (listener1 != null) {
                    listener1.onStart();
                }
            }
        });
        // With no items, no per-item callback ever fires, so onSuccess is posted here with
        // the succeeded list as given.
        if (items.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ItemListCallback listener1 = listener;
                    if (listener1 != null) {
                        listener1.onSuccess(succeeded);
                    }
                }
            });
        }
        List items1 = items;
        Collection destination = new ArrayList<>(CollectionUtils.sizeOrDefault(items1, 10));
        for (Object element : items1) {
            final MediaItem item = (MediaItem) element;
            // Each callback captures its own item, so the right item is filed whatever order the
            // restores finish in.
            OverlayCallback callback = new OverlayCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    succeeded.add(item);
                    // Checked before the increment, so equality with size - 1 means every other
                    // item has already answered. Results arrive in completion order, not list
                    // order.
                    if (progress.element == items.size() - 1) {
                        // Each non-empty list is reported with its own call, so the receiver may
                        // get onError, onSuccess or both, in that order.
                        if (failed.size() > 0) {
                            Handler handler = AppPaths.handler;
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    ItemListCallback listener1 = listener;
                                    if (listener1 != null) {
                                        listener1.onError(failed);
                                    }
                                }
                            });
                        }
                        if (succeeded.size() > 0) {
                            Handler handler = AppPaths.handler;
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    ItemListCallback listener1 = listener;
                                    if (listener1 != null) {
                                        listener1.onSuccess(succeeded);
                                    }
                                }
                            });
                        }
                    }

                    // Moving this above the check would make the last result see items.size() and
                    // no report would ever be posted.
                    progress.element++;
                }

                @Override
                public void onError(String msg) {
                    // A null message throws here, before the item is filed or counted.
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    failed.add(item);
                    // A failure can also be the last result, so the same closing report is posted
                    // from this path too.
                    if (progress.element == items.size() - 1) {
                        if (failed.size() > 0) {
                            Handler handler = AppPaths.handler;
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    ItemListCallback listener1 = listener;
                                    if (listener1 != null) {
                                        listener1.onError(failed);
                                    }

                                }
                            });
                        }

                        if (succeeded.size() > 0) {
                            Handler handler = AppPaths.handler;
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    ItemListCallback listener1 = listener;
                                    if (listener1 != null) {
                                        listener1.onSuccess(succeeded);
                                    }

                                }
                            });
                        }
                    }

                    progress.element++;
                }
            };
            // A null item throws before its restore is queued; items earlier in the list are
            // already submitted and onStart is already posted.
            Intrinsics.checkNotNullParameter(item, "head");
            // The loop only queues the restore on AppPaths.executor and does not wait for it.
            AppPaths.executor.execute(new RestoreTask(callback, item));
            destination.add(Unit.INSTANCE);
        }
    }
}
