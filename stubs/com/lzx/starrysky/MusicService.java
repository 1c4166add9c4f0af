/* Part of the StarrySky stand-in: the service that StarrySky.init() binds. It takes the media
 * buttons that MyMediaButtonReceiver hands on and steers the player with them. */
package com.lzx.starrysky;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.KeyEvent;

/**
 * Handles media-button intents: each key-down becomes a PlayerControl call; then, on API 26+, the
 * service goes foreground with the player's notification and leaves foreground (keeping that
 * notification) unless playing. Binding returns a bare Binder.
 */
public class MusicService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayerControl player = StarrySky.with();
        KeyEvent key = intent == null ? null : (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (key != null && key.getAction() == KeyEvent.ACTION_DOWN) {
            switch (key.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if (player.isPlaying()) {
                        player.pauseMusic();
                    } else {
                        player.restoreMusic();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    player.restoreMusic();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    player.pauseMusic();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (player.isSkipToNextEnabled()) {
                        player.skipToNext();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (player.isSkipToPreviousEnabled()) {
                        player.skipToPrevious();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    player.stopMusic();
                    break;
            }
        }
        // Started as a foreground service (media buttons on Android 8+), it must show itself.
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(PlayerControl.NOTIFICATION_ID, player.notification());
            if (!player.isPlaying()) {
                stopForeground(false);
            }
        }
        return START_NOT_STICKY;
    }
}
