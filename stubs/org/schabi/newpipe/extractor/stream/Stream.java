// Stand-in for the extractor's Stream: one playable address of a stream in one format.
package org.schabi.newpipe.extractor.stream;

public class Stream {
    public final String url;
    public final String format;

    public Stream(String url, String format) {
        this.url = url;
        this.format = format;
    }

    public String getUrl() {
        return url;
    }
}
