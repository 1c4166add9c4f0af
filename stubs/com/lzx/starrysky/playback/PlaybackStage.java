/* Stand-in for StarrySky's playback stage event (shrunk c.q.b.q.i_2): "BUFFERING", "PLAYING",
 * "PAUSE", "STOP", "ERROR", and "COMPLETION" when a song has played to its end. */
package c.q.b.q;

import com.lzx.starrysky.SongInfo;

public class i_2 {
    private final String stage;
    private final SongInfo songInfo;
    public final int errorCode;
    public final String errorMsg;

    public i_2(String stage, SongInfo songInfo, int errorCode, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public SongInfo b() {
        return songInfo;
    }

    public String c() {
        return stage;
    }
}
