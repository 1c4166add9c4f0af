// Stand-in for the extractor's ListExtractor; only its InfoItemsPage (a_2) is used.
package i.e.a.a;

import java.util.List;

public abstract class g_2 {
    private g_2() {
    }

    /** InfoItemsPage: one page of items and the cursor of the next page (null on the last). */
    public static final class a_2<T> {
        private final List<T> items;
        private final l nextPage;

        public a_2(List<T> items, l nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        /** getItems(). */
        public List<T> c() {
            return items;
        }

        /** getNextPage(). */
        public l d() {
            return nextPage;
        }
    }
}
