// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.PlayerFactory: makes the engine each
// VideoView plays through, an android.media.MediaPlayer.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayerFactory {

    public MediaPlayer createPlayer(Context context) {
        return new MediaPlayer();
    }
}
