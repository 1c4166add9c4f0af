/*
 * Gives the app one shared cached thread pool for background work, MainHandler's main-thread
 * handler for posts, and a lazily started background looper thread. A BackgroundTask goes through
 * execute, which runs doInBackground on the pool and posts its outcome to the main thread, where
 * the task's cancelled flag decides whether onResult or onError still runs. cancel sets that flag,
 * interrupts the worker and calls onCancel. The posts that take a host check their Activity or
 * Fragment when they run, not when they are posted.
 */
package common.task;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.Fragment;

import app.download.MainHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundTasks on worker threads and posts work to the main thread. Posts that name a host
 * (an Activity or a Fragment) are dropped once that host is finishing or detached.
 */
public final class MainThread {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler backgroundHandler;

    private MainThread() {
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        // Cleared on every execute so a task that was cancelled before can run again, and so
        // cancel works once more for this run.
        task.cancelled = false;
        task.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                task.onResult(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    // Every throwable lands here, including an InterruptedException raised after
                    // cancel interrupts the worker; the flag check below then drops it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.cancelled) {
                                task.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void cancel(BackgroundTask<?> task) {
        // A second cancel returns here, so onCancel runs at most once per execute, and it runs on
        // whichever thread calls cancel.
        if (task == null || task.cancelled) {
            return;
        }
        task.cancelled = true;
        if (task.future != null) {
            task.future.cancel(true);
        }
        task.onCancel();
    }

    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Handler getHandler() {
        return MainHandler.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls start a single HandlerThread, which then serves
     * every later caller.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(final Object host, final Runnable runnable, long delayMillis) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runIfAlive(host, runnable);
            }
        }, delayMillis);
    }

    public static void runOnUi(final Object host, final Runnable runnable) {
        post(new Runnable() {
            @Override
            public void run() {
                runIfAlive(host, runnable);
            }
        });
    }

    public static void remove(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    /**
     * A null host, or one that is neither an Activity nor a Fragment, always runs.
     */
    private static void runIfAlive(Object host, Runnable runnable) {
        if (host instanceof Activity && ((Activity) host).isFinishing()) {
            return;
        }
        if (host instanceof Fragment && !((Fragment) host).isAdded()) {
            return;
        }
        runnable.run();
    }
}
