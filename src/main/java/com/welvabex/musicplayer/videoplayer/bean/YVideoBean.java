package com.welvabex.musicplayer.videoplayer.bean;

import java.io.Serializable;

public class YVideoBean extends VideoBean implements Serializable, Cloneable {
    private boolean isLocalVideo = false;

    private String downloadUrl;

    public String yurl;

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
