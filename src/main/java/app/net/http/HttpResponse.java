package app.net.http;

/**
 * A finished request: whether it succeeded (HTTP 2xx) and its body as text.
 */
public class HttpResponse {
    private final boolean successful;
    private final String body;

    public HttpResponse(boolean successful, String body) {
        this.successful = successful;
        this.body = body;
    }

    /** send() has already read the whole response, so this is the response itself. */
    public HttpResponse toHttpResponse() {
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Object getBody() {
        return body;
    }
}
