// Stand-in for Fast Android Networking's AndroidNetworking entry point, on OkHttp: GET and POST
// request builders and cancelling by tag.
package com.androidnetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {
    private static OkHttpClient defaultClient;
    private static final Map<Object, List<Call>> running = new HashMap<>();

    private AndroidNetworking() {
    }

    /** Cancels the running requests made with this tag. */
    public static void cancel(Object tag) {
        synchronized (running) {
            List<Call> calls = running.remove(tag);
            if (calls != null) {
                for (Call call : calls) {
                    call.cancel();
                }
            }
        }
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static synchronized OkHttpClient client() {
        // The real library expects AndroidNetworking.initialize before any request; this stub
        // needs no setup and makes a default OkHttpClient on first use.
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
