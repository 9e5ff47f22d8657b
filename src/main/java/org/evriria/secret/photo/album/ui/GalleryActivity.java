/*
 * Shows one album's vault items and lets the user import, view and restore them. Items arrive as
 * parcelable beans in the starting intent and later through ImportEvent on the EventBus. They go
 * into two lists that must stay in the same order, because grid positions index displayList. A tap
 * with nothing selected opens a ViewPager over displayList at that position, and selection lives
 * in each bean's selected flag and in selectedList. Export turns each selected bean into a
 * MediaItem keyed by the md5 of its origin path and runs a BatchRestoreTask on AppPaths.executor.
 */
package org.evriria.secret.photo.album.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import album.thumbnail.Md5Utils;
import app.album.GalleryCallback;
import app.album.MediaPagerAdapter;
import app.album.ui.adapter.ThumbnailAdapter;
import app.base.BaseSecurityActivity;
import app.gallery.album.task.BarePresenter;
import app.gallery.album.task.ModifiedTimeComparator;
import app.lock.listener.AppPaths;
import app.lock.listener.BatchRestoreTask;
import app.lock.listener.MediaItem;
import app.model.event.ImportEvent;
import app.mvp.MvpPresenter;
import app.ui.adapter.ItemEventListener;
import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.MultiItemTypeSupport;
import kotlin.jvm.internal.Ref;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

/**
 * An album's content: a three-column grid of the album's items,
 * a long press (or a tap while some are selected) selects, the export button restores the
 * selection, a tap opens the full-screen pager at that item, and the import button opens
 * PickActivity for this album, whose items come back through ImportEvent.
 */
public final class GalleryActivity extends BaseSecurityActivity implements View.OnClickListener, ItemEventListener {
    /**
     * Extra keys written by start and read back in initData.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_DIR = "dirPath";
    public static final String EXTRA_THUMBNAILS = "thumbnails";
    /**
     * Request code handed to PickActivity.start when importing.
     */
    public static final int REQUEST_IMPORT = 2;

    /** The album's items in album order: the grid's data, and the indexes GalleryChangeEvent reports. */
    public final ArrayList<Object> dataList = new ArrayList<>();
    /** The same items, as the full-screen pager shows them. */
    public final ArrayList<ThumbnailBean> displayList = new ArrayList<>();
    /**
     * The beans whose selected flag is set, in the order they were chosen. While it is non-empty,
     * taps select instead of opening the pager.
     */
    public final ArrayList<ThumbnailBean> selectedList = new ArrayList<>();
    /** The beans of the items being restored. */
    public final HashMap<MediaItem, ThumbnailBean> beanMap = new HashMap<>();
    public ImageView mBtnExport;
    /**
     * Not cancelable, so the user cannot dismiss it; it stays until it is dismissed in code.
     */
    public Dialog mLoadingDialog;
    public ThumbnailAdapter adapter;
    public ViewPager viewPager;
    public String albumName;
    public String dirPath;

    /**
     * The thumbnails travel as a parcelable list and become the grid's starting items.
     */
    public static void start(Activity activity, String name, String dirPath, ArrayList<ThumbnailBean> thumbnails) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_DIR, dirPath);
        intent.putParcelableArrayListExtra(EXTRA_THUMBNAILS, thumbnails);
        activity.startActivity(intent);
    }

    public static ThumbnailAdapter getAdapter(GalleryActivity activity) {
        return activity.adapter;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new BarePresenter();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_import).setOnClickListener(this);
        mBtnExport = findViewById(R.id.btn_export);
        mBtnExport.setOnClickListener(this);
        viewPager = findViewById(R.id.gallery_pager);
        mLoadingDialog = new Dialog(this);
        mLoadingDialog.setContentView(new ProgressBar(this));
        mLoadingDialog.setCancelable(false);
        RecyclerView grid = findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // One view type, 0, and one item layout for every cell.
        adapter = new ThumbnailAdapter(this, dataList, new MultiItemTypeSupport<Object>() {
            @Override
            public int getLayoutId(int itemType) {
                return R.layout.item_gallery_thumbnail;
            }

            @Override
            public int getItemViewType(int position, Object item) {
                return 0;
            }
        });
        // Taps and long presses on cells come back to onItemClick and onItemLongClick.
        adapter.listener = this;
        grid.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Uses the adapter and views made in initViews, so that must have run first.
        Intent intent = getIntent();
        albumName = intent.getStringExtra(EXTRA_NAME);
        dirPath = intent.getStringExtra(EXTRA_DIR);
        ((TextView) findViewById(R.id.tv_label)).setText(albumName);
        // A missing extra leaves both lists empty; the grid is still refreshed.
        ArrayList<ThumbnailBean> thumbnails = intent.getParcelableArrayListExtra(EXTRA_THUMBNAILS);
        if (thumbnails != null) {
            dataList.addAll(thumbnails);
            displayList.addAll(thumbnails);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no ImportEvent reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Items imported into this album (their link file is in its directory) join the grid. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImport(ImportEvent event) {
        for (ThumbnailBean bean : event.beans) {
            // The link file dirPath/md5(originPath) decides album membership. With a null dirPath
            // nothing is added, though both lists are still re-sorted.
            if (dirPath != null && new File(dirPath, String.valueOf(Md5Utils.md5(bean.originPath))).exists()) {
                dataList.add(bean);
                displayList.add(bean);
            }
        }
        // Newest first, as the album list orders an album after an import, so indexes agree.
        Collections.sort(dataList, ModifiedTimeComparator.INSTANCE);
        // Both lists use the same comparator, so a grid position still names the same bean in
        // displayList.
        Collections.sort(displayList, ModifiedTimeComparator.INSTANCE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, ItemViewHolder holder) {
        // Once anything is selected, taps extend or shrink the selection instead of opening the
        // pager.
        if (!selectedList.isEmpty()) {
            toggleSelection(position);
        } else {
            // A fresh adapter on each open, built over displayList, so it includes items imported
            // since the last open.
            viewPager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), displayList));
            viewPager.setCurrentItem(position, false);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemLongClick(int position, ItemViewHolder holder) {
        toggleSelection(position);
        return true;
    }

    /** Selects or unselects the item; the export button shows while anything is selected. */
    public void toggleSelection(int position) {
        // Both lists hold the same bean objects, so flipping selected here is what the grid cell
        // shows after notifyItemChanged.
        ThumbnailBean bean = displayList.get(position);
        bean.selected = !bean.selected;
        if (bean.selected) {
            selectedList.add(bean);
        } else {
            selectedList.remove(bean);
        }
        // Example: selecting two items and unselecting one keeps the button shown; unselecting the
        // second hides it.
        mBtnExport.setVisibility(selectedList.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyItemChanged(position);
    }

    /** Restores the selected items to their original places through BatchRestoreTask. */
    public void exportSelected() {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (ThumbnailBean bean : selectedList) {
            // One md5 of the origin path names both the encoded copy in encodeDir and the link
            // file in the album directory.
            String md5 = Md5Utils.md5(bean.originPath);
            MediaItem item = new MediaItem();
            item.originalPath = bean.originPath;
            item.encodePath = new File(AppPaths.encodeDir, md5).getPath();
            // For beans built by ThumbnailMapper this is the decoded copy tempDir/md5.
            item.tempPath = bean.thumbnailPath;
            item.linkDir = dirPath;
            item.path = new File(dirPath, md5).getPath();
            beanMap.put(item, bean);
            items.add(item);
        }
        // Runs off the main thread on AppPaths.executor, with a GalleryCallback wrapping this
        // screen.
        AppPaths.executor.execute(new BatchRestoreTask(new GalleryCallback(this), items, new ArrayList<MediaItem>(), new ArrayList<MediaItem>(), new Ref.IntRef()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_import) {
            PickActivity.start(this, albumName, dirPath, REQUEST_IMPORT);
        } else if (v == mBtnExport && !selectedList.isEmpty()) {
            exportSelected();
        }
    }

    /** Back closes the full-screen pager first, then the screen. */
    @Override
    public void onBackPressed() {
        // When shouldUseDefaultBack is true, Back skips the pager check and goes straight to the
        // default handling.
        if (!shouldUseDefaultBack() && viewPager.getVisibility() == View.VISIBLE) {
            // Dropping the adapter releases the pager's pages; the next tap installs a new one.
            viewPager.setAdapter(null);
            viewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
