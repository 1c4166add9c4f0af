// Stand-in for the extractor's InfoItem: one entry of a result list.
package org.schabi.newpipe.extractor;

import org.json.JSONObject;

/**
 * Unlike the extractor's InfoItem, which an extractor fills in, this one is read straight from one
 * JSON object, and a missing key gives an empty string.
 */
public class InfoItem {
    private final String name;
    private final String thumbnailUrl;
    private final String url;

    public InfoItem(JSONObject json) {
        name = json.optString("name");
        thumbnailUrl = json.optString("thumbnail");
        url = json.optString("url");
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }
}
