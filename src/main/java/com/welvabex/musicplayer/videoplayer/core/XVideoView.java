/*
 * Adds a string video id to the library VideoView, which bindController compares to decide whether
 * the existing view already shows a video. It also exposes the view's protected controller through
 * a getter.
 */
package com.welvabex.musicplayer.videoplayer.core;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

public class XVideoView extends VideoView {

    public String videoId = "";

    public BaseVideoController getVideoController() {
        return mVideoController;
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
