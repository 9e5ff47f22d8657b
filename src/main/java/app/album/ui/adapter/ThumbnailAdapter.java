/*
 * Shows album thumbnails in a multi-type grid. View type 0 gets a fixed cell height derived from
 * screen width; other types use the base adapter. For ThumbnailBean items, binding loads the image
 * and toggles the selection marker; other item objects are left as inflated.
 */
package app.album.ui.adapter;

import album.thumbnail.ThumbnailLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base2.BaseApplication;
import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.MultiItemTypeAdapter;
import app.ui.adapter.MultiItemTypeSupport;
import app.util.DisplayUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

/**
 * @Description 相册缩略图adapter
 */
public final class ThumbnailAdapter extends MultiItemTypeAdapter<Object> {
    /**
     * Kept so onCreateViewHolder can look up the layout for type 0.
     */
    public final MultiItemTypeSupport<Object> multiItemTypeSupport;
    /**
     * Computed once, from screen width minus four gaps, split three ways. Example: a 1080 px width
     * and dpToPx(4) = 12 give (1080 − 48) / 3 = 344 px.
     */
    public int itemHeight;

    public ThumbnailAdapter(Context context, List<Object> list, MultiItemTypeSupport<Object> multiItemTypeSupport) {
        super(context, list, multiItemTypeSupport);
        this.multiItemTypeSupport = multiItemTypeSupport;
        // three columns with 4dp gaps
        this.itemHeight = Math.round(((float) DisplayUtil.screenWidth - DisplayUtil.dpToPx(4.0f) * 4) / 3);
    }

    @Override
    public void convert(ItemViewHolder itemViewHolder, int position, Object obj) {
        if (obj instanceof ThumbnailBean) {
            // The thumbnail is loaded with the application context, not the adapter's context.
            Context appContext = BaseApplication.getAppContext();
            ThumbnailBean thumbnailBean = (ThumbnailBean) obj;
            View view = itemViewHolder.getView(R.id.iv_thumbnail);
            Intrinsics.checkNotNull(view);
            ThumbnailLoader.loadThumbnail(appContext, thumbnailBean, (ImageView) view);
            // The selection overlay follows the bean's selected flag on every bind, so recycled
            // cells do not keep stale marks.
            itemViewHolder.setVisible(R.id.iv_selected_thumb, thumbnailBean.selected);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only type 0 gets the fixed height; other types keep their layout's own height.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(this.context).inflate(this.multiItemTypeSupport.getLayoutId(0), viewGroup, false);
            Context context = this.context;
            ItemViewHolder itemViewHolder = new ItemViewHolder(context, inflate);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            layoutParams.height = this.itemHeight;
            inflate.setLayoutParams(layoutParams);
            // The holder is stored as the view tag.
            inflate.setTag(itemViewHolder);
            return itemViewHolder;
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }
}
