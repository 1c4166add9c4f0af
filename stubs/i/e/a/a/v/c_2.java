// Stand-in for the extractor's SearchInfo: the first page of a search and the pages after it.
package i.e.a.a.v;

import i.e.a.a.StreamingService;
import i.e.a.a.d_2;
import i.e.a.a.g_2;
import i.e.a.a.h_2;
import i.e.a.a.l;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends h_2<d_2> {
    public c_2(int serviceId, i.e.a.a.s.c_2 handler) {
        super(serviceId, handler, handler.id);
    }

    /** getInfo(service, searchQueryHandler). */
    public static c_2 m(StreamingService service, i.e.a.a.s.c_2 handler) throws IOException {
        JSONObject json = service.fetch(handler.url);
        c_2 info = new c_2(service.serviceId, handler);
        try {
            info.l(StreamingService.items(json.optJSONArray("items")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        info.nextPage = nextPage(json);
        return info;
    }

    /** getMoreItems(service, searchQueryHandler, page). */
    public static g_2.a_2<d_2> o(StreamingService service, i.e.a.a.s.c_2 handler, l page) throws IOException {
        JSONObject json = service.fetch(page.url);
        try {
            return new g_2.a_2<>(StreamingService.items(json.optJSONArray("items")), nextPage(json));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static l nextPage(JSONObject json) {
        String next = json.optString("next", null);
        return next == null ? null : new l(next);
    }
}
