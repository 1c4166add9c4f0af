// Stand-in for the extractor's StreamInfo: one stream's audio and video streams and related items,
// fetched from the service's stream page.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the extractor's StreamInfo, this one is parsed from the server's JSON stream page: id,
 * name, url, audio and video must be present, so a missing one makes getInfo fail with an
 * IOException, while related may be absent and then gives an empty list.
 */
public class StreamInfo {
    private final int serviceId;
    private final String id;
    private final String name;
    private final String url;
    private final String originalUrl;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<InfoItem> relatedStreams;

    private StreamInfo(int serviceId, String originalUrl, JSONObject json) throws JSONException {
        this.serviceId = serviceId;
        this.originalUrl = originalUrl;
        id = json.getString("id");
        name = json.getString("name");
        url = json.getString("url");
        JSONArray audio = json.getJSONArray("audio");
        for (int i = 0; i < audio.length(); i++) {
            JSONObject s = audio.getJSONObject(i);
            audioStreams.add(new AudioStream(s.getString("url"), s.getString("format"), s.optString("bitrate")));
        }
        JSONArray video = json.getJSONArray("video");
        for (int i = 0; i < video.length(); i++) {
            JSONObject s = video.getJSONObject(i);
            videoStreams.add(new VideoStream(s.getString("url"), s.getString("format"), s.optString("resolution")));
        }
        relatedStreams = StreamingService.items(json.optJSONArray("related"));
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException {
        try {
            return new StreamInfo(service.serviceId, url, service.fetch(service.streamLink(url)));
        } catch (JSONException e) {
            throw new IOException("bad stream page for " + url, e);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<InfoItem> getRelatedStreams() {
        return relatedStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
