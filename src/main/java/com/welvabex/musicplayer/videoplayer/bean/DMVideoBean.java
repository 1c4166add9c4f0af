package com.welvabex.musicplayer.videoplayer.bean;

public class DMVideoBean extends VideoBean {

    private boolean isLocalVideo = false;

    @Override
    public boolean isLocalVideo() {
        return isLocalVideo;
    }
}
