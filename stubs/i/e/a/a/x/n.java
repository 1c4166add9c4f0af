// Stand-in for the extractor's VideoStream.
package i.e.a.a.x;

public class n extends d_2 {
    public final String resolution;

    public n(String url, String format, String resolution) {
        super(url, format);
        this.resolution = resolution;
    }
}
