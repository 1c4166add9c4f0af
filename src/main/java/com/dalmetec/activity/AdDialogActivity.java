/*
 * Opens as its own activity, registers with the shared AdLoader and moves the loaded ad view into
 * its container; the close button or a missing ad finishes it.
 */
package com.dalmetec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.recommend.AdLoader;
import app.recommend.RecommendManager;

import com.welvabex.musicplayer.videoplayer.R;

/**
 * A dialog that shows the ad RecommendManager's AdLoader (the App, with its banner) loads. The
 * loader reports before loadAd() returns, so with no ad loaded there is nothing to show and it
 * closes.
 */
public class AdDialogActivity extends Activity implements AdLoader.AdLoadListener {
    public FrameLayout container;
    public AdLoader adLoader;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdDialogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_ad_dialog);
        container = findViewById(R.id.ad_dialog_container);
        findViewById(R.id.ad_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adLoader = RecommendManager.getInstance().getAdLoader();
        // The listener is added before loadAd, or the report made during loadAd would be missed.
        adLoader.addListener(this);
        adLoader.loadAd();
        // An empty container means onLoadSuccess did not run.
        if (container.getChildCount() == 0) {
            finish();
        }
    }

    @Override
    public void onLoadSuccess(View adView) {
        // A view can have only one parent, so the ad is first taken from wherever it was shown
        // before.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the shared loader from calling into a finished activity.
        adLoader.removeListener(this);
        super.onDestroy();
    }
}
