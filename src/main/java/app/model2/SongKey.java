package app.model2;

/**
 * Id of the song that is playing now; empty when playback paused or stopped.
 */
public class SongKey {
    private final String songId;

    public SongKey(String songId) {
        this.songId = songId;
    }

    public String getSongId() {
        return songId;
    }
}
