/*
 * Stores the application object in a static field during onCreate so code without a Context can
 * reach it; getAppContext throws Kotlin's uninitialized-property exception if it is called before
 * onCreate has set the field.
 */
package app.base2;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * Application
 */
public class BaseApplication extends MultiDexApplication {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static final Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
