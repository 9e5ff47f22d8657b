/*
 * Moves one media item's original file into encoded storage and reports the outcome through the
 * shared handler. run posts onStart and checks that the original exists. It names the encoded and
 * temporary files after Md5Utils' digest of the original path. It streams the original through
 * encodeStream into the encoded file, creates an empty link file, and posts onSuccess with the
 * updated item. Only after that post does it delete the original and ask MediaInserter to record
 * the change. Any exception posts onError with the item.
 */
package app.lock.listener;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import album.thumbnail.MediaInserter;
import album.thumbnail.Md5Utils;
import app.base2.BaseApplication;
import app.util.LogUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EncodeTask implements Runnable {
    /**
     * Mutated during run: encodePath, tempPath and path are set before onSuccess is posted, and
     * the listener receives this same object.
     */
    public final MediaItem item;
    public final EncodeListener listener;

    public EncodeTask(EncodeListener encodeListener, MediaItem mediaItem) {
        this.listener = encodeListener;
        this.item = mediaItem;
    }

    @Override
    public final void run() {
        final Handler handler = AppPaths.handler;
        if (handler != null) {
            final EncodeTask encodeTask2 = this;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    EncodeListener listener = encodeTask2.listener;
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }
        try {
            // A missing original is reported and ends the task before any file is created; with no
            // handler it ends silently.
            if (!new File(this.item.originalPath).exists()) {
                if (handler != null) {
                    final EncodeTask encodeTask3 = this;
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            EncodeListener listener = encodeTask3.listener;
                            if (listener != null) {
                                listener.onError("file is not found : path " + encodeTask3.item.originalPath, encodeTask3.item);
                            }
                        }
                    });
                    return;
                }
                return;
            }
            // One digest names the encoded file, the temporary path and the link file. Encoding
            // the same original path again reuses those names, overwriting the encoded file.
            String md5 = Md5Utils.md5(this.item.originalPath);
            String encodePath = new File(AppPaths.encodeDir, md5).getPath();
            String tempPath = new File(AppPaths.tempDir, md5).getPath();
            MediaItem mediaItem = this.item;
            Intrinsics.checkNotNullExpressionValue(encodePath, "encodePath");
            mediaItem.setEncodePath(encodePath);
            MediaItem mediaItem2 = this.item;
            Intrinsics.checkNotNullExpressionValue(tempPath, "tempPath");
            mediaItem2.setTempPath(tempPath);
            AppPaths.ensureFile(encodePath);
            long currentTimeMillis = System.currentTimeMillis();
            // Both streams close before the link file is made and success is posted, so the
            // encoded file is complete by then. If encoding throws, the original stays in place
            // and onError is posted.
            try (FileInputStream inputStream = new FileInputStream(this.item.originalPath);
                 FileOutputStream outputStream = new FileOutputStream(encodePath)) {
                AppPaths.encodeStream(this.item, inputStream, outputStream);
            }

            Thread currentThread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(currentThread, "Thread.currentThread()");
            String name = currentThread.getName();
            Intrinsics.checkNotNullExpressionValue(name, "Thread.currentThread().name");
            Intrinsics.checkNotNullParameter(name, "msg");
            Intrinsics.checkNotNullParameter("PrivateUtils encode time \uFF1A" + (System.currentTimeMillis() - currentTimeMillis), "msg");

            File link = new File(this.item.linkDir, md5);
            // Creates an empty marker; its return value is ignored, so a link file that already
            // exists is kept as it is and counts as made.
            link.createNewFile();
            // the item's path is its link file, named like its record (PickCallback reads it)
            this.item.setPath(link.getPath());
            LogUtils.log("linkFilePath = " + link.getAbsoluteFile());

            // Posted before the original is deleted, so the listener may run while the deletion
            // and media record request are still going on in this thread.
            if (handler != null) {
                final EncodeTask encodeTask4 = this;
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        EncodeListener listener = encodeTask4.listener;
                        if (listener != null) {
                            listener.onSuccess(encodeTask4.item);
                        }
                    }
                });
            }
            String deletePath = this.item.originalPath;
            boolean success = false;
            final String message;
            // success means the original existed and delete was called without throwing; the
            // boolean returned by delete is not checked.
            try {
                File file = new File(deletePath);
                if (file.exists()) {
                    file.delete();
                    success = true;
                } else {
                    message = "file is not found : path " + deletePath;
                    Intrinsics.checkNotNullParameter(message, "msg");
                }
            } catch (Exception exception) {
                // a failed delete only skips the media record update below
            }
            if (success) {
                // The record is requested for the original path after its file has been removed.
                MediaInserter.insertVideoRecord(BaseApplication.getAppContext(), new File(this.item.originalPath), null, null);
            }

        } catch (final Exception e) {
            final EncodeTask encodeTask5 = this;
            Handler handler2 = AppPaths.handler;
            if (handler2 != null) {
                handler2.post(new Runnable() {
                    @Override
                    public final void run() {
                        // An exception without a message is reported by its class name.
                        String message = e.getMessage() != null ? e.getMessage() : e.toString();
                        if (message != null) {
                            EncodeListener listener = encodeTask5.listener;
                            if (listener != null) {
                                listener.onError(message, encodeTask5.item);
                            }
                        }
                    }
                });
            }
        }
    }
}
