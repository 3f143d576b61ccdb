/*
 * Shows and removes the ongoing TTS playback notification, id 1009, built from a custom
 * RemoteViews layout with track name, author, a play or pause icon, and close, next-chapter and
 * play/pause buttons that broadcast actions to TTSReceiver. isPlaying is shared with TTSReceiver:
 * its value when showNotification runs picks the icon, and its value at a tap picks the event the
 * receiver posts. cancelDelayed schedules removal 500 ms later on a main-thread handler, and
 * showNotification first clears pending removals, so showing again within that time keeps the
 * notification. The cover is loaded by Glide afterwards and pushed into the notification already
 * posted.
 */
package com.jaltelio.QDReader.component.tts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.module.R;

public class TTSNotificationUtil {
    /**
     * Cached system service; the delayed cancel sets it back to null, and showNotification fetches
     * it again on every call.
     */
    private static NotificationManager notificationManager;
    /**
     * Read here to choose the play or pause icon and by TTSReceiver to choose the play/pause
     * event.
     */
    public static boolean  isPlaying=false;

    /**
     * Bound to the main looper, so the delayed cancel runs on the UI thread whichever thread calls
     * cancelDelayed.
     */
    private static final Handler cancelHandler = new Handler(Looper.getMainLooper());


    /**
     * Nothing is cancelled at once: notification 1009 is removed 500 ms later, and only if
     * showNotification has not dropped the callback in between.
     */
    public static void cancelDelayed(){
        if (notificationManager == null) {
            notificationManager = (NotificationManager) ApplicationContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            cancelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (notificationManager != null) {
                        notificationManager.cancel(1009);
                        // Cleared so the next use fetches the service again.
                        notificationManager = null;
                    }
                }
            },500);
        }
    }
    public static void showNotification(final Context context, String coverUrl, String musicName, String musicAuthor) {
        // Drops any pending delayed cancel so it cannot remove the notification about to be
        // posted.
        cancelHandler.removeCallbacksAndMessages(null);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView =new RemoteViews(context.getPackageName(),R.layout.qdreader_tts_notification_layout);
        contentView.setTextViewText(R.id.tv_tts_notification_trackname,musicName);
        contentView.setTextViewText(R.id.tv_tts_notification_artistalbum,musicAuthor);
        if(isPlaying) {
            contentView.setImageViewResource(R.id.iv_tts_notification_play_pause, R.drawable.qdreader_tts_notification_pause);
        }else{
            contentView.setImageViewResource(R.id.iv_tts_notification_play_pause, R.drawable.qdreader_tts_notification_play);
        }

        Intent close = new Intent(context,  TTSReceiver.class);
        close.setAction("ACTION_TTS_CANCEL_PLAY_NOTIFICATION");
        // The three PendingIntents share request code 0 but differ by action, so they stay
        // distinct and FLAG_UPDATE_CURRENT only refreshes the one with the same action.
        PendingIntent closePending=PendingIntent. getBroadcast(context, 0,
                close, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.close_btn,closePending);

        Intent nextChapter = new Intent(context,  TTSReceiver.class);
        nextChapter.setAction("ACTION_TTS_NEXT_CHAPTER_NOTIFICATION");
        PendingIntent nextChapterPending=PendingIntent. getBroadcast(context, 0,
                nextChapter, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_tts_notification_next_chapter,nextChapterPending);

        Intent playPause = new Intent(context,  TTSReceiver.class);
        playPause.setAction("ACTION_TTS_PLAY_PAUSE_NOTIFICATION");
        PendingIntent playPausePending=PendingIntent.getBroadcast(context, 0,
                playPause,PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.iv_tts_notification_play_pause,playPausePending);

        int notifyId=1009;  // 通知的id
        String channelId = "tts_notify_id";
        int importance = NotificationManager.IMPORTANCE_LOW;
        // Channels exist only from Android O on; on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "TTS推送", importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        //创建 NotificationCompat.Builder 对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.icon_notification);
        } else {
            builder.setSmallIcon(R.drawable.icon_notification);
        }
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContent(contentView)
                .setPriority(Notification.PRIORITY_HIGH) //设置该通知优先级
                .setOngoing(true)
                .setAutoCancel(true)
        .setSmallIcon( R.drawable.icon_notification);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR together with setOngoing keeps a swipe from dismissing it, so it is
        // removed through the close button via TTSReceiver or through cancelDelayed.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notification);
        }


        // NotificationTarget writes the loaded bitmap into the cover view of contentView and
        // re-posts this same notification under notifyId, so the text and buttons stay as built
        // here.
        NotificationTarget notificationTarget = new NotificationTarget(
                context,
                R.id.iv_tts_notification_cover,
                contentView,
                notification,
                notifyId);
        // Loading with the application context keeps the request from being tied to the caller's
        // lifecycle; defaultcover is shown while loading and when loading fails.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(coverUrl)
                .apply(new RequestOptions().placeholder(R.drawable.defaultcover).error(R.drawable.defaultcover))
                .listener(new RequestListener<Bitmap>() {
                    // Both callbacks return false, so Glide still delivers the error image or the
                    // bitmap to the notification target.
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
