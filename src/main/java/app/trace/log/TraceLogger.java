/*
 * Base logger that drops entries unless it is enabled and the level passes its bit mask, then
 * hands accepted entries to the subclass's print.
 */
package app.trace.log;

public abstract class TraceLogger {
    public volatile int level = 63;
    public volatile boolean enabled = true;
    public LogFormat formatter = LogFormat.INSTANCE;

    public void log(int level, Thread thread, long timeMillis, String tag, String msg, Throwable throwable) {
        // 仅当该级别的位全部包含在当前级别掩码中时输出
        if (this.enabled && level == (this.level & level)) {
            this.print(level, thread, timeMillis, tag, msg, throwable);
        }
    }

    public abstract void print(int level, Thread thread, long timeMillis, String tag, String msg, Throwable throwable);

    public TraceLogger(int level, boolean enabled, LogFormat formatter) {
        this.level = level;
        this.enabled = enabled;
        this.formatter = formatter;
    }
}
