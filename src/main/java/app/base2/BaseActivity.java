/*
 * Base activity that keeps a weak reference to each live instance in the shared ActivityStack list
 * and offers a press-back-twice-to-exit handler. onCreate logs the concrete class's simple name
 * and registers the reference, and onDestroy removes that same reference before the platform
 * teardown.
 */
package app.base2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import app.util.ActivityStack;
import app.util.LogUtils;
import org.evriria.secret.photo.album.R;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Milliseconds of the last press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Kept so onDestroy can remove this exact object, since WeakReference compares by identity and
     * a new wrapper would not match.
     */
    public WeakReference<android.app.Activity> activityRef;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 处理返回事件
     */
    public static void handleBackPress(BaseActivity activity, Runnable action, int code, Object marker) {
        if ((code & 1) != 0) {
            action = null;
        }
        // Presses at 10000 and 11500 ms are 1500 apart and go back; at 10000 and 12500 the toast
        // shows again and the window restarts.
        if (System.currentTimeMillis() - activity.lastBackPressTime < 2000L) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            String string = activity.getString(R.string.common_click_again_to_exit);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.common_click_again_to_exit)");
            Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
            activity.lastBackPressTime = System.currentTimeMillis();
        }
    }

    public void handleBackPress() {
        handleBackPress(this, null, 1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = this.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(tag, "this.javaClass.simpleName");
        LogUtils.log(tag);
        this.activityRef = new WeakReference(this);
        WeakReference<android.app.Activity> ref = this.activityRef;
        ActivityStack.activityRefs.add(ref);
    }

    @Override
    public void onDestroy() {
        WeakReference<android.app.Activity> ref = this.activityRef;
        boolean removed = ActivityStack.activityRefs.remove(ref);
        String tag = ActivityStack.TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
        String msg = "remove activity reference " + removed;
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        super.onDestroy();
    }

}
