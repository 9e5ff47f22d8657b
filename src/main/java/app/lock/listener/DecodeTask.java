/*
 * Decodes one private file into a temporary path on whatever thread calls run, and reports the
 * result through the shared handler. It posts onStart first. It then posts either onSuccess with
 * the MediaItem that decodeStream was given, or an error. An error covers a missing file, a path
 * the new item's isPrivate rejects, or any exception. Every callback goes through
 * AppPaths.handler, so the callbacks arrive on its thread in posting order.
 */
package app.lock.listener;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class DecodeTask implements Runnable {
    public final String path;
    /**
     * May be null; each post checks it.
     */
    public final DecodeListener listener;

    public DecodeTask(DecodeListener decodeListener, String path) {
        this.listener = decodeListener;
        this.path = path;
    }

    @Override
    public final void run() {
        final Handler handler = AppPaths.handler;
        if (handler != null) {
            final DecodeTask decodeTask = this;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    DecodeListener listener = decodeTask.listener;
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }
        // A fresh item; this same instance is passed to decodeStream and later to onSuccess.
        final MediaItem item = new MediaItem();
        try {
            // A missing file is reported and ends the task before anything is written; without a
            // handler the task ends with no callback at all.
            if (!new File(this.path).exists()) {
                if (handler != null) {
                    final DecodeTask decodeTask2 = this;
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            DecodeListener listener = decodeTask2.listener;
                            if (listener != null) {
                                listener.onError("file is not found : path " + decodeTask2.path);
                            }
                        }
                    });
                    return;
                }
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // The new item decides whether the path counts as private; any other path gets an
            // error and no temporary file is written.
            if (item.isPrivate(this.path)) {
                String tempPath = item.getTempPath();
                AppPaths.ensureFile(tempPath);
                // Both streams are closed before onSuccess is posted, so the decoded file is
                // complete by the time the listener hears of it.
                try (FileInputStream inputStream = new FileInputStream(this.path);
                     FileOutputStream outputStream = new FileOutputStream(tempPath)) {
                    AppPaths.decodeStream(inputStream, outputStream, item);
                }
                if (handler != null) {
                    final DecodeTask decodeTask3 = this;
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            DecodeListener listener = decodeTask3.listener;
                            if (listener != null) {
                                listener.onSuccess(item);
                            }
                            // This directory check runs on the handler's thread after the listener
                            // returns, not on the decoding thread.
                            if (!new File(AppPaths.baseDir).exists()) {
                                AppPaths.ensureFile(AppPaths.baseDir);
                            }
                        }
                    });
                }
            } else if (handler != null) {
                final DecodeTask decodeTask4 = this;
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        DecodeListener listener = decodeTask4.listener;
                        if (listener != null) {
                            listener.onError("not private photo path:" + decodeTask4.path);
                        }
                    }
                });
            }
            Intrinsics.checkNotNullParameter("decode time \uFF1A" + (System.currentTimeMillis() - currentTimeMillis), "msg");
        } catch (final Exception e) {
            final DecodeTask decodeTask5 = this;
            Handler handler2 = AppPaths.handler;
            if (handler2 != null) {
                handler2.post(new Runnable() {
                    @Override
                    public final void run() {
                        // An exception without a message is reported by its class name.
                        String message = e.getMessage() != null ? e.getMessage() : e.toString();
                        if (message != null) {
                            DecodeListener listener = decodeTask5.listener;
                            if (listener != null) {
                                listener.onError(message);
                            }
                        }
                    }
                });
            }
        }
    }
}
