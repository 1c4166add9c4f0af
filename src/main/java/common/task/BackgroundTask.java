package common.task;

import java.util.concurrent.Future;

/**
 * A unit of work for MainThread.execute: doInBackground runs on a worker thread, then exactly one
 * of onResult, onError or onCancel runs on the main thread.
 */
public abstract class BackgroundTask<T> {
    volatile boolean cancelled;
    Future<?> future;

    public abstract T doInBackground() throws InterruptedException;

    public void onResult(T result) {
    }

    public void onError(Throwable throwable) {
    }

    public void onCancel() {
    }
}
