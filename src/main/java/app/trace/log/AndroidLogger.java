/*
 * Forwards trace entries to Android's Log, mapping each single-bit level to a Log priority; the
 * constructor enables all six level bits through mask 63 (1+2+4+8+16+32).
 */
package app.trace.log;

import android.util.Log;

public class AndroidLogger extends TraceLogger {
    public static final AndroidLogger INSTANCE = new AndroidLogger();

    @Override
    public void print(int level, Thread thread, long timeMillis, String tag, String msg, Throwable tr) {
        // Levels 16 and 32 both map to Log.e, and a value that is not one of the six bits, such as
        // 3, prints nothing.
        switch (level) {
            case 1: {
                Log.v(tag, msg, tr);
                break;
            }
            case 2:{
                Log.d(tag, msg, tr);
                break;
            }
            case 4: {
                Log.i(tag, msg, tr);
                break;
            }
            case 8: {
                Log.w(tag, msg, tr);
                break;
            }
            case 16:
            case 32:{
                Log.e(tag, msg, tr);
                break;
            }
        }
    }

    public AndroidLogger() {
        super(63, true, LogFormat.INSTANCE);
    }
}
