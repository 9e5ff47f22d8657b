/*
 * Lazily creates one TracerConfig whose SharedPreferences hold tracer settings, such as the file
 * block count and keep period that Tracer reads.
 */
package app.trace.log;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

import java.io.File;
import java.util.regex.Pattern;

public class TracerConfig {
    public volatile static TracerConfig instance;
    public SharedPreferences prefs;

    public static TracerConfig getInstance() {
        // Double-checked locking on the volatile field builds the instance at most once, even when
        // several threads call at the same time.
        if (instance == null) {
            synchronized(TracerConfig.class) {
                if (instance == null) {
                    instance = new TracerConfig();
                }
            }
        }

        return instance;
    }

    public TracerConfig() {
        // Requires AppContext.init to have run first; otherwise getContext throws and no instance
        // is stored.
        Context context = AppContext.getContext();
        // 名称中的路径分隔符替换为 %2F
        String name = Pattern.compile(File.separator).matcher("app_log_config").replaceAll("%2F");
        // The file name is the package name followed by "_global_app_log_config".
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_global_" + name, Context.MODE_PRIVATE);

        this.prefs = sharedPreferences;
    }
}
