package app.base2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import g.b.c.h_2;
import g.g.b.g_2;

import kotlin.jvm.internal.Intrinsics;

import app.util.ActivityStack;
import app.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 */
public abstract class BaseActivity extends h_2 {
    public long lastBackPressTime;
    public WeakReference<android.app.Activity> activityRef;
    /**
     * Posted work runs on the main thread, whatever thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 处理返回事件
     */
    public static void handleBackPress(BaseActivity activity, Runnable action, int code, Object marker) {
        if ((code & 1) != 0) {
            action = null;
        }
        if (System.currentTimeMillis() - activity.lastBackPressTime < 2000L) {
            activity.i_3.a();
        } else {
            String string = activity.getString(R.string.common_click_again_to_exit);
            Intrinsics.d(string, "getString(R.string.common_click_again_to_exit)");
            g_2.w0(activity, string);
            activity.lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = this.getClass().getSimpleName();
        Intrinsics.d(tag, "this.javaClass.simpleName");
        LogUtils.log(tag);
        // onDestroy must remove this same WeakReference instance. WeakReference compares by
        // identity, so replacing this field would leave the entry in activityRefs.
        this.activityRef = new WeakReference(this);
        ActivityStack instance = ActivityStack.instance;
        WeakReference<android.app.Activity> ref = this.activityRef;
        ActivityStack.activityRefs.add(ref);
    }

    @Override
    public void onDestroy() {
        ActivityStack instance = ActivityStack.instance;
        WeakReference<android.app.Activity> ref = this.activityRef;
        boolean removed = ActivityStack.activityRefs.remove(ref);
        String tag = ActivityStack.TAG;
        Intrinsics.d(tag, "TAG");
        String msg = "remove activity reference " + removed;
        Intrinsics.e(tag, "tag");
        Intrinsics.e(msg, "msg");
        super.onDestroy();
    }

}
