/*
 * Fixes the set-up order for its subclasses: content view, then initViews, initData and
 * initAgentWeb, then the lock overlay and its broadcast receiver. The receiver is registered in
 * onCreate and unregistered in onDestroy. onResume asks the overlay manager to show the overlay
 * each time the screen returns.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import app.lock.overlay.LockOverlayManager;
import app.mvp.MvpActivity;
import app.mvp.MvpPresenter;

/**
 * Base of the screens behind the passcode: sets the layout, runs initViews, initData and
 * initAgentWeb, and covers the screen with the passcode overlay whenever it comes to the front
 * while the app is locked.
 */
public abstract class BaseSecurityActivity extends MvpActivity {
    public final Activity activity = this;
    public LockOverlayManager lockOverlayManager;

    public abstract MvpPresenter createPresenter();

    /**
     * A layout resource id, or a View.
     */
    public abstract Object getLayoutId();

    public abstract void initViews();

    public void initData() {
    }

    public void initAgentWeb() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anything other than a View or an Integer here ends in ClassCastException at the cast
        // below.
        Object layout = getLayoutId();
        if (layout instanceof View) {
            setContentView((View) layout);
        } else {
            setContentView((Integer) layout);
        }
        initViews();
        initData();
        initAgentWeb();
        // Created only after the subclass hooks, so those hooks must not use lockOverlayManager,
        // which is still null while they run.
        lockOverlayManager = new LockOverlayManager(this);
        lockOverlayManager.overlay.initViews();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(lockOverlayManager.screenReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        LockOverlayManager.showIfNotDismissed(lockOverlayManager, null, 1);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockOverlayManager.screenReceiver);
        super.onDestroy();
    }

    /**
     * While the passcode overlay covers the screen, Back leaves as usual.
     */
    public boolean shouldUseDefaultBack() {
        // False before onCreate has built the manager.
        return lockOverlayManager != null && lockOverlayManager.isShown;
    }

    /**
     * Moves the top bar below the status bar when the screen has a notch.
     */
    public void adaptTopBar(View rootLayout, View topBar) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status bar height dimension by name; when it is missing, the
        // padding stays unchanged. The height is added to the existing top padding on every call,
        // so calling twice adds it twice.
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + statusBarHeight,
                topBar.getPaddingRight(), topBar.getPaddingBottom());
    }
}
