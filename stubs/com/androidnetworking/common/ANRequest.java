// Stand-in for Fast Android Networking's ANRequest, on OkHttp: run at once for a JSON array, a
// JSON object or a string, or in the background for a JSON object delivered on the main thread.
package com.androidnetworking.common;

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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ANRequest {
    private static final int JSON_ARRAY = 0;
    private static final int JSON_OBJECT = 1;
    private static final int STRING = 2;

    private final String url;
    private final boolean post;
    private final List<String[]> params;
    private final List<String[]> headers;
    private final OkHttpClient client;
    private final Object tag;

    ANRequest(String url, boolean post, List<String[]> params, List<String[]> headers, OkHttpClient client, Object tag) {
        this.url = url;
        this.post = post;
        this.params = params;
        this.headers = headers;
        this.client = client != null ? client : AndroidNetworking.client();
        this.tag = tag;
    }

    public ANResponse executeForJSONArray() {
        return execute(JSON_ARRAY);
    }

    public ANResponse executeForJSONObject() {
        return execute(JSON_OBJECT);
    }

    public ANResponse executeForString() {
        return execute(STRING);
    }

    /** Runs in the background, answers on the main thread. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            call = client.newCall(request());
        } catch (final RuntimeException e) {
            main.post(() -> listener.onError(new ANError(e)));
            return;
        }
        AndroidNetworking.track(tag, call, true);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call done, IOException e) {
                AndroidNetworking.track(tag, done, false);
                if (!done.isCanceled()) {
                    main.post(() -> listener.onError(new ANError(e)));
                }
            }

            @Override
            public void onResponse(Call done, Response response) {
                AndroidNetworking.track(tag, done, false);
                final ANResponse result = read(response, JSON_OBJECT);
                if (!done.isCanceled()) {
                    main.post(() -> {
                        if (result.isSuccess()) {
                            listener.onResponse((JSONObject) result.getResult());
                        } else {
                            listener.onError(result.error);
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

    private ANResponse execute(int kind) {
        Call call = null;
        try {
            call = client.newCall(request());
            AndroidNetworking.track(tag, call, true);
            return read(call.execute(), kind);
        } catch (Exception e) {
            return new ANResponse(null, new ANError(e));
        } finally {
            AndroidNetworking.track(tag, call, false);
        }
    }

    private static ANResponse read(Response response, int kind) {
        try (Response r = response) {
            String body = r.body() != null ? r.body().string() : "";
            if (!r.isSuccessful()) {
                // The real ANError carries the status in getErrorCode() and the body in
                // getErrorBody(); here both are only folded into the exception message.
                return new ANResponse(null, new ANError("HTTP " + r.code() + ": " + body));
            }
            Object result = kind == JSON_ARRAY ? new JSONArray(body) : kind == JSON_OBJECT ? new JSONObject(body) : body;
            return new ANResponse(result, null);
        } catch (Exception e) {
            return new ANResponse(null, new ANError(e));
        }
    }

    public static class GetRequestBuilder {
        private final String url;
        private final List<String[]> query = new ArrayList<>();
        private OkHttpClient client;
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String name, String value) {
            query.add(new String[]{name, value});
            return this;
        }

        public ANRequest build() {
            // A GET from this stub never carries headers, while the real GetRequestBuilder also
            // offers addHeaders.
            return new ANRequest(url, false, query, new ArrayList<>(), client, tag);
        }

        public GetRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }

        /** OkHttp runs requests in the order given, so the priority changes nothing here. */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        /** The key of AndroidNetworking.cancel(tag). */
        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final List<String[]> body = new ArrayList<>();
        private final List<String[]> headers = new ArrayList<>();
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String name, String value) {
            body.add(new String[]{name, value});
            return this;
        }

        public PostRequestBuilder addHeaders(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, true, body, headers, client, null);
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return this;
        }
    }
}
