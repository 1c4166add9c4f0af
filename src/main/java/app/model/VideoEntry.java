/*
 * Pairs a name and URL with an optional VideoBean. The two-argument constructor leaves video null,
 * so readers must check it.
 */
package app.model;

import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

public class VideoEntry {
    public String name, url;
    public VideoBean video;

    public VideoEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public VideoEntry(String name, String url, VideoBean video) {
        this.name = name;
        this.url = url;
        this.video = video;
    }
}
