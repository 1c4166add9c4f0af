/* Stand-in for StarrySky's stage observer: observes the player's stage LiveData and calls one
 * method per stage. */
package com.lzx.starrysky;

import androidx.lifecycle.Observer;

import com.lzx.starrysky.playback.PlaybackStage;

/**
 * Routes each stage by its name string to one abstract callback; other names call nothing, and a
 * null name throws.
 */
public abstract class PlaybackStageObserver implements Observer<PlaybackStage> {
    @Override
    public void onChanged(PlaybackStage stage) {
        switch (stage.getStage()) {
            case "BUFFERING":
                onBuffering();
                break;
            case "ERROR":
                onError(stage.errorCode, stage.errorMsg);
                break;
            case "COMPLETION":
                onPlayCompletion(stage.getSongInfo());
                break;
            case "PAUSE":
                onPlayerPause();
                break;
            case "PLAYING":
                onPlayerStart();
                break;
            case "STOP":
                onPlayerStop();
                break;
        }
    }

    public abstract void onBuffering();

    public abstract void onError(int errorCode, String errorMsg);

    public abstract void onPlayCompletion(SongInfo songInfo);

    public abstract void onPlayerPause();

    public abstract void onPlayerStart();

    public abstract void onPlayerStop();
}
