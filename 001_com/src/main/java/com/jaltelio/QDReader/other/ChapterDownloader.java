/*
 * Builds a book's chapter list for display, marks which chapters already have content files on
 * disk, and reports the result to registered listeners. fetchChapters stores the book and refresh
 * flag in shared fields and queues loadChapters on the IO pool. Results and errors are posted back
 * through mainHandler to every ChapterListCallback. When there is no local list, or a download is
 * forced, it starts the book download instead; downloadCallback's onChapterUpdated then reloads
 * the list once the update for that same book succeeds. The single shared instance holds one
 * bookId, so it tracks only the most recently fetched book.
 */
package com.jaltelio.QDReader.other;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LongSparseArray;

import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.json.ChapterListParser;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChapterDownloader implements Handler.Callback {
    /**
     * Book currently being loaded. Every fetchChapters call overwrites it, and onChapterUpdated
     * compares against it to ignore events for other books.
     */
    private long bookId;
    /**
     * Listeners for each success or error. Every registered callback receives the result of every
     * load, not only the fetch that added it.
     */
    private List<ChapterListCallback> callbacks;
    private QDBookDownloadCallback downloadCallback;
    /**
     * Ids of chapters that have a content file on disk. It is rebuilt from scratch at the start of
     * each loadChapters run.
     */
    private ArrayList<Long> downloadedChapterIds;
    private ActivityHandler mainHandler;
    /**
     * Last value passed to fetchChapters. It is reused as the download-if-missing flag when a
     * chapter update triggers a reload.
     */
    private boolean needRefresh;
    private static ChapterDownloader instance;

    public interface ChapterListCallback {
        void onError();

        void onSuccess(List<ChapterItem> chapterList);
    }

    private ChapterDownloader() {
        this.mainHandler = new ActivityHandler(this);
        this.downloadedChapterIds = new ArrayList();
        this.callbacks = new ArrayList();
        this.downloadCallback = new QDBookDownloadCallback() {
            @Override
            protected void onDownloadProgress(long bookId, int progress) {
            }

            @Override
            protected void onDownloadCancelled(long bookId) {
            }

            @Override
            protected void onDownloadError(long bookId, int errorType, String msg) {
            }

            @Override
            protected void onDownloadFinished(long bookId) {
            }

            @Override
            protected void onChapterUpdated(long bookId, int updateChapterReturn) {
                // Events for any book other than the one last fetched are ignored.
                if (bookId != ChapterDownloader.this.bookId) {
                    return;
                }
                // Only a return code of 0 reloads the list. The reload uses forceDownload false,
                // so it reads the freshly updated local list instead of starting another download.
                // Code -20020 is dropped without any callback, and any other non-zero code
                // notifies every callback of an error.
                if (updateChapterReturn != 0) {
                    if (updateChapterReturn != -20020) {
                        ChapterDownloader.this.notifyError();
                        return;
                    }
                    return;
                }
                ChapterDownloader chapterDownloader = ChapterDownloader.this;
                chapterDownloader.startLoad(chapterDownloader.needRefresh, false);
            }
        };
    }

    /**
     * Creates the shared instance on the first call. Later calls return the same object with its
     * state.
     */
    public static ChapterDownloader getInstance() {
        if (instance == null) {
            instance = new ChapterDownloader();
        }
        return instance;
    }

    /**
     * needRefresh doubles as downloadIfMissing: true means an empty local list starts a download
     * instead of failing. forceDownload true skips the local list entirely. The callback is added
     * after the load is queued, and results arrive through mainHandler.post rather than inline. A
     * null callback is ignored.
     */
    public void fetchChapters(long bookId, boolean needRefresh, ChapterListCallback chapterListCallback, boolean forceDownload) {
        this.bookId = bookId;
        this.needRefresh = needRefresh;
        startLoad(needRefresh, forceDownload);
        if (chapterListCallback != null) {
            this.callbacks.add(chapterListCallback);
        }
    }

    /**
     * Registers downloadCallback, whose onChapterUpdated drives the reload after a download. Pair
     * it with unregisterReceiver on the same context.
     */
    public void registerReceiver(Context context) {
        this.downloadCallback.register(context);
    }

    public void removeCallback(ChapterListCallback chapterListCallback) {
        if (chapterListCallback != null) {
            this.callbacks.remove(chapterListCallback);
        }
    }

    public void unregisterReceiver(Context context) {
        this.downloadCallback.unregister(context);
    }

    @Override
    public boolean handleMessage(Message message) {
        // No messages are handled here; loaded results reach mainHandler as posted Runnables
        // instead.
        return false;
    }

    /**
     * Runs on the IO pool. With forceDownload true the local list is skipped and a download starts. With downloadIfMissing
     * true, a missing or empty local list starts a download instead of reporting an error.
     */
    private void loadChapters(boolean forceDownload, boolean downloadIfMissing) {
        boolean isFlBook;
        // Cleared first so that ids from a previous book or run do not mark this load's chapters
        // as downloaded.
        this.downloadedChapterIds.clear();
        ArrayList arrayList = new ArrayList();
        List<ChapterItem> chapterListCopy = QDChapterManager.getInstance(this.bookId, true).getChapterListCopy();
        // The local path runs only when a non-empty chapter list exists and no download is forced.
        // Otherwise control falls to the download-or-error branch below.
        if (chapterListCopy != null && chapterListCopy.size() != 0 && !forceDownload) {
            int size = chapterListCopy.size();
            // Content files live in a directory per book and per user, so the downloaded flags
            // depend on the signed-in user id.
            File file = new File(StoragePaths2.getBookChapterPath(this.bookId, QDUserManager.getInstance().getUserId()));
            // If the directory is missing or cannot be listed, no ids are collected and every
            // chapter is delivered with isDownLoad false.
            if (file.exists()) {
                String[] list = file.list();
                if (list != null) {
                    isFlBook = QDBookManager.getInstance().isFlBook(this.bookId);
                    for (String fileName : list) {
                        if (isFlBook) {
                            boolean isQdFile = false;
                            // For these books both plain and Fl-suffixed content files are
                            // considered, but which kind counts depends on the chapter's own Fl
                            // value below.
                            boolean isFlFile = fileName.endsWith(".qdf") || fileName.endsWith(".ccf");
                            if (fileName.endsWith(".qd") || fileName.endsWith(".cc")) {
                                isQdFile = true;
                            }
                            if (isFlFile || isQdFile) {
                                try {
                                    // The id is the part before the first dot: "1234.qdf" splits
                                    // into ["1234", "qdf"], giving id 1234. A non-numeric name
                                    // throws NumberFormatException, which is logged, and that file
                                    // is skipped.
                                    String[] split = fileName.split("\\.");
                                    if (split.length > 1) {
                                        long chapterId = Long.parseLong(split[0]);
                                        ChapterItem chapterById = QDChapterManager.getInstance(this.bookId, true).getChapterById(chapterId);
                                        // A chapter with Fl == 1 is counted for either file kind.
                                        // Any other chapter, or an id not found in the list, is
                                        // counted only for a .qd or .cc file.
                                        if (chapterById != null && chapterById.Fl == 1) {
                                            if (isFlBook) {
                                                this.downloadedChapterIds.add(Long.valueOf(chapterId));
                                            }
                                        } else if (isQdFile) {
                                            this.downloadedChapterIds.add(Long.valueOf(chapterId));
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.exception(e);
                                }
                            }
                        } else if (fileName.endsWith(".qd") || fileName.endsWith(".cc")) {
                            try {
                                String[] split2 = fileName.split("\\.");
                                if (split2.length > 0) {
                                    this.downloadedChapterIds.add(Long.valueOf(Long.parseLong(split2[0])));
                                }
                            } catch (Exception e2) {
                                Logger.exception(e2);
                            }
                        }
                    }
                }
            }
            // Flags are written onto the items returned by getChapterListCopy. Each chapter with
            // IsVip == 1 is marked needBuy, and entries whose ChapterId is -10000 are left out of
            // the delivered list.
            for (int i = 0; i < size; i++) {
                ChapterItem chapterItem = chapterListCopy.get(i);
                chapterItem.isDownLoad = this.downloadedChapterIds.contains(chapterItem.ChapterId);
                if (chapterItem.IsVip == 1) {
                    chapterItem.needBuy = true;
                }
                if (chapterItem.ChapterId != -10000L) {
                    arrayList.add(chapterItem);
                }
            }
            // Delivery is posted to mainHandler, so callbacks run on that handler's thread rather
            // than on the IO pool.
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    ChapterDownloader.this.deliverChapters(arrayList);
                }
            });
            return;
        }
        // A forced download, or downloadIfMissing, starts the book download; no callback fires
        // here, because the list is reloaded later from onChapterUpdated. Otherwise the missing or
        // empty list is reported as an error.
        if (forceDownload || downloadIfMissing) {
            QDBookDownloadManager.getInstance().startDownloadThread(this.bookId, false);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    ChapterDownloader.this.notifyError();
                }
            });
        }
    }

    private void deliverChapters(ArrayList<ChapterItem> arrayList) {
        notifySuccess(arrayList);
    }

    /**
     * The parameter order differs from loadChapters: callers pass downloadIfMissing first, and the
     * lambda swaps the two into loadChapters' order.
     */
    private void startLoad(final boolean downloadIfMissing, final boolean forceDownload) {
        Runnable runnable = () -> loadChapters(forceDownload, downloadIfMissing);
        ThreadPools.getIoPool().submit(runnable);
    }

    private void notifySuccess(List<ChapterItem> list) {
        // Every callback receives the same list instance, so a callback that changes the list
        // affects the callbacks after it.
        int size = this.callbacks.size();
        for (int i = 0; i < size; i++) {
            this.callbacks.get(i).onSuccess(list);
        }
    }

    private void notifyError() {
        int size = this.callbacks.size();
        for (int i = 0; i < size; i++) {
            this.callbacks.get(i).onError();
        }
    }

    /**
     * Marks which chapters must be bought and copies their prices from a server response. str is
     * parsed with ChapterListParser and matched by ChapterId. A match sets needBuy true and copies
     * Price, DiscountPrice, mtmPrice, OriginPrice and DiscountType; an unmatched chapter gets
     * needBuy false. If parsing yields no map, or list is empty, nothing changes. list itself must
     * not be null.
     */
    public void applyChapterPrices(long j, String str, List<ChapterItem> list) {
        ChapterListParser chapterListParser = new ChapterListParser();
        chapterListParser.parse(str);
        LongSparseArray<ChapterItem> chapters2 = chapterListParser.getChapters2();
        if (chapters2 != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChapterItem chapterItem = list.get(i);
                ChapterItem chapterItem2 = chapters2.get(chapterItem.ChapterId);
                if (chapterItem2 != null) {
                    chapterItem.needBuy = true;
                    chapterItem.Price = chapterItem2.Price;
                    chapterItem.DiscountPrice = chapterItem2.DiscountPrice;
                    chapterItem.mtmPrice = chapterItem2.mtmPrice;
                    chapterItem.OriginPrice = chapterItem2.OriginPrice;
                    chapterItem.DiscountType = chapterItem2.DiscountType;
                } else {
                    chapterItem.needBuy = false;
                }
            }
        }
    }
}
