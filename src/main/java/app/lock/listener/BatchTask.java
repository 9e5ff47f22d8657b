/*
 * Encodes a list of media items through the shared executor and reports the batch once every item
 * has answered. run posts onStart, then gives each item an EncodeTask with its own EncodeListener.
 * EncodeTask delivers results through the handler, so the caller-supplied succeeded and failed
 * lists and the progress counter are updated on the handler's thread. The answer whose check finds
 * progress at items.size() - 1 posts one closing call. That call is onSuccess when nothing failed
 * and onFinish otherwise, and an empty list also ends with onFinish.
 */
package app.lock.listener;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.collection.CollectionUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class BatchTask implements Runnable {
    public final ArrayList<MediaItem> succeeded;
    public final ArrayList<MediaItem> failed;
    /**
     * May be null; each post checks it.
     */
    public final BatchListener listener;
    /**
     * Counts answers received before the current one; with a starting value of zero, the answer
     * that sees items.size() - 1 is the last.
     */
    public final Ref.IntRef progress;
    public final List<MediaItem> items;
    public BatchTask(BatchListener batchListener, List<MediaItem> items, ArrayList<MediaItem> succeeded, ArrayList<MediaItem> failed, Ref.IntRef progress) {
        this.listener = batchListener;
        this.items = items;
        this.succeeded = succeeded;
        this.failed = failed;
        this.progress = progress;
    }

    @Override
    public final void run() {
        final Handler handler = AppPaths.handler;
        // With no handler nothing is posted here, and EncodeTask posts nothing either, so no
        // answer arrives, progress never moves and the batch reports nothing.
        if (handler != null) {
            final BatchTask batchTask = this;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    BatchListener listener = batchTask.listener;
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }
        // An empty list produces no per-item answers, so onFinish is posted directly with both
        // lists as given.
        if (this.items.isEmpty() && handler != null) {
            final BatchTask batchTask2 = this;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    BatchListener listener = batchTask2.listener;
                    if (listener != null) {
                        listener.onFinish(batchTask2.succeeded, batchTask2.failed);
                    }
                }
            });
        }
        List<MediaItem> list = this.items;
        final BatchTask batchTask3 = this;
        Iterable items = list;
        Collection destination = new ArrayList<>(CollectionUtils.sizeOrDefault(items, 10));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            final MediaItem item = (MediaItem) iterator.next();
            // One listener per item; EncodeTask hands its item back as head, and head is what gets
            // filed.
            EncodeListener listener = new EncodeListener() {
                @Override
                public void onStart() {
                }
                @Override
                public void onSuccess(MediaItem head) {
                    Intrinsics.checkNotNullParameter(head, "head");
                    batchTask3.succeeded.add(head);
                    // Example: with items A, B and C where B fails, the answers see progress 0, 1
                    // and 2. The third answer posts the closing call, and because failed holds B,
                    // that call is onFinish.
                    if (batchTask3.progress.element == batchTask3.items.size() - 1) {
                        // onSuccess is kept for a batch in which every item encoded; any earlier
                        // failure turns the closing call into onFinish.
                        if (batchTask3.failed.size() == 0) {
                            Handler handler2 = AppPaths.handler;
                            if (handler2 != null) {
                                final BatchTask batchTask4 = batchTask3;
                                handler2.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        BatchListener listener2 = batchTask4.listener;
                                        if (listener2 != null) {
                                            listener2.onSuccess(batchTask4.succeeded, batchTask4.failed);
                                        }
                                    }
                                });
                            }
                        } else {
                            Handler handler3 = AppPaths.handler;
                            if (handler3 != null) {
                                final BatchTask batchTask5 = batchTask3;
                                handler3.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        BatchListener listener2 = batchTask5.listener;
                                        if (listener2 != null) {
                                            listener2.onFinish(batchTask5.succeeded, batchTask5.failed);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Incremented after the check so the check sees only the count of earlier
                    // answers.
                    batchTask3.progress.element++;
                }
                @Override
                public void onError(String msg, MediaItem head) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    Intrinsics.checkNotNullParameter(head, "head");
                    batchTask3.failed.add(head);
                    // The failure was just added, so failed is never empty here, and a batch whose
                    // last answer is an error always closes with onFinish.
                    if (batchTask3.progress.element == batchTask3.items.size() - 1) {
                        if (batchTask3.failed.size() != 0) {
                            Handler handler2 = AppPaths.handler;
                            if (handler2 != null) {
                                final BatchTask batchTask4 = batchTask3;
                                handler2.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        BatchListener listener2 = batchTask4.listener;
                                        if (listener2 != null) {
                                            listener2.onFinish(batchTask4.succeeded, batchTask4.failed);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    batchTask3.progress.element++;
                }
            };
            // A null item throws before its task is queued, while items earlier in the list are
            // already running.
            Intrinsics.checkNotNullParameter(item, "head");
            // The loop only queues work and does not wait for the encode to finish.
            AppPaths.executor.execute(new EncodeTask(listener, item));
            destination.add(Unit.INSTANCE);
        }
    }
}
