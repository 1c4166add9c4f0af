/* Stand-in for StarrySky's progress ticker (com.lzx.basecode.TimerTaskManager): runs a task on the
 * main thread once a second while started, bound to a lifecycle. */
package com.lzx.basecode;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public class TimerTaskManager {
    private static final long PERIOD_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (task != null) {
                task.run();
                handler.postDelayed(this, PERIOD_MS);
            }
        }
    };

    /** Binds to a lifecycle: the ticker is removed when it is destroyed. */
    public void bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeUpdateProgressTask();
            }
        });
    }

    /** Stops and drops the task. */
    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        task = null;
    }

    public void setUpdateProgressTask(Runnable task) {
        this.task = task;
    }

    /** Runs the task now and then every second. */
    public void startToUpdateProgress() {
        stopToUpdateProgress();
        handler.post(tick);
    }

    public void stopToUpdateProgress() {
        handler.removeCallbacks(tick);
    }
}
