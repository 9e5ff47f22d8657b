/*
 * Runs the import screen. onCreate reads the target album from the intent, builds the chooser list
 * and a pager whose pages the adapter creates lazily, then starts loading the phone's albums.
 * selectAlbum copies the chosen album into mThumbnailList and refills whichever pages exist.
 * updateSelectState keeps mSelectedList, each shown item's flag, every page's adapter and the
 * import label in step. Pages and selection meet only through these shared fields, so fillPage and
 * updateSelectState both tolerate pages not yet created. The import label writes one record per
 * selected item and queues the link entries on AppPaths.executor.
 */
package org.evriria.secret.photo.album.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import album.thumbnail.MediaStoreUtils;
import album.thumbnail.Md5Utils;
import app.album.AlbumLoadTask;
import app.album.HideAlbumListener;
import app.album.MediaTabs;
import app.album.PickCallback;
import app.album.PickFragment;
import app.album.ShowAlbumListener;
import app.album.ui.adapter.PhotoAdapter;
import app.base2.BaseActivity;
import app.lock.listener.AppPaths;
import app.lock.listener.BatchTask;
import app.lock.listener.MediaItem;
import app.model.Album;
import app.model.ThumbnailItem;
import kotlin.jvm.internal.Ref;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

/**
 * Imports photos and videos from the phone into the vault album named by the extras: the phone's
 * albums (AlbumLoadTask), a chooser panel over them, the chosen album's items on the pages ALL /
 * VIDEO / PICTURE, and the import of the selection (BatchTask, reported to PickCallback).
 */
public final class PickActivity extends BaseActivity implements View.OnClickListener,
        PhotoAdapter.OnPhotoClickListener, PickFragment.PickListener {
    /**
     * Intent extra keys that start puts and onCreate reads back; the album list tests also read
     * EXTRA_ALBUM_DIR from the started intent.
     */
    public static final String EXTRA_ALBUM_NAME = "albumName";
    public static final String EXTRA_ALBUM_DIR = "dirPath";

    /** The phone's albums, the all-media album first. */
    public final ArrayList<Album> mAlbumList = new ArrayList<>();
    /**
     * Chooser-panel adapter built over mAlbumList; with this activity as its listener, a tapped
     * album arrives in onPhotoClick.
     */
    public PhotoAdapter mAlbumAdapter;
    /** Items of the album shown. */
    public final ArrayList<ThumbnailBean> mThumbnailList = new ArrayList<>();
    /** Items chosen for import, across albums. */
    public final ArrayList<ThumbnailBean> mSelectedList = new ArrayList<>();
    /**
     * Overlay holding the chooser; its visibility is how showAlbums, onClick and onBackPressed
     * decide whether the panel is open.
     */
    public ViewGroup mFlSelectAlbumContainer;
    /**
     * Built once in onCreate with setCancelable(false), so Back cannot close it while it is
     * showing.
     */
    public Dialog mImportLoadingDialog;
    /** The target vault album and its directory. */
    public String albumName;
    public String dirPath;
    /**
     * Album whose items fill the pages; null until the first selectAlbum, and while null fillPage
     * leaves every page empty.
     */
    public Album currentAlbum;
    /** One page per MediaTabs type, in its order. */
    public final PickFragment[] pages = new PickFragment[MediaTabs.MediaType.values().length];
    /**
     * One label per page at the same index as pages; selectTab recolours them.
     */
    private final TextView[] tabs = new TextView[pages.length];
    private TextView mTvAlbum;
    private TextView mTvImport;
    private ViewPager mViewPager;

    /**
     * Opens the screen for a result, so the caller's onActivityResult runs when it closes; the
     * album name and directory travel as the two extras.
     */
    public static void start(Activity activity, String albumName, String dirPath, int requestCode) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra(EXTRA_ALBUM_NAME, albumName);
        intent.putExtra(EXTRA_ALBUM_DIR, dirPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Gives callers outside the class the private import label.
     */
    public static View getImportView(PickActivity activity) {
        return activity.mTvImport;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        // getStringExtra yields null for a missing extra; dirPath is first needed in
        // importSelected, where each link file is named inside it.
        albumName = getIntent().getStringExtra(EXTRA_ALBUM_NAME);
        dirPath = getIntent().getStringExtra(EXTRA_ALBUM_DIR);
        findViewById(R.id.tv_pick_back).setOnClickListener(this);
        mTvAlbum = findViewById(R.id.tv_pick_album);
        mTvAlbum.setOnClickListener(this);
        mTvImport = findViewById(R.id.tv_pick_import);
        mTvImport.setOnClickListener(this);
        mFlSelectAlbumContainer = findViewById(R.id.fl_pick_albums);
        mFlSelectAlbumContainer.setOnClickListener(this);
        RecyclerView albumView = findViewById(R.id.rv_pick_albums);
        albumView.setLayoutManager(new LinearLayoutManager(this));
        mAlbumAdapter = new PhotoAdapter(this, R.layout.pick_album_item, mAlbumList);
        mAlbumAdapter.listener = this;
        albumView.setAdapter(mAlbumAdapter);

        mViewPager = findViewById(R.id.vp_pick);
        // Keeps every other page alive off screen; with the three pages the limit is 2, so each
        // PickFragment stays attached and fillPage and updateSelectState reach all of them.
        mViewPager.setOffscreenPageLimit(pages.length - 1);
        // With this behaviour only the visible page is resumed; the others stay started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                PickFragment page = new PickFragment();
                page.listener = PickActivity.this;
                // The page must be stored before fillPage, which looks it up in pages and returns
                // early on null. getItem runs only when the pager creates a page, so a page made
                // before any album is chosen stays empty until selectAlbum refills it.
                pages[position] = page;
                fillPage(position);
                return page;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        LinearLayout tabStrip = findViewById(R.id.ll_pick_tabs);
        // Builds one equal-width tab per type (width 0, weight 1), labelled from MediaTabs;
        // position is copied into a final local so each click lambda keeps its own index.
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(MediaTabs.typeAt(i).labelRes);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            tabs[i] = tab;
        }
        // Swipes and tab taps both end here, so selectTab is the one place that updates
        // MediaTabs.currentType and the tab colours.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener is not called for the initial page, so page 0 is marked by hand.
        selectTab(0);

        mImportLoadingDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.pick_importing)
                .setCancelable(false)
                .create();
        // With null nothing is added or removed; this only sets the label to a count of 0 and
        // disables it.
        updateSelectState(null);
        // Album loading starts last, once the views and lists above are in place.
        new AlbumLoadTask(this).execute();
    }

    private void selectTab(int position) {
        // currentType is static, so it outlives this activity and is seen by any reader; it
        // follows the last page selected here.
        MediaTabs.currentType = MediaTabs.typeAt(position);
        for (int i = 0; i < tabs.length; i++) {
            // Every tab other than the selected one is reset to pick_tab_normal, so a previous
            // selection never stays coloured.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.pick_tab_selected : R.color.pick_tab_normal));
        }
    }

    /** Shows album's items on the pages, each filtered by its type. */
    public final void selectAlbum(Album album) {
        // mThumbnailList gets a copy of the album's thumbnails rather than the list itself, so
        // clearing it later leaves the album intact; a null list leaves it empty.
        currentAlbum = album;
        mThumbnailList.clear();
        if (album.thumbnails != null) {
            mThumbnailList.addAll(album.thumbnails);
        }
        mTvAlbum.setText(album.name);
        // Pages the pager hasn't created yet are skipped by fillPage and filled in getItem
        // instead.
        for (int i = 0; i < pages.length; i++) {
            fillPage(i);
        }
    }

    /**
     * Picks the list matching the page's type: a VIDEO page takes currentAlbum.videos, a PICTURE
     * page takes images, and any other type takes thumbnails. A null list or a null currentAlbum
     * leaves the page empty.
     */
    private void fillPage(int position) {
        PickFragment page = pages[position];
        if (page == null) {
            return;
        }
        // Cleared first, so a refill never appends to the previous album's items.
        page.thumbnails.clear();
        if (currentAlbum != null) {
            MediaTabs.MediaType type = MediaTabs.typeAt(position);
            List<ThumbnailBean> items = type == MediaTabs.MediaType.VIDEO ? currentAlbum.videos
                    : type == MediaTabs.MediaType.PICTURE ? currentAlbum.images : currentAlbum.thumbnails;
            if (items != null) {
                page.thumbnails.addAll(items);
            }
        }
        // adapter is null until the page's view exists; the list is filled either way.
        if (page.adapter != null) {
            page.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts a toggled item into or out of the selection (null: none), marks the shown album's items
     * that are selected (matched by path, as other albums hold other beans for the same file), and
     * shows the count on the import view.
     */
    public final void updateSelectState(ThumbnailBean changed) {
        // Toggle rule: any entry with the same originPath is removed first, and the changed bean
        // is added back only if it is now selected, so a path appears at most once. Example:
        // selecting /a in album X and then deselecting the bean for /a in album Y removes X's bean
        // and leaves the list empty.
        if (changed != null) {
            int index = indexOfSelected(changed.originPath);
            if (index >= 0) {
                mSelectedList.remove(index);
            }
            if (changed.selected) {
                mSelectedList.add(changed);
            }
        }
        // Only the shown album's beans are re-marked; other albums' beans keep their old flags
        // until their album is shown again and onPhotoClick calls this.
        for (ThumbnailBean bean : mThumbnailList) {
            bean.selected = indexOfSelected(bean.originPath) >= 0;
        }
        for (PickFragment page : pages) {
            if (page != null && page.adapter != null) {
                page.adapter.notifyDataSetChanged();
            }
        }
        // The count goes through the pick_import format string; the label is disabled at zero,
        // matching importSelected's empty check.
        mTvImport.setText(getString(R.string.pick_import, mSelectedList.size()));
        mTvImport.setEnabled(!mSelectedList.isEmpty());
    }

    /**
     * Linear search by path, so re-marking in updateSelectState costs items times selections.
     * Entries with a null originPath never match, and a null argument never matches either, since
     * equals(null) is false.
     */
    private int indexOfSelected(String path) {
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).originPath != null && mSelectedList.get(i).originPath.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemChanged(ThumbnailBean thumbnailBean) {
        updateSelectState(thumbnailBean);
    }

    @Override
    public void onItemSelected(int position, ThumbnailBean thumbnailBean) {
        // a long press only reports the item; selection is toggled by a click
    }

    /**
     * Switching albums keeps the selection: selectAlbum loads the new items, then
     * updateSelectState(null) marks those whose paths are already chosen before the panel closes.
     */
    @Override
    public void onPhotoClick(Album bean, int position) {
        selectAlbum(bean);
        updateSelectState(null);
        showAlbums(false);
    }

    /**
     * Fades the chooser over 200 ms. The early return keys on current visibility, so showing a
     * visible panel or hiding a hidden one starts no animation; the animator gets a different
     * listener for each direction.
     */
    private void showAlbums(boolean show) {
        if ((mFlSelectAlbumContainer.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        ObjectAnimator animator = show ? ObjectAnimator.ofFloat(mFlSelectAlbumContainer, "alpha", 0f, 1f)
                : ObjectAnimator.ofFloat(mFlSelectAlbumContainer, "alpha", 1f, 0f);
        animator.addListener(show ? new ShowAlbumListener(this) : new HideAlbumListener(this));
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Encodes the selected items into the target album: each item's record is stored under the md5
     * of its original path, the name of its link file in the album's directory.
     */
    private void importSelected() {
        // The disabled label normally prevents this call with nothing selected.
        if (mSelectedList.isEmpty()) {
            return;
        }
        // mkdirs also creates missing parents and simply returns false when the directory already
        // exists.
        new File(dirPath).mkdirs();
        ArrayList<MediaItem> items = new ArrayList<>();
        for (ThumbnailBean bean : mSelectedList) {
            // The key depends only on the original path, so one file always gives the same record
            // key and link name; item.path becomes dirPath/<md5 of originPath>.
            String md5 = Md5Utils.md5(bean.originPath);
            ThumbnailItem record = new ThumbnailItem();
            record.originPath = bean.originPath;
            // A bean without a uri stores null here rather than a string.
            record.uri = bean.uri != null ? bean.uri.toString() : null;
            record.timeMillis = bean.timeMillis;
            record.mediaType = bean.mediaType;
            record.duration = bean.duration;
            // displayName is the last path segment, e.g. /sdcard/DCIM/a.jpg gives a.jpg.
            record.displayName = new File(bean.originPath).getName();
            MediaStoreUtils.write(getApplicationContext(), md5, record);
            MediaItem item = new MediaItem();
            item.originalPath = bean.originPath;
            item.linkDir = dirPath;
            item.path = new File(dirPath, md5).getPath();
            items.add(item);
        }
        // BatchTask is queued on AppPaths.executor with the link entries, two new empty lists and
        // a new Ref.IntRef; its outcome goes to a PickCallback made around this activity.
        AppPaths.executor.execute(new BatchTask(new PickCallback(this), items, new ArrayList<>(), new ArrayList<>(), new Ref.IntRef()));
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the overlay itself is clickable, so a tap that reaches it closes
        // the panel, while the album label toggles it.
        int id = v.getId();
        if (id == R.id.tv_pick_back) {
            finish();
        } else if (id == R.id.tv_pick_album) {
            showAlbums(mFlSelectAlbumContainer.getVisibility() != View.VISIBLE);
        } else if (id == R.id.fl_pick_albums) {
            showAlbums(false);
        } else if (id == R.id.tv_pick_import) {
            importSelected();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open chooser; only when it is hidden does the screen finish
        // normally.
        if (mFlSelectAlbumContainer.getVisibility() == View.VISIBLE) {
            showAlbums(false);
        } else {
            super.onBackPressed();
        }
    }
}
