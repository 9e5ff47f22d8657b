/*
 * Binds Album rows in a recycler list. Each row shows the title with its selected count, two media
 * tallies, and a cover taken from the first thumbnail. A menu tap is routed through
 * AlbumClickListener to the listener field.
 */
package app.album.ui.adapter;

import album.thumbnail.ThumbnailLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.model.Album;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class AlbumAdapter extends BaseRecyclerAdapter<Album> {
    /**
     * Set by the owner; it may stay null, in which case menu taps do nothing.
     */
    public OnItemClickListener listener;

    @Override
    public void convert(ItemViewHolder itemViewHolder, int position, Album album) {
        // A null name falls back to a fixed placeholder label, so the title text is never "null".
        Object title = album.name;
        if (title == null) {
            title = "未命名";
        }
        itemViewHolder.setText(R.id.album_title, title + "(" + album.selectedCount + ")");
        Iterable<ThumbnailBean> iterable = album.thumbnails;
        int videoCount = 0;
        int photoCount = 0;
        if (iterable != null) {
            for (ThumbnailBean thumbnailBean : iterable) {
                // Items with mediaType 4 go to the tally shown in album_count; every other type
                // goes to album_photo. Example: types [4, 1, 4] show 2 and 1.
                if (thumbnailBean.mediaType == 4) {
                    videoCount++;
                } else {
                    photoCount++;
                }
            }
        }
        itemViewHolder.setText(R.id.album_count, String.valueOf(videoCount));
        itemViewHolder.setText(R.id.album_photo, String.valueOf(photoCount));
        // A new listener is built on each bind so it carries the row's current position.
        AlbumClickListener albumClickListener = new AlbumClickListener(this, position);
        View view = itemViewHolder.getView(R.id.album_menu);
        if (view != null) {
            view.setOnClickListener(albumClickListener);
        }
        Collection<ThumbnailBean> collection = album.thumbnails;
        // A null list hides both the cover and the empty label; an empty list shows only the
        // label; a non-empty list shows only the cover.
        itemViewHolder.setVisible(R.id.iv_cover, !(collection == null || collection.isEmpty()));
        ArrayList<ThumbnailBean> emptyCheckList = album.thumbnails;
        itemViewHolder.setVisible(R.id.tv_empty, emptyCheckList != null && emptyCheckList.isEmpty());
        Collection<ThumbnailBean> coverCheckList = album.thumbnails;
        if (coverCheckList != null && !coverCheckList.isEmpty()) {
            Context context = this.context;
            ArrayList<ThumbnailBean> thumbnails = album.thumbnails;
            Intrinsics.checkNotNull(thumbnails);
            // Only the first thumbnail is loaded, as the album cover.
            ThumbnailBean coverBean = thumbnails.get(0);
            View coverView = itemViewHolder.getView(R.id.iv_cover);
            Intrinsics.checkNotNull(coverView);
            ThumbnailLoader.loadThumbnail(context, coverBean, (ImageView) coverView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AlbumAdapter(Context context, int layoutId, List<Album> list) {
        super(context, layoutId, list);
    }
}
