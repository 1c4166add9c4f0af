// Stand-in for the extractor's InfoItem: one entry of a result list.
package i.e.a.a;

import org.json.JSONObject;

public class d_2 {
    private final String name;
    private final String thumbnailUrl;
    private final String url;

    public d_2(JSONObject json) {
        name = json.optString("name");
        thumbnailUrl = json.optString("thumbnail");
        url = json.optString("url");
    }

    /** getName(). */
    public String b() {
        return name;
    }

    /** getThumbnailUrl(). */
    public String d() {
        return thumbnailUrl;
    }

    /** getUrl(). */
    public String e() {
        return url;
    }
}
