/*
 * Fragment that shows a four-column grid of the beans in its thumbnails list and passes item
 * events on to a PickListener. onCreateView inflates the layout and binds a ThumbnailGridAdapter
 * to that list. It then installs a ThumbnailClickHandler, which toggles selection and calls the
 * listener. The list field is final, so callers change its contents rather than replace it.
 */
package app.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

import app.album.ui.adapter.ThumbnailGridAdapter;
import app.base2.BaseApplication;
import app.base2.BaseFragment;
import app.util.LogUtils;
import app.ui.adapter.BaseRecyclerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class PickFragment extends BaseFragment {
    /**
     * Set in onCreateView, so it is null until the view has been created.
     */
    public ThumbnailGridAdapter adapter;
    /**
     * Optional: when it is null, clicks are still handled and only the callback is skipped.
     */
    public PickListener listener;
    public RecyclerView recyclerView;
    public final List<ThumbnailBean> thumbnails = new ArrayList<>();
    public View view;

    /**
     * Called from ThumbnailClickHandler: onItemSelected on a long press with the position and
     * bean, and onItemChanged after a tap has flipped a bean's selected flag.
     */
    public interface PickListener {
        void onItemSelected(int i, ThumbnailBean thumbnailBean);

        void onItemChanged(ThumbnailBean thumbnailBean);
    }

    @Override
    public void onViewDestroyed() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with the fragment's context and not attached to the container; the returned
        // view is attached by the caller.
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.pick_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflatedView, "LayoutInflater.from(cont\u2026agment, container, false)");
        this.view = inflatedView;
        LogUtils.log("initView");
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            throw null;
        }

        View findViewById = view.findViewById(R.id.pick_recycler_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "mView.findViewById(R.id.pick_recycler_view)");
        this.recyclerView = (RecyclerView) findViewById;
        RecyclerView recyclerView = this.recyclerView;

        // Four thumbnails per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        ThumbnailGridAdapter gridAdapter = new ThumbnailGridAdapter(BaseApplication.getAppContext(), R.layout.pick_grid_item, (List) this.thumbnails);
        this.adapter = gridAdapter;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }

        recyclerView2.setAdapter(gridAdapter);
        // The click handler reads beans from thumbnails by adapter position, so the adapter's
        // positions must match that list.
        BaseRecyclerAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.listener = new ThumbnailClickHandler(this);
        }

        View view4 = this.view;
        if (view4 != null) {
            return view4;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
