/*
 * Reacts to an export run started from the gallery screen. It shows the activity's loading dialog
 * when the run starts. Five seconds after the run ends, it reports the outcome, clears the
 * selection and hides the export button. On success, each exported item that has a bean in beanMap
 * is also dropped from the display list, the data list and beanMap, null is written to the store
 * under the MD5 of its origin path, and a GalleryChangeEvent with the dropped positions is posted.
 * On error, beans are only deselected.
 */
package app.album;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import album.thumbnail.MediaStoreUtils;
import album.thumbnail.Md5Utils;
import app.base2.BaseApplication;
import app.collection.CollectionUtils;
import app.lock.listener.ItemListCallback;
import app.lock.listener.MediaItem;
import app.model.event.GalleryChangeEvent;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.GalleryActivity;
import org.greenrobot.eventbus.EventBus;

public final class GalleryCallback implements ItemListCallback {
    public final GalleryActivity activity;

    public GalleryCallback(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onStart() {
        // mLoadingDialog must be set before an export starts; otherwise the Intrinsics call throws
        // instead of showing the dialog.
        Dialog loadingDialog = this.activity.mLoadingDialog;
        if (loadingDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLoadingDialog");
        }
        loadingDialog.show();
    }

    @Override
    public void onSuccess(List<MediaItem> list) {
        // The body runs 5000 ms later on the activity's handler, so the activity's lists and views
        // are changed on that handler's thread, and the passed list is only read at that point.
        this.activity.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(GalleryCallback.this.activity, R.string.export_success, Toast.LENGTH_SHORT).show();
                Dialog loadingDialog = GalleryCallback.this.activity.mLoadingDialog;
                if (loadingDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLoadingDialog");
                }
                loadingDialog.dismiss();
                ArrayList<Integer> positions = new ArrayList<>();
                Iterable iterable = list;
                ArrayList results = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
                for (MediaItem mediaItem : (Iterable<MediaItem>) iterable) {
                    // Items with no bean in beanMap are skipped, although they still add an entry
                    // to results.
                    ThumbnailBean bean = GalleryCallback.this.activity.beanMap.get(mediaItem);
                    if (bean != null) {
                        bean.selected = false;
                        Context appContext = BaseApplication.getAppContext();
                        String path = bean.originPath;
                        MediaStoreUtils.write(appContext, Md5Utils.md5(path), null);
                        // The index is read before the removals below, because once the bean
                        // leaves dataList indexOf would return -1. Each index is relative to the
                        // list left by earlier removals: exporting c and then d from [a, b, c, d]
                        // records 2 and then 2.
                        positions.add(Integer.valueOf(GalleryCallback.this.activity.dataList.indexOf(bean)));
                        GalleryCallback.this.activity.displayList.remove(bean);
                        GalleryCallback.this.activity.dataList.remove(bean);
                        GalleryCallback.this.activity.beanMap.remove(mediaItem);
                    }
                    results.add(Unit.INSTANCE);
                }
                // The adapter is refreshed once, after every removal, rather than once for each
                // item.
                GalleryActivity.getAdapter(GalleryCallback.this.activity).notifyDataSetChanged();
                GalleryCallback.this.activity.selectedList.clear();
                ImageView exportButton = GalleryCallback.this.activity.mBtnExport;
                if (exportButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBtnExport");
                }
                // The selection was just emptied, so the export button is hidden until something
                // is selected again.
                exportButton.setVisibility(View.GONE);
                GalleryChangeEvent event = new GalleryChangeEvent();
                // added = false marks the positions as removals for subscribers; positions are
                // listed in the order the items were processed.
                event.added = false;
                event.positions = positions;
                EventBus.getDefault().post(event);
            }
        }, 5000L);
    }

    @Override
    public void onError(List<MediaItem> list) {
        this.activity.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(GalleryCallback.this.activity, R.string.export_fail, Toast.LENGTH_SHORT).show();
                Dialog loadingDialog = GalleryCallback.this.activity.mLoadingDialog;
                if (loadingDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLoadingDialog");
                }
                loadingDialog.dismiss();
                // On error nothing is removed or written; matching beans are only deselected, so
                // the refresh below shows them unselected.
                Iterable iterable = list;
                ArrayList results = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
                for (MediaItem mediaItem : (Iterable<MediaItem>) iterable) {
                    ThumbnailBean bean = GalleryCallback.this.activity.beanMap.get(mediaItem);
                    if (bean != null) {
                        bean.selected = false;
                    }
                    results.add(Unit.INSTANCE);
                }
                GalleryActivity.getAdapter(GalleryCallback.this.activity).notifyDataSetChanged();
                GalleryCallback.this.activity.selectedList.clear();
                ImageView exportButton = GalleryCallback.this.activity.mBtnExport;
                if (exportButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBtnExport");
                }
                exportButton.setVisibility(View.GONE);
            }
        }, 5000L);
    }
}
