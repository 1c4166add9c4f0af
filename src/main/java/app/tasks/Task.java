package app.tasks;

/**
 * Represents the result of an asynchronous operation.
 *
 * @param <TResult> The type of the result.
 */
public abstract class Task<TResult> {
}
