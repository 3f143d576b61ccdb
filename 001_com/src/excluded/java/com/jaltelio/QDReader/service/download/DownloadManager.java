/*
 * Keeps one shared queue of book download tasks and starts its head task on a new worker thread,
 * choosing the worker by task type and book kind. enqueue appends a task unless a non-cancelled
 * task for the same book is already queued, and starts it only when it becomes the sole entry.
 * Completing or cancelling the head removes it and starts whatever is then at index 0, so the
 * queue drains in order. The tasks list doubles as the lock for every queue read and write, while
 * listener and callback receive queue counts and clear events. Static helpers called by workers
 * send completion and chapter broadcasts, update chapter status and show per-id notifications.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.callbacks.DownloadListener2;
import com.jaltelio.QDReader.data.BookDao;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.imagecache.DownloadAuthChecker;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainGroupActivity;

import java.util.HashMap;
import java.util.LinkedList;

public final class DownloadManager {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static DownloadManager instance;
    /**
     * Goes up on each enqueue, is reset to the queue size when a listener is set, and goes down
     * once per entry that cancelBook marks. It is reported to onQueueUpdated as the total count.
     */
    private int pendingCount;
    /**
     * Caches one Notification per id, so repeated showNotification calls for the same id update
     * the same object.
     */
    private HashMap<Integer, Notification> notifications;
    private NotificationManager notificationManager = null;

    /**
     * Index 0 is the task currently being run. The list itself is the monitor for all queue
     * access.
     */
    public LinkedList<DownloadTaskInfo> tasks = new LinkedList<DownloadTaskInfo>();

    private DownloadListener2 listener;
    private DownloadProgressCallback callback;

    public void setCallback(DownloadProgressCallback callback) {
        this.callback = callback;
    }

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * A duplicate is a queued entry with the same bookId whose status is not -1, so a book can be
     * queued again once its earlier entry is cancelled. The reset to 0 clears any earlier -1 on a
     * reused info object.
     */
    public void enqueue(DownloadTaskInfo info) {
        info.status = 0;
        pendingCount++;
        boolean needAdd = true;
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTaskInfo task = tasks.get(i);
                // status -1 marks a cancelled task
                if (task.bookId == info.bookId && task.status != -1) {
                    needAdd = false;
                    break;
                }
            }
            if (needAdd) {
                tasks.add(info);
            }
            if (listener != null) {
                pendingCount = tasks.size();
                listener.onQueueUpdated(0, pendingCount);
            }
        }

        // If other entries exist, the running head will start this one later, when it is removed
        // through removeTask or handleBookCompleted.
        if (needAdd && tasks.size() == 1) {
            startTask(info);
        }
    }

    /**
     * Type 0 first loads the book for the current user and then falls back to loading it without a
     * user. Any type other than 0 or 1 starts no thread, which leaves the queue head in place.
     */
    private void startTask(DownloadTaskInfo info) {
        Logger.log("开始下一个任务:" + info.name);
        if (info.type == 0) {
            BookItem book = BookDao.loadBook(info.bookId, BaseApplication.getInstance().getUserId());
            if (book == null) {
                book = BookDao.loadBook(info.bookId);
            }

            // Books for which isCmBook is true, or books that need auth, go to LocalChapterLoader;
            // every other type-0 book uses DownloadTask2.
            if ((book != null && book.isCmBook()) || DownloadAuthChecker.requiresAuth(info.bookId)) {
                LocalChapterLoader runn = new LocalChapterLoader(DownloadManager.this, info);
                Thread loaderThread = new Thread(runn);
                loaderThread.start();
            }else {
                DownloadTask2 task = new DownloadTask2(DownloadManager.this, info);
                Thread th = new Thread(task);
                th.start();
            }
        } else if (info.type == 1) {
            DownloadTask task = new DownloadTask(DownloadManager.this, info);
            Thread th = new Thread(task);
            th.start();
        }
    }

    /**
     * Marks every entry for the book as -1 and decrements pendingCount once for each. Only a match
     * at index 0, the running task, cancels the controller's work and starts the next task.
     */
    public void cancelBook(int bookId) {
        boolean needCancelAll = false;
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTaskInfo info = tasks.get(i);
                if (info.bookId == bookId) {
                    if (i == 0) {
                        needCancelAll = true;
                    }
                    info.status = -1;
                    pendingCount--;
                }
            }
        }
        if (needCancelAll) {
            DownloadController.getInstance().cancelAll();
            removeTask(bookId, true);
        } else {
            removeTask(bookId, false);
        }
    }

    /**
     * Empties the queue without changing pendingCount and without stopping a running worker; the
     * callback is told inside the lock.
     */
    public void clearAll() {
        synchronized (tasks) {
            if (tasks != null) {
                tasks.clear();
            }
            if (callback != null) {
                callback.onClear();
            }
        }
    }

    /**
     * Returns the first match whatever its status, so a cancelled entry can be returned; returns
     * null when nothing matches.
     */
    public DownloadTaskInfo findTask(int bookId) {
        synchronized (tasks) {
            for (DownloadTaskInfo task : tasks) {
                if (task.bookId == bookId) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * With no break, the loop keeps the last matching entry, and only that one entry is removed.
     * Example: pendingCount 3 with 2 entries left after removal reports 1 of 3.
     */
    private void removeTask(int bookId, boolean needStartNext) {
        DownloadTaskInfo removeTask = null;
        synchronized (tasks) {
            for (DownloadTaskInfo task : tasks) {
                if (task.bookId == bookId) {
                    removeTask = task;
                }
            }
        }

        if (removeTask != null) {
            synchronized (tasks) {
                tasks.remove(removeTask);

                if (listener != null) {
                    listener.onQueueUpdated(pendingCount - tasks.size(), pendingCount);
                }
            }
        }

        // This runs and the completion broadcast is sent even when no entry was found.
        new Thread(new DownloadRunnable(this, bookId)).start();

        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
        intent.putExtra("QDBookId", bookId);
        BaseApplication.getInstance().sendBroadcast(intent);

        DownloadTaskInfo nextTask = null;
        synchronized (tasks) {
            // cancelBook passes false when the cancelled book was not running, because the current
            // head is still active.
            if (tasks.size() > 0 && needStartNext) {
                nextTask = tasks.get(0);
            }
        }
        if (nextTask != null) {
            startTask(nextTask);
        }
    }

    static void sendBookAddedBroadcast(int bookId) {
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK_ADDED");
        intent.putExtra("QDBookId", bookId);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Same removal and start-next steps as removeTask(id, true), but without the listener update
     * or the DownloadRunnable thread.
     */
    static void handleBookCompleted(final DownloadManager downloadManager, int id) {
        DownloadTaskInfo removeTask = null;
        synchronized (downloadManager.tasks) {
            for (DownloadTaskInfo task : downloadManager.tasks) {
                if (task.bookId == id) {
                    removeTask = task;
                }
            }
        }

        if (removeTask != null) {
            synchronized (downloadManager.tasks) {
                downloadManager.tasks.remove(removeTask);
            }
        }
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
        intent.putExtra("QDBookId", id);
        BaseApplication.getInstance().sendBroadcast(intent);

        DownloadTaskInfo nextTask = null;
        synchronized (downloadManager.tasks) {
            if (downloadManager.tasks.size() > 0) {
                nextTask = downloadManager.tasks.get(0);
            }
        }
        if (nextTask != null) {
            downloadManager.startTask(nextTask);
        }
    }

    static void removeAndStartNext(final DownloadManager downloadManager, int id) {
        downloadManager.removeTask(id, true);
    }

    /**
     * The first call for an id builds an auto-cancel notification. Each later call refreshes its
     * title and text and re-notifies under the same id, which replaces the one shown.
     */
    static void showNotification(final DownloadManager downloadManager, int id, String tickerText, String contentTitle, String contentText) {
        BaseApplication application = BaseApplication.getInstance();

        if (downloadManager.notifications == null) {
            downloadManager.notifications = new HashMap<Integer, Notification>();
        }

        if (downloadManager.notificationManager == null) {
            downloadManager.notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (!downloadManager.notifications.containsKey(id)) {
            Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
            notification.icon = R.drawable.icon;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            downloadManager.notifications.put(id, notification);
        }

        Notification notification = downloadManager.notifications.get(id);

        Intent are = new Intent(application, MainGroupActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means all ids share one PendingIntent that opens
        // MainGroupActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(application, 0, are, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(application, contentTitle, contentText, contentIntent);

        downloadManager.notificationManager.notify(id, notification);
    }

    /**
     * The chapter status is updated only on success, but the broadcast carrying the book id,
     * chapter and result is sent either way.
     */
    static void onComicChapterComplete(boolean success, int bid, ComicChapter it){
          if(success){
              BaseApplication application = BaseApplication.getInstance();

              application.getUserId();
              ChapterFileCache.updateComicChapterStatus(bid, it, false);
          }

        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
        intent.putExtra("QDBookId", bid);
        intent.putExtra("Chapter", it);
        intent.putExtra("IsSucess", success);

        BaseApplication.getInstance().sendBroadcast(intent);
    }

    static void onChapterComplete(boolean success, int bookId, ChapterItem chapter) {
        if (success) {
            // A failure while updating the status is only printed, so listeners still get the
            // broadcast with success set to true.
            try {
                ChapterFileCache.updateChapterStatus(bookId, BaseApplication.getInstance().getUserId(), chapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("Chapter", chapter);
        intent.putExtra("IsSucess", success);
        //send broadcast
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}
