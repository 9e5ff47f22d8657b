/*
 * Handler callback that reports every message as handled, so the handler's own handleMessage never
 * runs.
 */
package app.lock.overlay;

import android.os.Handler;
import android.os.Message;

public final class ConsumeAllCallback implements Handler.Callback {
    public static final ConsumeAllCallback INSTANCE = new ConsumeAllCallback();

    public final boolean handleMessage(Message msg) {
        return true;
    }
}
