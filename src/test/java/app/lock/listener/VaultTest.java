/*
 * Checks the vault tasks end to end against real files. A photo is written into a folder under the
 * cache directory, encoded into AppPaths.encodeDir with a link left in an album folder, decoded to
 * a temporary copy and restored to where it came from. Each listener appends to one shared events
 * list, so the tests check both which callbacks fired and in what order. Single tasks are run
 * directly and their callbacks are delivered by idling the main looper, while batch results are
 * polled with await until enough events arrive. MediaStoreUtils records, keyed by the md5 name,
 * tie a vault file back to its origin.
 */
package app.lock.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import album.thumbnail.Md5Utils;
import album.thumbnail.MediaStoreUtils;
import app.model.ThumbnailItem;
import kotlin.jvm.internal.Ref;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Every callback of every listener appends here, in the order it is delivered.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the items passed to decodeListener.onSuccess so a test can inspect them later.
     */
    private final List<MediaItem> results = new ArrayList<>();
    private File phone;
    private File album;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        phone = new File(context.getCacheDir(), "DCIM");
        phone.mkdirs();
        // The album folder lives under AppPaths.baseDir, apart from the source photos, and its
        // path becomes each item's linkDir.
        album = new File(AppPaths.baseDir, "albums/Trip");
        album.mkdirs();
    }

    private byte[] photo(String name) throws Exception {
        // The 20000 random bytes are seeded by the name's hash, so the same name always gives the
        // same content and it can be compared after each step.
        byte[] bytes = new byte[20000];
        new Random(name.hashCode()).nextBytes(bytes);
        Files.write(new File(phone, name).toPath(), bytes);
        return bytes;
    }

    private MediaItem item(String name) {
        MediaItem item = new MediaItem();
        // Only originalPath and linkDir are set here, and the tasks fill in encodePath, path and
        // tempPath.
        item.originalPath = new File(phone, name).getPath();
        item.linkDir = album.getPath();
        return item;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final EncodeListener encodeListener = new EncodeListener() {
        public void onStart() { events.add("start"); }
        public void onSuccess(MediaItem head) { events.add("encoded"); }
        public void onError(String msg, MediaItem head) { events.add(msg); }
    };
    private final DecodeListener decodeListener = new DecodeListener() {
        public void onStart() { events.add("start"); }
        public void onSuccess(MediaItem item) { events.add("decoded"); results.add(item); }
        public void onError(String msg) { events.add(msg); }
    };
    private final OverlayCallback restoreCallback = new OverlayCallback() {
        public void onStart() { events.add("show"); }
        public void onSuccess() { events.add("restored"); }
        public void onError(String error) { events.add(error); }
    };

    @Test
    public void fileGoesIntoTheVaultAndBackOut() throws Exception {
        byte[] original = photo("IMG_1.jpg");
        MediaItem item = item("IMG_1.jpg");
        String md5 = Md5Utils.md5(item.originalPath);
        ThumbnailItem record = new ThumbnailItem();
        record.originPath = item.originalPath;
        // The record holding the origin path is written before encoding, so the album bean built
        // from it later has an origin to show.
        MediaStoreUtils.write(RuntimeEnvironment.getApplication(), md5, record);

        // run is called on the test thread, and its callbacks only show up in events after the
        // main looper is idled.
        new EncodeTask(encodeListener, item).run();
        idle();
        assertEquals(Arrays.asList("start", "encoded"), events);
        File encoded = new File(AppPaths.encodeDir, md5);
        assertEquals(encoded.getPath(), item.encodePath);
        // the vault copy holds the bytes in another form, after a header
        byte[] vault = Files.readAllBytes(encoded.toPath());
        // Compares the last original.length bytes of the vault file with the original, and they
        // must differ.
        assertFalse(Arrays.equals(original, Arrays.copyOfRange(vault, vault.length - original.length, vault.length)));
        // Encoding moves the file rather than copying it: the source is gone and a link exists at
        // album/md5.
        assertFalse(new File(item.originalPath).exists());
        assertEquals(new File(album, md5).getPath(), item.path);
        assertTrue(new File(item.path).exists());

        // the album shows the bean made from the record; the decode writes its thumbnailPath
        Object stored = MediaStoreUtils.read(RuntimeEnvironment.getApplication(), new File(item.path).getName());
        ThumbnailBean bean = ThumbnailMapper.Companion.fromItem((ThumbnailItem) stored);
        assertFalse(bean.isIncomplete());
        new DecodeTask(decodeListener, encoded.getPath()).run();
        idle();
        MediaItem decoded = results.get(0);
        assertEquals(item.originalPath, decoded.originalPath);
        // The decoded temp copy sits where the bean's thumbnailPath points and holds exactly the
        // original bytes.
        assertEquals(bean.thumbnailPath, decoded.tempPath);
        assertArrayEquals(original, Files.readAllBytes(new File(decoded.tempPath).toPath()));

        new RestoreTask(restoreCallback, decoded).run();
        idle();
        // Restore writes the bytes back to the origin path and deletes both the vault file and the
        // temp copy.
        assertEquals("restored", events.get(events.size() - 1));
        assertArrayEquals(original, Files.readAllBytes(new File(item.originalPath).toPath()));
        assertFalse(encoded.exists());
        assertFalse(new File(decoded.tempPath).exists());

        // Writing null for a key removes its record, so reading it back gives null.
        MediaStoreUtils.write(RuntimeEnvironment.getApplication(), md5, null);
        assertNull(MediaStoreUtils.read(RuntimeEnvironment.getApplication(), md5));
    }

    @Test
    public void missingSourceNonVaultFileAndMissingTempCopyReportErrors() throws Exception {
        // "gone.jpg" is never written, so both the encode of that item and the decode of its path
        // fail.
        String missing = new File(phone, "gone.jpg").getPath();
        new EncodeTask(encodeListener, item("gone.jpg")).run();
        new DecodeTask(decodeListener, missing).run();
        photo("plain.jpg");
        String plain = new File(phone, "plain.jpg").getPath();
        new DecodeTask(decodeListener, plain).run();
        MediaItem notDecoded = item("plain.jpg");
        // tempPath names a file in AppPaths.tempDir that is never created.
        notDecoded.tempPath = new File(AppPaths.tempDir, "none").getPath();
        new RestoreTask(restoreCallback, notDecoded).run();
        // an item whose thumbnail was never decoded has no temp path
        new RestoreTask(restoreCallback, item("plain.jpg")).run();
        // One idle delivers every callback, in the order the tasks ran. The plain-file decode
        // fails because the path is not a vault path, and the restore without a temp path reports
        // the NullPointerException by its class name.
        idle();
        assertEquals(Arrays.asList("start", "file is not found : path " + missing,
                "start", "file is not found : path " + missing,
                "start", "not private photo path:" + plain,
                "show", "tempFile is not exist : path " + notDecoded.tempPath,
                "show", "java.lang.NullPointerException"), events);
        assertFalse(new MediaItem().isPrivate(plain));
        // The failed decode leaves the plain file where it was.
        assertTrue(new File(plain).exists());
    }

    private void await(int count) throws InterruptedException {
        // Polls at most 250 times 20 ms, about 5 s, idling the main looper each round, and returns
        // early once count events have arrived. A timeout only shows up as a failed comparison in
        // the caller.
        for (int i = 0; i < 250 && events.size() < count; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void batchesReportTheGoodAndTheMissingItemApart() throws Exception {
        photo("IMG_2.jpg");
        MediaItem good = item("IMG_2.jpg");
        MediaItem bad = item("gone.jpg");
        ArrayList<MediaItem> succeeded = new ArrayList<>();
        ArrayList<MediaItem> failed = new ArrayList<>();
        // Good exists on disk and bad does not, and the empty lists passed in receive the items
        // sorted by outcome.
        new BatchTask(new BatchListener() {
            public void onStart() { events.add("start"); }
            public void onSuccess(List<MediaItem> ok, List<MediaItem> ko) { events.add("success"); }
            public void onFinish(List<MediaItem> ok, List<MediaItem> ko) { events.add("finish " + ok.size() + "/" + ko.size()); }
        }, Arrays.asList(good, bad), succeeded, failed, new Ref.IntRef()).run();
        await(2);
        // With one failure the batch skips onSuccess and reports only start and finish, counting 1
        // succeeded and 1 failed.
        assertEquals(Arrays.asList("start", "finish 1/1"), events);
        assertEquals(Arrays.asList(good), succeeded);
        assertEquals(Arrays.asList(bad), failed);
        assertTrue(new MediaItem().isPrivate(good.encodePath));

        // restore: the decoded item goes back, the never-decoded one stays in the vault
        events.clear();
        MediaItem decoded = new MediaItem();
        // isPrivate on a fresh MediaItem also fills its fields from the vault path, including the
        // tempPath that the next lines create and fill.
        assertTrue(decoded.isPrivate(good.encodePath));
        AppPaths.ensureFile(decoded.tempPath);
        Files.write(new File(decoded.tempPath).toPath(), new byte[]{1, 2, 3});
        MediaItem notDecoded = good; // its temp copy is missing
        notDecoded.tempPath = new File(AppPaths.tempDir, "none").getPath();
        final List<MediaItem> failedItems = new ArrayList<>();
        final List<MediaItem> restoredItems = new ArrayList<>();
        new BatchRestoreTask(new ItemListCallback() {
            public void onError(List<MediaItem> list) { failedItems.addAll(list); events.add("failed"); }
            public void onSuccess(List<MediaItem> list) { restoredItems.addAll(list); events.add("restored"); }
            public void onStart() { events.add("start"); }
        }, Arrays.asList(decoded, notDecoded), new ArrayList<>(), new ArrayList<>(), new Ref.IntRef()).run();
        await(3);
        // The failure callback arrives before the success callback, and each one carries its own
        // list.
        assertEquals(Arrays.asList("start", "failed", "restored"), events);
        assertEquals(Arrays.asList(decoded), restoredItems);
        assertEquals(Arrays.asList(notDecoded), failedItems);
        // The decoded item's original file is written back to disk.
        assertTrue(new File(decoded.originalPath).exists());
    }
}
