// Stand-in for the extractor's ListLinkHandler: a list's address with its id and filters.
package i.e.a.a.s;

import java.util.List;

public class c_2 {
    public final String originalUrl;
    public final String url;
    public final String id;
    public final List<String> contentFilters;
    public final String sortFilter;

    public c_2(String originalUrl, String url, String id, List<String> contentFilters, String sortFilter) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.id = id;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
    }
}
