package com.welvabex.musicplayer.videoplayer.utils;

/**
 * The mini players' ticker: StarrySky's TimerTaskManager (a task run on the main thread once a
 * second while started) under the names they call.
 */
public class TimerTaskManager extends com.lzx.basecode.TimerTaskManager {

    public void setUpdateTask(Runnable task) {
        setUpdateProgressTask(task);
    }

    public void start() {
        startToUpdateProgress();
    }

    public void stop() {
        stopToUpdateProgress();
    }

    public void release() {
        removeUpdateProgressTask();
    }
}
