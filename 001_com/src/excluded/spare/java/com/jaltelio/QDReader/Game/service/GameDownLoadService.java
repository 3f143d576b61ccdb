/*
 * Runs as an Android started service that downloads queued game files one after another and shows
 * their progress in a notification. onStart adds each incoming task to the shared queue and starts
 * the first one only when the service is idle. startDownload then hands the task to a
 * GameFileDownloader, which reports back through the handler. DownloadHandler updates the
 * notification, advances currentIndex and stops the service when the queue ends. currentIndex is
 * -1 while idle and otherwise points into DownloadManager's queue; the service, the handler and
 * the manager all read and change that queue.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.GameFileDownloader;
import com.jaltelio.QDReader.R;

import java.io.File;

public class GameDownLoadService extends Service
{
    private int totalCount;
    private Notification notification;
    private RemoteViews remoteViews;
    private int totalSize;
    private GameFileDownloader currentTask;
    private NotificationManager notificationManager;
    private int downloadedSize;
    private Context context;
    /**
     * Index into DownloadManager.queue of the task being downloaded; -1 means no task is running.
     */
    private int currentIndex;
    private Handler handler;

    /**
     * The Handler is created here, so it is bound to the Looper of the thread that constructs the
     * service.
     */
    public GameDownLoadService()
    {
        context = this;
        currentIndex = -1;
        handler = new DownloadHandler(this);
    }

    /**
     * These static helpers give DownloadHandler access to the private fields.
     */
    static Handler getHandler(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.handler;
    }

    /**
     * Post-increment: returns the old index, e.g. it returns 0 and leaves currentIndex at 1.
     */
    static int nextIndex(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.currentIndex++;
    }

    static NotificationManager getNotificationManager(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.notificationManager;
    }

    static Context getContext(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.context;
    }

    static Notification getNotification(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.notification;
    }

    static int getTotalCount(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.totalCount;
    }

    static int getCurrentIndex(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.currentIndex;
    }

    static int getDownloadedSize(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.downloadedSize;
    }

    /**
     * The setters return the stored value, and callers ignore it.
     */
    static int setTotalSize(GameDownLoadService gamedownloadservice, int i)
    {
        gamedownloadservice.totalSize = i;
        return i;
    }

    static void startTask(GameDownLoadService gamedownloadservice, DownloadTask2 downloadtask2)
    {
        gamedownloadservice.startDownload(downloadtask2);
    }

    static int getTotalSize(GameDownLoadService gamedownloadservice)
    {
        return gamedownloadservice.totalSize;
    }

    static int setDownloadedSize(GameDownLoadService gamedownloadservice, int i)
    {
        gamedownloadservice.downloadedSize = i;
        return i;
    }

    /**
     * i is the total and j the downloaded size, e.g. j = 512, i = 2048 gives 512 / 2048 * 100 =
     * 25, shown as "25%". With i = 0 the float division gives NaN or infinity, which the int cast
     * turns into 0 or Integer.MAX_VALUE.
     */
    static void updateProgress(GameDownLoadService gamedownloadservice, int i, int j)
    {
        RemoteViews views = gamedownloadservice.remoteViews;
        views.setTextViewText(R.id.percentText, (int) ((float) j / i * 100F) + "%");
        views.setProgressBar(R.id.progressBar, i, j, false);
    }

    /**
     * Replaces the progress notification with one that opens the downloaded APK in the package
     * installer when tapped.
     */
    static void showFinishNotification(GameDownLoadService gamedownloadservice, DownloadTask2 downloadtask2)
    {
        String url = downloadtask2.getUrl();
        // Takes the text after the last '/', e.g. a URL ending "/dl/game.apk" yields "game.apk",
        // which matches the name getFilePath uses.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        String s = downloadtask2.getTitle() + gamedownloadservice.context.getString(R.string.xiazai_wancheng);
        long currentTimeMillis = System.currentTimeMillis();
        gamedownloadservice.notification = new Notification(R.drawable.download_button, s, currentTimeMillis);
        gamedownloadservice.notification.flags = 16;
        RemoteViews views = new RemoteViews(gamedownloadservice.context.getPackageName(), R.layout.game_download_finish);
        Uri uri = Uri.fromFile(new File(downloadtask2.getDirectoryPrefix() + "/" + fileName));
        Intent intent = new Intent("android.intent.action.VIEW");
        // The APK MIME type lets the VIEW intent resolve to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        views.setTextViewText(R.id.fileName, gamedownloadservice.context.getString(R.string.dianji_anzhuang));
        gamedownloadservice.notification.contentView = views;
        PendingIntent activity = PendingIntent.getActivity(gamedownloadservice.context, 0, intent, 134217728);
        gamedownloadservice.notification.contentIntent = activity;
        gamedownloadservice.notificationManager.notify(0, gamedownloadservice.notification);
    }

    /**
     * Returns -1 so callers can use the result as the new idle index.
     */
    static int resetCurrentIndex(GameDownLoadService gamedownloadservice)
    {
        gamedownloadservice.currentIndex = -1;
        return -1;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService("notification");
        currentIndex = -1;
        // The queue lives in a process-wide singleton, so entries left from an earlier service
        // instance are cleared when a new one is created.
        DownloadManager.getInstance().queue.clear();
    }

    @Override
    public void onStart(Intent intent, int i)
    {
        super.onStart(intent, i);
        if (intent != null)
        {
            try
            {
                // Each start intent must carry exactly one serialized DownloadTask2 under this
                // key; a missing extra reaches the catch below and is only logged.
                DownloadTask2 downloadtask2 = (DownloadTask2) intent.getSerializableExtra("downLoadQueueMember");
                if (downloadtask2 == null)
                    throw new IllegalArgumentException("downLoadQueueMember extra is missing");
                DownloadManager.getInstance().queue.add(downloadtask2);
                // Only an idle service starts a download here; tasks added while one runs wait
                // until 604 reaches their index.
                if (currentIndex == -1)
                {
                    currentIndex = 0;
                    DownloadTask2 first = DownloadManager.getInstance().queue.get(currentIndex);
                    try
                    {
                        startDownload(first);
                    }
                    catch (RuntimeException ex)
                    {
                        // If starting fails, the index and the queue entry are rolled back so the
                        // next onStart can try again from index 0.
                        resetCurrentIndex(this);
                        DownloadManager.getInstance().queue.remove(first);
                        throw ex;
                    }
                }
            }
            catch (Exception e)
            {
                // Failures are logged and not rethrown, so a bad intent does not crash the
                // service.
                Log.e("GameDownLoadService", "Could not start download", e);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Empties the manager's URL map; the queue itself is cleared on the next onCreate or when
        // the handler ends a run.
        DownloadManager.getInstance().clearTasks();
    }

    /**
     * Shows the progress notification for the task and then starts its download; further progress
     * arrives as messages on the handler.
     */
    private void startDownload(DownloadTask2 downloadtask2)
    {
        if (DownloadManager.getInstance().handler == null)
            DownloadManager.getInstance().handler = handler;
        String s = context.getString(R.string.kaishi_xiazai) + downloadtask2.getTitle();
        long currentTimeMillis = System.currentTimeMillis();
        notification = new Notification(R.drawable.download_button, s, currentTimeMillis);
        notification.flags = 2;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.game_download_notifyview);
        remoteViews.setTextViewText(R.id.fileName, context.getString(R.string.zhengzai_xiazai) + downloadtask2.getTitle());
        notification.contentView = remoteViews;
        Intent intent = new Intent(this, GameDetailActivity.class);
        // Tapping the progress notification opens the game's detail screen, identified by the
        // task's gameId.
        intent.putExtra("gameId", downloadtask2.getGameId());
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 134217728);
        notification.contentIntent = activity;
        notificationManager.notify(0, notification);
        DownloadManager.getInstance().markStopped();
        // The downloader gets the handler directly, so its messages reach DownloadHandler whatever
        // is stored in DownloadManager.handler.
        currentTask = new GameFileDownloader(downloadtask2, handler);
        currentTask.startDownload();
        // The task is removed from the URL map once its download has started, while it stays in
        // the queue.
        DownloadManager.getInstance().removeTask(downloadtask2);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returns null because the service is only started with intents and offers no binding.
        return null;
    }
}
