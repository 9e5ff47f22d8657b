/*
 * Keeps the vault's albums in folders and keeps the view in step with them. LoadTask rebuilds the
 * list from disk on AppPaths.executor. The create, rename and delete flows change album
 * directories and then the list, and EventBus events from import and restore patch the opened
 * album in place. The three index fields point into folders, so a rescan, which replaces its
 * contents, can leave them naming other albums. initialize must run before scanAlbums, which
 * cancels the current loadTask.
 */
package app.gallery.album.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import album.thumbnail.MediaStoreUtils;
import app.album.NameComparator;
import app.base2.BaseApplication;
import app.gallery.album.listener.AlbumListener;
import app.lock.listener.AppPaths;
import app.lock.listener.ThumbnailMapper;
import app.model.Album;
import app.model.ThumbnailItem;
import app.model.event.GalleryChangeEvent;
import app.model.event.ImportEvent;
import app.mvp.MvpPresenter;
import framework.util.PermissionChecker;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.ui.PickActivity;

/**
 * The album list's presenter. Each vault album is a directory under {@link #albumRoot()} holding
 * one link file per item, named by the key of the item's record in MediaStoreUtils.
 */
public final class AlbumHost extends MvpPresenter<AlbumListener> {
    /** The import screen opened by the create flow for the new album. */
    public static final int REQUEST_IMPORT = 101;
    /**
     * Checked and requested as one set; the action runs only when every one is granted.
     */
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** The albums as last delivered to the view, in its order. */
    public final List<Album> folders = new ArrayList<>();
    /** The album DeleteFolderTask removes. */
    public int position = -1;
    /** The album opened in its content screen (or being filled by the import screen). */
    public int clickedPosition = -1;
    /** The album whose menu was opened. */
    public int selectedPosition = -1;
    /**
     * Replaced on every scan. Cancelling the previous task makes AsyncTask skip its onPostExecute,
     * so only the last scan started can refill folders.
     */
    public AsyncTask<Void, Void, List<Album>> loadTask;

    public static String albumRoot() {
        // Computed on each call; the first call loads AppPaths and so fixes the vault root.
        return new File(AppPaths.baseDir, "album").getAbsolutePath();
    }

    public void initialize() {
        loadTask = new LoadTask(this);
        // EventBus throws when a registered subscriber registers again, so a second initialize
        // only replaces the task.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public AlbumListener view() {
        return viewRef != null ? viewRef.get() : null;
    }

    /** Runs action now when the permissions are held, else asks for them and runs it once granted. */
    public void withStoragePermission(FragmentActivity activity, Runnable action) {
        if (PermissionChecker.checkPermissions(PERMISSIONS)) {
            action.run();
        } else if (activity != null) {
            PermissionRequest request = new PermissionRequest();
            request.action = action;
            // commitNow attaches the fragment at once, since a fragment may only request
            // permissions while attached.
            activity.getSupportFragmentManager().beginTransaction().add(request, PermissionRequest.TAG).commitNow();
            request.requestPermissions(PERMISSIONS, 1);
        }
    }

    /** Reads the vault's albums off the main thread and delivers them through onFoldersLoaded. */
    public void scanAlbums() {
        // Needs a new task each time because an AsyncTask instance runs only once.
        loadTask.cancel(true);
        loadTask = new LoadTask(this);
        loadTask.executeOnExecutor(AppPaths.executor);
    }

    /** Asks for a name, creates the album and opens the import screen to fill it. */
    public void addAlbum(final FragmentActivity activity) {
        // The first suggestion numbers the album one past the current count, then counts up while
        // a directory of that name exists. With 2 albums and number 3 taken, 4 is offered next.
        String name = activity.getString(R.string.album_default_name, folders.size() + 1);
        for (int n = folders.size() + 2; new File(albumRoot(), name).exists(); n++) {
            name = activity.getString(R.string.album_default_name, n);
        }
        askName(activity, R.string.album_new, name, new NameListener() {
            @Override
            public void onName(String name) {
                File dir = new File(albumRoot(), name);
                // The typed name may differ from the suggestion, so the check is repeated; an
                // existing name or a failed mkdirs leaves folders unchanged.
                if (dir.exists() || !dir.mkdirs()) {
                    Toast.makeText(activity, R.string.album_name_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Album album = newAlbum(dir);
                // Appended, not sorted in, so the last index is the new album and clickedPosition
                // can name it for the imports that follow.
                folders.add(album);
                AlbumListener view = view();
                if (view != null) {
                    view.onAlbumAdded(album);
                }
                clickedPosition = folders.size() - 1;
                // The import screen is opened only when the view is a Fragment, so its result
                // comes back to that fragment.
                if (view instanceof Fragment) {
                    Intent intent = new Intent(activity, PickActivity.class);
                    intent.putExtra(PickActivity.EXTRA_ALBUM_NAME, album.name);
                    intent.putExtra(PickActivity.EXTRA_ALBUM_DIR, album.dirPath);
                    ((Fragment) view).startActivityForResult(intent, REQUEST_IMPORT);
                }
            }
        });
    }

    /** The menu's first choice: renames the selected album and its directory. */
    public void renameAlbum(final FragmentActivity activity) {
        // Captured before the dialog opens, so opening another album's menu while the dialog shows
        // does not retarget the rename.
        final int index = selectedPosition;
        if (index < 0 || index >= folders.size()) {
            return;
        }
        final Album album = folders.get(index);
        askName(activity, R.string.album_rename, album.name, new NameListener() {
            @Override
            public void onName(String name) {
                // Without this early return, an unchanged name would hit dir.exists() below and
                // show the error toast.
                if (name.equals(album.name)) {
                    return;
                }
                File dir = new File(albumRoot(), name);
                // Link files move with their directory and keep their names, so the records keyed
                // by those names still match.
                if (dir.exists() || !new File(album.dirPath).renameTo(dir)) {
                    Toast.makeText(activity, R.string.album_name_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                album.name = name;
                album.dirPath = dir.getAbsolutePath();
                AlbumListener view = view();
                if (view != null) {
                    view.onAlbumChanged(index, album.name, album.dirPath);
                }
            }
        });
    }

    /** The menu's second choice: deletes the selected album. */
    public void removeAlbum(FragmentActivity activity) {
        if (selectedPosition < 0 || selectedPosition >= folders.size()) {
            return;
        }
        position = selectedPosition;
        new DeleteFolderTask(this).executeOnExecutor(AppPaths.executor, folders.get(position));
    }

    /** Back from the import screen the create flow opened: what reached the vault is shown. */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == REQUEST_IMPORT) {
            // Any result code leads to a full re-read from disk, which shows whatever the import
            // screen wrote.
            scanAlbums();
        }
    }

    /** Items imported into the album being filled join it, newest first. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImport(ImportEvent event) {
        // A rescan may have shortened folders since the album was opened, so the index is checked
        // again.
        if (clickedPosition < 0 || clickedPosition >= folders.size()) {
            return;
        }
        Album album = folders.get(clickedPosition);
        album.thumbnails.addAll(event.beans);
        // Re-sorting with ModifiedTimeComparator merges the new items into the album's order, so
        // the cover changed() takes is the first item after sorting.
        Collections.sort(album.thumbnails, ModifiedTimeComparator.INSTANCE);
        changed(clickedPosition, album);
    }

    /** Items restored out of the opened album leave it; the positions index its list in turn. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryChange(GalleryChangeEvent event) {
        // Added items, or no valid opened album, fall back to re-reading everything from disk.
        if (event.added || clickedPosition < 0 || clickedPosition >= folders.size()) {
            scanAlbums();
            return;
        }
        Album album = folders.get(clickedPosition);
        for (Integer index : event.positions) {
            if (index >= 0 && index < album.thumbnails.size()) {
                // The int cast selects remove(int index); a boxed Integer would pick
                // remove(Object) and delete nothing. Each removal shifts the later items, so
                // positions [1, 1] on [a, b, c] remove b, then c.
                album.thumbnails.remove((int) index);
            }
        }
        changed(clickedPosition, album);
    }

    private void changed(int index, Album album) {
        // Only selectedCount and cover follow the list here, and an emptied album gets a null
        // cover.
        album.selectedCount = album.thumbnails.size();
        album.cover = album.thumbnails.isEmpty() ? null : album.thumbnails.get(0);
        AlbumListener view = view();
        if (view != null) {
            view.onAlbumChanged(index, album.name, album.dirPath);
        }
    }

    /**
     * The directory name is the album name; fields not set here stay as Album leaves them.
     */
    static Album newAlbum(File dir) {
        Album album = new Album();
        album.name = dir.getName();
        album.dirPath = dir.getAbsolutePath();
        album.thumbnails = new ArrayList<>();
        return album;
    }

    /** The vault's albums by name, each with its items newest first. */
    static List<Album> readAlbums(Context context) {
        // listFiles gives null when the root is missing or cannot be read, so a vault with no
        // albums yet yields an empty list.
        List<Album> albums = new ArrayList<>();
        File[] dirs = new File(albumRoot()).listFiles();
        if (dirs == null) {
            return albums;
        }
        for (File dir : dirs) {
            if (!dir.isDirectory()) {
                continue;
            }
            Album album = newAlbum(dir);
            File[] links = dir.listFiles();
            if (links != null) {
                // Each file name in an album directory is a record key. read yields null for a
                // missing or unreadable record, which fails the instanceof check, so that link
                // adds no item.
                for (File link : links) {
                    Object record = MediaStoreUtils.read(context, link.getName());
                    if (record instanceof ThumbnailItem) {
                        ThumbnailBean bean = ThumbnailMapper.Companion.fromItem((ThumbnailItem) record);
                        album.thumbnails.add(bean);
                    }
                }
            }
            Collections.sort(album.thumbnails, ModifiedTimeComparator.INSTANCE);
            album.selectedCount = album.thumbnails.size();
            album.count = album.thumbnails.size();
            album.cover = album.thumbnails.isEmpty() ? null : album.thumbnails.get(0);
            albums.add(album);
        }
        Collections.sort(albums, NameComparator.INSTANCE);
        return albums;
    }

    /**
     * A rejected name shows a toast, and since the dialog closes on OK, the user has to start the
     * flow again.
     */
    private void askName(Activity activity, int title, String name, final NameListener listener) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(name);
        input.selectAll();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // The text is trimmed first, so "  Trips " becomes "Trips". Empty names, names
                    // starting with a dot and names containing a separator are refused, which
                    // keeps every album a single directory right under albumRoot.
                    if (text.isEmpty() || text.startsWith(".") || text.contains(File.separator)) {
                        Toast.makeText(activity, R.string.album_name_error, Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onName(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    interface NameListener {
        void onName(String name);
    }

    /** Reads the albums in the background; a cancelled scan delivers nothing. */
    static final class LoadTask extends AsyncTask<Void, Void, List<Album>> {
        final AlbumHost host;

        LoadTask(AlbumHost host) {
            this.host = host;
        }

        @Override
        protected List<Album> doInBackground(Void... voids) {
            return readAlbums(BaseApplication.getAppContext());
        }

        @Override
        protected void onPostExecute(List<Album> albums) {
            // Runs on the main thread and refills folders in place, so the view receives the same
            // list object after every scan.
            host.folders.clear();
            host.folders.addAll(albums);
            AlbumListener view = host.view();
            if (view != null) {
                view.onFoldersLoaded(host.folders);
            }
        }
    }

    /** Headless fragment that asks for the permissions and runs the action once all are granted. */
    public static final class PermissionRequest extends Fragment {
        static final String TAG = "AlbumHost.PermissionRequest";
        Runnable action;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Removed whatever the outcome; commitAllowingStateLoss lets this run even after the
            // activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // action is a plain field, so a fragment the system recreated has none and runs
            // nothing.
            if (granted && action != null) {
                action.run();
            }
        }
    }
}
