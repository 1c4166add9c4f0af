// Stand-in for the extractor's StreamInfoItem: a result entry that is a stream.
package org.schabi.newpipe.extractor.stream;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final long duration;
    private final String uploaderName;

    public StreamInfoItem(JSONObject json) {
        super(json);
        duration = json.optLong("duration");
        uploaderName = json.optString("uploader");
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public String getUploaderName() {
        return uploaderName;
    }
}
