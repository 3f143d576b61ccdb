/*
 * Builds and updates the status-bar notifications for game download tasks. Each task gets one
 * custom-layout notification, built on first use by getProgressNotification and cached by task id.
 * updateDownloadProgress, pauseTask, resumeTask and downloadFailedTask then change that same
 * object in place (button, progress, status text, ongoing flag) and post it again under tag task
 * name and id task id. A separate summary notification for unfinished tasks uses tag TAG_NORMAL
 * with id 0. Icons load on the main thread, and loadingUrl is shared between callers and the
 * loader callback so each URL has at most one load running.
 */
package com.qq.reader.component.gamedownload.cservice;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.qq.reader.component.download.custom.IBitmapLoader;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.downloadlib4game.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/***
 * 游戏下载的notification管理。
 * 2种任务</br>
 * 1.下载中的任务（多个）。</br>
 * 2.未下载完成的任务（一个）。</br>
 * </p>
 */
public class DownloadNotification4Game {
    /**
     * Tag for the single summary notification, posted with id 0 in showUncompleteTask and
     * cancelled in downloadComplete.
     */
    public static final String TAG_NORMAL = DownloadNotification4Game.class.getSimpleName() + "-normal";
    private NotificationManager mNotifyManager;
    /**
     * Keyed by task id. Reusing one Notification per task means each update only changes some
     * views and the rest keep their last values. Entries leave only through downloadComplete or
     * clearCache.
     */
    private Map<Long, Notification> mNotificationOnProgressCache;//缓存用到的Notification对象。
    /**
     * Icon URLs whose load is under way. It is a synchronized set because it is read on the
     * caller's thread and changed on the main thread.
     */
    private Set<String> loadingUrl;
    /**
     * Bitmap loads are started through this main-looper handler.
     */
    private Handler mainHandler;

    public DownloadNotification4Game() {
        AppMethodBeat.i(99585);
        mNotifyManager = (NotificationManager) QRDownloadPluginManager.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationOnProgressCache = new HashMap<>();
        loadingUrl = Collections.synchronizedSet(new HashSet<String>());
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        AppMethodBeat.o(99585);
    }


    /**
     * 创建正在下载相关的
     */
    private Notification createProgressNotification(final DownloadTask4Game task) {
        AppMethodBeat.i(99766);
        // A null task yields no notification.
        if (task == null) {
            AppMethodBeat.o(99766);
            return null;
        }

        // The layout starts with the configured default icon. setupIcon later swaps in the task's
        // bitmap.
        RemoteViews rvs = new RemoteViews(QRDownloadPluginManager.getInstance().getApplication().getPackageName(), R.layout.download_game_notification_pregress);
        rvs.setImageViewResource(R.id.game_icon, QRDownloadBusinessPlugin4Game.getInstance().getIqrDownloadNotificationConfig().getNotificationDefaultIcon());

        NotificationCompat.Builder downLoadingBuilder = Utlity4Game.makeCommonNotificationBuilder(QRDownloadPluginManager.getInstance().getApplication());
        downLoadingBuilder.setContent(rvs);
        // Auto-cancel off and ongoing on keep the notification in place while downloading.
        // Only-alert-once stops each progress post from alerting again.
        downLoadingBuilder.setAutoCancel(false);
        downLoadingBuilder.setOngoing(true);
        downLoadingBuilder.setOnlyAlertOnce(true);

        rvs.setTextViewText(R.id.game_title, task.getName());

        Intent cancelledIntent = new Intent(QRDownloadPluginManager.getInstance().getApplication(), DownloadBroadcastReceiver4Game.class);
        // The cancel button broadcasts action 5 to DownloadBroadcastReceiver4Game, carrying the
        // task id and name.
        cancelledIntent.putExtra("action", 5);
        cancelledIntent.putExtra("gameId", task.getId());
        cancelledIntent.putExtra("gameName", task.getName());
        // The request code comes from the current time in ms, so this PendingIntent is not matched
        // to an older one whose extras differ. With flags 0, a match would be reused.
        PendingIntent cancelledPendingIntent = PendingIntent.getBroadcast(
                QRDownloadPluginManager.getInstance().getApplication(), (int) System.currentTimeMillis(), cancelledIntent, 0);
        rvs.setOnClickPendingIntent(R.id.game_cancel, cancelledPendingIntent);


        String jumpUrl = task.getJumpBackUrl();

        // The config may return null. Then no content intent is set and tapping the body does
        // nothing.
        Intent jumpIntent = QRDownloadBusinessPlugin4Game.getInstance().getIqrDownloadNotificationConfig().getJumpIntent(jumpUrl);
        if (jumpIntent != null) {
            // The request code is the name's hash. FLAG_CANCEL_CURRENT replaces any earlier intent
            // with that code, so the newest jump intent wins.
            PendingIntent newpi = PendingIntent.getActivity(QRDownloadPluginManager.getInstance().getApplication(), task.getName().hashCode(), jumpIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            downLoadingBuilder.setContentIntent(newpi);
        }

        Notification notification = downLoadingBuilder.build();
        AppMethodBeat.o(99766);
        return notification;
    }

    /**
     * Divides by 1024 at most three times and stops at the first unit below 1024. Example:
     * 5,242,880 → 5120 KB → 5.0 → "5.0MB".
     */
    private String getFileSizeReadable(float sizeBytes) {
        AppMethodBeat.i(99679);
        double size = sizeBytes;
        String units = "B";
        if (size < 1024) {
            String s = trimNum(size) + units;
            AppMethodBeat.o(99679);
            return s;
        }
        size /= 1024;
        units = "KB";
        if (size < 1024) {
            String s = trimNum(size) + units;
            AppMethodBeat.o(99679);
            return s;
        }
        size /= 1024;
        units = "MB";
        if (size < 1024) {
            String s = trimNum(size) + units;
            AppMethodBeat.o(99679);
            return s;
        }
        size /= 1024;
        units = "GB";
        if (size < 1024) {
            String s = trimNum(size) + units;
            AppMethodBeat.o(99679);
            return s;
        }
        // A size of 1024 GB or more gets no unit and yields null.
        AppMethodBeat.o(99679);
        return null;
    }


    /**
     * 生成正常下载中的 类型的notification
     *
     * @param task 下载任务
     */
    private Notification getProgressNotification(final DownloadTask4Game task) {
        AppMethodBeat.i(99702);
        // On a cache miss the notification is created and stored. On a hit, the caller gets the
        // object with all earlier changes still in it.
        Notification result = mNotificationOnProgressCache.get(task.getId());

        if (result == null) {
            result = createProgressNotification(task);
            mNotificationOnProgressCache.put(task.getId(), result);
        }
        AppMethodBeat.o(99702);
        return result;
    }


    /**
     * Works on the flags of the already built Notification, because its builder is not kept.
     * Clearing the bit lets paused or failed notifications be swiped away.
     */
    private void setOnGoing(Notification noti, boolean isOnGoing) {

        if (isOnGoing) {
            noti.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            // ANDing with the complement clears only the ongoing bit and leaves the other flags as
            // they are.
            noti.flags = noti.flags & (~Notification.FLAG_ONGOING_EVENT);
        }

    }

    /**
     * The button broadcasts action 3 with the task's id and name, using a time-based request code
     * as above.
     */
    private void setUpPauseButton(Notification result, final DownloadTask4Game task) {
        AppMethodBeat.i(99731);
        Intent pauseIntent = new Intent(QRDownloadPluginManager.getInstance().getApplication(), DownloadBroadcastReceiver4Game.class);
        pauseIntent.putExtra("action", 3);
        pauseIntent.putExtra("gameId", task.getId());
        pauseIntent.putExtra("gameName", task.getName());
        PendingIntent icicle = PendingIntent.getBroadcast(QRDownloadPluginManager.getInstance().getApplication(),
                (int) System.currentTimeMillis(),
                pauseIntent, 0);
        result.contentView.setOnClickPendingIntent(R.id.game_pause_resume, icicle);
        // The label is "排队" (queue) when the task is Prepared and "暂停" (pause) otherwise. Both
        // labels use the same button and intent.
        if (task.getState().ordinal() == TaskStateEnum.Prepared.ordinal()) {
            result.contentView.setTextViewText(R.id.game_pause_resume, "排队");
        } else {
            result.contentView.setTextViewText(R.id.game_pause_resume, "暂停");
        }
        AppMethodBeat.o(99731);
    }

    private void setUpResumeButton(Notification result, final DownloadTask4Game task) {
        AppMethodBeat.i(99715);
        //推送下载通知栏(开始/继续)
        Intent resumeIntent = new Intent(QRDownloadPluginManager.getInstance().getApplication(), DownloadBroadcastReceiver4Game.class);
        // Action 4 with id and name. The label becomes "继续" (continue).
        resumeIntent.putExtra("action", 4);
        resumeIntent.putExtra("gameId", task.getId());
        resumeIntent.putExtra("gameName", task.getName());
        PendingIntent resumeIcicle = PendingIntent.getBroadcast(QRDownloadPluginManager.getInstance().getApplication(),
                (int) System.currentTimeMillis(),
                resumeIntent, 0);
        result.contentView.setOnClickPendingIntent(R.id.game_pause_resume, resumeIcicle);
        result.contentView.setTextViewText(R.id.game_pause_resume, "继续");
        AppMethodBeat.o(99715);
    }

    private void setupIcon(final Notification result, final DownloadTask4Game task) {
        AppMethodBeat.i(99744);
        // If the task already holds a bitmap, the icon is set and the notification is posted at
        // once. Otherwise a load starts, unless one for this URL is already running.
        if (task.getIconBitMap() == null) {
            if (loadingUrl.contains(task.getIconUrl())) {
                AppMethodBeat.o(99744);
                return;
            }
            // The check runs again on the main thread. Two posts can both pass the first check
            // before either of them adds the URL.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(99549);
                    if (loadingUrl.contains(task.getIconUrl())) {
                        //防止后面切换线程后， 重复加载
                        AppMethodBeat.o(99549);
                        return;
                    }
                    loadingUrl.add(task.getIconUrl());
                    Application app = QRDownloadPluginManager.getInstance().getApplication();
                    // 44dp converted to pixels serves as both the maximum width and the maximum
                    // height.
                    int iconMaxWidth = Utlity4Game.dip2px(app, 44);
                    QRDownloadPluginManager.getInstance().getBitmapLoader()
                            .loadBitmap(task.getIconUrl()
                                    , iconMaxWidth
                                    , iconMaxWidth
                                    , app, new IBitmapLoader.Callback() {
                                @Override
                                public void onLoaded(Bitmap bitmap) {
                                    AppMethodBeat.i(99536);
                                    // On success the bitmap is stored on the task, so later calls
                                    // take the quick path. The cached notification is then posted
                                    // again in whatever state it has reached by now.
                                    if (bitmap != null) {
                                        task.setIconBitMap(bitmap);
                                        result.contentView.setImageViewBitmap(R.id.game_icon, bitmap);
                                        mNotifyManager.notify(task.getName(), (int) task.getId(), result);
                                    }

                                    // The URL is removed even when the bitmap is null, so a later
                                    // update can try the load again.
                                    loadingUrl.remove(task.getIconUrl());
                                    AppMethodBeat.o(99536);
                                }
                            });
                    AppMethodBeat.o(99549);
                }
            });
        } else {
            result.contentView.setImageViewBitmap(R.id.game_icon, task.getIconBitMap());
            mNotifyManager.notify(task.getName(), (int) task.getId(), result);
        }
        AppMethodBeat.o(99744);
    }

    /**
     * 取合理的小数点
     */
    private String trimNum(double num) {
        AppMethodBeat.i(99690);
        // The digits after the dot are cut, not rounded, to at most two. Example: 1.23456 →
        // "1.23", and 0.5 stays "0.5".
        StringBuilder delikong = new StringBuilder();
        delikong.append(num);
        int dotPosition = delikong.indexOf(".");
        String numStr;
        if (dotPosition > 0) {
            if (delikong.length() - dotPosition > 2) {
                //大于小数位
                numStr = delikong.substring(0, dotPosition + 3);
            } else {

                numStr = delikong.toString();
            }
        } else {
            numStr = delikong.toString();
        }
        AppMethodBeat.o(99690);
        return numStr;
    }

    public void clearCache() {
        AppMethodBeat.i(99770);
        // Later updates rebuild each notification from scratch, starting with the default icon and
        // no button intents until the update sets them.
        mNotificationOnProgressCache.clear();
        AppMethodBeat.o(99770);
    }


    public void downloadComplete(final DownloadTask4Game task) {
        AppMethodBeat.i(99664);
        if (task == null) {
            AppMethodBeat.o(99664);
            return;
        }

        // Both cancels must use the same tag/id pairs that notify used: name plus id for the task,
        // TAG_NORMAL plus 0 for the summary.
        mNotifyManager.cancel(task.getName(), (int) task.getId());//将正在下载的notification删除
        mNotifyManager.cancel(TAG_NORMAL, 0);//将未下载完成任务的notification删除

        mNotificationOnProgressCache.remove(task.getId());
        AppMethodBeat.o(99664);
    }


    public void downloadFailedTask(DownloadTask4Game task) {
        AppMethodBeat.i(99653);
        if (task == null) {
            AppMethodBeat.o(99653);
            return;
        }

        // The notification gets a resume button, the current progress, the failed text and a
        // cleared ongoing flag.
        Notification result = getProgressNotification(task);
        if(result==null){
            AppMethodBeat.o(99653);
            return;
        }
        setUpResumeButton(result, task);//设置正在下载自己特有的按钮
        result.contentView.setProgressBar(R.id.game_download_progress, 100, task.getProgress(), false);//进度
        result.contentView.setTextViewText(R.id.game_download_speed,
                QRDownloadPluginManager.getInstance().getApplication().getResources().getString(R.string.download_game_failed));
        setOnGoing(result, false);
        // The notification is posted only while the task is neither Removed nor Finished, so a
        // late failure does not bring back a notification for a gone task. setupIcon's quick path
        // posts it as well.
        if (task.getState() != TaskStateEnum.Removed && task.getState() != TaskStateEnum.Finished) {
            setupIcon(result, task);
            mNotifyManager.notify(task.getName(), (int) task.getId(), result);
        }
        AppMethodBeat.o(99653);
    }

    public void pauseTask(DownloadTask4Game task) {
        AppMethodBeat.i(99626);
        if (task == null) {
            AppMethodBeat.o(99626);
            return;
        }

        // Same steps as a failure, but with the paused text, and it is always posted whatever the
        // state.
        Notification result = getProgressNotification(task);
        if(result==null){
            AppMethodBeat.o(99626);
            return;
        }
        setUpResumeButton(result, task);//设置正在下载自己特有的按钮
        result.contentView.setProgressBar(R.id.game_download_progress, 100, task.getProgress(), false);//进度
        result.contentView.setTextViewText(R.id.game_download_speed,
                QRDownloadPluginManager.getInstance().getApplication().getResources().getString(R.string.download_game_pause));
        setupIcon(result, task);
        setOnGoing(result, false);

        mNotifyManager.notify(task.getName(), (int) task.getId(), result);
        AppMethodBeat.o(99626);
    }

    /**
     * 恢复下载
     */
    public void resumeTask(DownloadTask4Game task) {
        AppMethodBeat.i(99637);
        if (task == null) {
            AppMethodBeat.o(99637);
            return;
        }

        Notification result = getProgressNotification(task);
        if(result==null){
            AppMethodBeat.o(99637);
            return;
        }
        // The status text is left unchanged here, so it keeps whatever the last update set.
        setUpPauseButton(result, task);//暂停
        result.contentView.setProgressBar(R.id.game_download_progress, 100, task.getProgress(), false);//进度

        setupIcon(result, task);
        setOnGoing(result, true);

        mNotifyManager.notify(task.getName(), (int) task.getId(), result);
        AppMethodBeat.o(99637);
    }

    public void showUncompleteTask(int taskCount) {
        AppMethodBeat.i(99605);
        Resources res = QRDownloadPluginManager.getInstance().getApplication().getResources();
        // A new notification is built on each call. Posting under the same tag and id replaces the
        // earlier one. Example: count 3 gives "you_have + 3 + uncompleted…" text.
        NotificationCompat.Builder b = Utlity4Game.makeCommonNotificationBuilder(QRDownloadPluginManager.getInstance().getApplication());
        b.setContentTitle(res.getString(R.string.you_have) + taskCount + res.getString(R.string.uncompleted_game_download_task))
                .setContentText(res.getString(R.string.click_to_download));
        Intent nIntent = new Intent(QRDownloadPluginManager.getInstance().getApplication(),
                DownloadBroadcastReceiver4Game.class);
        // Action 1 carries no task extras, because it concerns all unfinished tasks. Auto-cancel
        // removes it on tap.
        nIntent.putExtra("action", 1);
        PendingIntent pi = PendingIntent.getBroadcast(
                QRDownloadPluginManager.getInstance().getApplication(),
                (int) System.currentTimeMillis(),
                nIntent,
                0);
        b.setContentIntent(pi);
        b.setAutoCancel(true);

        mNotifyManager.notify(TAG_NORMAL, 0, b.build());
        AppMethodBeat.o(99605);
    }

    public void updateDownloadProgress(DownloadTask4Game task) {
        AppMethodBeat.i(99615);
        if (task == null) {
            AppMethodBeat.o(99615);
            return;
        }

        Notification result = getProgressNotification(task);
        if(result==null){
            AppMethodBeat.o(99615);
            return;
        }
        setUpPauseButton(result, task);//设置正在下载自己特有的按钮
        // The maximum is 100, so getProgress is shown as a percentage.
        result.contentView.setProgressBar(R.id.game_download_progress, 100, task.getProgress(), false);//进度
        result.contentView.setTextViewText(R.id.game_download_speed, "正在下载");
        // Example: 1,536 of 5,242,880 bytes gives "1.5KB/5.0MB".
        result.contentView.setTextViewText(R.id.tv_download_rate, getFileSizeReadable(task.getCurrentSize()) + "/" + getFileSizeReadable(task.getSize()));
        setupIcon(result, task);
        setOnGoing(result, true);
        mNotifyManager.notify(task.getName(), (int) task.getId(), result);
        AppMethodBeat.o(99615);
    }
}
