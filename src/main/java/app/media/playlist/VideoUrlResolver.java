/*
 * Contract that turns a URL into a StreamInfo and delivers it through ResultCallback instead of a
 * return value.
 */
package app.media.playlist;

import org.schabi.newpipe.extractor.stream.StreamInfo;

public interface VideoUrlResolver {

    void load(String url, ResultCallback callback);

    void stop();

    interface ResultCallback {
        void onResult(StreamInfo result);
    }
}
