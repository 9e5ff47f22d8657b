/*
 * Registers a saved video with the media store, reading duration, size and rotation from the file
 * itself, then hands the new content URI to an optional callback. If reading metadata or the
 * insert throws, or the insert yields no URI, it asks the system media scanner to index the file
 * instead, and MediaScanListener then broadcasts and calls back. The static block reads the app
 * context at class load.
 */
package album.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import app.base2.BaseApplication;
import app.util.FileUtils;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class MediaInserter {

	public static final MediaInserter INSTANCE = null;

	static {
		String tempPath = FileUtils.getDirPath(BaseApplication.getAppContext(), "MediaTemp", false);
	}

	/**
	 * Inserts a video row into the media store from the file's metadata and tells the callback, if
	 * any. Any failure, including a null result URI, falls back to a media scan.
	 */
	public static final void insertVideoRecord(Context context, File fileSaved, Location location,
											   OnVideoSavedListener callback) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(fileSaved, "fileSaved");
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			String duration, width, height, rotation;
			try {
				retriever.setDataSource(fileSaved.getAbsolutePath());
				// Any of them may come back null.
				duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			} finally {
				// In finally so the retriever is released even when setDataSource throws.
				retriever.release();
			}
			String localTitle = fileSaved.getName();
			if (localTitle != null) {
				// Strips the extension for the title: "clip.01.mp4" becomes "clip.01", while
				// ".mp4" keeps its whole name because the dot is at index 0.
				int index = localTitle.lastIndexOf(".");
				if (index > 0) {
					localTitle = localTitle.substring(0, index);
					Intrinsics.checkNotNullExpressionValue(localTitle, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
				}
			}

			long now = System.currentTimeMillis();
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", localTitle);
			contentValues.put("_display_name", fileSaved.getName());
			contentValues.put("datetaken", now);

			// date_modified is in seconds while datetaken stays in milliseconds: now = 5000123
			// gives 5000.
			contentValues.put("date_modified", now / 1000);
			contentValues.put("mime_type", "video/mp4");
			contentValues.put("_data", fileSaved.getAbsolutePath());
			// A 90 or 270 degree rotation swaps the stored dimensions to match what is shown:
			// width 1920, height 1080, rotation "90" gives resolution "1080x1920".
			if (Intrinsics.areEqual("90", rotation) || Intrinsics.areEqual("270", rotation)) {
				contentValues.put("resolution", height + "x" + width);

				// A missing width or height throws here, which sends the record to the media-scan
				// fallback.
				Intrinsics.checkNotNull(height);
				Intrinsics.checkNotNull(width);
				contentValues.put("width", height);
				contentValues.put("height", width);
			} else {
				contentValues.put("resolution", width + "x" + height);

				Intrinsics.checkNotNull(width);
				Intrinsics.checkNotNull(height);

				contentValues.put("width", width);
				contentValues.put("height", height);
			}
			contentValues.put("_size", fileSaved.length());
			contentValues.put("duration", duration);

			Uri newUri = context.getContentResolver().insert(Uri.parse("content://media/external/video/media"), contentValues);
			if (newUri == null) {
				// A null URI is turned into an exception so the same fallback path handles it.
				throw new RuntimeException();
			}
			if (callback != null) {
				// The direct insert always reports request code 0.
				callback.onVideoSaved(fileSaved.getAbsolutePath(), newUri, 0);
			}
		} catch (Throwable e) {
			// 直接插入失败时改用媒体扫描
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(fileSaved, "file");
			// Directories are not scanned. The scan reports as a video and then tells the callback.
			if (!fileSaved.isDirectory()) {
				String[] paths = new String[]{fileSaved.getAbsolutePath()};
				// Picture flag off and video flag on, so the scan sends only the new-video
				// broadcast.
				MediaScannerConnection.scanFile(context, paths, null,
						new MediaScanListener(false, context, true, callback, 0));
			}
		}

	}

	/**
	 * Receives the file's absolute path, its media URI and a request code.
	 */
	public interface OnVideoSavedListener {
		void onVideoSaved(String path, Uri uri, int requestCode);
	}



}
