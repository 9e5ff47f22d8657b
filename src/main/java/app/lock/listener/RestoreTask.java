/*
 * Restores one encoded item by copying its temporary file back to the original path, then cleaning
 * up. run posts onStart, and if tempPath exists it copies that file over originalPath. Only when
 * the target then exists does it request a media record, delete the temporary and encoded files,
 * and post onSuccess. A missing temporary file, a copy that leaves no target, or any exception
 * posts onError instead. run posts to AppPaths.handler without checking it, so the handler has to
 * be set before run is called.
 */
package app.lock.listener;

import android.os.Handler;

import java.io.File;

import album.thumbnail.MediaInserter;
import app.base2.BaseApplication;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreTask implements Runnable {
    public final MediaItem item;
    /**
     * May be null; every post checks it.
     */
    public final OverlayCallback listener;
    public RestoreTask(OverlayCallback overlayCallback, MediaItem mediaItem) {
        this.listener = overlayCallback;
        this.item = mediaItem;
    }

    @Override
    public final void run() {
        final Handler handler = AppPaths.handler;
        final RestoreTask restoreTask = this;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                OverlayCallback listener = restoreTask.listener;
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        try {
            long currentTimeMillis = System.currentTimeMillis();
            File tempFile = new File(this.item.tempPath);
            // Restoring reads tempPath, not encodePath, so it depends on the temporary file
            // already being there; otherwise an error is posted and nothing changes.
            if (tempFile.exists()) {
                
                File restoreFile = new File(this.item.originalPath);
                // overwrite the target, using Kotlin's default buffer size (8 KiB)
                FilesKt.copyTo(tempFile, restoreFile, true, ConstantsKt.DEFAULT_BUFFER_SIZE);
                // Cleanup only follows a copy that left the target in place, so a failed copy
                // keeps the temporary and encoded files and the item can be restored again.
                if (restoreFile.exists()) {
                    // The record is requested before onSuccess is posted.
                    MediaInserter.insertVideoRecord(BaseApplication.getAppContext(), restoreFile, null, null);
                    // The temporary file is removed first; the encoded file is deleted only if
                    // present, so a missing one does not turn the restore into an error.
                    tempFile.delete();
                    File encodeFile = new File(this.item.encodePath);
                    if (encodeFile.exists()) {
                        encodeFile.delete();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            OverlayCallback listener = restoreTask.listener;
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            OverlayCallback listener = restoreTask.listener;
                            if (listener != null) {
                                listener.onError("copy is failed");
                            }
                        }
                    });
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        OverlayCallback listener = restoreTask.listener;
                        if (listener != null) {
                            listener.onError("tempFile is not exist : path " + restoreTask.item.tempPath);
                        }
                    }
                });
            }
            Intrinsics.checkNotNullParameter("delete " + (System.currentTimeMillis() - currentTimeMillis), "msg");
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // An exception without a message is reported by its class name.
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    if (message != null) {
                        OverlayCallback listener = restoreTask.listener;
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }
                }
            });
        }
    }
}
