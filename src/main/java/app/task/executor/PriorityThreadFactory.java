/*
 * Creates threads named prefix-N, with N counting up from 0 separately for each factory instance.
 */
package app.task.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    public final int mPriority;
    public final AtomicInteger mCount = new AtomicInteger();
    public final String mNamePrefix;

    public PriorityThreadFactory(String name, int priority) {
        mNamePrefix = name;
        mPriority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread t = new Thread(runnable, mNamePrefix + '-' + mCount.getAndIncrement()) {

            @Override
            public void run() {
                // Set here so the priority applies to the new thread itself rather than the thread
                // that called newThread.
                Process.setThreadPriority(mPriority);
                super.run();
            }

        };
        return t;
    }

}
