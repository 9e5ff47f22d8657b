/*
 * Drives the photo picker against a fake media store kept in an in-memory SQLite table, which
 * Robolectric registers under the media authority so the app's scans read rows that media()
 * inserts next to real files in a cache-dir "sdcard". Each test builds files and rows, opens
 * PickActivity (directly or from GalleryActivity), waits for the background album scan, then
 * clicks thumbnails and the import button. Background work is observed by polling with waitFor,
 * which idles the main looper between checks, and idleFor then runs the delayed UI steps. Import
 * results are checked on disk, in toasts and in ImportEvents caught through the EventBus
 * subscription.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import album.thumbnail.Md5Utils;
import app.gallery.album.task.AlbumHost;
import app.lock.listener.AppPaths;
import app.model.Album;
import app.model.event.ImportEvent;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.ui.GalleryActivity;
import org.evriria.secret.photo.album.ui.PickActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportTest {
    /** The phone's media store: one table of files, seen through the Files, Images and Video uris. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Shared between the provider, media() and tearDown; onCreate replaces it each time setUp
         * registers the provider, so every test starts with an empty table.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so nothing survives the test.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT, media_type INTEGER,"
                    + " _size INTEGER, duration INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            // Images and Video uris see the same table narrowed by media_type (1 for images, 3 for
            // video); any other path, such as the Files uri, sees every row.
            String type = path.contains("/images/") ? "media_type = 1" : path.contains("/video/") ? "media_type = 3" : null;
            // The caller's selection is kept in parentheses so its own ORs can't escape the type
            // filter: "/images/" with "bucket_id = ?" becomes "media_type = 1 AND (bucket_id =
            // ?)".
            String where = type == null ? selection : selection == null ? type : type + " AND (" + selection + ")";
            return db.query("files", projection, where, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Rows enter only through media() writing to db directly.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onImport while this instance is registered with the default EventBus.
     */
    private final List<ImportEvent> events = new ArrayList<>();
    private File phone;
    private File album;

    @Subscribe
    public void onImport(ImportEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        phone = new File(app.getCacheDir(), "sdcard");
        // Album "Trip" lives under the app's album root; the import tests expect imported files to
        // land here.
        album = new File(AlbumHost.albumRoot(), "Trip");
        // Registered last so events are only recorded once the provider and paths exist.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The next setUp creates a fresh database; the EventBus is a process-wide singleton, so
        // unregistering stops this finished test from catching later tests' events.
        MediaProvider.db.close();
        EventBus.getDefault().unregister(this);
    }

    /** A real file on the phone and its media store row; images are PNGs, videos last 1 s. */
    private File media(String dir, String name, long time) throws Exception {
        File file = new File(new File(phone, dir), name);
        file.getParentFile().mkdirs();
        // The file type follows only the extension; every other name is written as a 4×4 PNG.
        boolean video = name.endsWith(".mp4");
        if (video) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A few fixed bytes, so the video file exists with a nonzero size for the _size
                // column.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        } else {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        // Files in the same directory share a bucket id, which is how the app groups them into one
        // phone album.
        row.put("bucket_id", file.getParent().hashCode());
        // The bucket name is the last path segment: "DCIM/Camera" gives "Camera", and "Movies"
        // (lastIndexOf -1, plus 1 is 0) gives "Movies".
        row.put("bucket_display_name", dir.substring(dir.lastIndexOf('/') + 1));
        // datetaken orders items; tests give larger numbers to items meant to sort first.
        row.put("datetaken", time);
        row.put("mime_type", video ? "video/mp4" : "image/png");
        row.put("media_type", video ? 3 : 1);
        row.put("_size", file.length());
        row.put("duration", video ? 1000 : 0);
        MediaProvider.db.insert("files", null, row);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has made condition true. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of waiting; each round idles the main
        // looper so results posted by background threads are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition never became true within the limit.
        assertTrue(condition.getAsBoolean());
        // Flushes whatever the background work posted right after the condition turned true.
        idle();
    }

    private PickActivity open() throws Exception {
        return open(new Intent(app, PickActivity.class)
                .putExtra(PickActivity.EXTRA_ALBUM_NAME, "Trip").putExtra(PickActivity.EXTRA_ALBUM_DIR, album.getPath()));
    }

    private PickActivity open(Intent intent) throws Exception {
        PickActivity activity = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        // The album list fills only after the background scan of the media store, so every test
        // waits for it before reading pages.
        waitFor(() -> !activity.mAlbumList.isEmpty());
        return activity;
    }

    private static void click(PickFragment page, int position) {
        // The item must already be laid out by the RecyclerView, or the holder lookup returns
        // null.
        page.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static String text(PickActivity activity) {
        return ((android.widget.TextView) PickActivity.getImportView(activity)).getText().toString();
    }

    @Test
    public void importFromTheAlbumScreenMovesTheSelectionIntoIt() throws Exception {
        // datetaken 3000, 2000, 1000 puts a.png at position 0 and b.mp4 at 1 on the all-media
        // page, so the two clicks below select exactly the image and the video.
        File image = media("DCIM/Camera", "a.png", 3000);
        File video = media("DCIM/Camera", "b.mp4", 2000);
        File other = media("Pictures/Shots", "c.png", 1000);
        album.mkdirs();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_NAME, "Trip").putExtra(GalleryActivity.EXTRA_DIR, album.getPath())).setup().get();
        gallery.findViewById(R.id.btn_import).performClick();
        // The gallery's import button only queues the picker intent; it is popped here and built
        // as a real activity.
        PickActivity activity = open(shadowOf(gallery).getNextStartedActivity());
        PickFragment all = activity.pages[0];
        assertEquals(3, all.thumbnails.size());
        click(all, 0);
        click(all, 1);
        assertEquals(activity.getString(R.string.pick_import, 2), text(activity));

        PickActivity.getImportView(activity).performClick();
        // The sources disappear once they have been moved, which happens off the main thread.
        waitFor(() -> !image.exists() && !video.exists());
        // The loading dialog is still up after the files are gone; the closing steps run later.
        assertTrue(activity.mImportLoadingDialog.isShowing());
        // Advancing the clock five seconds runs the delayed main-looper work that shows the toast,
        // posts the event and finishes the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(other.exists());
        // One entry in the encode directory per imported item.
        assertEquals(2, new File(AppPaths.encodeDir).list().length);
        // Each imported item is stored in the album under the MD5 of its original phone path.
        assertTrue(new File(album, Md5Utils.md5(image.getPath())).exists());
        assertTrue(new File(album, Md5Utils.md5(video.getPath())).exists());
        assertEquals(app.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        // One event for the whole batch, carrying a bean per item.
        assertEquals(1, events.size());
        List<String> imported = new ArrayList<>();
        for (ThumbnailBean bean : events.get(0).beans) {
            imported.add(bean.originPath);
        }
        assertTrue(imported.contains(image.getPath()) && imported.contains(video.getPath()) && imported.size() == 2);
        assertTrue(activity.isFinishing());
        // the album's screen shows the imported items
        assertEquals(2, gallery.dataList.size());
    }

    @Test
    public void chooserPagesAndSelection() throws Exception {
        File a = media("DCIM/Camera", "a.png", 3000);
        media("DCIM/Camera", "b.mp4", 2000);
        media("Pictures/Shots", "c.png", 1000);
        PickActivity activity = open();
        // Three albums: the all-media album plus the Camera and Shots buckets.
        assertEquals(3, activity.mAlbumList.size());
        // pages filter the album's items by type
        assertEquals(1, activity.pages[1].thumbnails.size());
        // Page 1 holds just the video, and its bean carries mediaType 4.
        assertEquals(4, activity.pages[1].thumbnails.get(0).mediaType);
        assertEquals(2, activity.pages[2].thumbnails.size());

        // a click toggles an item; the count follows, an empty selection disables import
        assertFalse(PickActivity.getImportView(activity).isEnabled());
        click(activity.pages[0], 0);
        assertTrue(activity.pages[0].thumbnails.get(0).selected);
        assertEquals(activity.getString(R.string.pick_import, 1), text(activity));
        assertTrue(PickActivity.getImportView(activity).isEnabled());
        click(activity.pages[0], 0);
        assertTrue(activity.mSelectedList.isEmpty());
        assertFalse(PickActivity.getImportView(activity).isEnabled());
        // Reselects a.png so the album switch below can show the selection carried over.
        click(activity.pages[0], 0);

        // the chooser shows the phone's albums; choosing one shows its items and closes it
        activity.findViewById(R.id.tv_pick_album).performClick();
        // One second lets the chooser's show animation finish before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.mFlSelectAlbumContainer.getVisibility());
        Album camera = null;
        int position = 0;
        // Only the all-media album's place is fixed, so Camera's adapter position is looked up by
        // name.
        for (int i = 0; i < activity.mAlbumList.size(); i++) {
            if ("Camera".equals(activity.mAlbumList.get(i).name)) {
                camera = activity.mAlbumList.get(i);
                position = i;
            }
        }
        android.widget.TextView title = activity.findViewById(R.id.tv_pick_album);
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rv_pick_albums))
                .findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.mFlSelectAlbumContainer.getVisibility());
        assertEquals("Camera", title.getText().toString());
        // Camera holds a.png and b.mp4; its image page holds just a.png.
        assertEquals(2, activity.pages[0].thumbnails.size());
        assertEquals(1, activity.pages[2].thumbnails.size());
        // the item selected in the all-media album is shown selected here too
        assertEquals(a.getPath(), activity.pages[2].thumbnails.get(0).originPath);
        assertTrue(activity.pages[2].thumbnails.get(0).selected);
        // The selection still counts a.png once after switching albums.
        assertEquals(1, activity.mSelectedList.size());
    }

    @Test
    public void failedItemLeavesTheScreenOpenWithImportEnabled() throws Exception {
        File good = media("DCIM/Camera", "a.png", 3000);
        File gone = media("DCIM/Camera", "b.png", 2000);
        PickActivity activity = open();
        click(activity.pages[0], 0);
        click(activity.pages[0], 1);
        // Deleted after selection but before import, so this one item fails while a.png still
        // moves.
        assertTrue(gone.delete());

        View importView = PickActivity.getImportView(activity);
        importView.performClick();
        waitFor(() -> !good.exists());
        // The import button stops taking clicks while the import runs.
        assertFalse(importView.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // After the delayed work runs, a failed import gives the button back, closes the dialog
        // and keeps the screen open.
        assertTrue(importView.isClickable());
        assertFalse(activity.mImportLoadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        // A failed batch posts no event, even though a.png was already moved.
        assertTrue(events.isEmpty());
        assertEquals(app.getString(R.string.import_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoAlbumFoldsIntoTheImageAlbumOfItsDirectory() throws Exception {
        media("DCIM/Camera", "a.png", 1000);
        // datetaken 5000 makes the video the newest item in Camera and overall.
        File newer = media("DCIM/Camera", "b.mp4", 5000);
        media("Movies", "m.mp4", 2000);
        PickActivity activity = open();
        List<String> names = new ArrayList<>();
        for (Album album : activity.mAlbumList) {
            names.add(album.name);
        }
        // The all-media album, Camera and Movies: Camera's video and image rows share a bucket and
        // make one album, not two.
        assertEquals(3, names.size());
        Album camera = activity.mAlbumList.get(names.indexOf("Camera"));
        // The cover is the newest item, here the video.
        assertEquals(newer.getPath(), camera.cover.originPath);
        assertEquals(2, camera.count);
        assertEquals(1, camera.imageCount);
        assertEquals(1, camera.videoCount);
        assertTrue(names.contains("Movies"));
        Album movies = activity.mAlbumList.get(names.indexOf("Movies"));
        // Movies holds only video, so its cover uri is built on the Video collection rather than
        // the Images one.
        assertTrue(movies.cover.uri.toString().startsWith(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"));
        // the all-media album comes first and holds everything, newest first
        assertEquals(3, activity.mAlbumList.get(0).thumbnails.size());
        // b.mp4 (5000) comes before a.png (1000) and m.mp4 (2000).
        assertEquals(newer.getPath(), activity.mAlbumList.get(0).thumbnails.get(0).originPath);
    }
}
