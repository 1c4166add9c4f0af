package com.welvabex.musicplayer.videoplayer.utils;

/**
 * The mini players' ticker: StarrySky's TimerTaskManager (a task run on the main thread once a
 * second while started) under the names they call.
 */
public class TimerTaskManager extends com.lzx.basecode.TimerTaskManager {

    public void setUpdateTask(Runnable task) {
        k(task);
    }

    public void start() {
        l();
    }

    public void stop() {
        m();
    }

    public void release() {
        j();
    }
}
