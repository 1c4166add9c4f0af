/*
 * Robolectric tests of the app's startup path: the Application's setup, the splash activity on a
 * first and a later launch, the main activity's pages and toolbar, its storage permission request,
 * the empty activity that reopens the main screen, and the close event sent on EventBus. Each test
 * builds its own activities and reads what they started through ShadowActivity, whose
 * getNextStartedActivity removes and returns the oldest queued intent. Expectations therefore
 * depend on the order in which the code under test starts activities. The first-start flag and the
 * saved page live in preferences, so a test that needs a later launch sets the flag before it
 * builds the splash.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.download.PlayerPrefs;
import app.media.playlist.FeatureFlags;
import app.media.playlist.PlayerManager;
import app.model2.CloseMainScreenEvent;
import app.recommend.RecommendManager;
import app.ui.media.LibraryFragment;
import app.ui.media.MainFragment;
import app.ui.media.MainTabFragment;
import app.ui.media.SearchFragment;
import app.ui.media.TabsFragment;
import app.ui.media.VideoListFragment;

import com.lzx.starrysky.StarrySky;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: App, the splash and the privacy screen, the main screen and its toolbar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Action of the intent that a runtime permission request starts; ShadowActivity queues it like
     * any started activity, so the splash's request shows up as an ordinary started intent.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void appStartInitialisesEveryPart() {
        // Robolectric has already run App.onCreate on this instance, so the static fields checked
        // below show what that startup left behind.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(App.prefs);
        assertEquals(app, App.appContext);
        assertNotNull(StarrySky.with());
        // VideoPlaybackTest later casts this same resolver to App.StreamInfoLoader to reach its
        // running fetch, so App has to install its own loader here.
        assertTrue(PlayerManager.getInstance().urlResolver instanceof App.StreamInfoLoader);
        assertEquals(app, RecommendManager.getInstance().getAdLoader());
        // With no purchase made, feature access starts off.
        assertFalse(FeatureFlags.hasAccess());
    }

    @Test
    public void firstLaunchShowsThePrivacyScreenOnce() {
        // A missing first-start flag reads as true, so fresh preferences count as a first launch;
        // reading false right after setup shows that the splash cleared the flag while it was
        // being created.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(App.prefs.getBoolean("isFirstStart", true));
        ShadowActivity shadow = shadowOf(splash);
        // The permission request is the first intent queued; it is removed here, so later calls
        // see only what comes after it.
        assertEquals(PERMISSIONS, shadow.getNextStartedActivity().getAction());

        // The policy link starts a VIEW intent for the page rather than opening an in-app screen.
        splash.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://app-policy.example/privacy-policy.html", policy.getDataString());

        // Three seconds pass and nothing new starts, so on a first launch the splash waits for the
        // button instead of a timer.
        TestSupport.idle(3000);
        assertNull(shadow.getNextStartedActivity());
        splash.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has started the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchMovesOnAfterTheDelay() {
        // commit writes synchronously, so the flag is already false when the splash reads it
        // during setup.
        App.prefs.edit().putBoolean("isFirstStart", false).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a later launch the layout has no start button.
        assertNull(splash.findViewById(R.id.btn_start));
        assertEquals(PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The two idles bracket the splash delay: nothing has started at 1400 ms, and the main
        // screen has started by 1600 ms.
        TestSupport.idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestSupport.idle(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenHasFourPagesAndRemembersThePage() {
        MainActivity activity = TestSupport.mainScreen();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The count comes from the adapter, not from the views, so it covers pages that are not
        // yet laid out.
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {TabsFragment.class, MainTabFragment.class, LibraryFragment.class, VideoListFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // isAdded is checked below, so getItem must hand back the fragments the activity
            // already attached rather than new ones.
            Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isAdded());
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Title shown for the page the screen opens on.
        assertEquals(activity.getString(R.string.downloaded_music), toolbar.getTitle());

        // Moving to page 2 both retitles the toolbar and stores index 2 in PlayerPrefs.
        pager.setCurrentItem(2);
        TestSupport.idle(100);
        assertEquals(activity.getString(R.string.playlist), toolbar.getTitle());
        assertEquals(2, PlayerPrefs.getMainFragment());

        // A second main screen built in the same test reads the stored index and opens on page 2
        // with the matching title.
        MainActivity again = TestSupport.mainScreen();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(again.getString(R.string.playlist), ((Toolbar) again.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void toolbarSharesTheAppAndOpensSearch() {
        MainActivity activity = TestSupport.mainScreen();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The review action is in the menu but hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.action_riview).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser; EXTRA_INTENT holds the inner intent, whose
        // text is the store page built from this package's name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        // Half a second lets the search fragment's transaction run before the fragment is looked
        // up.
        TestSupport.idle(500);
        assertNotNull(activity.findFragment(SearchFragment.class));
        assertTrue(activity.findFragment(SearchFragment.class).isVisible());
    }

    @Test
    public void mainScreenAsksForStorage() {
        MainActivity activity = TestSupport.mainScreen();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code and permission that the main screen uses when it asks for storage access.
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void emptyActivityReopensTheMainScreen() {
        // With the showAnim extra set, the empty activity starts the main screen and finishes
        // itself during setup.
        Activity empty = Robolectric.buildActivity(EmptyActivity.class,
                new Intent().putExtra("showAnim", true)).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void exitEventClosesTheMainScreen() {
        MainActivity activity = TestSupport.mainScreen();
        // The test first confirms the main fragment is attached, so the event reaches a fully
        // built screen.
        assertTrue(activity.findFragment(MainFragment.class).isAdded());
        // The activity has to be subscribed to the default EventBus, or posting this event would
        // leave it running.
        EventBus.getDefault().post(new CloseMainScreenEvent());
        TestSupport.idle(100);
        assertTrue(activity.isFinishing());
    }
}
