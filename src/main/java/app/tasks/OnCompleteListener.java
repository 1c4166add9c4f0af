package app.tasks;

/**
 * A listener that is notified when a task is completed.
 *
 * @param <TResult> The type of the task's result.
 */
public interface OnCompleteListener<TResult> {
    /**
     * Called when the task has been completed. */
    void onComplete(Task<TResult> task);
}
