// The extractor's Downloader that App hands to NewPipe.init: every page the extractor
// reads is fetched here with OkHttp.
package app.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.Localization;

public class DownloadManager extends Downloader {
    private final OkHttpClient client;

    private DownloadManager(OkHttpClient.Builder builder) {
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /** A Downloader on the given OkHttp settings, or on OkHttp's defaults when null. */
    public static DownloadManager init(OkHttpClient.Builder builder) {
        return new DownloadManager(builder != null ? builder : new OkHttpClient.Builder());
    }

    @Override
    public String get(String url, Localization localization) throws IOException {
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
