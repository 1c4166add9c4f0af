/*
 * Carries one video's path, cover, duration, name, uploader and id between components, through
 * either Java serialization or an Android Parcel. Identity rests on id alone, because equals and
 * hashCode compare only it. Subclasses override isLocalVideo and getDownloadUrl and append their
 * own fields after the base ones in the parcel.
 */
package com.welvabex.musicplayer.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class VideoBean implements Serializable, Parcelable {

    public String path = "";
    public String cover = "";
    public long duration;
    public String name = "";
    public String uploaderName = "";
    /**
     * Unlike the string fields above it, id has no default and may be null.
     */
    public String id;

    public VideoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; subclasses read their extra
     * fields after calling this.
     */
    public VideoBean(Parcel in) {
        path = in.readString();
        cover = in.readString();
        duration = in.readLong();
        name = in.readString();
        uploaderName = in.readString();
        id= in.readString();
    }



    public String getDownloadUrl(){
        return "";
    }

    public boolean isLocalVideo() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoBean)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so two beans without ids compare equal.
        return TextUtils.equals(id, ((VideoBean) o).id);
    }


    /**
     * A null id throws inside the try and yields 0, which matches equals treating null ids as
     * alike.
     */
    @Override
    public int hashCode() {
        int resultHashCode = 0;
        try {
            resultHashCode=id.hashCode();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultHashCode;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cover);
        dest.writeLong(duration);
        dest.writeString(name);
        dest.writeString(uploaderName);
        dest.writeString(id);
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
