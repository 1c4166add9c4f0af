/* Stand-in for StarrySky's settings (com.lzx.starrysky.StarrySkyConfig and its Builder):
 * interceptors, image loader, notification and the audio cache switch. */
package com.lzx.starrysky;

import com.lzx.starrysky.imageloader.ImageLoaderStrategy;
import com.lzx.starrysky.intercept.ISyInterceptor;
import com.lzx.starrysky.notification.NotificationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings are filled in through Builder, and cache stays null until StarrySky.init builds it from
 * cacheOn.
 */
public class StarrySkyConfig {
    final List<ISyInterceptor> interceptors = new ArrayList<>();
    boolean cacheOn;
    boolean notificationOn;
    ImageLoaderStrategy imageLoader;
    NotificationConfig notificationConfig;
    AudioCache cache;

    public Builder newBuilder() {
        return new Builder();
    }

    /** The audio cache (set up when the player starts). */
    public AudioCache getCache() {
        return cache;
    }

    public static class Builder {
        private final StarrySkyConfig config = new StarrySkyConfig();

        public Builder addInterceptor(ISyInterceptor interceptor) {
            config.interceptors.add(interceptor);
            return this;
        }

        /**
         * Returns the very config this builder filled, not a copy.
         */
        public StarrySkyConfig build() {
            return config;
        }

        public Builder isOpenCache(boolean cacheOn) {
            config.cacheOn = cacheOn;
            return this;
        }

        public Builder isOpenNotification(boolean notificationOn) {
            config.notificationOn = notificationOn;
            return this;
        }

        public Builder setImageLoader(ImageLoaderStrategy imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setNotificationConfig(NotificationConfig notificationConfig) {
            config.notificationConfig = notificationConfig;
            return this;
        }
    }
}
