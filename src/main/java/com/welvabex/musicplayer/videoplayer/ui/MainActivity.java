/*
 * Hosts the main screen's MainFragment and passes activity results on to it. Two public static
 * flags are shared with other code: isResumed tracks whether this activity is in the foreground,
 * and canRecreate controls recreate(). Because the activity is registered on EventBus from
 * onCreate until onDestroy, a CloseMainScreenEvent posted anywhere finishes it on the main thread.
 */
package com.welvabex.musicplayer.videoplayer.ui;

import android.content.Intent;
import android.os.Bundle;

import app.media.playlist.FeatureFlags;
import app.recommend.RecommendManager;
import app.resume.ResumeHandler;
import app.ui.SecureActivity;
import app.ui.media.MainFragment;
import app.model2.CloseMainScreenEvent;
import com.welvabex.musicplayer.videoplayer.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends SecureActivity {
    public static boolean isResumed = false;
    public static boolean canRecreate = true;
    public MainFragment contentFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.contentFragment != null) {
            this.contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Unregistered in onDestroy. Until then, any CloseMainScreenEvent event finishes this activity.
        EventBus.getDefault().register(this);
        // After a configuration change or a process restore, the fragment manager already holds
        // the MainFragment. Reusing it avoids adding a second root fragment on top of the restored
        // one.
        this.contentFragment = findFragment(MainFragment.class);
        if (this.contentFragment == null) {
            this.contentFragment = new MainFragment();
            loadRootFragment(R.id.fragment_container, this.contentFragment);
        }
        RecommendManager.getInstance().showSmallRecommend(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void update(CloseMainScreenEvent event) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is static, so it shows the state of whichever MainActivity instance paused or
        // resumed last, not of one particular instance.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (FeatureFlags.proEnabled || FeatureFlags.premium) {
            ResumeHandler.handleResume();
        }
    }

    @Override
    public void recreate() {
        // When canRecreate is false, the call is silently ignored, whoever makes it.
        if (canRecreate) {
            super.recreate();
        }
    }
}
