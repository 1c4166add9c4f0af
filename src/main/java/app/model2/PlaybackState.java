package app.model2;

import com.lzx.starrysky.SongInfo;

/**
 * Music playback state posted on the bus: isPlaying is true while a song's play address is being
 * resolved (the screens show their loading spinner), isPrepared is true when a new song has been
 * picked.
 */
public class PlaybackState {
    private final boolean playing;
    private final boolean prepared;
    private final SongInfo songInfo;

    public PlaybackState(boolean playing, boolean prepared, SongInfo songInfo) {
        this.playing = playing;
        this.prepared = prepared;
        this.songInfo = songInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }
}
