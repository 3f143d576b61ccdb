/*
 * Registers five notification channels with the system NotificationManager in one call, once the
 * platform supports channels. Three channels get high importance. The channels with IDs
 * audio_notify_id and notification_qd get low importance. Each channel has a fixed ID string, and
 * code that posts a notification must name that ID for it to land in the channel. Calling this
 * again with the same IDs does not create duplicate channels.
 */
package com.jaltelio.QDReader.component.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NotificationChannelUtil {

    public static void createNotificationChannels(Context context) {
        AppMethodBeat.i(114086);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates nothing when no NotificationManager is available or SDK_INT is below O.
        if (null == nm || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppMethodBeat.o(114086);
            return;
        }
        // Create channel to show notifications.
        String socialChannelId = "notification_social";
        String socialChannelName = "社交通知";
        // The first argument is the ID that posting code refers to. The second is the name the
        // user sees in the system notification settings.
        nm.createNotificationChannel(new NotificationChannel(socialChannelId, socialChannelName, NotificationManager.IMPORTANCE_HIGH));

        String bookIdChannelId = "notification_book_update";
        String bookLBookUpdateChannelName = "作品更新通知";
        nm.createNotificationChannel(new NotificationChannel(bookIdChannelId, bookLBookUpdateChannelName, NotificationManager.IMPORTANCE_HIGH));

        String activityChannelId = "notification_activity";
        String activityChannelName = "活动通知";
        nm.createNotificationChannel(new NotificationChannel(activityChannelId, activityChannelName, NotificationManager.IMPORTANCE_HIGH));

        String audioControlChannelId = "audio_notify_id";
        String audioControlChannelName = "听书播放";
        // Low importance, unlike the three channels above, so notifications posted here make no
        // sound.
        nm.createNotificationChannel(new NotificationChannel(audioControlChannelId, audioControlChannelName, NotificationManager.IMPORTANCE_LOW));

        String pushChannelId = "notification_qd";
        String pushChannelName = "系统服务通知";
        nm.createNotificationChannel(new NotificationChannel(pushChannelId, pushChannelName, NotificationManager.IMPORTANCE_LOW));
        AppMethodBeat.o(114086);
    }
}
