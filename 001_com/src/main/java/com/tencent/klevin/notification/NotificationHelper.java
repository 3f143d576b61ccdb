/*
 * Wraps Android's Notification.Builder in a chaining builder and supplies a NotificationManager
 * with a silent, low-importance notification channel registered on Android 8.0 and above. The
 * builder tags every notification with the channel id "klevinAdCH", and createNotificationManager
 * creates the channel under that same id. A caller should therefore get its manager from
 * createNotificationManager before posting, or notifications on those versions have no registered
 * channel to go to.
 */
package com.tencent.klevin.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NotificationHelper {

    /**
     * Each setter forwards to the wrapped builder and returns this so calls can be chained; values
     * set on it persist across build() calls.
     */
    public static class NotificationBuilder {

        private android.app.Notification.Builder builder;

        public NotificationBuilder(Context context) {
            AppMethodBeat.i(81029);
            builder = new android.app.Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Must match the id registered in createNotificationManager.
                builder.setChannelId("klevinAdCH");
            }
            AppMethodBeat.o(81029);
        }

        public Notification build() {
            Notification notificationFinal;
            AppMethodBeat.i(81056);
            // build() is tried first; if it throws anything, the deprecated getNotification() is
            // used instead, built from the same settings.
            try {
                notificationFinal = builder.build();
            } catch (Throwable e) {
                notificationFinal = builder.getNotification();
                // This early return needs its own o call to keep the trace pair balanced.
                AppMethodBeat.o(81056);
                return notificationFinal;
            }
            AppMethodBeat.o(81056);
            return notificationFinal;
        }

        /**
         * 设置使用系统默认的属性（声音，震动，闪灯）
         */
        public NotificationBuilder setDefaults(int defaults) {
            AppMethodBeat.i(81043);
            builder.setDefaults(defaults);
            AppMethodBeat.o(81043);
            return this;
        }

        /**
         * 设置点击事件
         */
        public NotificationBuilder setContentIntent(PendingIntent intent) {
            AppMethodBeat.i(81040);
            builder.setContentIntent(intent);
            AppMethodBeat.o(81040);
            return this;
        }

        /**
         * 设置声音
         */
        public NotificationBuilder setSound(Uri sound) {
            AppMethodBeat.i(81048);
            builder.setSound(sound);
            AppMethodBeat.o(81048);
            return this;
        }

        /**
         * 设置自定义视图
         */
        public NotificationBuilder setContent(RemoteViews remoteViews) {
            AppMethodBeat.i(81033);
            builder.setContent(remoteViews);
            AppMethodBeat.o(81033);
            return this;
        }

        /**
         * 点击后自动取消
         */
        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            AppMethodBeat.i(81039);
            builder.setAutoCancel(autoCancel);
            AppMethodBeat.o(81039);
            return this;
        }

        /**
         * 设置振动节律
         */
        public NotificationBuilder setVibrate(long[] pattern) {
            AppMethodBeat.i(81052);
            builder.setVibrate(pattern);
            AppMethodBeat.o(81052);
            return this;
        }

        /**
         * 设置优先级
         */
        public NotificationBuilder setPriority(int pri) {
            AppMethodBeat.i(81046);
            builder.setPriority(pri);
            AppMethodBeat.o(81046);
            return this;
        }

        /**
         * Sets whether this notification represents an ongoing task.
         * Ongoing notifications cannot be (easily) dismissed by the user
         */
        public NotificationBuilder setOngoing(boolean ongoing) {
            AppMethodBeat.i(81036);
            builder.setOngoing(ongoing);
            AppMethodBeat.o(81036);
            return this;
        }

        /**
         * 设置通知小Icon
         */
        public NotificationBuilder setSmallIcon(int icon) {
            AppMethodBeat.i(81032);
            builder.setSmallIcon(icon);
            AppMethodBeat.o(81032);
            return this;
        }
    }

    public static NotificationManager createNotificationManager(Context context) {
        AppMethodBeat.i(81084);
        // A null context or a missing service both yield null, and no channel is created.
        if (context == null) {
            AppMethodBeat.o(81084);
            return null;
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            AppMethodBeat.o(81084);
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with lights, vibration and sound all off makes the channel silent; on
            // these versions the channel settings, not the builder's sound or vibrate calls,
            // decide alerting. Registering the same id again leaves the existing channel in place,
            // so repeated calls do not create duplicates.
            NotificationChannel channel = new NotificationChannel("klevinAdCH",
                    "klevinAdCH", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        AppMethodBeat.o(81084);
        return notificationManager;
    }
}
