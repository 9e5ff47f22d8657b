/*
 * Shows and hides a passcode view as a tagged child on top of an activity's content, and ties it
 * to an unlock flag kept in shared preferences. showIfNotDismissed stores an optional action and
 * shows the view only while the flag is false, and setOverlayVisible finds or adds the tagged
 * child and records isShown. When the passcode view reports completion, the action runs, the view
 * is hidden, the flag is set to true and tagged children are removed from the parent.
 * screenReceiver clears the flag on screen on or off and on home or recent-apps dialog closes,
 * then shows the view again when its context is an Activity.
 */
package app.lock.overlay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.base2.BaseApplication;
import app.util.PreferenceStore;
import kotlin.jvm.internal.Intrinsics;

public final class LockOverlayManager {
    public final Activity activity;

    /**
     * Action run once when the passcode completes; it is set by showIfNotDismissed and cleared
     * whenever the overlay is hidden.
     */
    public Runnable pendingAction;
    /**
     * Holds the last value applied by setOverlayVisible; it is not read back from the view tree.
     */
    public boolean isShown;
    public PasscodeView overlay;
    public final Handler handler;

    public LockOverlayManager(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // Main-looper handler whose callback swallows every plain message, so only posted
        // runnables do work; the same handler is passed to the passcode view.
        this.handler = new Handler(Looper.getMainLooper(), ConsumeAllCallback.INSTANCE);
        this.overlay = new PasscodeView(this.handler, new PasscodeView.PasscodeCallback() {
            @Override
            public void onComplete() {
                // The action must run before hiding, because setOverlayVisible(false) sets
                // pendingAction to null.
                Runnable action = LockOverlayManager.this.pendingAction;
                if (action != null) {
                    action.run();
                }

                LockOverlayManager.this.setOverlayVisible(false);

                // Setting the flag to true keeps later showIfNotDismissed calls from showing the
                // overlay until a screen or home event clears it again.
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                String key = "cm_wsxzer";
                Intrinsics.checkNotNullParameter(key, "key");
                SharedPreferences.Editor editor = preferenceStore.sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                editor.putBoolean(key, true).apply();

                Activity hostActivity = LockOverlayManager.this.activity;
                // Looks up the same parent that setOverlayVisible uses: the content view, or the
                // decor view when that is a FrameLayout.
                View rootView = hostActivity.findViewById(android.R.id.content);
                ViewGroup contentGroup = (ViewGroup) (rootView instanceof ViewGroup ? rootView : null);
                if (contentGroup == null) {
                    Window window = hostActivity.getWindow();
                    View decorView = window != null ? window.getDecorView() : null;
                    contentGroup = (FrameLayout) (decorView instanceof FrameLayout ? decorView : null);
                }

                if (contentGroup != null) {
                    // Removes children that carry the overlay tag from that parent, in addition to
                    // the removal setOverlayVisible(false) already did.
                    int i = 0;

                    for (int len = contentGroup.getChildCount(); i < len; ++i) {
                        View view = contentGroup.getChildAt(i);
                        Object tag = view != null ? view.getTag() : null;
                        String windowTag = "window-passwordView";
                        if (Intrinsics.areEqual(tag, windowTag)) {
                            contentGroup.removeView(view);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reacts to screen and system-dialog broadcasts by clearing the stored flag and asking for the
     * passcode again.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public final String reasonKey = "reason";
        public final String recentAppsValue = "recentapps";
        public final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            boolean shouldLock = false;
            String action = intent.getAction();

            // For a system dialog close, only the "homekey" and "recentapps" reasons count; any
            // other reason, or no reason extra, leaves the flag and shouldLock unchanged.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String dialogReason = intent.getStringExtra(this.reasonKey);
                if (dialogReason != null && (Intrinsics.areEqual(dialogReason, homeKeyValue) || Intrinsics.areEqual(dialogReason, recentAppsValue))) {
                    PreferenceStore preferenceStore = PreferenceStore.getInstance();
                    String key = "cm_wsxzer";
                    Intrinsics.checkNotNullParameter(key, "key");
                    SharedPreferences.Editor editor = preferenceStore.sharedPreferences.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                    editor.putBoolean(key, false).apply();
                    shouldLock = true;
                }
            }

            boolean sysLock = false;
            // Screen off and screen on both write false, so the passcode is required again after
            // either one.
            if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                String key = "cm_wsxzer";
                Intrinsics.checkNotNullParameter(key, "key");
                SharedPreferences.Editor editor = preferenceStore.sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "sharedPreferences.edit()");
                editor.putBoolean(key, sysLock).apply();
                shouldLock = true;
            }

            // Only an Activity context leads to a show; for any other context the flag is still
            // cleared but nothing is shown now. The manager's own activity is used, not the
            // receiver's context.
            if (shouldLock && context instanceof Activity) {
                showIfNotDismissed(LockOverlayManager.this, null, 1);
            }
        }
    };

    /**
     * Shows the passcode view unless the stored unlock flag is set.
     *
     * @return show status
     */
    public static boolean showIfNotDismissed(LockOverlayManager manager, Runnable runnable, int flags) {
        // The given action replaces any earlier one; hiding drops it again. The flag defaults to
        // false, so the overlay shows when nothing has been stored.
        manager.pendingAction = runnable;
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String key = "cm_wsxzer";
        Intrinsics.checkNotNullParameter(key, "key");
        return manager.setOverlayVisible(!preferenceStore.sharedPreferences.getBoolean(key, false));
    }

    /**
     * Manage showing or hiding the passcode view. Makes sure it's added to the content parent view.
     *
     * @param visible True to show and false to hide passcode view.
     * @return true if the passcode view is visible to the user.
     */
    public final boolean setOverlayVisible(boolean visible) {
        View contentRoot = this.activity.findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) (contentRoot instanceof ViewGroup ? contentRoot : null);

        // The margin stays 0 when the content view is found; it is only computed in the decor-view
        // fallback below.
        int navMarginBottom = 0;
        if (contentView == null) {
            View navDecorView = null;
            if (this.activity.getWindow() != null) {
                navDecorView = this.activity.getWindow().getDecorView();
            }
            contentView = (FrameLayout) (navDecorView instanceof FrameLayout ? navDecorView : null);

            WindowManager windowManager = null;
            try {
                // The window service lookup may fail or give another type; either case falls
                // through to the resource-based height below.
                Object wms = BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager = (WindowManager)(wms instanceof WindowManager ? wms : null);
            } catch(Throwable ignored){ }

            if(windowManager != null && navDecorView != null) {
                Point realSize = new Point();
                windowManager.getDefaultDisplay().getRealSize(realSize);

                Rect screenRect = new Rect();
                navDecorView.getWindowVisibleDisplayFrame(screenRect);

                // The margin is the real screen height minus the visible frame height, e.g. a real
                // height of 2400 and a frame of 2280 give a bottom margin of 120 px.
                navMarginBottom = realSize.y - screenRect.height();
            }else {
                Resources resources = BaseApplication.getAppContext().getResources();
                // Uses the platform's navigation_bar_height dimension when no window manager or
                // decor view is available.
                int navigationBarHeight = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                navMarginBottom = resources.getDimensionPixelSize(navigationBarHeight);
            }
        }

        View currentView = null;
        String windowTag = "window-passwordView";
        if (contentView != null) {
            // Scans every child; if several carry the tag, the last one found becomes currentView.
            int i = 0;

            for (int len = contentView.getChildCount(); i < len; ++i) {
                View child = contentView.getChildAt(i);
                if (Intrinsics.areEqual(child != null ? child.getTag() : null, windowTag)) {
                    currentView = child;
                }
            }
        }

        if (visible) {
            // The view is attached only once; later shows reuse the child that is already in
            // place.
            if (currentView == null) {
                View overlayView = this.overlay.rootView;
                if (overlayView != null) {
                    overlayView.setTag(windowTag);
                }

                // The overlay covers the whole parent above the margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.bottomMargin = navMarginBottom;
                if (contentView != null) {
                    contentView.addView(overlayView, layoutParams);
                }
                if (overlayView != null) {
                    // Bringing it to the front keeps it above the content, and making it clickable
                    // lets it consume touches, so they do not reach the views below.
                    overlayView.bringToFront();
                }
                if (overlayView != null) {
                    overlayView.setClickable(true);
                }
            }

            // The passcode input is made visible on every show, even when the view was already
            // attached.
            this.overlay.setPasscodeVisible(true);
            this.isShown = true;
        } else {
            if (contentView != null) {
                contentView.removeView(currentView);
            }

            this.overlay.setPasscodeVisible(false);
            this.isShown = false;
            // Hiding drops any pending action, so a later completion runs nothing unless an action
            // is passed again.
            this.pendingAction = null;
        }

        return this.isShown;
    }
}
