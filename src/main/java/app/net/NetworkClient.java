package app.net;

import app.net.http.request.RequestBuilder;

/**
 * Entry point of the app's small HTTP client (OkHttp, through AppUtils.getHttpClient()).
 */
public class NetworkClient {
    public static RequestBuilder newRequest(String url) {
        return new RequestBuilder(url);
    }
}
