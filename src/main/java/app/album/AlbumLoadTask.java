/*
 * Loads the photo picker's album list off the main thread and hands it to PickActivity.
 * doInBackground asks AlbumQuery for image and video albums and folds each video album into the
 * image album of the same directory. It merges and sorts the result, puts a catch-all album first,
 * and queries MediaStore for each album's image and video thumbnails. Albums left without
 * thumbnails are dropped, and a detached copy of the rest goes into AlbumHolder.albums.
 * onPostExecute then replaces the activity's album list, selects the first album and points the
 * activity's selected entries at the newly loaded beans by file path.
 */
package app.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.ui.PickActivity;

import album.thumbnail.AlbumQuery;
import album.thumbnail.MediaFileUtils;
import android.os.AsyncTask;
import album.thumbnail.ThumbnailUtils;
import app.base.AlbumHolder;
import app.collection.CollectionExt;
import app.model.Album;
import app.trace.log.Tracer;
import app.util.DebugUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Raw AsyncTask: params and result are plain Object, so doInBackground returns an ArrayList of
 * Album that onPostExecute casts back.
 */
public final class AlbumLoadTask extends AsyncTask {
    /**
     * Supplies the context for the MediaStore queries on the worker thread, and receives the lists
     * and adapter refresh on the UI thread.
     */
    public final PickActivity activity;

    @Override
    public Object doInBackground(Object[] params) {
        Intrinsics.checkNotNullParameter(params, "params");
        int screenWidth = ThumbnailUtils.screenWidth;
        AlbumQuery albumQuery = AlbumQuery.instance;
        ArrayList<Album> imageAlbums = (ArrayList) albumQuery.queryAlbums("TYPE_IMAGE", true);
        ArrayList<Album> videoAlbums = (ArrayList) albumQuery.queryAlbums("TYPE_VIDEO", false);
        // directory of each image album's cover -> position in imageAlbums
        HashMap<String, Integer> dirIndexMap = new HashMap<>();
        for (int i = 0; i < imageAlbums.size(); i++) {
            String coverPath = imageAlbums.get(i).cover.originPath;
            // The key is the cover path with its last segment cut off, e.g. "/sdcard/DCIM/a.jpg"
            // gives "/sdcard/DCIM". A cover path without a separator makes substring(0, -1) throw.
            // If two image albums share a directory, the later index wins.
            dirIndexMap.put(coverPath.substring(0, coverPath.lastIndexOf(File.separator)), i);
        }
        int videoAlbumCount = videoAlbums.size();
        Set<String> imageDirs = dirIndexMap.keySet();
        ArrayList<Album> mergedAlbums = new ArrayList<>();
        // fold video albums into the image album of the same directory
        int index = 0;
        // The index advances only when nothing is removed, because remove(index) shifts the next
        // album into the same slot. E.g. videos [x, y] with an image album in x: x is folded and
        // removed, y moves to index 0, and the loop checks it next with the count now 1.
        while (index < videoAlbumCount) {
            Album videoAlbum = videoAlbums.get(index);
            ThumbnailBean videoCover = videoAlbum.cover;
            String dirPath = videoAlbum.dirPath;
            if (imageDirs.contains(dirPath)) {
                Album imageAlbum = imageAlbums.get(dirIndexMap.get(dirPath));
                ThumbnailBean imageCover = imageAlbum.cover;
                // A newer video cover replaces the image cover, which can change the album's sort
                // position, so the album is set aside in mergedAlbums. Its count grows whether or
                // not the cover changed.
                if (videoCover.timeMillis > imageCover.timeMillis) {
                    imageAlbum.cover = videoCover;
                    mergedAlbums.add(imageAlbum);
                }
                imageAlbum.count += videoAlbum.count;
                // A folded video album is removed so it does not appear a second time when the
                // lists are merged below.
                videoAlbums.remove(index);
                videoAlbumCount--;
                continue;
            }
            index++;
        }
        // Albums whose cover changed are pulled out, sorted among themselves with quickSort and
        // merged back, while untouched image albums keep their existing order.
        if (mergedAlbums.size() != 0) {
            imageAlbums.removeAll(mergedAlbums);
            ThumbnailUtils.quickSort(mergedAlbums, 0, mergedAlbums.size() - 1);
            imageAlbums = ThumbnailUtils.mergeSortedAlbums(imageAlbums, mergedAlbums);
        }
        // Video albums that matched no image directory join here, and the next line re-sorts the
        // whole list with NameComparator.
        ArrayList<Album> albums = ThumbnailUtils.mergeSortedAlbums(imageAlbums, videoAlbums);
        CollectionExt.sortWith(albums, NameComparator.INSTANCE);
        // album holding every image and video comes first
        Album allAlbum = new Album();
        // A null bucketId and null dirPath send this album into the branch below that queries with
        // no selection, so it collects every image and video row on external storage.
        allAlbum.dirPath = null;
        allAlbum.bucketId = null;
        allAlbum.name = "\u5168\u90e8";
        albums.add(0, allAlbum);
        int albumCount = albums.size();
        for (int i = 0; i < albumCount; i++) {
            Album album = albums.get(i);
            String bucketId = album.bucketId;
            ArrayList<ThumbnailBean> thumbnails;
            // Albums without a bucketId are filled by path prefix, and the rest by MediaStore
            // bucket_id.
            if (bucketId == null) {
                Context context = activity;
                String dirPath = album.dirPath;
                ContentResolver contentResolver = context.getContentResolver();
                ArrayList<ThumbnailBean> images = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // A null or empty dirPath selects all rows. Otherwise LIKE with dirPath +
                    // separator + "%" matches files in dirPath and in any subdirectory, e.g.
                    // "/sdcard/DCIM" also matches "/sdcard/DCIM/Camera/b.jpg". LIKE also reads any
                    // '_' or '%' inside dirPath as a wildcard.
                    if (TextUtils.isEmpty(dirPath)) {
                        cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{"_id", "_data", "datetaken", "orientation"}, null, null,
                                "datetaken DESC, _id ASC");
                    } else {
                        cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{"_id", "_data", "datetaken", "orientation"}, "_data like ? ",
                                new String[]{dirPath + File.separator + "%"}, "datetaken DESC, _id ASC");
                    }
                    // If moveToFirst returns false there are no rows, and images stays empty.
                    if (cursor != null && cursor.moveToFirst()) {
                        int idColumn = cursor.getColumnIndex("_id");
                        int dataColumn = cursor.getColumnIndex("_data");
                        int dateColumn = cursor.getColumnIndex("datetaken");
                        cursor.getColumnIndex("orientation");
                        do {
                            ThumbnailBean bean = new ThumbnailBean();
                            bean.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    cursor.getInt(idColumn));
                            String path = cursor.getString(dataColumn);
                            // Rows whose path fails isInvalidImage are skipped, even though a URI
                            // was already built for them.
                            if (!ThumbnailUtils.isInvalidImage(path)) {
                                bean.originPath = path;
                                bean.timeMillis = cursor.getLong(dateColumn);
                                // mediaType codes used throughout this task: 0 other image, 1 GIF,
                                // 2 PNG, 3 WebP, 4 video. GIF is tested first, then WebP, then
                                // PNG.
                                if (MediaFileUtils.isGif(bean.originPath)) {
                                    bean.mediaType = 1;
                                } else if (MediaFileUtils.isWebp(bean.originPath)) {
                                    bean.mediaType = 3;
                                } else if (MediaFileUtils.isPng(bean.originPath)) {
                                    bean.mediaType = 2;
                                } else {
                                    bean.mediaType = 0;
                                }
                                images.add(bean);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failing query or row read is only printed. Beans collected before the
                    // failure are kept, and finally still closes the cursor.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ContentResolver videoResolver = context.getContentResolver();
                ArrayList<ThumbnailBean> videos = new ArrayList<>();
                Cursor videoCursor = null;
                try {
                    videoCursor = TextUtils.isEmpty(dirPath)
                            ? videoResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id", "_data", "datetaken", "duration"}, null, null,
                            "datetaken DESC, _id ASC")
                            : videoResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id", "_data", "datetaken", "duration"}, "_data like ? ",
                            new String[]{dirPath + File.separator + "%"}, "datetaken DESC, _id ASC");
                    if (videoCursor != null && videoCursor.moveToFirst()) {
                        int idColumn = videoCursor.getColumnIndex("_id");
                        int dataColumn = videoCursor.getColumnIndex("_data");
                        int dateColumn = videoCursor.getColumnIndex("datetaken");
                        int durationColumn = videoCursor.getColumnIndex("duration");
                        do {
                            ThumbnailBean bean = new ThumbnailBean();
                            bean.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    videoCursor.getInt(idColumn));
                            String path = videoCursor.getString(dataColumn);
                            if (!ThumbnailUtils.isNotVideo(path)) {
                                bean.originPath = path;
                                bean.timeMillis = videoCursor.getLong(dateColumn);
                                bean.mediaType = 4;
                                long duration = videoCursor.getLong(durationColumn);
                                // Videos with zero or negative duration are dropped.
                                if (duration > 0L) {
                                    bean.duration = duration;
                                    videos.add(bean);
                                }
                            }
                        } while (videoCursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (videoCursor != null) {
                        videoCursor.close();
                    }
                }
                // Both lists arrive ordered by datetaken DESC, _id ASC from their queries before
                // they are merged into one thumbnail list.
                thumbnails = ThumbnailUtils.mergeSortedThumbnails(images, videos);
            } else {
                Context context = activity;
                ArrayList<ThumbnailBean> images = new ArrayList<>();
                // An empty bucketId skips both queries and leaves the album with no thumbnails, so
                // it is removed after this loop.
                if (!TextUtils.isEmpty(bucketId)) {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{"_id", "_data", "datetaken", "orientation"}, "bucket_id = ? ",
                                new String[]{bucketId}, "datetaken DESC, _id ASC");
                        if (cursor != null && cursor.moveToFirst()) {
                            int idColumn = cursor.getColumnIndex("_id");
                            int dataColumn = cursor.getColumnIndex("_data");
                            int dateColumn = cursor.getColumnIndex("datetaken");
                            cursor.getColumnIndex("orientation");
                            do {
                                ThumbnailBean bean = new ThumbnailBean();
                                bean.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        cursor.getInt(idColumn));
                                String path = cursor.getString(dataColumn);
                                if (!ThumbnailUtils.isInvalidImage(path)) {
                                    bean.originPath = path;
                                    bean.timeMillis = cursor.getLong(dateColumn);
                                    if (MediaFileUtils.isGif(bean.originPath)) {
                                        bean.mediaType = 1;
                                    } else if (MediaFileUtils.isWebp(bean.originPath)) {
                                        bean.mediaType = 3;
                                    } else if (MediaFileUtils.isPng(bean.originPath)) {
                                        bean.mediaType = 2;
                                    } else {
                                        bean.mediaType = 0;
                                    }
                                    images.add(bean);
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Throwable e) {
                        // This branch catches Throwable, so errors as well as exceptions are
                        // printed and swallowed, and the partial list is kept.
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                ArrayList<ThumbnailBean> videos = new ArrayList<>();
                if (!TextUtils.isEmpty(bucketId)) {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver()
                                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[]{"_id", "_data", "datetaken", "duration"}, "bucket_id = ? ",
                                new String[]{bucketId}, "datetaken DESC, _id ASC");
                        if (cursor != null && cursor.moveToFirst()) {
                            int idColumn = cursor.getColumnIndex("_id");
                            int dataColumn = cursor.getColumnIndex("_data");
                            int dateColumn = cursor.getColumnIndex("datetaken");
                            int durationColumn = cursor.getColumnIndex("duration");
                            do {
                                ThumbnailBean bean = new ThumbnailBean();
                                bean.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        cursor.getInt(idColumn));
                                String path = cursor.getString(dataColumn);
                                // A rejected video path is logged at level 2 through the tracer's
                                // file logger, but only in a debuggable build and only when that
                                // logger exists.
                                if (ThumbnailUtils.isNotVideo(path)) {
                                    String tag = ThumbnailUtils.className;
                                    String message = "error video path = " + path;
                                    if (DebugUtil.isDebuggable()) {
                                        Tracer.DefaultTracer tracer = (Tracer.DefaultTracer) Tracer.getInstance();
                                        if (tracer.fileLogger != null) {
                                            tracer.fileLogger.log(2, tag, message, null);
                                        }
                                    }
                                } else {
                                    bean.originPath = path;
                                    // timeMillis and mediaType are set only on kept videos, those
                                    // with duration > 0.
                                    long duration = cursor.getLong(durationColumn);
                                    if (duration > 0L) {
                                        bean.duration = duration;
                                        bean.timeMillis = cursor.getLong(dateColumn);
                                        bean.mediaType = 4;
                                        videos.add(bean);
                                    }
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
                }
                thumbnails = ThumbnailUtils.mergeSortedThumbnails(images, videos);
            }
            album.thumbnails = thumbnails;
            // Split the merged list by mediaType. A code outside 0 to 4 stays in thumbnails but
            // lands in neither sublist.
            ArrayList<ThumbnailBean> imageList = new ArrayList<>();
            ArrayList<ThumbnailBean> videoList = new ArrayList<>();
            int thumbnailCount = thumbnails.size();
            for (int j = 0; j < thumbnailCount; j++) {
                ThumbnailBean bean = thumbnails.get(j);
                int type = bean.mediaType;
                if (type == 0 || type == 1 || type == 2 || type == 3) {
                    imageList.add(bean);
                } else if (type == 4) {
                    videoList.add(bean);
                }
            }
            // Only an album without a cover, such as the catch-all album, takes the first merged
            // thumbnail. Covers from AlbumQuery or from the video fold are kept.
            if (album.cover == null && thumbnails.size() > 0) {
                album.cover = thumbnails.get(0);
            }
            album.images = imageList;
            album.videos = videoList;
            // imageCount and videoCount come from what the queries returned, while count keeps the
            // AlbumQuery value plus any folded video counts.
            album.imageCount = imageList.size();
            album.videoCount = videoList.size();
            albums.set(i, album);
        }
        Iterator<Album> iterator = albums.iterator();
        // Removing through the iterator avoids skipping entries. Only empty lists are removed, so
        // the catch-all album also disappears when the device has no media.
        while (iterator.hasNext()) {
            ArrayList<ThumbnailBean> albumThumbnails = iterator.next().thumbnails;
            if (albumThumbnails != null && albumThumbnails.isEmpty()) {
                iterator.remove();
            }
        }
        // keep an independent copy of every album in the shared holder
        // The holder is cleared and refilled on every load. The new thumbnail beans mean that
        // selection changes in the activity do not reach these copies.
        AlbumHolder.albums.clear();
        for (Album source : albums) {
            Album copy = new Album();
            copy.name = source.name;
            copy.bucketId = source.bucketId;
            copy.dirPath = source.dirPath;
            copy.count = source.count;
            // cover is shared by reference with the returned album, unlike the thumbnail beans,
            // which are rebuilt below.
            copy.cover = source.cover;
            copy.checked = source.checked;
            copy.videoCount = source.videoCount;
            copy.imageCount = source.imageCount;
            ArrayList<ThumbnailBean> copyThumbnails = new ArrayList<>();
            ArrayList<ThumbnailBean> copyImages = new ArrayList<>();
            ArrayList<ThumbnailBean> copyVideos = new ArrayList<>();
            for (ThumbnailBean thumbnail : source.thumbnails) {
                ThumbnailBean copyBean = new ThumbnailBean();
                copyBean.selected = false;
                copyBean.originPath = thumbnail.originPath;
                copyBean.uri = thumbnail.uri;
                copyBean.mediaType = thumbnail.mediaType;
                copyBean.timeMillis = thumbnail.timeMillis;
                copyBean.duration = thumbnail.duration;
                copyBean.fileSize = thumbnail.fileSize;
                copyBean.position = thumbnail.position;
                copyBean.fileName = thumbnail.fileName;
                // The selected flag is copied as it stands at load time.
                copyBean.selected = thumbnail.selected;
                copyThumbnails.add(copyBean);
                int type = copyBean.mediaType;
                if (type == 0 || type == 1 || type == 2 || type == 3) {
                    copyImages.add(copyBean);
                    continue;
                }
                if (type == 4) {
                    copyVideos.add(copyBean);
                }
            }
            copy.thumbnails = copyThumbnails;
            copy.images = copyImages;
            copy.videos = copyVideos;
            AlbumHolder.albums.add(copy);
        }
        // The original albums, not the holder copies, go to onPostExecute.
        return albums;
    }

    @Override
    public void onPostExecute(Object output) {
        // Runs on the UI thread. A null or empty result leaves the activity's lists and adapter
        // untouched.
        ArrayList result = (ArrayList) output;
        if (result == null || result.size() == 0) {
            return;
        }
        activity.mAlbumList.clear();
        activity.mAlbumList.addAll(result);
        RecyclerView.Adapter albumAdapter = activity.mAlbumAdapter;
        // A null adapter throws Kotlin's UninitializedPropertyAccessException instead of skipping
        // the refresh.
        if (albumAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAlbumAdapter");
            throw null;
        }
        albumAdapter.notifyDataSetChanged();
        Object firstAlbum = result.get(0);
        Intrinsics.checkNotNullExpressionValue(firstAlbum, "result[0]");
        // After the removal pass, the first album is the catch-all album whenever it kept any
        // thumbnails.
        activity.selectAlbum((Album) firstAlbum);
        activity.updateSelectState(null);
        // swap stale selected entries for the freshly loaded beans with the same path
        int selectedCount = activity.mSelectedList.size();
        // Each selected entry is matched against mThumbnailList as it stands after selectAlbum and
        // updateSelectState. The first bean with an equal originPath (compared null-safely) wins.
        // An entry with no match stays as it was.
        for (int i = 0; i < selectedCount; i++) {
            ThumbnailBean thumbnailBean = activity.mSelectedList.get(i);
            int loadedCount = activity.mThumbnailList.size();
            for (int j = 0; j < loadedCount; j++) {
                ThumbnailBean thumbnailBean2 = activity.mThumbnailList.get(j);
                if (Intrinsics.areEqual(thumbnailBean.originPath, thumbnailBean2.originPath)) {
                    // Removing and then inserting at i swaps the entry without shifting the
                    // others, so selectedCount remains a valid bound for the outer loop.
                    activity.mSelectedList.remove(i);
                    activity.mSelectedList.add(i, thumbnailBean2);
                    break;
                }
            }
        }
    }

    /**
     * Holds a strong reference to the activity for the task's lifetime.
     */
    public AlbumLoadTask(PickActivity activity) {
        super();
        this.activity = activity;
    }
}
