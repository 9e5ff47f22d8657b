/*
 * Callbacks a task calls from run, before acquiring a permit and after finishing.
 */
package app.task.executor;

public interface TaskListener<T> {
    void onStart(Task<T> task);
    void onComplete(Task<T> task);
}
