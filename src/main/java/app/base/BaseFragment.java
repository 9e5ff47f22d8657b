/*
 * Base for fragments bound to an MVP presenter. onCreateView creates the presenter, gives it a
 * weak reference to this fragment, inflates getLayoutId() and then calls initView followed by
 * initData on the new view. onDestroyView clears and drops that reference before the parent
 * teardown.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mvp.MvpPresenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BaseFragment<V, P> extends app.base2.BaseFragment {

    public MvpPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract MvpPresenter createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // A new presenter is made on every onCreateView, so a recreated view gets a fresh
        // presenter.
        MvpPresenter presenter = createPresenter();
        this.presenter = presenter;
        // 绑定 view
        presenter.viewRef = new WeakReference<>(this);
        // Inflated with attachToRoot false; the fragment framework attaches the returned view.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), container, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        // initView runs before initData, so views found in initView are already set when initData
        // runs.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        MvpPresenter presenter = this.presenter;
        if (presenter != null) {
            // 解绑 view
            Reference<?> viewRef = presenter.viewRef;
            if (viewRef != null) {
                viewRef.clear();
                presenter.viewRef = null;
            }
        }
        // The parent teardown ends by running onViewDestroyed once.
        super.onDestroyView();
    }

    /**
     * 初始化view
     */
    public abstract void initView(View view);

    /**
     * 获取layout
     */
    public abstract int getLayoutId();

    /**
     * 初始化data
     */
    public abstract void initData();

}
