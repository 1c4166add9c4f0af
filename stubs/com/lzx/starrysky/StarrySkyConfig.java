/* Stand-in for StarrySky's settings (shrunk c.q.b.j_2 and its builder j_2.a_2): interceptors,
 * image loader, notification and the audio cache switch. */
package c.q.b;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    final List<c.q.b.o.d_2> interceptors = new ArrayList<>();
    boolean cacheOn;
    boolean notificationOn;
    c.q.b.n.d_2 imageLoader;
    c.q.b.p.b_2 notificationConfig;
    AudioCache cache;

    public a_2 l() {
        return new a_2();
    }

    /** The audio cache (set up when the player starts). */
    public AudioCache f() {
        return cache;
    }

    public static class a_2 {
        private final j_2 config = new j_2();

        public a_2 a(c.q.b.o.d_2 interceptor) {
            config.interceptors.add(interceptor);
            return this;
        }

        public j_2 b() {
            return config;
        }

        public a_2 n(boolean cacheOn) {
            config.cacheOn = cacheOn;
            return this;
        }

        public a_2 p(boolean notificationOn) {
            config.notificationOn = notificationOn;
            return this;
        }

        public a_2 s(c.q.b.n.d_2 imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public a_2 t(c.q.b.p.b_2 notificationConfig) {
            config.notificationConfig = notificationConfig;
            return this;
        }
    }
}
