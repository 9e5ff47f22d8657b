/*
 * Builds the list of photo or video albums from the device MediaStore. queryAlbums runs one query
 * over the external Files collection and walks the cursor twice. The first pass counts rows per
 * bucket. The second pass turns the first row of each bucket into an Album whose ThumbnailBean
 * cover carries a content URI from getItemUri. Image albums outside pick mode instead take their
 * cover and visible count from ThumbnailUtils.queryThumbnails. The query constants are set once in
 * the static initializer and shared by every call.
 */
package album.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.model.Album;
import app.base2.BaseApplication;
import kotlin.jvm.internal.Intrinsics;
import app.util.LogUtils;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class AlbumQuery {
    public static final AlbumQuery instance = new AlbumQuery();
    public static final Uri externalFilesUri = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = new String[]{"_id", "bucket_id", "bucket_display_name", "datetaken", "_data", "mime_type"};
    public static final String selection;
    public static final String[] imageMediaTypeArgs;
    public static final String[] videoMediaTypeArgs;
    public static final String sortOrder;


    /**
     * Any type other than "TYPE_IMAGE" queries videos. On any exception the stack trace is printed
     * and the albums built so far are returned. The cursor is closed in every case.
     */
    public final List<Album> queryAlbums(String type, boolean pick) {
        Intrinsics.checkNotNullParameter(type, "type");
        ArrayList albums = new ArrayList();
        Cursor cursor = null;

        try {
            ContentResolver resolver = BaseApplication.getAppContext().getContentResolver();
            String[] typeArgs = Intrinsics.areEqual(type, "TYPE_IMAGE") ? imageMediaTypeArgs : videoMediaTypeArgs;
            cursor = resolver.query(externalFilesUri, PROJECTION, selection, typeArgs, sortOrder);
            // Maps bucket_id to its row count; for example, three rows in bucket 17 leave 17 → 3.
            // The second pass reads this count without a fallback, so every bucket it meets must
            // already be here.
            HashMap countMap = new HashMap();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                    Long oldCount = (Long)countMap.get(bucketId);
                    Long newCount = oldCount == null ? 1L : oldCount + 1L;
                    countMap.put(bucketId, newCount);
                }
            }

            // moveToFirst is needed because the counting loop left the cursor past the last row.
            if (cursor != null && cursor.moveToFirst()) {
                HashSet bucketIds;
                for(bucketIds = new HashSet(); true; ) {
                    long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                    LogUtils.log(this, "bucketId = " + bucketId);
                    // Rows arrive sorted by datetaken DESC, so the first row seen for a bucket is
                    // its newest. The albums therefore come out ordered by each bucket's newest
                    // item, newest first.
                    if (!bucketIds.contains(bucketId)) {
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        LogUtils.log(this, "id = " + id);
                        String displayName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        LogUtils.log(this, "displayName = " + displayName);
                        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                        LogUtils.log(this, "mimeType = " + mimeType);
                        Uri uri = this.getItemUri(cursor);
                        LogUtils.log(this, "uri = " + uri);
                        Object countValue = countMap.get(bucketId);
                        Intrinsics.checkNotNull(countValue);
                        Intrinsics.checkNotNullExpressionValue(countValue, "countMap[bucketId]!!");
                        long count = ((Number)countValue).longValue();
                        LogUtils.log(this, "count = " + count);
                        long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                        LogUtils.log(this, "date = " + dateTaken);
                        String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                        Intrinsics.checkNotNullExpressionValue(filePath, "filePath");
                        // The directory is everything before the last separator; for example,
                        // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. A path without a
                        // separator makes substring throw, which ends the walk through the catch.
                        String dirPath = filePath.substring(0, filePath.lastIndexOf(File.separatorChar));
                        Intrinsics.checkNotNullExpressionValue(dirPath, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        String pathMessage = "path = " + dirPath;
                        LogUtils.log(this, pathMessage);
                        Album album = new Album();
                        // Both counts start as the MediaStore row count. For image albums outside
                        // pick mode, selectedCount is replaced below by the number of thumbnails
                        // found.
                        album.selectedCount = (int)count;
                        album.count = (int)count;
                        ThumbnailBean bean = new ThumbnailBean();
                        bean.timeMillis = dateTaken;
                        bean.originPath = filePath;
                        bean.uri = uri;
                        if (displayName != null) {
                            album.dirPath = dirPath;
                            album.name = displayName;
                        } else {
                            album.setDir(dirPath);
                        }

                        String bucketIdText = String.valueOf(bucketId);
                        // coverPath and bucketId both hold the bucket id as text; for example, 17
                        // becomes "17".
                        album.coverPath = bucketIdText;
                        album.bucketId = bucketIdText;
                        // Every row of a video album gets mediaType 4. For images, FileTypeUtils
                        // checks the path in this order: GIF gives 1, video gives 3, live photo
                        // gives 2, anything else gives 0.
                        if (!Intrinsics.areEqual(type, "TYPE_IMAGE")) {
                            bean.mediaType = 4;
                        } else {
                            byte mediaType;
                            if (FileTypeUtils.isGif(bean.originPath)) {
                                mediaType = 1;
                            } else if (FileTypeUtils.isVideo(bean.originPath)) {
                                mediaType = 3;
                            } else if (FileTypeUtils.isLivePhoto(bean.originPath)) {
                                mediaType = 2;
                            } else {
                                mediaType = 0;
                            }

                            bean.mediaType = mediaType;
                        }

                        // 视频相册或选择模式直接用当前记录作封面；图片相册需目录下至少有一张缩略图
                        if (pick || !Intrinsics.areEqual(type, "TYPE_IMAGE")) {
                            album.cover = bean;
                            albums.add(album);
                        } else {
                            // The first thumbnail is the newest file under dirPath. selectedCount
                            // becomes the number returned, which leaves out GIFs.
                            ArrayList<ThumbnailBean> thumbnails = ThumbnailUtils.queryThumbnails(BaseApplication.getAppContext(), dirPath);
                            if (thumbnails != null && thumbnails.size() > 0) {
                                album.cover = thumbnails.get(0);
                                album.selectedCount = thumbnails.size();
                                albums.add(album);
                            }
                        }

                        // The bucket is marked even when it was skipped for having no thumbnails,
                        // so its older rows never retry it.
                        bucketIds.add(bucketId);
                        String separatorLine = "-----------------------------------------\n\n";
                        LogUtils.log(this, separatorLine);
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return albums;
    }

    /**
     * Picks the collection from the MIME prefix and appends the row's _id. For example,
     * "video/mp4" with _id 42 gives the Video external URI ending in /42. A null or other MIME
     * type falls back to the Files collection. The cursor must already be on a row.
     */
    public final Uri getItemUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        Uri contentUri;
        String description;
        if (mimeType != null ? mimeType.startsWith("image") : false) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            description = "MediaStore.Images.Media.EXTERNAL_CONTENT_URI";
        } else if (mimeType != null ? mimeType.startsWith("video") : false) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            description = "MediaStore.Video.Media.EXTERNAL_CONTENT_URI";
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
            description = "MediaStore.Files.getContentUri(\"external\")";
        }

        Intrinsics.checkNotNullExpressionValue(contentUri, description);
        Uri itemUri = ContentUris.withAppendedId(contentUri, id);
        Intrinsics.checkNotNullExpressionValue(itemUri, "ContentUris.withAppendedId(contentUri, id)");
        return itemUri;
    }


    static{
        // 1 and 3 are MediaStore's media_type codes for images and videos. Rows of size zero are
        // excluded.
        selection = "media_type=? AND _size>0";
        imageMediaTypeArgs = new String[]{String.valueOf(1)};
        videoMediaTypeArgs = new String[]{String.valueOf(3)};
        sortOrder = "datetaken" + " DESC";
    }
}
