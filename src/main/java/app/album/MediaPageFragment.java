/*
 * Shows one album item as a pager page, choosing a viewer from the item's mediaType when the view
 * is created. Types 0 to 3 are shown as images: type 1 is loaded into the PhotoView and the others
 * into the subsampling view. Type 4 hides both image views and hands the VideoView and cover image
 * to a new VideoController. The thumbnail field must be assigned before onCreateView runs, which
 * MediaPagerAdapter.instantiateItem does. onDestroyView stops any video, cancels its fade and
 * drops the controller's view references.
 */
package app.album;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import uk.co.senab.photoview.PhotoView;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import album.thumbnail.Md5Utils;
import album.thumbnail.SubsampleImageCallback;
import album.thumbnail.ThumbnailLoader;
import app.lock.listener.AppPaths;
import app.lock.listener.DecodeTask;
import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class MediaPageFragment extends Fragment {

    /**
     * Item shown by this page. If it is still null when the view is created, mediaType becomes -1
     * and no viewer is set up.
     */
    public ThumbnailBean thumbnail;

    /**
     * Set only for video pages, and nulled again in onDestroyView. The final playback check is
     * skipped while this is null.
     */
    public VideoController videoController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_media, container, false);
        SubsamplingScaleImageView mDecodeImageView = null;
        if (inflate != null) {
            mDecodeImageView = (SubsamplingScaleImageView) inflate.findViewById(R.id.mDecodeImageView);
        }
        if (mDecodeImageView != null) {
            mDecodeImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        }
        PhotoView gifView = inflate.findViewById(R.id.gifView);
        VideoView videoView = inflate.findViewById(R.id.videoView);
        ImageView ivCover = inflate.findViewById(R.id.ivCover);

        // -1 matches no branch below, and neither does any type below 0 or above 4, so the
        // inflated layout is left unchanged.
        int mediaType = thumbnail == null? -1:thumbnail.mediaType;
        if (mediaType == 0 || mediaType == 1 || mediaType == 2 || mediaType == 3) {
            // Type 1 goes through ThumbnailLoader into gifView and hides the subsampling view; the
            // other image types do the reverse.
            if (thumbnail.mediaType == 1) {
                Context context = getContext();
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                ThumbnailBean item = thumbnail;
                Intrinsics.checkNotNullExpressionValue(gifView, "gifView");
                ThumbnailLoader.loadThumbnail(context, item, gifView);
                if (mDecodeImageView != null) {
                    mDecodeImageView.setVisibility(View.GONE);
                }
            } else {
                Context context = getContext();
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                ThumbnailBean item = thumbnail;
                Intrinsics.checkNotNull(mDecodeImageView);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(mDecodeImageView, "imageView");
                if (item != null) {
                    // Rotation 0 reads the original file directly; any other rotation prefers the
                    // file at thumbnailPath.
                    if (item.rotation == 0) {
                        if (item.mediaType != 1) {
                            mDecodeImageView.setImage(ImageSource.uri(item.originPath));
                        }
                    } else {
                        File file = new File(item.thumbnailPath);
                        // When the thumbnail file is missing, the image is decoded on
                        // AppPaths.executor from a cache file in AppPaths.encodeDir named by the
                        // MD5 of originPath. The SubsampleImageCallback built for this view and
                        // item receives the result, and a null hash leaves the view empty.
                        if (!file.exists()) {
                            String str = item.originPath;
                            Intrinsics.checkNotNullExpressionValue(str, "thumbnailBean.path");
                            String md5 = Md5Utils.md5(str);
                            if (md5 != null) {
                                String cachePath = new File(AppPaths.encodeDir, md5).getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(cachePath, "File(\n                  \u2026           ).absolutePath");
                                SubsampleImageCallback callback = new SubsampleImageCallback(mDecodeImageView, item);
                                Intrinsics.checkNotNullParameter(cachePath, "path");
                                DecodeTask task = new DecodeTask(callback, cachePath);
                                AppPaths.executor.execute(task);
                            }
                        } else {
                            mDecodeImageView.setImage(ImageSource.uri(item.thumbnailPath));
                        }
                    }
                }
                Intrinsics.checkNotNullExpressionValue(gifView, "gifView");
                gifView.setVisibility(View.GONE);
            }
        } else if (mediaType == 4) {
            if (mDecodeImageView != null) {
                mDecodeImageView.setVisibility(View.GONE);
            }
            Intrinsics.checkNotNullExpressionValue(gifView, "gifView");
            gifView.setVisibility(View.GONE);
            VideoController controller = new VideoController();
            this.videoController = controller;
            ThumbnailBean thumbnailBean = thumbnail;
            String str;
            // Rotation 1 plays thumbnailPath and every other rotation plays originPath.
            // thumbnailBean is non-null here because type 4 was read from it.
            if (thumbnailBean != null && thumbnailBean.rotation == 1) {
                str = thumbnailBean.thumbnailPath;
            } else {
                str = thumbnailBean != null? thumbnailBean.originPath : null;
            }
            controller.bind(videoView, str, ivCover);
        }
        // Only an enabled item autoplays, and only a video page has a controller, so enabled image
        // pages skip this.
        if (thumbnail != null && thumbnail.enabled) {
            if (videoController != null) {
                videoController.startPlayback();
            }
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel() runs before coverView is cleared below, so the controller's cancel listener can
        // still make the cover visible and opaque.
        VideoController controller = videoController;
        if(null != controller) {
            VideoView videoView = controller.videoView;
            if(null != videoView) {
                videoView.stopPlayback();
            }
            ObjectAnimator objectAnimator = controller.fadeAnimator;
            if(null != objectAnimator) {
                objectAnimator.cancel();
            }
        }
        // Dropping the views keeps the controller from pointing into a destroyed view hierarchy.
        VideoController videoController = this.videoController;
        if (videoController != null) {
            videoController.coverView = null;
            videoController.videoView = null;
            videoController.fadeAnimator = null;
        }
        // Clearing the field matters because onCreateView assigns it only for videos. Without
        // this, the autoplay check in a later image view would start the stale controller.
        this.videoController = null;

    }

}
