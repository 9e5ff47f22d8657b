/*
 * Row click handler for PhotoAdapter. It hands the bound album and its position to the adapter's
 * photo listener.
 */
package app.album.ui.adapter;

import android.view.View;

import app.model.Album;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;

    public final Album item;

    public final int position;

    public PhotoClickListener(PhotoAdapter photoAdapter, Album album, int position) {
        this.adapter = photoAdapter;
        this.item = album;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Looked up on each click, so it reflects the latest listener; nothing happens when none
        // is set.
        PhotoAdapter.OnPhotoClickListener onPhotoClickListener = this.adapter.listener;
        if (onPhotoClickListener != null) {
            onPhotoClickListener.onPhotoClick(this.item, this.position);
        }
    }
}
