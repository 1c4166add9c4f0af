/*
 * Shows the now-playing screen. launch() starts it with a slide-in from the bottom, and onCreate
 * applies the theme, marks the window secure when FeatureFlags.hasAccess() is true, and makes the
 * toolbar's navigation button finish the activity. A NowPlayingFragment is added only if none is
 * already present.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.media.playlist.FeatureFlags;
import app.ui.media.NowPlayingFragment;
import app.download.AppUtils;

import com.welvabex.musicplayer.videoplayer.R;

import me.yokeyword.fragmentation.SupportActivity;

public class MusicPlayerActivity extends SupportActivity {
    private void onBackClicked(View view) {
        finish();
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MusicPlayerActivity.class));
        // An exit animation of 0 means the calling activity leaves with no transition animation.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        if (FeatureFlags.hasAccess()) {
            // FLAG_SECURE: blocks screenshots and screen recording
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_music_player);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
        // When the activity is restored with its fragments, the existing NowPlayingFragment is
        // kept instead of adding a second root.
        if (findFragment(NowPlayingFragment.class) == null) {
            loadRootFragment(R.id.music_container, new NowPlayingFragment());
        }
    }
}
