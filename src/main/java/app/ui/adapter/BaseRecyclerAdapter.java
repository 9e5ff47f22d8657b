/*
 * RecyclerView adapter over a caller-supplied list that inflates rows through ItemViewHolder and
 * leaves binding to the subclass's convert. Each bind attaches new click listeners that forward
 * the bound position to the optional ItemEventListener. addItem and removeItem edit the list and
 * send range notifications so shifted rows are rebound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    public int layoutId;
    public Context context;
    public List<T> data;
    public ItemEventListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The listeners capture the position at bind time, so rows whose position shifts must be
        // rebound, as addItem and removeItem do.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position, holder));
        this.convert(holder, position, this.data.get(position));
    }


    /**
     * For example, inserting at 1 into three items gives four, and the change range starts at 2
     * with length 4 - 1 - 1 = 2.
     */
    public final void addItem(int position, T item) {
        this.data.add(position, item);
        notifyItemRangeInserted(position, 1);
        // The items after it shifted up one place, so they are bound again with their new
        // positions. Appending at the end leaves an empty range.
        notifyItemRangeChanged(position + 1, this.data.size() - position - 1, null);
        // The extra notifyDataSetChanged() call happens only when the list grows from empty to one item.
        if (this.data.size() == 1) {
            notifyDataSetChanged();
        }
    }

    public final void removeItem(int position) {
        this.data.remove(position);
        notifyItemRangeRemoved(position, 1);
        // For example, removing position 2 from five items leaves four, so range 4 - 2 = 2 rebinds
        // rows 2 and 3, which moved down.
        int range = this.data.size() - position;
        notifyItemRangeChanged(position, range, null);
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // The list is kept by reference, so addItem and removeItem change the caller's list as
        // well.
        this.data = data;
        if (layoutId != 0) {
            this.layoutId = layoutId;
        }
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public abstract void convert(ItemViewHolder holder, int position, T item);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return ItemViewHolder.create(this.context, parent, this.layoutId);
    }
}
