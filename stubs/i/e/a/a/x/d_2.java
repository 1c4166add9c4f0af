// Stand-in for the extractor's Stream: one playable address of a stream in one format.
package i.e.a.a.x;

public class d_2 {
    public final String url;
    public final String format;

    public d_2(String url, String format) {
        this.url = url;
        this.format = format;
    }

    /** getUrl(). */
    public String e() {
        return url;
    }
}
