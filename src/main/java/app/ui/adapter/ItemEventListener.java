/*
 * Callbacks for row clicks and long clicks, given the row's bound position and holder.
 */
package app.ui.adapter;

public interface ItemEventListener {
    void onItemClick(int position, ItemViewHolder holder);

    boolean onItemLongClick(int position, ItemViewHolder holder);
}
