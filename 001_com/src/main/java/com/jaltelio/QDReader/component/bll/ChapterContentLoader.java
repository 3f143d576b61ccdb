/*
 * Loads one chapter's text for reading. It reads a per-user local file first and falls back to the
 * network, then reports the outcome to a ChapterLoadCallback. startDownload and startLoad run
 * downloadTask, which delivers ready content through onSuccess6 on the worker thread. checkCache
 * runs readTask, which only makes sure a chapter file exists. VIP chapters are decrypted natively
 * by decryptChapterFile; when a VIP chapter is missing, autoBuyChapter may buy it and then joins a
 * price request with an optional present-info request in handlePriceResult. Cached, failed and
 * price outcomes are posted as message codes to a main-thread handler. Static helpers read the
 * four-block chapter file layout and build the file paths that the rest of the class uses.
 */
package com.jaltelio.QDReader.component.bll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.jni.JniBridge;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.color2.StringResources;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.FockUtil;
import com.jaltelio.QDReader.component.util.LockType;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.crypto.CipherUtil;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.HtmlFormatter;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.ixlefen.fock.Fock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads chapter content from cache or network.
 *
 * @see ChapterLoadCallback
 * @see ChapterContentItem
 */
public class ChapterContentLoader {
    /**
     * Static, so it is shared by every loader. The constructor clears it when a loader is built
     * for a different book than the previous one, and markBookLoaded sets it only for loaders
     * started with startDownload.
     */
    private static boolean hasLoadedBook;
    /**
     * When false, autoBuyChapter skips the purchase attempt and goes straight to the price and
     * present queries.
     */
    private boolean autoBuyEnabled;
    private AuthorCommentsLoader commentLoader;
    /**
     * Read only by fetchVipChapter. When it is set and a callback exists, a 401 or 403 from the
     * chapter request is reported as error -20203 instead of the raw response error.
     */
    private boolean checkAuth;
    private ChapterLoadCallback callback;
    private long bookId;
    private long chapterId;
    /**
     * The user id at construction time. Both tasks compare it with the current user and stop if
     * they differ, because chapter paths are built from the current user id at call time.
     */
    private long userId;
    /**
     * Taken once in the constructor from QDChapterManager. Later changes to offline state are not
     * seen by an existing loader.
     */
    private boolean offline;
    private boolean overwrite;
    /**
     * Holds the last nonzero error code from loadCachedChapter or loadDecryptedChapter. Code
     * -20076 stops downloadTask from deleting the cache. The value is also reported when fetched
     * content comes back empty.
     */
    private int errorCode;
    /**
     * While set, readTask reports the chapter as cached without touching disk. The handler clears
     * it after handling every message.
     */
    private boolean busy;
    /**
     * True only after startDownload. startLoad and checkCache set it back to false, so only
     * download-mode runs reach markBookLoaded's flag change.
     */
    private boolean downloading;
    private ChapterItem chapter;
    private Runnable downloadTask;
    private Runnable readTask;
    /**
     * Static book id of the most recently constructed loader. It is compared in the constructor to
     * decide whether hasLoadedBook must be reset.
     */
    private static long lastBookId;
    private EssenceCommentLoader contentLoader;

    /**
     * Runs on the main looper and turns message codes into callback calls: 617 calls
     * onCached(false), 618 calls onFailed with arg1 as the code and obj as the text, 616 calls
     * onFailed with -10015, and 619 calls onDownloaded with a LoadPayload. A code with no case,
     * such as 620, only clears busy.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            switch (msg.what) {
                case 617:
                    if (callback != null) {
                        callback.onCached(false, chapterId);
                    }
                    break;
                case 618:
                    if (callback != null) {
                        Object msgData = msg.obj;
                        // A message posted without obj still produces a failure callback, with an
                        // empty text.
                        String message = msgData == null ? "" : msgData.toString();
                        Logger.e("", "QDChapterContentLoader load_error" + " chapterId=" + chapterId +
                                ",errCode=" + msg.arg1 + ",message=" + message);
                        callback.onFailed(message, msg.arg1, chapterId);
                    }
                    break;
                case 616:
                    if (callback != null) {
                        callback.onFailed(ErrorCode.getResultMessage(-10015), -10015, chapterId);
                    }
                    break;
                case 619:
                    if (callback != null) {
                        Object msgData = msg.obj;
                        // Only a LoadPayload built by handlePriceResult reaches onDownloaded. Any
                        // other obj is dropped, but busy is still cleared below.
                        if (msgData != null && msgData instanceof LoadPayload) {
                            LoadPayload payload = (LoadPayload) msgData;
                            callback.onDownloaded(payload.getContent(), payload.getChapterId());
                        }
                    }
                    break;
            }
            // Runs after every message, handled or not, so any posted outcome releases the busy
            // flag.
            busy = false;
        }
    };
    /**
     * These three fields are the join state for autoBuyChapter. presentStatus 0 means the present
     * request is still pending, 1 means it succeeded or was not needed, and -1 means it failed.
     * handlePriceResult waits until priceResponse is set and presentStatus is nonzero.
     */
    private QDHttpResp priceResponse;
    private QDHttpResp presentResponse;
    private int presentStatus;

    /**
     * Delegates to the full constructor with a chapter type of 1.
     */
    public ChapterContentLoader(long bookId, long chapterId, boolean checkAuth, boolean autoBuyEnabled,
                                ChapterLoadCallback callback) {
        this(1, bookId, chapterId, checkAuth, autoBuyEnabled, callback);
    }

    /**
     * Marks this run as a download so a successful fetch can set hasLoadedBook, then runs
     * downloadTask on the IO pool.
     */
    public void startDownload() {
        downloading = true;
        ReaderThreadPool.getIoPool().submit(downloadTask);
    }


    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Runs the same downloadTask as startDownload, but on the large pool and without the download
     * mark.
     */
    public void startLoad() {
        downloading = false;
        ReaderThreadPool.getLargePool().submit(downloadTask);
    }

    /**
     * Runs readTask on the book download pool. It only ensures a file exists or fetches one; it
     * never hands content to onSuccess6.
     */
    public void checkCache() {
        downloading = false;
        ThreadPools.getBookDownloadPool().submit(readTask);
    }

    /**
     * Both tasks are built before the fields are assigned. They read bookId, chapter, userId and
     * the other fields only when run, so the tasks must not be submitted before construction
     * finishes.
     */
    public ChapterContentLoader(int chapterType, long bookId, long chapterId, boolean checkAuth,
                                boolean autoBuyEnabled, ChapterLoadCallback callback) {
        downloadTask = new Runnable() {
            @Override
            public void run() {
                final ChapterContentItem result;
                // A loader created under another account fails with -20200. arg1 carries the code
                // and obj carries its message; the handler ignores arg2.
                if (userId != QDUserManager.getInstance().getUserId()) {
                    handler.sendMessage(handler.obtainMessage(618, -20200, 1,
                            ErrorCode.getResultMessage(-20200)));
                    return;
                }
                if (offline) {
                    handler.sendEmptyMessage(620);
                    return;
                }
                // The chapter lookup in the constructor found nothing, so code 616 produces
                // onFailed with -10015.
                if (chapter == null) {
                    handler.sendEmptyMessage(616);
                    return;
                }
                // Volume metadata is requested asynchronously at the first chapter of a volume,
                // and the chapter load does not wait for it. The special id -10000 is excluded.
                if (chapterId != -10000L &&
                        QDChapterManager.getInstance(bookId, true).isVolumeStart(chapterId)) {
                    loadVolumeInfo();
                }
                // VIP chapters go through native decryption and others through readChapterFile.
                // Any exception deletes the chapter file so the next attempt refetches it, then
                // fails with -20068 for VIP or -20070 otherwise.
                try {
                    if (chapter.IsVip == 1) {
                        result = loadDecryptedChapter();
                    } else {
                        result = loadCachedChapter();
                    }
                } catch (Exception ignored) {
                    Logger.exception(ignored);
                    FileUtil.deleteFile(getChapterFilePath(bookId, chapter));
                    Message message = new Message();
                    message.what = 618;
                    if (chapter.IsVip == 1) {
                        message.obj = ErrorCode.getResultMessage(-20068);
                        message.arg1 = -20068;
                    } else {
                        message.obj = ErrorCode.getResultMessage(-20070);
                        message.arg1 = -20070;
                    }
                    handler.sendMessage(message);
                    return;
                }
                // Content counts as ready only when an item was returned and its text is
                // non-empty. An item carrying an error code has already become null in the load
                // helpers.
                boolean chapterReady = (result != null && !TextUtils.isEmpty(result.getChapterContent()));
                if (chapterReady) {
                    // For the special chapter id -10000 the content must also parse as a JSON
                    // object with a non-empty value at the looked-up key. A parse failure or an
                    // empty value sends it down the refetch path.
                    if (chapter.ChapterId == -10000L) {
                        try {
                            String noteUrl = new JSONObject(result.getChapterContent()).optString("", "");
                            if (TextUtils.isEmpty(noteUrl)) {
                                chapterReady = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            chapterReady = false;
                        }
                    }
                }
                // On success onSuccess6 is called directly on this worker thread, and then 617
                // posts onCached(false) to the main thread.
                if (chapterReady) {
                    if (callback != null) {
                        callback.onSuccess6(result, chapter.ChapterId);
                    }
                    handler.sendEmptyMessage(617);
                } else {
                    // Every not-ready case except -20076 deletes the cached files before
                    // refetching. errorCode keeps its value across runs of the same loader.
                    if (errorCode != -20076) {
                        deleteChapterCache(bookId, chapter);
                    }
                    // Without a network, nothing is fetched and the failure -10004 is posted.
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        Message message = new Message();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(-10004);
                        message.arg1 = -10004;
                        handler.sendMessage(message);
                    } else {
                        // VIP and extended chapters go through the purchase path, which fetches
                        // the content after a successful buy. Free chapters are downloaded
                        // directly. Both run in regular mode, so content is read back and
                        // returned.
                        if (chapter.IsVip == 1 || chapter.isExtendChapter()) {
                            autoBuyChapter(true);
                        } else {
                            downloadChapterContent(true);
                        }
                    }
                }
            }
        };
        // Checks only that a chapter file exists, and fetches one when it is missing. On an
        // account mismatch it returns without posting anything, so the callback hears nothing.
        readTask = new Runnable() {
            @Override
            public void run() {
                if (userId != QDUserManager.getInstance().getUserId()) {
                    return;
                }
                if (offline) {
                    handler.sendEmptyMessage(620);
                    return;
                }
                if (chapter == null) {
                    handler.sendEmptyMessage(616);
                    return;
                }
                if (busy) {
                    handler.sendEmptyMessage(617);
                    return;
                }
                // Only existence is checked, not whether the content is readable. A missing VIP
                // chapter goes to autoBuyChapter(false) and any other chapter to
                // downloadChapterContent(false), so a successful fetch ends with 617 and no
                // content.
                File chapterFile = new File(ChapterContentLoader.getChapterFilePath(bookId, chapter));
                if (!chapterFile.exists()) {
                    if (chapter.IsVip == 1) {
                        autoBuyChapter(false);
                    } else {
                        downloadChapterContent(false);
                    }
                } else {
                    handler.sendEmptyMessage(617);
                }
            }
        };
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.callback = callback;
        this.checkAuth = checkAuth;
        this.autoBuyEnabled = autoBuyEnabled;
        offline = QDChapterManager.getInstance(bookId, true).isOffline();
        chapter = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
        // A missing chapter is reported to monitoring with the book's chapter count and offline
        // flag. The tasks later turn it into the 616 failure.
        if (chapter == null) {
            int chapterCount = QDChapterManager.getInstance(bookId, true).getChapterCount();
            Map<String, String> map = new HashMap<>();
            map.put("bookId", String.valueOf(bookId));
            map.put("chapterId", String.valueOf(chapterId));
            map.put("chapterCount", String.valueOf(chapterCount));
            map.put("isOffline", String.valueOf(offline));
            map.put("msg", "");
            MonitorUtil.uploadWithParams("QDChapterContentLoader_init", map);
        }
        // hasLoadedBook is per book: building a loader for a different book clears it.
        if (lastBookId != bookId) {
            lastBookId = bookId;
            hasLoadedBook = false;
        }
        userId = QDUserManager.getInstance().getUserId();
        // These two loaders attach essence and author comments to each item produced by
        // loadCachedChapter and loadDecryptedChapter.
        contentLoader = new EssenceCommentLoader(bookId, chapterId);
        commentLoader = new AuthorCommentsLoader(bookId, chapterId);
    }

    /**
     * Reads the four file blocks, rejects expired files, decrypts block 1 with decryptPayload, and
     * unwraps an optional JSON lock envelope. It then adds author comments and, for Fl books,
     * resources. Known failures return an item with an error code: -20076 for unreadable blocks,
     * -20067 for expired, -20068 for undecryptable. It returns null when an envelope has empty
     * content.
     */
    public static ChapterContentItem decryptChapterFile(long bookId, ChapterItem chapter) {
        long startTime = System.currentTimeMillis();
        ChapterContentItem result = new ChapterContentItem();
        String path = getChapterFilePath(bookId, chapter);
        byte[][] decryptData = readChapterSegments(new File(path), chapter);
        // readChapterSegments returns either null or a four-element array, so this check rejects
        // mainly the null case.
        if (decryptData == null || decryptData.length < 2) {
            result.setErrorCode(-20076);
            return result;
        }
        byte[] mLimitTimeData = decryptData[0];
        byte[] mChapterByte = decryptData[1];
        byte[] mAuthorData = decryptData[2];
        byte[] mResourceByte = decryptData[3];

        // An expiry of 0 means no limit. Otherwise it is compared with the current time in
        // milliseconds: a stored value of 5000 is earlier than now and yields -20067.
        long mLimitTime = parseExpireTime(mLimitTimeData);
        if (mLimitTime != 0 && mLimitTime < System.currentTimeMillis()) {
            result.setErrorCode(-20067);
            return result;
        }
        byte[] chapterData = decryptPayload(mChapterByte, bookId, chapter.ChapterId);
        if (chapterData == null) {
            result.setErrorCode(-20068);
            return result;
        }
        String strContent = bytesToString(chapterData);
        // Decrypted text that parses as a JSON object is treated as an envelope with "content" and
        // "type" fields. Text that does not parse is used as the chapter content unchanged.
        JSONObject options = parseJsonSafe(strContent);
        if (options != null) {
            strContent = options.optString("content");
            int lockType = options.optInt("type");
            if (TextUtils.isEmpty(strContent)) {
                return null;
            }
            // For the FOCK lock type the key state is recorded before unlocking, so the report
            // call can tell whether a key was present at the start.
            if (lockType == LockType.FOCK.getType()) {
                String chapterId = String.valueOf(chapter.ChapterId);
                FockUtil fockUtil = FockUtil.INSTANCE;
                boolean hasKeyPre = fockUtil.isHasKey();

                Fock.FockResult fockResult = fockUtil.unlock(strContent, chapterId);

                // Retry once after setting up the user key
                if (fockResult.status == Fock.FockResult.STATUS_EMPTY_USER_KEY) {
                    Fock.setup(DeviceProfile.getQimei());
                    fockResult = fockUtil.unlock(strContent, chapterId);
                }

                Logger.e("FockUtil: chapter_id:" + chapter.ChapterId + ",result:" + fockResult.status);

                fockUtil.report(bookId, chapter, fockResult, hasKeyPre);
                // Mapping of unlock status to result: 0 decodes the unlocked bytes as UTF-8, -2
                // gives -20079, a still-empty user key after the retry gives -20082, and any other
                // status gives -20080.
                switch (fockResult.status) {
                    case 0:
                        strContent = new String(fockResult.data, StandardCharsets.UTF_8);
                        break;
                    case -2:
                        result.setErrorCode(-20079);
                        return result;
                    case Fock.FockResult.STATUS_EMPTY_USER_KEY:
                        result.setErrorCode(-20082);
                        return result;
                    default:
                        result.setErrorCode(-20080);
                        return result;
                }
            } else if (lockType != LockType.DEFAULT.getType()) {
                result.setErrorCode(-20081);
                return result;
            }
        }
        // An author block that cannot be read as JSON leaves the author content null without
        // failing the chapter.
        JSONObject objAuthorContent = null;
        if (mAuthorData != null) {
            try {
                objAuthorContent = new JSONObject(bytesToString(mAuthorData));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // In an Fl book, chapters whose own Fl is 0 are converted to paragraph HTML. The special
        // id -10000 is left as is.
        if (chapter.Fl == 0 && QDBookManager.getInstance().isFlBook(bookId)
                && chapter.ChapterId != -10000L) {
            strContent = HtmlFormatter.toParagraphHtml(strContent, true);
        }
        result.setChapterContent(strContent);
        result.setAuthorContent(objAuthorContent);
        // Resources are attached only for Fl books. A block that is missing or does not parse
        // yields a null array.
        if (QDBookManager.getInstance().isFlBook(bookId)) {
            JSONArray jResources = null;
            if (mResourceByte != null) {
                try {
                    String strResource = bytesToString(mResourceByte);
                    if (strResource != null) {
                        jResources = new JSONArray(strResource);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.setResourcesJSONArray(jResources);
        }
        // In debug builds this logs the chapter id, name and elapsed milliseconds.
        if (DeviceProfile.getInstance().isDebug()) {
            Logger.d("QDReader", new StringBuffer().append(chapter.ChapterId).append(" chapterName:").
                    append(chapter.ChapterName).append("").
                    append(System.currentTimeMillis() - startTime).append("").toString());
        }
        return result;
    }

    /**
     * Decrypts the expiry block and parses the text after its last comma as milliseconds. For
     * example, "x,y,5000" gives 5000. Empty input, a null decryption, empty text or any exception
     * returns 0, which callers treat as no expiry.
     */
    private static long parseExpireTime(byte[] limitdata) {
        if (limitdata == null || limitdata.length == 0) {
            return 0;
        }
        try {
            byte[] lima = CipherUtil.decrypt(limitdata, "");
            if (lima == null) {
                return 0;
            }
            String timestr = new String(lima, "UTF-8");
            if (timestr.length() == 0) {
                return 0;
            }
            // The expiry time is the last comma-separated field
            String[] limittime = timestr.split(",");
            return Long.parseLong(limittime[limittime.length - 1]);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        return 0;
    }

    /**
     * Path of the plain-text cache used for non-VIP chapters. It returns null for VIP chapters and
     * an empty string for a null chapter. As a side effect it creates the per-book, per-user
     * chapter folder.
     */
    public static String getAuthorCommentPath(long bookId, ChapterItem chapterItem) {
        File resFolder = new File(StoragePaths2.getBookChapterPath(bookId,
                QDUserManager.getInstance().getUserId()));
        if (!resFolder.exists()) {
            resFolder.mkdirs();
        }
        if (chapterItem != null) {
            if (chapterItem.Fl == 1) {
                if (chapterItem.IsVip == 1) {
                    return null;
                }
                return resFolder.getAbsolutePath() + "/" + chapterItem.ChapterId + "";
            }
            if (chapterItem.IsVip == 1) {
                return null;
            }
            return resFolder.getAbsolutePath() + "/" + chapterItem.ChapterId + "";
        }
        return "";
    }

    /**
     * Path of the block-format chapter file inside the per-book folder of the current user, named
     * from the chapter id. It creates the folder if needed and returns an empty string for a null
     * chapter. Because the user id is read at call time, the result changes after an account
     * switch.
     */
    public static String getChapterFilePath(long bookId, ChapterItem chapterItem) {
        File resFolder = new File(StoragePaths2.getBookChapterPath(bookId,
                QDUserManager.getInstance().getUserId()));
        if (!resFolder.exists()) {
            resFolder.mkdirs();
        }
        if (chapterItem != null) {
            if (chapterItem.Fl == 1) {
                if (chapterItem.IsVip == 1) {
                    return resFolder.getAbsolutePath() + "/" + chapterItem.ChapterId + "";
                }
                return resFolder.getAbsolutePath() + "/" +
                        chapterItem.ChapterId + "";
            }
            if (chapterItem.IsVip == 1) {
                return resFolder.getAbsolutePath() + "/" +
                        chapterItem.ChapterId + "";
            }
            return resFolder.getAbsolutePath() + "/" +
                    chapterItem.ChapterId + "";
        }
        return "";
    }

    /**
     * Reads a non-VIP chapter. It prefers the block-format file; if that is absent it falls back
     * to the plain-text cache. When neither exists, the item has null content and no error code,
     * which downloadTask treats as not ready.
     */
    public static ChapterContentItem readChapterFile(long bookId, ChapterItem chapterItem) {
        long startTime = System.currentTimeMillis();
        ChapterContentItem mChapterContentItem = new ChapterContentItem();
        File file = new File(getChapterFilePath(bookId, chapterItem));
        String content = null;
        JSONObject objAuthorComment = null;
        JSONArray jResources = null;
        if (file.exists()) {
            byte[][] fileChapterConfig = readChapterSegments(file, chapterItem);
            if (fileChapterConfig == null || fileChapterConfig.length < 2) {
                mChapterContentItem.setErrorCode(-20076);
                return mChapterContentItem;
            }
            byte[] mLimitTimeData = fileChapterConfig[0];
            byte[] mChapterByte = fileChapterConfig[1];

            long mLimitTime = parseExpireTime(mLimitTimeData);
            if (mLimitTime != 0 && mLimitTime < System.currentTimeMillis()) {
                mChapterContentItem.setErrorCode(-20067);
                return mChapterContentItem;
            }
            byte[] chapterByteArray = decryptPayload(mChapterByte, bookId, chapterItem.ChapterId);
            // When decryption fails the method returns null, so the caller treats the chapter as
            // not ready.
            if (chapterByteArray == null) {
                mChapterContentItem.setErrorCode(-20068);
                return null;
            }
            String relResult = bytesToString(chapterByteArray);
            try {
                // The decrypted payload is JSON with Content, AuthorComments and Resources fields.
                // Content is passed through cleanChapterContent. JSON that cannot be parsed
                // returns null.
                JSONObject jsonObj = new JSONObject(relResult);
                content = jsonObj.optString("Content");
                content = cleanChapterContent(content);
                objAuthorComment = jsonObj.optJSONObject("AuthorComments");
                jResources = jsonObj.optJSONArray("Resources");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            // After a successful block-format read the plain-text cache is removed, so only one
            // format stays on disk.
            FileUtil.deleteFile(getAuthorCommentPath(bookId, chapterItem));
        } else {
            // Plain-text cache: content, author comments and resources separated by <author>
            file = new File(getAuthorCommentPath(bookId, chapterItem));
            if (file.exists()) {
                String cachedText = FileUtil.readTextFile(file);
                if (cachedText != null) {
                    // For example, "text<author>{...}<author>[...]" splits into content, author
                    // JSON and a resource array. Blank parts are skipped, and parse failures are
                    // only logged.
                    String[] splitContent = cachedText.split("<author>");
                    if (splitContent.length > 0) {
                        content = cleanChapterContent(splitContent[0]);
                        if (splitContent.length > 1 && !StringUtils2.isBlank(splitContent[1])) {
                            try {
                                objAuthorComment = new JSONObject(splitContent[1]);
                            } catch (Exception ex) {
                                Logger.exception(ex);
                            }
                        }
                        if (splitContent.length > 2 && !StringUtils2.isBlank(splitContent[2])) {
                            try {
                                jResources = new JSONArray(splitContent[2]);
                            } catch (Exception ex) {
                                Logger.exception(ex);
                            }
                        }
                    }
                }
            }
        }
        // The Fl paragraph conversion here applies to either source format.
        if (chapterItem.Fl == 0 && QDBookManager.getInstance().isFlBook(bookId)
                && chapterItem.ChapterId != -10000L) {
            content = HtmlFormatter.toParagraphHtml(content, true);
        }
        mChapterContentItem.setChapterContent(content);
        mChapterContentItem.setAuthorContent(objAuthorComment);
        mChapterContentItem.setResourcesJSONArray(jResources);
        if (DeviceProfile.getInstance().isDebug()) {
            Logger.d("QDReader", new StringBuffer().append(chapterItem.ChapterId).append(" chapterName:").
                    append(chapterItem.ChapterName).append("").
                    append(System.currentTimeMillis() - startTime).append("").toString());
        }
        return mChapterContentItem;
    }

    // File layout: four length-prefixed blocks (expiry, chapter, author comments, resources)
    private static byte[][] readChapterSegments(File file, ChapterItem chapterItem) {
        // Each block is a little-endian int length followed by that many bytes, read in the order
        // expiry, chapter, author comments, resources. Returns null for a null chapter, a missing
        // file or any read error.
        if (chapterItem == null) {
            return null;
        }
        if (file.exists()) {
            byte[] mLimitTimeData = null;
            byte[] mAuthorData = null;
            byte[] mChapterByte = null;
            byte[] mResourceByte = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // For an empty file all four blocks stay null, yet an array is still returned.
                if (fis.available() > 0) {
                    int list1Num = FileUtil.readLittleEndianInt(fis);
                    // The first length must not exceed the file size or 500000 bytes. A larger
                    // value deletes the file and returns null. Later lengths are checked only
                    // against the file size, and an oversized one throws; the exception is caught,
                    // returns null and keeps the file.
                    if (list1Num > Math.min(file.length(), 500000L)) {
                        file.delete();
                        return null;
                    }
                    mLimitTimeData = new byte[list1Num];
                    fis.read(mLimitTimeData, 0, list1Num);
                    list1Num = FileUtil.readLittleEndianInt(fis);
                    if (list1Num > file.length()) {
                        throw new IOException("");
                    }
                    mChapterByte = new byte[list1Num];
                    fis.read(mChapterByte, 0, list1Num);
                    list1Num = FileUtil.readLittleEndianInt(fis);
                    if (list1Num > file.length()) {
                        throw new IOException("");
                    }
                    // The author block is kept only when it is 1 to 3071 bytes long. Otherwise its
                    // bytes are skipped so the resources block is still read from the correct
                    // offset.
                    if (list1Num > 0 && list1Num < 3072) {
                        mAuthorData = new byte[list1Num];
                        fis.read(mAuthorData, 0, list1Num);
                    } else {
                        fis.skip(list1Num);
                    }
                    list1Num = FileUtil.readLittleEndianInt(fis);
                    if (list1Num > file.length()) {
                        throw new IOException("");
                    }
                    if (list1Num > 0) {
                        mResourceByte = new byte[list1Num];
                        fis.read(mResourceByte, 0, list1Num);
                    }
                }
            } catch (Exception ex) {
                Logger.exception(ex);
                return null;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Always four entries in fixed order, and any of them may be null.
            byte[][] relData = new byte[][]{mLimitTimeData, mChapterByte, mAuthorData, mResourceByte};
            return relData;
        }
        return null;
    }

    /**
     * Reads a non-VIP chapter through readChapterFile and records any error code in errorCode
     * before returning null. It then adds comment data to the item. The result feeds both
     * downloadTask and downloadChapterContent.
     */
    private ChapterContentItem loadCachedChapter() {
        if (chapter == null) {
            return null;
        }

        ChapterContentItem result = readChapterFile(bookId, chapter);
        if (result == null) {
            return null;
        }
        if (result != null && result.getErrorCode() != 0) {
            errorCode = result.getErrorCode();
            return null;
        }
        if (result != null && result.getAuthorContent() != null) {
            JSONObject comment = QDChapterManager.getInstance(bookId, true).getChapterJson(chapter.ChapterId);
            // The file's author comments are stored in the chapter manager only when no entry
            // exists or the stored one prints blank.
            if (comment == null || StringUtils2.isBlank(comment.toString())) {
                QDChapterManager.getInstance(bookId, true).putChapterJson(chapter.ChapterId, result.getAuthorContent());
            }
        }

        if (contentLoader != null) {
            contentLoader.fillCommentItems(result, null, false);
        }

        if (commentLoader != null) {
            commentLoader.attachComments(result, null, false);
        }
        return result;
    }

    /**
     * Returns null for text that is not a JSON object, which decryptChapterFile uses to tell plain
     * content from an envelope.
     */
    private static JSONObject parseJsonSafe(String strContent) {
        JSONObject options = null;
        try {
            options = new JSONObject(strContent);
        } catch (Exception e) {
            return options;
        }
        return options;
    }

    /**
     * The VIP counterpart of loadCachedChapter, built on decryptChapterFile. A nonzero error code
     * is kept in errorCode and null is returned.
     */
    private ChapterContentItem loadDecryptedChapter() {
        if (chapter == null) {
            return null;
        }
        ChapterContentItem chapterItem = decryptChapterFile(bookId, chapter);
        if (chapterItem == null) {
            return null;
        }
        if (chapterItem != null && chapterItem.getErrorCode() != 0) {
            errorCode = chapterItem.getErrorCode();
            return null;
        }

        if (chapterItem != null && chapterItem.getAuthorContent() != null) {
            JSONObject comment = QDChapterManager.getInstance(bookId, true).getChapterJson(chapter.ChapterId);
            // Here the author JSON is stored only when a stored entry exists and prints blank.
            if (comment != null && StringUtils2.isBlank(comment.toString())) {
                QDChapterManager.getInstance(bookId, true).putChapterJson(chapter.ChapterId,
                        chapterItem.getAuthorContent());
            }
        }

        if (contentLoader != null) {
            contentLoader.fillCommentItems(chapterItem, null, false);
        }

        if (commentLoader != null) {
            commentLoader.attachComments(chapterItem, null, false);
        }
        return chapterItem;
    }

    /**
     * Returns null when decoding fails, including for a null array, because the exception is
     * caught and logged.
     */
    private static String bytesToString(byte[] chapterByteArray) {
        String result = null;
        try {
            result = new String(chapterByteArray, "UTF-8");
        } catch (Exception ex) {
            Logger.exception(ex);
            return result;
        }
        return result;
    }

    /**
     * Tries decryption keys in turn and the first non-null result wins: the device key, then each
     * non-empty key from the config list in order, then the fallback key. An exception on the
     * device key moves on to the later keys. An exception among the later keys ends the search
     * with null.
     */
    private static byte[] decryptPayload(byte[] chapterPayload, long bookId, long chapterId) {
        byte[] chapterByteArray = null;
        try {
            chapterByteArray = JniBridge.b(QDUserManager.getInstance().getUserId(), bookId,
                    chapterPayload, chapterId, DeviceProfile.getInstance().getDeviceKey());
            if (chapterByteArray != null) {
                return chapterByteArray;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Fall back to the other known keys
        try {
            List<String> keyList = QDConfig.getInstance().getKeyList();
            if (keyList != null && keyList.size() > 0) {
                for (int i = 0; i < keyList.size(); i++) {
                    String key = keyList.get(i);
                    if (!TextUtils.isEmpty(key)) {
                        chapterByteArray = JniBridge.b(QDUserManager.getInstance().getUserId(), bookId,
                                chapterPayload, chapterId, key);
                        if (chapterByteArray != null) {
                            return chapterByteArray;
                        }
                    }
                }
            }
            String key = ScreenUtil.getFallbackKey();
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            chapterByteArray = JniBridge.b(QDUserManager.getInstance().getUserId(), bookId, chapterPayload, chapterId, key);
            if (chapterByteArray != null) {
                return chapterByteArray;
            }
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
        return null;
    }

    /**
     * Removes the block-format file and, for non-VIP chapters, the plain-text cache too. Errors
     * are logged and not rethrown.
     */
    public static void deleteChapterCache(long bookId, ChapterItem chapter) {
        if (chapter == null) return;
        try {
            String path = getChapterFilePath(bookId, chapter);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            if (chapter.IsVip != 1) {
                String fullComment = getAuthorCommentPath(bookId, chapter);
                file = new File(fullComment);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Downloads a free chapter into the block-format path. With downloadImage false and a non-Fl
     * chapter it only posts 617. Otherwise it reads the file back: Fl chapters need their resource
     * list, and regular mode returns the content.
     */
    private void downloadChapterContent(boolean downloadImage) {
        QDHttpResp responses = UserApi.m(bookId, chapterId, chapter.Fl, getChapterFilePath(bookId, chapter));
        if (!responses.isSuccess()) {
            Message message = new Message();
            message.what = 618;
            // The failure text is the response's error message followed by its error code. arg1
            // carries the code.
            message.obj = responses.getErrorMessage() + "" + responses.getErrorCode() + "";
            message.arg1 = responses.getErrorCode();
            handler.sendMessage(message);
            return;
        }
        try {
            // Sets the shared hasLoadedBook flag, but only when this loader was started with
            // startDownload.
            markBookLoaded();
            if (!downloadImage && chapter.Fl != 1) {
                handler.sendEmptyMessage(617);
            } else {
                ChapterContentItem result = null;
                try {
                    result = loadCachedChapter();
                } catch (Exception ignored) {
                    Logger.exception(ignored);
                    Message message = new Message();
                    message.what = 618;
                    message.obj = ErrorCode.getResultMessage(-20070);
                    message.arg1 = -20070;
                    FileUtil.deleteFile(getChapterFilePath(bookId, chapter));
                    handler.sendMessage(message);
                    return;
                }
                if (chapter.Fl == 1
                        && result != null) {
                    // Images listed in the chapter's resources must all download, otherwise the
                    // load fails with -10017. The chapter file is kept.
                    if (!downloadResources(result.getResourcesJSONArray())) {
                        Message message = new Message();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(-10017);
                        message.arg1 = -10017;
                        handler.sendMessage(message);
                        return;
                    }
                }

                // In regular mode, empty content is reported with the errorCode left by
                // loadCachedChapter.
                if (downloadImage) {
                    if (result == null || TextUtils.isEmpty(result.getChapterContent())) {
                        Message message = new Message();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(errorCode);
                        message.arg1 = errorCode;
                        handler.sendMessage(message);
                    } else {
                        if (callback != null) {
                            callback.onSuccess6(result, chapterId);
                        }
                        handler.sendEmptyMessage(617);
                    }
                } else {
                    handler.sendEmptyMessage(617);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
            Message message = new Message();
            message.what = 618;
            message.obj = responses.getErrorMessage() + "" + responses.getErrorCode() + "";
            message.arg1 = responses.getErrorCode();
            handler.sendMessage(message);
        }
    }

    /**
     * Saves each resource entry as PICID.jpg in the book's resource folder, downloading it from
     * CosUrl. A null or empty list returns true. It returns false at the first entry that fails,
     * whether from a bad path or two failed download attempts. When overwrite is set, existing
     * images are downloaded again; otherwise they are skipped.
     */
    private boolean downloadResources(JSONArray resources) {
        if (resources == null) return true;
        if (resources.length() == 0) return true;

        try {
            File resFolder = new File(StoragePaths2.getBookResourcesPath(bookId,
                    QDUserManager.getInstance().getUserId()));
            if (!resFolder.exists()) {
                resFolder.mkdirs();
            }
            for (int i = 0; i < resources.length(); i++) {
                JSONObject pic = resources.optJSONObject(i);
                if (pic == null) {
                    continue;
                }
                String cosUrl = pic.optString("CosUrl");
                String picId = pic.optString("PICID");
                if (cosUrl == null || picId == null) {
                    return false;
                }
                File target = new File(resFolder, picId + ".jpg");
                // A PICID such as "../x" would resolve outside the resource folder, so it is
                // rejected.
                if (!isInsideFolder(resFolder, target)) {
                    return false;
                }
                if (overwrite && target.exists()) {
                    FileUtil.deleteFile(target.getAbsolutePath());
                }
                if (!target.exists()) {
                    QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
                    QDHttpResp resp = qdHttpClient.download(cosUrl, target.getAbsolutePath(), true);
                    if (resp == null || !resp.isSuccess()) {
                        // Retry once with a fresh client
                        resp = new QDHttpClient.Builder().build().download(cosUrl, target.getAbsolutePath(), true);
                        // After the second failure any partial file is deleted, so a later run
                        // does not skip it as already present.
                        if (resp == null || !resp.isSuccess()) {
                            FileUtil.deleteFile(target.getAbsolutePath());
                            return false;
                        }
                    }
                }
            }
            return true;
        } catch (Exception ignored) {
            Logger.exception(ignored);
        }
        return false;
    }

    /**
     * Compares canonical paths. The trailing separator ensures that folder "/res" does not match
     * "/res2/a.jpg" while "/res/a.jpg" does.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return target.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Requests volume metadata and, on Result 0 with a Data object, stores a VolumeItem in the
     * chapter manager. Errors are ignored.
     */
    private void loadVolumeInfo() {
        UserApi.p(ApplicationContext.getInstance(), bookId, chapter.VolumeCode,
                new ResultCallback(){
            @Override
            public void onSuccess(QDHttpResp resp) {
                JSONObject object = resp.toJsonObject();
                if (object == null) return;
                int result = object.optInt("Result");
                if (result != 0) return;
                if (object.has("Data")) {
                    JSONObject data = object.optJSONObject("Data");
                    if (data != null) {
                        VolumeItem volume = new VolumeItem(data);
                        QDChapterManager.getInstance(bookId, true).putVolume(volume);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
            }
        });
    }

    // Strips legacy script wrappers and site markers from chapter text
    private static String cleanChapterContent(String source) {
        // The document.write branch drops the first 16 characters and then the two characters
        // before the final one. For a 100-character text that leaves 84 characters, from which
        // indices 81 and 82 are removed. Each marker is removed by a fixed count, and only when
        // found after index 0.
        StringBuffer modifiedContent = new StringBuffer(source);
        if (modifiedContent.indexOf("document.write(") > -1) {
            modifiedContent = modifiedContent.delete(0, 16);
            modifiedContent = modifiedContent.delete(modifiedContent.length() - 3,
                    modifiedContent.length() - 1);
        }
        int pos = modifiedContent.indexOf("<a href=http://www.novel.example>");
        if (pos > 0) {
            modifiedContent = modifiedContent.delete(pos, pos + 30);
        }
        pos = modifiedContent.indexOf("");
        if (pos > 0) {
            modifiedContent = modifiedContent.delete(pos,
                    pos + 4);
        }
        pos = modifiedContent.indexOf("<div style=\"display:none\">www.novel-mirror.example发布</div>");
        if (pos > 0) {
            modifiedContent = modifiedContent.delete(pos,
                    pos + 46);
        }
        return modifiedContent.toString().replaceAll("", "")
                .replaceAll("", "").replaceAll("", "");
    }

    /**
     * Only loaders started through startDownload set the shared flag. It never goes back to false
     * here.
     */
    private void markBookLoaded() {
        if (!hasLoadedBook && downloading) {
            hasLoadedBook = true;
        }
    }

    /**
     * When auto-buy is enabled and the book is not sold whole, this tries to buy the chapter. A
     * successful buy fetches the content through fetchVipChapter and returns. Every other case,
     * including a refused buy, falls through to the price and present queries, whose combined
     * answer reaches onDownloaded.
     */
    private void autoBuyChapter(boolean regularMode) {
        if (chapter == null) return;
        if (autoBuyEnabled && !QDBookManager.getInstance().isWholeSale(bookId)) {
            boolean usingWordCount;
            // Word balance is used when the book extra allows it (default "1") and the pay type is
            // two. handlePriceResult later rewrites this extra from the server.
            boolean canUseWordCount = TextUtils.equals(QDBookManager.getInstance().
                    getBookExtraOrDefault(bookId, "CanUseWordBalance",
                            "1"),
                    "1");
            if (canUseWordCount && ReaderPayType.isPayTypeTwo()) {
                usingWordCount = true;
            } else {
                usingWordCount = false;
            }
            QDHttpResp saleResponse;
            // The discount purchase is used only when the shared reader state matches this exact
            // book and chapter. The state is reset first, so it is consumed by a single purchase.
            if (ReaderStateHolder.isReady() && ReaderStateHolder.getBookId() == bookId
                    && ReaderStateHolder.getChapterId() == chapterId
                    && ReaderStateHolder.isFeatureEnabled()) {
                ReaderStateHolder.reset();
                Logger.d("QDChapterContentLoader", "Auto Buy Chapter with Discount");
                saleResponse = ChapterListApi.l(bookId, String.valueOf(chapterId),
                        true, usingWordCount ? "1" : "0");
            } else {
                Logger.d("QDChapterContentLoader", "Auto Buy Chapter");
                saleResponse = ChapterListApi.k(bookId, String.valueOf(chapterId),
                        usingWordCount ? "1" : "0");
            }
            if (saleResponse != null && saleResponse.isSuccess()) {
                JSONObject ret = saleResponse.toJsonObject();
                if (ret != null) {
                    int result = ret.optInt("Result");
                    String message = ret.optString("Message");
                    if (result == 0) {
                        Logger.d("QDChapterContentLoader", "预购买下一章成功" + " -> " + chapter.ChapterName);
                        // A word-balance purchase shows its tip once, recorded by the first
                        // preference key.
                        if (usingWordCount) {
                            String canusewordTip = PreferenceUtils.getString(ApplicationContext.getInstance(),
                                    "PREF_AUTOBUY_TIP_WORDPAG");
                            if (!TextUtils.equals("1", canusewordTip)) {
                                PreferenceUtils.setString(ApplicationContext.getInstance(),
                                        "PREF_AUTOBUY_TIP_WORDPAG", "1");
                                QDToast.show(ApplicationContext.getInstance(),
                                        StringResources.dingyue_wordpag_tip, 0);
                            }
                        }
                        // A purchase without word balance shows its tip only after the
                        // word-balance tip has already been shown, and only once.
                        if (usingWordCount == false) {
                            String canusewordTip = PreferenceUtils.getString(ApplicationContext.getInstance(),
                                    "PREF_AUTOBUY_TIP_WORDPAG");
                            if (TextUtils.equals("1", canusewordTip)) {
                                String canusewordDianbiTip = PreferenceUtils.getString(ApplicationContext.getInstance(),
                                        "PREF_AUTOBUY_TIP_DIANBI");
                                if (!TextUtils.equals("1", canusewordDianbiTip)) {
                                    PreferenceUtils.setString(ApplicationContext.getInstance(),
                                            "PREF_AUTOBUY_TIP_DIANBI", "1");
                                    QDToast.show(ApplicationContext.getInstance(),
                                            StringResources.dingyue_dianbi_tip, 0);
                                }
                            }
                        }
                        // After a successful buy, the content is downloaded and decrypted in the
                        // mode the caller asked for. The price query is skipped.
                        fetchVipChapter(regularMode);
                        AutoTracker.track(new AutoTrackerItem.Builder()
                                .setPn("OKR_BookBuyAnalytics")
                                .setCol("book_buy_auto_subscribe")
                                .setPdt("1100")
                                .setPdid(String.valueOf(bookId))
                                .setDt("1101")
                                .setDid("0")
                                .buildCol());
                        return;
                    } else {
                        Logger.d("QDChapterContentLoader", "预购买下一章失败" + " -> " + chapter.ChapterName);
                        AutoTracker.track(new AutoTrackerItem.Builder()
                                .setPn("OKR_BookBuyAnalytics")
                                .setCol("book_buy_auto_subscribe")
                                .setPdt("1100")
                                .setPdid(String.valueOf(bookId))
                                .setDt("1101")
                                .setDid(String.valueOf(result))
                                .setEx1(message)
                                .buildCol());
                    }
                }
            } else {
                Logger.d("QDChapterContentLoader", "预购买下一章失败" + " -> " + chapter.ChapterName);
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("OKR_BookBuyAnalytics")
                        .setCol("book_buy_auto_subscribe")
                        .setPdt("1100")
                        .setPdid(String.valueOf(bookId))
                        .setDt("1101")
                        .setDid(String.valueOf(saleResponse.getErrorCode()))
                        .setEx1(saleResponse.getErrorMessage())
                        .buildCol());
            }
        } else {
            Logger.d("QDChapterContentLoader", "Not Auto Buy");
        }

        // Present info is fetched in parallel; handlePriceResult waits until both responses are in
        if (QDAppConfigHelper.getIsSubscriptionPresentOpen() || QDAppConfigHelper.getIsShareChapterOpen() || QDAppConfigHelper.getIsBatchFavourableOpen() || QDAppConfigHelper.getNewUserRechargeOpen()) {
            // presentStatus 0 marks the present request as pending. handlePriceResult is called
            // both from this callback and after the price request, and each call checks both
            // inputs. When the feature switches are off, status 1 with a null response lets the
            // price answer proceed alone.
            presentStatus = 0;
            UserApi.b(bookId, String.valueOf(chapterId), true, new UserApi.RespCallback() {
                @Override
                public void onSuccess(QDHttpResp resp) {
                    presentResponse = resp;
                    presentStatus = 1;
                    handlePriceResult(regularMode);
                }

                @Override
                public void onError(QDHttpResp resp) {
                    presentResponse = resp;
                    presentStatus = -1;
                    handlePriceResult(regularMode);
                }
            });
        } else {
            presentStatus = 1;
            presentResponse = null;
        }

        // The price request returns its response directly, so priceResponse is set before this
        // call to handlePriceResult.
        priceResponse = UserApi.e(bookId, chapterId);
        handlePriceResult(regularMode);
    }

    /**
     * Combines the price answer with the present answer. Result 401 fetches the chapter content, a
     * negative Result fails with the server's message, and any other Result posts the price JSON,
     * with present fields merged in, as 619 for onDownloaded.
     */
    private void handlePriceResult(boolean autoBuy) {
        // Returns until both answers are in. Whichever of the two calls arrives second does the
        // work.
        if (priceResponse == null || presentStatus == 0) {
            return;
        }
        if (priceResponse != null && priceResponse.isSuccess()) {
            JSONObject resultJson = priceResponse.toJsonObject();
            if (resultJson == null) {
                Message message = new Message();
                message.what = 618;
                message.obj = priceResponse.getErrorMessage();
                message.arg1 = priceResponse.getErrorCode();
                handler.sendMessage(message);
                return;
            }
            int code = resultJson.optInt("Result");
            int chapterType = 0;
            int actionType = 0;
            JSONObject data = resultJson.optJSONObject("Data");
            if (data != null) {
                JSONObject priceInfo = data.optJSONObject("PriceInfo");
                if (priceInfo != null) {
                    chapterType = priceInfo.optInt("ChapterType");
                    actionType = priceInfo.optInt("ActionType");
                }
            }
            if (code == 401) {
                fetchVipChapter(autoBuy);
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setDt("15")
                        .setDid("1")
                        .setChapid(String.valueOf(chapterId))
                        .setSpdt("15")
                        .setSpdid(String.valueOf(actionType))
                        .setEx1(String.valueOf(chapterType))
                        .buildCol());
            } else if (code < 0) {
                Message message = new Message();
                message.what = 618;
                message.obj = resultJson.optString("Message");
                message.arg1 = code;
                handler.sendMessage(message);
            } else {
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setDt("15")
                        .setDid("0")
                        .setChapid(String.valueOf(chapterId))
                        .setSpdt("15")
                        .setSpdid(String.valueOf(actionType))
                        .setEx1(String.valueOf(chapterType))
                        .buildCol());

                Message message = new Message();
                message.what = 619;
                // Present fields are merged only after a successful present request, with defaults
                // of 0 or an empty string for missing values.
                if (presentResponse != null && presentStatus == 1) {
                    JSONObject presentJson = presentResponse.toJsonObject();
                    if (presentJson != null) {
                        JSONObject presentData = presentJson.optJSONObject("Data");
                        if (presentData != null) {
                            try {
                                resultJson.put("IsPresent", presentData.optInt("IsPresent", 0));
                                resultJson.put("PresentChapterNum", presentData.optInt("PresentChapterNum", 0));
                                resultJson.put("IsShowFreeRead", presentData.optInt("IsShowFreeRead", 0));
                                resultJson.put("InvitationUrl", presentData.optString("InvitationUrl", ""));
                                resultJson.put("Awards", presentData.optJSONObject("Awards"));
                                resultJson.put("FreshManAwards", presentData.optJSONObject("FreshManAwards"));
                                resultJson.put("ShareChapter", presentData.optJSONObject("ShareChapter"));
                            } catch (JSONException e) {
                                Logger.exception(e);
                            }
                        }
                    }
                }
                if (data != null) {
                    // optInt yields 0 when the field is missing, so the stored extra becomes "0"
                    // and the next autoBuyChapter will not use word balance.
                    int canUseWordBalance = data.optInt("CanUseWordBalance");
                    QDBookManager.getInstance().setBookExtraAsync(bookId, "CanUseWordBalance", String.valueOf(canUseWordBalance));
                }
                // The payload carries the price JSON string and the chapter's own id to the main
                // thread.
                message.obj = new LoadPayload(resultJson.toString(), chapter.ChapterId);
                message.arg1 = priceResponse.getErrorCode();
                handler.sendMessage(message);
            }
        } else {
            // HTTP failure of the price request: its error fields are posted, or -20201 when there
            // is no response.
            Message message = new Message();
            message.what = 618;
            if (priceResponse != null) {
                message.obj = priceResponse.getErrorMessage();
                message.arg1 = priceResponse.getErrorCode();
            } else {
                message.obj = ErrorCode.getResultMessage(-20201);
                message.arg1 = -20201;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Downloads a VIP chapter into the block-format path and mirrors downloadChapterContent, but
     * reads the file back through decryption. A resource failure also deletes the chapter file and
     * reports -20202.
     */
    private void fetchVipChapter(boolean regularMode) {
        QDHttpResp resp = UserApi.n(bookId, chapterId, chapter.Fl,
                getChapterFilePath(bookId, chapter));
        if (resp.isSuccess()) {
            markBookLoaded();
                // In non-regular mode a non-Fl chapter only posts 617. Fl chapters are still read
                // back so their resources can be fetched.
                if (!regularMode && chapter.Fl != 1) {
                    handler.sendEmptyMessage(617);
                } else {
                    ChapterContentItem result = null;
                    try {
                        result = loadDecryptedChapter();
                    } catch (Exception ignored) {
                        Logger.exception(ignored);
                        Message message = new Message();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(-20068);
                        message.arg1 = -20068;
                        FileUtil.deleteFile(getChapterFilePath(bookId, chapter));
                        handler.sendMessage(message);
                        return;
                }
                if (chapter.Fl == 1
                        && result != null) {
                    if (!downloadResources(result.getResourcesJSONArray())) {
                        Message message = new Message();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(-20202);
                        message.arg1 = -20202;
                        FileUtil.deleteFile(getChapterFilePath(bookId, chapter));
                        handler.sendMessage(message);
                        return;
                    }
                }

                // In regular mode empty content fails with the errorCode left by
                // loadDecryptedChapter. Otherwise onSuccess6 runs on this worker thread before 617
                // is posted.
                if (regularMode) {
                    if (result == null || TextUtils.isEmpty(result.getChapterContent())) {
                        Message message = new Message();
                        message.what = 618;
                        message.obj = ErrorCode.getResultMessage(errorCode);
                        message.arg1 = errorCode;
                        handler.sendMessage(message);
                        Logger.e("", "downloadVipChapterContent what=" + message.what +
                                ",chapterId=" + chapterId
                                + ",message=" + message.obj);
                        try {
                            throw new NullPointerException();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                            return;
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess6(result, chapterId);
                        }
                        handler.sendEmptyMessage(617);
                    }
                } else {
                    handler.sendEmptyMessage(617);
                }
            }
        } else {
            // With checkAuth set and a callback present, a 401 or 403 becomes -20203. Any other
            // failure posts the response's message and code as they are.
            if (callback != null && checkAuth
                    && (resp.getErrorCode() == 401
                    || resp.getErrorCode() == 403)) {
                Message message = new Message();
                message.what = 618;
                message.obj = ErrorCode.getResultMessage(-20203);
                message.arg1 = -20203;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 618;
                message.obj = resp.getErrorMessage() + "" + resp.getErrorCode() + "";
                message.arg1 = resp.getErrorCode();
                handler.sendMessage(message);
            }
        }
    }

    /**
     * An immutable holder carrying the merged price JSON and chapter id from handlePriceResult to
     * the handler's onDownloaded call.
     */
    private class LoadPayload {
        private String content;
        private long chapterId;

        public LoadPayload(String content, long chapterId) {
            this.content = content;
            this.chapterId = chapterId;
        }

        public long getChapterId() {
            return chapterId;
        }

        public String getContent() {
            return content;
        }
    }

}
