/*
 * Each constant carries its own lower-case extensions with the leading dot. matches hands them to
 * endsWithAny, which FileTypeUtils also calls with its video list.
 */
package album.thumbnail;

import java.util.Locale;

/**
 * Image file formats by their file extensions.
 */
public enum ImageFormat {
    JPEG(".jpg", ".jpeg"),
    PNG(".png"),
    GIF(".gif"),
    WEBP(".webp");

    private final String[] extensions;

    ImageFormat(String... extensions) {
        this.extensions = extensions;
    }

    /** True when path ends with one of this format's extensions, in any case. */
    public boolean matches(String path) {
        return endsWithAny(path, extensions);
    }

    /** True when path ends with one of the given extensions, in any case. */
    static boolean endsWithAny(String path, String... extensions) {
        if (path == null) {
            return false;
        }
        // Lower-casing with Locale.ROOT gives the same result on every device locale. The
        // extensions must be lower-case for this to match; "PHOTO.JPEG" matches JPEG through
        // ".jpeg".
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
