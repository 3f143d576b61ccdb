/*
 * Keeps one book's chapter list in memory, loads it from the local chapter database, merges it
 * with chapter-list answers from the server, and answers lookups by id, by position and by
 * position among VIP chapters. At most three per-book managers are held in an LRU cache keyed by
 * book id, and the first getInstance for a book builds one and loads its local chapters.
 * requestChapterList sends the locally held chapter ids to the server. handleChapterResponse
 * parses the answer, saves the book details and passes new and changed chapters to
 * addTextChapters, which merges them into memory through mergeChapterList and rebuildIndexes
 * before writing them to the database. Chapter content loads go through ChapterContentLoader with
 * wrapped callbacks, so loadingChapterIds tracks loads in flight, and mid-page HTML is kept in
 * memory and persisted through ACache.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.collection.LruCache;

import com.jaltelio.QDReader.color2.StringResources;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.EmptyParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.database.dao.ChapterDao;
import com.jaltelio.QDReader.database.dao.VolumeDao;
import com.jaltelio.QDReader.component.bll.BookChapterList;
import com.jaltelio.QDReader.component.bll.ChapterContentLoader;
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.json.BookInfo2;
import com.jaltelio.QDReader.component.json.BookParserFactory;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.cache.ACache;
import com.jaltelio.QDReader.core.crypto.CryptoUtil;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ExtendChapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class QDChapterManager {
    /**
     * Managers by book id. sizeOf returns 1 for each entry, so the limit of 3 counts managers:
     * asking for a fourth book evicts the least recently used one, and a later getInstance for
     * that book builds a new manager that reads the database again.
     */
    private static LruCache<Long, QDChapterManager> instanceCache;
    /**
     * Set by addTextChapters when at least one chapter was not held before, and reset at the start
     * of each requestChapterList.
     */
    private boolean hasNewChapters;
    // The last merge updated chapters already held (BookDirectoryFragment reloads its list then).
    private boolean hasChapterChanges;
    /**
     * FreshmanTips from the Data object of the last list answer; null until an answer carrying
     * Data has arrived.
     */
    private String freshmanTips;
    /**
     * Chapters in reading order. Each load or merge swaps in a new list, sorted with
     * BookChapterList.sortChapterList when needSort is set, and the positions in chapterIndexMap
     * and vipChapterIndexMap refer to this list.
     */
    private CopyOnWriteArrayList<ChapterItem> chapterList;
    /**
     * Id-to-chapter lookup rebuilt from chapterList; getChapterById, the insert/update split in
     * addTextChapters and the download and delete checks all read it.
     */
    private LongSparseArray<ChapterItem> chapterMap;
    /**
     * Id-to-position in chapterList; getChapterIndexInternal and isLastChapter read it.
     */
    private LongSparseArray<Integer> chapterIndexMap;
    /**
     * Created in the constructor and handed out by getChapterRankMap; nothing in this class puts
     * entries into it.
     */
    private LongSparseArray<Integer> chapterRankMap;
    /**
     * Id-to-position counted over IsVip == 1 chapters only. For chapters normal, VIP, normal, VIP
     * the two VIP ids map to 0 and 1.
     */
    private LongSparseArray<Integer> vipChapterIndexMap;
    /**
     * Replaced by an empty list on every rebuildIndexes; clearPendingChapterIds empties it between
     * rebuilds.
     */
    private ArrayList<Long> pendingChapterIds;
    /**
     * Chapter JSON kept by putChapterJson and read by getChapterJson; clearJsonCache empties it.
     */
    private LongSparseArray<JSONObject> chapterJsonMap;
    /**
     * In-memory mid-page HTML by chapter id; cacheMidPage also writes a copy to ACache under
     * buildMidPageKey, which getMidPage falls back to.
     */
    private LongSparseArray<String> midPageCache;
    /**
     * IsOffline == 1 in the Data object of the last list answer.
     */
    private boolean offline;
    /**
     * IsFreeLimit == "1" in the last answer's Data, or whatever setFreeLimit set last.
     */
    private boolean freeLimit;
    /**
     * IsMemberBook == 1 in the last answer's Data; a missing field counts as 0.
     */
    private boolean memberBook;
    private String freeLimitMsg;
    /**
     * Volumes keyed by VolumeCode, filled only through putVolume.
     */
    private Map<String, VolumeItem> volumeMap;
    private long bookId;
    /**
     * True when the last parsed answer had Reload == 1, in which case the local chapters and
     * volumes were wiped before the answer was stored.
     */
    private boolean reloaded;
    /**
     * Lets only one requestChapterList run at a time: tested and set together inside a
     * synchronized block, and reset on the return paths after the request is sent. Being volatile,
     * the reset is seen by the next caller on another thread.
     */
    private volatile boolean loading;
    /**
     * The last list request was answered but its answer could not be stored: the book details or
     * the chapters were not saved (QDBookDownloadManager reports this as its own error).
     */
    private boolean updateFailed;
    /**
     * Starts true; each answer carrying Data sets it from EnableDownloadAll, and a missing field
     * counts as 1.
     */
    private boolean enableDownloadAll;
    /**
     * Ids with a wrapped callback still open; an id wrapped twice appears twice.
     */
    private Vector<Long> loadingChapterIds;
    /**
     * Whether lists are sorted after loading. It is fixed by the getInstance call that builds the
     * manager; later calls with another value get the cached manager unchanged.
     */
    private boolean needSort;
    /** The chapter the reader last went to through setCurrentChapterId. */
    private long currentChapterId;

    private QDChapterManager(long bookId, boolean needSort) {
        // The number passed to AppMethodBeat.i is passed to AppMethodBeat.o before each return of
        // the method, so a new early return needs the matching o call too.
        AppMethodBeat.i(131686);
        // These collections are created before clearCaches and the load. clearCaches skips
        // chapterList and the id maps while they are still null, then reloadChapterList fills the
        // list and builds the maps.
        this.midPageCache = new LongSparseArray();
        this.loading = false;
        this.enableDownloadAll = true;
        this.requestStartTime = 0L;
        this.chapterJsonMap = new LongSparseArray();
        this.volumeMap = new HashMap();
        this.chapterRankMap = new LongSparseArray();
        this.loadingChapterIds = new Vector();
        this.bookId = bookId;
        this.needSort = needSort;
        this.clearCaches();
        this.reloadChapterList();
        AppMethodBeat.o(131686);
    }

    /**
     * Creates the cache on first use; getInstance calls it while holding the class lock, so only
     * one cache is ever built.
     */
    private static void initCache() {
        AppMethodBeat.i(131682);
        if (instanceCache != null) {
            AppMethodBeat.o(131682);
            return;
        } else {
            instanceCache = (new LruCache<Long, QDChapterManager>(3) {
                @Override
                protected int sizeOf(Long param1Long, QDChapterManager param1QDChapterManager) {
                    return 1;
                }

                @Override
                protected void entryRemoved(boolean param1Boolean, Long param1Long, QDChapterManager param1QDChapterManager1, QDChapterManager param1QDChapterManager2) {
                    AppMethodBeat.i(140964);
                    super.entryRemoved(param1Boolean, param1Long, param1QDChapterManager1, param1QDChapterManager2);
                    AppMethodBeat.o(140964);
                }
            });
            AppMethodBeat.o(131682);
            return;
        }
    }

    /**
     * Drops the cached manager so the next getInstance for the book builds a fresh one from the
     * database; references already handed out keep pointing at the old object.
     */
    public static synchronized void removeInstance(long bookId) {
        AppMethodBeat.i(131691);
        if (instanceCache != null)
            instanceCache.remove(Long.valueOf(bookId));
        AppMethodBeat.o(131691);
    }

    /**
     * The synchronized static method and the inner block both lock QDChapterManager.class, a
     * reentrant lock, so lookup and creation are done as one step. needSort only matters when a
     * new manager is built.
     */
    public static synchronized QDChapterManager getInstance(long bookId, boolean needSort) {
        QDChapterManager qDChapterManager;
        synchronized (QDChapterManager.class) {
            AppMethodBeat.i(131690);
            initCache();
            qDChapterManager = instanceCache.get(Long.valueOf(bookId));
            if (qDChapterManager == null) {
                qDChapterManager = new QDChapterManager(bookId, needSort);
                instanceCache.put(Long.valueOf(bookId), qDChapterManager);
            }
            AppMethodBeat.o(131690);
            return qDChapterManager;
        }
    }

    public static String buildMidPageKey(long bookId, long chapterId) {
        AppMethodBeat.i(131739);
        // For book 12 and chapter 345 this gives "mid_page_12_345"; getMidPage reads and
        // persistMidPage writes under this same key.
        String key = "mid_page_" + bookId + "_" + chapterId;
        AppMethodBeat.o(131739);
        return key;
    }

    /**
     * Set when requestChapterList starts; every report subtracts it from the current time to give
     * the milliseconds spent.
     */
    private long requestStartTime;

    /**
     * Sends a DEV_GETCHAPTERLIST event: success flag, milliseconds since the request began, the
     * response's elapsed time, and an error code that is null on success.
     */
    private void reportChapterList(boolean bool, long timeSpend, long elapsedTime, String errorCode) {
        AppMethodBeat.i(131722);
        ChannelReporter.reportEvent(bool, timeSpend, elapsedTime, errorCode, "DEV_GETCHAPTERLIST");
        AppMethodBeat.o(131722);
    }

    /**
     * Replaces the in-memory list with the database contents, dropping any merge that was not
     * written there.
     */
    private void reloadChapterList() {
        AppMethodBeat.i(131687);
        loadLocalChapters();
        AppMethodBeat.o(131687);
    }

    /**
     * Builds current chapters plus paramArrayList1 (new ones), then replaces by id with
     * paramArrayList2 (changed ones), sorts when needSort is set and swaps in the result. Current
     * [1, 2, 3], new [4], changed [2'] gives [1, 2', 3, 4] before sorting.
     */
    private void mergeChapterList(ArrayList<ChapterItem> paramArrayList1, ArrayList<ChapterItem> paramArrayList2) {
        AppMethodBeat.i(131708);
        ArrayList<ChapterItem> arrayList = new ArrayList();
        if (this.chapterList != null && this.chapterList.size() > 0)
            arrayList.addAll(this.chapterList);
        if (paramArrayList1 != null && paramArrayList1.size() > 0)
            arrayList.addAll(paramArrayList1);
        if (paramArrayList2 != null && paramArrayList2.size() > 0)
            for (int i = 0; ; i++) {
                if (i >= arrayList.size())
                    break;
                for (ChapterItem chapterItem : paramArrayList2) {
                    if (arrayList.get(i).ChapterId == chapterItem.ChapterId) {
                        arrayList.set(i, chapterItem);
                        break;
                    }
                }
            }
        if (needSort) {
            BookChapterList.sortChapterList(arrayList);
        }
        // A new list object is assigned instead of editing the old one, so code holding the
        // previous list keeps a consistent view; the maps are then rebuilt to match the new
        // positions.
        this.chapterList = new CopyOnWriteArrayList<>(arrayList);
        rebuildIndexes();
        AppMethodBeat.o(131708);
    }

    /**
     * Each call adds one id to loadingChapterIds, and each onCached, onFailed or onDownloaded removes
     * one. An id wrapped twice stays listed until both wrappers end. onStart and
     * onSuccess6 leave the list alone.
     */
    private ChapterLoadCallback wrapCallback(long paramLong, ChapterLoadCallback paramChapterLoadCallback) {
        AppMethodBeat.i(131715);
        // Each event is passed on to paramChapterLoadCallback only when it is not null, so a null
        // callback still gets its id tracked.
        ChapterLoadCallback chapterLoadCallback = new ChapterLoadCallback() {
            @Override
            public void onCached(boolean param1Boolean, long param1Long) {
                AppMethodBeat.i(113000);
                // Only the cached path reports downloadChapterFinish to ReadAnalyticsReport.
                ReadAnalyticsReport.Companion.getInstance().downloadChapterFinish();
                // The long argument is boxed to Long, so Vector.remove(Object) removes the first
                // entry with that value; it can't resolve to remove(int index).
                QDChapterManager.this.loadingChapterIds.remove(param1Long);
                if (paramChapterLoadCallback != null)
                    paramChapterLoadCallback.onCached(param1Boolean, param1Long);
                AppMethodBeat.o(113000);
            }

            @Override
            public void onFailed(String param1String, int param1Int, long param1Long) {
                AppMethodBeat.i(113008);
                QDChapterManager.this.loadingChapterIds.remove(param1Long);
                if (paramChapterLoadCallback != null)
                    paramChapterLoadCallback.onFailed(param1String, param1Int, param1Long);
                AppMethodBeat.o(113008);
            }

            @Override
            public void onDownloaded(String param1String, long param1Long) {
                AppMethodBeat.i(113016);
                QDChapterManager.this.loadingChapterIds.remove(param1Long);
                if (paramChapterLoadCallback != null)
                    paramChapterLoadCallback.onDownloaded(param1String, param1Long);
                AppMethodBeat.o(113016);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(112988);
                if (paramChapterLoadCallback != null)
                    paramChapterLoadCallback.onStart();
                AppMethodBeat.o(112988);
            }

            @Override
            public void onSuccess6(ChapterContentItem param1ChapterContentItem, long param1Long) {
                AppMethodBeat.i(112992);
                if (paramChapterLoadCallback != null)
                    paramChapterLoadCallback.onSuccess6(param1ChapterContentItem, param1Long);
                AppMethodBeat.o(112992);
            }
        };
        // The id is listed before the wrapper is returned to the caller that starts the loader, so
        // no callback can run before it is added.
        this.loadingChapterIds.add(paramLong);
        AppMethodBeat.o(131715);
        return chapterLoadCallback;
    }

    /**
     * Stores one chapter-list answer. Returns the parser's result code when parsing fails, -20005
     * when the book details are not saved, -20002 when chapters or volumes are missing,
     * addTextChapters' code, -10022 when a reloaded list lacks paramLong (the last-read chapter id
     * from requestChapterList), and otherwise 0.
     */
    private int handleChapterResponse(QDHttpResp paramQDHttpResp, long paramLong) {
        AppMethodBeat.i(131706);
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(this.bookId);
        BookInfo2 bookInfo2 = BookParserFactory.createBookParser();
        // A parse failure returns the parser's own result code unchanged and reports it.
        if (!bookInfo2.parse(paramQDHttpResp.getData())) {
            int i = bookInfo2.getResult();
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, paramQDHttpResp.getElapsedTime(), String.valueOf(i));
            AppMethodBeat.o(131706);
            return i;
        }

        Logger.d("IsReload = " + bookInfo2.getReload());
        boolean isReload = false;
        if (bookInfo2.getReload() == 1) {
            isReload = true;
        }
        // Set before any later failure, so isReloaded reflects the answer even when storing it
        // fails.
        this.reloaded = isReload;
        // A reload wipes the database chapters and volumes plus the list and id map, so
        // addTextChapters finds none of the answer's chapters in chapterMap and puts every one on
        // its insert list.
        if (this.reloaded) {
            new ChapterDao(this.bookId, QDUserManager.getInstance().getUserId()).clearChapters();
            new VolumeDao(this.bookId, QDUserManager.getInstance().getUserId()).clear();
            this.chapterList.clear();
            this.chapterMap.clear();
        }
        // The details are saved only for a book that exists locally; when saving fails, no chapter
        // is touched, updateFailed is set and -20005 is returned.
        if (bookItem != null && !QDBookManager.getInstance().updateBookDetails(bookInfo2.getBook())) {
            updateFailed = true;
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, paramQDHttpResp.getElapsedTime(), String.valueOf(-20005));
            AppMethodBeat.o(131706);
            return -20005;
        }

        ArrayList<ChapterItem> chapterItemArrayList = bookInfo2.getChapters();
        if (chapterItemArrayList == null) {
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, paramQDHttpResp.getElapsedTime(), String.valueOf(-20002));
            AppMethodBeat.o(131706);
            return -20002;
        }
        ArrayList<VolumeItem> volumeItemArrayList = bookInfo2.getVolumes();
        if (volumeItemArrayList == null) {
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, paramQDHttpResp.getElapsedTime(), String.valueOf(-20002));
            AppMethodBeat.o(131706);
            return -20002;
        }
        try {
            // Each brief describes a chapter by id, update time, display time and name, and is
            // matched first against held chapters and then against the answer's chapters.
            ArrayList<BookInfo2.ChapterBrief> chapterBriefArrayList = bookInfo2.getMiniChapters();
            for (int i = 0; i < chapterBriefArrayList.size(); i++) {
                BookInfo2.ChapterBrief chapterBrief = chapterBriefArrayList.get(i);
                ChapterItem chapterItem = getChapterById(chapterBrief.chapterId);
                if (chapterItem != null) {
                    // A newer update time deletes the chapter's cached content so the next read
                    // fetches it again. Held at 100 with a brief at 150, the cache is dropped and
                    // both times are set from the brief.
                    if (chapterItem.UpdateTime < chapterBrief.updateTime) {
                        ChapterContentLoader.deleteChapterCache(this.bookId, chapterItem);
                        chapterItem.UpdateTime = chapterBrief.updateTime;
                        chapterItem.DisplayTime = chapterBrief.displayTime;
                    }
                    if (!StringUtils2.isBlank(chapterBrief.chapterName)) {
                        chapterItem.ChapterName = chapterBrief.chapterName;
                    }
                    // The held chapter is appended to the answer's list so addTextChapters finds
                    // its id in chapterMap and writes it through the update path.
                    chapterItemArrayList.add(chapterItem);
                }

                // A brief for a chapter not held updates the matching chapter of the answer
                // instead; a brief matching neither is ignored.
                if (chapterItem == null) {
                    Iterator<ChapterItem> iterator = chapterItemArrayList.iterator();
                    while (iterator.hasNext()) {
                        ChapterItem chapterItem1 = iterator.next();
                        if (chapterBrief.chapterId == chapterItem1.ChapterId) {
                            if (chapterBrief.updateTime > chapterItem1.UpdateTime) {
                                chapterItem1.UpdateTime = chapterBrief.updateTime;
                                chapterItem1.DisplayTime = chapterBrief.displayTime;
                            }
                            if (!StringUtils2.isBlank(chapterBrief.chapterName)) {
                                chapterItem1.ChapterName = chapterBrief.chapterName;
                            }
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A failure while applying briefs is only reported; the chapters collected so far are
            // still stored below.
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, paramQDHttpResp.getElapsedTime(), String.valueOf(-10001));
            Logger.exception(e);
        }


        int addCode = addTextChapters(chapterItemArrayList, volumeItemArrayList, bookInfo2.getExtendChapters());
        if (addCode != 0) {
            updateFailed = true;
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, paramQDHttpResp.getElapsedTime(), String.valueOf(addCode));
        } else {
            // After a reload, a last-read chapter missing from the rebuilt index turns a
            // successful store into -10022.
            if (isReloaded() && paramLong != 0L) {
                LongSparseArray<Integer> longSparseArray = this.chapterIndexMap;
                if (longSparseArray != null) {
                    Integer integer = longSparseArray.get(paramLong);
                    if (integer == null) {
                        addCode = -10022;
                    }
                }
            }
        }
        // The unread count is the number of chapters after the book's position. With 10 chapters
        // and the position at index 3, reverseIndex gives 10 - 3 - 1 = 6.
        if (chapterItemArrayList.size() > 0) {
            paramLong = 0L;
            if (bookItem != null)
                paramLong = bookItem.Position;
            int i = getChapterIndex(paramLong);
            i = getInstance(this.bookId, true).reverseIndex(i);
            QDBookManager.getInstance().updateUnReadChapter(this.bookId, i);
            BookItem bookItem1 = bookInfo2.getBook();
            // The last chapter is rewritten only when both the stored and the new name are
            // non-empty and differ ignoring case.
            if (bookItem1 != null && bookItem != null &&
                    !TextUtils.isEmpty(bookItem1.LastChapterName) &&
                    !TextUtils.isEmpty(bookItem.LastChapterName) &&
                    !StringUtils2.isEqualIgnoreCase(bookItem.LastChapterName, bookItem1.LastChapterName))
                QDBookManager.getInstance().updateLastChapter(this.bookId, bookItem1.LastChapterId, bookItem1.LastChapterName, bookItem1.LastChapterTime);
        }

        AppMethodBeat.o(131706);
        return addCode;
    }

    /**
     * Synchronized so two loads don't interleave. With needSort the DAO's sorted list is sorted
     * again by BookChapterList; otherwise the DAO order is kept.
     */
    private synchronized void loadLocalChapters() {
        AppMethodBeat.i(131688);
        ChapterDao chapterDao = new ChapterDao(this.bookId, QDUserManager.getInstance().getUserId());
        if (needSort) {
            ArrayList<ChapterItem> arrayList = chapterDao.getChaptersSorted();
            BookChapterList.sortChapterList(arrayList);
            this.chapterList = new CopyOnWriteArrayList<>(arrayList);
        } else {
            this.chapterList = new CopyOnWriteArrayList<>(chapterDao.getChapterList());
        }
        rebuildIndexes();
        AppMethodBeat.o(131688);
    }

    private void rebuildIndexes() {
        AppMethodBeat.i(131689);
        // The maps are replaced rather than cleared, so a map reference taken earlier keeps the
        // old entries.
        this.chapterMap = new LongSparseArray();
        this.chapterIndexMap = new LongSparseArray();
        this.vipChapterIndexMap = new LongSparseArray();
        this.pendingChapterIds = new ArrayList<>();
        if (this.chapterList == null) {
            AppMethodBeat.o(131689);
            return;
        }


        int i = 0;
        for (int j = 0; j < this.chapterList.size(); j++) {
            ChapterItem chapterItem = chapterList.get(j);
            // A null entry is skipped but still occupies its position, so later chapters keep
            // their list index j.
            if (chapterItem == null) {
                continue;
            }
            chapterMap.put(chapterItem.ChapterId, chapterItem);
            chapterIndexMap.put(chapterItem.ChapterId, j);
            // Only IsVip == 1 counts. For A normal, B VIP, C normal, D VIP the list indexes are 0
            // to 3 and the VIP indexes are B 0 and D 1.
            if (chapterItem.IsVip == 1) {
                vipChapterIndexMap.put(chapterItem.ChapterId, i);
                i++;
            }
        }
        AppMethodBeat.o(131689);
    }

    /**
     * Drops the cached cover when the server's hash differs from the BookCoverImgHashCode extra
     * stored for the book: an empty hash, book id 0 or an unchanged hash does nothing, and
     * otherwise the disk and ImageCache entries go now, memory and the bus event go on the main
     * thread, and the new hash is stored.
     */
    private void removeBookCoverCache(final String newHashId, final long bookId) {
        AppMethodBeat.i(131724);
        if (TextUtils.isEmpty(newHashId) || bookId == 0L) {
            AppMethodBeat.o(131724);
            return;
        }
        Logger.d("removeBookCoverCache", "newHashId:" + newHashId + " bookId:" + bookId);
        if (QDBookManager.getInstance().getBookExtraOrDefault(bookId, "BookCoverImgHashCode", "").equals(newHashId)) {
            Logger.d("removeBookCoverCache", "book cover no change");
            AppMethodBeat.o(131724);
            return;
        }
        String imageUrl = BookCoverUrls.getCoverUrl(bookId);
        YWImageLoader.clearImageInDiskCache(ApplicationContext.getInstance(), imageUrl);
        Logger.d("removeBookCoverCache", "clearImageInDiskCache");
        ImageCache.remove(imageUrl);
        Logger.d("removeBookCoverCache", "removeQDBitmapManager");
        // Posted to the main looper, so the memory clear and the event can run after this method
        // returns and after the new hash is saved.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(116020);
                YWImageLoader.clearMemory(ApplicationContext.getInstance());
                Logger.d("removeBookCoverCache", "cleanMemory");
                BaseParam baseParam = new EmptyParam();
                // The event's only argument is the book id.
                baseParam.setArgs(new Object[]{bookId});
                BusHolder.getBus().post(baseParam);
                Logger.d("removeBookCoverCache", "QDUpdateBookCoverEvent");
                AppMethodBeat.o(116020);
            }
        });
        // blockingGet holds the calling thread until the hash is written, and the logged result is
        // the stored write's outcome.
        boolean ret = QDBookManager.getInstance().setBookExtraAsync(bookId, "BookCoverImgHashCode", newHashId).blockingGet().booleanValue();
        Logger.d("insert cover db result :" + ret + " --- " + newHashId);
        AppMethodBeat.o(131724);
    }

    /**
     * Empties in place; volumeMap and chapterJsonMap keep their entries.
     */
    private void clearCaches() {
        AppMethodBeat.i(131719);
        if (this.chapterList != null) {
            this.chapterList.clear();
        }
        if (this.chapterMap != null) {
            this.chapterMap.clear();
        }
        if (this.chapterIndexMap != null) {
            this.chapterIndexMap.clear();
        }
        if (this.vipChapterIndexMap != null) {
            this.vipChapterIndexMap.clear();
        }
        if (this.midPageCache != null) {
            this.midPageCache.clear();
        }
        AppMethodBeat.o(131719);
    }

    public int getChapterCount() {
        AppMethodBeat.i(131703);
        int count = 0;
        if (this.chapterList != null) {
            count = this.chapterList.size();
        }
        AppMethodBeat.o(131703);
        return Integer.valueOf(count);
    }

    public String getFreshmanTips() {
        return this.freshmanTips;
    }

    /**
     * An unknown id defaults to -1, which never equals the last index of a non-empty list.
     */
    public boolean isLastChapter(long chapterId) {
        AppMethodBeat.i(131694);
        boolean flag = false;
        if (chapterIndexMap != null) {
            if (chapterList == null) {
                AppMethodBeat.o(131694);
                return false;
            }
            flag = false;
            if (chapterIndexMap.get(chapterId, -1).intValue() == chapterList.size() - 1)
                flag = true;
        }

        AppMethodBeat.o(131694);
        return flag;
    }

    public String getFreeLimitMsg() {
        return freeLimitMsg;
    }

    /**
     * Largest UpdateTime in the list, 0 when the list is empty; requestChapterList sends it so the
     * server can answer with chapters changed since then.
     */
    public long getLatestUpdateTime() {
        AppMethodBeat.i(131718);
        long latestUpdate = 0L;
        for (int i = 0; i < chapterList.size(); i++) {
            long t = chapterList.get(i).UpdateTime;
            if (latestUpdate < t) {
                latestUpdate = t;
            }
        }
        AppMethodBeat.o(131718);
        return latestUpdate;
    }

    /**
     * Memory is tried first, then ACache. A hit from ACache is not put back into memory, so each
     * such call reads ACache again; an empty string means no mid page, and a stored empty page
     * counts as none.
     */
    public synchronized String getMidPage(long chapterId) {
        AppMethodBeat.i(131737);
        String midPage = midPageCache.get(chapterId);
        if (!TextUtils.isEmpty(midPage)) {
            AppMethodBeat.o(131737);
            return midPage;
        }

        String persisted = ACache.get(ApplicationContext.getInstance()).getAsString(buildMidPageKey(bookId, chapterId));
        if (!TextUtils.isEmpty(persisted)) {
            AppMethodBeat.o(131737);
            return persisted;
        }
        AppMethodBeat.o(131737);
        return "";

    }

    /**
     * Position counted from the end: with 10 chapters index 0 gives 9 and index 9 gives 0; an
     * empty list gives 0.
     */
    public int reverseIndex(int index) {
        AppMethodBeat.i(131717);
        int reversed = 0;
        if (this.chapterList != null && this.chapterList.size() > 0) {
            reversed = this.chapterList.size() - index - 1;
        }
        AppMethodBeat.o(131717);
        return reversed;
    }


    public VolumeItem getVolume(String paramString) {
        AppMethodBeat.i(131734);
        // Null when no volume with that code was put.
        VolumeItem volumeItem = this.volumeMap.get(paramString);
        AppMethodBeat.o(131734);
        return volumeItem;
    }

    /**
     * Scans until the first IsVip == 1 chapter; a null list gives false.
     */
    public synchronized boolean hasVipChapter() {
        AppMethodBeat.i(131720);
        if (this.chapterList == null) {
            AppMethodBeat.o(131720);
            return false;
        }
        for (int i = 0; ; i++) {
            if (i < this.chapterList.size()) {
                if (((ChapterItem) this.chapterList.get(i)).IsVip == 1) {
                    AppMethodBeat.o(131720);
                    return true;
                }
            } else {
                AppMethodBeat.o(131720);
                return false;
            }
        }
    }

    public boolean hasChapterChanges() {
        return hasChapterChanges;
    }

    public boolean hasNewChapters() {
        return hasNewChapters;
    }

    /**
     * False when the map is missing or the id is unknown. A VIP chapter counts only when its
     * chapter file exists; any other chapter counts when either its chapter file or its author
     * comment file exists.
     */
    public boolean isChapterDownloaded(long chapterId) {
        AppMethodBeat.i(131692);
        boolean flag = true;
        if (chapterMap != null) {
            ChapterItem chapterItem = chapterMap.get(chapterId);
            if (chapterItem != null) {
                File f = new File(ChapterContentLoader.getChapterFilePath(this.bookId, chapterItem));
                if (chapterItem.IsVip == 1) {
                    flag = f.exists();
                } else if (!f.exists()) {
                    File f2 = new File(ChapterContentLoader.getAuthorCommentPath(this.bookId, chapterItem));
                    flag = f2.exists();
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        AppMethodBeat.o(131692);
        return flag;
    }

    public boolean isFreeLimit() {
        return this.freeLimit;
    }

    public boolean isMemberBook() {
        return memberBook;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isUpdateFailed() {
        return updateFailed;
    }

    public boolean isReloaded() {
        return this.reloaded;
    }

    /**
     * Drops the chapter's cached content and paragraph comments, calls the comment-state lookups,
     * then loads it again as type 3 with overwrite and no toast; a null chapter does nothing.
     */
    public void refreshChapter(ChapterItem paramChapterItem, ChapterLoadCallback paramChapterLoadCallback) {
        AppMethodBeat.i(131705);
        if (paramChapterItem == null) {
            AppMethodBeat.o(131705);
            return;
        }

        ChapterContentLoader.deleteChapterCache(this.bookId, paramChapterItem);
        ChapterCommentCache.getInstance().hasChapterComment(this.bookId, paramChapterItem.ChapterId);
        AuthorCommentManager.getInstance().isAuthorCommentOwned(this.bookId, paramChapterItem.ChapterId);
        ParagraphCommentCacheManager.getInstance().deleteParagraphComments(this.bookId, paramChapterItem.ChapterId);
        ParagraphCommentCacheManager.getInstance().isParagraphCommentable(this.bookId, paramChapterItem.ChapterId);
        startChapterTask(3, paramChapterItem.ChapterId, false, paramChapterLoadCallback);
        AppMethodBeat.o(131705);
    }

    /**
     * Splits the chapters into new and already held by id, inserts the new ones, updates the held
     * ones, then reloads the list from the database. Returns -20065 when inserting fails, -20066
     * when updating fails, and 0 otherwise, including for an empty list, which touches nothing.
     */
    public int addAudioChapters(ArrayList<ChapterItem> paramArrayList) {
        AppMethodBeat.i(131727);
        long l = System.currentTimeMillis();
        Logger.d("addChapterList size = " + paramArrayList.size());
        if (paramArrayList != null && paramArrayList.size() > 0) {
            long l1 = 0L;
            long l2 = 0L;
            String str = null;
            ArrayList<ChapterItem> arrayList1 = new ArrayList<>();
            ArrayList<ChapterItem> arrayList2 = new ArrayList<>();
            for (int i = 0; i < paramArrayList.size(); i++) {
                ChapterItem chapterItem = paramArrayList.get(i);
                if (this.chapterMap.indexOfKey(chapterItem.ChapterId) > -1) {
                    arrayList2.add(chapterItem);
                } else {
                    arrayList1.add(chapterItem);
                }
                // Tracks the chapter with the largest UpdateTime; being strictly greater, the
                // first of equal times wins.
                if (chapterItem.UpdateTime > l2) {
                    l1 = chapterItem.ChapterId;
                    str = chapterItem.ChapterName;
                    l2 = chapterItem.UpdateTime;
                }
            }
            ChapterDao chapterDao = new ChapterDao(this.bookId, QDUserManager.getInstance().getUserId());
            if (!chapterDao.saveChapters(arrayList1)) {
                HashMap hashMap = new HashMap<>();
                hashMap.put("bookId", String.valueOf(this.bookId));
                hashMap.put("insertList.size", String.valueOf(arrayList1.size()));
                hashMap.put("msg", "听书书章节插入失败");
                MonitorUtil.uploadWithParams("QDChapterManager_addAudioChapterList", hashMap);
                AppMethodBeat.o(131727);
                return -20065;
            }
            if (!chapterDao.updateChapters(arrayList2)) {
                HashMap hashMap = new HashMap<>();
                hashMap.put("bookId", String.valueOf(this.bookId));
                hashMap.put("updateList.size", String.valueOf(arrayList2.size()));
                hashMap.put("msg", "听书书章节更新失败");
                MonitorUtil.uploadWithParams("QDChapterManager_addAudioChapterList", hashMap);
                AppMethodBeat.o(131727);
                return -20066;
            }

            // The user's last chapter update time is saved only after both writes succeed and only
            // when the newest time is later: stored 500 and newest 700 saves 700.
            if (l1 != 0L && !TextUtils.isEmpty(str) && l2 > 0L &&
                    l2 > QDUserManager.getInstance().getLastChapterUpdateTime()) {
                QDUserManager.getInstance().saveLastChapterUpdateTime(l2);
            }
            // Unlike addTextChapters, memory is refreshed from the database after writing instead
            // of merged before it.
            reloadChapterList();
            Logger.d("重新初始化一下章节列表:" + (System.currentTimeMillis() - l));
        }
        AppMethodBeat.o(131727);
        return 0;
    }

    /**
     * Loads with overwrite turned on, so existing content for the chapter is replaced.
     */
    public void startChapterTask(int paramInt, long paramLong, boolean paramBoolean, ChapterLoadCallback paramChapterLoadCallback) {
        AppMethodBeat.i(131712);
        ChapterContentLoader chapterContentLoader = new ChapterContentLoader(paramInt, this.bookId, paramLong, false, paramBoolean, wrapCallback(paramLong, paramChapterLoadCallback));
        chapterContentLoader.setOverwrite(true);
        chapterContentLoader.startLoad();
        AppMethodBeat.o(131712);
    }

    /**
     * Splits the answer's chapters and extra chapters into insert and update lists by whether
     * chapterMap holds the id, merges both into memory, replaces the volumes when anything
     * changed, then writes the chapters. Returns 0, -20065 when inserting fails or -20066 when
     * updating fails.
     */
    public int addTextChapters(ArrayList<ChapterItem> chapterItemArrayList, ArrayList<VolumeItem> volumeItemArrayList, ArrayList<ExtendChapter> extendChapterArrayList) {
        AppMethodBeat.i(131707);
        long l = 0L;
        Logger.d("addChapterList size = " + chapterItemArrayList.size());
        ArrayList<ChapterItem> insertList = new ArrayList<>();
        ArrayList<ChapterItem> updateList = new ArrayList<>();
        if (chapterItemArrayList != null && chapterItemArrayList.size() > 0) {
            String str = null;
            long latestChapterId = 0L;
            for (int i = 0; i < chapterItemArrayList.size(); i++) {
                ChapterItem chapterItem = chapterItemArrayList.get(i);
                if (this.chapterMap.indexOfKey(chapterItem.ChapterId) > -1) {
                    updateList.add(chapterItem);
                } else {
                    insertList.add(chapterItem);
                }
                if (chapterItem.UpdateTime > l) {
                    latestChapterId = chapterItem.ChapterId;
                    str = chapterItem.ChapterName;
                    l = chapterItem.UpdateTime;
                }
            }
            // Saved only when the newest time is later than the user's stored one: stored 500 and
            // newest 700 saves 700, newest 400 saves nothing.
            if (latestChapterId != 0L && !TextUtils.isEmpty(str) && l > 0L &&
                    l > QDUserManager.getInstance().getLastChapterUpdateTime()) {
                QDUserManager.getInstance().saveLastChapterUpdateTime(l);
            }

        }
        if (extendChapterArrayList != null && extendChapterArrayList.size() > 0) {
            for (ExtendChapter extendChapter : extendChapterArrayList) {
                // Each ExtendChapter becomes a ChapterItem with chapterType 1 and its order in
                // ExtendChapterIndex, so it joins the same list and tables as text chapters.
                ChapterItem chapterItem = new ChapterItem();
                chapterItem.ChapterId = extendChapter.getChapterId();
                chapterItem.ChapterName = extendChapter.getChapterName();
                chapterItem.UpdateTime = extendChapter.getUpdateTime();
                chapterItem.UpdateTimeStr = TimeUtil.formatTime(extendChapter.getUpdateTime());
                chapterItem.chapterType = 1;
                chapterItem.VolumeCode = String.valueOf(extendChapter.getVolumeCode());
                chapterItem.ShowOrder = extendChapter.getShowOrder();
                chapterItem.IsVip = extendChapter.getIsVip();
                chapterItem.ExtendChapterIndex = extendChapter.getOrder();
                // Status 3 sends the chapter to the update list even when the id is not held.
                if (this.chapterMap.indexOfKey(chapterItem.ChapterId) > -1 || extendChapter.getStatus() == 3) {
                    updateList.add(chapterItem);
                } else {
                    insertList.add(chapterItem);
                }
            }
        }
        // Both flags come from this call's list sizes, so each call overwrites what the previous
        // call set.
        hasNewChapters = (insertList.size() > 0);
        hasChapterChanges = (updateList.size() > 0);
        // Memory is merged before the database writes below. A failed write is reported, the list
        // is reloaded from the database and an error code is returned.
        mergeChapterList(insertList, updateList);
        if (insertList.size() > 0 || updateList.size() > 0) {
            // Volumes are replaced only when at least one chapter was new or changed.
            new VolumeDao(this.bookId, QDUserManager.getInstance().getUserId()).replaceAll(volumeItemArrayList);
        }
        ChapterDao chapterDao = new ChapterDao(this.bookId, QDUserManager.getInstance().getUserId());
        if (!chapterDao.saveChapters(insertList)) {
            HashMap hashMap = new HashMap<>();
            hashMap.put("bookId", String.valueOf(this.bookId));
            hashMap.put("insertList.size", String.valueOf(insertList.size()));
            hashMap.put("msg", "文本书章节插入失败");
            MonitorUtil.uploadWithParams("QDChapterManager_addChapterList", hashMap);
            // On a failed write the list is reloaded from the database, dropping the merged
            // chapters that were not stored.
            reloadChapterList();
            AppMethodBeat.o(131707);
            return -20065;
        }
        if (!chapterDao.updateChapters(updateList)) {
            HashMap hashMap = new HashMap<>();
            hashMap.put("bookId", String.valueOf(this.bookId));
            hashMap.put("updateList.size", String.valueOf(updateList.size()));
            hashMap.put("msg", "文本书章节更新失败");
            MonitorUtil.uploadWithParams("QDChapterManager_addChapterList", hashMap);
            reloadChapterList();
            AppMethodBeat.o(131707);
            return -20066;
        }
        AppMethodBeat.o(131707);
        return 0;
    }

    public boolean isEnableDownloadAll() {
        return enableDownloadAll;
    }

    /**
     * The first position never counts. Otherwise a chapter starts a volume when its VolumeCode
     * differs from the one before: codes a, a, b give true only at index 2.
     */
    public boolean isVolumeStart(long chapterId) {
        AppMethodBeat.i(131729);
        int index = getChapterIndex(chapterId);
        if (this.chapterList != null && index >= 1 && index <= this.chapterList.size() - 1) {
            ChapterItem currentChapterItem = this.chapterList.get(index);
            ChapterItem previousChapterItem = this.chapterList.get(index - 1);
            if (currentChapterItem == null || previousChapterItem == null || currentChapterItem.VolumeCode.equals(previousChapterItem.VolumeCode)) {
                AppMethodBeat.o(131729);
                return false;
            }
            AppMethodBeat.o(131729);
            return true;
        }
        AppMethodBeat.o(131729);
        return false;
    }

    /**
     * Clears the stored chapters for this book and user plus the in-memory list and id map; the
     * volume table is not touched.
     */
    public void clearChapterDb() {
        AppMethodBeat.i(131728);
        new ChapterDao(this.bookId, QDUserManager.getInstance().getUserId()).clearChapters();
        this.chapterList.clear();
        this.chapterMap.clear();
        AppMethodBeat.o(131728);
    }

    /**
     * Also empties the in-memory mid pages; the copies in ACache stay.
     */
    public void clearJsonCache() {
        AppMethodBeat.i(131732);
        try {
            chapterJsonMap.clear();
            clearMidPageCache();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(131732);
    }

    /**
     * Memory is updated at once and the ACache write runs on the IO pool, so a getMidPage right
     * after this reads the in-memory copy.
     */
    public void cacheMidPage(long chapterId, String html) {
        AppMethodBeat.i(131736);
        if (midPageCache == null) {
            midPageCache = new LongSparseArray();
        }
        midPageCache.put(chapterId, html);
        ReaderThreadPool.getIoPool().submit(() -> {
            persistMidPage(chapterId, html);
        });
        AppMethodBeat.o(131736);
    }

    /**
     * Memory only; getMidPage can still find persisted pages through ACache.
     */
    public void clearMidPageCache() {
        AppMethodBeat.i(131738);
        LongSparseArray<String> c = this.midPageCache;
        if (c != null) {
            c.clear();
        }
        AppMethodBeat.o(131738);
    }

    private void persistMidPage(long chapterId, String html) {
        AppMethodBeat.i(131741);
        ACache.get(ApplicationContext.getInstance()).put(buildMidPageKey(bookId, chapterId), html);
        AppMethodBeat.o(131741);
    }

    public void putChapterJson(long paramLong, JSONObject paramJSONObject) {
        AppMethodBeat.i(131730);
        this.chapterJsonMap.put(paramLong, paramJSONObject);
        AppMethodBeat.o(131730);
    }

    public void clearPendingChapterIds() {
        AppMethodBeat.i(131726);
        // pendingChapterIds is replaced on every rebuildIndexes, so this only empties the current
        // list.
        this.pendingChapterIds.clear();
        AppMethodBeat.o(131726);
    }

    public void setFreeLimit(boolean z) {
        this.freeLimit = z;
    }

    public void clearVolumeMap() {
        AppMethodBeat.i(131733);
        try {
            volumeMap.clear();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(131733);
    }

    public void putVolume(VolumeItem item) {
        AppMethodBeat.i(131735);
        // A volume with the same code replaces the earlier one.
        volumeMap.put(item.VolumeCode, item);
        AppMethodBeat.o(131735);
    }

    /**
     * Sends the held chapter ids and the latest update time to the server and stores the answer.
     * Returns -20020 when a request is already running, -10000 when no response came, the server's
     * error code on failure, and otherwise handleChapterResponse's code.
     */
    public int requestChapterList(boolean localMode) {
        AppMethodBeat.i(131704);
        this.requestStartTime = System.currentTimeMillis();
        // Check and set happen under one lock, so two callers can't both pass.
        synchronized (this) {
            if (loading) {
                AppMethodBeat.o(131704);
                return -20020;
            }
            loading = true;
        }
        // The result flags are reset before each request.
        updateFailed = false;
        hasNewChapters = false;
        hasChapterChanges = false;
        int result = 0;
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
        long lastUpdateTimestamp = 0;
        long lastPosition = 0;
        // The update timestamp is only used for a book that exists locally; localMode sets it to 0
        // to ask for the whole list.
        if (bookItem != null) {
            lastUpdateTimestamp = getLatestUpdateTime();
            lastPosition = bookItem.Position;
        }

        if (localMode) {
            lastUpdateTimestamp = 0;
        }

        // Normal chapters are sent as "|id|volume" pairs. Chapter 11 in volume 1 and chapter 12 in
        // volume 2 give "|11|1|12|2", and the leading bar is cut before encoding, giving
        // "11|1|12|2".
        StringBuilder normalIds = new StringBuilder();
        StringBuilder extendIds = new StringBuilder();
        try {
            for (ChapterItem chapterItem : chapterList) {
                // Entries with id -10000 are left out of both id strings.
                if (chapterItem.ChapterId != -10000L) {
                    if (chapterItem.isExtendChapter()) {
                        if (extendIds.length() > 0) {
                            extendIds.append(",");
                        }
                        extendIds.append(chapterItem.ChapterId);
                    } else {
                        normalIds.append("|").append(chapterItem.ChapterId).append("|").append(chapterItem.VolumeCode);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
        }
        String localChapters = normalIds.toString();
        if (localChapters.length() > 0) {
            try {
                // If encoding fails, no local chapters are sent.
                localChapters = CryptoUtil.encode(localChapters.substring(1));
            } catch (Exception e) {
                Logger.exception(e);
                localChapters = "";
            }
        }

        // With no chapters held, the timestamp is 0 so the full list is requested.
        if ((chapterList != null && chapterList.size() != 0)) {
            lastUpdateTimestamp = lastUpdateTimestamp;
        } else {
            lastUpdateTimestamp = 0;
        }
        String chapterListUrl = com.jaltelio.QDReader.component.api.Urls.getChapterListUrl(bookId, lastUpdateTimestamp, 0, localChapters);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        QDHttpResp resp = null;
        try {
            resp = httpClient.get(chapterListUrl);
        } catch (Exception e) {
            Logger.exception(e);
            resp = null;
        }

        // loading is reset here because this return comes after it was set.
        if (resp == null) {
            loading = false;
            AppMethodBeat.o(131704);
            return -10000;
        }
        if (resp.getHttpCode() == 2) {
            reportChapterList(resp.isSuccess(), System.currentTimeMillis() - this.requestStartTime, resp.getElapsedTime(), resp.isSuccess() ? null : String.valueOf(resp.getErrorCode()));
        }
        // A failed response returns the server's error code without storing anything.
        if (!resp.isSuccess()) {
            this.loading = false;
            result = resp.getErrorCode();
            AppMethodBeat.o(131704);
            return result;
        }
        // handleChapterResponse's code is what this method returns; the Data fields read below
        // only set flags and book extras.
        result = handleChapterResponse(resp, lastPosition);
        try {
            JSONObject json = resp.toJsonObject();
            if (json != null) {
                JSONObject bookDetail = json.optJSONObject("Data");
                if (bookDetail != null) {
                    // Missing fields fall back to downloads enabled and not offline.
                    this.enableDownloadAll = bookDetail.optInt("EnableDownloadAll", 1) == 1;
                    this.offline = bookDetail.optInt("IsOffline", 0) == 1;
                    if (this.offline) {
                        // Whenever the book exists locally, the IsOffline extra is written as "1"
                        // or "0" to match the answer.
                        if (bookItem != null)
                            QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "1");
                    } else {
                        if (bookItem != null) {
                            QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "0");
                        }
                    }

                    this.freeLimit = "1".equals(bookDetail.optString("IsFreeLimit", "0"));
                    this.freeLimitMsg = bookDetail.optString("IsFreeLimitMsg", "");
                    this.memberBook = bookDetail.optInt("IsMemberBook") == 1;
                    this.freshmanTips = bookDetail.optString("FreshmanTips");
                    // An empty hash makes removeBookCoverCache return at once.
                    removeBookCoverCache(bookDetail.optString("BookCoverImgHashCode"), this.bookId);
                    try {
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(131742);
                                BusHolder.getBus().post(new TimedParam(209));
                                AppMethodBeat.o(131742);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result == -101 && json.optString("Message").equals(ApplicationContext.getInstance().getString(StringResources.shujibucunzai))) {
                    if (bookItem != null) {
                        QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "1");
                    }
                } else if (result == -7007) {
                    if (bookItem != null) {
                        QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "1");
                    }
                } else {
                    if (bookItem != null) {
                        QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "0");
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is reported as -10006 but does not change the returned code.
            reportChapterList(false, System.currentTimeMillis() - this.requestStartTime, -1L, String.valueOf(-10006));
            Logger.exception(e);
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
        }
        this.loading = false;
        AppMethodBeat.o(131704);
        return result;
    }

    /**
     * Starts a load of the given type without overwrite.
     */
    public void startDownloadTask(int param, long chapterId, boolean needVisibleToast, ChapterLoadCallback callback) {
        AppMethodBeat.i(131711);
        ChapterContentLoader contentLoader = new ChapterContentLoader(param, this.bookId, chapterId, false, needVisibleToast, wrapCallback(chapterId, callback));
        contentLoader.startLoad();
        AppMethodBeat.o(131711);
    }

    public void downloadChapterContent(long chapterId, boolean showTips, ChapterLoadCallback callback) {
        AppMethodBeat.i(131710);
        // Type 1 load of the chapter.
        startDownloadTask(1, chapterId, showTips, callback);
        AppMethodBeat.o(131710);
    }

    /**
     * Type 3 loader that checks its cache instead of starting a load; canContinueWhenBusy goes to
     * setBusy.
     */
    public void startPreloadTask(long chapterId, boolean needVisibleToast, boolean canContinueWhenBusy, ChapterLoadCallback callback) {
        AppMethodBeat.i(131714);
        ChapterContentLoader contentLoader = new ChapterContentLoader(3, this.bookId, chapterId, false, needVisibleToast, wrapCallback(chapterId, callback));
        contentLoader.setBusy(canContinueWhenBusy);
        contentLoader.checkCache();
        AppMethodBeat.o(131714);
    }

    /**
     * Same loader setup as startDownloadTask, but calls checkCache instead of startLoad.
     */
    public void startDownloadTaskSync(int paramInt, long paramLong, boolean paramBoolean, ChapterLoadCallback paramChapterLoadCallback) {
        AppMethodBeat.i(131713);
        ChapterContentLoader chapterContentLoader = new ChapterContentLoader(paramInt, this.bookId, paramLong, false, paramBoolean, wrapCallback(paramLong, paramChapterLoadCallback));
        chapterContentLoader.checkCache();
        AppMethodBeat.o(131713);
    }

    /**
     * Counts the chapters for which isNormalChapter or isExtendChapter is true; an empty or null
     * list gives 0.
     */
    public int getFreeChapterCount() {
        AppMethodBeat.i(131740);
        int freeChapterCount = 0;
        if (this.chapterList != null && this.chapterList.size() > 0) {
            for (ChapterItem chapterItem : this.chapterList) {
                if (chapterItem.isNormalChapter() || chapterItem.isExtendChapter()) {
                    freeChapterCount++;
                }
            }
        }
        AppMethodBeat.o(131740);
        return freeChapterCount;
    }

    public JSONObject getChapterJson(long chapterId) {
        AppMethodBeat.i(131731);
        // Null when no JSON was put for the id.
        JSONObject json = chapterJsonMap.get(chapterId, null);
        AppMethodBeat.o(131731);
        return json;
    }

    /**
     * Whether the reader refuses to share the chapter ("this page can't be shared", as for a mid
     * page): only the book's own text chapters are shared, so an extra chapter, a mid-page chapter
     * or an id the list does not hold is refused.
     */
    public boolean isChapterShareForbidden(long chapterId) {
        ChapterItem chapterItem = getChapterById(chapterId);
        return chapterItem == null || !chapterItem.isNormalChapter();
    }

    /** Extra (welfare) chapters read while this book's manager lives, in reading order. */
    private final List<Long> readExtraChapterIds = new CopyOnWriteArrayList<>();

    /** Records that an extra chapter was read (the reader's saveHasReadWelfareChapter keeps them). */
    public void markExtraChapterRead(long chapterId) {
        if (!readExtraChapterIds.contains(chapterId)) {
            readExtraChapterIds.add(chapterId);
        }
    }

    /** The extra (welfare) chapters marked read by {@link #markExtraChapterRead(long)}. */
    public List<Long> getWelfareChapterIds() {
        // A copy, so changes to the returned list don't reach the stored ids.
        return new ArrayList<>(readExtraChapterIds);
    }

    /** True when the chapter is an extra (番外, extend) chapter; an unknown id gives false. */
    public boolean isExtraChapter(long chapterId) {
        ChapterItem chapterItem = getChapterById(chapterId);
        return chapterItem != null && chapterItem.isExtendChapter();
    }

    /**
     * True when the chapter is not a text chapter of the book (an extra chapter or a mid page);
     * an unknown id gives false.
     */
    public boolean isNonContentChapter(long chapterId) {
        ChapterItem chapterItem = getChapterById(chapterId);
        return chapterItem != null && !chapterItem.isNormalChapter();
    }

    /**
     * True when a chapter id is no longer in the book's list (the reader, after a list update,
     * then moves on to the next chapter). An empty list tells nothing and gives false.
     */
    public boolean isChapterDeleted(long chapterId) {
        // Ids of 0 or below never count as deleted.
        return chapterId > 0 && chapterMap != null && chapterMap.size() > 0 && chapterMap.get(chapterId) == null;
    }

    /** The chapter the reader is going to (set before the reader navigates there). */
    public void setCurrentChapterId(long chapterId) {
        this.currentChapterId = chapterId;
    }

    /**
     * Null when the id is unknown or no chapters are held; the latter also logs which of the two
     * cases applied.
     */
    public ChapterItem getChapterById(long chapterId) {
        AppMethodBeat.i(131696);
        if (chapterMap != null && chapterMap.size() > 0) {
            ChapterItem chapterItem = chapterMap.get(chapterId);
            AppMethodBeat.o(131696);
            return chapterItem;
        }

        if (chapterMap == null) {
            Logger.e("map is null");
        } else if (chapterMap.size() == 0) {
            Logger.e("map size 0");
        }
        AppMethodBeat.o(131696);
        return null;
    }

    public ChapterItem getChapterAt(int param) {
        AppMethodBeat.i(131697);
        // Null when the list is empty or the position is at or past its end.
        if (chapterList != null && chapterList.size() > 0 && param < chapterList.size()) {
            ChapterItem item = chapterList.get(param);
            AppMethodBeat.o(131697);
            return item;
        }
        AppMethodBeat.o(131697);
        return null;
    }

    public void preloadChapter(long chapterId, boolean showToast, boolean silentMode, ChapterLoadCallback callback) {
        AppMethodBeat.i(131709);
        // onStart is called here directly unless silentMode is set.
        if (callback != null && !silentMode) {
            callback.onStart();
        }
        (new ChapterContentLoader(this.bookId, chapterId, true, showToast, wrapCallback(chapterId, callback))).startDownload();
        AppMethodBeat.o(131709);
    }

    public long getChapterIdAt(int index) {
        AppMethodBeat.i(131701);
        // 0 when the list is empty or the index is outside it.
        if (chapterList == null || chapterList.size() == 0 || index < 0 || index > this.chapterList.size() - 1) {
            AppMethodBeat.o(131701);
            return 0L;
        }
        long chapterId = chapterList.get(index).ChapterId;
        AppMethodBeat.o(131701);
        return chapterId;
    }

    public int getChapterIndex(long chapterId) {
        AppMethodBeat.i(131699);
        // Passes true, so a chapter found at position 0 is reported as described in
        // getChapterIndexInternal.
        int index = getChapterIndexInternal(chapterId, true);
        AppMethodBeat.o(131699);
        return index;
    }

    /**
     * An unknown id gives 0, the same as the first position. With the flag set, a chapter at
     * position 0 whose id is not -10000 is reported at the last position: with 5 chapters it
     * returns 4.
     */
    public int getChapterIndexInternal(long chapterId, boolean paramBoolean) {
        AppMethodBeat.i(131700);
        if (this.chapterIndexMap == null) {
            AppMethodBeat.o(131700);
            return 0;
        }
        Integer index = chapterIndexMap.get(chapterId);
        if (index == null) {
            AppMethodBeat.o(131700);
            return 0;
        }
        if (paramBoolean && index == 0 && chapterList.size() > 0 && chapterList.get(index).ChapterId != -10000L) {
            index = chapterList.size() - 1;
        }
        AppMethodBeat.o(131700);
        return index;
    }

    /**
     * A new list sharing the same ChapterItem objects, so edits to an item are seen through both;
     * null when no list is held.
     */
    public List<ChapterItem> getChapterListCopy() {
        AppMethodBeat.i(131695);
        if (this.chapterList != null) {
            CopyOnWriteArrayList list = (CopyOnWriteArrayList) this.chapterList.clone();
            AppMethodBeat.o(131695);
            return list;
        }
        AppMethodBeat.o(131695);
        return null;
    }

    public String getChapterName(long chapterId) {
        AppMethodBeat.i(131702);
        // An empty string for an unknown id.
        ChapterItem chapterItem = this.chapterMap.get(chapterId);
        if (chapterItem != null) {
            String name = chapterItem.ChapterName;
            AppMethodBeat.o(131702);
            return name;
        }
        AppMethodBeat.o(131702);
        return "";
    }

    /**
     * The live map is returned, so callers' changes are seen by later calls.
     */
    public LongSparseArray<Integer> getChapterRankMap() {
        return this.chapterRankMap;
    }
}
