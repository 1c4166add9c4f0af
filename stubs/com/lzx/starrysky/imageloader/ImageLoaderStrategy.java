/* Stand-in for StarrySky's image loader (shrunk c.q.b.n.d_2): loads the cover the notification
 * shows. */
package c.q.b.n;

import android.content.Context;

public interface d_2 {
    void a(Context context, String url, c_2 target);
}
