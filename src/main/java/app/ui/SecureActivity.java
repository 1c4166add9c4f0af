package app.ui;

import android.os.Bundle;
import android.view.WindowManager;

import app.media.playlist.FeatureFlags;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of MainActivity: a Fragmentation activity whose window is kept out of screenshots and
 * screen recordings while FeatureFlags.hasAccess() holds, as MusicPlayerActivity's is.
 */
public class SecureActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FeatureFlags.hasAccess()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
