/*
 * Carries the paths of one vault item between the album screens and the restore task, which takes
 * a list of them. Its derived paths share one key, the md5 of originalPath, so the original path
 * is enough to find the encoded copy, the decoded copy and the link file. isPrivate fills
 * originalPath, encodePath and tempPath from a vault file, while GalleryActivity.exportSelected
 * sets the fields directly.
 */
package app.lock.listener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import album.thumbnail.Md5Utils;

/**
 * One file on its way into or out of the vault. Encoded and decoded copies are named by the md5
 * of originalPath: encodeDir/md5 and tempDir/md5, and the link file in the album (linkDir) too.
 */
public class MediaItem {
    /** Where the file was, and where a restore puts it back. */
    public String originalPath;
    /** The item's link file in its album directory. */
    public String path;
    public String encodePath;
    public String tempPath;
    /** The album directory that holds the link file. */
    public String linkDir;

    /**
     * True when path is an encoded vault file; the item then takes its original path from the
     * file's header, encodePath = path and tempPath = tempDir/md5, where decoding writes.
     */
    public boolean isPrivate(String path) {
        // A missing path or a directory is not a vault file, so nothing is read and every field
        // keeps its value.
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            originalPath = AppPaths.readHeader(in);
        } catch (IOException e) {
            // A read failure returns before encodePath and tempPath are touched, and originalPath
            // keeps its old value because the assignment never completed.
            return false;
        }
        encodePath = path;
        tempPath = new File(AppPaths.tempDir, Md5Utils.md5(originalPath)).getPath();
        return true;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEncodePath(String encodePath) {
        this.encodePath = encodePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
