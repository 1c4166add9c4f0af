package com.welvabex.musicplayer.videoplayer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one task on the main thread once a second while started; the mini players refresh their
 * time text with it.
 */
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

    public void setUpdateTask(Runnable task) {
        this.task = task;
    }

    /**
     * Runs the task now and then every second; a second start does not add a second ticker.
     */
    public void start() {
        stop();
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        stop();
        task = null;
    }
}
