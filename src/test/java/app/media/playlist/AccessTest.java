/*
 * Robolectric tests of what a purchase or a trial unlocks: the ad-free flag, the rating prompt,
 * and whether the toolbar's second item and its action_riview item are visible. They also cover
 * MainActivity's resumed flag and a listing check that must leave a paying user's access in place.
 * The purchase flag is static, so it is reset after each test.
 */
package app.media.playlist;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pro flags, the paying user's resume check and the review item. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    @After
    public void unpaid() {
        PlayBilling.setPurchased(false);
    }

    private static Toolbar toolbar(MainActivity main) {
        return main.findViewById(R.id.toolbar);
    }

    @Test
    public void restoredPurchaseMakesTheAppAdFree() {
        PlayBilling.setPurchased(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Cleared first, so the true value asserted below can only come from loadSettings reading
        // the restored purchase.
        FeatureFlags.proEnabled = false;
        FeatureFlags.loadSettings();
        assertTrue(FeatureFlags.isAdFree());
        assertFalse(PromptPolicy.shouldPrompt());
        Toolbar toolbar = toolbar(TestSupport.mainScreen());
        // Menu item 1 is the toolbar promotion; it is hidden for an ad-free user, and so is
        // action_riview.
        assertFalse(toolbar.getMenu().getItem(1).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.action_riview).isVisible());
    }

    @Test
    public void unpaidFirstLaunchUnlocksNothing() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        FeatureFlags.loadSettings();
        assertFalse(FeatureFlags.hasAccess());
        assertTrue(PromptPolicy.shouldPrompt());
        // With no purchase and no trial, the toolbar promotion stays hidden as well.
        assertFalse(toolbar(TestSupport.mainScreen()).getMenu().getItem(1).isVisible());
    }

    @Test
    public void paidResumeChecksTheListingWhoseAddressesAreHidden() {
        PlayBilling.setPurchased(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The static flag follows the activity: it is set once the activity resumes and cleared
        // when it pauses.
        assertTrue(MainActivity.isResumed);
        // The check (listing, then fallback, then primary) stops at its first hidden header name:
        // no request leaves and the purchase stands.
        UpdateChecker.checkListing();
        assertTrue(FeatureFlags.proEnabled);
        main.pause();
        assertFalse(MainActivity.isResumed);
    }

    @Test
    public void reviewItemOpensTheStorePage() {
        // The trial alone is enough to show action_riview, and performing it starts a store intent
        // for this package.
        FeatureFlags.enableTrial();
        Toolbar toolbar = toolbar(TestSupport.mainScreen());
        assertTrue(toolbar.getMenu().findItem(R.id.action_riview).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_riview, 0);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());
    }
}
