// Stand-in for the extractor's ListInfo: a named list of items with the cursor of its next page.
package org.schabi.newpipe.extractor;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public class ListInfo<T> {
    public final int serviceId;
    public final ListLinkHandler linkHandler;
    public final String name;
    private List<T> relatedItems = new ArrayList<>();
    protected Page nextPage;

    public ListInfo(int serviceId, ListLinkHandler linkHandler, String name) {
        this.serviceId = serviceId;
        this.linkHandler = linkHandler;
        this.name = name;
    }

    public Page getNextPage() {
        return nextPage;
    }

    public List<T> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(List<T> items) {
        relatedItems = items;
    }
}
