/*
 * Builds and posts the audio-book notifications: download progress, download result, and a
 * playback control panel with cover art. Each public method builds its own RemoteViews or
 * NotificationCompat content, makes sure the "audio_notify_id" channel exists on Android O and
 * later, and posts under a fixed ID. The IDs are 1900 for the player, 1901 for download progress
 * and 1902 for download result, so later calls replace earlier ones with the same ID. A download
 * is expected to report through showDownloadProgress and then finish with showDownloadResult,
 * which removes the progress entry. Button taps go back to AudioReceiver, AudioPlayerService or
 * AudioPlayActivity as pending intents.
 */
package com.jaltelio.QDReader.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.Target;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.audiobook.core.AudioPlayerService;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.jaltelio.QDReader.receiver.AudioReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;

public class AudioNotificationUtil {
    /**
     * Created on the first progress update and reused by every later one, so each update changes
     * the same builder rather than starting a new one.
     */
    private static NotificationCompat.Builder downloadBuilder;

    /**
     * Shared defaults for the player notification: a timestamp from the moment of the call,
     * auto-cancel, the small icon and the app name as title; the caller adds content and flags on
     * top.
     */
    private static NotificationCompat.Builder createBaseBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "audio_notify_id");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setSmallIcon(com.jaltelio.QDReader.live.R.drawable.icon_notification);
        builder.setContentTitle(
                context.getResources().getString(com.jaltelio.QDReader.R.string.app_name));
        return builder;
    }

    /**
     * Posts a one-off result for a finished download; a null song or context returns without
     * posting anything.
     */
    public static void showDownloadResult(Context context, SongInfo item, boolean isok) {
        if (item == null || context == null) {
            return;
        }
        // The ticker names the song only on failure, e.g. a failed download reads the failure text
        // followed by the song name, while a success shows the plain completion text.
        String tickerText = "";
        if (isok) {
            tickerText = "下载完成";
        } else {
            tickerText = "下载失败:" + item.getSongName();
        }
        Notification notification = new NotificationCompat.Builder(context, "audio_notify_id")
                .setContentTitle(item.getSongName())
                .setContentText(isok ? "下载完成" : "下载失败")
                .setAutoCancel(true)
                .setSmallIcon(com.jaltelio.QDReader.live.R.drawable.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.jaltelio.QDReader.R.mipmap.ic_launcher))
                .setTicker(tickerText)
                .build();
        // The channel is created on every call; creating a channel whose ID already exists does
        // not add a second channel, so repeating this is harmless.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("audio_notify_id", "真人听书推送", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Removing 1901 first takes away the ongoing progress entry, so the result under 1902
            // does not sit beside a stale progress bar.
            notificationManager.cancel(1901);
            notificationManager.notify(1902, notification);
        }
    }


    /**
     * Called repeatedly while a download runs; each call rebuilds the custom view and reposts it
     * under ID 1901 so the shade shows the latest values.
     */
    public static void showDownloadProgress(Context context, SongInfo item,
                                            long totalSize, long currentSize, int progress) {
        String packageName = context.getApplicationContext().getPackageName();
        RemoteViews contentView = new RemoteViews(packageName, com.jaltelio.QDReader.R.layout.layout_audio_downloading_notification);
        //初始化视图
        contentView.setProgressBar(com.jaltelio.QDReader.R.id.progress, 100, progress, false);
        // A null song gives an empty chapter label rather than failing, although the progress bar
        // and sizes are still shown.
        String name = item != null ? item.getSongName() : "";
        contentView.setTextViewText(com.jaltelio.QDReader.R.id.tvChapterName, name);
        // Both sizes go through FormatUtil.formatSize and are passed current first, then total,
        // into the book_download_size format string.
        contentView.setTextViewText(com.jaltelio.QDReader.R.id.tv_download_size, String.format(context.getString(com.jaltelio.QDReader.R.string.book_download_size),
                FormatUtil.formatSize(currentSize),
                FormatUtil.formatSize(totalSize)));

        //关闭通知
        Intent closeIntent = new Intent(context, AudioReceiver.class);
        closeIntent.setAction("ACTION_CANCEL_DOWNLOAD_NOTIFICATION");
        // Request code 0 is also used by the player close button, but the two intents have
        // different actions, so Android keeps them as separate pending intents.
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        contentView.setOnClickPendingIntent(com.jaltelio.QDReader.R.id.iv_close, closePendingIntent);

        if (downloadBuilder == null) {
            downloadBuilder = new NotificationCompat.Builder(
                    context, "audio_notify_id");
        }
        // PRIORITY_MIN only affects devices before Android O; on O and later the LOW importance of
        // the channel decides how prominent the entry is.
        downloadBuilder.setContent(contentView).setPriority(Notification.PRIORITY_MIN)// 设置该通知优先级
                .setOngoing(true)
                .setAutoCancel(true).setSmallIcon(com.jaltelio.QDReader.live.R.drawable.icon_notification);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("audio_notify_id", "真人听书推送", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(1901, downloadBuilder.build());
        }
    }

    /**
     * Shows the playback panel for the given song. isrunning picks the play/pause icon and postion
     * is shown as the chapter number; a null song posts nothing.
     */
    public static void showPlayerNotification(final Context context, boolean isrunning, SongInfo song, int postion) {
        if (song == null) {
            return;
        }
        // Get the Component Name
        ComponentName me = new ComponentName(context, AudioPlayerService.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), com.jaltelio.QDReader.R.layout.player_notification_view);
        // The toggle intent names AudioPlayerService directly, so tapping the button goes to that
        // service with ACTION_TOGGLE_PAUSE.
        Intent startService = new Intent(PlaybackActions.ACTION_TOGGLE_PAUSE);
        startService.setComponent(me);
        // Set up the App Notification
        if (song != null) {
            // The track name is set only when the book item has a non-empty AudioName; otherwise
            // the text from the layout stays.
            if (song.getBookItem() != null && !TextUtils.isEmpty(song.getBookItem().AudioName)) {
                views.setTextViewText(com.jaltelio.QDReader.R.id.trackname, song.getBookItem().AudioName);
            }
            // The second line combines the position, turned into text, with the song name through
            // the audio_noti_name format, e.g. position 3 and song "Intro" fill its two slots with
            // "3" and "Intro".
            views.setTextViewText(com.jaltelio.QDReader.R.id.artistalbum, String.format(context.getString(com.jaltelio.QDReader.R.string.audio_noti_name), String.valueOf(postion), song.getSongName()));

        }
        if (isrunning) {
            views.setImageViewResource(com.jaltelio.QDReader.R.id.play_pause_btn, com.jaltelio.QDReader.R.drawable.sb);
        } else {
            views.setImageViewResource(com.jaltelio.QDReader.R.id.play_pause_btn,
                    com.jaltelio.QDReader.R.drawable.play_pause_btn);
        }
        startService.putExtra("fromService", true);
        // FLAG_CANCEL_CURRENT replaces any earlier toggle intent with request code 1, so the
        // button always carries the extras set just above.
        PendingIntent startPlay = PendingIntent.getService(context, 1, startService, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(com.jaltelio.QDReader.R.id.play_pause_btn, startPlay);
        PendingIntent go2PlayPage = null;
        Intent intentMain = null;
        intentMain = new Intent();
        Bundle extras = new Bundle();
        // The activity receives the album id of the current song, chapter id 0 and a newly created
        // AudioBookItem.
        extras.putLong("AudioAdid", song.getBookItem().Adid);
        extras.putInt("AudioBookChapterId", 0);
        AudioBookItem audioBookItem = new AudioBookItem();
        extras.putParcelable("AudioBookItem", audioBookItem);
        intentMain.putExtras(extras);
        intentMain.setClass(context, AudioPlayActivity.class);
        // NEW_TASK is needed because the activity is started from a notification rather than from
        // another activity; CLEAR_TOP reuses an existing AudioPlayActivity and drops anything
        // above it.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        go2PlayPage = PendingIntent.getActivity(context, 2, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(com.jaltelio.QDReader.R.id.ll_container, go2PlayPage);
        Intent intentClose = new Intent(context, AudioReceiver.class);
        intentClose.setAction("ACTION_CANCEL_PLAY_NOTIFICATION");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(com.jaltelio.QDReader.R.id.close_btn, closePendingIntent);
        NotificationCompat.Builder builder = null;
        Notification notification = null;
        int sdkVersionNumber = Build.VERSION.SDK_INT;
        // The two branches build the same panel; the newer one also sets priority, ongoing state
        // and the small icon on the builder and creates the channel before posting.
        if (sdkVersionNumber >= 11) {
            /* Create the notification */
            builder = createBaseBuilder(context);
            builder.setContent(views)// 设置通知的内容
                    .setPriority(Notification.PRIORITY_HIGH)// 设置该通知优先级
                    .setOngoing(true)
                    .setAutoCancel(true).setSmallIcon(com.jaltelio.QDReader.live.R.drawable.icon_notification);
            notification = builder.build();
            // Adding FLAG_ONGOING_EVENT after build keeps the panel from being swiped away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                if (sdkVersionNumber >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel("audio_notify_id", "真人听书推送", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // The panel is posted first with the layout's default image, so it appears without
                // waiting for the cover to load.
                notificationManager.notify(1900, notification);
            }
            // The target has to use the same ID 1900 and the same views and notification that were
            // posted, because Glide writes the bitmap into the icon view and then reposts under
            // that ID.
            NotificationTarget notificationTarget = new NotificationTarget(
                    context,
                    com.jaltelio.QDReader.R.id.icon,
                    views,
                    notification,
                    1900);
            // The cover is loaded through the application context, so the request is not bound to
            // an activity's lifecycle; defaultcover is shown while loading and if loading fails.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrl(song.getBookItem().Adid))
                    .apply(new RequestOptions().placeholder(com.jaltelio.QDReader.live.R.drawable.defaultcover).error(com.jaltelio.QDReader.live.R.drawable.defaultcover))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal handling, which
                            // puts the error image into the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide pass the bitmap to the
                            // NotificationTarget, which then updates the posted notification.
                            return false;
                        }
                    })
                    .into(notificationTarget);
        } else {
            builder = createBaseBuilder(context);
            builder.setContent(views);
            notification = builder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Older builds also receive the small icon through the notification's icon field
            // instead of through the builder.
            notification.icon = com.jaltelio.QDReader.live.R.drawable.icon_notification;
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(1900, notification);
            NotificationTarget notificationTarget = new NotificationTarget(
                    context,
                    com.jaltelio.QDReader.R.id.icon,
                    views,
                    notification,
                    1900);
            // Same cover request as in the other branch, so the panel gets its image the same way
            // whichever path was taken.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrl(song.getBookItem().Adid))
                    .apply(new RequestOptions().placeholder(com.jaltelio.QDReader.live.R.drawable.defaultcover).error(com.jaltelio.QDReader.live.R.drawable.defaultcover))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(notificationTarget);
        }

    }

}
