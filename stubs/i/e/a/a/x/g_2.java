// Stand-in for the extractor's StreamInfoItem: a result entry that is a stream.
package i.e.a.a.x;

import org.json.JSONObject;

public class g_2 extends i.e.a.a.d_2 {
    private final long duration;
    private final String uploaderName;

    public g_2(JSONObject json) {
        super(json);
        duration = json.optLong("duration");
        uploaderName = json.optString("uploader");
    }

    /** getDuration() in seconds. */
    public long g() {
        return duration;
    }

    /** getUploaderName(). */
    public String h() {
        return uploaderName;
    }
}
