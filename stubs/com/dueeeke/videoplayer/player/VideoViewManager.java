// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.VideoViewManager: holds the app-wide
// VideoViewConfig (a default one until the app sets its own).
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewConfig sConfig;

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    static VideoViewConfig getConfig() {
        if (sConfig == null) {
            sConfig = VideoViewConfig.newBuilder().build();
        }
        return sConfig;
    }
}
