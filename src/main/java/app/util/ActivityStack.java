/*
 * Process-wide registry of live activities; weak references let a finished activity be collected
 * even while its entry is still listed.
 */
package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, each held weakly; BaseActivity adds and removes its own reference.
 */
public final class ActivityStack {
    public static final ActivityStack instance = new ActivityStack();
    public static final String TAG = ActivityStack.class.getSimpleName();
    public static final List<WeakReference<Activity>> activityRefs = new ArrayList<>();
}
