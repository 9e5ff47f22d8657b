/*
 * Shows a ThumbnailBean in an ImageView through Glide, choosing the source by rotation. Unrotated
 * items load the original file and rotated ones load thumbnailPath. When that file is missing, a
 * DecodeTask is queued on AppPaths.executor and the view is loaded only after the task reports
 * success.
 */
package album.thumbnail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import app.lock.listener.AppPaths;
import app.lock.listener.DecodeListener;
import app.lock.listener.DecodeTask;
import app.lock.listener.MediaItem;
import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class ThumbnailLoader {
    /**
     * A null bean leaves the view untouched, including its visibility. Otherwise the view is made
     * visible before any load starts.
     */
    public static final void loadThumbnail(final Context context, final ThumbnailBean thumbnailBean, final ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (thumbnailBean != null) {
            imageView.setVisibility(View.VISIBLE);
            // Any non-zero rotation goes through thumbnailPath instead of the original file.
            if (thumbnailBean.rotation == 0) {
                Glide.with(context).load(thumbnailBean.originPath).into(imageView);
            } else {
                File file = new File(thumbnailBean.thumbnailPath);
                if (file.exists()) {
                    Glide.with(context).load(thumbnailBean.thumbnailPath).into(imageView);
                } else {
                    // The file for the decode task is named by the MD5 of originPath under
                    // AppPaths.encodeDir. When MD5 is unavailable, nothing is loaded.
                    String md5 = Md5Utils.md5(thumbnailBean.originPath);
                    if (md5 != null) {
                        final String path = new File(AppPaths.encodeDir, md5).getAbsolutePath();

                        // The listener captures context, bean and imageView and loads
                        // thumbnailPath only on success. An error leaves the view without a new
                        // image.
                        AppPaths.executor.execute(new DecodeTask(new DecodeListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(MediaItem privateBean) {
                                Intrinsics.checkNotNullParameter(privateBean, "privateBean");
                                Glide.with(context).load(thumbnailBean.thumbnailPath).into(imageView);
                            }

                            @Override
                            public void onError(String msg) {
                                Intrinsics.checkNotNullParameter(msg, "msg");
                            }
                        }, path));
                    }
                }
            }
        }

    }
}
