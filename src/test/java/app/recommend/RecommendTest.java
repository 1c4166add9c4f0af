/*
 * Robolectric tests of the cross-promotion flow. They cover the small recommendation bar on the
 * main screen, the recommendation dialog, the toolbar promotion that fetches a list, and the
 * fallback to an ad dialog served by App when no app is left to recommend. Tests seed the
 * recommend cache through recommend, which other test classes also call, and watch started
 * activities through started. The manager, the repository's failure count and the cache entry are
 * reset after each test.
 */
package app.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.download.CacheManager;
import app.media.playlist.FeatureFlags;
import c.v.h.AppItem;
import c.v.h.AppList;

import com.dalmetec.activity.AdDialogActivity;
import com.dalmetec.activity.RecommendDialogActivity;
import com.dalmetec.view.StarView;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;
import com.welvabex.musicplayer.videoplayer.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.welvabex.musicplayer.videoplayer.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cross-promotion and the App as the recommend SDK's ad source. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    /** Caches one recommended app as a fetched list would be, and lets RecommendManager read it. */
    public static void recommend(String pkg, String title) {
        // The single item carries weight 1 and an empty icon URL, and its description is the title
        // followed by " description", which startShowsTheSmallRecommendOnce looks for.
        AppItem item = new AppItem();
        item.package_name = pkg;
        item.title = title;
        item.description = title + " description";
        item.icon_url = "";
        item.weight = 1;
        AppList list = new AppList();
        list.list = new ArrayList<>();
        list.list.add(item);
        // Stored under the repository's cache key with a lifetime of 3600 in the cache's own
        // units; the manager is then initialised and polled until its picker returns a candidate.
        CacheManager.get(App.appContext).put(RecommendRepository.CACHE_KEY, list, 3600);
        RecommendManager.init(App.appContext);
        TestSupport.waitFor(() -> RecommendManager.getInstance().getPicker().pick() != null);
    }

    /** The next activity the given one starts (permission requests aside). */
    public static Intent started(Activity activity) {
        // A one-element array lets the lambda hand the intent back. The wait repeats until an
        // intent with a component appears, skipping any that have none.
        Intent[] found = {null};
        TestSupport.waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @After
    public void forgetTheProcess() {
        // RecommendManager's static instance, the repository's failure count and the cached list
        // all outlive a test, so each is cleared here.
        RecommendManager.instance = null;
        RecommendRepository.retryCount = 0;
        CacheManager.get(App.appContext).remove(RecommendRepository.CACHE_KEY);
    }

    @Test
    public void startShowsTheSmallRecommendOnce() {
        recommend("org.example.notes", "Notes");
        MainActivity main = TestSupport.mainScreen();
        View bar = viewWithText(main, "Notes");
        assertNotNull(bar);
        assertNotNull(viewWithText(main, "Notes description"));
        // Closing the bar removes it, so no view shows the title any more.
        main.findViewById(R.id.small_recommend_close).performClick();
        assertNull(viewWithText(main, "Notes"));

        // The threshold (1 by default) is used up: the next start recommends nothing.
        recommend("org.example.notes", "Notes");
        assertNull(viewWithText(TestSupport.mainScreen(), "Notes"));
    }

    @Test
    public void showDialogRecommendsACachedApp() {
        MainActivity main = TestSupport.mainScreen();
        recommend("org.example.weather", "Weather");
        RecommendManager.getInstance().showDialog(main);
        Intent intent = started(main);
        assertEquals(RecommendDialogActivity.class.getName(), intent.getComponent().getClassName());

        // The dialog built from the started intent shows the cached app with a non-empty star row.
        // Install finishes the dialog, starts nothing and disables the app for later picks.
        Activity dialog = Robolectric.buildActivity(RecommendDialogActivity.class, intent).setup().get();
        TestSupport.idle(100);
        assertNotNull(viewWithText(dialog, "Weather"));
        assertFalse(((StarView) dialog.findViewById(R.id.recommend_stars)).stars.isEmpty());
        dialog.findViewById(R.id.recommend_install).performClick();
        assertTrue(dialog.isFinishing());
        // The store's addresses are hidden, so no store opens; the app is not recommended again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(RecommendUtils.isEnabled("org.example.weather"));
    }

    @Test
    public void toolbarPromoFetchesAListThatCannotComeAndCloses() {
        FeatureFlags.enableTrial();
        MainActivity main = TestSupport.mainScreen();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_riview).isVisible());
        // The action view of menu item 1 is the promotion image, which shows because the trial
        // grants access.
        ImageView promo = (ImageView) toolbar.getMenu().getItem(1).getActionView();
        assertTrue(promo.isShown());

        promo.performClick();
        Activity dialog = Robolectric.buildActivity(RecommendDialogActivity.class, started(main)).setup().get();
        // The server address is an empty literal: the fetch fails and counts one failure.
        TestSupport.waitFor(dialog::isFinishing);
        // The dialog finishes after the failed fetch, and the repository's failure count is
        // exactly one.
        assertEquals(1, RecommendRepository.retryCount);
    }

    @Test
    public void withNothingLeftTheDialogAsksTheAppForAnAd() {
        // The only cached app is one already installed (this one).
        recommend(RuntimeEnvironment.getApplication().getPackageName(), "Player");
        Activity main = TestSupport.mainScreen();
        RecommendManager.getInstance().showDialog(main);
        Intent intent = started(main);
        // With the only candidate already installed, the manager starts the ad dialog instead of
        // the recommendation dialog.
        assertEquals(AdDialogActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<AdDialogActivity> controller = Robolectric.buildActivity(AdDialogActivity.class, intent).setup();
        App app = (App) RuntimeEnvironment.getApplication();
        // While the ad dialog is alive, App holds it as its ad callback, and destroying the dialog
        // clears that callback.
        assertEquals(controller.get(), app.adCallback);
        // The banner stand-in loads no ad, so the dialog has nothing to show and closes.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNull(app.adCallback);
    }
}
