/*
 * Keeps one instance per application context; passing a different one replaces the instance and
 * drops the old listeners. start runs synchronously on the caller's thread: every onInitStart,
 * then Tracer.getInstance(), then every onInitFinish. Listeners must therefore be added before
 * start to be told.
 */
package app.base;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.trace.log.Tracer;

/**
 * Runs the app's start-up work once the application exists, and tells its listeners when it
 * starts and finishes.
 */
public final class AppInitializer {
    private static AppInitializer instance;

    public final Context context;
    /**
     * Copy-on-write, so a listener added while start iterates causes no
     * ConcurrentModificationException and is not called in that pass.
     */
    public final List<InitListener> listeners = new CopyOnWriteArrayList<>();

    public interface InitListener {
        void onInitStart();

        void onInitFinish();
    }

    private AppInitializer(Context context) {
        this.context = context;
    }

    public static synchronized AppInitializer getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppInitializer(appContext);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context).start();
    }

    public void start() {
        for (InitListener listener : listeners) {
            listener.onInitStart();
        }
        // Starts the tracer, which opens the file log in the background.
        Tracer.getInstance();
        for (InitListener listener : listeners) {
            listener.onInitFinish();
        }
    }
}
