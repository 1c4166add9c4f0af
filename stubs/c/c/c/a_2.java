// Stand-in for Fast Android Networking's ANRequest, on OkHttp: run at once for a JSON array, a
// JSON object or a string, or in the background for a JSON object delivered on the main thread.
package c.c.c;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class a_2 {
    private static final int JSON_ARRAY = 0;
    private static final int JSON_OBJECT = 1;
    private static final int STRING = 2;

    private final String url;
    private final boolean post;
    private final List<String[]> params;
    private final List<String[]> headers;
    private final OkHttpClient client;
    private final Object tag;

    a_2(String url, boolean post, List<String[]> params, List<String[]> headers, OkHttpClient client, Object tag) {
        this.url = url;
        this.post = post;
        this.params = params;
        this.headers = headers;
        this.client = client != null ? client : c.c.a_2.client();
        this.tag = tag;
    }

    /** executeForJSONArray(). */
    public b_2 o() {
        return execute(JSON_ARRAY);
    }

    /** executeForJSONObject(). */
    public b_2 p() {
        return execute(JSON_OBJECT);
    }

    /** executeForString(). */
    public b_2 q() {
        return execute(STRING);
    }

    /** getAsJSONObject(listener): runs in the background, answers on the main thread. */
    public void u(final c.c.g.g_2 listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            call = client.newCall(request());
        } catch (final RuntimeException e) {
            main.post(() -> listener.a(new c.c.e.a_2(e)));
            return;
        }
        c.c.a_2.track(tag, call, true);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call done, IOException e) {
                c.c.a_2.track(tag, done, false);
                if (!done.isCanceled()) {
                    main.post(() -> listener.a(new c.c.e.a_2(e)));
                }
            }

            @Override
            public void onResponse(Call done, Response response) {
                c.c.a_2.track(tag, done, false);
                final b_2 result = read(response, JSON_OBJECT);
                if (!done.isCanceled()) {
                    main.post(() -> {
                        if (result.e()) {
                            listener.b((JSONObject) result.d());
                        } else {
                            listener.a(result.error);
                        }
                    });
                }
            }
        });
    }

    private Request request() {
        Request.Builder builder = new Request.Builder();
        for (String[] header : headers) {
            builder.addHeader(header[0], header[1]);
        }
        if (post) {
            FormBody.Builder body = new FormBody.Builder();
            for (String[] param : params) {
                body.add(param[0], param[1]);
            }
            return builder.url(url).post(body.build()).build();
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) address: " + url);
        }
        HttpUrl.Builder withQuery = parsed.newBuilder();
        for (String[] param : params) {
            withQuery.addQueryParameter(param[0], param[1]);
        }
        return builder.url(withQuery.build()).build();
    }

    private b_2 execute(int kind) {
        Call call = null;
        try {
            call = client.newCall(request());
            c.c.a_2.track(tag, call, true);
            return read(call.execute(), kind);
        } catch (Exception e) {
            return new b_2(null, new c.c.e.a_2(e));
        } finally {
            c.c.a_2.track(tag, call, false);
        }
    }

    private static b_2 read(Response response, int kind) {
        try (Response r = response) {
            String body = r.body() != null ? r.body().string() : "";
            if (!r.isSuccessful()) {
                return new b_2(null, new c.c.e.a_2("HTTP " + r.code() + ": " + body));
            }
            Object result = kind == JSON_ARRAY ? new JSONArray(body) : kind == JSON_OBJECT ? new JSONObject(body) : body;
            return new b_2(result, null);
        } catch (Exception e) {
            return new b_2(null, new c.c.e.a_2(e));
        }
    }

    /** GetRequestBuilder. */
    public static class j_2 {
        private final String url;
        private final List<String[]> query = new ArrayList<>();
        private OkHttpClient client;
        private Object tag;

        public j_2(String url) {
            this.url = url;
        }

        /** addQueryParameter(name, value). */
        public j_2 q(String name, String value) {
            query.add(new String[]{name, value});
            return this;
        }

        /** build(). */
        public a_2 r() {
            return new a_2(url, false, query, new ArrayList<>(), client, tag);
        }

        /** setOkHttpClient(client). */
        public j_2 x(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }

        /** setPriority(priority): OkHttp runs requests in the order given, so it changes nothing here. */
        public j_2 y(e_2 priority) {
            return this;
        }

        /** setTag(tag), the key of c.c.a_2.a(tag). */
        public j_2 z(Object tag) {
            this.tag = tag;
            return this;
        }
    }

    /** PostRequestBuilder. */
    public static class k_2 {
        private final String url;
        private final List<String[]> body = new ArrayList<>();
        private final List<String[]> headers = new ArrayList<>();
        private OkHttpClient client;

        public k_2(String url) {
            this.url = url;
        }

        /** addBodyParameter(name, value). */
        public k_2 s(String name, String value) {
            body.add(new String[]{name, value});
            return this;
        }

        /** addHeaders(name, value). */
        public k_2 t(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** build(). */
        public a_2 u() {
            return new a_2(url, true, body, headers, client, null);
        }

        /** setOkHttpClient(client). */
        public k_2 v(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }
    }
}
