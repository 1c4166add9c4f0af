// Stand-in for the extractor's ListExtractor; only its InfoItemsPage is used.
package org.schabi.newpipe.extractor;

import java.util.List;

public abstract class ListExtractor {
    private ListExtractor() {
    }

    /** One page of items and the cursor of the next page (null on the last). */
    public static final class InfoItemsPage<T> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }
}
