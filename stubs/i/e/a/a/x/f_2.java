// Stand-in for the extractor's StreamInfo: one stream's audio and video streams and related items,
// fetched from the service's stream page.
package i.e.a.a.x;

import i.e.a.a.StreamingService;
import i.e.a.a.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {
    private final int serviceId;
    private final String id;
    private final String name;
    private final String url;
    private final String originalUrl;
    private final List<a_2> audioStreams = new ArrayList<>();
    private final List<n> videoStreams = new ArrayList<>();
    private final List<d_2> relatedStreams;

    private f_2(int serviceId, String originalUrl, JSONObject json) throws JSONException {
        this.serviceId = serviceId;
        this.originalUrl = originalUrl;
        id = json.getString("id");
        name = json.getString("name");
        url = json.getString("url");
        JSONArray audio = json.getJSONArray("audio");
        for (int i = 0; i < audio.length(); i++) {
            JSONObject s = audio.getJSONObject(i);
            audioStreams.add(new a_2(s.getString("url"), s.getString("format"), s.optString("bitrate")));
        }
        JSONArray video = json.getJSONArray("video");
        for (int i = 0; i < video.length(); i++) {
            JSONObject s = video.getJSONObject(i);
            videoStreams.add(new n(s.getString("url"), s.getString("format"), s.optString("resolution")));
        }
        relatedStreams = StreamingService.items(json.optJSONArray("related"));
    }

    /** getInfo(service, url). */
    public static f_2 n(StreamingService service, String url) throws IOException {
        try {
            return new f_2(service.serviceId, url, service.fetch(service.streamLink(url)));
        } catch (JSONException e) {
            throw new IOException("bad stream page for " + url, e);
        }
    }

    /** getId(). */
    public String c() {
        return id;
    }

    /** getName(). */
    public String d() {
        return name;
    }

    /** getOriginalUrl(). */
    public String e() {
        return originalUrl;
    }

    /** getServiceId(). */
    public int f() {
        return serviceId;
    }

    /** getUrl(). */
    public String g() {
        return url;
    }

    /** getAudioStreams(). */
    public List<a_2> l() {
        return audioStreams;
    }

    /** getRelatedStreams(). */
    public List<d_2> q() {
        return relatedStreams;
    }

    /** getVideoStreams(). */
    public List<n> s() {
        return videoStreams;
    }
}
