/*
 * Keeps a single queue of per-book download jobs and runs them one at a time on the shared
 * executor from ExecutorHolder, reporting each step to the app as broadcasts. A book is queued
 * either as a whole-book epub load (BookDownloadTask) or as a chapter batch (ChapterBatchTask).
 * Both are registered in tasks and tasksById, while queuedIds and finishedIds feed the counts from
 * getQueueCounts. Tasks use integer states: 1 waiting, 2 started, 3 chapter list ready, 4
 * downloading, 5 done, and 6 for error broadcasts. Each end path calls removeTask, which drops the
 * task, records it as finished if asked, and starts the next one, all while holding the manager's
 * monitor. Threads from startDownloadThread refresh a book's chapter list outside the queue.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.bll.QDEpubBookContentLoader;
import com.jaltelio.QDReader.component.bll.callback.ChapterDownloadCallback;
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;
import com.jaltelio.QDReader.core.util.AppStateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class QDBookDownloadManager {
    /**
     * Coarse status returned by getStatus; the tasks keep integer states, and getStatus folds them
     * into these values.
     */
    public enum Status {
        WAITING,
        DOWNLOADING,
        PAUSED,
        NONE;
    }

    /**
     * Downloads a whole epub book through QDEpubBookContentLoader; progress runs from 1 to 100
     * from the loader's callbacks and is broadcast on each change and once a second.
     */
    private class BookDownloadTask implements QDBookDownloadManager.DownloadTask {
        private long bookId;
        private boolean cancelled;
        /**
         * When true, checkNetwork lets the load start without an available network.
         */
        private boolean ignoreNetwork;
        /**
         * Progress before the latest onProgress callback, compared so that an unchanged value
         * sends no broadcast.
         */
        private int lastProgress;
        /**
         * Main-looper handler, so progressUpdater runs on the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private int progress = 0;
        /**
         * Broadcasts the current progress and reposts itself every second; it keeps running until
         * removeCallbacks in removeTask, cancel or stopLoader.
         */
        private Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                sendProgressBroadcast();
                handler.postDelayed(progressUpdater, 1000);
            }
        };
        /**
         * Starts at 1 (waiting); getStatus shows how each value maps to a Status.
         */
        private int state = 1;
        /**
         * User logged in when the task was created; after a user change the task reports state 0
         * and removes itself at its next check.
         */
        private long userId;
        private boolean prefetch;

        public BookDownloadTask(long bookId, boolean ignoreNetwork, boolean prefetch) {
            this.bookId = bookId;
            this.userId = QDUserManager.getInstance().getUserId();
            this.ignoreNetwork = ignoreNetwork;
            this.prefetch = prefetch;
        }

        /**
         * With no network, and unless ignoreNetwork is set, the task ends as state 5 and is
         * recorded as finished, so the queue moves on instead of stalling.
         */
        private boolean checkNetwork() {
            if (!ignoreNetwork && !AppStateUtil.isNetworkAvailable()) {
                state = 5;
                sendStateBroadcast(state);
                removeTask(true);
                return false;
            }
            return true;
        }

        /**
         * If another user is now logged in, drops the task without counting it as finished and
         * returns false so the caller stops.
         */
        private boolean checkUserUnchanged() {
            if (QDUserManager.getInstance().getUserId() != userId) {
                removeTask(false);
                return false;
            }
            return true;
        }

        /**
         * A missing login is broadcast as error -10004 for this book and cancels every queued
         * task, not just this one.
         */
        private boolean checkLogin() {
            boolean isLogin = AppStateUtil.isLogin();
            if (!isLogin) {
                sendErrorBroadcast(-10004, ErrorCode.getResultMessage(-10004));
                cancelAll();
            }
            return isLogin;
        }

        /**
         * End path for failed, cached and downloaded callbacks alike: state 5, counted in
         * finishedIds, then a state broadcast. removeTask runs first, so the next task may already
         * be submitted when this broadcast goes out.
         */
        private void onLoadFailed(long bookId) {
            state = 5;
            removeTask(true);
            sendStateBroadcast(state);
        }

        /**
         * Holds the manager's monitor, the same lock the public queue methods take. The flag
         * decides whether the book counts in finishedIds. clearQueueIfEmpty then resets both
         * counters once the queue is empty, the progress timer stops, and startNextTask submits
         * the next head.
         */
        private void removeTask(boolean b) {
            synchronized (QDBookDownloadManager.this) {
                DownloadTask task = tasksById.get(bookId);
                tasks.remove(task);
                tasksById.remove(bookId);
                if (b) {
                    finishedIds.add(bookId);
                }
                clearQueueIfEmpty();
                handler.removeCallbacks(progressUpdater);
                startNextTask();
            }
        }

        /**
         * Repeats the user and login checks of run and adds the network check before the loader
         * starts.
         */
        private void loadBook() {
            if (!checkUserUnchanged()) {
                return;
            }
            if (!checkNetwork()) return;
            if (!checkLogin()) return;

            QDEpubBookContentLoader loader = new QDEpubBookContentLoader(bookId, 0, false, new ChapterDownloadCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(long total, long update) {
                    lastProgress = progress;
                    // Scales the ratio to 0..99 and adds 1, so a started load never shows 0 and a
                    // complete one shows 100; e.g. update 50 of total 200 gives 50*99/200 = 24,
                    // stored as 25.
                    int progress = (int) (update * 99 / total);
                    QDBookDownloadManager.BookDownloadTask.this.progress = progress + 1;
                    if (lastProgress != QDBookDownloadManager.BookDownloadTask.this.progress) {
                        sendProgressBroadcast();
                    }
                }

                @Override
                public void onStart() {
                    // Shows 1 at once so listeners see the load has begun before the first
                    // onProgress.
                    progress = 1;
                    sendProgressBroadcast();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onFailed(String msg, int code, long chapterId) {
                    onLoadFailed(chapterId);
                }

                @Override
                public void onSuccess6(ChapterContentItem contentItem, long chapterId) {

                }

                @Override
                public void onCached(boolean isLocked, long chapterId) {
                    onLoadFailed(chapterId);
                }

                @Override
                public void onDownloaded(String msg, long chapterId) {
                    onLoadFailed(chapterId);
                }
            });
            loader.startLoad(false, false, prefetch);
            // The once-a-second progress broadcast starts only after startLoad returns, and stops
            // when the task is removed or cancelled.
            handler.postDelayed(progressUpdater, 1000L);
        }

        private void sendStateBroadcast(int state) {
            // Nothing is broadcast after cancel, so listeners get no further state for a cancelled
            // task.
            if (cancelled) return;
            Intent intent = createIntent(bookId, state);
            ApplicationContext.getInstance().sendBroadcast(intent);
        }


        private void sendProgressBroadcast() {
            if (cancelled) return;
            // Progress goes out as state 4 with the "progress" extra.
            Intent intent = createIntent(bookId, 4);
            intent.putExtra("progress", progress);
            ApplicationContext.getInstance().sendBroadcast(intent);
        }

        private void sendErrorBroadcast(int code, String msg) {
            if (cancelled) return;
            QDBookDownloadManager.this.sendErrorBroadcast(code, msg, bookId);
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public int getState() {
            //判断用户是否有变化
            if (userId != QDUserManager.getInstance().getUserId()) {
                return 0;
            } else {
                return state;
            }
        }

        @Override
        public void cancel(boolean b) {
            cancelled = true;
            if (b) {
                handler.removeCallbacks(progressUpdater);
                QDEpubBookContentLoader.clearDownloading(bookId);
            } else {
                // stopLoader calls shutdownNow on the executor from ExecutorHolder, the same one
                // every task is submitted to.
                if (state > 1 && state < 5) {
                    //下载中  2,3，4
                    stopLoader();
                }
                QDEpubBookContentLoader.clearDownloading(bookId);
                removeTask(false);
            }
        }

        @Override
        public void run() {
            if (checkUserUnchanged()) {
                state = 2;
                sendStateBroadcast(state);
                if (!checkLogin()) return;

                //开始拉取
                state = 4;
                // State 4 is set before loadBook so getStatus reports DOWNLOADING for the whole
                // load.
                loadBook();
            }
        }

        public void stopLoader() {
            ExecutorHolder.getExecutor().shutdownNow();
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Downloads a book chapter by chapter. It refreshes the chapter list, builds the list of
     * chapters still to fetch, starts one download per chapter through QDChapterManager, and
     * finishes once every chapter has called back. Progress is 10 once the list step is done and
     * rises toward 100 as chapters end.
     */
    private class ChapterBatchTask implements DownloadTask {
        private long bookId;
        /**
         * Number of chapters queued by prepareChapters; it is the denominator for progress.
         */
        private int total = 0;
        private boolean cancelled;
        private boolean ignoreNetwork;
        private Handler handler = new Handler(Looper.getMainLooper());
        private int progress = 0;
        private Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                sendProgressBroadcast();
                handler.postDelayed(progressUpdater, 1000);
            }
        };
        /**
         * Chapter ids still waiting for a callback; onChapterDone removes each one as it ends.
         */
        private ArrayList<Long> arrayList = new ArrayList<>();
        private int state = 1;
        public ChapterBatchTask(long bookId, boolean ignoreNetwork, boolean prefetch) {
            this.bookId = bookId;
            this.userId = QDUserManager.getInstance().getUserId();
            this.ignoreNetwork = ignoreNetwork;
            this.prefetch = prefetch;
        }

        private void startDownload() {
            // The start time is used only for the chapter-list report sent when login fails.
            long time = System.currentTimeMillis();
            if (checkUserUnchanged()) {
                if (!checkLogin()) {
                    reportChapterList(false, System.currentTimeMillis() - time, -1, String.valueOf(-10004));
                    return;
                }
                int ret = QDChapterManager.getInstance(bookId, true).requestChapterList(ignoreNetwork);
                // On -20020 the task waits for the thread registered by startDownloadThread for
                // this book, if any, and sends no update broadcast; join blocks this executor
                // thread until that thread ends.
                if (ret == -20020) {
                    // wait for the chapter list thread of this book to finish
                    Thread thread = threads.get(bookId);
                    if (thread != null) {
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            Logger.exception(e);
                        }
                    }
                } else if (!cancelled) {
                    QDBookDownloadManager.this.sendUpdateBroadcast(ret, bookId);
                }
                // Every path past the login check reaches this point, so the task moves to state 3
                // and 10% whatever the list request returned.
                state = 3;
                this.progress = 10;
                sendProgressBroadcast();
                prepareChapters();
            }
        }

        private void prepareChapters() {
            if (!checkUserUnchanged()) {
                return;
            }
            if (!checkCanDownload()) return;
            if (!checkLogin()) return;

            ContentValues cv = new ContentValues();
            cv.put("bookid", String.valueOf(bookId));
            // Blocking POST for the book's chapter id list; a failed call or a Result other than 0
            // leaves chapterIds empty.
            QDHttpResp resp = new QDHttpClient.Builder().build().post(Urls.getChapterIdListUrl(), cv);

            ArrayList<Long> chapterIds = new ArrayList<>();
            if (resp.isSuccess() && resp.getJson().optInt("Result", -1) == 0) {
                JSONArray array = resp.getJson().optJSONArray("Data");
                if (array != null) {
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        chapterIds.add(array.optLong(i));
                    }
                }
            }
            List<ChapterItem> items = QDChapterManager.getInstance(bookId, true).getChapterListCopy();
            boolean hasVipChapter = QDChapterManager.getInstance(bookId, true).hasVipChapter();
            // Only chapters not yet downloaded are queued: free chapters (IsVip 0) always, and VIP
            // chapters only if the server list holds the id and hasVipChapter is false.
            for (ChapterItem item : items) {
                if (!QDChapterManager.getInstance(bookId, true).isChapterDownloaded(item.ChapterId)) {
                    if (item.IsVip == 0) {
                        arrayList.add(item.ChapterId);
                    } else if (chapterIds.contains(item.ChapterId) && !hasVipChapter) {
                        arrayList.add(item.ChapterId);
                    }
                }
            }
            //收集好需要下载的东西，然后开始下载
            if (arrayList.size() == 0) {
                // onChapterDone(-1) removes nothing and, with the list empty, ends the task as
                // finished.
                onChapterDone(-1);
            } else {
                total = arrayList.size();
                this.state = 4;
                downloadPending();
            }
        }

        private boolean checkCanDownload() {
            // Fails when there is no network unless prefetch is set, or when the chapter manager
            // does not enable downloading the whole book; either way the task ends as finished
            // (state 5).
            if (!(prefetch || AppStateUtil.isNetworkAvailable()) || !QDChapterManager.getInstance(bookId, true).isEnableDownloadAll()) {
                state = 5;
                sendStateBroadcast(state);
                removeTask(true);
                return false;
            }
            return true;
        }

        private boolean checkUserUnchanged() {
            if (QDUserManager.getInstance().getUserId() != userId) {
                removeTask(false);
                return false;
            }
            return true;
        }

        private boolean checkLogin() {
            boolean isLogin = AppStateUtil.isLogin();
            if (!isLogin) {
                sendErrorBroadcast(-10004, ErrorCode.getResultMessage(-10004));
                cancelAll();
            }
            return isLogin;
        }

        private void onChapterDone(long chapterId) {
            // chapterId is a primitive long, so ArrayList.remove boxes it and removes by value,
            // not by index; an id that is not in the list, such as -1, changes nothing.
            arrayList.remove(chapterId);
            if (arrayList.size() != 0) {
                //更新下进度
                progress = (total - arrayList.size()) * 90 / total + 10;
                // Their results are ignored here; a failing check has already removed this task or
                // cancelled every task.
                checkUserUnchanged();
                checkLogin();
            } else {
                // The last callback ends the task as finished, which starts the next queued task.
                state = 5;
                removeTask(true);
                sendStateBroadcast(state);
            }
        }

        private void downloadPending() {
            if (!checkUserUnchanged()) {
                return;
            }
            if (!checkCanDownload()) return;
            if (!checkLogin()) return;

            ArrayList<Long> chapters = new ArrayList<>();
            // The loop runs over a copy because onChapterDone removes from arrayList, and removing
            // from it mid-loop would break an iterator over arrayList itself.
            chapters.addAll(arrayList);
            for (long chapterId : chapters) {
                // Failed, cached and downloaded callbacks all count the chapter as done, so the
                // batch ends even if chapters fail.
                QDChapterManager.getInstance(bookId, true).startDownloadTask(3, chapterId, false, new ChapterLoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailed(String msg, int code, long chapterId) {
                        onChapterDone(chapterId);
                    }

                    @Override
                    public void onSuccess6(ChapterContentItem contentItem, long chapterId) {

                    }

                    @Override
                    public void onCached(boolean isLocked, long chapterId) {
                        onChapterDone(chapterId);
                    }

                    @Override
                    public void onDownloaded(String msg, long chapterId) {
                        onChapterDone(chapterId);
                    }
                });

            }
            handler.postDelayed(progressUpdater, 1000L);
        }

        private void removeTask(boolean b) {
            // Same steps as BookDownloadTask.removeTask: drop the task under the manager's lock,
            // count it as finished when b is true, then start the next task.
            synchronized (QDBookDownloadManager.this) {
                DownloadTask task = tasksById.get(bookId);
                tasks.remove(task);
                tasksById.remove(bookId);
                if (b) {
                    finishedIds.add(bookId);
                }
                clearQueueIfEmpty();
                handler.removeCallbacks(progressUpdater);
                startNextTask();
            }
        }

        private void sendStateBroadcast(int state) {
            if (cancelled) return;
            Intent intent = createIntent(bookId, state);
            ApplicationContext.getInstance().sendBroadcast(intent);
        }


        private void sendProgressBroadcast() {
            if (cancelled) return;
            Intent intent = createIntent(bookId, 4);
            intent.putExtra("progress", progress);
            ApplicationContext.getInstance().sendBroadcast(intent);
        }

        private void sendErrorBroadcast(int code, String msg) {
            if (cancelled) return;
            QDBookDownloadManager.this.sendErrorBroadcast(code, msg, bookId);
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public int getState() {
            //判断用户是否有变化
            if (userId != QDUserManager.getInstance().getUserId()) {
                return 0;
            } else {
                return state;
            }
        }

        @Override
        public void cancel(boolean b) {
            // There is no loader mark to clear here; with b false, running work is stopped and the
            // task removes itself.
            cancelled = true;
            if (b) {
                handler.removeCallbacks(progressUpdater);
            } else {
                if (state > 1 && state < 5) {
                    //下载中  2,3，4
                    stopLoader();
                }
                removeTask(false);
            }
        }

        @Override
        public void run() {
            if (checkUserUnchanged()) {
                // State 2 is set before any work so startNextTask treats this task as running.
                state = 2;
                sendStateBroadcast(state);
                if (!checkLogin()) return;
                startDownload();
            }
        }

        private long userId;
        /**
         * When true, checkCanDownload passes without a network.
         */
        private boolean prefetch;

        public void stopLoader() {
            ExecutorHolder.getExecutor().shutdownNow();
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Shared shape of queued jobs: run executes on the executor; cancel(true) is the bulk cancel
     * where the caller clears the lists; cancel(false) is the single cancel where the task removes
     * itself; state and progress are integer queries.
     */
    interface DownloadTask extends Runnable {
        void cancel(boolean b);
        int getState();

        int getProgress();
    }

    /**
     * Reports a chapter-list event to ChannelReporter under the DEV_GETCHAPTERLIST name.
     */
    private void reportChapterList(boolean success, long cost, long bytes, String ec) {
        ChannelReporter.reportEvent(success, cost, bytes, ec, "DEV_GETCHAPTERLIST");
    }

    private void sendErrorBroadcast(int code, String msg, long bookId) {
        // Error broadcasts use state 6, which getStatus maps to NONE.
        Intent intent = createIntent(bookId, 6);
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        ApplicationContext.getInstance().sendBroadcast(intent);
    }

    private void sendUpdateBroadcast(int ret, long bookId) {
        // Chapter-list results are broadcast as state 3, with the raw return code in
        // updateChapterReturn.
        Intent intent = createIntent(bookId, 3);
        intent.putExtra("updateChapterReturn", ret);
        ApplicationContext.getInstance().sendBroadcast(intent);
    }

    /**
     * Every broadcast in this class is built here: one action, the book id in qdbookid and the
     * state code in state.
     */
    private Intent createIntent(long bookId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.jaltelio.QDReader.components.ACTION_DOWNLOAD_MANAGER");
        intent.putExtra("qdbookid", bookId);
        intent.putExtra("state", state);
        return intent;
    }

    /**
     * Resets the counters behind getQueueCounts once no task is left, so the next batch counts
     * from 1.
     */
    private void clearQueueIfEmpty() {
        if (tasks.size() == 0) {
            queuedIds.clear();
            finishedIds.clear();
        }
    }
    /**
     * Runs one task at a time: returns while any task reports state 2 or more. The head is
     * submitted only if it was not the last task submitted, so repeated calls before it reaches
     * state 2 (for example two quick enqueues) do not run it twice.
     */
    private void startNextTask() {
        for (DownloadTask task : tasks) {
            if (task.getState() >= 2) return;
        }
        if (tasks.size() == 0) return;
        DownloadTask head = tasks.get(0);
        if (head == submittedTask) return;
        submittedTask = head;
        ExecutorHolder.getExecutor().submit(head);
    }

    /**
     * 0 means there is no task for the id, or the task was created under another user.
     */
    private synchronized int getTaskState(long bookId) {
        DownloadTask task = tasksById.get(bookId);
        if (task != null) {
            return task.getState();
        }
        return 0;
    }

    /**
     * volatile so that getInstance's double-checked locking never hands out a partly built
     * instance.
     */
    private static volatile QDBookDownloadManager instance;

    public static QDBookDownloadManager getInstance() {
        if (instance == null) {
            synchronized (QDBookDownloadManager.class) {
                if (instance == null) {
                    instance = new QDBookDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Body of the threads from startDownloadThread. isUpdateFailed or -10018 is reported as error
     * -10016, -10000 as error -10000, and any other result as a state 3 update. The thread's entry
     * is then removed so a later startDownloadThread for the book can run again.
     */
    private void downloadChapters(long bookId, boolean ignoreNetwork) {
        int ret = QDChapterManager.getInstance(bookId, true).requestChapterList(ignoreNetwork);

        if (QDChapterManager.getInstance(bookId, true).isUpdateFailed() || ret == -10018) {
            sendErrorBroadcast(-10016, ErrorCode.getResultMessage(-10016), bookId);
        } else {
            if (ret == -10000) {
                sendErrorBroadcast(-10000, ErrorCode.getResultMessage(-10000), bookId);
            } else {
                sendUpdateBroadcast(ret, bookId);
            }
        }

        threads.remove(bookId);
    }

    /**
     * Queue in order, with the head as the next task to submit; loops over a CopyOnWriteArrayList
     * see a snapshot.
     */
    private CopyOnWriteArrayList<DownloadTask> tasks;
    /**
     * Lookup by book id, kept in step with tasks.
     */
    private LongSparseArray<DownloadTask> tasksById;
    /**
     * Chapter-list threads by book id, at most one per book; ChapterBatchTask joins on them.
     */
    private LongSparseArray<Thread> threads;
    /**
     * Every book enqueued since the queue was last empty; its size is the total in getQueueCounts.
     */
    private ArrayList<Long> queuedIds;
    /**
     * Books removed as finished since the queue was last empty.
     */
    private ArrayList<Long> finishedIds;
    /**
     * Last task handed to the executor, compared by startNextTask.
     */
    private DownloadTask submittedTask;

    public QDBookDownloadManager() {
        this.tasks = new CopyOnWriteArrayList<>();
        this.tasksById = new LongSparseArray<>();
        this.threads = new LongSparseArray<>();
        queuedIds = new ArrayList<Long>();
        finishedIds = new ArrayList<Long>();
    }

    /**
     * Tasks are cancelled with true so none calls removeTask; the lists are then cleared directly
     * and the shared executor is shut down with shutdownNow.
     */
    public synchronized void cancelAll() {
        for (DownloadTask task : tasks) {
            task.cancel(true);
        }
        queuedIds.clear();
        finishedIds.clear();
        tasks.clear();
        tasksById.clear();
        ExecutorHolder.getExecutor().shutdownNow();
    }

    /**
     * Returns false only when no task is held for the id. remove with a primitive long boxes it
     * and removes by value. cancel(false) removes the task and starts the next; the finally block
     * resets the counters on an empty queue on both paths.
     */
    public synchronized boolean cancelTask(long bookId) {
        try {
            DownloadTask task = tasksById.get(bookId);
            if (task == null) {
                return false;
            }
            queuedIds.remove(bookId);
            finishedIds.remove(bookId);
            task.cancel(false);
        } finally {
            clearQueueIfEmpty();
        }
        return true;
    }

    /**
     * A call is ignored while a thread for the book is registered; downloadChapters clears the
     * entry when it ends.
     */
    public void startDownloadThread(long bookId, boolean ignoreNetwork) {
        if (threads.get(bookId) != null) return;
        Thread thread = new Thread(() -> downloadChapters(bookId, ignoreNetwork));
        threads.put(bookId, thread);
        thread.start();
    }

    /**
     * Blocks the caller while the list is requested with ignoreNetwork true, then broadcasts the
     * result as a state 3 update.
     */
    public void refreshChapters(long bookId) {
        int ret = QDChapterManager.getInstance(bookId, true).requestChapterList(true);
        sendUpdateBroadcast(ret, bookId);
    }

    /**
     * Skips a book that already has a task; otherwise appends a ChapterBatchTask and starts it if
     * nothing else is running.
     */
    public synchronized void enqueueChapterTask(long bookId, boolean ignoreNetwork, boolean prefetch) {
        if (getTaskState(bookId) != 0) return;
        DownloadTask task = new ChapterBatchTask(bookId, ignoreNetwork, prefetch);
        tasks.add(task);
        tasksById.put(bookId, task);
        queuedIds.add(Long.valueOf(bookId));
        startNextTask();
    }

    /**
     * Available epub books get a BookDownloadTask and all others a ChapterBatchTask; ids that
     * already have a task are skipped. startNextTask runs once, after the loop.
     */
    public synchronized void enqueueBooks(long[] bookIds, boolean ignoreNetwork, boolean prefetch) {
        for (long bookId : bookIds) {
            if (getTaskState(bookId) == 0) {
                if (QDBookManager.getInstance().isBookAvailable(bookId) && QDBookManager.getInstance().getBookByQdId(bookId).isEpubBook()) {
                    DownloadTask task = new BookDownloadTask(bookId, prefetch, false);
                    tasks.add(task);
                    tasksById.put(bookId, task);
                    queuedIds.add(bookId);
                } else {
                    DownloadTask task = new ChapterBatchTask(bookId, ignoreNetwork, prefetch);
                    tasks.add(task);
                    tasksById.put(bookId, task);
                    queuedIds.add(bookId);
                }
            }
        }
        startNextTask();
    }

    /**
     * Skips a book that already has a task; otherwise appends a BookDownloadTask and starts it if
     * nothing else is running.
     */
    public synchronized void enqueueBookTask(long bookId, boolean ignoreNetwork, boolean prefetch) {
        if (getTaskState(bookId) != 0) return;
        DownloadTask task = new BookDownloadTask(bookId, ignoreNetwork, prefetch);
        tasks.add(task);
        tasksById.put(bookId, task);
        queuedIds.add(bookId);
        startNextTask();
    }

    /**
     * 0 when no task is held for the book.
     */
    public synchronized int getProgress2(long bookId) {
        DownloadTask task = tasksById.get(bookId);
        if (task != null) {
            return task.getProgress();
        }
        return 0;
    }

    /**
     * 0 (no task), 5 (done) and 6 (error) all count as NONE.
     */
    public Status getStatus(long bookId) {
        int state = getTaskState(bookId);
        switch (state) {
            case 0:
            case 5:
            case 6:
                return Status.NONE;
            case 1:
                return Status.WAITING;
            case 2:
            case 3:
            case 4:
                return Status.DOWNLOADING;
            default:
                return Status.NONE;
        }
    }

    /**
     * Returns {position, total}: finished books plus one for the task in progress, then every book
     * queued in this batch; e.g. 3 queued with 1 finished gives {2, 3}.
     */
    public int[] getQueueCounts() {
        return new int[] {
                finishedIds.size() + 1,
                queuedIds.size()
        };
    }

    public boolean hasActiveTasks() {
        return tasks.size() != 0;
    }

    /**
     * True if any of the ids has a task, in any state.
     */
    public synchronized boolean containsAnyTask(long[] bookIds) {
        for (long bookId : bookIds) {
            DownloadTask task = tasksById.get(bookId);
            if (task != null) return true;
        }
        return false;
    }

    public boolean isDownloading(long bookId) {
        Status status = getStatus(bookId);
        // True only for WAITING or DOWNLOADING.
        return status != null && status != Status.NONE;
    }

    /**
     * The shelf's toggle: a queued or running book is cancelled, any other book is queued again
     * the way the shelf's batch download queues it.
     */
    public void stopOrResumeTask(long bookId) {
        if (!cancelTask(bookId)) {
            // An idle book is queued again with ignoreNetwork false and prefetch true.
            enqueueBooks(new long[] {bookId}, false, true);
        }
    }
}
