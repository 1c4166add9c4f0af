package app.model2;

import com.lzx.starrysky.SongInfo;

/**
 * Music playback state posted on the bus: isLoading is true while a song's play address is being
 * resolved (the screens show their loading spinner), isNewSong is true when a new song has been
 * picked.
 */
public class PlaybackState {
    private final boolean loading;
    private final boolean newSong;
    private final SongInfo songInfo;

    public PlaybackState(boolean loading, boolean newSong, SongInfo songInfo) {
        this.loading = loading;
        this.newSong = newSong;
        this.songInfo = songInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isNewSong() {
        return newSong;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }
}
