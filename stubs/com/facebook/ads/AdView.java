// Stand-in for Facebook Audience Network's banner AdView (com.facebook.ads): an empty view; no ad
// ever loads and nothing is sent anywhere.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId) {
        super(context);
    }

    /** Loads nothing: the banner stays empty. */
    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
