/*
 * Binds thumbnails in a four-column grid. Each cell gets a fixed height computed from screen
 * width, the original image loaded with Glide, and a selected or unselected icon. Every row uses
 * the same layout, whatever its view type.
 */
package app.album.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;
import app.util.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class ThumbnailGridAdapter extends BaseRecyclerAdapter<Object> {
    /**
     * Inflated directly in onCreateViewHolder for every view type.
     */
    public final int layoutRes;
    /**
     * Screen width minus five gaps, split four ways. Example: 1080 px with dpToPx(4) = 12 gives
     * (1080 − 60) / 4 = 255 px.
     */
    public int itemHeight;

    public ThumbnailGridAdapter(Context context, int layoutRes, List<Object> list) {
        super(context, layoutRes, list);
        this.layoutRes = layoutRes;
        // four columns with 4dp gaps
        this.itemHeight = Math.round(((float) DisplayUtil.screenWidth - DisplayUtil.dpToPx(4.0f) * 5) / 4);
    }

    @Override
    public void convert(ItemViewHolder itemViewHolder, int position, Object obj) {
        // The list may hold only ThumbnailBean items, since the cast is unchecked.
        ThumbnailBean thumbnailBean = (ThumbnailBean) obj;
        RequestBuilder<Drawable> load = Glide.with(this.context).load(thumbnailBean.originPath);
        View view = itemViewHolder.getView(R.id.iv_grid_thumbnail);
        Intrinsics.checkNotNull(view);
        load.into((ImageView) view);
        // Both icon states are set explicitly, so a recycled cell never keeps the previous item's
        // icon.
        itemViewHolder.setImageResource(R.id.iv_image_selector, thumbnailBean.selected ? R.drawable.ic_select : R.drawable.ic_unselect);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not consulted, so all rows share one layout and one height.
        View inflate = LayoutInflater.from(this.context).inflate(this.layoutRes, viewGroup, false);
        Context context = this.context;
        ItemViewHolder itemViewHolder = new ItemViewHolder(context, inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.height = this.itemHeight;
        inflate.setLayoutParams(layoutParams);
        inflate.setTag(itemViewHolder);
        return itemViewHolder;
    }
}
