/*
 * Classifies media paths by name alone and never opens the file. Every extension test goes through
 * ImageFormat.endsWithAny, which ignores case and gives false for null.
 */
package album.thumbnail;

import java.io.File;
import java.util.Locale;

/**
 * File kinds told by a file's path: GIF, video, or a live (motion) photo.
 */
public final class FileTypeUtils {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov", ".m4v", ".ts"};

    public static boolean isGif(String path) {
        return ImageFormat.GIF.matches(path);
    }

    public static boolean isVideo(String path) {
        return ImageFormat.endsWithAny(path, VIDEO_EXTENSIONS);
    }

    /** A motion photo: a JPEG whose name the camera marks with MVIMG_ or MV_, or a .livp file. */
    public static boolean isLivePhoto(String path) {
        if (path == null) {
            return false;
        }
        // Only the file name is upper-cased for the prefix test, so "/photos/mvimg_01.jpg"
        // qualifies while "/MV_x/a.jpg" does not.
        String name = new File(path).getName().toUpperCase(Locale.ROOT);
        return name.endsWith(".LIVP")
                || (ImageFormat.JPEG.matches(path) && (name.startsWith("MVIMG_") || name.startsWith("MV_")));
    }
}
