/*
 * Supplies the process-wide TracerSink, falling back to DEFAULT when instance is null.
 * DefaultTracer builds its FileLogger asynchronously on the TaskExecutor, so fileLogger stays null
 * until that work finishes, and stays null for good if the log directory is null or any step
 * throws.
 */
package app.trace.log;

import android.content.Context;
import android.text.TextUtils;

import app.AppContext;
import app.util.ProcessName;
import app.task.executor.TaskExecutor;

import java.io.File;

public class Tracer {

    public static TracerSink getInstance() {
        TracerSink current = instance;
        // Reading the volatile field once into a local keeps the null check and the return on the
        // same value.
        return (current != null) ? current : DEFAULT;
    }

    
    public static final TracerSink DEFAULT;
    public static volatile TracerSink instance;

    static {
        DEFAULT = new DefaultTracer();
        instance = DEFAULT;
    }

    //Default tracer -> file tracer
    public static class DefaultTracer implements TracerSink {
        public volatile FileLogger fileLogger;

        public DefaultTracer() {
            TaskExecutor.InstanceHolder.instance.submit(new TaskExecutor.Work<Object>() {
                @Override
                public Object call(TaskExecutor.TaskContext ctx) {
                    try {
                        File baseDir = FileLogger.getLogDir();
                        if (baseDir != null) {
                            int blockCount = TracerConfig.getInstance().prefs.getInt("debug.file.blockcount", 24);
                            // Falls back to 24 blocks and 604800000 ms (seven days) when
                            // TracerConfig's preferences hold no value.
                            long keepPeriod = TracerConfig.getInstance().prefs.getLong("debug.file.keepperiod", 604800000);
                            Context context = AppContext.getContext();
                            String processName = context != null ? ProcessName.getCurrentProcessName(context) : null;
                            if (TextUtils.isEmpty(processName)) {
                                processName = "main";
                            } else {
                                // A process named com.example:remote becomes com.example.remote,
                                // giving the suffix .com.example.remote.log.
                                processName = processName.toLowerCase().replace(':', '.');
                            }
                            String TAG = "file.tracer." + processName;
                            String suffix = "." +  processName + ".log";
                            // Each file is capped at 262144 bytes (256 KiB), with an 8192-byte
                            // buffer and a 10000 ms flush interval.
                            RollingFileConfig config = new RollingFileConfig(baseDir, blockCount, 262144, 8192, TAG,
                                    10000, 10, suffix, keepPeriod);
                            DefaultTracer.this.fileLogger = new FileLogger(config);
                        }
                    } catch (Throwable throwable) {

                    }

                    return null;
                }
            });
        }
    }

    public interface TracerSink {
    }
}
