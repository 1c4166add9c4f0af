package app.tasks;

import app.common.util.Preconditions;

/**
 * Methods here only turn complete from false to true, under lock, and dispatch listeners after
 * each successful completion.
 */
public final class TaskImpl<TResult> extends Task<TResult> {
    /** The lock guarding {@code complete} and {@code result}. */
    public final Object lock = new Object();
    /** Queue used to dispatch callbacks to. */
    public final CallbackQueue<TResult> callbackQueue = new CallbackQueue<>();
    /** Flag indicating whether the task has been completed. */
    public boolean complete;
    /** Possibly null result of the operation. */
    public TResult result;
    /** The exception the task failed with, or null. */
    public Exception exception;

    /**
     * Marks the task as failed; throws if the task is already complete.
     *
     * @param exception The exception.
     */
    public final void setException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            // Check and set share one locked block, so of two racing setters exactly one completes
            // and the other fails the check.
            checkNotComplete();
            complete = true;
            this.exception = exception;
        }
        // Dispatch runs after the lock is released, so a listener can take it to read the task.
        callbackQueue.dispatch(this);
    }

    /**
     * Sets the result of the task; throws if the task is already complete.
     *
     * @param result The result.
     */
    public final void setResult(TResult result) {
        synchronized (lock) {
            checkNotComplete();
            complete = true;
            // Written in the same block as complete, so a reader holding lock sees both or
            // neither.
            this.result = result;
        }
        callbackQueue.dispatch(this);
    }

    /**
     * Marks the task as failed if it is not yet complete, otherwise returns false.
     *
     * @param exception The exception.
     */
    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            // A second attempt returns false without dispatching again.
            if (complete) return false;
            complete = true;
            this.exception = exception;
        }
        callbackQueue.dispatch(this);
        return true;
    }

    /**
     * Sets the result if the operation is not yet complete.
     *
     * @param result The result.
     */
    public final boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) return false;
            complete = true;
            this.result = result;
        }
        callbackQueue.dispatch(this);
        return true;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Queues the listener; if the task is already complete, dispatches at once. */
    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        callbackQueue.add(listener);
        if (isComplete()) {
            callbackQueue.dispatch(this);
        }
        return this;
    }

    /** Ensures that the task has not been completed. */
    public void checkNotComplete() {
        // Reads complete unguarded; callers must hold lock for the check to match the write after
        // it.
        Preconditions.checkState(!complete, "Task is already complete");
    }

}
