package app.tasks;

/**
 * Producer side of a task: whoever holds the source completes taskImpl, and only the first
 * completion takes effect; later try methods return false instead of completing again.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Created with the source; every method below completes this one task.
     */
    public final TaskImpl<TResult> taskImpl = new TaskImpl<>();

    /**
     * Completes the task with an exception; throws if the task is already complete.
     *
     * @param exception The exception.
     */

    public void setException(Exception exception) {
        taskImpl.setException(exception);
    }

    /**
     * Completes the task with a result; throws if the task is already complete.
     *
     * @param result The result.
     */

    public void setResult(TResult result) {
        taskImpl.setResult(result);
    }

    /**
     * Completes the task with an exception if it is not yet complete, otherwise returns false.
     *
     * @param exception The exception.
     */

    public boolean trySetException(Exception exception) {
        return taskImpl.trySetException(exception);
    }

    /**
     * Completes the task with a result if it is not yet complete, otherwise returns false.
     *
     * @param result The result.
     */

    public boolean trySetResult(TResult result) {
        return taskImpl.trySetResult(result);
    }
}
