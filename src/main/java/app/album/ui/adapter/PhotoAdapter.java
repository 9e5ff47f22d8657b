/*
 * Binds Album rows that show a cover image loaded with Glide, a title and two counters. A row tap
 * is passed through PhotoClickListener to the listener field, together with the album and its
 * position.
 */
package app.album.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.model.Album;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class PhotoAdapter extends BaseRecyclerAdapter<Album> {
    /**
     * Optional; while null, row taps are ignored.
     */
    public OnPhotoClickListener listener;

    public interface OnPhotoClickListener {
        void onPhotoClick(Album bean, int position);
    }

    @Override
    public void convert(ItemViewHolder itemViewHolder, int position, Album album) {
        RequestManager requestManager = Glide.with(this.context);
        ThumbnailBean cover = album.cover;
        // A missing cover passes null to the load request instead of skipping the load.
        RequestBuilder<Drawable> load = requestManager.load(cover != null ? cover.originPath : null);
        View view = itemViewHolder.getView(R.id.iv_cover);
        Intrinsics.checkNotNull(view);
        ImageView imageView = (ImageView) view;
        load.into(imageView);
        String title = album.name;
        // A null name shows as empty text.
        if (title == null) {
            title = "";
        }
        itemViewHolder.setText(R.id.file_title, title);
        // select_count shows album.count, and photo_count shows album.index.
        itemViewHolder.setText(R.id.select_count, String.valueOf(album.count));
        itemViewHolder.setText(R.id.photo_count, String.valueOf(album.index));
        // The whole row is clickable, and each bind replaces the previous listener with one
        // holding this album and position.
        itemViewHolder.itemView.setOnClickListener(new PhotoClickListener(this, album, position));
    }

    public PhotoAdapter(Context context, int layoutId, List<Album> list) {
        super(context, layoutId, list);
    }
}
