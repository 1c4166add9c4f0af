/*
 * Entry screen that picks one of two flows from the "isFirstStart" preference. On first launch it
 * shows a privacy layout with a policy link and a start button, clears the flag and restores
 * purchases. Later launches show a plain splash and move on to MainActivity after 1500 ms. Both
 * flows then register ad placement ids, request storage permission with code 101, and push the
 * splash container down by the navigation bar height.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdPlacements;
import app.download.AppUtils;
import app.download.PermissionUtils;

import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;

public class SplashActivity extends AppCompatActivity {

    public View splashView;

    class StartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SplashActivity.this.goToMainActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        if (isFirstLaunch()) {
            setContentView(R.layout.activity_splash_privacy);
            setupPrivacyPolicy();
            // The flag is cleared as soon as the privacy screen appears, so if the user leaves
            // without tapping start, the next launch takes the normal splash path.
            App.prefs.edit().putBoolean("isFirstStart", false).apply();
            AppUtils.restorePurchases();
        } else {
            setContentView(R.layout.activity_splash);
            scheduleMainNavigation();
        }
        // Any Throwable from AdPlacements is swallowed, so the permission request and the layout
        // change below still run.
        try {
            AdPlacements.setFirstPlacementId("YOUR_PLACEMENT_ID_1");
            AdPlacements.setSecondPlacementId("YOUR_PLACEMENT_ID_2");
            AdPlacements.setThirdPlacementId("YOUR_PLACEMENT_ID_3");
            AdPlacements.addPlacementId("YOUR_PLACEMENT_ID_4");
            AdPlacements.addPlacementId("YOUR_PLACEMENT_ID_5");
        } catch (Throwable e) {
            e.getMessage();
        }
        PermissionUtils.requestStoragePermission(this, 101);
        FrameLayout splashContainer = findViewById(R.id.splash_container);
        try {
            int heightDiff = getNavigationBarHeight();
            if (heightDiff > 0) {
                // Copies the existing width and height into new params, then adds a top margin
                // equal to the bar height. For example, 2400 real minus 2280 usable gives a 120 px
                // offset.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(splashContainer.getLayoutParams());
                params.setMargins(0, heightDiff, 0, 0);
                splashContainer.setLayoutParams(params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void goToMainActivity() {
        try {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(0, R.anim.fade_out);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void setupPrivacyPolicy() {
        try {
            TextView privacy = findViewById(R.id.privacy_policy);
            // Underlined link text
            privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacy.getPaint().setAntiAlias(true);
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app can open the link, startActivity throws
                        // ActivityNotFoundException, and the catch keeps that from crashing the
                        // app.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/privacy-policy.html")));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            findViewById(R.id.btn_start).setOnClickListener(new StartClickListener());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void scheduleMainNavigation() {
        this.splashView = findViewById(R.id.splash_container);
        // Posting on the view runs the navigation on the main thread after 1500 ms.
        this.splashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.goToMainActivity();
            }
        }, 1500);
    }

    /**
     * The default of true means a missing key counts as a first launch. If reading the preferences
     * throws, the method returns false and the plain splash path runs.
     */
    public final boolean isFirstLaunch() {
        try {
            return App.prefs.getBoolean("isFirstStart", true);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void finish() {
        overridePendingTransition(0, R.anim.fade_out);
        super.finish();
    }

    // Difference between the real display height and the usable display height
    public int getNavigationBarHeight() {
        int barHeight = 0;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealMetrics, called through reflection, gives the full display height, while
            // getHeight leaves out system decorations. If the call fails, barHeight stays 0 and
            // onCreate adds no margin.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, metrics);
            barHeight = metrics.heightPixels - wm.getDefaultDisplay().getHeight();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return barHeight;
    }
}
