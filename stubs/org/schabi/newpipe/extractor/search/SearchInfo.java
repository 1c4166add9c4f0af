// Stand-in for the extractor's SearchInfo: the first page of a search and the pages after it.
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the extractor's SearchInfo, getInfo and getMoreItems just read the server's JSON: the
 * items come from its items array, and the next page comes from its next key, with no next page
 * when that key is absent; a JSON error becomes an IOException.
 */
public class SearchInfo extends ListInfo<InfoItem> {
    public SearchInfo(int serviceId, ListLinkHandler handler) {
        super(serviceId, handler, handler.id);
    }

    public static SearchInfo getInfo(StreamingService service, ListLinkHandler handler) throws IOException {
        JSONObject json = service.fetch(handler.url);
        SearchInfo info = new SearchInfo(service.serviceId, handler);
        try {
            info.setRelatedItems(StreamingService.items(json.optJSONArray("items")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        info.nextPage = nextPage(json);
        return info;
    }

    public static ListExtractor.InfoItemsPage<InfoItem> getMoreItems(StreamingService service, ListLinkHandler handler, Page page) throws IOException {
        JSONObject json = service.fetch(page.url);
        try {
            return new ListExtractor.InfoItemsPage<>(StreamingService.items(json.optJSONArray("items")), nextPage(json));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Page nextPage(JSONObject json) {
        String next = json.optString("next", null);
        return next == null ? null : new Page(next);
    }
}
