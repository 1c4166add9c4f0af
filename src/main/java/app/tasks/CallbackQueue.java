package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue of {@link OnCompleteListener} objects that are notified when a task completes.
 *
 * @param <TResult> The type of the task's result.
 */
public final class CallbackQueue<TResult> {
    /**
     * The lock which guards the listeners queue and dispatching state. */
    public final Object lock = new Object();

    /**
     * Queue of listeners to be notified. */
    public Queue<OnCompleteListener<TResult>> listeners;

    /**
     * Whether or not a dispatch is in progress. */
    public boolean dispatching;

    /**
     * Queues a listener for the next dispatch.
     */
    public final void add(OnCompleteListener<TResult> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }

    /**
     * Removes and notifies every queued listener, unless there is no queue or a dispatch
     * is already in progress.
     *
     * @param task The completed task.
     */
    public final void dispatch(Task<TResult> task) {
        // Only one caller drains the queue at a time; a concurrent or re-entrant call returns at
        // once and leaves its listeners to the loop already running.
        synchronized (lock) {
            if (listeners == null || dispatching) {
                return;
            }
            dispatching = true;
        }
        while (true) {
            OnCompleteListener<TResult> listener;
            synchronized (lock) {
                listener = listeners.poll();
                if (listener == null) {
                    // Cleared in the same locked step that finds the queue empty, so no call is
                    // turned away once polling has stopped.
                    dispatching = false;
                    return;
                }
            }
            // Runs outside the lock so other threads are not held off the queue while a listener
            // works.
            listener.onComplete(task);
        }
    }

}
