/* Stand-in for StarrySky's interceptor (shrunk c.q.b.o.d_2): runs off the main thread before a
 * song plays. */
package c.q.b.o;

import com.lzx.starrysky.SongInfo;

public interface d_2 {
    void a(SongInfo songInfo, c.q.a.c_2 mainHandler, b_2 next);
}
