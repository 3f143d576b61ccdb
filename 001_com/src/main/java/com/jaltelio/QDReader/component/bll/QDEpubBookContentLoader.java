/*
 * Downloads an EPUB book's content file and its companion ks file, and reports progress and
 * outcome to a ChapterDownloadCallback on the main thread. startLoad, loadAsync or startRefresh
 * submit a task to a pool; the task checks the user, offline lock and network, then
 * fetchContentInfo queries the server and branches to fetchDownloadUrl for the full file or
 * fetchFullContent for the trial file, both of which end in downloadContent. Worker code never
 * calls the callback directly: each result is posted as a Message to ContentHandler2, which maps
 * its what code to a callback or bus event. A static map keyed by book id stops two loaders
 * downloading the same book at once.
 */
package com.jaltelio.QDReader.component.bll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.callback.ChapterDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.download.lib.IDownloadListener;
import com.jaltelio.download.lib.QDDownloadManager;
import com.jaltelio.download.lib.entity.DownloadInfo;
import com.jaltelio.download.lib.util.FileUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class QDEpubBookContentLoader {

    /**
     * Bound to the main looper, so every callback call happens on the UI thread whichever pool ran
     * the work.
     */
    private ContentHandler2 handler;
    private boolean handling;
    /**
     * When set, an HTTP 401 or 403 from the URL requests is reported with the -10017 message text
     * instead of the generic download failure.
     */
    boolean retryEnabled;
    /**
     * Read from QDChapterManager.isOffline at construction; when true, both task types stop with
     * message 620 before any network call.
     */
    private boolean isLocked;

    /**
     * 当前Epub bookId
     */
    private long bookId;
    /**
     * Not used to choose files, which are per book; it is handed back to the callback in onCached
     * and onFailed and placed in ContentData.
     */
    private long chapterId;
    private ChapterDownloadCallback callback;
    /**
     * 下载的Epub 内容文件类型
     */
    int contentFileType;
    /**
     * 下载的Epub 试读文件类型
     */
    int trialFileType;
    /**
     * 上一次创建加载对象时的bookId
     */
    private static long lastBookId;
    /**
     * Shared by all loaders along with lastBookId: reset to false when a loader is built for a
     * different book than the previous one, and set by markTrialShown after a successful ks
     * download.
     */
    private static boolean trialNotified;
    /**
     * 当前用户ID
     */
    private long userId;
    /**
     * 开始加载标识
     */
    private boolean started;
    /**
     * 文件下载进度
     */
    int progress;
    /**
     * Holds the previous percent, so updatePercent posts message 628 only when the value changes.
     */
    int lastProgress;

    /**
     * Process-wide map from book id to an in-progress flag; a true value blocks a second
     * downloadContent for that book. Finished and failed downloads store false instead of removing
     * the key, so only clearDownloading removes it.
     */
    private static ConcurrentHashMap<Long, Boolean> downloadingBooks = new ConcurrentHashMap<>();

    /**
     * Carries the response JSON text and a long value from the worker thread to handleMessage for
     * message 619.
     */
    private class ContentData {
        private String content;
        private long timestamp;

        public ContentData(String content, long timestamp) {
            this.content = content;
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getContent() {
            return content;
        }
    }

    public QDEpubBookContentLoader(long bookId, long chapterId, boolean retryEnabled, ChapterDownloadCallback callback) {
        this(1, bookId, chapterId, retryEnabled, callback);
    }


    /**
     * Registers the book with QDBookManager when isBookAvailable reports it missing, re-adding the
     * stored BookItem found by id; nothing happens if no item is found.
     */
    private void ensureBookItem() {
        AppMethodBeat.i(140501);
        if (!QDBookManager.getInstance().isBookAvailable(bookId)) {
            BookItem result = QDBookManager.getInstance().getBookByQdId(bookId);
            if (result != null) {
                QDBookManager.getInstance().addBookWithSyncFlag(result, false, false);
            }
        }
        AppMethodBeat.o(140501);
    }

    /**
     * 清除下载标记
     *
     * @param bookId 书Id
     */
    public static void clearDownloading(long bookId) {
        // Removing the key makes isDownloading false and lets downloadContent start again for this
        // book.
        AppMethodBeat.i(140499);
        downloadingBooks.remove(bookId);
        AppMethodBeat.o(140499);
    }

    /**
     * Runs on a pool thread. A failed request becomes message 618 with -20204, and an unparsable
     * body carries the response's own error. Result 401 starts the full-file download, except for
     * batch loads, which fall to the failure branch with the server's Message; Result 0 goes on to
     * the trial download when isVipPreview, otherwise it hands the raw JSON back through message
     * 619.
     */
    private void fetchContentInfo(boolean isRefresh, boolean isBatch, boolean isVipPreview) {
        AppMethodBeat.i(140490);
        QDHttpResp fetchResponse = UserApi.readUserRank(bookId);
        if (fetchResponse == null || !fetchResponse.isSuccess()) {
            Message message = handler.obtainMessage();
            message.what = 618;
            message.obj = ErrorCode.getResultMessage(-20204);
            message.arg1 = -20204;
            handler.sendMessage(message);
            AppMethodBeat.o(140490);
            return;
        }
        JSONObject dataJson = fetchResponse.toJsonObject();
        if (dataJson == null) {
            Message message = handler.obtainMessage();
            message.what = 618;
            message.obj = fetchResponse.getErrorMessage();
            message.arg1 = fetchResponse.getErrorCode();
            handler.sendMessage(message);
            AppMethodBeat.o(140490);
            return;
        }
        int result = dataJson.optInt("Result");
        if (result == 401 && !isBatch) {
            ensureBookItem();
            fetchDownloadUrl(isRefresh);
        } else if (result == 0) {
            if (isVipPreview) {
                fetchFullContent(isRefresh);
            } else {
                Message message = handler.obtainMessage();
                message.what = 619;
                message.obj = new ContentData(dataJson.toString(), chapterId);
                message.arg1 = fetchResponse.getErrorCode();
                handler.sendMessage(message);
            }
        } else {
            Message message = handler.obtainMessage();
            message.what = 618;
            message.obj = dataJson.optString("Message");
            message.arg1 = result;
            handler.sendMessage(message);
        }
        AppMethodBeat.o(140490);
    }


    /**
     * Starts an asynchronous download of contentUrl into filePath. isUploadKs is forwarded to the
     * ks request made after the main file finishes, and isRefresh decides whether success is
     * reported through the bus or the callback.
     */
    private void downloadContent(String contentUrl, String filePath, int isUploadKs, boolean isRefresh) {
        AppMethodBeat.i(140495);
        Log.d("QDEpub", "downloadContent ");
        // put returns the previous value, so checking and claiming the book is one atomic step: if
        // another loader already holds true, this call returns without sending any message. A
        // previous false or no entry lets the download go ahead.
        if (Boolean.TRUE.equals(downloadingBooks.put(bookId, true))) {
            AppMethodBeat.o(140495);
            return;
        }
        // Progress restarts from 0, so the first percent of a new download that differs from 0 is
        // posted.
        lastProgress = 0;
        progress = 0;
        // Message 629 makes handleMessage call callback.onStart.
        handler.sendEmptyMessage(629);
        try {
            String outPutDir = filePath;
            if (FileUtils2.fileExists(outPutDir)) {
                FileUtil.deleteFile(outPutDir);
            }
            DownloadInfo.Builder mBuilder = DownloadInfo.builder();
            mBuilder.setSavePath(outPutDir);
            mBuilder.setDownName("EpubDownload" + "_" + bookId);
            mBuilder.setDownUrl(contentUrl);
            DownloadInfo info = mBuilder.build();
            QDDownloadManager.getInstance().startDownload(info, new IDownloadListener<DownloadInfo>() {


                // Runs on the download pool after the main file completes. It fetches the ks file
                // beside the content file, and only if that succeeds records the content path in
                // QDBookManager and marks the trial shown. On ks failure both files are deleted so
                // no half-installed book remains, and the error carries the server code with the
                // -20209 text.
                private void onKsDownloaded(int isUploadKs, String outPutDir, boolean isRefresh) {
                    AppMethodBeat.i(141814);
                    //下载ks文件
                    String ksFilePath = getKsFilePath(bookId);
                    QDHttpResp resp = UserApi.g(bookId, ksFilePath, isUploadKs);
                    Log.d("QDEpub", "downloadContent 下载ks文件完成");
                    if (resp.isSuccess()) {
                        QDEpubBookContentLoader.this.markTrialShown();
                        boolean updateSuccessFlag = QDBookManager
                                .getInstance().updateFilePath(bookId, outPutDir);
                        // Refresh downloads send 627 with arg1 1, which posts bus event 151, or
                        // -20206 if the path update failed. Non-refresh downloads send 627 with
                        // arg1 0, which calls callback.onCached whether or not the path update
                        // succeeded.
                        if (isRefresh) {
                            if (updateSuccessFlag) {
                                Message message = handler.obtainMessage();
                                message.what = 627;
                                message.arg1 = isRefresh ? 1 : 0;
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 618;
                                message.obj = ErrorCode.getResultMessage(-20206);
                                message.arg1 = -20206;
                                handler.sendMessage(message);
                            }
                        } else {
                            handler.sendEmptyMessage(627);
                        }
                    } else {
                        FileUtil.deleteFile(outPutDir);
                        FileUtil.deleteFile(ksFilePath);
                        Message message = handler.obtainMessage();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(-20209);
                        message.arg1 = resp.getErrorCode();
                        handler.sendMessage(message);
                    }
                    // Clears the in-progress flag on both outcomes so a later call can download
                    // the book again.
                    downloadingBooks.put(bookId, false);
                    AppMethodBeat.o(141814);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onNext(DownloadInfo cursor) {
                }

                @Override
                public void onError(Throwable e) {
                    AppMethodBeat.i(141810);
                    Log.e("QDEpub", "onError");
                    Message message = handler.obtainMessage();
                    message.what = 618;
                    message.obj = ErrorCode.getResultMessage(-20207);
                    message.arg1 = -20207;
                    handler.sendMessage(message);
                    downloadingBooks.put(bookId, false);
                    AppMethodBeat.o(141810);
                }

                @Override
                public void updatePercent(int percent) {
                    AppMethodBeat.i(141812);
                    lastProgress = progress;
                    progress = percent;
                    if (lastProgress != progress) {
                        Message message = handler.obtainMessage();
                        message.what = 628;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                    }
                    AppMethodBeat.o(141812);
                }

                @Override
                public void updateLength(long currLength, long totalLength, int percent) {
                }

                @Override
                public void onComplete() {
                    AppMethodBeat.i(141811);
                    Log.d("QDEpub", "onComplete");
                    // 下载完成后的处理放到下载线程池中执行
                    ThreadPools.getDownloadPool().submit(() -> {
                        onKsDownloaded(isUploadKs, outPutDir, isRefresh);
                    });
                    AppMethodBeat.o(141811);
                }

            });
        } catch (Exception | Error ex) {
            Message message = handler.obtainMessage();
            message.what = 618;
            message.obj = "下载文件失败" + ex.getMessage();
            message.arg1 = -20207;
            handler.sendMessage(message);
            downloadingBooks.put(bookId, false);
        }
        AppMethodBeat.o(140495);
    }

    /**
     * Builds a path in a per-book, per-user folder, creating the folder if needed. Option 2 gives
     * the .qteb content file and 3 the .trial file, matching contentFileType and trialFileType;
     * any other option returns an empty string. Example: book 42 with option 3 ends in 42.trial.
     */
    public static String getContentFilePath(int option, long bookId) {
        AppMethodBeat.i(140487);
        String saveFolder = StoragePaths2.getEpubChapterPath(bookId, QDUserManager.getInstance().getUserId());
        File saveFolderFile = new File(saveFolder);
        if (!saveFolderFile.exists()) {
            saveFolderFile.mkdirs();
        }
        if (option == 2) {
            String path = saveFolderFile.getAbsolutePath() + "/" + bookId + ".qteb";
            AppMethodBeat.o(140487);
            return path;
        } else if (option == 3) {
            String path = saveFolderFile.getAbsolutePath() + "/" + bookId + ".trial";
            AppMethodBeat.o(140487);
            return path;
        }
        AppMethodBeat.o(140487);
        return "";
    }

    /**
     * Uses the same folder as getContentFilePath, so the ks file is named after the book id and
     * sits beside the content file.
     */
    public static String getKsFilePath(long bookId) {
        AppMethodBeat.i(140488);
        String saveFolder = StoragePaths2.getEpubChapterPath(bookId, QDUserManager.getInstance().getUserId());
        File saveFolderFile = new File(saveFolder);
        if (!saveFolderFile.exists()) {
            saveFolderFile.mkdirs();
        }
        String path = saveFolderFile.getAbsolutePath() + "/" + bookId + ".ks";
        AppMethodBeat.o(140488);
        return path;
    }


    /**
     * 获取内容文件下载地址
     */
    private void fetchDownloadUrl(boolean isRefresh) {
        // A non-blank Url in Data under Result 0 starts downloadContent to the .qteb path with
        // isUploadKs 0; every other outcome is reported as a failure below.
        AppMethodBeat.i(140493);
        QDHttpResp resp = UserApi.readUserBadge(bookId);
        // Stays -1 unless a Result was read, in which case the final error code falls back to the
        // HTTP error code.
        int result = -1;
        boolean requestSuccess = false;
        if (resp.isSuccess()) {
            JSONObject dataJson = resp.toJsonObject();
            if (dataJson != null) {
                result = dataJson.optInt("Result", -1);
            }
            if (result == 0) {
                if (dataJson != null && dataJson.optJSONObject("Data") != null) {
                    String downloadUrl = dataJson.optJSONObject("Data").optString("Url");
                    if (!StringUtils2.isBlank(downloadUrl)) {
                        requestSuccess = true;
                        downloadContent(downloadUrl, getContentFilePath(contentFileType, bookId), 0, isRefresh);
                    }
                }
            }
        }
        if (!requestSuccess) {
            if (retryEnabled && (resp.getErrorCode() == 401 || resp.getErrorCode() == 403)) {
                Message message = handler.obtainMessage();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-10017);
                message.arg1 = -10017;
                handler.sendMessage(message);
            } else {
                // A server Result of -97 in the raw body is reported as message 620, the same
                // failure the offline lock produces; a body that cannot be parsed falls through to
                // the generic -20207 message.
                if (resp.getData() != null) {
                    try {
                        JSONObject json = new JSONObject(resp.getData());
                        int serverResult = json.optInt("Result", -1);
                        if (serverResult == -97) {
                            handler.sendEmptyMessage(620);
                            AppMethodBeat.o(140493);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message message = handler.obtainMessage();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-20207);
                // Example: Result 5 from the server gives arg1 5; with no readable Result,
                // resp.getErrorCode() is used.
                message.arg1 = result == -1 ? resp.getErrorCode() : result;
                handler.sendMessage(message);
            }
        }
        AppMethodBeat.o(140493);
    }

    /**
     * 是否正在下载
     *
     * @param bookId 书Id
     */
    public static boolean isDownloading(long bookId) {
        AppMethodBeat.i(140497);
        // Needs both a key and a true value; a finished download leaves false in the map, which
        // reads as not downloading.
        boolean isDownloading = downloadingBooks.containsKey(bookId) && downloadingBooks.get(bookId);
        AppMethodBeat.o(140497);
        return isDownloading;
    }

    /**
     * Sets the shared flag only once a load has been started on this loader; after that it stays
     * set until a loader for another book resets it.
     */
    private void markTrialShown() {
        if (!trialNotified && started) {
            trialNotified = true;
        }
    }

    /**
     * @param isRefresh    是否Refresh新加载
     * @param isBatch      是否批量加载
     * @param isVipPreview 是否Vip预览章节
     */
    public void loadAsync(boolean isRefresh, boolean isBatch, boolean isVipPreview) {
        // Same as startLoad but runs the task on the book download pool instead of the reader's
        // large pool.
        AppMethodBeat.i(140476);
        started = true;
        ThreadPools.getBookDownloadPool().submit(new ContentTask(isRefresh, isBatch, isVipPreview));
        AppMethodBeat.o(140476);
    }

    /**
     * Requests the trial content URL and downloads it to the .trial path with isUploadKs 1.
     * Results -403 and -101 count as handled and only post 630, which calls callback.onFinish, or
     * 631, which posts bus event 153. Runs on the caller's thread, whether that is
     * SingleContentTask, fetchContentInfo or a direct call.
     */
    public void fetchFullContent(boolean isRefresh) {
        AppMethodBeat.i(140491);
        QDHttpResp resp = UserApi.readUserLevel(bookId);
        int result = -1;
        boolean requestSuccess = false;
        if (resp.isSuccess()) {
            JSONObject dataJson = resp.toJsonObject();
            if (dataJson != null) {
                result = dataJson.optInt("Result", -1);
            }
            if (result == 0) {
                if (dataJson != null && dataJson.optJSONObject("Data") != null) {
                    String downloadUrl = dataJson.optJSONObject("Data").optString("Url");
                    if (!StringUtils2.isBlank(downloadUrl)) {
                        requestSuccess = true;
                        //下载的文件，会根据user和bookId进行创建到指定target路径中。
                        downloadContent(downloadUrl, getContentFilePath(trialFileType, bookId), 1, isRefresh);
                    }
                }
            } else if (result == -403) {
                requestSuccess = true;
                Message message = handler.obtainMessage();
                message.what = 630;
                handler.sendMessage(message);
            } else if (result == -101) {
                requestSuccess = true;
                Message message = handler.obtainMessage();
                message.what = 631;
                handler.sendMessage(message);
            }
        }
        if (!requestSuccess) {
            if (retryEnabled && (resp.getErrorCode() == 401 || resp.getErrorCode() == 403)) {
                Message message = handler.obtainMessage();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-10017);
                message.arg1 = -20205;
                handler.sendMessage(message);
            } else {
                if (resp.getData() != null) {
                    try {
                        JSONObject json = new JSONObject(resp.getData());
                        int serverResult = json.optInt("Result", -1);
                        if (serverResult == -97) {
                            handler.sendEmptyMessage(620);
                            AppMethodBeat.o(140491);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message message = handler.obtainMessage();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-20207);
                message.arg1 = result == -1 ? resp.getErrorCode() : result;
                handler.sendMessage(message);
            }
        }
        AppMethodBeat.o(140491);
    }

    class ContentTask implements Runnable {

        private boolean isRefresh;
        private boolean isBatch;
        private boolean isVipPreview;

        public ContentTask(boolean isRefresh, boolean isBatch, boolean isVipPreview) {
            this.isRefresh = isRefresh;
            this.isBatch = isBatch;
            this.isVipPreview = isVipPreview;
        }

        @Override
        public void run() {
            AppMethodBeat.i(141097);
            // A task built for one user is dropped without any callback if the active user has
            // changed before it runs.
            if (userId != QDUserManager.getInstance().getUserId()) {
                AppMethodBeat.o(141097);
                return;
            }
            if (isLocked) {
                handler.sendEmptyMessage(620);
                AppMethodBeat.o(141097);
                return;
            }
            boolean networkAvailable = NetworkUtils2.isNetworkAvailable();
            // With no network the task reports -10004 without contacting the server.
            if (!networkAvailable) {
                Message message = new Message();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-10004);
                message.arg1 = -10004;
                handler.sendMessage(message);
                AppMethodBeat.o(141097);
                return;
            }
            fetchContentInfo(isRefresh, isBatch, isVipPreview);
            AppMethodBeat.o(141097);
        }
    }

    /**
     * 开始加载章节正文内容
     *
     * @param isRefresh    是否Refresh 加载
     * @param isBatch      是否批量加载
     * @param isVipPreview 是否Vip预览章节
     */
    public void startLoad(boolean isRefresh, boolean isBatch, boolean isVipPreview) {
        AppMethodBeat.i(140480);
        started = true;
        ReaderThreadPool.getLargePool().submit(new ContentTask(isRefresh, isBatch, isVipPreview));
        AppMethodBeat.o(140480);
    }

    /**
     * 直接拉取完整内容文件
     *
     * @param isRefresh 是否刷新加载
     */
    public void startRefresh(boolean isRefresh) {
        AppMethodBeat.i(140483);
        started = true;
        ReaderThreadPool.getLargePool().submit(new SingleContentTask(isRefresh));
        AppMethodBeat.o(140483);
    }

    /**
     * Task behind startRefresh: it makes the same user, lock and network checks as ContentTask,
     * then goes straight to fetchFullContent without the info request.
     */
    class SingleContentTask implements Runnable {

        private boolean isRefresh;

        public SingleContentTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            AppMethodBeat.i(138790);
            if (userId != QDUserManager.getInstance().getUserId()) {
                AppMethodBeat.o(138790);
                return;
            }
            if (isLocked) {
                handler.sendEmptyMessage(620);
                AppMethodBeat.o(138790);
                return;
            }

            boolean networkAvailable = NetworkUtils2.isNetworkAvailable();
            if (!networkAvailable) {
                Message message = new Message();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-10004);
                message.arg1 = -10004;
                handler.sendMessage(message);
                AppMethodBeat.o(138790);
                return;
            }
            fetchFullContent(isRefresh);
            AppMethodBeat.o(138790);
        }

    }

    /**
     * Turns worker message codes into callback and bus calls on the main thread: 627 means cached
     * or bus 151, 628 progress, 619 content, 618 and 620 failures, 629 start, 630 finish and 631
     * bus 153. Each callback path checks for a null callback, while the bus events are posted
     * regardless.
     */
    private class ContentHandler2 extends Handler {

        public ContentHandler2() {
            super(Looper.getMainLooper());
            AppMethodBeat.i(134495);
            AppMethodBeat.o(134495);
        }

        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(141545);
            switch (msg.what) {
                case 627:
                    if (msg.arg1 == 1) {
                        BusHolder.getBus().post(new TimedParam(151));
                    } else {
                        if (callback != null) {
                            callback.onCached(false, chapterId);
                        }
                    }
                    break;
                case 628:
                    if (callback != null) {
                        int progress = msg.arg1;
                        callback.onProgress(100, progress);
                    }
                    break;
                case 619:
                    if (callback != null && msg.obj != null && msg.obj instanceof ContentData) {
                        ContentData contentData = (ContentData) msg.obj;
                        callback.onDownloaded(contentData.getContent(), contentData.getTimestamp());
                    }
                    break;
                case 618:
                    if (callback != null) {
                        // Every 618 message must carry a non-null obj, since toString is called on
                        // it directly.
                        String msgStr = msg.obj.toString();
                        callback.onFailed(msgStr, msg.arg1, chapterId);
                    }
                    break;
                case 620:
                    if (callback != null) {
                        callback.onFailed(ErrorCode.getResultMessage(-10016),
                                -10016, chapterId);
                    }
                    break;
                case 629:
                    if (callback != null) {
                        callback.onStart();
                    }
                    break;
                case 630:
                    if (callback != null) {
                        callback.onFinish();
                    }
                    break;
                case 631:
                    BusHolder.getBus().post(new TimedParam(153));
                    break;
            }
            handling = false;
            AppMethodBeat.o(141545);
        }
    };

    /**
     * Creates the main-thread handler and file types first, then records the offline lock and the
     * current user id, which the tasks compare against later. The shared trial flag is reset
     * whenever the book differs from that of the last loader constructed.
     */
    public QDEpubBookContentLoader(int option, long bookId, long chapterId, boolean retryEnabled, ChapterDownloadCallback callback) {
        AppMethodBeat.i(140472);
        this.handler = new ContentHandler2();
        this.contentFileType = 2;
        this.trialFileType = 3;


        this.bookId = bookId;
        this.chapterId = chapterId;
        this.callback = callback;
        this.retryEnabled = retryEnabled;
        this.isLocked = QDChapterManager.getInstance(bookId, true).isOffline();
        if (lastBookId != bookId) {
            lastBookId = bookId;
            trialNotified = false;
        }
        this.userId = QDUserManager.getInstance().getUserId();
        AppMethodBeat.o(140472);
    }

}
