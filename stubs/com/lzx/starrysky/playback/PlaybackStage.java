/* Stand-in for StarrySky's playback stage event (com.lzx.starrysky.playback.PlaybackStage):
 * "BUFFERING", "PLAYING", "PAUSE", "STOP", "ERROR", and "COMPLETION" when a song has played to its
 * end. */
package com.lzx.starrysky.playback;

import com.lzx.starrysky.SongInfo;

public class PlaybackStage {
    private final String stage;
    private final SongInfo songInfo;
    public final int errorCode;
    public final String errorMsg;

    public PlaybackStage(String stage, SongInfo songInfo, int errorCode, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public String getStage() {
        return stage;
    }
}
