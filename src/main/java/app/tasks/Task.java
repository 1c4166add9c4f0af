package app.tasks;

/**
 * Represents the result of an asynchronous operation.
 *
 * @param <TResult> The type of the result.
 */
public abstract class Task<TResult> {
    /** Whether the task has completed, with a result or an exception. */
    public abstract boolean isComplete();

    /** The result, or null while incomplete or when the task failed. */
    public abstract TResult getResult();

    /** The exception the task failed with, or null. */
    public abstract Exception getException();

    /** Calls listener once the task completes, at once if it already has. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
