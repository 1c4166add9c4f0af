// Stand-in for the extractor's streaming service (the type NewPipe.getService returns): its search
// links, its stream links and its fetches through the app's Downloader from the server named by
// the system property extractor.base.
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Unlike the extractor's abstract StreamingService, this final class builds search and stream
 * addresses on the server named by the system property extractor.base plus /serviceId, and it
 * fetches JSON through NewPipe's Downloader; without that property or NewPipe.init, those calls
 * throw IOException.
 */
public final class StreamingService {
    public final int serviceId;

    StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public SearchFactory getSearchQHFactory() {
        return new SearchFactory();
    }

    public final class SearchFactory {
        public ListLinkHandler fromQuery(String query, List<String> contentFilters, String sortFilter) throws IOException {
            String url = base() + "/search?q=" + URLEncoder.encode(query, "UTF-8")
                    + (NewPipe.contentCountry != null ? "&gl=" + NewPipe.contentCountry.country : "");
            return new ListLinkHandler(url, url, query, contentFilters, sortFilter);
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
        if (NewPipe.downloader == null) {
            throw new IOException("the extractor has no downloader (NewPipe.init was not called)");
        }
        try {
            return new JSONObject(NewPipe.downloader.get(url, NewPipe.localization));
        } catch (JSONException e) {
            throw new IOException("bad answer from " + url, e);
        }
    }

    public static List<InfoItem> items(JSONArray array) throws JSONException {
        List<InfoItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new StreamInfoItem(array.getJSONObject(i)));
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
