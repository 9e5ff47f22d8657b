/*
 * Finishes a media scan: announces the new picture or video with system broadcasts, stamps the
 * indexed row's date taken with the current time, then passes path and URI to the optional
 * callback. When both flags are set, only the picture broadcasts go out.
 */
package album.thumbnail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final boolean isPicture;
    public final Context context;
    public final boolean isVideo;
    public final MediaInserter.OnVideoSavedListener callback;
    public final int requestCode;

    public MediaScanListener(boolean isPicture, Context context, boolean isVideo,
                             MediaInserter.OnVideoSavedListener callback, int requestCode) {
        super();
        this.isPicture = isPicture;
        this.context = context;
        this.isVideo = isVideo;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (this.isPicture) {
            this.context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
            this.context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
        } else if (this.isVideo) {
            this.context.sendBroadcast(new Intent("android.hardware.action.NEW_VIDEO", uri));
        }

        // Failures of the update are swallowed so the callback still runs, including when the scan
        // produced no usable URI.
        try {
            ContentResolver cr = this.context.getContentResolver();
            ContentValues values = new ContentValues();
            // Milliseconds, replacing whatever date the scanner stored.
            values.put("datetaken", System.currentTimeMillis());
            cr.update(uri, values, null, null);
        } catch (Throwable throwable) {}

        if (this.callback != null) {
            Intrinsics.checkNotNullExpressionValue(path, "path");
            // Passes on the request code given at construction.
            this.callback.onVideoSaved(path, uri, this.requestCode);
        }

    }
}
