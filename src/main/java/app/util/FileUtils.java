/*
 * Small file helpers: app-private folders, a null-tolerant existence check and recursive deletion.
 */
package app.util;

import android.content.Context;

import java.io.File;

public final class FileUtils {

    /**
     * A directory of the app's own, created when missing: under its cache directory when inCache is
     * true, else under its files directory. Returns the path with a trailing separator.
     */
    public static String getDirPath(Context context, String name, boolean inCache) {
        File dir = new File(inCache ? context.getCacheDir() : context.getFilesDir(), name);
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly to the returned path.
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file or a directory with all it holds; with onlyChildren the directory itself
     * stays. Bit 2 of defaults means onlyChildren was not given (false).
     */
    public static boolean delete(File file, boolean onlyChildren, int defaults) {
        // Example: delete(dir, true, 2) ends with onlyChildren false, so dir is removed as well.
        if ((defaults & 2) != 0) {
            onlyChildren = false;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so only the file itself is deleted; children are
        // always removed in full.
        if (children != null) {
            for (File child : children) {
                delete(child, false, 0);
            }
        }
        // With onlyChildren the result is true whatever the children's deletes returned. Otherwise
        // it is file.delete(), which fails for a directory that still holds a child.
        return onlyChildren || file.delete();
    }
}
