/*
 * Saves and loads single objects with Java serialization, one file per key under records in the
 * internal files dir. write creates that directory as needed and replaces any earlier record. Both
 * methods print a failure and report it as false or null rather than throw.
 */
package album.thumbnail;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The vault's per-item records (a serialized ThumbnailItem), one file each in the app's files dir,
 * kept by key: the md5 of the item's original path, which is also the name of its link file.
 */
public final class MediaStoreUtils {

    private static File recordFile(Context context, String key) {
        // The key is used as the file name as it stands, so it must be a single name.
        return new File(new File(context.getFilesDir(), "records"), key);
    }

    /** Stores record under key; a null record removes the key's record. */
    public static boolean write(Context context, String key, Serializable record) {
        if (key == null) {
            return false;
        }
        File file = recordFile(context, key);
        if (record == null) {
            // Removing a record that does not exist counts as success.
            return !file.exists() || file.delete();
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(record);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The record kept under key, or null when there is none or it cannot be read. */
    public static Object read(Context context, String key) {
        if (key == null) {
            return null;
        }
        File file = recordFile(context, key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The object comes back as Object, so callers check its type, as AlbumHost does with
            // instanceof.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
