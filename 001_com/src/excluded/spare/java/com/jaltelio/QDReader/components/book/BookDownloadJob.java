/*
 * Downloads each not-yet-cached chapter of one book for the user who was logged in when the job
 * was built, and reports state and progress by broadcast. run checks the user and network;
 * startDownload then refreshes the chapter list, and loadChapterList queues missing chapters.
 * downloadPendingChapters hands each queued chapter to BookChapterManager.cacheChapter, and every
 * callback goes to onChapterFinished, which ends the job once nothing is pending. The job shares
 * the manager's downloadJobs, jobList, finishedBookIds and loadingThreads.
 */
package com.jaltelio.QDReader.components.book;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

class BookDownloadJob implements Runnable {
    /**
     * Percentage sent with each progress broadcast: 10 after the list refresh, then rising toward
     * 100 as chapters finish.
     */
    int progress;
    private boolean autoBuy;
    /**
     * Once cancel sets this, every send method stays silent.
     */
    private boolean cancelled;
    private long bookId;
    private ArrayList<Long> pendingChapterIds;
    private long userId;
    /**
     * Set to 1 here, 2 when run starts, 3 after the list refresh, 4 while chapters download, and 5
     * when the job finishes or checkNetwork stops it.
     */
    private int state;
    private boolean skipNetworkCheck;
    private int totalChapters;
    final QDBookDownloadManager manager;
    /**
     * Rebroadcasts progress every second until cleanup, stop or cancel removes it from the
     * handler.
     */
    Runnable progressTicker;
    Handler handler;

    public BookDownloadJob(final QDBookDownloadManager manager, long bookId, boolean autoBuy, boolean skipNetworkCheck) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        this.state = 1;
        this.pendingChapterIds = new ArrayList();
        // Bound to the main looper, so the ticker runs on the UI thread while the download work
        // runs on the calling thread and the pool.
        this.handler = new Handler(Looper.getMainLooper());
        this.progress = 0;
        this.totalChapters = 0;
        this.progressTicker = new Runnable() {
            @Override
            public void run() {
                BookDownloadJob.this.sendProgress();
                BookDownloadJob.this.handler.postDelayed(BookDownloadJob.this.progressTicker, 1000L);
            }
        };
        this.manager = manager;
        this.bookId = bookId;
        // Captured once; each checkUserLogin compares the current user against this value.
        this.userId = QDUserManager.getInstance().getUserId();
        this.autoBuy = autoBuy;
        this.skipNetworkCheck = skipNetworkCheck;
    }

    @Override
    public void run() {
        if (this.checkUserLogin()) {
            this.state = 2;
            this.sendState(this.state);
            if (this.checkNetworkConnected()) {
                this.startDownload();
            }
        }

    }

    public void stop() {
        QDThreadPool.getInstance(3).shutdownNow();
        this.handler.removeCallbacks(this.progressTicker);
    }

    public int getState() {
        // Reads 0 whenever a different user is now logged in.
        return this.userId != QDUserManager.getInstance().getUserId() ? 0 : this.state;
    }

    private void startDownload() {
        long startTime = System.currentTimeMillis();
        if (!this.checkUserLogin()) {
            return;
        } else if (!this.checkNetworkConnected()) {
            // Without a network, the attempt is logged with the elapsed time and code -10004, and
            // no later step runs.
            this.manager.logDownloadResult(false, System.currentTimeMillis() - startTime, -1L, String.valueOf(-10004));
        } else {
            int result = BookChapterManager.getInstance(this.bookId).fetchChapterList(this.autoBuy, true, true);
            // For -20020, the job waits for the book's thread in loadingThreads to end. Any other
            // code is reported through access$700 unless the job was cancelled. Either way, the
            // job goes on to the chapter list.
            if (result == -20020) {
                Thread thread = (Thread) this.manager.loadingThreads.get(this.bookId);
                if (thread != null) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        QDLog.exception(e);
                    }
                }
            } else if (!this.cancelled) {
                QDBookDownloadManager.access$700(this.manager, result, this.bookId);
            }

            this.state = 3;
            this.progress = 10;
            this.sendProgress();
            this.loadChapterList();
        }
    }

    private void loadChapterList() {
        if (this.checkUserLogin() && this.checkNetwork() && this.checkNetworkConnected()) {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("bookid", String.valueOf(this.bookId)));
            QDHttpResp resp = (new QDHttp()).post(com.jaltelio.QDReader.component.api.Urls.getVipChapterListUrl(), params);
            ArrayList vipChapterIds = new ArrayList();
            // If the request fails or Result is not 0, the VIP id list stays empty, so only
            // chapters with isVip 0 are queued.
            if (resp.isSuccess() && resp.getJson().optInt("Result", -1) == 0) {
                JSONArray data = resp.getJson().optJSONArray("Data");
                if (data != null) {
                    int length = data.length();

                    for (int index = 0; index < length; ++index) {
                        vipChapterIds.add(data.optLong(index));
                    }
                }
            }

            Iterator iterator = BookChapterManager.getInstance(this.bookId).getChapterList().iterator();

            while (iterator.hasNext()) {
                Chapter chapter = (Chapter) iterator.next();
                if (!BookChapterManager.getInstance(this.bookId).isChapterDownloaded(chapter.chapterId) && (chapter.isVip == 0 || vipChapterIds.contains(chapter.chapterId))) {
                    this.pendingChapterIds.add(chapter.chapterId);
                }
            }

            if (this.pendingChapterIds.size() == 0) {
                // Passing -1 removes nothing, so an empty queue finishes the job at once.
                this.onChapterFinished(-1L);
            } else {
                this.totalChapters = this.pendingChapterIds.size();
                this.state = 4;
                this.downloadPendingChapters();
            }

        }
    }

    private void downloadPendingChapters() {
        if (this.checkUserLogin() && this.checkNetwork() && this.checkNetworkConnected()) {
            ArrayList chapterIds = new ArrayList();
            // Iterates over a copy, so callbacks that remove ids from pendingChapterIds during the
            // loop do not disturb it.
            chapterIds.addAll(this.pendingChapterIds);
            Iterator iterator = chapterIds.iterator();

            while (iterator.hasNext()) {
                Long id = (Long) iterator.next();
                final long chapterId = id;
                // Success, error and finished callbacks all count the chapter as done, so this job
                // does not retry a failed chapter. onFinished uses the id it receives rather than
                // the captured one.
                BookChapterManager.getInstance(this.bookId).cacheChapter(3, id, false, new DownloadListener2() {
                    @Override
                    public void onDone(boolean success) {
                        BookDownloadJob.this.onChapterFinished(chapterId);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        BookDownloadJob.this.onChapterFinished(chapterId);
                    }

                    @Override
                    public void onFinished(String message, long finishedChapterId) {
                        BookDownloadJob.this.onChapterFinished(finishedChapterId);
                    }

                    @Override
                    public void onProgress(ReviewPage page, long id) {
                    }

                    @Override
                    public void onStart() {
                    }

                });
            }

            this.handler.postDelayed(this.progressTicker, 1000L);
        }
    }

    private void onChapterFinished(long chapterId) {
        // The long argument is boxed, so this removes by value, not by index.
        this.pendingChapterIds.remove(chapterId);
        if (this.pendingChapterIds.size() == 0) {
            this.state = 5;
            this.cleanup(true);
            this.sendState(this.state);
        } else {
            // Example: 40 chapters with 30 left gives 10 + 10 * 90 / 40 = 32 with integer
            // division.
            this.progress = 10 + (this.totalChapters - this.pendingChapterIds.size()) * 90 / this.totalChapters;
            // The results are ignored. These calls still run cleanup on a user change and
            // broadcast an error when the network is gone.
            this.checkUserLogin();
            this.checkNetworkConnected();
        }

    }

    private boolean checkUserLogin() {
        if (QDUserManager.getInstance().getUserId() != this.userId) {
            this.cleanup(false);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkNetwork() {
        // Ends the job as finished when Wi-Fi is off and the check was not skipped, or whenever
        // download-all is off for the book.
        if (!this.skipNetworkCheck && !NetworkUtil.isWifiAvailable(ApplicationContext.getInstance()) || BookChapterManager.getInstance(this.bookId).isDownloadAllEnabled() != true) {
            this.state = 5;
            this.sendState(this.state);
            this.cleanup(true);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkNetworkConnected() {
        boolean connected = NetworkUtil.isNetworkAvailable(ApplicationContext.getInstance());
        if (!connected) {
            this.sendError(-10004, ErrorCode.getResultMessage(-10004));
            this.manager.onNetworkUnavailable();
        }

        return connected;
    }

    private void cleanup(boolean finished) {
        // Drops the job registered for this book from jobList and downloadJobs. A finished job
        // also adds the book to finishedBookIds.
        BookDownloadJob job = (BookDownloadJob) this.manager.downloadJobs.get(this.bookId);
        this.manager.jobList.remove(job);
        this.manager.downloadJobs.remove(this.bookId);
        if (finished) {
            this.manager.finishedBookIds.add(this.bookId);
        }

        this.manager.onJobRemoved();
        this.handler.removeCallbacks(this.progressTicker);
        this.manager.notifyJobsChanged();
    }

    /**
     * keepRunning true only silences broadcasts and stops the ticker, leaving chapter requests
     * running. false stops work in states 2 to 4 and removes the job without marking the book
     * finished.
     */
    public void cancel(boolean keepRunning) {
        this.cancelled = true;
        if (keepRunning) {
            this.handler.removeCallbacks(this.progressTicker);
        } else {
            if (this.state > 1 && this.state < 5) {
                this.stop();
            }

            this.cleanup(false);
        }

    }

    final void sendProgress() {
        if (!this.cancelled) {
            Intent intent = QDBookDownloadManager.access$500(this.manager, this.bookId, 4);
            intent.putExtra("progress", this.progress);
            ApplicationContext.getInstance().sendBroadcast(intent);
        }

    }

    private void sendState(int state) {
        if (!this.cancelled) {
            Intent intent = QDBookDownloadManager.access$500(this.manager, this.bookId, state);
            ApplicationContext.getInstance().sendBroadcast(intent);
        }

    }

    private void sendError(int code, String message) {
        if (!this.cancelled) {
            QDBookDownloadManager.access$800(this.manager, code, message, this.bookId);
        }

    }
}
