/*
 * Formats trace records as text lines and appends them to a FileTracer, which writes them to
 * rolling files on its own thread. The short log call stamps the calling thread and the current
 * time and passes the record to the inherited log, while print turns one record into one line.
 * getLogDir supplies a folder a RollingFileConfig can point at.
 */
package app.trace.log;

import android.content.Context;
import android.util.Log;

import app.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The tracer's file log: each accepted line goes into the rolling files of a FileTracer.
 */
public class FileLogger extends TraceLogger {
    public final FileTracer tracer;

    public FileLogger(RollingFileConfig config) {
        super(63, true, LogFormat.INSTANCE);
        this.tracer = new FileTracer(config);
    }

    /**
     * "log" under the app's external files folder, or under its internal one when there is no
     * external storage; null when it cannot be made.
     */
    public static File getLogDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public void log(int level, String tag, String msg, Throwable throwable) {
        log(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
    }

    /**
     * One line per call, "MM-dd HH:mm:ss.SSS L/tag [thread] msg", then the stack trace if any.
     */
    @Override
    public void print(int level, Thread thread, long timeMillis, String tag, String msg, Throwable throwable) {
        // The lowest set bit of level picks the letter: 1 gives 'V', 4 gives 'I', 8 gives 'W'. A
        // level of 0, or one whose lowest bit is 64 or higher, gives '-'.
        int bit = Integer.numberOfTrailingZeros(level);
        char letter = bit < 6 ? "VDIWEA".charAt(bit) : '-';
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis)))
                .append(' ').append(letter).append('/').append(tag)
                .append(" [").append(thread.getName()).append("] ").append(msg).append('\n');
        if (throwable != null) {
            line.append(Log.getStackTraceString(throwable)).append('\n');
        }
        tracer.append(line.toString());
    }
}
