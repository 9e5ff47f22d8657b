/*
 * Generic marker type with no methods, used as the handle type for submitted tasks.
 */
package app.task.executor;

public interface Task<T> {
}
