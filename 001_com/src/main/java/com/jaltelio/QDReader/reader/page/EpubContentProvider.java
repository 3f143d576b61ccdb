/*
 * Supplies paged EPUB chapter content to the reader. loadChapter and ensureChapterLoaded first
 * look for a chapter in the shared QDRichPageCache; if it is not there, they start work on a
 * background thread or through EpubChapterManager2 and return false while that work is pending.
 * The worker threads post numbered messages to handler, and handleEvent turns them into manager
 * calls or listener reports; the manager then answers through chapterCallback. Callback results
 * are paged by the loader and stored in the cache, keyed by chapter id and bookId, and the
 * listener is then told through onDelete. currentChapterId is shared state: each load call
 * overwrites it, and the callback and notifyChapterReady read it.
 */
package com.jaltelio.QDReader.reader.page;

import android.os.Message;

import com.jaltelio.QDReader.component.bll.callback.ChapterDownloadCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.loader.EpubPageLoader;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.epubengine.db.handle.BookmarkHandle;

import java.io.File;
import java.util.Vector;

public class EpubContentProvider extends EpubLoaderBase {
    /**
     * Chapter most recently requested by loadChapter or ensureChapterLoaded; onStart, onFailed and
     * notifyChapterReady report this id, not an id carried by the callback.
     */
    private int currentChapterId;
    /**
     * Routes EpubChapterManager2 results: content goes to cacheChapterContent, a purchase page to
     * cacheBuyPage, and a cached signal straight to notifyChapterReady, while progress and errors
     * go to listener.
     */
    private ChapterDownloadCallback chapterCallback = new ChapterDownloadCallback() {
        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {
            if (listener != null) {
                ChapterItem chapterItem = EpubChapterManager2.getInstance(bookId).getChapter(currentChapterId);
                // A chapter unknown to the manager is reported with an empty name rather than
                // skipped.
                String chapterName = chapterItem == null ? "" : chapterItem.ChapterName;
                listener.onComment(0, chapterName);
            }
        }

        @Override
        public void onProgress(long count, long current) {
            if (listener != null) {
                // Integer percentage, truncated: count 200 and current 50 give 25, sent as
                // "progress=25%" with code -111.
                String progressStr = current * 100 / count + "%";
                progressStr = "progress=" + progressStr;
                listener.onComment(-111, progressStr);
            }
        }

        @Override
        public void onPause() {
            // Bookmarks are deleted for the book's file path, and then -111 is sent with empty
            // text, the same code onProgress uses for its progress text.
            BookmarkHandle.getInstance().deleteBookmarks(bookItem.FilePath);
            final CommentCallback mCallback = listener;
            if (mCallback != null) {
                mCallback.onComment(-111, "");
            }
        }

        @Override
        public void onFailed(String msg, int code, long chapterId) {
            if (listener != null) {
                ChapterItem chapterItem = EpubChapterManager2.getInstance(bookId).getChapter(currentChapterId);
                String chapterName = chapterItem == null ? "" : chapterItem.ChapterName;
                // The reply carries currentChapterId, not the chapterId argument, so a failure is
                // reported against the chapter last requested.
                listener.onReply(msg, code, currentChapterId, chapterName);
            }
        }

        @Override
        public void onSuccess6(ChapterContentItem contentItem, long startPos) {
            // The startPos argument is passed on as the chapter id under which the pages are
            // cached.
            cacheChapterContent(contentItem, (int) startPos);
        }

        @Override
        public void onCached(boolean buySuccess, long id) {
            notifyChapterReady(id);
        }

        /**
         * 购买页面
         */
        @Override
        public void onDownloaded(String spanned, long id) {
            // The text becomes the content of a one-page purchase entry for chapter id.
            cacheBuyPage(spanned, (int) id);
        }
    };

    public EpubContentProvider(BookItem bookItem) {
        super(bookItem);
    }

    @Override
    public boolean handleEvent(Message msg) {
        // Message codes: 1 and 2 start a chapter load, 5 signals start, 6 logs parse progress and
        // 7 reports a failure; any other code returns false so it is not treated as handled.
        switch (msg.what) {
            case 1: {
                // Sent by EpubParseThread when the book path is blank or the file is missing; it
                // loads currentChapterId as read when the message is handled, not when it was
                // sent.
                EpubChapterManager2.getInstance(bookId).loadChapterContent(currentChapterId, chapterCallback, handler);
                break;
            }
            case 2: {
                int startPos = msg.arg1;
                // arg1 carries the chapter id posted on success by ChapterFetchThread or
                // EpubParseThread.
                EpubChapterManager2.getInstance(bookId).loadChapterAsync(startPos, chapterCallback, handler);
                break;
            }
            case 5:
                chapterCallback.onStart();
                break;
            case 6:
                // msg.obj must be an Integer here, or the cast throws.
                Logger.d("QDEpubContentProvider", "openEbupBook progress:" + ((Integer) msg.obj).intValue());
                break;
            case 7: {
                int errCode = -20073;
                // arg2 picks the reported code: -3 becomes -20074 and 1 becomes -20075; anything
                // else, including -1, -2 and the -20001 from ChapterFetchThread, stays -20073.
                switch (msg.arg2) {
                    case -3:
                        errCode = -20074;
                        break;
                    case 1:
                        errCode = -20075;
                        break;
                }
                if (listener != null) {
                    listener.onReply(ErrorCode.getResultMessage(errCode), errCode, 0, null);
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }


    @Override
    public void createLoader(int paperWidth, int lineHeight) {
        // cacheChapterContent builds pages through this loader, so createLoader must run before
        // any chapter content arrives.
        loader = new EpubPageLoader(paperWidth, lineHeight);
        ((EpubPageLoader) loader).setBookId(bookId);
    }

    @Override
    public boolean loadChapter(long chapterId, boolean isLastPage) {
        // Recorded first so callbacks from the load started below report this chapter. Returns
        // true only when the chapter's pages are already cached; false means a load was started
        // and the listener hears later.
        currentChapterId = (int) chapterId;
        // When isNightMode returns true, the chapter is fetched on its own by ChapterFetchThread;
        // otherwise the book is first opened through EpubParseThread unless ChapterLoader reports
        // it loaded.
        boolean isDayMode = ReaderSettingsHolder.getInstance().isNightMode();
        if (isDayMode) {
            // Any cache entry counts here, including an error page; the other branch discards
            // those.
            if (QDRichPageCache.getInstance().getCacheItem(chapterId, bookId) != null) {
                return true;
            }
            Logger.e("zsg", "loadChapterContent 解析单章的文件文件");

            (new ChapterFetchThread(currentChapterId)).start();
            return false;
        } else {
            boolean isLoadedEpub = ChapterLoader.getInstance().isLoaded();
            if (!isLoadedEpub) {
                Logger.e("zsg", "loadChapterContent 解析Epub文件");
                // Old manager state is released before the book is opened again on a new thread.
                EpubChapterManager2.getInstance(this.bookId).release();
                (new EpubParseThread(currentChapterId)).start();
                return false;
            }


            // 异步载入数据
            QDRichPageCacheItem chapterItem = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
            // An entry whose first page is PAGE_TYPE_ERROR, as cacheChapterContent stores when
            // paging yields nothing, is dropped so the chapter is fetched again instead of showing
            // the cached error.
            if (chapterItem != null && chapterItem.getPageItems() != null && chapterItem.getPageItems().size() > 0) {
                QDRichPageItem curPage = chapterItem.getPageItems().get(0);
                if (QDRichPageType.PAGE_TYPE_ERROR == curPage.getPageType()) {
                    // 错误章节的缓存丢弃，重新载入
                    QDRichPageCache.getInstance().removeCacheItem(chapterId, bookId);
                    chapterItem = null;
                }
            }

            if (chapterItem == null) {
                // Results arrive through chapterCallback on handler and end in cacheChapterContent
                // and a listener notice.
                EpubChapterManager2.getInstance(bookId).loadChapterAsync(currentChapterId, chapterCallback, handler);
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void release() {
        if (handler != null) {
            // Drops every queued message and callback, so results already posted by the worker
            // threads are not handled; a thread still running can post again afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces any cached pages for chapterId with a single PAGE_TYPE_QD_EPUB_BUY page in the QD
     * EPUB category, keeps spanned as the chapter content, flags the entry as a buy-page cache and
     * then notifies the listener.
     */
    public void cacheBuyPage(String spanned, int chapterId) {
        QDRichPageCache.getInstance().removeCacheItem(chapterId, this.bookId);
        QDRichPageCacheItem chapterItem = new QDRichPageCacheItem();
        chapterItem.setChapterId(chapterId);
        ChapterItem chapter = EpubChapterManager2.getInstance(bookId).getChapter(chapterId);
        String chapterName = chapter == null ? "" : chapter.ChapterName;
        Vector<QDRichPageItem> items = new Vector<>();
        chapterItem.setChapterContent(new QDSpannableStringBuilder().setText(spanned));
        chapterItem.setBuyPageCache(true);

        QDRichPageItem buyPage = new QDRichPageItem();
        buyPage.setChapterName(chapterName);
        buyPage.setChapterId(chapterId);
        buyPage.setPageType(QDRichPageType.PAGE_TYPE_QD_EPUB_BUY);
        buyPage.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD_EPUB);
        items.add(buyPage);

        chapterItem.setPageItems(items);
        QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, chapterItem);
        notifyChapterReady(chapterId);
    }

    /**
     * Pages a loaded chapter into the cache. The old entry is removed first, so an unknown chapter
     * id leaves no entry at all and nothing is notified. Chapters with ChapterIndex -10000 are
     * paged whole by buildPagesForChapter; others go through buildPages, whose pages may carry
     * different chapter ids.
     */
    public void cacheChapterContent(ChapterContentItem contentItem, int chapterId) {
        QDRichPageCache.getInstance().removeCacheItem(chapterId, this.bookId);
        ChapterItem chapter = EpubChapterManager2.getInstance(bookId).getChapter(chapterId);
        if (chapter == null) {
            return;
        }
        String chapterName = chapter.ChapterName;
        if (chapter.ChapterIndex == -10000) {
            // This path keeps contentItem's text as the entry's content; the other path stores
            // pages only.
            Vector<QDRichPageItem> pageItems = loader.buildPagesForChapter(chapterId, chapterName);
            // 放到PageCache中
            QDRichPageCacheItem item = new QDRichPageCacheItem();
            item.setChapterId(chapterId);
            item.setChapterContent(new QDSpannableStringBuilder().setText(contentItem.getChapterContent()));
            item.setPageItems(pageItems);
            QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, item);
        } else {
            ChapterContentItem tmpContent = new ChapterContentItem();
            Vector<QDRichPageItem> items = loader.buildPages(tmpContent, null, chapterId, chapterName);

            // A null or empty result becomes one PAGE_TYPE_ERROR page with code -10015, so the
            // chapter still has a cache entry; loadChapter's non-night branch discards such
            // entries and loads again.
            if (items == null || items.size() == 0) {
                if (items == null) {
                    items = new Vector<>();
                }
                QDRichPageItem errorItem = new QDRichPageItem();
                errorItem.setChapterName(chapterName);
                errorItem.setChapterId(chapterId);
                errorItem.setPageType(QDRichPageType.PAGE_TYPE_ERROR);
                errorItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD);
                errorItem.setErrStr(ErrorCode.getResultMessage(-10015));
                errorItem.setErrCode(-10015);
                items.add(errorItem);
                QDRichPageCacheItem item = new QDRichPageCacheItem();
                item.setChapterId(chapterId);
                item.setPageItems(items);

                // 放入Cache
                QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, item);
            } else {
                // Pages are split into runs of equal chapter id, one cache entry per run. Example
                // with requested chapter 5 and page ids 5,5,6,7: the run of 5 is held in
                // cacheItem, run 6 is cached at once, run 7 is cached after the loop, and the run
                // of 5 is cached last.
                long firstChapterId = items.get(0).getChapterId();
                Vector<QDRichPageItem> ssItems = new Vector<>();
                // 按页面所属章节分组缓存，本章的分组最后放入
                QDRichPageCacheItem cacheItem = null;
                for (QDRichPageItem item : items) {
                    if (firstChapterId == item.getChapterId()) {
                        ssItems.add(item);
                    } else {
                        QDRichPageCacheItem ssItem = new QDRichPageCacheItem();
                        ssItem.setChapterId(firstChapterId);
                        ssItem.setPageItems(ssItems);
                        // Only a run of the requested chapter that is closed inside the loop is
                        // held back; if the requested chapter forms the last run, the code after
                        // the loop caches it.
                        if (firstChapterId == chapterId) {
                            cacheItem = ssItem;
                        } else {
                            // 分割后面的内容，重新做成章
                            QDRichPageCache.getInstance().putCacheItem(firstChapterId, this.bookId, ssItem);
                        }
                        firstChapterId = item.getChapterId();
                        ssItems = new Vector<>();
                        ssItems.add(item);
                    }
                }
                QDRichPageCacheItem ssItem = new QDRichPageCacheItem();
                ssItem.setChapterId(firstChapterId);
                ssItem.setPageItems(ssItems);
                // The last run is always cached here, whatever chapter it belongs to.
                QDRichPageCache.getInstance().putCacheItem(firstChapterId, this.bookId, ssItem);
                if (cacheItem != null) {
                    // Put last, so the requested chapter's first run overwrites any later run with
                    // the same id.
                    QDRichPageCache.getInstance().putCacheItem(cacheItem.getChapterId(), this.bookId, cacheItem);
                }
            }
        }
    }

    /**
     * Like loadChapter, but on a cache hit it also calls notifyChapterReady, and in the non-night
     * branch it accepts any cached entry, error pages included, instead of dropping them.
     */
    public boolean ensureChapterLoaded(long dstChapterId, boolean isLastPage) {
        currentChapterId = (int) dstChapterId;
        boolean isDayMode = ReaderSettingsHolder.getInstance().isNightMode();
        if (isDayMode) {
            if (QDRichPageCache.getInstance().getCacheItem(dstChapterId, bookId) != null) {
                notifyChapterReady(dstChapterId);
                return true;
            }

            Logger.e("zsg", "loadChapterContent 解析单章的文件文件");
            (new ChapterFetchThread(currentChapterId)).start();
            return false;
        } else {
            boolean isLoadedEpub = ChapterLoader.getInstance().isLoaded();
            if (!isLoadedEpub) {
                Logger.e("zsg", "loadChapterContent 解析Epub文件");
                // Epub还没有解析,首先先将老的清除掉
                EpubChapterManager2.getInstance(this.bookId).release();
                (new EpubParseThread(currentChapterId)).start();
                return false;
            }

            // 异步载入数据
            QDRichPageCacheItem chapterCache = QDRichPageCache.getInstance().getCacheItem(dstChapterId, bookId);
            if (chapterCache != null) {
                notifyChapterReady(dstChapterId);
                return true;
            } else {
                // 获取数据
                EpubChapterManager2.getInstance(bookId).loadChapterAsync(currentChapterId, chapterCallback, handler);
                return false;
            }
        }
    }

    /**
     * Fetches one chapter off the main thread. A null result deletes a store book's file (a local one stays) and posts 7
     * with -20001, which handleEvent reports as -20073. On success it posts 2, and the chapter id
     * in arg1 becomes the start position for loadChapterAsync.
     */
    private class ChapterFetchThread extends Thread {
        private int chapterId;

        public ChapterFetchThread(int chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public void run() {
            // Message 5 makes the handler call chapterCallback.onStart, which sends the current
            // chapter name.
            handler.sendEmptyMessage(5);
            String bookFile = bookItem.FilePath;
            // Only the null check on this result is used here; on success, message 2 then starts
            // loadChapterAsync.
            com.ixlefen.readercore.epubengine.kernel.epub.EpubBookModel contentItem = EpubChapterManager2.getInstance(bookId).getChapterContent(chapterId, null);
            if (contentItem == null) {
                if (!bookItem.isLocalBook() && (new File(bookFile)).exists()) {
                    FileUtil.deleteFile(bookFile);
                }
                Message failMsg = handler.obtainMessage();
                failMsg.what = 7;
                failMsg.arg1 = chapterId;
                failMsg.arg2 = -20001;
                handler.sendMessage(failMsg);
            } else {
                // 解析成功，开始分析
                Message successMsg = handler.obtainMessage();
                successMsg.what = 2;
                successMsg.arg1 = chapterId;
                handler.sendMessage(successMsg);
            }
        }
    }

    /**
     * Opens the book file off the main thread. A blank path or missing file posts 1, an open
     * failure posts 7 with a code in arg2, and success posts 2 with the chapter id in arg1.
     */
    private class EpubParseThread extends Thread {
        private int chapterId;

        public EpubParseThread(int chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(5);
            String bookFile = bookItem.FilePath;
            if (StringUtils2.isBlank(bookFile)) {
                handler.sendEmptyMessage(1);
                return;
            }

            if (!(new File(bookFile)).exists()) {
                handler.sendEmptyMessage(1);
                return;
            }

            // openBook returning 0 means success; any other value is treated as failure.
            int ret = EpubChapterManager2.getInstance(bookId).openBook(chapterId, bookItem, null);
            if (ret != 0) {
                // After a failed open, both the book and its cached marks file (.dt) are deleted, so
                // the next attempt starts from a fresh download. A local book has no download: its
                // file stays, so the next attempt fails again and tells so.
                if (!bookItem.isLocalBook() && (new File(bookFile)).exists()) {
                    FileUtil.deleteFile(bookFile);
                    BookmarkHandle.getInstance().deleteBookmarks(bookFile);
                }
                Message failMsg = handler.obtainMessage();
                failMsg.what = 7;
                failMsg.arg1 = chapterId;
                // Maps the open result for handleEvent: -10003 gives -3, reported as -20074;
                // -10002 gives -2 and every other value -1, both reported as -20073.
                if (ret == -10003) {
                    failMsg.arg2 = -3;
                } else if (ret == -10002) {
                    failMsg.arg2 = -2;
                } else {
                    failMsg.arg2 = -1;
                }

                handler.sendMessage(failMsg);
            } else {
                // 解析成功，开始分析
                Message successMsg = handler.obtainMessage();
                successMsg.what = 2;
                successMsg.arg1 = chapterId;
                handler.sendMessage(successMsg);
            }
        }
    }

    /**
     * Tells the listener through onDelete, passing currentChapterId.
     */
    public void notifyChapterReady(long chapterId) {
        if (listener != null) {
            listener.onDelete(currentChapterId);
        }
    }

    /**
     * startPos is used as the chapter id. Returns true if the cache already holds that chapter;
     * otherwise it asks preloadChapter for it with chapterCallback, passing no handler unlike
     * loadChapterAsync, and returns false.
     */
    public boolean requestChapterIfMissing(long startPos) {
        if (QDRichPageCache.getInstance().getCacheItem(startPos, bookId) == null) {
            EpubChapterManager2.getInstance(bookId).preloadChapter((int) startPos, chapterCallback);
            return false;
        }
        return true;
    }

}
