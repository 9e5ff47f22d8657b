/*
 * Runs submitted work on a thread pool whose queue orders tasks by priority, then by submission
 * number. Each task acquires a permit from primaryLimiter before calling its work, so at most two
 * tasks of one executor run their work at once, and the others block until a permit is returned.
 * When the work ends, the task gives the permit back, stores the result, wakes threads waiting on
 * the task's monitor and then notifies its listener. Exceptions from the work are rethrown in
 * debuggable builds and otherwise written to the file logger.
 */
package app.task.executor;

import android.os.Handler;
import android.os.Process;
import android.os.Looper;
import android.util.Log;

import app.trace.log.Tracer;
import app.util.DebugUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class TaskExecutor {
    /**
     * Static, so submission numbers increase across every executor instance and break ties between
     * equal priorities in first-come order.
     */
    public static final AtomicLong sequence = new AtomicLong(0);

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public Limiter primaryLimiter = new Limiter(2);
    public Limiter secondaryLimiter = new Limiter(2);

    public final Executor executor = new ThreadPoolExecutor(
                    4, 8, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                    new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_BACKGROUND));

    /**
     * The instance is created once, when the holder class is first initialized.
     */
    public static class InstanceHolder {
        public static final TaskExecutor instance = new TaskExecutor();
    }

    public interface Work<T> {
        T call(TaskContext context);
    }

    public interface TaskContext {
    }

    /**
     * Counting permit guarded by its own monitor; permits is read and changed only inside
     * synchronized blocks on the limiter.
     */
    public static class Limiter {
        public int permits;
        public Limiter(int n) {
            permits = n;
        }
    }

    public class BaseTask<T> implements Runnable, Task<T>, TaskContext {
        public final String className = BaseTask.class.getName();

        public Work<T> work;
        public TaskListener<T> listener;
        public T result;
        public int limiterIndex;

        /**
         * Index 1 maps to the primary limiter and 2 to the secondary one; any other value,
         * including 0, means no limiter.
         */
        public final Limiter getLimiter(int index) {
            if (index == 1) {
                return primaryLimiter;
            } else if (index == 2) {
                return secondaryLimiter;
            } else {
                return null;
            }
        }

        public BaseTask(Work<T> work, TaskListener<T> listener) {
            this.work = work;
            this.listener = listener;
        }

        /**
         * Releases the permit of the current limiter, if any, then blocks until a permit of the
         * requested limiter is free; passing 0 just releases.
         */
        public boolean switchLimiter(int index) {
            Limiter oldLimiter = getLimiter(limiterIndex);
            if (oldLimiter != null) {
                synchronized (oldLimiter) {
                    oldLimiter.permits += 1;
                    // Wakes every waiter, because each one rechecks permits itself and only one
                    // can take the freed permit.
                    oldLimiter.notifyAll();
                }
            }

            limiterIndex = 0;

            Limiter limiter = getLimiter(index);
            if (limiter == null) return true;
            // The loop rechecks after each wait because a woken thread may find the permit already
            // taken; an interrupt is ignored and the loop retries.
            while (true) {
                synchronized (this) {
                    // waits until no other thread holds this task's monitor
                }
                synchronized (limiter) {
                    if (limiter.permits > 0) {
                        limiter.permits--;
                        break;
                    }
                    try { limiter.wait(); } catch (InterruptedException ex) {}
                }
            }
            synchronized (this) {
                // waits until no other thread holds this task's monitor
            }
            limiterIndex = index;
            return true;
        }

        public void run() {
            if (listener != null) listener.onStart(this);
            switchLimiter(1);
            T result = null;
            try {
                result = work.call(this);
            } catch (Throwable throwable) {
                // In debuggable builds the throwable leaves run and skips the release, result and
                // listener steps below.
                if (DebugUtil.isDebuggable()) throw throwable;
                String className = this.className;
                Tracer.TracerSink sink = Tracer.getInstance();
                String message = "Exception in running a job\n" + Log.getStackTraceString(throwable);
                Tracer.DefaultTracer tracer = (Tracer.DefaultTracer) sink;


                if (tracer.fileLogger != null) {
                    // Level 8 with the full stack trace; if no file logger is set the exception is
                    // dropped and the result stays null.
                    tracer.fileLogger.log(8, className, message, null);
                }
            }
            // Releasing the permit, publishing the result and notifying happen under the task's
            // monitor, so waiters see the stored result once woken.
            synchronized (this) {
                switchLimiter(0);
                this.result = result;
                notifyAll();
            }
            if (listener != null) listener.onComplete(this);
        }
    }


    public class PriorityTask<T> extends BaseTask<T> implements Comparable {
        public final long sequenceNumber;
        public final int priority;
        public final boolean reversed;

        public PriorityTask(Work<T> work, TaskListener<T> listener, int priority, boolean reversed) {
            super(work, listener);
            this.priority = priority;
            this.reversed = reversed;
            this.sequenceNumber = sequence.getAndIncrement();
        }

        /**
         * Higher priority sorts first: priority 3 against 2 returns -1, so the queue hands out the
         * priority-3 task first. Only this task's reversed flag is consulted.
         */
        public int compareTo(Object o) {
            PriorityTask that = (PriorityTask) o;
            int comp;
            if (this.priority > that.priority) {
                comp = -1;
            } else if (this.priority < that.priority) {
                comp = 1;
            } else {
                // only the submission order is affected by reversal
                comp = this.sequenceNumber < that.sequenceNumber  ? -1 :
                       this.sequenceNumber > that.sequenceNumber  ?  1 :
                       0;
                if (reversed) comp = -comp;
            }
            return comp;
        }
    }

    /**
     * Queued with priority 2, in submission order and without a listener; the returned task holds
     * the result once run finishes.
     */
    public <T> Task<T> submit(Work<T> work) {
        PriorityTask<T> task = new PriorityTask<T>(work, null, 2, false);
        executor.execute(task);
        return task;
    }

}
