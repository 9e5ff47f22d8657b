/*
 * Exercises GalleryActivity under Robolectric against real vault files: items are encoded with
 * EncodeTask, opened through GalleryActivity.start, decoded, viewed in the pager, selected,
 * restored to their original place, and refreshed by ImportEvent. The test class subscribes itself
 * to EventBus for GalleryChangeEvent, so each restore is also checked by the events it posts.
 * importItem writes a small file, encodes it into an album directory, stores its record under the
 * md5 of its path and returns the matching bean. Helpers drain the paused main looper while
 * advancing its clock, letting background work report back.
 */
package app.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.ui.GalleryActivity;
import org.evriria.secret.photo.album.ui.PickActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import album.thumbnail.Md5Utils;
import album.thumbnail.MediaStoreUtils;
import app.lock.listener.AppPaths;
import app.lock.listener.EncodeTask;
import app.lock.listener.MediaItem;
import app.lock.listener.ThumbnailMapper;
import app.model.ThumbnailItem;
import app.model.event.GalleryChangeEvent;
import app.model.event.ImportEvent;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Album directory under the app's files dir, used by most tests and passed as dirPath to
     * start.
     */
    private final File albumDir = new File(app.getFilesDir(), "albums/Trip");
    /**
     * Collects each GalleryChangeEvent posted during a test; failedRestoreKeepsTheItems expects it
     * to stay empty.
     */
    private final List<GalleryChangeEvent> events = new ArrayList<>();
    private GalleryActivity gallery;

    @Subscribe
    public void onChange(GalleryChangeEvent event) {
        events.add(event);
    }

    @Before
    public void unlocked() {
        PreferenceStore.getInstance().sharedPreferences.edit().putBoolean("cm_wsxzer", true).commit();
        // Registering lets onChange record events; unregistering in @After stops the shared
        // default bus from holding this instance after the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Imports a small file of the given media type into an album through the vault classes. */
    private ThumbnailBean importItem(String name, int mediaType) throws Exception {
        return importItem(name, mediaType, albumDir);
    }

    /**
     * The original lives under the cache dir, and its text, e.g. "content of a.jpg", lets later
     * asserts compare the decoded bytes.
     */
    private ThumbnailBean importItem(String name, int mediaType, File albumDir) throws Exception {
        File original = new File(app.getCacheDir(), "camera/" + name);
        original.getParentFile().mkdirs();
        albumDir.mkdirs();
        Files.write(original.toPath(), ("content of " + name).getBytes());
        MediaItem item = new MediaItem();
        item.originalPath = original.getPath();
        item.linkDir = albumDir.getPath();
        // run() executes on the test thread, so encoding is finished when it returns; the assert
        // below checks the original was moved away.
        new EncodeTask(null, item).run();
        ThumbnailItem record = new ThumbnailItem();
        record.originPath = original.getPath();
        record.mediaType = mediaType;
        // Stored under the same key whose record the restore test expects to be gone; mediaType
        // decides which page view is shown.
        MediaStoreUtils.write(app, Md5Utils.md5(original.getPath()), record);
        idle();
        assertFalse(original.exists());
        return ThumbnailMapper.Companion.fromItem(record);
    }

    /** Opens the album as the album list does, through GalleryActivity.start. */
    private void open(ThumbnailBean... beans) {
        // A plain Activity launches the gallery; the intent start records on it is then used to
        // build and set up GalleryActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ThumbnailBean> list = new ArrayList<>();
        for (ThumbnailBean bean : beans) {
            list.add(bean);
        }
        GalleryActivity.start(host, "Trip", albumDir.getPath(), list);
        gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by 20 ms, running posts and short delays due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper (and its clock) until the vault's background work is done. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private View cell(int position) {
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The pager page showing the bean. */
    private View page(ThumbnailBean bean) {
        for (androidx.fragment.app.Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            // Matches by identity, so the bean must be the same object passed to open; with no
            // page the test fails naming the bean's path.
            if (fragment instanceof MediaPageFragment && ((MediaPageFragment) fragment).thumbnail == bean) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for " + bean.originPath);
    }

    private void waitDecoded(ThumbnailBean bean) throws InterruptedException {
        // Decoding is done once thumbnailPath exists; the extra idle runs whatever was posted
        // after it.
        waitUntil(() -> new File(bean.thumbnailPath).exists());
        idle();
    }

    @Test
    public void viewsAlbumItemsDecodedFromTheVault() throws Exception {
        // The decoded file holds the original bytes; tapping the cell shows the pager with the
        // image view, and Back closes the pager without finishing the activity.
        ThumbnailBean bean = importItem("a.jpg", 0);
        open(bean);
        assertEquals("Trip", ((android.widget.TextView) gallery.findViewById(R.id.tv_label)).getText().toString());
        waitDecoded(bean);
        assertEquals("content of a.jpg", new String(Files.readAllBytes(new File(bean.thumbnailPath).toPath())));
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.iv_thumbnail).getVisibility());

        cell(0).performClick();
        idle();
        View pager = gallery.findViewById(R.id.gallery_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, page(bean).findViewById(R.id.mDecodeImageView).getVisibility());
        gallery.onBackPressed();
        idle();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void restoresSelectedItemsToTheirOriginalPlace() throws Exception {
        // A long press selects out, the second item, and export restores it. Afterwards the
        // original file is back, its vault copy and record are gone, only keep remains, export is
        // hidden, the loading dialog is closed, and one GalleryChangeEvent reports a removal at
        // position 1.
        ThumbnailBean keep = importItem("keep.jpg", 0);
        ThumbnailBean out = importItem("out.jpg", 0);
        open(keep, out);
        waitDecoded(out);
        assertTrue(cell(1).performLongClick());
        idle();
        gallery.findViewById(R.id.btn_export).performClick();
        waitUntil(() -> new File(out.originPath).exists());
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Five seconds of looper time let the delayed posts run, so the dialog is closed and the
        // toast shown before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("content of out.jpg", new String(Files.readAllBytes(new File(out.originPath).toPath())));
        assertFalse(new File(AppPaths.encodeDir, Md5Utils.md5(out.originPath)).exists());
        assertNull(MediaStoreUtils.read(app, Md5Utils.md5(out.originPath)));
        assertEquals(1, gallery.dataList.size());
        assertEquals(keep.originPath, gallery.displayList.get(0).originPath);
        assertEquals(1, gallery.displayList.size());
        assertEquals(View.GONE, gallery.mBtnExport.getVisibility());
        assertFalse(gallery.mLoadingDialog.isShowing());
        assertEquals("Restored to the gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
        assertFalse(events.get(0).added);
        assertEquals(1, (int) events.get(0).positions.get(0));
    }

    @Test
    public void importFromTheAlbumAddsOnlyThisAlbumsItemsNewestFirst() throws Exception {
        // Importing from inside the album starts PickActivity with this album's directory. Of the
        // two beans in the event only fresh belongs to Trip, so the list grows to two, and fresh,
        // set to timeMillis 5, comes first.
        open(importItem("old.jpg", 0));
        gallery.findViewById(R.id.btn_import).performClick();
        android.content.Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(albumDir.getPath(), pick.getStringExtra(PickActivity.EXTRA_ALBUM_DIR));
        ThumbnailBean fresh = importItem("new.jpg", 0);
        fresh.timeMillis = 5;
        ImportEvent event = new ImportEvent();
        event.beans.add(fresh);
        // This bean is encoded into albums/Other, so Trip's gallery must ignore it.
        event.beans.add(importItem("other.jpg", 0, new File(app.getFilesDir(), "albums/Other")));
        EventBus.getDefault().post(event);
        idle();
        assertEquals(2, gallery.dataList.size());
        assertEquals(fresh, gallery.dataList.get(0));
        assertEquals(fresh, gallery.displayList.get(0));
        // Two grid children means the foreign bean added no cell.
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.gallery_grid)).getChildCount());
    }

    @Test
    public void selectionShowsTheExportButtonAndTapTogglesWhileSelecting() throws Exception {
        // A long press starts selecting and shows export; while selecting, a tap toggles instead
        // of opening the pager, and deselecting both items, by tap and by long press, hides export
        // again.
        open(importItem("a.jpg", 0), importItem("b.jpg", 0));
        ImageView export = gallery.mBtnExport;
        assertEquals(View.GONE, export.getVisibility());
        cell(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, export.getVisibility());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.iv_selected_thumb).getVisibility());
        cell(1).performClick();
        idle();
        assertEquals(2, gallery.selectedList.size());
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_pager).getVisibility());
        cell(0).performClick();
        cell(1).performLongClick();
        idle();
        assertTrue(gallery.selectedList.isEmpty());
        assertEquals(View.GONE, export.getVisibility());
        assertEquals(View.GONE, cell(0).findViewById(R.id.iv_selected_thumb).getVisibility());
    }

    @Test
    public void failedRestoreKeepsTheItems() throws Exception {
        ThumbnailBean bean = importItem("a.jpg", 0);
        open(bean);
        waitDecoded(bean);
        cell(0).performLongClick();
        idle();
        // Deleting the decoded file makes the restore fail: the original stays absent, the vault
        // copy stays, the item remains listed but unselected, and no change event is posted.
        assertTrue(new File(bean.thumbnailPath).delete());
        gallery.mBtnExport.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Restore failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(bean.originPath).exists());
        assertTrue(new File(AppPaths.encodeDir, Md5Utils.md5(bean.originPath)).exists());
        assertEquals(1, gallery.dataList.size());
        assertTrue(gallery.selectedList.isEmpty());
        assertFalse(gallery.displayList.get(0).selected);
        assertEquals(View.GONE, gallery.mBtnExport.getVisibility());
        assertTrue(events.isEmpty());
    }

    @Test
    public void pageTypeFollowsMediaType() throws Exception {
        // The expected views follow the code below: type 1 shows gifView, type 4 shows videoView,
        // and 0, 2 and 3 show mDecodeImageView, with the other two gone. All results are compared
        // at once, so one failure reports every type.
        int[] types = {0, 1, 2, 3, 4};
        ThumbnailBean[] beans = new ThumbnailBean[types.length];
        for (int i = 0; i < types.length; i++) {
            beans[i] = importItem("item" + i, types[i]);
        }
        open(beans);
        for (ThumbnailBean bean : beans) {
            waitDecoded(bean);
        }
        int[][] expected = new int[types.length][];
        int[][] shown = new int[types.length][];
        for (int i = 0; i < types.length; i++) {
            cell(i).performClick();
            idle();
            View page = page(beans[i]);
            shown[i] = new int[] {page.findViewById(R.id.mDecodeImageView).getVisibility(),
                    page.findViewById(R.id.gifView).getVisibility(), page.findViewById(R.id.videoView).getVisibility()};
            boolean gif = types[i] == 1;
            boolean video = types[i] == 4;
            expected[i] = new int[] {gif || video ? View.GONE : View.VISIBLE,
                    gif ? View.VISIBLE : View.GONE, video ? View.VISIBLE : View.GONE};
            // Back closes the pager so the next cell can be tapped.
            gallery.onBackPressed();
            idle();
        }
        assertArrayEquals(expected, shown);
    }

    @Test
    public void videoCoverPlaysPausesAndRewindsOnCompletion() throws Exception {
        ThumbnailBean bean = importItem("clip.mp4", 4);
        open(bean);
        waitDecoded(bean);
        cell(0).performClick();
        idle();
        VideoView video = page(bean).findViewById(R.id.videoView);
        ImageView cover = page(bean).findViewById(R.id.ivCover);
        // The video plays the decoded file, and the cover starts with the play drawable.
        assertEquals(bean.thumbnailPath, shadowOf(video).getVideoPath());
        assertEquals(R.drawable.video_play, shadowOf(cover.getDrawable()).getCreatedFromResId());

        // Each cover tap toggles play and pause and swaps the drawable; when paused the cover is
        // fully opaque.
        cover.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.video_pause, shadowOf(cover.getDrawable()).getCreatedFromResId());
        cover.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.video_play, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertEquals(1f, cover.getAlpha(), 0f);

        // While playing, a touch on the video is consumed and pauses playback.
        cover.performClick();
        assertTrue(video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(video.isPlaying());

        cover.performClick();
        // Completion is fired by hand through the shadow; afterwards the position reads 100 and
        // the cover shows the play drawable at full alpha.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(100, video.getCurrentPosition());
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(1f, cover.getAlpha(), 0f);
        assertEquals(R.drawable.video_play, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }
}
