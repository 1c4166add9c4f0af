/* Stand-in for StarrySky's notification settings (com.lzx.starrysky.notification.NotificationConfig
 * and its Builder): the activity the playing notification opens. */
package com.lzx.starrysky.notification;

public class NotificationConfig {
    public final String targetClass;

    NotificationConfig(String targetClass) {
        this.targetClass = targetClass;
    }

    public static class Builder {
        private String targetClass;

        public Builder setTargetClass(String targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig(targetClass);
        }
    }
}
