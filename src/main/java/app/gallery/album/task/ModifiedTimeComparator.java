/*
 * Orders thumbnails newest first by timeMillis, using one shared raw comparator instance.
 */
package app.gallery.album.task;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class ModifiedTimeComparator<T> implements Comparator {

    public static final ModifiedTimeComparator INSTANCE = new ModifiedTimeComparator();

    @Override
    public int compare(Object t1, Object t2) {
        ThumbnailBean arg1 = (ThumbnailBean) t2;
        Intrinsics.checkNotNullExpressionValue(arg1, "arg1");
        long arg1LastModified = arg1.timeMillis;
        ThumbnailBean arg0 = (ThumbnailBean) t1;
        Intrinsics.checkNotNullExpressionValue(arg0, "arg0");
        long arg0LastModified = arg0.timeMillis;
        // Compares the second item against the first, so larger times sort first: 200 against 100
        // gives -1, placing the 200 item ahead.
        return arg1LastModified < arg0LastModified ? -1 : arg1LastModified == arg0LastModified ? 0 : 1;
    }
}
