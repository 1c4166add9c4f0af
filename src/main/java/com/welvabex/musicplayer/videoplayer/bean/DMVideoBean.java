/*
 * Marks a video bean as not local: isLocalVideo always returns false, and parcelling uses only the
 * base fields, so CREATOR rebuilds it from VideoBean's parcel layout.
 */
package com.welvabex.musicplayer.videoplayer.bean;

import android.os.Parcel;

public class DMVideoBean extends VideoBean {

    /**
     * No code assigns it, so it stays false.
     */
    private boolean isLocalVideo = false;

    public DMVideoBean() {
    }

    public DMVideoBean(Parcel in) {
        super(in);
    }

    @Override
    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public static final Creator<DMVideoBean> CREATOR = new Creator<DMVideoBean>() {
        @Override
        public DMVideoBean createFromParcel(Parcel in) {
            return new DMVideoBean(in);
        }

        @Override
        public DMVideoBean[] newArray(int size) {
            return new DMVideoBean[size];
        }
    };
}
