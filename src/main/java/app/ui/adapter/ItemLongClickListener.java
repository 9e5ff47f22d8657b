/*
 * Long-click version of ItemClickListener that reads the adapter's listener at press time and
 * returns that listener's result.
 */
package app.ui.adapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseRecyclerAdapter<?> adapter;
    public final int position;
    public final ItemViewHolder holder;

    @Override
    public final boolean onLongClick(View v) {
        ItemEventListener listener = this.adapter.listener;
        boolean handled;
        if (listener != null) {
            handled = listener.onItemLongClick(this.position, this.holder);
        } else {
            // Returning false leaves the long press unconsumed, so the view's default handling
            // goes on.
            handled = false;
        }

        return handled;
    }

    public ItemLongClickListener(BaseRecyclerAdapter<?> adapter, int position, ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
