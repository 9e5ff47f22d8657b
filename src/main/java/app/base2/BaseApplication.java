package app.base2;

import android.annotation.SuppressLint;
import android.content.Context;

import g.p.f_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Application
 */
public class BaseApplication extends f_2 {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Valid only after onCreate has stored the application. Before that the method ends in a
     * throw.
     */
    public static final Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.j("context");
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
