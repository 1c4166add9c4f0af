// Stand-in for the extractor's streaming service (the type k_2.d returns): its search links, its
// stream links and its fetches through the app's Downloader from the server named by the system
// property extractor.base.
package i.e.a.a;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StreamingService {
    public final int serviceId;

    StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    /** getSearchQHFactory(). */
    public SearchFactory e() {
        return new SearchFactory();
    }

    public final class SearchFactory {
        /** fromQuery(query, contentFilters, sortFilter). */
        public i.e.a.a.s.c_2 s(String query, List<String> contentFilters, String sortFilter) throws IOException {
            String url = base() + "/search?q=" + URLEncoder.encode(query, "UTF-8")
                    + (k_2.contentCountry != null ? "&gl=" + k_2.contentCountry.country : "");
            return new i.e.a.a.s.c_2(url, url, query, contentFilters, sortFilter);
        }
    }

    /** The fetch address of a stream link of this service (the id after /streams/). */
    public String streamLink(String url) throws IOException {
        int i = url == null ? -1 : url.indexOf("/streams/");
        if (i < 0) {
            throw new IOException("not a stream link: " + url);
        }
        return base() + url.substring(i);
    }

    public JSONObject fetch(String url) throws IOException {
        if (k_2.downloader == null) {
            throw new IOException("the extractor has no downloader (k_2.e was not called)");
        }
        try {
            return new JSONObject(k_2.downloader.get(url, k_2.localization));
        } catch (JSONException e) {
            throw new IOException("bad answer from " + url, e);
        }
    }

    public static List<d_2> items(JSONArray array) throws JSONException {
        List<d_2> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new i.e.a.a.x.g_2(array.getJSONObject(i)));
        }
        return items;
    }

    private String base() throws IOException {
        String base = System.getProperty("extractor.base");
        if (base == null) {
            throw new IOException("no extractor server: the system property extractor.base is not set");
        }
        return base + "/" + serviceId;
    }
}
