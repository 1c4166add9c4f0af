/*
 * Named list of VideoBean. Equality and hash are based only on name.
 */
package app.model;

import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.util.ArrayList;

public class VideoPlaylist {
    public String name;
    /**
     * Left null by the constructor until assigned.
     */
    public ArrayList<VideoBean> videos;

    public VideoPlaylist(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        // A null name here makes equals throw NullPointerException, and hashCode throws the same
        // way.
        if (obj instanceof VideoPlaylist)
            return name.equals(((VideoPlaylist) obj).name);

        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
