/*
 * Drives the main screen's Trending and Categories tabs. find locates fragments anywhere in the
 * nested fragment tree, and tearDown undoes the two pieces of process-wide state the tests change:
 * the trial flag and a cached page. Without access, the Trending tab shows Dailymotion videos and
 * opens the player for them. With the trial on, it shows the extractor's trending list instead.
 * The categories test shows a song list that is empty from the network but filled from the object
 * cache.
 */
package app.ui.media;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.SongInfo;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;
import com.welvabex.musicplayer.videoplayer.ui.VideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.download.CacheManager;
import app.media.playlist.FeatureFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {

    @After
    public void tearDown() {
        // FeatureFlags.trial is static and is switched on by the second test, so it is reset for
        // the tests that expect no access.
        FeatureFlags.trial = false;
        // The object cache is one per process.
        CacheManager.get(RuntimeEnvironment.getApplication()).remove("offset0");
    }

    static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            // This is a depth-first search. The first fragment of the type at a level wins, in
            // list order. Otherwise the search descends into the child manager of each added
            // fragment, and fragments that are not added are skipped. It returns null if nothing
            // matches.
            F found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * All three tests need the server running before the main screen loads its feeds.
     */
    private static MainActivity mainScreen() {
        TestSupport.server();
        return TestSupport.mainScreen();
    }

    @Test
    public void withoutAccessTheTrendingTabListsWhatToWatchAndOpensADailymotionVideo() throws Exception {
        MainActivity main = mainScreen();
        MainTabFragment tabs = find(main.getSupportFragmentManager(), MainTabFragment.class);
        assertNotNull(TestSupport.viewWithText(tabs.getView(), "Trending"));
        assertNotNull(TestSupport.viewWithText(tabs.getView(), "Categories"));
        DailymotionTrendingFragment trending = find(tabs.getChildFragmentManager(), DailymotionTrendingFragment.class);
        // Page 2 of the most visited, five a page: the sixth to eighth of the server's videos.
        TestSupport.waitFor(() -> trending.items.size() == 3);
        // The extra looper time lets the refresh indicator settle after the first load.
        TestSupport.idle(600);
        assertTrue(!trending.refreshLayout.isRefreshing());
        // The list shows through the ad wrapper; a refresh that fails ends and keeps the videos.
        assertSame(trending.adAdapter, trending.recyclerView.getAdapter());
        // The system property redirects the Dailymotion calls to OnlineSearchTest.deadServer, so
        // the next loadFeed fails.
        System.setProperty("dailymotion.api", OnlineSearchTest.deadServer());
        // Refreshing is switched on by hand so the test can check that the failing load switches
        // it off again.
        trending.refreshLayout.setRefreshing(true);
        trending.loadFeed();
        TestSupport.waitFor(() -> !trending.refreshLayout.isRefreshing());
        assertEquals(3, trending.items.size());
        assertTrue(trending.items.stream().map(video -> video.id).collect(java.util.stream.Collectors.toSet())
                .containsAll(java.util.Arrays.asList("dm6", "dm7", "dm8")));
        trending.recyclerView.getChildAt(0).performClick();
        Intent intent = OnlineSearchTest.started(VideoPlayerActivity.class);
        // The Dailymotion path starts the player with type 1002, while the extractor path below
        // uses 1001.
        assertEquals(1002, intent.getIntExtra("type", 0));
        // The clicked video reaches the player through the static currentDmVideo field rather than
        // through the intent.
        assertEquals(trending.items.get(0), VideoPlayerActivity.currentDmVideo);
    }

    @Test
    public void withAccessTheTrendingTabListsTheExtractorsTrendingVideos() {
        // With the trial on, TrendingFragment is looked up from the activity's manager, without
        // going through MainTabFragment.
        FeatureFlags.enableTrial();
        MainActivity main = mainScreen();
        TrendingFragment trending = find(main.getSupportFragmentManager(), TrendingFragment.class);
        TestSupport.waitFor(() -> trending.items.size() == 3);
        assertEquals("Trending: ocean waves", trending.items.get(0).name);
        OnlineSearchTest.row(trending.recyclerView, "Trending: ocean waves").performClick();
        assertEquals(1001, OnlineSearchTest.started(VideoPlayerActivity.class).getIntExtra("type", 0));
        assertEquals(trending.items.get(0), VideoPlayerActivity.currentVideo);
    }

    @Test
    public void categoriesHaveHiddenNamesAndTheirSongListComesFromTheCache() {
        MainActivity main = mainScreen();
        CategoryFragment categories = find(main.getSupportFragmentManager(), CategoryFragment.class);
        RecyclerView grid = categories.recyclerView;
        // The grid shows 21 categories.
        assertEquals(21, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        TestSupport.idle(500);
        SongListFragment songList = find(main.getSupportFragmentManager(), SongListFragment.class);
        // The name, and so the playlist address, is a hidden string: nothing comes back.
        TestSupport.waitFor(() -> songList.emptyView.isShown());
        assertEquals(0, songList.songs.size());

        // Builds a page of 40 songs, the first one named differently from the rest, and stores it
        // under "offset0" with 3600 as its lifetime argument.
        ArrayList<SongInfo> page = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            String name = i == 0 ? "Harbour song" : "Quay song";
            SongInfo song = new SongInfo();
            song.setSongId(name);
            song.setSongName(name);
            page.add(song);
        }
        CacheManager.get(RuntimeEnvironment.getApplication()).put("offset0", page, 3600);
        // The toolbar's navigation closes the song list, and the assertNull below confirms it is
        // gone before another category is opened.
        OnlineSearchTest.navigate(songList.getView().findViewById(R.id.toolbar));
        TestSupport.idle(500);
        assertNull(find(main.getSupportFragmentManager(), SongListFragment.class));
        // This is a different category from the first, yet its list comes from the cached
        // "offset0" page.
        grid.getChildAt(1).performClick();
        TestSupport.idle(500);
        SongListFragment cached = find(main.getSupportFragmentManager(), SongListFragment.class);
        TestSupport.waitFor(() -> OnlineSearchTest.row(cached.songRecycler, "Quay song") != null);
        assertEquals(40, cached.songs.size());
        // A full page: scrolling to its end asks for the next, which the hidden address fails.
        cached.songRecycler.scrollToPosition(39);
        TestSupport.idle(100);
        // The test ends only once the failed next-page request clears the loading flag.
        TestSupport.waitFor(() -> !cached.loading);
    }
}
