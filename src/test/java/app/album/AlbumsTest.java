/*
 * Drives MainActivity under Robolectric to check the vault's album list: scanning album
 * directories, creating, renaming and removing albums, the permission rationale, menu dialogs
 * across recreation, and counts refreshed by ImportEvent. Each test wipes the album root, builds
 * folders with album(), launches with or without permissions and keeps the AlbumFragment found.
 * Background work is awaited by waitFor, which alternates sleeping with draining the main looper,
 * and rows are read after a forced measure and layout. After each test the fragment's presenter is
 * unregistered from EventBus.
 */
package app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import album.thumbnail.FileUtil;
import album.thumbnail.Md5Utils;
import album.thumbnail.MediaStoreUtils;
import app.gallery.album.task.AlbumHost;
import app.model.ThumbnailItem;
import app.model.event.ImportEvent;
import app.lock.listener.ThumbnailMapper;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.ui.GalleryActivity;
import org.evriria.secret.photo.album.ui.MainActivity;
import org.evriria.secret.photo.album.ui.PickActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AlbumFragment fragment;

    @Before
    public void setUp() {
        // Each test starts with this preference set to true and the album root deleted, so albums
        // written by an earlier test never appear in a scan.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cm_wsxzer", true).commit();
        FileUtil.deleteDirectory(AlbumHost.albumRoot());
    }

    @After
    public void tearDown() {
        // fragment stays null when a test never launched; otherwise its presenter is unregistered,
        // since the default EventBus is one instance shared by every test in the process.
        if (fragment != null) {
            EventBus.getDefault().unregister(fragment.presenter);
        }
    }

    /**
     * Runs every task queued on the paused main looper, such as posts from background work that
     * has finished.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times with a 10 ms sleep and a looper drain each round, giving background
     * threads about 3 s of real time; the final assert fails the test if the condition still
     * doesn't hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An album directory holding a link file and a record for each item (mediaType 4 = video). */
    private File album(String name, int... types) {
        File dir = new File(AlbumHost.albumRoot(), name);
        dir.mkdirs();
        for (int i = 0; i < types.length; i++) {
            ThumbnailItem item = new ThumbnailItem();
            // Each item gets its own path and its index as timeMillis; e.g. Beach's second item is
            // /sdcard/Beach1 with timeMillis 1.
            item.originPath = "/sdcard/" + name + i;
            item.mediaType = types[i];
            item.timeMillis = i;
            // The record is stored under md5 of that path, and an empty file of that name is
            // created in the directory, matching how PickActivity names link files.
            String key = Md5Utils.md5(item.originPath);
            MediaStoreUtils.write(app, key, item);
            // Deleting any existing link first means the link is always freshly created, even when
            // album() runs twice for one name.
            FileUtil.deleteFile(new File(dir, key).getPath());
            try {
                new File(dir, key).createNewFile();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return dir;
    }

    /**
     * With granted false no permissions are granted, so MainActivity shows its rationale; setup()
     * brings the activity to resumed, and the loop keeps the AlbumFragment it finds.
     */
    private void launch(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(AlbumHost.PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment) {
                fragment = (AlbumFragment) f;
            }
        }
    }

    private AlbumHost host() {
        return (AlbumHost) fragment.presenter;
    }

    /**
     * Gives the list an exact 720×4000 size and lays it out so rows are bound; without layout
     * findViewHolderForAdapterPosition would return null.
     */
    private View item(int position) {
        RecyclerView list = fragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) item(position).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first EditText in the tree, or null if there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types name into the latest name dialog and confirms it. */
    private static void answer(String name) {
        // Relies on the name dialog being the latest dialog shown; BUTTON_POSITIVE confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens an album's menu and taps one of its two choices. */
    private void menu(int position, int choice) {
        // choice is a view id inside the action sheet; the tests use fragment_dialog_positive to
        // rename and fragment_dialog_negative to remove.
        item(position).findViewById(R.id.album_menu).performClick();
        idle();
        Dialog sheet = fragment.actionDialog.getDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(choice).performClick();
        idle();
    }

    @Test
    public void scanShowsEachAlbumWithItsCounts() throws Exception {
        // Beach holds types 0, 4 and 1: three items, one of them a video, so its row reads
        // Beach(3) with photo count 2 and video count 1. The empty Work row shows tv_empty and
        // hides the cover.
        album("Beach", 0, 4, 1);
        album("Work");
        launch(true);
        waitFor(() -> fragment.albums.size() == 2);
        assertEquals("Beach(3)", text(0, R.id.album_title));
        assertEquals("2", text(0, R.id.album_photo));
        assertEquals("1", text(0, R.id.album_count));
        assertEquals(View.VISIBLE, item(0).findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.VISIBLE, item(1).findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, item(1).findViewById(R.id.iv_cover).getVisibility());

        // Tapping a row starts GalleryActivity and records the row in the host's clickedPosition.
        item(0).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(0, host().clickedPosition);
    }

    @Test
    public void emptyVaultShowsAnEmptyGrid() throws Exception {
        // With no albums there is nothing to wait for, so a fixed 100 ms sleep and a drain let the
        // scan finish; with permissions granted no dialog may appear.
        launch(true);
        Thread.sleep(100);
        idle();
        assertEquals(0, fragment.adapter.getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void createdAlbumIsAddedAndOpensTheImportScreen() throws Exception {
        launch(true);
        // The add button opens the name dialog; the new album is listed at once as Trip(0), and
        // the import screen starts for a result with the album's absolute directory.
        activity.findViewById(R.id.fa_btn).performClick();
        idle();
        answer("Trip");
        File dir = new File(AlbumHost.albumRoot(), "Trip");
        assertTrue(dir.isDirectory());
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("Trip(0)", text(0, R.id.album_title));

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(dir.getAbsolutePath(), pick.intent.getStringExtra(PickActivity.EXTRA_ALBUM_DIR));
        // The import leaves an item in the album; back on the list the vault is read again.
        album("Trip", 0);
        // Even RESULT_CANCELED triggers the re-read; the wait passes once the first row holds the
        // one item album() wrote.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_CANCELED, null);
        waitFor(() -> fragment.albums.get(0).thumbnails.size() == 1);
        assertEquals("Trip(1)", text(0, R.id.album_title));
    }

    @Test
    public void rationaleDialogAsksBeforeThePermissionRequest() throws Exception {
        album("Beach", 0);
        // Without permissions the rationale opens at launch, and declining it must request
        // nothing.
        launch(false);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(rationale.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The add button shows the rationale again; accepting it requests three permissions, and
        // nothing is scanned before the answer.
        activity.findViewById(R.id.fa_btn).performClick();
        idle();
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        assertEquals(0, fragment.albums.size());
        // The user allows: the waiting action (a new album) goes on.
        shadowOf(app).grantPermissions(AlbumHost.PERMISSIONS);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so all three count as allowed
        // and the waiting name dialog opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != rationale);
        answer("Trip");
        assertTrue(new File(AlbumHost.albumRoot(), "Trip").isDirectory());
    }

    @Test
    public void firstChoiceRenamesTheAlbumAndItsDirectory() throws Exception {
        // Beach holds two items; after the rename both link files sit in Sea, the old directory is
        // gone, and the row and its dirPath follow.
        File beach = album("Beach", 0, 4);
        launch(true);
        waitFor(() -> fragment.albums.size() == 1);
        menu(0, R.id.fragment_dialog_positive);
        // The sheet is removed before the name dialog is answered.
        assertFalse(fragment.actionDialog.isAdded());
        answer("Sea");
        File sea = new File(AlbumHost.albumRoot(), "Sea");
        assertFalse(beach.exists());
        assertEquals(2, sea.list().length);
        assertEquals(sea.getAbsolutePath(), fragment.albums.get(0).dirPath);
        assertEquals("Sea(2)", text(0, R.id.album_title));

        // A name already taken is refused and changes nothing.
        album("Work");
        menu(0, R.id.fragment_dialog_positive);
        answer("Work");
        // The refused name leaves Sea on disk and in the list, and the error arrives as a toast.
        assertTrue(sea.isDirectory());
        assertEquals(app.getString(R.string.album_name_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Sea", fragment.albums.get(0).name);
    }

    @Test
    public void secondChoiceRemovesTheLastAlbum() throws Exception {
        File beach = album("Beach", 0);
        launch(true);
        waitFor(() -> fragment.albums.size() == 1);
        // Removing the only album deletes its directory, empties both the fragment's list and the
        // host's folders, shows a toast and closes the sheet.
        menu(0, R.id.fragment_dialog_negative);
        waitFor(() -> fragment.albums.isEmpty());
        assertFalse(beach.exists());
        assertTrue(host().folders.isEmpty());
        assertEquals(0, fragment.adapter.getItemCount());
        assertEquals(app.getString(R.string.album_folder_removed), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.actionDialog.isAdded());
    }

    @Test
    public void menuOpenWhenTheScreenIsRecreatedIsClosed() throws Exception {
        album("Beach", 0);
        launch(true);
        waitFor(() -> fragment.albums.size() == 1);
        // The menu is opened and left open. After recreate no ActionDialogFragment may be
        // restored, and the new AlbumFragment is kept so tearDown unregisters the live presenter.
        item(0).findViewById(R.id.album_menu).performClick();
        idle();
        controller.recreate();
        idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof app.gallery.dialog.ActionDialogFragment);
            if (f instanceof AlbumFragment) {
                fragment = (AlbumFragment) f;
            }
        }
    }

    @Test
    public void importEventUpdatesTheOpenedAlbumsCounts() throws Exception {
        // Opening Beach, the second row, makes it the album the event applies to: the posted video
        // brings it to two items, one photo and one video, while Alpha stays at one.
        album("Alpha", 0);
        album("Beach", 0);
        launch(true);
        waitFor(() -> fragment.albums.size() == 2);
        item(1).performClick();
        ThumbnailItem video = new ThumbnailItem();
        video.originPath = "/sdcard/new.mp4";
        video.mediaType = 4;
        video.timeMillis = 99;
        ImportEvent event = new ImportEvent();
        // fromItem turns the record into the ThumbnailBean the event carries.
        event.beans.add(ThumbnailMapper.Companion.fromItem(video));
        EventBus.getDefault().post(event);
        idle();
        assertEquals("Beach(2)", text(1, R.id.album_title));
        assertEquals("1", text(1, R.id.album_count));
        assertEquals("1", text(1, R.id.album_photo));
        assertEquals("Alpha(1)", text(0, R.id.album_title));
    }
}
