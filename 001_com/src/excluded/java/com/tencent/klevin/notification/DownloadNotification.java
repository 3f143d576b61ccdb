/*
 * Keeps one download's status notification current by rewriting a single shared custom layout and
 * reposting it under the task's id, so each post replaces the last. The constructor fills in the
 * icon, start time and title from the task headers. updateProgress refreshes the text, bar and
 * pause button at a throttled rate, and showPauseNotification swaps the button to restart.
 * showRestartNotification redraws the running state and restores the fast refresh rate, and
 * showCompleteNotification turns the entry into an install prompt. Button taps go out as
 * broadcasts to NotificationBroadcastReceiver, while taps on the body open AlertDialogActivity, or
 * the installer once the download is done.
 */
package com.tencent.klevin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.klevin.R;
import com.tencent.klevin.SdkContext;
import com.tencent.klevin.ads.receiver.NotificationBroadcastReceiver;
import com.tencent.klevin.ads.view.AlertDialogActivity;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.ApkUtils;
import com.tencent.klevin.utils.BitmapUtils;
import com.tencent.klevin.utils.SizeUtils;
import com.tencent.klevin.utils.TimeUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;

public class DownloadNotification {

    private final DownloadTask task;

    /**
     * One RemoteViews is reused for the life of the notification and each setter call adds to it,
     * so whatever an earlier state set (hidden views, click intents, icons) stays that way until a
     * later call changes it.
     */
    private RemoteViews remoteViews;

    /**
     * Shared builder: values set in one show or update call carry into later builds unless set
     * again, e.g. the zero vibrate pattern and null sound from progress posts are still set when
     * the completion notification is built.
     */
    private final NotificationHelper.NotificationBuilder builder;
    private final NotificationManager notificationManager;
    /**
     * Starts at 0, so the first updateProgress call always passes the throttle check.
     */
    private long lastUpdateTime = 0;
    /**
     * Minimum milliseconds between progress redraws: 100 until a remaining time can be computed,
     * then 5000; showRestartNotification sets it back to 100.
     */
    private long updateInterval = 100;
    /**
     * Read from the "appName" header; if the header is absent the value is null and string
     * concatenation shows it as "null" in the titles.
     */
    private String appName;

    public DownloadNotification(Context context, DownloadTask task) {
        // Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same
        // id; any new early return needs its own o call.
        AppMethodBeat.i(80895);
        this.task = task;
        builder = new NotificationHelper.NotificationBuilder(context);

        notificationManager = NotificationHelper.createNotificationManager(context);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.klevin_download_notification_v2);
        String beginTime = TimeUtils.formatDate(task.getCreateTime());
        Map headers = task.getHeaders();
        appName = (String) headers.get("appName");
        Bitmap icon = BitmapUtils.loadBitmap((String) headers.get("appIconUrl"));

        remoteViews.setTextViewText(R.id.tv_task_begin_time, beginTime);
        remoteViews.setTextViewText(R.id.klevin_notify_title, "正在下载 " + appName);
        remoteViews.setImageViewBitmap(R.id.klevin_notify_icon, icon);

        // The bar has a maximum of 100 and starts at 1, so it shows a sliver before the first
        // update; later calls pass task.getProgress() against the same maximum.
        remoteViews.setProgressBar(R.id.notify_download_progress, 100, 1, false);
        ARMLog.d("KLEVINSDK_downloadApk", context.getString(R.string.klevin_init_apknotification, appName, headers.get("appIconUrl"), task.getFileName(), task.getTaskTag()));
        AppMethodBeat.o(80895);
    }

    private PendingIntent createActivityPendingIntent(Intent intent) {
        AppMethodBeat.i(80919);
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent is
        // reused with its extras replaced instead of a second one being created.
        PendingIntent pendingintent = PendingIntent.getActivity(SdkContext.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AppMethodBeat.o(80919);
        return pendingintent;
    }

    // 通知栏任务的点击事件
    private PendingIntent createAlertDialogPendingIntent() {
        AppMethodBeat.i(80926);
        Intent intent = new Intent(SdkContext.getInstance().getContext(), AlertDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("url", task.getUrl());
        intent.putExtra("fileName", task.getFileName());
        intent.putExtra("taskId", task.getTaskId());
        intent.putExtra("appName", appName);
        // The task id as request code keeps each task's body-tap intent apart, and
        // FLAG_CANCEL_CURRENT drops the task's previous one, so every repost carries freshly built
        // extras.
        PendingIntent pendingintent = PendingIntent.getActivity(SdkContext.getInstance().getContext(), task.getTaskId(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AppMethodBeat.o(80926);
        return pendingintent;
    }

    private PendingIntent createPausePendingIntent() {
        AppMethodBeat.i(80904);
        Intent intent = new Intent(SdkContext.getInstance().getContext(), NotificationBroadcastReceiver.class);
        intent.setAction("notification_pause");
        intent.putExtra("url", task.getUrl());
        intent.putExtra("fileName", task.getFileName());
        // FLAG_ONE_SHOT lets the broadcast fire once, and every redraw attaches a newly created
        // one. Pause and restart share the task id as request code but differ in action, so the
        // system keeps them as separate PendingIntents.
        PendingIntent pendingintent = PendingIntent.getBroadcast(SdkContext.getInstance().getContext(), task.getTaskId(), intent, PendingIntent.FLAG_ONE_SHOT);
        AppMethodBeat.o(80904);
        return pendingintent;
    }

    private PendingIntent createRestartPendingIntent() {
        AppMethodBeat.i(80914);
        Intent intent = new Intent(SdkContext.getInstance().getContext(), NotificationBroadcastReceiver.class);
        intent.setAction("notification_restart");
        intent.putExtra("url", task.getUrl());
        intent.putExtra("fileName", task.getFileName());
        PendingIntent pendingintent = PendingIntent.getBroadcast(SdkContext.getInstance().getContext(), task.getTaskId(), intent, PendingIntent.FLAG_ONE_SHOT);
        AppMethodBeat.o(80914);
        return pendingintent;
    }

    public void showCompleteNotification() {
        AppMethodBeat.i(80986);
        // The notification changes only when the install intent for folder path plus file name
        // resolves to at least one activity; otherwise nothing is posted and the last progress or
        // pause notification stays.
        Intent intent = ApkUtils.getInstallIntent(task.getFolderPath() + "/" + task.getFileName());
        if (intent != null && SdkContext.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            remoteViews.setTextViewText(R.id.klevin_notify_title, "已完成下载 " + appName);
            remoteViews.setTextViewText(R.id.klevin_notify_message, "点击立刻安装");
            // Hiding the bar and button leaves just the title and the tap-to-install message.
            remoteViews.setViewVisibility(R.id.notify_download_progress, View.GONE);
            remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.GONE);
            // DEFAULT_ALL lets the completion post use the system sound, vibration and lights,
            // unlike the silent progress posts; ongoing with auto-cancel off keeps it from being
            // swiped or tapped away, except on API 30 and above where the next step turns
            // auto-cancel on.
            builder.setSmallIcon(R.mipmap.klevin_notification_small_icon)
                    .setContent(remoteViews)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(createActivityPendingIntent(intent));
            if (Build.VERSION.SDK_INT >= 30) {
                builder.setAutoCancel(true);
            }
                            
            Notification notification = builder.build();
            try {
                // Posting under the task id replaces the progress notification in place; failures
                // from the manager are only logged.
                notificationManager.notify(task.getTaskId(), notification);
            } catch (Exception e) {
                Logger2.error("KLEVINSDK_apkNotification", "downOver:" + e.toString());
            }
        }
        AppMethodBeat.o(80986);
    }

    public void updateProgress(long totalKb, long speedKb) {
        AppMethodBeat.i(80967);
        // Redraws only when more than updateInterval ms have passed since the last redraw; calls
        // in between are dropped, so the view can lag the task by up to that interval.
        if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
            lastUpdateTime = System.currentTimeMillis();
            long needKb = task.getRemoteFileSize() - task.getDownloadedSize();
            String remainTimes = "--分--秒";
            if (task.getFileLimit() != 0) {
                // Remaining seconds are remaining size over getFileLimit(), truncated: e.g. 10240
                // left at a limit of 512 gives 20. A limit of 0 keeps the placeholder text and the
                // 100 ms interval.
                int needSeconds = (int) ((float) needKb / task.getFileLimit());
                remainTimes = TimeUtils.formatDuration(needSeconds);
                // 能算出剩余时间后降低刷新频率
                updateInterval = 5000;
            }
            remoteViews.setTextViewText(R.id.klevin_notify_message, SdkContext.getInstance().getContext()
                    .getString(R.string.klevin_notification_message,
                            SizeUtils.formatProgress(task.getDownloadedSize(), task.getRemoteFileSize()),
                            SizeUtils.formatSize(task.getFileLimit()), remainTimes));
            remoteViews.setProgressBar(R.id.notify_download_progress, 100, task.getProgress(), false);
            // The button goes back to the pause icon with a new pause broadcast, undoing what
            // showPauseNotification set.
            remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_notification_pause_icon);
            remoteViews.setOnClickPendingIntent(R.id.klevin_notify_pause_restart, createPausePendingIntent());
            // Bar and button are made visible again because showCompleteNotification hides them on
            // the shared view.
            remoteViews.setViewVisibility(R.id.notify_download_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.VISIBLE);

            // No defaults, a zero vibrate pattern and null sound keep progress posts quiet on
            // versions without channels.
            Notification notification = builder.setSmallIcon(R.mipmap.klevin_notification_small_icon)
                    .setContent(remoteViews).setAutoCancel(false).setOngoing(true)
                    .setDefaults(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(createAlertDialogPendingIntent())
                    .setVibrate(new long[]{0})
                    .setSound(null).build();
            // FLAG_ONLY_ALERT_ONCE stops repeated posts under the same id from alerting again.
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            try {
                notificationManager.notify(task.getTaskId(), notification);
            } catch (Exception e) {
                Logger2.error("KLEVINSDK_apkNotification", "updateProgress:" + e.toString());
            }
        }
        AppMethodBeat.o(80967);
    }

    public void showPauseNotification() {
        AppMethodBeat.i(80981);
        // The paused message shows only the size progress, not speed or remaining time, and the
        // throttle fields are left untouched.
        remoteViews.setTextViewText(R.id.klevin_notify_message, SdkContext.getInstance().getContext().getString(R.string.klevin_notification_pause_message, SizeUtils.formatProgress(task.getDownloadedSize(), task.getRemoteFileSize())));
        remoteViews.setProgressBar(R.id.notify_download_progress, 100, task.getProgress(), false);
        // The button now sends the restart broadcast and shows the restart icon; bar and button
        // visibility are left as they were.
        remoteViews.setOnClickPendingIntent(R.id.klevin_notify_pause_restart, createRestartPendingIntent());
        remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_notification_restart_icon);

        Notification notification = builder.setSmallIcon(R.mipmap.klevin_notification_small_icon)
                .setContent(remoteViews).setAutoCancel(false).setOngoing(true)
                .setDefaults(0)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(createAlertDialogPendingIntent())
                .setVibrate(new long[]{0})
                .setSound(null).build();
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        try {
            notificationManager.notify(task.getTaskId(), notification);
        } catch (Exception e) {
            Logger2.error("KLEVINSDK_apkNotification", "pause:" + e.toString());
        }
        AppMethodBeat.o(80981);
    }

    public void showRestartNotification() {
        AppMethodBeat.i(80954);
        // Same remaining-time calculation as updateProgress but without the throttle, so the
        // running view is redrawn at once on resume.
        long needKb = task.getRemoteFileSize() - task.getDownloadedSize();
        String remainTimes = "--分--秒";
        if (task.getFileLimit() != 0) {
            int needSeconds = (int) ((float) needKb / task.getFileLimit());
            remainTimes = TimeUtils.formatDuration(needSeconds);
        }
        remoteViews.setTextViewText(R.id.klevin_notify_message, SdkContext.getInstance().getContext()
                .getString(R.string.klevin_notification_message,
                        SizeUtils.formatProgress(task.getDownloadedSize(), task.getRemoteFileSize()),
                        SizeUtils.formatSize(task.getFileLimit()), remainTimes));
        remoteViews.setProgressBar(R.id.notify_download_progress, 100, task.getProgress(), false);
        remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_notification_pause_icon);
        remoteViews.setOnClickPendingIntent(R.id.klevin_notify_pause_restart, createPausePendingIntent());
        remoteViews.setViewVisibility(R.id.notify_download_progress, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.VISIBLE);

        Notification notification = builder.setSmallIcon(R.mipmap.klevin_notification_small_icon)
                .setContent(remoteViews).setAutoCancel(false).setOngoing(true)
                .setDefaults(0)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(createAlertDialogPendingIntent())
                .setVibrate(new long[]{0})
                .setSound(null).build();
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        try {
            notificationManager.notify(task.getTaskId(), notification);
        } catch (Exception e) {
            Logger2.error("KLEVINSDK_apkNotification", "restart:" + e.toString());
        }
        // Resets the refresh rate so updateProgress redraws quickly again until getFileLimit() is
        // non-zero; lastUpdateTime is not changed.
        updateInterval = 100;
        AppMethodBeat.o(80954);
    }

}
