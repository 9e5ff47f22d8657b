/*
 * Row holder that inflates the row layout, tags its root with the holder, and caches child views
 * by id so that repeated lookups skip findViewById. Each setter finds its view through the cache,
 * does nothing if the id is not in the row, and returns the holder so calls can be chained.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SparseArrayCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final SparseArrayCompat<View> viewCache;

    public final <V extends View> V getView(int viewId) {
        View view = this.viewCache.get(viewId, null);
        // A missing id caches null, which looks the same as a miss, so such ids are searched on
        // every call.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        // The cast to V is unchecked, so a wrong view type fails with ClassCastException where the
        // caller uses the result.
        return view instanceof View ? (V) view : null;
    }

    public static final ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // With attachToRoot false, the parent supplies layout params but RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        ItemViewHolder holderView = new ItemViewHolder(context, itemView);
        itemView.setTag(holderView);
        return holderView;
    }

    public final ItemViewHolder setVisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        if (view != null) {
            // Hidden views are GONE, so they take no space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    public final ItemViewHolder setImageResource(int viewId, int imgResId) {
        ImageView view = this.getView(viewId);
        if (view != null) {
            view.setImageResource(imgResId);
        }

        return this;
    }

    public final ItemViewHolder setText(int viewId, String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView view = this.getView(viewId);
        if (view != null) {
            view.setText(text);
        }

        return this;
    }

    public ItemViewHolder(Context mContext, View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(itemView, "itemView");

        // Starts with room for 10 views and grows past that as needed.
        this.viewCache = new SparseArrayCompat<>(10);
    }
}
