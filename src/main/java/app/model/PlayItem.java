/*
 * Holds either a SongInfo or a VideoBean together with its list position. Both constructors copy
 * the source's download URL into songId.
 */
package app.model;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

public class PlayItem {
    public SongInfo songInfo;
    public VideoBean videoBean;
    public int state = 0;
    public String songId;
    public long startTime;
    public long endTime;
    public int count;
    public int position;

    public PlayItem() {
    }

    /**
     * songInfo must be non-null, since its download URL is read immediately.
     */
    public PlayItem(SongInfo songInfo, int position) {
        this.songInfo = songInfo;
        this.songId = songInfo.getDownloadUrl();
        this.position = position;
    }

    public PlayItem(VideoBean videoBean, int position) {
        this.videoBean = videoBean;
        this.songId = videoBean.getDownloadUrl();
        this.position = position;
    }
}
