/*
 * Wraps a Runnable with BaseTask's delay and priority. The id and type arguments are not stored.
 */
package app.util;

public final class RunnableTask extends BaseTask {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long id, int type, long delay, int priority) {
        super(delay, priority);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
