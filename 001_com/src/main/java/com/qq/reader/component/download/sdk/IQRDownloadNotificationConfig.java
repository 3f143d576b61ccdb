package com.qq.reader.component.download.sdk;

import android.content.Intent;

/**
 * What the host app gives the download notifications: icons, the notification channel and the
 * screen a notification opens.
 */
public interface IQRDownloadNotificationConfig {

    /** Drawable resource of the large icon. */
    int getNotificationLargeDrawable();

    int getNotificationSmallDrawableUpperLOLLIPOP();

    int getNotificationSmallDrawableBelowLOLLIPOP();

    /** Drawable resource shown until the task's own icon is loaded. */
    int getNotificationDefaultIcon();

    NotificationChannelInfo getNotificationChannel();

    /** The intent that opens the page at jumpUrl, or null when there is none. */
    Intent getJumpIntent(String jumpUrl);

    /**
     * The channel the download notifications are posted to (Android O and later).
     */
    class NotificationChannelInfo {
        public final String channelId;
        public final String channelName;

        public NotificationChannelInfo(String channelId, String channelName) {
            this.channelId = channelId;
            this.channelName = channelName;
        }
    }
}
