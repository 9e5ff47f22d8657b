/*
 * Click handler for an AlbumAdapter row menu. It forwards the stored row position to the adapter's
 * item listener.
 */
package app.album.ui.adapter;

import android.view.View;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;

    public final int position;

    public AlbumClickListener(AlbumAdapter albumAdapter, int position) {
        this.adapter = albumAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one assigned after binding still receives taps;
        // if it is null, the tap is ignored.
        AlbumAdapter.OnItemClickListener onItemClickListener = this.adapter.listener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this.position);
        }
    }
}
