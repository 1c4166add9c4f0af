/*
 * Tests the search screen's history list against rows written straight into the history table.
 * searched inserts rows through the content resolver, history reads them back as titles through
 * HistoryDao, and openSearch clicks the toolbar search action and returns the top fragment. The
 * first test checks newest-first order, that a submitted query is recorded and hides the list,
 * deletion of one row, and clearing everything after a confirmation. The second test checks that
 * deleting the only row hides the list.
 */
package app.ui.media;

import android.content.ContentValues;
import android.view.View;

import app.db.store.HistoryDao;
import app.db.store.HistoryTable;
import app.model.SearchHistoryItem;

import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.welvabex.musicplayer.videoplayer.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen's history of submitted queries. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    /**
     * Goes through the provider rather than the search screen, so the time column alone sets the
     * order: 1000 and 2000 put "dogs" above "cats".
     */
    static void searched(String name, long time) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("time", time);
        RuntimeEnvironment.getApplication().getContentResolver().insert(HistoryTable.CONTENT_URI, row);
    }

    static List<String> history() {
        List<String> names = new ArrayList<>();
        // Titles keep HistoryDao's order, so the equality checks below also check ordering.
        for (SearchHistoryItem item : HistoryDao.queryHistory()) {
            names.add(item.title);
        }
        return names;
    }

    static SearchFragment openSearch(MainActivity activity) {
        // The click only queues the fragment change, and 500 ms of looper time lets it commit
        // before getTopFragment is read.
        activity.findViewById(R.id.action_search).performClick();
        TestSupport.idle(500);
        return (SearchFragment) activity.getTopFragment();
    }

    @Test
    public void historyIsRecordedListedNewestFirstAndCleared() {
        TestSupport.server();
        searched("cats", 1000);
        searched("dogs", 2000);
        MainActivity activity = TestSupport.mainScreen();
        SearchFragment search = openSearch(activity);
        View list = search.getView().findViewById(R.id.history_list);
        // The newer row sits higher on screen, so it has the smaller top.
        assertTrue(row(list, "dogs").getTop() < row(list, "cats").getTop());

        // Searching "cats" again must put it ahead of the newer "dogs" without a second "cats"
        // entry, as the two-item list below expects.
        search.searchView.setQuery("cats", true);
        TestSupport.waitFor(() -> history().equals(Arrays.asList("cats", "dogs")));
        assertEquals(View.GONE, list.getVisibility());

        // Going back and reopening search gives a fresh fragment, so the list view is looked up
        // again as list2.
        activity.onBackPressed();
        TestSupport.idle(300);
        search = openSearch(activity);
        View list2 = search.getView().findViewById(R.id.history_list);
        row(list2, "dogs").findViewById(R.id.delete).performClick();
        TestSupport.waitFor(() -> history().equals(Collections.singletonList("cats")));
        // The table and the visible row change separately, so each one is waited for.
        TestSupport.waitFor(() -> TestSupport.viewWithText(list2, "dogs") == null);

        // The header text is itself the clear-all control, and LocalMediaTest.confirm answers the
        // dialog that follows it.
        TestSupport.viewWithText(list2, "Search history · tap to clear").performClick();
        LocalMediaTest.confirm();
        TestSupport.waitFor(() -> history().isEmpty());
        assertEquals(View.GONE, list2.getVisibility());
    }

    @Test
    public void deletingTheLastEntryHidesTheList() {
        searched("cats", 1000);
        MainActivity activity = TestSupport.mainScreen();
        View list = openSearch(activity).getView().findViewById(R.id.history_list);
        row(list, "cats").findViewById(R.id.delete).performClick();
        // Visibility is waited for because the list hides only once the deletion has gone through.
        TestSupport.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(0, history().size());
    }
}
