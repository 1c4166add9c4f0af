/* Stand-in for StarrySky's main-thread handler (shrunk c.q.a.c_2), handed to each interceptor. */
package c.q.a;

import android.os.Handler;
import android.os.Looper;

public class c_2 extends Handler {
    public c_2() {
        super(Looper.getMainLooper());
    }
}
