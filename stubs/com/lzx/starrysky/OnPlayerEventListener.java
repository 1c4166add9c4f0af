/* Stand-in for StarrySky's player-event listener (com.lzx.starrysky.OnPlayerEventListener). */
package com.lzx.starrysky;

import com.lzx.starrysky.playback.PlaybackStage;

public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
