// Stand-in for DKPlayer's com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory: ExoPlayer cannot run
// here, so the factory the app picks makes the same android.media.MediaPlayer engines.
package com.dueeeke.videoplayer.exo;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
