/*
 * Runs one book's download: it opens the book's database, fetches the chapter list, picks the
 * chapters that still need downloading and hands each one to a worker task on the shared executor.
 * Progress lives in the shared DownloadInfo, whose pendingChapters list is guarded by its own
 * monitor and shrinks as onComplete or finishChapter settles each chapter. Between steps, run
 * rechecks task.state and returns quietly once it is negative, so setting a negative state
 * elsewhere halts the run at the next check. Database and chapter-list failures show a
 * notification and then finish the task through DownloadManager.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.database.BookDatabase;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.net.HttpHelper;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;
import com.jaltelio.QDReader.util.BuyInfo;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts both as the Runnable that plans the book's download and as the callback that each chapter
 * worker reports to.
 */
final class ChapterDownloadTask implements DownloadCallback, Runnable {
    // --------------------------------------------------------------------------
    // 实例变量：
    // --------------------------------------------------------------------------

    DownloadInfo task;
    /**
     * Passed to the static DownloadManager helpers that show notifications and finish this book's
     * task.
     */
    final DownloadManager downloader;

    // --------------------------------------------------------------------------
    // 方法：
    // --------------------------------------------------------------------------

    public ChapterDownloadTask(DownloadManager task, DownloadInfo taskInfo) {
        downloader = task;
        this.task = taskInfo;
    }

    @Override
    public final void run() {

        Logger.log("DoTask开始:" + task.bookId);
        BaseApplication application = BaseApplication.getInstance();
        // A negative state ends run before anything is changed or reported.
        if (task.state < 0)
            return;
        // State moves through 1 (opening the database), 2 (fetching the chapter list) and 3
        // (downloading chapters), and each phase checks again for a negative state.
        task.state = 1;
        application.prepareDatabase();
        Logger.log("当前状态，正在初始化数据库");
        BookDatabase database = null;
        try {
            // If the database cannot be opened, the user is told to check the SD card and the task
            // is finished, since no later step can run without it.
            database = BookDatabase.open(task.bookId);
        } catch (Exception e) {
            e.printStackTrace();
            DownloadManager.showNotification(downloader, task.bookId, "", task.title + "下载失败", "请检查SD卡后，删除本书重新下载");
            DownloadManager.finishTask(downloader, task.bookId);
            return;
        }
        Logger.log("当前状态，初始化数据库结束");

        // 初始化数据库后再次检查任务状态
        if (task.state < 0)
            return;
        task.state = 2;

        // 将所需的章节列表下载下来
        Logger.log("当前状态，开始下载章节列表");
        // Starts at -2 so that an exception from the fetch takes the same path as a reported list
        // error.
        int code = -2;
        try {
            code = BookDataWriter.downloadChapterList(task.bookId, application);
        } catch (Exception e) {
            e.printStackTrace();
            code = -2;
        }
        Logger.log("当前状态，下载章节列表结束");
        // Code 0 broadcasts that the task was added, while -1, -2 and -3 each notify and finish.
        // Any other code falls through to the download phase without the broadcast.
        if (code == 0) {
            // 成功
            DownloadManager.broadcastTaskAdded(task.bookId);
        } else if (code == -1) {
            // 因为网络错误导致的下载失败.
            String bookName = "";
            // Wraps a non-empty title in book-title brackets for the messages; a null or empty
            // title leaves the prefix empty.
            if (task.title != null && task.title.length() != 0) {
                bookName = "《" + task.title + "》";
            }
            DownloadManager.showNotification(downloader, task.bookId, bookName + "下载失败,请检查网络", bookName + "下载失败", bookName + "下载失败,请检查网络");
            DownloadManager.finishTask(downloader, task.bookId);
            return;
        } else if (code == -2) {
            // 下载章节列表异常
            String bookName = "";
            if (task.title != null && task.title.length() != 0) {
                bookName = "《" + task.title + "》";
            }
            DownloadManager.showNotification(downloader, task.bookId, bookName + "下载失败,请检查网络", bookName + "下载失败", bookName
                    + "下载失败,请检查网络");
            DownloadManager.finishTask(downloader, task.bookId);
            return;
        } else if (code == -3) {
            String bookName = "";
            if (task.title != null && task.title.length() != 0) {
                bookName = "《" + task.title + "》";
            }
            DownloadManager.showNotification(downloader, task.bookId, bookName + "用户不匹配，无法下载", bookName + "下载失败", bookName
                    + "用户不匹配，无法下载");
            DownloadManager.finishTask(downloader, task.bookId);
            return;
        }

        // 检查网络状态
        boolean networkAvailable = false;
        // A nonzero requireNetwork counts as available without asking HttpHelper; otherwise the
        // device's connectivity decides.
        if (task.requireNetwork != 0 || (HttpHelper.isNetworkAvailable(application))) {
            networkAvailable = true;
        }
        if (networkAvailable == false) {
            // Without network, the task is finished with no notification and no chapters queued.
            DownloadManager.finishTask(downloader, task.bookId);
        } else {

            // 下载章节列表后再次检查任务状态
            if (task.state < 0)
                return;

            // 筛选未下载的章节
            ArrayList<ChapterItem> chapters = database.loadChapters();

            // The buy record's value is a comma-separated id string, for example "12,15" gives
            // keys 12 and 15; a missing record or value leaves the map empty.
            BuyInfo buyInfo = BookQuery.queryBuyInfo(task.bookId, application.getUserId());
            String hasBuy = "";
            if (buyInfo != null && buyInfo.value != null) {
                hasBuy = (String) buyInfo.value;
            }
            HashMap<Integer, Integer> hasBuyIds = new HashMap<Integer, Integer>();
            if (hasBuy != null && hasBuy.length() > 0) {
                String[] buys = hasBuy.split(",");
                for (String id : buys) {
                    int cid = Integer.valueOf(id);
                    hasBuyIds.put(cid, cid);
                }
            }

            if (task.state < 0)
                return;
            synchronized (task.pendingChapters) {
                // Only chapters not yet downloaded are queued: free ones (vip 0) always, and vip 1
                // ones only when their id is in the bought set. Any other vip value is skipped.
                for (ChapterItem chapter : chapters) {
                    if (chapter.downloaded != 0)
                        continue;
                    if (chapter.vip == 0) {
                        task.pendingChapters.add(chapter);
                        Logger.log("task.chapters 正在插");
                    } else if (chapter.vip == 1 && hasBuyIds.containsKey(chapter.chapterId)) {
                        task.pendingChapters.add(chapter);
                        Logger.log("task.chapters 正在插");
                    }
                }
                // Wakes one thread waiting on the list's monitor, if any.
                task.pendingChapters.notify();
            }

            if (task.state < 0)
                return;
            task.state = 3;
            if (task.pendingChapters == null || task.pendingChapters.size() == 0) {
                DownloadManager.finishTask(downloader, task.bookId);
            } else {
                // Fixes the denominator of the progress percentage that is computed as chapters
                // complete.
                task.totalChapters = task.pendingChapters.size();
                if (task.state < 0)
                    return;
                Logger.log("报错的时候");
                synchronized (task.pendingChapters) {
                    // Iterates a copy because finishChapter removes items from pendingChapters;
                    // the monitor is reentrant, so those nested synchronized calls do not block.
                    ArrayList<ChapterItem> copy = new ArrayList<ChapterItem>();
                    copy.addAll(task.pendingChapters);
                    for (ChapterItem chapter : copy) {
                        // A chapter already marked downloaded counts as a success without a new
                        // request.
                        if (chapter.downloaded == 1) {
                            finishChapter(chapter, true);
                        } else {
                            // The book is looked up for each chapter; if it is not found, that
                            // chapter is reported as failed and removed.
                            Book book = BookQuery.queryBook(task.bookId, task.timestamp);
                            if (book != null) {
                                // Passes this as the callback, so the worker's result is meant to
                                // arrive in onComplete.
                                ChapterDownloadTask2 dTask = new ChapterDownloadTask2(book.cmBookId, chapter, this, 1);
                                if (task.state < 0)
                                    return;
                                DownloadExecutor.getInstance().submit(dTask);
                            } else {
                                finishChapter(chapter, false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onComplete(DownloadTask task, boolean success) {
        // Ignores callbacks that have no task or no payload; a payload that is not a ChapterItem
        // throws ClassCastException.
        if (task == null || task.payload == null)
            return;
        ChapterItem chapter = (ChapterItem) task.payload;
        synchronized (this.task.pendingChapters) {
            this.task.pendingChapters.remove(chapter);
            Logger.log("task.chapters 正在删");
            // Progress is the percentage done: with 10 total and 3 left, 100 * (1 - 3/10) = 70.
            // The float cast keeps integer division from yielding 0.
            this.task.maxCount = (int) (100 * (1 - (float) this.task.pendingChapters.size() / this.task.totalChapters));
            Logger.log("章节下完了:" + chapter.chapterName + "," + this.task.maxCount);
            DownloadManager.broadcastChapterComplete(success, this.task.bookId, chapter);
            // Whichever chapter completes last finishes the whole task.
            if (this.task.pendingChapters.size() == 0)
                DownloadManager.finishTask(downloader, this.task.bookId);
            this.task.pendingChapters.notify();
        }
    }

    /**
     * Does the same bookkeeping as onComplete, for chapters that are settled without a worker.
     */
    private void finishChapter(ChapterItem chapter, boolean success) {
        synchronized (this.task.pendingChapters) {
            this.task.pendingChapters.remove(chapter);
            Logger.log("task.chapters 正在删");
            this.task.maxCount = (int) (100 * (1 - (float) this.task.pendingChapters.size() / this.task.totalChapters));
            Logger.log("章节下完了:" + chapter.chapterName + "," + this.task.maxCount);
            DownloadManager.broadcastChapterComplete(success, this.task.bookId, chapter);
            if (this.task.pendingChapters.size() == 0)
                DownloadManager.finishTask(downloader, this.task.bookId);
            this.task.pendingChapters.notify();
        }
    }
}
