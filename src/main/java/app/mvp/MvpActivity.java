/*
 * Activity that pairs itself with a presenter. onCreate builds the presenter through
 * createPresenter after the base setup and gives it a weak reference to this activity as its view.
 * onDestroy clears and drops that reference before the base teardown.
 */
package app.mvp;

import android.os.Bundle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.base2.BaseActivity;

public abstract class MvpActivity<V, P extends MvpPresenter<V>> extends BaseActivity {

    public P presenter;
    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.viewRef = new WeakReference<>((V) this);
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            Reference<V> viewRef = presenter.viewRef;
            if (viewRef != null) {
                viewRef.clear();
                presenter.viewRef = null;
            }
        }
        super.onDestroy();
    }

}
