// The extractor's Downloader (i.e.a.a.p.a_2) that App hands to k_2.e: every page the extractor
// reads is fetched here with OkHttp.
package app.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager extends i.e.a.a.p.a_2 {
    private final OkHttpClient client;

    private DownloadManager(OkHttpClient.Builder builder) {
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /** A Downloader on the given OkHttp settings, or on OkHttp's defaults when null. */
    public static DownloadManager init(OkHttpClient.Builder builder) {
        return new DownloadManager(builder != null ? builder : new OkHttpClient.Builder());
    }

    @Override
    public String get(String url, i.e.a.a.t.c_2 localization) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (localization != null) {
            request.header("Accept-Language", localization.tag());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
