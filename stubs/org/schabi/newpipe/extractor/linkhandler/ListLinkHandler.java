// Stand-in for the extractor's ListLinkHandler: a list's address with its id and filters.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

public class ListLinkHandler {
    public final String originalUrl;
    public final String url;
    public final String id;
    public final List<String> contentFilters;
    public final String sortFilter;

    public ListLinkHandler(String originalUrl, String url, String id, List<String> contentFilters, String sortFilter) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.id = id;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
    }
}
