/* Stand-in for StarrySky's interceptor callback (shrunk c.q.b.o.b_2). */
package c.q.b.o;

import com.lzx.starrysky.SongInfo;

public interface b_2 {
    /** True when a newer play request has replaced this one. */
    boolean a();

    /** Goes on with the (possibly changed) song: the next interceptor, then playback. */
    void b(SongInfo songInfo);

    /** Ends the request; unless it was replaced, listeners get "ERROR". */
    void c(Throwable error);
}
