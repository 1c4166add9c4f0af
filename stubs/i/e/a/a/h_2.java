// Stand-in for the extractor's ListInfo: a named list of items with the cursor of its next page.
package i.e.a.a;

import java.util.ArrayList;
import java.util.List;

public class h_2<T> {
    public final int serviceId;
    public final i.e.a.a.s.c_2 linkHandler;
    public final String name;
    private List<T> relatedItems = new ArrayList<>();
    protected l nextPage;

    public h_2(int serviceId, i.e.a.a.s.c_2 linkHandler, String name) {
        this.serviceId = serviceId;
        this.linkHandler = linkHandler;
        this.name = name;
    }

    /** getNextPage(). */
    public l i() {
        return nextPage;
    }

    /** getRelatedItems(). */
    public List<T> j() {
        return relatedItems;
    }

    /** setRelatedItems(list). */
    public void l(List<T> items) {
        relatedItems = items;
    }
}
