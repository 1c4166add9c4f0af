// Stand-in for the extractor's AudioStream.
package i.e.a.a.x;

public class a_2 extends d_2 {
    public final String bitrate;

    public a_2(String url, String format, String bitrate) {
        super(url, format);
        this.bitrate = bitrate;
    }
}
