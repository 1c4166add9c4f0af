// Stand-in for the DKPlayer fork's com.dueeeke.videoplayer.player.MediaSessionCallback: what the
// VideoView's media session asks of the app (the queue) and hands to it (transport controls).
package com.dueeeke.videoplayer.player;

import android.support.v4.media.MediaDescriptionCompat;

public interface MediaSessionCallback {
    int getCurrentPlayingIndex();

    MediaDescriptionCompat getQueueMetadata(int index);

    int getQueueSize();

    void onSkipToNext();

    void onSkipToPrevious();

    void onSkipToIndex(int index);

    void onPause();

    void onPlay();
}
