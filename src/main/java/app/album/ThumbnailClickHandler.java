/*
 * Handles taps and long presses on PickFragment's thumbnail grid, looking up the bean at the
 * clicked position in the fragment's thumbnails list and reporting it to the fragment's listener.
 */
package app.album;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

import app.ui.adapter.ItemEventListener;
import app.ui.adapter.ItemViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailClickHandler implements ItemEventListener {
    public final PickFragment fragment;

    @Override
    public boolean onItemLongClick(int position, ItemViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position must index fragment.thumbnails, or get throws. Returning true consumes the long
        // press even when no listener is set.
        ThumbnailBean thumbnail = fragment.thumbnails.get(position);
        PickFragment.PickListener listener = fragment.listener;
        if (listener != null) {
            listener.onItemSelected(position, thumbnail);
        }
        return true;
    }

    @Override
    public void onItemClick(int position, ItemViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ThumbnailBean thumbnail = fragment.thumbnails.get(position);
        // A tap flips selected, redraws the check icon on this holder directly, and then passes
        // the changed bean to the listener.
        thumbnail.selected = !thumbnail.selected;
        holder.setImageResource(R.id.check_view, thumbnail.selected ? R.drawable.ic_select : R.drawable.ic_unselect);
        PickFragment.PickListener listener = fragment.listener;
        if (listener != null) {
            listener.onItemChanged(thumbnail);
        }
    }

    public ThumbnailClickHandler(PickFragment pickFragment) {
        this.fragment = pickFragment;
    }
}
