/*
 * Extends the base bean with a download url and a yurl string, reports itself as not local, and
 * can be copied. Its parcel layout is the base fields followed by downloadUrl and then yurl,
 * written and read in that order.
 */
package com.welvabex.musicplayer.videoplayer.bean;

import android.os.Parcel;

import java.io.Serializable;

public class YVideoBean extends VideoBean implements Serializable, Cloneable {
    /**
     * No setter assigns it, so isLocalVideo stays false.
     */
    private boolean isLocalVideo = false;

    private String downloadUrl;

    public String yurl;

    public YVideoBean() {
    }

    public YVideoBean(Parcel in) {
        super(in);
        downloadUrl = in.readString();
        yurl = in.readString();
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Object.clone makes a shallow field copy, which is allowed because the class implements
     * Cloneable; on failure the trace is printed and null is returned.
     */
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(downloadUrl);
        dest.writeString(yurl);
    }

    public static final Creator<YVideoBean> CREATOR = new Creator<YVideoBean>() {
        @Override
        public YVideoBean createFromParcel(Parcel in) {
            return new YVideoBean(in);
        }

        @Override
        public YVideoBean[] newArray(int size) {
            return new YVideoBean[size];
        }
    };
}
