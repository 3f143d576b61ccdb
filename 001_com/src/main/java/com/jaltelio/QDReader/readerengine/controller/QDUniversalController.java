/*
 * Keeps a reading position in an EPUB book as a chapter index plus a page index, and reads each
 * chapter's laid-out pages from the shared QDRichPageCache, keyed by chapter index and bookId3.
 * pause assigns pageLoader, an EpubContentProvider, and attaches a ChapterLoadCallback, and reset
 * then uses that loader and restores the saved position, so pause must run first. Navigation
 * methods set chapterIndex and pageIndex and call loadChapterContent. When the chapter is already
 * available they finish at once with release2, which copies the page at pageIndex into
 * currentPage, and updateBoundaryFlags; otherwise the callback finishes the move later.
 * notifyChapterLoaded reports each finished load to the listener and starts preloading the
 * chapters around the current one. jumpToChapterPosition uses a second provider of its own to jump
 * to an anchor.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.reader.page.EpubContentProvider;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.loader.ChapterPreloader2;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.view.ElementBase;
import format.epub.view.ElementList;
import format.epub.view.LineBox;
import format.epub.view.TextData;

import java.util.Vector;

public class QDUniversalController extends ReaderController {
    /**
     * True until the first success callback arrives; that first callback restores the book's saved
     * offsets instead of adjusting pageIndex.
     */
    private boolean initialLoad = true;
    /**
     * Zero-based index into EpubChapterManager2's chapter list and the cache key for the current
     * chapter; getPageCount and getChapterId both return it.
     */
    private int chapterIndex;
    /**
     * Index into the current chapter's page list; getChapterCount returns it, and release2 ignores
     * it when it is out of range.
     */
    private int pageIndex;
    /**
     * Either a page from the cached list or a placeholder built by the callbacks; the page-type
     * predicates below all read it.
     */
    private QDRichPageItem currentPage;
    /**
     * Character position to restore after an asynchronous load: when it is above zero, the success
     * callback calls locatePage with it instead of release2.
     */
    private long charOffset;
    /**
     * Guards jumpToChapterPosition against overlapping calls; loadChapterContent and markUnloaded
     * clear it, which makes a pending jump's result be dropped.
     */
    private boolean jumpPending = false;
    /**
     * Book id copied from bookItem2 in reset; it keys EpubChapterManager2 and the page cache, and
     * getCharOffset returns it.
     */
    private long bookId3;

    public QDUniversalController(Context context, BookItem book, int w, int h) {
        super(context, book, w, h);
    }

    /**
     * Picks the page whose half-open range [start, end) holds position; e.g. pages [0,500) and
     * [500,1000) with position 700 give page 1, and position 1200 gives the last page. A position
     * before the first page gives page 0. A hit or a clamp resets charOffset to 0. A position in a
     * gap, or exactly equal to the last end position, leaves pageIndex and charOffset as they
     * were.
     */
    private void locatePage(long position) {
        AppMethodBeat.i(91334);
        Vector<QDRichPageItem> pages = getPageItems();
        if (pages != null && pages.size() > 0) {
            boolean found = false;
            for (int i = 0; i < pages.size(); i++) {
                QDRichPageItem page = pages.get(i);
                if (page != null && page.getStartPos() <= position && position < page.getEndPos()) {
                    this.pageIndex = i;
                    found = true;
                    charOffset = 0L;
                    break;
                }
            }
            if (!found) {
                if (pages.get(0).getStartPos() > position) {
                    this.pageIndex = 0;
                    charOffset = 0L;
                } else if (pages.get(pages.size() - 1).getEndPos() < position) {
                    this.pageIndex = pages.size() - 1;
                    charOffset = 0L;
                }
            }
            currentPage = pages.get(pageIndex);
        }
        AppMethodBeat.o(91334);
    }

    /**
     * 是否能切换章节
     *
     * @param next true:下一章, false:上一章
     */
    private boolean canTurnChapter(boolean next) {
        AppMethodBeat.i(91091);
        int chapterCount = getPageCount();
        int pageCount = getLineCount();
        if (next) {//下一章
            Vector<EpubChapterItem> chapters = EpubChapterManager2.getInstance(bookId3).getChapters();
            boolean result = chapterCount < (chapters == null ? 0 : chapters.size()) - 1
                    && (pageCount - 1 <= pageIndex || pageCount == 0);
            AppMethodBeat.o(91091);
            return result;
        } else { //上一章
            boolean result = chapterCount >= 0
                    && (pageIndex == 0 || pageCount == 0);
            AppMethodBeat.o(91091);
            return result;
        }
    }

    /**
     * Receives load results from pageLoader: onDelete carries the loaded position, onReply an
     * error and onComment the start of a load, and each one updates this controller's shared
     * state.
     */
    private class ChapterLoadCallback implements CommentCallback {

        /**
         * The first call passes position as the chapter index to setOffsets, together with the
         * book's saved Position2 and Position3. Later calls land on the last page when enabled is
         * set, which loadPage does so that a backward turn that loads asynchronously ends on the
         * previous chapter's last page; otherwise pageIndex is clamped into the new list.
         */
        @Override
        public void onDelete(long position) {
            AppMethodBeat.i(75818);
            if (initialLoad) {
                BookItem book = bookItem2;
                if (book != null) {
                    setOffsets(position, book.Position2, book.Position3);
                }
                initialLoad = false;
            } else {
                if (getPageItems() != null) {
                    int pageSize = getPageItems().size();
                    if (enabled) {
                        if (pageSize > 0) {
                            pageIndex = pageSize - 1;
                        }
                    } else {
                        if (pageSize > 0) {
                            if (pageIndex > pageSize - 1) {
                                pageIndex = pageSize - 1;
                            }
                        } else {
                            // With an empty list only a negative pageIndex is corrected; a
                            // positive one is kept as is.
                            if (pageIndex < 0) {
                                pageIndex = 0;
                            }
                        }
                    }
                }
            }
            // A pending character offset, set by setRange or setOffsets, takes priority over
            // pageIndex when choosing the page.
            if (charOffset > 0) {
                locatePage(charOffset);
            } else {
                release2();
            }
            updateBoundaryFlags();
            notifyChapterLoaded();
            AppMethodBeat.o(75818);
        }

        @Override
        public void onReply(String errMsg, int errCode, long chapterId, String chapterName) {
            AppMethodBeat.i(75838);
            pageIndex = 0;
            currentPage = new QDRichPageItem();
            currentPage.setChapterName(chapterName);
            currentPage.setChapterId(chapterId);
            currentPage.setPageType(QDRichPageType.PAGE_TYPE_ERROR);
            currentPage.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD_EPUB);
            currentPage.setErrStr(errMsg);
            currentPage.setErrCode(errCode);
            notifyChapterLoaded();
            AppMethodBeat.o(75838);
        }

        @Override
        public void onComment(long chapterId, String chapterName) {
            AppMethodBeat.i(75829);
            pageIndex = 0;
            currentPage = new QDRichPageItem();
            currentPage.setChapterName(chapterName);
            currentPage.setChapterId(chapterId);
            if (chapterId == -111L) {
                currentPage.setPageType(QDRichPageType.PAGE_TYPE_DOWNLOADING);
            } else {
                currentPage.setPageType(QDRichPageType.PAGE_TYPE_LOADING);
            }
            currentPage.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD_EPUB);
            if (callback != null) {
                // cancelled is set by goToChapter and loadPage and cleared by setPosition,
                // setScale and setRange, so only those jumps report onCancel, and never for a
                // download.
                if (cancelled && chapterId != -111L) {
                    callback.onCancel();
                } else {
                    callback.onStart();
                }
            }
            AppMethodBeat.o(75829);
        }
    }

    @Override
    public void setPosition(long newPosition) {
        AppMethodBeat.i(91173);
        cancelled = false;
        enabled = false;
        chapterIndex = (int) newPosition;
        pageIndex = 0;
        if (!loadChapterContent(newPosition)) {
            AppMethodBeat.o(91173);
            return;
        }
        release2();
        updateBoundaryFlags();
        AppMethodBeat.o(91173);
    }

    @Override
    public void setScale(float scale) {
        AppMethodBeat.i(91193);
        cancelled = false;
        enabled = false;
        Vector<EpubChapterItem> items = EpubChapterManager2.getInstance(bookId3).getChapters();
        if (items == null || items.size() == 0) {
            AppMethodBeat.o(91193);
            return;
        }
        chapterIndex = (int) (scale * (items.size() - 1));
        pageIndex = 0;
        if (!loadChapterContent(chapterIndex)) {
            AppMethodBeat.o(91193);
            return;
        }
        release2();
        updateBoundaryFlags();
        AppMethodBeat.o(91193);
    }

    /**
     * index selects the chapter and start the character position; start is saved into charOffset
     * first so that an asynchronous load can still find it through locatePage.
     */
    @Override
    public void setRange(long index, long start, long end) {
        AppMethodBeat.i(91188);
        cancelled = false;
        enabled = false;
        chapterIndex = (int) index;
        charOffset = start;
        if (!loadChapterContent(index)) {
            AppMethodBeat.o(91188);
            return;
        }
        Vector<QDRichPageItem> items = getPageItems();
        if (items != null && items.size() > 0) {
            boolean found = false;
            for (int i = 0; i < items.size(); i++) {
                QDRichPageItem page = items.get(i);
                if (page != null && page.getStartPos() <= start && start < page.getEndPos()) {
                    pageIndex = i;
                    found = true;
                    break;
                }
            }
            // Same clamping rule as locatePage, except that charOffset keeps start here.
            if (!found) {
                if (items.get(0).getStartPos() > start) {
                    pageIndex = 0;
                } else if (items.get(items.size() - 1).getEndPos() < start) {
                    pageIndex = items.size() - 1;
                }
            }
        }
        release2();
        updateBoundaryFlags();
        AppMethodBeat.o(91188);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(91034);
        if (bookItem2 != null) {
            bookId3 = bookItem2.QDBookId;
            pageLoader.createLoader(screenWidth, screenHeight);
            setOffsets(bookItem2.Position, bookItem2.Position2, bookItem2.Position3);
        }
        AppMethodBeat.o(91034);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(91031);
        pageLoader = new EpubContentProvider(bookItem2);
        ChapterLoadCallback chapterLoadCallback = new ChapterLoadCallback();
        pageLoader.setListener(chapterLoadCallback);
        AppMethodBeat.o(91031);
    }

    @Override
    public void registerClass(Class clz) {
    }

    @Override
    public void draw(Object canvas, int x, int y) {
    }

    @Override
    public void bindView(Object view) {
    }

    /**
     * This predicate and the six after it each return true only when currentPage is non-null and
     * has one page type; here it is the buy page.
     */
    @Override
    public boolean canScroll() {
        AppMethodBeat.i(91282);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_QD_EPUB_BUY;
        AppMethodBeat.o(91282);
        return result;
    }

    /**
     * True only for a regular content page, not for any placeholder.
     */
    @Override
    public boolean isInitialized() {
        AppMethodBeat.i(91299);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_CONTENT;
        AppMethodBeat.o(91299);
        return result;
    }

    @Override
    public boolean isCancelled() {
        AppMethodBeat.i(91287);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_COPYRIGHT;
        AppMethodBeat.o(91287);
        return result;
    }

    /**
     * True for the download placeholder that onComment builds for chapter id -111.
     */
    @Override
    public boolean isLoadingPage() {
        AppMethodBeat.i(91309);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_DOWNLOADING;
        AppMethodBeat.o(91309);
        return result;
    }

    /**
     * True for the error placeholder built by onReply.
     */
    @Override
    public boolean isShowing() {
        AppMethodBeat.i(91304);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_ERROR;
        AppMethodBeat.o(91304);
        return result;
    }

    /**
     * True for the loading placeholder built by onComment for any id other than -111.
     */
    @Override
    public boolean isFullScreen() {
        AppMethodBeat.i(91276);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_LOADING;
        AppMethodBeat.o(91276);
        return result;
    }

    /**
     * Tests for the volume page type.
     */
    @Override
    public boolean isEnabled() {
        AppMethodBeat.i(91295);
        boolean result = currentPage != null
            && currentPage.getPageType() == QDRichPageType.PAGE_TYPE_VOLUME;
        AppMethodBeat.o(91295);
        return result;
    }

    @Override
    public boolean goToChapter(int chapter, long position) {
        AppMethodBeat.i(91079);
        if (chapter >= 0) {
            enabled = false;
            cancelled = true;
            this.chapterIndex = chapter;
            if (loadChapterContent(chapter)) {
                if (getLineCount() > 0) {
                    pageIndex = 0;
                    release2();
                }
                updateBoundaryFlags();
                AppMethodBeat.o(91079);
                return true;
            } else {
                AppMethodBeat.o(91079);
                return false;
            }
        }

        AppMethodBeat.o(91079);
        return false;
    }

    @Override
    public boolean hasNext() throws Exception {
        AppMethodBeat.i(91068);
        if (canTurnChapter(true)) {
            final int index = chapterIndex + 1;
            // Crossing into the next chapter goes through goToChapter, which lands on page 0.
            // Otherwise the page advances within the chapter and stops at the last page. Returns
            // true even when nothing moved.
            if ((index >= 0) && (index < getCurrentPage())) {
                boolean result = goToChapter(index, 0);
                AppMethodBeat.o(91068);
                return result;
            }
        }
        // A missing page list counts as one page, so the index cannot advance then.
        int lineCount = getLineCount();
        if (lineCount > 0) {
            if (pageIndex < lineCount - 1) {
                pageIndex++;
                release2();
            }
        }
        updateBoundaryFlags();
        AppMethodBeat.o(91068);
        return true;
    }

    @Override
    public void clearCache() {
        AppMethodBeat.i(91036);
        loadChapterContent(chapterIndex);
        AppMethodBeat.o(91036);
    }

    @Override
    public boolean loadPage(int index, long from, boolean direction) {
        AppMethodBeat.i(91085);
        if (index >= 0) {
            this.enabled = true;
            cancelled = true;
            chapterIndex = index;
            boolean result = loadChapterContent(index);
            if (result) {
                int lineCount = getLineCount();
                if (lineCount > 0) {
                    pageIndex = direction ? 0 : getLineCount() - 1;
                    release2();
                }
                updateBoundaryFlags();
            }
            AppMethodBeat.o(91085);
            return result;
        }
        this.pendingLoad = true;
        AppMethodBeat.o(91085);
        return true;
    }

    @Override
    public boolean hasPrevious() throws Exception {
        AppMethodBeat.i(91061);
        if (canTurnChapter(false)) {
            final int index = chapterIndex - 1;
            if (index >= 0) {
                boolean result = loadPage(index, 0, false);
                AppMethodBeat.o(91061);
                return result;
            }
        }
        int lineCount = getLineCount();
        if (lineCount > 0) {
            if (pageIndex > 0) {
                pageIndex--;
                release2();
            }
        }
        updateBoundaryFlags();
        AppMethodBeat.o(91061);
        return true;
    }

    @Override
    public void markUnloaded(long newPosition, boolean forceLoad) {
        AppMethodBeat.i(91051);
        jumpPending = false;
        super.markUnloaded(newPosition, forceLoad);
        QDRichPageCache.getInstance().createCache();
        loadChapterContent(chapterIndex);
        AppMethodBeat.o(91051);

    }

    @Override
    public void onResume() {
        AppMethodBeat.i(91155);
        release2();
        updateBoundaryFlags();
        AppMethodBeat.o(91155);
    }

    @Override
    public void setOffsets(long index, long start, long end) {
        AppMethodBeat.i(91164);
        if (index < 0) {
            index = 0;
        }
        chapterIndex = (int) index;
        Vector<QDRichPageItem> items = getPageItems();
        if (items == null) {
            AppMethodBeat.o(91164);
            return;
        }
        int size = items.size();
        if (size > 0) {
            boolean charFound = false;
            for (int i = 0; i < size; i++) {
                QDRichPageItem item = items.get(i);
                if (start >= item.getStartPos() && start < item.getEndPos()) {
                    pageIndex = i;
                    charOffset = start;
                    charFound = true;
                    release2();
                    break;
                }
            }
            if (!charFound && currentPage == null) {
                pageIndex = size - 1;
                release2();
            }
        } else if (size == 0) {
            pageIndex = 0;
            release2();
        }
        updateBoundaryFlags();
        AppMethodBeat.o(91164);
    }

    @Override
    public void release2() {
        AppMethodBeat.i(91119);
        Vector<QDRichPageItem> items = getPageItems();
        if (items == null) {
            AppMethodBeat.o(91119);
            return;
        }
        if (pageIndex >= 0 && pageIndex < items.size()) {
            currentPage = items.get(pageIndex);
        }
        AppMethodBeat.o(91119);
    }


    @Override
    public void setTheme(int alpha) {
        AppMethodBeat.i(91128);
        if (alpha >= 0 && alpha < getLineCount()) {
            this.pageIndex = alpha;
            release2();
            updateBoundaryFlags();
        }
        AppMethodBeat.o(91128);
    }

    @Override
    public boolean open() {
        AppMethodBeat.i(91099);
        int index = getPageCount() + 1;
        if (index >= EpubChapterManager2.getInstance(bookId3).getChapterCount()) {
            AppMethodBeat.o(91099);
            return false;
        }
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(index, bookId3);
        boolean result = item != null
            && item.getPageItems() != null
            && item.getPageItems().size() > 0;
        AppMethodBeat.o(91099);
        return result;
    }

    @Override
    public boolean release() {
        AppMethodBeat.i(91109);
        int index = getPageCount() - 1;
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(index, bookId3);
        boolean result = item != null
            && item.getPageItems() != null
            && item.getPageItems().size() > 0;
        AppMethodBeat.o(91109);
        return result;
    }

    @Override
    public void update() {
        AppMethodBeat.i(91319);
        Vector<QDRichPageItem> items = getPageItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                QDRichPageItem item = items.get(i);
                if (item != null) {
                    item.setSpeakPosition(-1);
                    item.setTtsSynthesizePosition(-1);
                }
            }
        }
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterIndex, bookId3);
        if (item != null) {
            item.setTtsSynthesizePageIndex(0);
        }
        AppMethodBeat.o(91319);
    }


    @Override
    public void onReset() {
        AppMethodBeat.i(91040);
        charOffset = 0;
        ChapterPreloader2.getInstance().cancelPreload();
        QDRichPageCache.getInstance().createCache();
        pageLoader.release();
        EpubChapterManager2.getInstance(bookId3).release();
        AppMethodBeat.o(91040);
    }

    @Override
    public String getTitle() {
        return bookItem2.BookName;
    }

    @Override
    public QDSpannableStringBuilder getContent2() {
        AppMethodBeat.i(91218);
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterIndex, bookId3);
        QDSpannableStringBuilder content = item == null ? null : item.getChapterContent();
        AppMethodBeat.o(91218);
        return content;
    }

    @Override
    public int getCurrentPage() {
        AppMethodBeat.i(91223);
        int count = EpubChapterManager2.getInstance(bookId3).getChapterCount();
        AppMethodBeat.o(91223);
        return count;
    }

    @Override
    public long getBookId() {
        return 0;
    }

    @Override
    public long getChapterId() {
        return chapterIndex;
    }

    @Override
    public int getPageCount() {
        return chapterIndex;
    }

    @Override
    public ChapterItem getChapter() {
        AppMethodBeat.i(91214);
        Vector<EpubChapterItem> items = EpubChapterManager2.getInstance(bookId3).getChapters();
        if (items != null && (this.chapterIndex >= 0) && (this.chapterIndex < items.size())) {
            ChapterItem item = items.get(this.chapterIndex);
            AppMethodBeat.o(91214);
            return item;
        }
        AppMethodBeat.o(91214);
        return null;
    }

    @Override
    public String getChapterName() {
        AppMethodBeat.i(91204);
        Vector<EpubChapterItem> items = EpubChapterManager2.getInstance(bookId3).getChapters();
        if (items != null && chapterIndex >= 0 && chapterIndex < items.size()) {
            if (items.get(chapterIndex) != null) {
                String chapterName = items.get(chapterIndex).ChapterName;
                AppMethodBeat.o(91204);
                return chapterName;
            }
        }
        AppMethodBeat.o(91204);
        return null;
    }

    @Override
    public String formatProgress(float progress) {
        AppMethodBeat.i(91210);
        Vector<EpubChapterItem> chapters = EpubChapterManager2.getInstance(bookId3).getChapters();
        if (chapters == null || chapters.size() == 0) {
            AppMethodBeat.o(91210);
            return "";
        }
        int index = (int) (progress * (chapters.size() - 1));
        String chapterName = chapters.get(index).ChapterName;
        AppMethodBeat.o(91210);
        return chapterName;
    }

    @Override
    public float getProgress() {
        AppMethodBeat.i(91169);
        int pages = getCurrentPage();
        if (pages == 0) {
            AppMethodBeat.o(91169);
            return 0;
        }
        float pos = 0;
        float distance = 0;
        float base = getPageCount();
        int lineCount = getLineCount();
        if (lineCount > 0) {
            pos = ((pageIndex / (lineCount * 1.0f)));
            distance = 1.0f / pages;
        }
        float result = base / pages + distance * pos;
        AppMethodBeat.o(91169);
        return result;
    }

    @Override
    public long[] getChapterIds() {
        AppMethodBeat.i(91166);
        if (currentPage == null) {
            AppMethodBeat.o(91166);
            return null;
        }
        if (getCurrentPage() <= getPageCount()) {
            AppMethodBeat.o(91166);
            return new long[]{0L, 0L};
        }
        AppMethodBeat.o(91166);
        return new long[]{chapterIndex, currentPage.getStartPos()};
    }

    @Override
    public QDRichPageItem getCurrentPageItem() {
        return currentPage;
    }

    @Override
    public int getChapterCount() {
        return pageIndex;
    }

    @Override
    public String[] getChapterNames() {
        AppMethodBeat.i(91240);
        Vector<EpubChapterItem> items = EpubChapterManager2.getInstance(bookId3).getChapters();
        if (items == null) {
            AppMethodBeat.o(91240);
            return null;
        }
        int count = getCurrentPage();
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = items.get(i).ChapterName;
        }
        AppMethodBeat.o(91240);
        return strings;
    }

    /**
     * Sets the edge flags from the current position. ready means the last chapter and the last
     * page; loading means the last page of this chapter; pendingLoad means chapter 0, page 0;
     * initialized means page 0. E.g. 10 chapters, chapter 9, pageIndex 3 of 4 pages sets ready and
     * loading and clears the other two. A missing page list leaves all four flags unchanged.
     */
    public void updateBoundaryFlags() {
        AppMethodBeat.i(91153);

        Vector<QDRichPageItem> items = getPageItems();
        if (items == null) {
            AppMethodBeat.o(91153);
            return;
        }
        int pageTotal = getPageCount();
        int pageCount = items.size();
        if (pageCount > 0) {
            this.ready = pageTotal >= getCurrentPage() - 1 && pageIndex == pageCount - 1;
            this.loading = pageIndex == pageCount - 1;
        } else {
            // With an empty list, page 0 counts as the last page.
            this.ready = pageTotal >= getCurrentPage() - 1 && pageIndex == pageCount;
            this.loading = pageIndex == pageCount;
        }
        if (getPageCount() == 0 && pageIndex == 0) {
            this.pendingLoad = true;
        } else {
            this.pendingLoad = false;
        }
        if (pageIndex == 0) {
            this.initialized = true;
        } else {
            this.initialized = false;
        }
        AppMethodBeat.o(91153);
    }

    @Override
    public String getBookName() {
        AppMethodBeat.i(91265);
        StringBuffer sb = new StringBuffer();
        if (currentPage != null) {
            try {
                if (currentPage instanceof QDFLRichPageItem) {
                    PageLayout epubPage = ((QDFLRichPageItem) currentPage).getEpubPage();
                    if (epubPage != null && epubPage.getPageList() != null) {

                        for (int lines = 0; lines < epubPage.getPageList().size(); lines++) {
                            LineBox lb = epubPage.getPageList().get(lines);
                            ElementList paras = lb.elements;
                            int endIndex = lb.endElement;
                            int start = lb.startChar;
                            // The loop stops on equality, not on a bound, so startElement must not
                            // exceed endElement.
                            for (int i = lb.startElement; i != endIndex; i++) {
                                ElementBase tempEb = paras.getElement(i);
                                if (tempEb instanceof TextData) {
                                    String text = new String(((TextData) tempEb).data, ((TextData) tempEb).offset, ((TextData) tempEb).length);
                                    sb.append(text);
                                }
                            }
                        }
                        if (sb.length() == 0) {
                            sb.append("[图]");
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        String result = sb.toString();
        AppMethodBeat.o(91265);
        return result;
    }

    @Override
    public QDRichPageItem getPageItem(int pageIndex) {
        AppMethodBeat.i(91232);
        QDRichPageItem pageItem = getPageItems() == null ? null : getPageItems().get(pageIndex);
        AppMethodBeat.o(91232);
        return pageItem;
    }

    @Override
    public Vector<QDRichPageItem> getPageItems() {
        AppMethodBeat.i(91229);
        if (bookItem2 != null) {

            QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapterIndex, bookId3);
            Vector<QDRichPageItem> result = null;
            if (cacheItem != null) {
                result = cacheItem.getPageItems();
            }
            AppMethodBeat.o(91229);
            return result;
        }
        AppMethodBeat.o(91229);
        return null;
    }


    /**
     * Loads the target chapter through a separate provider and, once it is loaded, moves to the
     * page containing the anchor. Chapter id -100 means the current chapter, and with offset -1
     * the current page's layout pageCount is used as the target. A call made while a jump is
     * pending is ignored.
     */
    public void jumpToChapterPosition(long chapterId, int offset, String anchor) {
        AppMethodBeat.i(91390);
        if (jumpPending) {
            AppMethodBeat.o(91390);
            return;
        }
        jumpPending = true;
        long index = chapterId;

        if (chapterId == -100L) {
            index = getPageCount();
            if (offset == -1) {

                QDRichPageItem page = getCurrentPageItem();

                if (page != null && page instanceof QDFLRichPageItem) {
                    offset = ((QDFLRichPageItem) page).getEpubPage().pageCount;
                }
            }
        }
        EpubContentProvider loader = new EpubContentProvider(bookItem2);
        final int targetPage = offset;
        loader.setListener(new CommentCallback() {

            @Override
            public void onDelete(long chapterId) {
                AppMethodBeat.i(82301);
                Logger.e("zsg", "thread:" + Thread.currentThread().getName());
                // If loadChapterContent or markUnloaded ran in the meantime, the flag is cleared
                // and this result is dropped.
                if (!jumpPending) {
                    AppMethodBeat.o(82301);
                    return;
                }

                int chapter = (int) chapterId;

                // For chapter -2 nothing changes and jumpPending stays set, so later jumps are
                // ignored until a load clears it.
                if (chapter != -2) {
                    int paragraphIndex = ChapterLoader.getInstance().findAnchorIndex(targetPage, anchor);
                    // An anchor that is not found falls back to paragraph 0.
                    if (paragraphIndex == -1) {
                        paragraphIndex = 0;
                    }
                    QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(chapter, bookId3);


                    int pageIndex = 0;
                    int startPos = 0;
                    // Chooses the first page whose layout pageCount equals the target and whose
                    // paragraph range, from the content layout's paragraph up to the visible
                    // layout's paragraph inclusive, contains the anchor; with no match it stays on
                    // page 0 at position 0.
                    if (cacheItem != null && cacheItem.getPageItems() != null && cacheItem.getPageItems().size() > 0) {
                        for (int i = 0; i < cacheItem.getPageItems().size(); i++) {
                            QDRichPageItem item = cacheItem.getPageItems().get(i);
                            if (item instanceof QDFLRichPageItem) {
                                PageLayout epubPage = ((QDFLRichPageItem) item).getEpubPage();
                                if (epubPage != null && epubPage.pageCount == targetPage) {
                                    int startParaIndex = epubPage.getContentLayout().getParagraphIndex();
                                    int endParaIndex = epubPage.getVisibleLayout().getParagraphIndex();
                                    if (paragraphIndex >= startParaIndex && paragraphIndex <= endParaIndex) {
                                        pageIndex = i;
                                        startPos = item.getStartPos();
                                        break;
                                    }
                                }
                            }

                        }
                    }


                    QDUniversalController.this.chapterIndex = chapter;
                    QDUniversalController.this.pageIndex = pageIndex;
                    QDUniversalController.this.charOffset = startPos;
                    release2();
                    updateBoundaryFlags();
                    notifyChapterLoaded();
                    jumpPending = false;
                }
                AppMethodBeat.o(82301);
            }

            @Override
            public void onReply(String errMsg, int errCode, long chapterId, String chapterName) {
                AppMethodBeat.i(82303);
                Logger.e("zsg", "thread:" + Thread.currentThread().getName());
                jumpPending = false;
                QDToast.show(context, "暂无法跳转", false);
                AppMethodBeat.o(82303);
            }

            @Override
            public void onComment(long chapterId, String chapterName) {

            }
        });
        // The new loader is sized like the main one, so the laid-out pages line up with what is on
        // screen.
        loader.createLoader(screenWidth, screenHeight);
        loader.ensureChapterLoaded(index, false);
        AppMethodBeat.o(91390);

    }

    /**
     * 加载章节内容
     */
    public boolean loadChapterContent(long index) {
        AppMethodBeat.i(91045);
        // Clearing the guard here makes any pending jump's success callback return early, so a
        // direct load is never overridden by an older jump.
        jumpPending = false;
        boolean result = pageLoader.loadChapter(index, false);
        Logger.w("zsg", "QDUniversalController loadChapterContent chapterIndex:" + index + ",isCache:" + result);
        // Listeners are notified only when loadChapter returns true; the page is then taken from the
        // cached chapter, as no load callback follows.
        if (result) {
            release2();
            notifyChapterLoaded();
        }
        AppMethodBeat.o(91045);
        return result;
    }

    @Override
    public int getLineCount() {
        AppMethodBeat.i(91235);
        Vector<QDRichPageItem> items = getPageItems();
        int size = items == null ? 1 : items.size();
        AppMethodBeat.o(91235);
        return size;
    }

    /**
     * 统一通知加载结束
     */
    public void notifyChapterLoaded() {
        AppMethodBeat.i(91055);
        if (callback != null) {
            callback.onEnd();
        }
        if (bookItem2 != null && !showing) {
            ChapterPreloader2.getInstance().preloadAround(chapterIndex, bookItem2, screenWidth, screenHeight);
        }
        showing = false;
        AppMethodBeat.o(91055);

    }

    @Override
    public long getCharOffset() {
        return bookId3;
    }
}
