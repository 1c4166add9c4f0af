// Stand-in for Fast Android Networking's AndroidNetworking entry point, on OkHttp: GET and POST
// request builders and cancelling by tag.
package c.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class a_2 {
    private static OkHttpClient defaultClient;
    private static final Map<Object, List<Call>> running = new HashMap<>();

    private a_2() {
    }

    /** cancel(tag): cancels the running requests made with this tag. */
    public static void a(Object tag) {
        synchronized (running) {
            List<Call> calls = running.remove(tag);
            if (calls != null) {
                for (Call call : calls) {
                    call.cancel();
                }
            }
        }
    }

    /** get(url). */
    public static c.c.c.a_2.j_2 b(String url) {
        return new c.c.c.a_2.j_2(url);
    }

    /** post(url). */
    public static c.c.c.a_2.k_2 c(String url) {
        return new c.c.c.a_2.k_2(url);
    }

    public static synchronized OkHttpClient client() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    public static void track(Object tag, Call call, boolean add) {
        if (tag == null) {
            return;
        }
        synchronized (running) {
            List<Call> calls = running.get(tag);
            if (add) {
                if (calls == null) {
                    running.put(tag, calls = new ArrayList<>());
                }
                calls.add(call);
            } else if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    running.remove(tag);
                }
            }
        }
    }
}
