/*
 * Helpers over the device image store and album lists. They cover file checks for undecodable
 * images and non-video files, and a MediaStore image query that returns ThumbnailBeans newest
 * first. They also merge two lists already ordered newest first and quicksort albums in place by
 * cover time. The merges and the sort all order by timeMillis descending, matching the datetaken
 * DESC order of queryThumbnails. Screen size is read once when the class is first loaded.
 */
package album.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import app.model.Album;
import app.AppContext;
import app.util.DisplayUtil;
import app.util.FileUtils;
import app.base2.BaseApplication;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public class ThumbnailUtils {
    /**
     * Screen size in pixels, read from the display metrics in the static initializer.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static final String className;

    static {
        screenWidth = DisplayUtil.getDisplayMetrics(AppContext.getContext()).widthPixels;
        screenHeight = DisplayUtil.getDisplayMetrics(AppContext.getContext()).heightPixels;
        className = ThumbnailUtils.class.getSimpleName();
        BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.thumbnail_width);
        BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.thumbnail_height);
        Runtime.getRuntime().maxMemory();
    }

    /**
     * 是否为无效的图片
     */
    public static boolean isInvalidImage(String path) {

        // A missing file counts as invalid. Otherwise only the bounds are decoded, not the pixels,
        // and outWidth stays -1 when BitmapFactory cannot read the file.
        if (!FileUtils.exists(path)) {
            return true;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return options.outWidth == -1;
        }
    }

    /**
     * 是否非视频文件
     */
    public static boolean isNotVideo(String path) {

        if (!FileUtils.exists(path)) {
            return true;
        } else {
            // The MIME type is guessed from the file name through URLConnection's map, not from
            // the content. Only mp4, 3gpp and 3gpp2 count as video, and a missing file counts as
            // not video.
            final String mimeType = URLConnection.getFileNameMap().getContentTypeFor(path);
            return !("video/mp4".equalsIgnoreCase(mimeType) || "video/3gpp".equalsIgnoreCase(mimeType)
                    || "video/3gpp2".equalsIgnoreCase(mimeType));
        }
    }

    /**
     * 合并两个已排序的专辑文件夹集合成一个新的已排序集合,合并时集合不会被修改
     */
    public static ArrayList<Album> mergeSortedAlbums(ArrayList<Album> source, ArrayList<Album> dist) {
        // source may be null and is treated as empty, but dist must not be null. When either side
        // is empty, the other list itself is returned rather than a copy.
        int sourceLength = source == null ? 0 : source.size();
        int distLength = dist.size();
        ArrayList<Album> result = new ArrayList<>(sourceLength + distLength);
        if (sourceLength == 0) {
            return dist;
        } else if (distLength == 0) {
            return source;
        }

        // Takes from dist while its head is at least as new as source's, so ties go to dist first.
        // For example, source times [5,2] and dist [4,2] give 5, 4, then dist's 2, then source's
        // 2.
        for (int k = 0, i = 0, j = 0, size = sourceLength + distLength; k < size; k++) {
            if (i == sourceLength || (j != distLength && source.get(i).cover.timeMillis <= dist.get(j).cover.timeMillis)) {
                result.add(dist.get(j++));
            } else {
                result.add(source.get(i++));
            }
        }
        return result;
    }

    /**
     * 合并两个已排序的缩略图集合成一个新的已排序集合,合并时集合不会被修改
     */
    public static ArrayList<ThumbnailBean> mergeSortedThumbnails(ArrayList<ThumbnailBean> source, ArrayList<ThumbnailBean> dist) {
        // Works like mergeSortedAlbums but compares the beans' own timeMillis, and here both lists
        // must be non-null.
        int sourceLength = source.size();
        int distLength = dist.size();
        ArrayList<ThumbnailBean> result = new ArrayList<>(sourceLength + distLength);
        if (sourceLength == 0) {
            return dist;
        } else if (distLength == 0) {
            return source;
        }

        for (int k = 0, i = 0, j = 0, size = sourceLength + distLength; k < size; k++) {
            if (i == sourceLength || (j != distLength && source.get(i).timeMillis <= dist.get(j).timeMillis)) {
                result.add(dist.get(j++));
            } else {
                result.add(source.get(i++));
            }
        }
        return result;
    }

    /**
     * 查询指定目录里面的缩略图，为空使用所有缩略图
     */
    public static ArrayList<ThumbnailBean> queryThumbnails(Context context, String targetDir) {
        ArrayList<ThumbnailBean> list = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            list = new ArrayList<ThumbnailBean>();
            //查询_id,_data,datetaken,orientation 4个字段
            String  selection="_data like ? ";
            // The LIKE pattern is the directory, then a separator, then %, so images in
            // subdirectories of targetDir also match.
            String[]  selectionArgs={targetDir+ File.separator+"%"};
            String  sortOrder="datetaken DESC, _id ASC";
            String[] projection=new String[]{"_id", "_data", "datetaken", "orientation"};

            if (TextUtils.isEmpty(targetDir)) {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            } else {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            }

            // A null cursor throws here and is caught, which returns the empty list. The list is
            // null only when a failure comes before it is created, such as with a null context.
            if (cursor.moveToFirst()) {
                int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                ThumbnailBean picInfo;
                do {
                    picInfo = new ThumbnailBean();
                    picInfo.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getInt(idIndex));
                    picInfo.originPath = cursor.getString(pathIndex);
                    picInfo.timeMillis = cursor.getLong(dateIndex);
                    // GIFs are dropped entirely. Other files get mediaType 3, 2 or 0 from
                    // FileTypeUtils, the same codes AlbumQuery uses.
                    if (!FileTypeUtils.isGif(picInfo.originPath)) {
                        if (FileTypeUtils.isVideo(picInfo.originPath)) {
                            picInfo.mediaType = 3;
                        } else if (FileTypeUtils.isLivePhoto(picInfo.originPath)) {
                            picInfo.mediaType = 2;
                        } else {
                            picInfo.mediaType = 0;
                        }
                        list.add(picInfo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 快速排序集合元素
     */
    public static void quickSort(ArrayList<Album> array, int left, int right) {
        // Sorts array[left..right] inclusive in place by cover.timeMillis descending. The first
        // element is the pivot, and the hole it leaves is filled from alternate ends. For example,
        // with times [3,7,5], 5 moves into slot 0, the left scan stops at index 2 and pivot 3
        // lands there, giving [5,7,3]. Sorting [5,7] then yields [7,5,3].
        if (left < right) {
            int i = left;
            int j = right;
            Album x = array.get(i);

            while (i < j) {
                //从右往左找
                while (i < j && array.get(j).cover.timeMillis <= x.cover.timeMillis) {
                    j--;
                }
                if (i < j) {
                    array.set(i, array.get(j));
                }

                //从左往右找
                while (i < j && array.get(i).cover.timeMillis >= x.cover.timeMillis) {
                    i++;
                }
                if (i < j) {
                    array.set(j, array.get(i));
                }
            }

            // Here i equals j, the pivot's final slot. Everything to its left is newer or equal,
            // and everything to its right is older or equal.
            array.set(i, x);

            quickSort(array, left, i - 1);
            quickSort(array, i + 1, right);
        }
    }
}
