package ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

/**
 * The app's ads through Facebook Audience Network: native ads for list rows, banners and the
 * interstitial. Nothing here loads a native ad or an interstitial, so lists get no native ad and no
 * interstitial shows.
 */
public class AdManager {
    public static String placementId;
    public static NativeAd nativeAd;

    /** The loaded native ad, or null. */
    public static NativeAd getNativeAd() {
        return nativeAd;
    }

    /** A row view holding the native ad (kept in AdViewCache), or null without an ad. */
    public static View createAdView(Context context, NativeAd ad) {
        if (ad == null) {
            return null;
        }
        FrameLayout view = new FrameLayout(context);
        view.setTag(ad);
        AdViewCache.adView = view;
        return view;
    }

    /** Notes the placement that native ads are asked for. */
    public static void loadAds(String placementId) {
        AdManager.placementId = placementId;
    }

    public static AdView loadBanner(Context context, String placementId) {
        AdView adView = new AdView(context, placementId);
        adView.loadAd();
        return adView;
    }

    /** The loaded native ad as a view, or null. */
    public static View getPromoView(Context context) {
        return createAdView(context, getNativeAd());
    }

    /** Shows the interstitial when one is loaded; none is, so nothing shows. */
    public static void showInterstitial() {
    }
}
