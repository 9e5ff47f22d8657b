/*
 * Base fragment that logs its concrete class's simple name on creation, keeps a main-thread
 * Handler, and calls the onViewDestroyed hook after the platform's own view teardown.
 */
package app.base2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import app.util.LogUtils;

public class BaseFragment extends Fragment {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onViewDestroyed() {
        throw null;
    }

    /**
     * The base onViewDestroyed throws, so subclasses must override it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = this.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(tag, "this::class.java.simpleName");
        LogUtils.log(tag);
    }
}
