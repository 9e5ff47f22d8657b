/*
 * Drives the pick screen through an import run. On start it disables the import view and shows the
 * import dialog. Five seconds after the run ends, it dismisses the dialog, shows a toast and
 * re-enables the view. On success it also rebuilds a ThumbnailBean for each item in the first list
 * from the record stored under that file's name, posts them in one ImportEvent and closes the
 * activity. onFinish reports failure and leaves the activity open.
 */
package app.album;

import android.app.Dialog;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import album.thumbnail.MediaStoreUtils;
import app.lock.listener.BatchListener;
import app.lock.listener.MediaItem;
import app.lock.listener.ThumbnailMapper;
import app.collection.CollectionUtils;
import app.util.LogUtils;
import app.model.ThumbnailItem;
import app.model.event.ImportEvent;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.PickActivity;
import org.greenrobot.eventbus.EventBus;

public final class PickCallback implements BatchListener {
    public final PickActivity activity;

    public PickCallback(PickActivity pickActivity) {
        this.activity = pickActivity;
    }

    @Override
    public void onStart() {
        // The import view stays unclickable until onSuccess or onFinish re-enables it after its
        // delay.
        PickActivity.getImportView(this.activity).setClickable(false);
        LogUtils.log("onStart encode");
        Dialog importLoadingDialog = this.activity.mImportLoadingDialog;
        if (importLoadingDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImportLoadingDialog");
        }
        importLoadingDialog.show();
    }

    @Override
    public void onSuccess(List<MediaItem> list, List<MediaItem> list2) {
        // The body runs 5000 ms later on the activity's handler, and the first list is only read
        // at that point.
        this.activity.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Dialog importLoadingDialog = PickCallback.this.activity.mImportLoadingDialog;
                if (importLoadingDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mImportLoadingDialog");
                }
                importLoadingDialog.dismiss();
                Toast.makeText(PickCallback.this.activity, R.string.import_success, Toast.LENGTH_SHORT).show();
                LogUtils.log("onSuccess encode");
                PickActivity.getImportView(PickCallback.this.activity).setClickable(true);
                ArrayList beans = new ArrayList<>();
                Iterable iterable = list;
                ArrayList results = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
                for (MediaItem mediaItem : (Iterable<MediaItem>) iterable) {
                    // The store key is only the last path segment, so /a/b/IMG_1.jpg is looked up
                    // as IMG_1.jpg.
                    String name = new File(mediaItem.path).getName();
                    LogUtils.log("file name = " + name);
                    Object stored = MediaStoreUtils.read(PickCallback.this.activity.getApplicationContext(), name);
                    // A missing record, or one of another type, is skipped. So is a bean reporting
                    // isIncomplete().
                    if (stored instanceof ThumbnailItem) {
                        ThumbnailItem thumbnailItem = (ThumbnailItem) stored;
                        ThumbnailBean bean = ThumbnailMapper.Companion.fromItem(thumbnailItem);
                        // Rebuilt beans are cleared of selection before they are handed on.
                        bean.selected = false;
                        if (!bean.isIncomplete()) {
                            beans.add(bean);
                        }
                    }
                    results.add(Unit.INSTANCE);
                }
                ImportEvent event = new ImportEvent();
                // Beans keep the input order and go out together in one event, which is posted
                // even when no bean was found.
                event.beans.addAll(beans);
                EventBus.getDefault().post(event);
                // The screen closes after the event is posted, whether or not any bean was found.
                PickCallback.this.activity.finish();
            }
        }, 5000L);
    }

    @Override
    public void onFinish(List<MediaItem> list, List<MediaItem> list2) {
        // Only the UI state set in onStart is undone: no event is posted and the activity stays
        // open.
        this.activity.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Dialog importLoadingDialog = PickCallback.this.activity.mImportLoadingDialog;
                if (importLoadingDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mImportLoadingDialog");
                }
                importLoadingDialog.dismiss();
                Toast.makeText(PickCallback.this.activity, R.string.import_fail, Toast.LENGTH_SHORT).show();
                LogUtils.log("onFailed encode");
                // Re-enabling the import view after a failure lets the user start the import
                // again.
                PickActivity.getImportView(PickCallback.this.activity).setClickable(true);
            }
        }, 5000L);
    }
}
