/*
 * Pages through an EPUB book one chapter at a time and keeps the reader position as a chapter
 * index (chapterIndex) plus a page index within that chapter (pageIndex). Chapter lists come from
 * EpubChapterManager and laid-out pages from QDRichPageCache, both keyed by bookId4, which reset
 * copies from the book item. pause builds the page loader and its listener, which loadChapter,
 * reset and onReset then use. Every position change follows the same sequence: set the indexes,
 * load the chapter, then call release2 to refresh currentPage and updatePageFlags to recompute the
 * ready, loading, pendingLoad and initialized flags. ChapterLoadListener fixes up the position or
 * shows a placeholder page when the loader reports back.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;

import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.reader.page.BookRolePresenter2;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubChapter;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Vector;

public class ChapterPageController extends ReaderController {
    /**
     * Index into the current chapter's page Vector. setTheme and the step methods keep it between
     * 0 and size-1; getChapterCount returns it.
     */
    private int pageIndex;
    /**
     * Chapter number used with bookId4 as the page cache key. getPageCount returns it.
     */
    private int chapterIndex;
    /**
     * Makes the first onDelete callback restore the saved position from bookItem2 instead of
     * clamping pageIndex.
     */
    private boolean firstLoad = true;
    /**
     * Normally the element at pageIndex, copied in by release2. onReply and onComment replace it
     * with placeholder pages that are not in the cache.
     */
    private QDRichPageItem currentPage;
    /**
     * Book id set in reset. It selects the EpubChapterManager instance and the cache entries, and
     * getCharOffset returns it.
     */
    private long bookId4;

    public ChapterPageController(Context context, BookItem bookItem2, int screenWidth, int screenHeight) {
        super(context, bookItem2, screenWidth, screenHeight);
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public long getBookId() {
        return 0;
    }

    @Override
    public ChapterItem getChapter() {
        return null;
    }

    @Override
    public QDSpannableStringBuilder getContent2() {
        return null;
    }

    @Override
    public int getCurrentPage() {
        // AppMethodBeat.i and AppMethodBeat.o bracket the method for tracing, and every return
        // path calls o with the same id as i. The value returned is the manager's total chapter
        // count, which other methods use as the chapter upper bound.
        AppMethodBeat.i(111604);
        int c = EpubChapterManager.getInstance(bookId4).getChapterCount();
        AppMethodBeat.o(111604);
        return c;
    }

    @Override
    public String getTitle() {
        return bookItem2.BookName;
    }

    // True when paging in the given direction has to move to another chapter.
    private boolean hasAdjacentPage(boolean bool) {
        AppMethodBeat.i(111487);
        // Forward example: with 5 chapters, chapterIndex 3, 10 pages and pageIndex 9, the test is
        // 3 < 4 and 9 <= 9, so the result is true. Backward: the result is true on page 0 or when
        // the chapter has no pages. lineCount is 0 only when a cached list exists but is empty,
        // because a missing list counts as 1.
        int pageCount = getPageCount();
        int lineCount = getLineCount();
        if (bool) {
            ArrayList<EpubChapter> chapters = EpubChapterManager.getInstance(bookId4).getChapters();
            boolean bool2 = pageCount < (chapters == null ? 0 : chapters.size()) - 1
                    && (lineCount - 1 <= pageIndex || lineCount == 0);
            AppMethodBeat.o(111487);
            return bool2;
        }
        boolean bool3 = pageCount >= 0 && (pageIndex == 0 || lineCount == 0);
        AppMethodBeat.o(111487);
        return bool3;
    }

    @Override
    public int getPageCount() {
        return chapterIndex;
    }

    @Override
    public int getLineCount() {
        AppMethodBeat.i(111617);
        // Reports 1 when no page list is cached yet, so callers treat an unloaded chapter as
        // having one page.
        int lc = getPageItems() == null ? 1 : getPageItems().size();
        AppMethodBeat.o(111617);
        return lc;
    }

    @Override
    public int getChapterCount() {
        return pageIndex;
    }

    @Override
    public long getChapterId() {
        return 0;
    }

    @Override
    public long getCharOffset() {
        return bookId4;
    }

    @Override
    public String[] getChapterNames() {
        AppMethodBeat.i(111626);
        ArrayList<EpubChapter> chapters = EpubChapterManager.getInstance(bookId4).getChapters();
        if (chapters == null) {
            AppMethodBeat.o(111626);
            return null;
        }
        // The array is sized by the manager's chapter count and filled in order from the chapters
        // list.
        int count = getCurrentPage();
        String[] names = new String[count];
        for (int a = 0; a < count; ++a) {
            names[a] = chapters.get(a).name;
        }
        AppMethodBeat.o(111626);

        return names;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public float getProgress() {
        AppMethodBeat.i(111559);
        int count = getCurrentPage();
        if (count == 0) {
            AppMethodBeat.o(111559);
            return 0;
        }
        float pageCount = (float) getPageCount();
        // Progress is chapterIndex/count plus this chapter's share scaled by pageIndex/pages.
        // Example: with 4 chapters, chapterIndex 1 and pageIndex 5 of 10 pages, the result is 0.25
        // + 0.25*0.5 = 0.375.
        float pc = pageCount / count;
        if (getLineCount() > 0) {
            float cc = 1F / count * ((float) pageIndex / getLineCount());
            AppMethodBeat.o(111559);
            return pc + cc;
        } else {
            AppMethodBeat.o(111559);
            return pc;
        }
    }

    @Override
    public String getChapterName() {
        AppMethodBeat.i(111598);
        ArrayList<EpubChapter> chapters = EpubChapterManager.getInstance(bookId4).getChapters();
        if (chapters != null && chapterIndex >= 0 && chapterIndex < chapters.size()
                && chapters.get(chapterIndex) != null) {
            String name = chapters.get(chapterIndex).name;
            AppMethodBeat.o(111598);
            return name;
        }
        AppMethodBeat.o(111598);
        return null;
    }

    @Override
    public String getBookName() {
        AppMethodBeat.i(111658);
        // Joins the content of every line on the current page, and returns "" when there is no
        // current page.
        StringBuffer contentBuffer = new StringBuffer();
        if (currentPage != null) {
            for (int i = 0; i < currentPage.getRichLineItems().size(); i++)
                contentBuffer.append(currentPage.getRichLineItems().get(i).getContent());
        }
        String content = contentBuffer.toString();
        AppMethodBeat.o(111658);
        return content;
    }

    @Override
    public void onReset() {
        AppMethodBeat.i(111454);
        // Starts a fresh page cache, then releases the loader.
        QDRichPageCache.getInstance().createCache();
        this.pageLoader.release();
        AppMethodBeat.o(111454);
    }

    @Override
    public QDRichPageItem getPageItem(int pageIndex) {
        AppMethodBeat.i(111612);
        // There is no bounds check, so an index outside the Vector makes Vector.get throw.
        QDRichPageItem richPageItem = getPageItems() == null ? null : getPageItems().get(pageIndex);
        AppMethodBeat.o(111612);
        return richPageItem;
    }

    @Override
    public QDRichPageItem getCurrentPageItem() {
        return currentPage;
    }

    @Override
    public Vector<QDRichPageItem> getPageItems() {
        AppMethodBeat.i(111609);
        // Returns null when there is no book item or no cache entry for (chapterIndex, bookId4),
        // that is, before the chapter's pages exist.
        if (bookItem2 != null) {
            QDRichPageCacheItem cacheItem =
                    QDRichPageCache.getInstance().getCacheItem(chapterIndex, bookId4);
            Vector<QDRichPageItem> pageItems = (cacheItem != null) ? cacheItem.getPageItems() : null;
            AppMethodBeat.o(111609);
            return pageItems;
        }
        AppMethodBeat.o(111609);
        return null;
    }

    @Override
    public boolean loadPage(int chapterIndex, long pageOffset, boolean end) {
        AppMethodBeat.i(111481);
        // A negative chapter only raises pendingLoad and reports success without loading anything.
        if (chapterIndex < 0) {
            this.pendingLoad = true;
            AppMethodBeat.o(111481);
            return true;
        }
        // enabled=true tells ChapterLoadListener.onDelete to jump to the last page when pages
        // arrive. cancelled=true makes onComment call onCancel rather than onStart.
        this.enabled = true;
        this.cancelled = true;
        // chapterIndex changes before the load, so later lookups use the new chapter even if the
        // load fails.
        this.chapterIndex = chapterIndex;
        boolean loaded = loadChapter(chapterIndex);
        if (loaded) {
            if (getLineCount() > 0) {
                // end=true opens the chapter at its first page and end=false at its last page;
                // hasPrevious passes false.
                pageIndex = end ? 0 : getLineCount() - 1;
                release2();
            }
            updatePageFlags();
        }
        AppMethodBeat.o(111481);
        return loaded;
    }

    @Override
    public boolean goToChapter(int chapterId, long pageId) {
        AppMethodBeat.i(111476);
        if (chapterId < 0) {
            AppMethodBeat.o(111476);
            return false;
        }
        // Unlike loadPage, this clears enabled, so onDelete only clamps pageIndex and keeps the
        // first page chosen here.
        this.enabled = false;
        this.cancelled = true;
        this.chapterIndex = chapterId;
        boolean loaded = loadChapter(chapterId);
        if (loaded) {
            if (getLineCount() > 0) {
                pageIndex = 0;
                release2();
            }
            updatePageFlags();
        }
        AppMethodBeat.o(111476);
        return loaded;
    }

    @Override
    public boolean hasPrevious() throws Exception {
        AppMethodBeat.i(111468);
        // On the first page, with an earlier chapter available, the previous chapter opens at its
        // last page. Otherwise the method steps back one page. At chapter 0, page 0, nothing
        // moves, but the method still returns true.
        if (hasAdjacentPage(false)) {
            int chapterIndex = this.chapterIndex - 1;
            if (chapterIndex >= 0) {
                boolean b = loadPage(chapterIndex, 0L, false);
                AppMethodBeat.o(111468);
                return b;
            }
        }
        int lc = getLineCount();
        if (lc > 0 && pageIndex > 0) {
            pageIndex--;
            release2();
        }
        updatePageFlags();
        AppMethodBeat.o(111468);
        return true;
    }

    @Override
    public boolean hasNext() throws Exception {
        AppMethodBeat.i(111472);
        if (hasAdjacentPage(true)) {
            int chapterIndex = this.chapterIndex + 1;
            // The next chapter must be below the total chapter count; at the last chapter the
            // method falls through to in-chapter stepping.
            if (chapterIndex >= 0 && chapterIndex < getCurrentPage()) {
                boolean b = goToChapter(chapterIndex, 0L);
                AppMethodBeat.o(111472);
                return b;
            }
        }
        int lc = getLineCount();
        if (lc > 0 && pageIndex < lc - 1) {
            pageIndex++;
            release2();
        }
        updatePageFlags();
        AppMethodBeat.o(111472);
        return true;
    }


    @Override
    public void clearCache() {
        AppMethodBeat.i(111452);
        // Only reloads the current chapter through the loader; the cache itself is not touched
        // here.
        loadChapter(chapterIndex);
        AppMethodBeat.o(111452);
    }

    @Override
    public void markUnloaded(long cacheOffset, boolean clearCache) {
        AppMethodBeat.i(111459);
        super.markUnloaded(cacheOffset, clearCache);
        // The cache is recreated after the superclass handling, so the reload that follows lays
        // out the chapter again.
        QDRichPageCache.getInstance().createCache();
        loadChapter(chapterIndex);
        AppMethodBeat.o(111459);
    }

    @Override
    public void setPosition(long position) {
        AppMethodBeat.i(111566);
        this.cancelled = false;
        this.enabled = false;
        // The position is treated as a chapter index, and the method always starts at that
        // chapter's first page.
        chapterIndex = (int) position;
        pageIndex = 0;

        if (!loadChapter(position)) {
            AppMethodBeat.o(111566);
            return;
        }
        release2();
        updatePageFlags();
        AppMethodBeat.o(111566);
    }

    @Override
    public void setRange(long cacheId, long cacheOffset, long pageOffset) {
        AppMethodBeat.i(111582);
        this.cancelled = false;
        this.enabled = false;
        // cacheId is the chapter. The page whose [startPos, endPos) range contains cacheOffset
        // becomes current. If no page matches, pageIndex keeps its previous value.
        chapterIndex = (int) cacheId;
        if (!loadChapter(cacheId)) {
            AppMethodBeat.o(111582);
            return;
        }
        Vector<QDRichPageItem> items = getPageItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                QDRichPageItem page = items.get(i);
                if (page != null
                        && page.getStartPos() <= cacheOffset
                        && cacheOffset < page.getEndPos()) {
                    pageIndex = i;
                    break;
                }
            }
        }
        release2();
        updatePageFlags();
        AppMethodBeat.o(111582);
    }

    @Override
    public void setScale(float proportion) {
        AppMethodBeat.i(111593);
        this.cancelled = false;
        this.enabled = false;

        ArrayList<EpubChapter> chapters = EpubChapterManager.getInstance(bookId4).getChapters();
        if (chapters == null || chapters.size() == 0) {
            AppMethodBeat.o(111593);
            return;
        }

        // Maps the proportion onto a chapter, for example 11 chapters at 0.5 gives (10*0.5) = 5,
        // and 1.0 selects the last chapter.
        int index = (int) ((chapters.size() - 1) * proportion);
        chapterIndex = index;
        pageIndex = 0;

        if (!loadChapter(index)) {
            AppMethodBeat.o(111593);
            return;
        }
        release2();
        updatePageFlags();
        AppMethodBeat.o(111593);
    }

    @Override
    public String formatProgress(float proportion) {
        AppMethodBeat.i(111600);
        ArrayList<EpubChapter> chapters = EpubChapterManager.getInstance(bookId4).getChapters();
        if (chapters == null || chapters.size() == 0) {
            AppMethodBeat.o(111600);
            return "";
        }
        // Uses the same mapping as setScale, so the label names the chapter that setScale would
        // open.
        String name = chapters.get((int) ((chapters.size() - 1) * proportion)).name;
        AppMethodBeat.o(111600);
        return name;
    }

    @Override
    public void bindView(Object view) {

    }

    @Override
    public void registerClass(Class clazz) {

    }

    @Override
    public void draw(Object data, int renderX, int renderY) {

    }

    public boolean loadChapter(long position) {
        AppMethodBeat.i(111456);
        // Delegates to the loader with a false flag, and on success notifies the callback through
        // onEnd.
        boolean loaded = pageLoader.loadChapter(position, false);
        if (loaded) {
            notifyListener();
        }
        AppMethodBeat.o(111456);
        return loaded;
    }

    @Override
    public void pause() {
        AppMethodBeat.i(111447);
        // Each call replaces the loader with a new BookRolePresenter2 and attaches a new
        // ChapterLoadListener.
        this.pageLoader = new BookRolePresenter2(bookItem2);
        this.pageLoader.setListener(new ChapterLoadListener());
        AppMethodBeat.o(111447);
    }

    @Override
    public void setTheme(int id) {
        AppMethodBeat.i(111515);
        // id is a page index, and values outside the range are ignored. Because getLineCount
        // reports 1 for an unloaded chapter, id 0 passes the check, but release2 then finds no
        // list and changes nothing.
        if (id >= 0 && id < getLineCount()) {
            pageIndex = id;
            release2();
            updatePageFlags();
        }
        AppMethodBeat.o(111515);
    }

    @Override
    public void setOffsets(long cacheId, long cacheOffset, long pageOffset) {
        AppMethodBeat.i(111545);
        // Only reads the cache and never triggers a load, so a missing list leaves the flags and
        // currentPage unchanged.
        chapterIndex = (int) cacheId;
        Vector<QDRichPageItem> items = getPageItems();
        if (items == null) {
            AppMethodBeat.o(111545);
            return;
        }
        int pageCount = items.size();
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                QDRichPageItem page = items.get(i);
                if (page.getStartPos() <= cacheOffset && page.getEndPos() > cacheOffset) {
                    pageIndex = i;
                    release2();
                    break;
                }
            }
            // If no page contained the offset, the fallback to the last page applies only while
            // currentPage is still null. Otherwise pageIndex keeps its old value.
            if (currentPage == null) {
                pageIndex = pageCount - 1;
                release2();
            }
        } else if (pageCount == 0) {
            // With an empty list, pageIndex becomes 0 and release2 finds nothing to select.
            pageIndex = 0;
            release2();
        }
        updatePageFlags();
        AppMethodBeat.o(111545);
    }

    @Override
    public void update() {

    }

    @Override
    public void onResume() {
        AppMethodBeat.i(111536);
        release2();
        updatePageFlags();
        AppMethodBeat.o(111536);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(111449);
        if (bookItem2 != null) {
            // bookId4 must be set before createLoader and setOffsets, because the cache lookups
            // depend on it. Position is the chapter and Position2 the character offset; setOffsets
            // does not read Position3.
            this.bookId4 = bookItem2.QDBookId;
            pageLoader.createLoader(screenWidth, screenHeight);
            setOffsets(bookItem2.Position, bookItem2.Position2, bookItem2.Position3);
        }
        AppMethodBeat.o(111449);
    }

    @Override
    public void release2() {
        AppMethodBeat.i(111514);
        Vector<QDRichPageItem> pageItems = getPageItems();
        if (pageItems == null) {
            AppMethodBeat.o(111514);
            return;
        }
        // An out-of-range pageIndex leaves currentPage holding whatever it held before.
        if (pageIndex >= 0 && pageIndex < pageItems.size()) {
            currentPage = pageItems.get(pageIndex);
        }
        AppMethodBeat.o(111514);
    }

    @Override
    public boolean open() {
        AppMethodBeat.i(111498);
        // Checks whether the next chapter already has cached pages. It returns false at or past
        // the last chapter.
        int index = getPageCount() + 1;
        if (index >= EpubChapterManager.getInstance(bookId4).getChapterCount()) {
            AppMethodBeat.o(111498);
            return false;
        }
        QDRichPageCacheItem pageItem = QDRichPageCache.getInstance().getCacheItem(index, bookId4);
        boolean b = pageItem != null && pageItem.getPageItems() != null && pageItem.getPageItems().size() > 0;
        AppMethodBeat.o(111498);
        return b;
    }

    @Override
    public boolean release() {
        AppMethodBeat.i(111502);
        // Same check for the previous chapter. At chapter 0 the lookup uses key -1.
        int offset = getPageCount() - 1;
        QDRichPageCacheItem pageItem = QDRichPageCache.getInstance().getCacheItem(offset, bookId4);
        boolean b = pageItem != null && pageItem.getPageItems() != null && pageItem.getPageItems().size() > 0;
        AppMethodBeat.o(111502);
        return b;
    }

    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isLoadingPage() {
        return false;
    }

    public void updatePageFlags() {
        AppMethodBeat.i(111533);
        Vector<QDRichPageItem> items = getPageItems();
        if (items == null) {
            AppMethodBeat.o(111533);
            return;
        }
        int pageCount = getPageCount();
        int chapterCount = items.size();
        if (chapterCount > 0) {
            // ready means the last chapter is shown at its last page, and loading means the last
            // page is shown. Example: with 3 chapters, chapterIndex 2, 8 pages and pageIndex 7,
            // both are true. With an empty list the comparison is against 0.
            ready = pageCount >= getCurrentPage() - 1 && pageIndex == chapterCount - 1;
            loading = pageIndex == chapterCount - 1;
        } else {
            ready = pageCount >= getCurrentPage() - 1 && pageIndex == chapterCount;
            loading = pageIndex == chapterCount;
        }
        // pendingLoad means chapter 0 at page 0, and initialized means page 0 of any chapter.
        pendingLoad = getPageCount() == 0 && pageIndex == 0;
        initialized = pageIndex == 0;
        AppMethodBeat.o(111533);
    }

    public void notifyListener() {
        AppMethodBeat.i(111462);
        // Signals onEnd to the callback, if one is set.
        if (this.callback != null) {
            this.callback.onEnd();
        }
        AppMethodBeat.o(111462);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public long[] getChapterIds() {
        AppMethodBeat.i(111552);
        if (currentPage == null) {
            AppMethodBeat.o(111552);
            return null;
        }
        // Returns {0, 0} once chapterIndex reaches the chapter count. Otherwise it returns the
        // chapter and the page's start offset, which is the same chapter/offset form that
        // setOffsets and setRange read.
        if (getCurrentPage() <= getPageCount()) {
            AppMethodBeat.o(111552);
            return new long[] { 0, 0 };
        }
        if (currentPage.getRichLineItems().size() > 0) {
            long[] ids = new long[] { chapterIndex, currentPage.getStartPos() };
            AppMethodBeat.o(111552);
            return ids;
        }

        long[] ids = new long[] { chapterIndex, 0 };
        AppMethodBeat.o(111552);
        return ids;
    }

    /**
     * Receives the loader's callbacks; pause installs it.
     */
    private class ChapterLoadListener implements CommentCallback {
        @Override
        public void onDelete(long pageId) {
            AppMethodBeat.i(108156);
            // The first call restores the saved book position. Later calls move to the last page
            // when enabled was set by loadPage, clamp an index past the end otherwise, and lift a
            // negative index to 0 when the list is empty.
            if (firstLoad) {
                if (bookItem2 != null)
                    setOffsets(bookItem2.Position, bookItem2.Position2, bookItem2.Position3);
                firstLoad = false;
            } else if (getPageItems() != null) {
                int pageCount = getPageItems().size();
                if (enabled) {
                    if (pageCount > 0)
                        pageIndex = pageCount - 1;
                } else if (pageCount > 0) {
                    if (pageIndex > pageCount - 1)
                        pageIndex = pageCount - 1;
                } else if (pageIndex < 0)
                    pageIndex = 0;
            }
            // Whatever branch ran, currentPage and the flags are refreshed before the listener is
            // notified.
            release2();
            updatePageFlags();
            notifyListener();
            AppMethodBeat.o(108156);
        }

        @Override
        public void onReply(String errMsg, int errCode, long chapterId, String chapterName) {
            AppMethodBeat.i(108183);
            // Builds an error page carrying the message and code. It is not cached, so a later
            // release2 that finds cached pages replaces it.
            pageIndex = 0;
            currentPage = new QDRichPageItem();
            currentPage.setChapterName(chapterName);
            currentPage.setChapterId(chapterId);
            currentPage.setPageType(QDRichPageType.PAGE_TYPE_ERROR);
            currentPage.setPageCategory(QDPageCategory.PAGE_CATEGORY_EPUB);
            currentPage.setErrStr(errMsg);
            currentPage.setErrCode(errCode);
            notifyListener();
            AppMethodBeat.o(108183);
        }

        @Override
        public void onComment(long chapterId, String chapterName) {
            AppMethodBeat.i(108169);
            // Builds a loading page for the chapter. onCancel is called when cancelled was set by
            // loadPage or goToChapter, and onStart when setPosition, setRange or setScale cleared
            // it.
            pageIndex = 0;
            currentPage = new QDRichPageItem();
            currentPage.setChapterName(chapterName);
            currentPage.setChapterId(chapterId);
            currentPage.setPageType(QDRichPageType.PAGE_TYPE_LOADING);
            currentPage.setPageCategory(QDPageCategory.PAGE_CATEGORY_EPUB);
            if (callback != null) {
                if (cancelled) {
                    callback.onCancel();
                } else {
                    callback.onStart();
                }
            }
            AppMethodBeat.o(108169);
        }
    }
}
