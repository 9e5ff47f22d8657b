/*
 * Three path checks, each a thin delegate to an ImageFormat constant's case-insensitive extension
 * test, so a null path gives false.
 */
package album.thumbnail;

/**
 * Image subtypes of a media file, told by its path.
 */
public final class MediaFileUtils {

    public static boolean isGif(String path) {
        return ImageFormat.GIF.matches(path);
    }

    public static boolean isWebp(String path) {
        return ImageFormat.WEBP.matches(path);
    }

    public static boolean isPng(String path) {
        return ImageFormat.PNG.matches(path);
    }
}
