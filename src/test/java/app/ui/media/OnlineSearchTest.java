/*
 * Robolectric tests that drive the online search screen from the main toolbar through its video
 * and music tabs, against the test server that TestSupport sets up. openSearch fills
 * MediaSearcher.cachedKeys before the screen opens and tearDown clears it along with
 * FeatureFlags.trial, so each test starts from the same static state. The tests submit queries on
 * the fragment's searchView and then poll each tab's items, isLastPage, loader and empty view
 * until the background loads land. Some tests point the system properties "dailymotion.api" and
 * "extractor.base" at deadServer() to make requests fail.
 */
package app.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.media.playlist.FeatureFlags;
import app.media.playlist.PlayerManager;
import app.music.search.MediaSearcher;
import com.welvabex.musicplayer.videoplayer.bean.VideoBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {
    private MainActivity main;

    @After
    public void tearDown() {
        // The static search keys and the trial flag outlive the activity, so they are reset here
        // or the next test would inherit them.
        TestSupport.server();
        FeatureFlags.trial = false;
        MediaSearcher.cachedKeys = null;
    }

    /** Opens the search screen from the main toolbar, with the blocked keys the hidden list would give. */
    private SearchFragment openSearch(String... blockedKeys) {
        TestSupport.server();
        // Set before the screen opens, so the search uses these keys as its blocked list; with no
        // arguments this is an empty array.
        MediaSearcher.cachedKeys = blockedKeys;
        main = TestSupport.mainScreen();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // Gives the fragment transaction started by the menu action time to run before the
        // fragment is looked up by its class-name tag.
        TestSupport.idle(500);
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        assertNotNull(search);
        return search;
    }

    /** The list row that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Climbs from the text view to the list's direct child, so callers can click the whole row
        // or search inside it; if the text is not found, the result is null.
        View view = TestSupport.viewWithText(list, text);
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View row(BaseSearchFragment<?> tab, String text) {
        return row(tab.recyclerView, text);
    }

    /** The last activity started of the given class. */
    static Intent started(Class<?> type) {
        Intent found = null;
        // Drains the whole queue of started activities and keeps the last match, so a later call
        // only sees activities started after this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** An address on this machine where nothing answers. */
    static String deadServer() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort();
        }
    }

    /** Clicks a toolbar's navigation button. */
    static void navigate(View toolbar) {
        // Clicks each direct ImageButton child of the toolbar, which is how the navigation button
        // is reached without its id.
        for (int i = 0; i < ((Toolbar) toolbar).getChildCount(); i++) {
            if (((Toolbar) toolbar).getChildAt(i) instanceof android.widget.ImageButton) {
                ((Toolbar) toolbar).getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void submittedQueryFillsBothTabsAndBackLeaves() {
        SearchFragment search = openSearch("oceanstorm");
        // Both tab titles are shown before any query is typed.
        assertNotNull(TestSupport.viewWithText(search.getView(), "Video"));
        assertNotNull(TestSupport.viewWithText(search.getView(), "Music"));
        search.searchView.setQuery("ocean", true);
        // Page 0 is the video tab and page 1 the music tab.
        BaseSearchFragment<?> videos = (BaseSearchFragment<?>) search.pagerAdapter.getItem(0);
        BaseSearchFragment<?> songs = (BaseSearchFragment<?>) search.pagerAdapter.getItem(1);
        assertTrue(videos instanceof DailymotionSearchFragment);
        // The first page holds five videos; "Ocean storm" is blocked, and paging brings the sixth.
        TestSupport.waitFor(() -> videos.items.size() == 5);
        assertNotNull(row(videos, "Ocean waves at dawn"));
        assertEquals("Ocean night swim", ((VideoBean) videos.items.get(4)).name);
        // The blocked title is dropped, so five items here means the second page was loaded and it
        // was the last.
        assertTrue(videos.isLastPage);
        // The music tab: the hidden song address gives nothing, so the extractor's service 1 answers.
        TestSupport.waitFor(() -> row(songs, "Ocean drive") != null);
        assertEquals(3, songs.items.size());
        // Submitting a query hides the history list; an empty query shows it again.
        assertEquals(View.GONE, search.historyList.getVisibility());

        navigate(search.getView().findViewById(R.id.toolbar));
        TestSupport.idle(500);
        // Either state counts as having left the screen, because the removal may not have
        // completed within the idle time.
        assertTrue(search.isRemoving() || !search.isAdded());
    }

    @Test
    public void typedTextShowsServerSuggestionsAndAPickSubmits() {
        SearchFragment search = openSearch("storm");
        AutoCompleteTextView text = search.searchView.findViewById(R.id.search_src_text);
        // Typing into the search text field, without submitting, is what triggers the suggestion
        // request.
        text.setText("ocean w");
        TestSupport.waitFor(() -> search.suggestionAdapter.getCount() == 2);
        // The two suggestions are also stored in the database, not only shown.
        android.database.Cursor cursor = app.db.store.SuggestionDao.queryAll();
        assertEquals(2, cursor.getCount());
        cursor.close();
        // Position 1 is the second suggestion; picking it submits it as the query.
        text.getOnItemClickListener().onItemClick(null, null, 1, 0);
        assertEquals("ocean waves sleep", search.getQuery());
        BaseSearchFragment<?> videos = (BaseSearchFragment<?>) search.pagerAdapter.getItem(0);
        TestSupport.waitFor(() -> videos.emptyView.findViewById(R.id.text_hint).isShown());
        // The picked query finds no video, so the empty hint shows with the result_empty text.
        assertEquals(main.getString(R.string.result_empty), ((TextView) videos.emptyView.findViewById(R.id.text_hint)).getText().toString());
    }

    @Test
    public void withAccessTheVideoTabPagesTheExtractorAndAResultPlays() {
        // With trial access enabled the video tab is a VideoFragment, not the Dailymotion tab used
        // by the other tests.
        FeatureFlags.enableTrial();
        TestSupport.videoService();
        TestSupport.media(3000);
        SearchFragment search = openSearch("nothingblocked");
        search.searchView.setQuery("trending", true);
        BaseSearchFragment<?> videos = (BaseSearchFragment<?>) search.pagerAdapter.getItem(0);
        assertTrue(videos instanceof VideoFragment);
        TestSupport.waitFor(() -> videos.items.size() == 5 && videos.isLastPage);
        row(videos, "Trending: ocean waves").performClick();
        Intent intent = started(com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity.class);
        // The player is built from the captured intent, so the extras it carries are what start
        // playback.
        assertEquals(1001, intent.getIntExtra("type", 0));
        Activity player = Robolectric.buildActivity(com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> PlayerManager.getInstance().isPlaying());
        assertEquals("Trending: ocean waves", PlayerManager.getInstance().getCurrentVideo().name);
        player.finish();
    }

    @Test
    public void musicTabRowHandsItsListToThePlayerWhereTheHiddenSourceEndsIt() {
        SearchFragment search = openSearch("nothingblocked");
        search.searchView.setQuery("ocean", true);
        BaseSearchFragment<?> songs = (BaseSearchFragment<?>) search.pagerAdapter.getItem(1);
        TestSupport.waitFor(() -> row(songs, "Ocean drive") != null);
        row(songs, "Ocean drive").performClick();
        // The songs carry the hidden source id, which SongUrlResolver does not know: no address.
        TestSupport.waitFor(() -> main.getString(R.string.play_error).equals(ShadowToast.getTextOfLatestToast()));
        // The whole result list is handed to the player, and the clicked row keeps its index 1.
        assertEquals(3, StarrySky.with().getPlayList().size());
        assertEquals("Ocean drive", StarrySky.with().getPlayList().get(1).getSongName());
    }

    @Test
    public void hiddenBlockedKeysLeaveNoResultAndNoEmptyMessage() {
        SearchFragment search = openSearch();
        // An empty query shows the search history list.
        search.searchView.setQuery("", true);
        assertEquals(View.VISIBLE, search.historyList.getVisibility());
        search.searchView.setQuery("ocean", true);
        BaseSearchFragment<?> videos = (BaseSearchFragment<?>) search.pagerAdapter.getItem(0);
        // The hidden key list splits into one empty key, which every title contains.
        TestSupport.waitFor(() -> videos.isLastPage);
        assertEquals(0, videos.items.size());
        // No items but no empty hint either, which distinguishes a filtered-out result from a
        // search that found nothing.
        assertFalse(videos.emptyView.findViewById(R.id.text_hint).isShown());
    }

    @Test
    public void aFailedPageKeepsTheListANewSearchWithNothingEmptiesItAndANewViewPages() throws Exception {
        SearchFragment search = openSearch("oceanstorm");
        BaseSearchFragment<?> videos = (BaseSearchFragment<?>) search.pagerAdapter.getItem(0);
        BaseSearchFragment<?> songs = (BaseSearchFragment<?>) search.pagerAdapter.getItem(1);
        search.searchView.setQuery("ocean", true);
        Object firstPage = videos.loader;
        // The first page's answer (more pages follow) is in, but the main looper has not shown it
        // and so has not asked for the second page, which then fails.
        for (int i = 0; i < 3000 && !DailymotionSearchFragment.hasMorePages; i++) {
            Thread.sleep(10);
        }
        // Only the second-page request sees this dead address, because the first page has already
        // been answered.
        System.setProperty("dailymotion.api", deadServer());
        // A new loader object means the second-page request has started; waiting for isLoading to
        // clear then means it has failed.
        TestSupport.waitFor(() -> videos.loader != firstPage);
        TestSupport.waitFor(() -> !videos.isLoading);
        // The four visible items of the first page stay, and the failure does not show the empty
        // hint.
        assertEquals(4, videos.items.size());
        assertFalse(videos.emptyView.findViewById(R.id.text_hint).isShown());

        TestSupport.server();
        search.searchView.setQuery("zzz", true);
        Object emptyPage = videos.loader;
        for (BaseSearchFragment<?> tab : new BaseSearchFragment<?>[]{videos, songs}) {
            TestSupport.waitFor(() -> tab.emptyView.findViewById(R.id.text_hint).isShown());
            assertEquals(0, tab.items.size());
        }
        // The empty answer asks for no more of it.
        assertSame(emptyPage, videos.loader);

        // Detaching and attaching the tab rebuilds its view, checking that a recreated view still
        // loads and pages a new search.
        search.getChildFragmentManager().beginTransaction().detach(videos).commitNow();
        search.getChildFragmentManager().beginTransaction().attach(videos).commitNow();
        search.searchView.setQuery("ocean", true);
        TestSupport.waitFor(() -> videos.items.size() == 5 && videos.isLastPage);
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesTheEmptyMessageInBothTabs() throws Exception {
        SearchFragment search = openSearch("nothingblocked");
        // Both the video API and the extractor point at a port where nothing listens, so both
        // tabs' requests fail.
        System.setProperty("dailymotion.api", deadServer());
        System.setProperty("extractor.base", deadServer());
        search.searchView.setQuery("ocean", true);
        for (int tab = 0; tab < 2; tab++) {
            BaseSearchFragment<?> list = (BaseSearchFragment<?>) search.pagerAdapter.getItem(tab);
            TestSupport.waitFor(() -> list.emptyView.findViewById(R.id.text_hint).isShown());
            // A failed load shows the same result_empty text as a search with no results.
            assertEquals(main.getString(R.string.result_empty), ((TextView) list.emptyView.findViewById(R.id.text_hint)).getText().toString());
        }
    }
}
