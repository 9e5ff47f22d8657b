/*
 * Adapts a decode callback to a SubsamplingScaleImageView. When decoding succeeds, the view is
 * pointed at the bean's thumbnailPath; start and error events do nothing.
 */
package album.thumbnail;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.lock.listener.DecodeListener;
import app.lock.listener.MediaItem;
import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class SubsampleImageCallback implements DecodeListener{
    public final SubsamplingScaleImageView  view;
    public final ThumbnailBean bean;

    public SubsampleImageCallback(SubsamplingScaleImageView view, ThumbnailBean bean) {
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(MediaItem privateBean) {
        Intrinsics.checkNotNullParameter(privateBean, "privateBean");
        // The MediaItem argument is only null-checked, and the image source is always
        // bean.thumbnailPath.
        this.view.setImage(ImageSource.uri(this.bean.thumbnailPath));
    }

    @Override
    public void onError(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
