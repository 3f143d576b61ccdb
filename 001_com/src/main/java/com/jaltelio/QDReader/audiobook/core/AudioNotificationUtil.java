/*
 * Builds and posts the audiobook player notification and the download progress and result
 * notifications. Player updates go through updatePlayerNotification, which checks a static enable
 * flag and then waits 200 ms on the main thread. After that delay showPlayerNotification builds
 * the remote views, loads the cover with Glide and posts the notification from the load callback
 * under id 1900. Download progress posts under id 1901 through builders kept in static fields, and
 * a download result cancels 1901 and posts under 1902. All state is static and shared by every
 * caller: the enable flag, the last post time, the main-thread handler and the two cached
 * builders.
 */
package com.jaltelio.QDReader.audiobook.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.DrawableResIds;
import com.jaltelio.QDReader.audiobook.AudiobookViewIds;
import com.jaltelio.QDReader.audiobook.AudioLayoutRes;
import com.jaltelio.QDReader.audiobook.AudioBookDrawables;
import com.jaltelio.QDReader.audiobook.StringResources;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.jaltelio.QDReader.receiver.AudioReceiver;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.transform.RoundDetailTransformation;
import com.yw.baseutil.YWRomUtilKt;

public class AudioNotificationUtil {
    /**
     * Gates player notifications: a playing update turns it on, setNotifyEnabled can turn it off,
     * and while it is off paused updates are dropped.
     */
    private static boolean notifyEnabled = false;
    /**
     * Bound to the main looper, so the delayed player update always runs on the main thread
     * whatever thread called updatePlayerNotification.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static long lastPostTime = 0;
    /**
     * Built once from the first context passed in and reused on every progress update below
     * Android O, so settings from earlier calls stay on it.
     */
    private static NotificationCompat.Builder compatBuilder;
    private static Notification.Builder notificationBuilder;

    /**
     * On EMUI it builds a collapsed and an expanded view; on other systems it builds one view.
     * Nothing is posted until the cover load finishes: success sets the bitmap into each view and
     * posts, failure posts without it.
     */
    private static void showPlayerNotification(final Context context, boolean isPlaying, final SongInfo songInfo, int id) {
        AppMethodBeat.i(75297);
        try {
            final ComponentName service = new ComponentName(context, AudioPlayerService.class);
            RemoteViews contentView = null;
            RemoteViews bigView = null;
            if (YWRomUtilKt.isEmui()) {
                contentView = createPlayerRemoteViews(context, songInfo, isPlaying, service, id, AudioLayoutRes.player_notification_view_huawei_collasped);
                bigView = createPlayerRemoteViews(context, songInfo, isPlaying, service, id, AudioLayoutRes.player_notification_view_huawei);
            } else {
                contentView = createPlayerRemoteViews(context, songInfo, isPlaying, service, id, AudioLayoutRes.player_notification_view);
            }
            final RemoteViews finalContentView = contentView;
            final RemoteViews finalBigView = bigView;

            // createBaseBuilder sets a default content view and, on EMUI, a media style; the calls
            // below replace both with the custom views and style.
            NotificationCompat.Builder builder = createBaseBuilder(context, "audio_notify_id");

            builder.setCustomContentView(finalContentView)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setSmallIcon(DrawableResIds.icon_notification);
            if (YWRomUtilKt.isEmui()) {
                builder.setCustomBigContentView(finalBigView);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            }

            final Notification notification = builder.build();
            // Sets the ongoing flag again on the built notification, so the user cannot swipe the
            // player notification away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null &&
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second channel, so
                // calling this on every update is harmless; the download path registers the same
                // id under another name.
                NotificationChannel channel = new NotificationChannel("audio_notify_id", "听书播放", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

            // A song with no audio item uses the book's default cover by book id; otherwise the
            // cover comes from the audio item's Adid.
            String coverUrl = songInfo.getAudioItem() == null ? com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(songInfo.getBookId()) : com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrl(songInfo.getAudioItem().Adid);
            // The same pixel radius is given to all four corners, so the cover is rounded evenly.
            int radius = DensityUtil.dpToPx(4.0F);
            Glide.with(context.getApplicationContext()).asBitmap().load(coverUrl).apply(new RequestOptions()
                    .placeholder(DrawableResIds.defaultcover)
                    .error(DrawableResIds.defaultcover)
                    .transform(new RoundDetailTransformation(radius, radius, radius, radius)))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            AppMethodBeat.i(73103);
                            finalContentView.setImageViewBitmap(AudiobookViewIds.icon, resource);
                            if (finalBigView != null) {
                                finalBigView.setImageViewBitmap(AudiobookViewIds.icon, resource);
                            }
                            if (notificationManager != null) {
                                // Posting under the fixed id 1900 replaces the previous player
                                // notification, so only one exists at a time.
                                notificationManager.notify(1900, notification);
                            }
                            AppMethodBeat.o(73103);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            AppMethodBeat.i(73109);
                            super.onLoadFailed(errorDrawable);
                            if (notificationManager != null) {
                                notificationManager.notify(1900, notification);
                            }
                            AppMethodBeat.o(73109);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {//no-op
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(75297);
    }

    /**
     * Fills one player layout: titles, play or pause icon, prev and next state, and click targets
     * for play, opening the player, the TTS button and close.
     */
    private static RemoteViews createPlayerRemoteViews(Context context, SongInfo songInfo, boolean isPlaying, ComponentName service, int id, int layoutId) {
        AppMethodBeat.i(75317);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                layoutId);
        if (songInfo != null) {
            String trackName;
            String albumName;
            // The default second line is the formatted chapter label built from the index id and
            // song name; the TTS branch replaces it with the plain song name.
            albumName = String.format(context.getString(StringResources.audio_chapter_name), String.valueOf(id), songInfo.getSongName());
            if (songInfo.isTTS()) {
                BookItem book = QDBookManager.getInstance().getBookByQdId(songInfo.getBookId());
                // A TTS song takes its first line from the locally stored book; if the book is not
                // found the line is empty.
                trackName = book != null ? book.BookName : "";
                albumName = songInfo.getSongName();
            } else {
                trackName = songInfo.getAudioItem() != null && !TextUtils.isEmpty(songInfo.getAudioItem().AudioName)
                        ? songInfo.getAudioItem().AudioName : "";
            }
            views.setTextViewText(AudiobookViewIds.trackname, trackName == null ? "" : trackName);
            views.setTextViewText(AudiobookViewIds.artistalbum, albumName == null ? "" : albumName);
        }
        if (isPlaying) {
            views.setImageViewResource(AudiobookViewIds.btnPlay,
                    DrawableResIds.ic_notification_pause);
        } else {
            views.setImageViewResource(AudiobookViewIds.btnPlay,
                    DrawableResIds.ic_notification_play);
        }
        bindPrevNextButtons(context, views, service);
        views.setImageViewResource(AudiobookViewIds.close_btn,
                DrawableResIds.ic_notification_close);
        views.setImageViewResource(AudiobookViewIds.icYuanwen,
                DrawableResIds.ic_notification_arrow_right);
        // Toggle, prev and next all use request code 1; they stay distinct PendingIntents only
        // because their actions differ, so giving two the same action would let
        // FLAG_UPDATE_CURRENT overwrite one with the other.
        Intent intent = new Intent(PlaybackActions.ACTION_TOGGLE_PAUSE);
        intent.setComponent(service);
        intent.putExtra("fromService", true);
        PendingIntent pending = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(AudiobookViewIds.btnPlay, pending);

        Intent activityIntent = new Intent();
        Bundle bundle = new Bundle();
        // TTS songs pass the book and chapter under QDBook keys, while recorded audio passes them
        // under Audio keys; both use the song's book id and id.
        if (songInfo.isTTS()) {
            bundle.putLong("QDBookId", songInfo.getBookId());
            bundle.putLong("QDBookChapterId", songInfo.getId());
        } else {
            bundle.putLong("AudioAdid", songInfo.getBookId());
            bundle.putLong("AudioBookChapterId", songInfo.getId());
        }
        bundle.putLong("PlayOffset", 0L);
        bundle.putBoolean("ImmediatelyPlay", isPlaying);
        intent.putExtras(bundle);
        activityIntent.putExtras(bundle);

        try {
            // The player activity is found by class name at run time; if the class is missing, the
            // intent keeps no component and the error is only printed.
            activityIntent.setClass(context, Class.forName("com.jaltelio.QDReader.ui.activity.AudioPlayActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        PendingIntent playPendingIntent = PendingIntent.getActivity(context, 2, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(AudiobookViewIds.ll_container, playPendingIntent);

        if (songInfo.isTTS()) {
            // The TTS-only button opens an action activity with type tts_read; for other songs it
            // is hidden.
            views.setViewVisibility(AudiobookViewIds.idYuanWen, View.VISIBLE);
            Intent clickIntent = new Intent();
            try {
                clickIntent.setClass(context, Class.forName("com.jaltelio.QDReader.ui.activity.ActionActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            clickIntent.putExtra("Type", "tts_read");
            clickIntent.putExtra("fromService", true);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, 2, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(AudiobookViewIds.idYuanWen, clickPendingIntent);
        } else {
            views.setViewVisibility(AudiobookViewIds.idYuanWen, View.GONE);
        }

        // The close button sends a broadcast to AudioReceiver, not to the service.
        Intent cancelPlayIntent = new Intent(context, AudioReceiver.class);
        cancelPlayIntent.setAction("ACTION_CANCEL_PLAY_NOTIFICATION");
        PendingIntent cancelPlayPendingIntent = PendingIntent.getBroadcast(context, 0, cancelPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(AudiobookViewIds.close_btn, cancelPlayPendingIntent);

        AppMethodBeat.o(75317);
        return views;
    }

    // Grays out and disables prev/next at the ends of the play list.
    private static void bindPrevNextButtons(Context context, RemoteViews views, ComponentName service) {
        AppMethodBeat.i(75336);
        try {
            int pos;
            // The playing song's list position: 0 disables previous and size()-1 disables
            // next. With one item at 0, both buttons are gray. A null PendingIntent removes the
            // click.
            pos = AudioServiceManager.service.getCurrentIndex();
            final int prevBtnRes;
            if (pos == 0) {
                prevBtnRes = DrawableResIds.ic_notification_pre_gray;
                views.setOnClickPendingIntent(AudiobookViewIds.btnPre,
                        null);
            } else {
                prevBtnRes = DrawableResIds.ic_notification_pre;
                Intent prevIntent = new Intent(PlaybackActions.ACTION_PREVIOUS);
                prevIntent.setComponent(service);
                prevIntent.putExtra("fromService", true);
                PendingIntent prevPending = PendingIntent.getService(context, 1,
                        prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(AudiobookViewIds.btnPre,
                        prevPending);
            }
            views.setImageViewResource(AudiobookViewIds.btnPre, prevBtnRes);

            final int nextBtnRes;
            // With three items, position 2 grays out next but leaves previous active, and position
            // 1 leaves both active.
            if (pos == AudioServiceManager.service.size() - 1) {
                nextBtnRes = DrawableResIds.ic_notification_next_gray;
                views.setOnClickPendingIntent(AudiobookViewIds.btnNext,
                        null);
            } else {
                nextBtnRes = DrawableResIds.ic_notification_next;
                Intent nextIntent = new Intent(PlaybackActions.ACTION_NEXT);
                nextIntent.setComponent(service);
                nextIntent.putExtra("fromService", true);
                PendingIntent nextPending = PendingIntent.getService(context, 1,
                        nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(AudiobookViewIds.btnNext,
                        nextPending);
            }
            views.setImageViewResource(AudiobookViewIds.btnNext, nextBtnRes);
        } catch (Exception e) {
            e.printStackTrace();
            views.setImageViewResource(AudiobookViewIds.btnPre, DrawableResIds.ic_notification_pre);
            views.setImageViewResource(AudiobookViewIds.btnNext, DrawableResIds.ic_notification_next);
        }
        AppMethodBeat.o(75336);
    }

    /**
     * channelName is passed to the builder as the channel id. The default content view set here is
     * the normal player layout, which callers may replace.
     */
    public static NotificationCompat.Builder createBaseBuilder(Context context, String channelName) {
        AppMethodBeat.i(75346);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(DrawableResIds.icon_notification);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getResources().getString(StringResources.app_name));
        final String packageName = context.getApplicationContext().getPackageName();
        RemoteViews contentView = new RemoteViews(packageName, AudioLayoutRes.player_notification_normal_view);
        builder.setContent(contentView);
        if (YWRomUtilKt.isEmui()) {
            builder.setStyle(new androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle());
        }
        AppMethodBeat.o(75346);
        return builder;
    }

    /**
     * Lets callers turn player updates off; a later update with isPlaying true turns them on
     * again.
     */
    public static void setNotifyEnabled(boolean isEnabled) {
        notifyEnabled = isEnabled;
    }

    /**
     * Does nothing when the song or context is null. The title is the song name, and the text and
     * ticker depend on isSuccess; the failure ticker also adds the song name.
     */
    public static void showDownloadResultNotification(Context context, SongInfo songInfo, boolean isSuccess) {
        AppMethodBeat.i(75249);
        if (songInfo == null || context == null) {
            AppMethodBeat.o(75249);
            return;
        }
        String tikcerText;
        if (isSuccess) {
            tikcerText = "下载完成";
        } else {
            tikcerText = "下载失败:" + songInfo.getSongName();
        }
        Notification notification;
        notification = new NotificationCompat.Builder(context, "audio_notify_id")
                .setContentTitle(songInfo.getSongName())
                .setContentText(isSuccess ? "下载完成" : "下载失败")
                .setAutoCancel(true)
                .setSmallIcon(DrawableResIds.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AudioBookDrawables.ic_launcher))
                .setTicker(tikcerText)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("audio_notify_id", "真人听书下载", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            // Cancels the progress notification 1901 first, so the result under 1902 takes its
            // place, and each new result replaces the one before it.
            notificationManager.cancel(1901);
            notificationManager.notify(1902, notification);
        }
        AppMethodBeat.o(75249);
    }

    /**
     * Called for every throttled progress tick; reusing id 1901 makes each call update one
     * notification instead of adding another. The progress bar has a maximum of 100, so progress
     * is taken as a percentage.
     */
    public static void showDownloadingNotification(Context context, SongInfo songInfo, long totalSize, long downloadingSize, int progress) {
        AppMethodBeat.i(75257);
        Notification notification;
        final String packageName = context.getApplicationContext().getPackageName();
        RemoteViews contentView = new RemoteViews(packageName, AudioLayoutRes.layout_audio_downloading_notification);
        contentView.setProgressBar(AudiobookViewIds.progress, 100, progress, false);
        contentView.setTextViewText(AudiobookViewIds.tvChapterName, songInfo != null ? songInfo.getSongName() : "");
        contentView.setTextViewText(AudiobookViewIds.tv_download_size,
                String.format(context.getString(StringResources.audio_downloading),
                        FormatUtil.formatSize(downloadingSize), FormatUtil.formatSize(totalSize)));
        Intent cancelIntent = new Intent(context, AudioReceiver.class);
        cancelIntent.setAction("ACTION_CANCEL_DOWNLOAD_NOTIFICATION");
        // FLAG_CANCEL_CURRENT makes each update replace the earlier close PendingIntent instead of
        // updating it.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        contentView.setOnClickPendingIntent(AudiobookViewIds.iv_close, cancelPendingIntent);
        // Android O and later use the framework builder with a decorated custom view style; older
        // versions use the compat builder with minimum priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationBuilder == null) {
                notificationBuilder = new Notification.Builder(context, "audio_notify_id");
            }
            notification = notificationBuilder.setCustomContentView(contentView)
                    .setStyle(new Notification.DecoratedCustomViewStyle())
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setSmallIcon(DrawableResIds.icon_notification)
                    .build();
        } else {
            if (compatBuilder == null) {
                compatBuilder = new NotificationCompat.Builder(context, "audio_notify_id");
            }
            notification = compatBuilder.setContent(contentView)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setSmallIcon(DrawableResIds.icon_notification)
                    .build();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("audio_notify_id", "真人听书下载", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(1901, notification);
        }
        AppMethodBeat.o(75257);
    }

    /**
     * Called on each player state change. Rapid calls collapse into one: each call clears the
     * pending post and schedules a new one 200 ms later, so only the last call's values are shown.
     */
    public static void updatePlayerNotification(final Context context, boolean isPlaying,
                                                final SongInfo songInfo, final int id) {
        AppMethodBeat.i(75273);
        if (songInfo == null) {
            AppMethodBeat.o(75273);
            return;
        }
        if (isPlaying) {
            notifyEnabled = true;
        }
        if (!notifyEnabled) {
            AppMethodBeat.o(75273);
            return;
        }
        // lastPostTime keeps the time of the previous call, not of the last posted notification;
        // two calls 300 ms apart send a tracking event for the second.
        long startTime = System.currentTimeMillis();
        // Reports updates that come in faster than 500 ms apart.
        if (startTime - lastPostTime < 500) {
            AutoTrackerItem item = new AutoTrackerItem.Builder().setPn("OKR_audio_notification").setPdt("1").setPdid(songInfo.getBookId()+"").setDt("2").setDid(songInfo.getId()+"").setEx1(songInfo.isTTS()+"").buildCol();
            AutoTracker.track(item);
        }
        lastPostTime = startTime;
        // Passing null removes every pending callback on this handler, which only this class posts
        // to, so the older update is dropped.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> {
            AppMethodBeat.i(75348);
            showPlayerNotification(context, isPlaying, songInfo, id);
            AppMethodBeat.o(75348);
        }, 200);
        AppMethodBeat.o(75273);
    }
}
