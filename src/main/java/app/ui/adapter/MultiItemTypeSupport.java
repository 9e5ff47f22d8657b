/*
 * Maps a row's position and item to a view type, and a view type to a layout resource id.
 */
package app.ui.adapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);
    int getItemViewType(int position, T t);
}
