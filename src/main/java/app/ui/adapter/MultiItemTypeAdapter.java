/*
 * Adapter variant that gets each row's view type from MultiItemTypeSupport, using the row's
 * position and item.
 */
package app.ui.adapter;

import android.content.Context;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends BaseRecyclerAdapter<T> {

    public MultiItemTypeSupport<T> mMultiItemTypeSupport;

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, data.get(position));
    }

    public MultiItemTypeAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }
}
