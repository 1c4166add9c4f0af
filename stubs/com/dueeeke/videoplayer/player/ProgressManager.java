// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.ProgressManager: where the VideoView keeps
// a URL's playback position (saved on release and completion, read when playback starts).
package com.dueeeke.videoplayer.player;

public abstract class ProgressManager {

    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
