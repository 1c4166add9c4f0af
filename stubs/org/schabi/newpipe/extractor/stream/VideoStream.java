// Stand-in for the extractor's VideoStream.
package org.schabi.newpipe.extractor.stream;

/**
 * A Stream plus its resolution label.
 */
public class VideoStream extends Stream {
    public final String resolution;

    public VideoStream(String url, String format, String resolution) {
        super(url, format);
        this.resolution = resolution;
    }
}
