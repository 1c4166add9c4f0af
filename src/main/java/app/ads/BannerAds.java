package app.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.AdView;

/**
 * Banner ads through Facebook Audience Network, for App's AdLoader role. A banner counts as loaded
 * once its view holds an ad.
 */
public class BannerAds {
    public static Context appContext;
    public static String bannerUnitId;
    public static String secondUnitId;
    public static boolean testMode;
    public static AdView bannerView;

    public static void init(Context app, String unitId1, String unitId2, boolean test) {
        appContext = app;
        bannerUnitId = unitId1;
        secondUnitId = unitId2;
        testMode = test;
    }

    /** Starts a banner load; onLoaded runs when the load call has returned. */
    public static void loadBanner(Runnable onLoaded) {
        if (appContext == null) {
            return;
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new AdView(appContext, bannerUnitId);
        bannerView.loadAd();
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /** The banner when it holds an ad, else null. */
    public static View getBannerView() {
        return bannerView != null && bannerView.getChildCount() > 0 ? bannerView : null;
    }
}
