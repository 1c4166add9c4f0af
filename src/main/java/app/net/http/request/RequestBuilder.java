package app.net.http.request;

import java.io.IOException;

import app.download.AppUtils;
import app.net.http.HttpResponse;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request with headers, sent through the app's OkHttp client.
 */
public class RequestBuilder {
    private final Request.Builder builder = new Request.Builder();
    private final String url;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /** Sends the request and reads its whole body; a malformed URL or a failed call throws. */
    public HttpResponse send() throws IOException {
        try (Response response = AppUtils.getHttpClient().newCall(builder.url(url).build()).execute()) {
            return new HttpResponse(response.isSuccessful(), response.body() != null ? response.body().string() : null);
        }
    }
}
