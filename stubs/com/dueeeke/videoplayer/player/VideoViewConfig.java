// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.VideoViewConfig: the player factory and
// progress manager that every VideoView uses, made through its builder.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {

    final PlayerFactory mPlayerFactory;
    final ProgressManager mProgressManager;

    VideoViewConfig(Builder builder) {
        // A null factory stays null in this stub, while DKPlayer's config falls back to its
        // MediaPlayer factory.
        mPlayerFactory = builder.mPlayerFactory;
        mProgressManager = builder.mProgressManager;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        PlayerFactory mPlayerFactory = new PlayerFactory();
        ProgressManager mProgressManager;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public Builder setProgressManager(ProgressManager progressManager) {
            mProgressManager = progressManager;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
