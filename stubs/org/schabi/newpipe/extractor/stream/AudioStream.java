// Stand-in for the extractor's AudioStream.
package org.schabi.newpipe.extractor.stream;

/**
 * The bitrate is kept as the given text, where the extractor's AudioStream holds an int average
 * bitrate.
 */
public class AudioStream extends Stream {
    public final String bitrate;

    public AudioStream(String url, String format, String bitrate) {
        super(url, format);
        this.bitrate = bitrate;
    }
}
