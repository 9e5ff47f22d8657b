/*
 * Base for Runnable tasks that carry a fixed delay and priority set at construction.
 */
package app.util;

public abstract class BaseTask implements Runnable {
  public final long delay;
  public final int priority;

  public BaseTask(long delay, int priority) {
    this.delay = delay;
    this.priority = priority;
  }
}
