/*
 * Per-bind click listener that reads the adapter's ItemEventListener at click time and passes it
 * the position and holder captured at bind time; if no listener is set, the click does nothing.
 */
package app.ui.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final BaseRecyclerAdapter<?> adapter;
    public final int position;
    public final ItemViewHolder holder;

    @Override
    public final void onClick(View v) {
        ItemEventListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onItemClick(this.position, this.holder);
        }

    }

    public ItemClickListener(BaseRecyclerAdapter<?> adapter, int position, ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
