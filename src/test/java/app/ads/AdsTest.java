/*
 * Robolectric tests of the ad paths. They check which unit ids the splash screen registers, and
 * that the media list's banner slot stays empty while a cross-promotion row appears only once
 * access is granted. They also check that a finished download opens the rating prompt unless the
 * purchase is restored. The helpers drive the real UI: the pager and the library icon to reach the
 * media list, and DownloadHelper with TestSupport's server to finish a download.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.db.store.CachedMediaDao;
import app.download.DownloadHelper;
import app.media.playlist.FeatureFlags;
import app.model.PlayItem;
import app.recommend.RecommendManager;
import app.recommend.RecommendTest;
import app.ui.media.MediaListFragment;

import com.facebook.ads.AdView;
import com.lzx.starrysky.SongInfo;
import com.rating.RatingActivity;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;
import com.welvabex.musicplayer.videoplayer.ui.SplashActivity;

import billing.PlayBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.welvabex.musicplayer.videoplayer.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads with the ad stand-in loading none, and the post-download prompt. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * RecommendManager keeps a static instance and PlayBilling a static purchase flag; without
     * this reset, one test's recommendation or purchase would leak into the next.
     */
    @After
    public void forgetTheProcess() {
        RecommendManager.instance = null;
        PlayBilling.setPurchased(false);
    }

    @Test
    public void startRegistersTheAdIds() {
        // Running the splash screen through its lifecycle is what registers the ids checked below.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("YOUR_AD_UNIT_ID_1", BannerAds.bannerUnitId);
        assertEquals("YOUR_PLACEMENT_ID_6", AdUnitConfig.unitIds[5]);
        assertEquals("YOUR_PLACEMENT_ID_1", AdPlacements.firstPlacementId);
        assertTrue(AdPlacements.placementIds.contains("YOUR_PLACEMENT_ID_5"));
    }

    @Test
    public void mediaListHasAnEmptyBannerAndAPromoRowOnlyWithAccess() throws IOException {
        // Five cached items, each backed by an empty file on disk, give the list exactly five rows
        // before any promotion is added.
        for (int i = 0; i < 5; i++) {
            CachedMediaDao.addCachedItem(RuntimeEnvironment.getApplication(), new PlayItem(song("Song " + i), i));
        }
        MainActivity main = TestSupport.mainScreen();
        View list = openMediaList(main);
        assertTrue(list.findViewById(R.id.layoutAdContainer).isShown());
        AdView banner = (AdView) ((ViewGroup) list.findViewById(R.id.layoutAdContainer)).getChildAt(0);
        // The banner view sits in its container but has loaded nothing, so it has no children.
        assertEquals(0, banner.getChildCount());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(5, rows.getAdapter().getItemCount());

        // No ad loads; the house promotion stands in for it only behind hasAccess().
        FeatureFlags.enableTrial();
        RecommendTest.recommend("org.example.notes", "Notes");
        // Back leaves the media list; it is opened again below with trial access and a cached
        // recommendation in place.
        main.onBackPressed();
        list = openMediaList(main);
        rows = list.findViewById(R.id.recyclerView);
        // Five songs plus one promotion row make six, and the promotion is expected at position 2.
        assertEquals(6, rows.getAdapter().getItemCount());
        View promo = viewWithText(rows.getLayoutManager().findViewByPosition(2), "Notes");
        assertNotNull(promo);
    }

    @Test
    public void finishedDownloadPromptsForARating() throws Exception {
        downloads();
        // Two init calls with the same count come before the download, and the test expects the
        // prompt to follow it.
        RatingActivity.init(RuntimeEnvironment.getApplication(), 3);
        RatingActivity.init(RuntimeEnvironment.getApplication(), 3);
        TestSupport.mainScreen();
        Intent prompt = download("Tone");
        assertEquals(RatingActivity.class.getName(), prompt.getComponent().getClassName());

        // Five stars: App's listener logs the score (the analytics stand-in sends nothing) and
        // the store page opens.
        Activity rating = Robolectric.buildActivity(RatingActivity.class, prompt).setup().get();
        // The rating form is the first child of the content view, and the star bar is the form's
        // second child.
        ViewGroup form = (ViewGroup) ((ViewGroup) rating.findViewById(android.R.id.content)).getChildAt(0);
        ((RatingBar) form.getChildAt(1)).setRating(5);
        viewWithText(rating, "Rate").performClick();
        assertEquals("market://details?id=" + rating.getPackageName(),
                shadowOf(rating).getNextStartedActivity().getDataString());
    }

    @Test
    public void adFreeDownloadsPromptNothing() throws Exception {
        downloads();
        RatingActivity.init(RuntimeEnvironment.getApplication(), 3);
        RatingActivity.init(RuntimeEnvironment.getApplication(), 3);
        // The purchase is set before the splash screen runs so the app starts ad-free, and the
        // download then starts no activity that has a component.
        PlayBilling.setPurchased(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.mainScreen();
        assertNull(download("Tone"));
    }

    /** Lets FileDownloader's service run in this process and the app's folder hold files. */
    static void downloads() {
        TestSupport.downloads();
        TestSupport.videoService();
    }

    /** Downloads the stand-in server's tone as a song; returns the activity then started, or null. */
    static Intent download(String title) {
        // Waits for the finished-download toast, which names the title, then drains the started
        // intents. Intents without a component are skipped, and the first one with a component is
        // returned, or null if there is none.
        SongInfo song = new SongInfo();
        song.setSongId(title);
        song.setSongName(title);
        song.setDownloadUrl(TestSupport.server() + "/media/tone.mp3");
        DownloadHelper.downloadSong(song, true);
        String done = title + " " + RuntimeEnvironment.getApplication().getString(R.string.msg_download_finished);
        TestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    private static SongInfo song(String title) throws IOException {
        // Creates an empty .mp3 file in the app's files directory so the item has a real local
        // path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp3");
        new FileOutputStream(file).close();
        SongInfo song = new SongInfo();
        song.setSongId(title);
        song.setSongName(title);
        song.setLocalPath(file.getPath());
        return song;
    }

    /**
     * Switches the pager to page 2, waits for the library's icon to show and clicks it. It then
     * waits until a MediaListFragment has a view whose list has at least one row, and idles once
     * more before returning that view.
     */
    private static View openMediaList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        View library = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        TestSupport.waitFor(() -> library.findViewById(R.id.icon_layout).isShown());
        library.findViewById(R.id.icon_layout).performClick();
        TestSupport.waitFor(() -> main.findFragment(MediaListFragment.class) != null
                && main.findFragment(MediaListFragment.class).getView() != null && ((RecyclerView) main.findFragment(MediaListFragment.class)
                .getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        TestSupport.idle(100);
        return main.findFragment(MediaListFragment.class).getView();
    }
}
