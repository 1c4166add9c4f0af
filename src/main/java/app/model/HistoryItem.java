/*
 * Serializable history record holding a VideoBean with time, duration and type, default 0.
 */
package app.model;

import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import java.io.Serializable;

public class HistoryItem implements Serializable {
    public long time, duration;
    public VideoBean videoBean;
    public int type = 0;
}
