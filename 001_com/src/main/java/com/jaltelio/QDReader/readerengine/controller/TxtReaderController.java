/*
 * Drives reading of plain text books through an EpubPageProvider, where every position is a
 * character offset into the file. pause() must run first because it creates pageLoader, which
 * nearly every other method casts and dereferences; reset() then sizes the loader to the screen
 * and jumps to the saved offset. Each move (setRange, hasNext, hasPrevious, the delete listener)
 * re-reads currentPage from the provider and then calls updateBoundaryFlags, which sets the
 * loading/ready/initialized/pendingLoad flags that hasNext and hasPrevious check. The chapter list
 * is read lazily from TxtChapterDao and reused, and chapter lookups match offsets against spans
 * that run from one chapter's Position to the next chapter's Position.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.reader.page.EpubPageProvider;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.txt.TxtChapterItem;
import com.jaltelio.QDReader.readerengine.manager.TxtChapterDao;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Vector;

public class TxtReaderController extends ReaderController {
    /**
     * Null until the first loadChapters call; it is queried again whenever it is null or empty.
     */
    private ArrayList<TxtChapterItem> chapters = null;
    /**
     * The page most recently fetched from the provider; it stays null until the first move, and
     * updateBoundaryFlags, update and getBookName all skip their work while it is null.
     */
    private QDRichPageItem currentPage;

    /**
     * Registered by pause(); of its three callbacks only onDelete acts, re-reading the provider's
     * current page, refreshing the flags and then notifying the callback.
     */
    private class TxtLoadListener implements CommentCallback {
        @Override
        public void onReply(String content, int parentId, long parentReplyId, String targetUser) {
        }

        @Override
        public void onComment(long targetId, String content) {
        }

        @Override
        public void onDelete(long id) {
            AppMethodBeat.i(101131);
            if (TxtReaderController.this.pageLoader != null) {
                TxtReaderController.this.currentPage = ((EpubPageProvider) TxtReaderController.this.pageLoader).getCurrentPageItem();
                TxtReaderController.this.updateBoundaryFlags();
                TxtReaderController.this.notifyPageChanged();
            }
            AppMethodBeat.o(101131);
        }
    }

    public TxtReaderController(Context ctx, BookItem book, int screenWidth, int screenHeight) {
        super(ctx, book, screenWidth, screenHeight);
    }

    private void loadChapters() {
        AppMethodBeat.i(74514);
        // A book with no chapters gets an empty list back, so this query runs again on every later
        // call.
        if (this.chapters == null || this.chapters.size() == 0) {
            this.chapters = TxtChapterDao.queryChapters(this.bookItem2._Id);
        }
        AppMethodBeat.o(74514);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(74418);
        // Each call builds a fresh provider and listener and replaces any earlier ones.
        this.pageLoader = new EpubPageProvider(this.bookItem2);
        this.pageLoader.setListener(new TxtLoadListener());
        AppMethodBeat.o(74418);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(74419);
        if (this.bookItem2 != null) {
            // The loader has to know the screen size before setOffsets can lay out a page at the
            // saved character offset.
            this.pageLoader.createLoader(this.screenWidth, this.screenHeight);
            setOffsets(this.bookItem2.Position, 0, 0);
        }
        AppMethodBeat.o(74419);
    }

    @Override
    public void onReset() {
        AppMethodBeat.i(74424);
        this.pageLoader.release();
        AppMethodBeat.o(74424);
    }

    @Override
    public boolean goToChapter(int pos, long bookId) {
        AppMethodBeat.i(74449);
        // pos is a chapter index and bookId is ignored; the result is true even when setPosition
        // finds no such chapter.
        setPosition(pos);
        AppMethodBeat.o(74449);
        return true;
    }

    @Override
    public void setRange(long start, long end, long readerVersion) {
        AppMethodBeat.i(74473);
        // Only start is used. The call below then fetches the page in whichever direction is not
        // already flagged as finished.
        setOffsets(start, 0, 0);
        try {
            // loading is true when the current page reaches the end of the file, so hasNext would
            // return early; hasPrevious is called instead. Either call returns early without
            // fetching a page when its own guard flag is set.
            if (this.loading) {
                hasPrevious();
            } else {
                hasNext();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(74473);
    }

    @Override
    public void setOffsets(long start, long end, long readerVersion) {
        AppMethodBeat.i(74466);
        ((EpubPageProvider) this.pageLoader).setPageRange((int) start, (int) start);
        // At this point currentPage is still the page from before the move, so the flags describe
        // the old page until hasNext or hasPrevious fetches the new one.
        updateBoundaryFlags();
        AppMethodBeat.o(74466);
    }

    @Override
    public void setPosition(long position) {
        AppMethodBeat.i(74472);
        loadChapters();
        // An index at or past the chapter count is ignored. A negative index passes this test and
        // makes get throw.
        if (this.chapters != null && position < this.chapters.size()) {
            setRange(this.chapters.get((int) position).Position, 0, 0);
        }
        AppMethodBeat.o(74472);
    }

    @Override
    public long[] getChapterIds() {
        AppMethodBeat.i(74467);
        // Both elements hold the provider's getPageCount value.
        int position = ((EpubPageProvider) this.pageLoader).getPageCount();
        long[] ret = new long[]{position, position};
        AppMethodBeat.o(74467);
        return ret;
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(74465);
        release2();
        updateBoundaryFlags();
        AppMethodBeat.o(74465);
    }

    @Override
    public boolean hasPrevious() throws Exception {
        AppMethodBeat.i(74438);
        // initialized means the current page starts at offset 0, so there is nothing earlier to
        // fetch. The method returns true on both paths.
        if (this.initialized) {
            AppMethodBeat.o(74438);
            return true;
        } else {
            this.pageLoader.onVisibilityChanged(false);
            this.currentPage = ((EpubPageProvider) this.pageLoader).getCurrentPageItem();
            updateBoundaryFlags();
        }
        AppMethodBeat.o(74438);
        return true;
    }

    @Override
    public boolean hasNext() throws Exception {
        AppMethodBeat.i(74446);
        // loading means the current page already reaches the end of the file. As in hasPrevious,
        // the method returns true in both cases.
        if (this.loading) {
            AppMethodBeat.o(74446);
            return true;
        } else {
            this.pageLoader.onVisibilityChanged(true);
            this.currentPage = ((EpubPageProvider) this.pageLoader).getCurrentPageItem();
            updateBoundaryFlags();
        }
        AppMethodBeat.o(74446);
        return true;
    }

    @Override
    public void clearCache() {
        AppMethodBeat.i(74423);
        this.pageLoader.onVisibilityChanged(true);
        AppMethodBeat.o(74423);
    }

    @Override
    public void markUnloaded(long pos, boolean rebuild) {
        AppMethodBeat.i(74428);
        super.markUnloaded(pos, rebuild);
        // After the base class has run, the shared page cache is rebuilt and the loader reset, so
        // pages are laid out again from the new state.
        QDRichPageCache.getInstance().createCache();
        this.pageLoader.onReset();
        AppMethodBeat.o(74428);
    }

    @Override
    public void bindView(Object data) {
    }

    @Override
    public void draw(Object canvas, int w, int h) {
    }

    @Override
    public void setTheme(int theme) {
    }

    @Override
    public void update() {
        AppMethodBeat.i(74524);
        if (this.currentPage != null) {
            // Moves the speech and TTS synthesis positions back to the start of the page.
            this.currentPage.setSpeakPosition(0);
            this.currentPage.setTtsSynthesizePosition(0);
        }
        AppMethodBeat.o(74524);
    }

    @Override
    public boolean loadPage(int position, long bookId, boolean isFull) {
        AppMethodBeat.i(74451);
        setPosition(position);
        AppMethodBeat.o(74451);
        return true;
    }

    @Override
    public void release2() {
    }

    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    public String getTitle() {
        return this.bookItem2.BookName;
    }

    @Override
    public void registerClass(Class clazz) {
    }

    @Override
    public QDSpannableStringBuilder getContent2() {
        return null;
    }

    /**
     * Recomputes the four flags from the current page's bounds. For example, with a file length of
     * 1000, a page spanning 950 to 1000 sets loading and ready, and a page starting at 0 sets
     * initialized and pendingLoad. A single page that covers the whole file sets all four.
     */
    public void updateBoundaryFlags() {
        AppMethodBeat.i(74463);
        if (this.currentPage == null) {
            AppMethodBeat.o(74463);
            return;
        }
        int startPos = this.currentPage.getStartPos();
        if (this.currentPage.getEndPos() >= ((EpubPageProvider) this.pageLoader).getFileLength()) {
            this.loading = true;
            this.ready = true;
        } else {
            this.loading = false;
            this.ready = false;
        }
        if (startPos <= 0) {
            this.initialized = true;
            this.pendingLoad = true;
        } else {
            this.initialized = false;
            this.pendingLoad = false;
        }
        AppMethodBeat.o(74463);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public long getCharOffset() {
        return 0;
    }

    @Override
    public long getChapterId() {
        return 0;
    }

    @Override
    public long getBookId() {
        return 0;
    }

    @Override
    public int getCurrentPage() {
        AppMethodBeat.i(74504);
        loadChapters();
        // Returns the number of chapters, or 0 when there are none.
        int pageCount = this.chapters == null ? 0 : this.chapters.size();
        AppMethodBeat.o(74504);
        return pageCount;
    }

    public void notifyPageChanged() {
        AppMethodBeat.i(74432);
        if (this.callback != null) {
            // The callback's onEnd is the only notification sent for a page change.
            this.callback.onEnd();
        }
        AppMethodBeat.o(74432);
    }

    /**
     * Returns the index of the chapter whose span holds the provider's getPageCount value; the
     * last span ends at the file length. For example, with chapters at 0, 400 and 900, a file
     * length of 1200 and a value of 500, the result is 1. If nothing matches, the result is 0. A
     * null chapter entry counts as offset 0.
     */
    @Override
    public int getPageCount() {
        AppMethodBeat.i(74486);
        loadChapters();
        int pageCount = ((EpubPageProvider) this.pageLoader).getPageCount();
        int fileLength = ((EpubPageProvider) this.pageLoader).getFileLength();
        if (this.chapters != null) {
            for (int i = 0; i < this.chapters.size(); i++) {
                int start = 0;
                TxtChapterItem chapterItemStart = this.chapters.get(i);
                if (chapterItemStart != null) {
                    start = chapterItemStart.Position;
                }
                int end = 0;
                if (i < this.chapters.size() - 1) {
                    TxtChapterItem chapterItemEnd = this.chapters.get(i + 1);
                    if (chapterItemEnd != null) {
                        end = chapterItemEnd.Position;
                    }
                } else {
                    end = fileLength;
                }
                // The first matching chapter is returned, whereas formatProgress keeps scanning
                // and takes the last match.
                if (pageCount >= start && pageCount < end) {
                    AppMethodBeat.o(74486);
                    return i;
                }
            }
        }
        AppMethodBeat.o(74486);
        return 0;
    }

    @Override
    public ChapterItem getChapter() {
        return null;
    }

    @Override
    public String getChapterName() {
        AppMethodBeat.i(74491);
        int position = getPageCount();
        String chapterName = null;
        if (!(this.chapters == null || this.chapters.size() == 0)) {
            // getPageCount only returns an index below the chapter count, or 0, so this get stays
            // in range whenever the list is non-empty.
            chapterName = this.chapters.get(position).ChapterName;
        }
        AppMethodBeat.o(74491);
        return chapterName;
    }

    @Override
    public int getChapterCount() {
        return 0;
    }

    /**
     * Maps progress to a character offset (scale = fileLength * progress) and keeps the chapter
     * whose span [Position, next Position) holds scale. With no match it falls back to the first
     * chapter, and with no chapters it returns "".
     */
    @Override
    public String formatProgress(float progress) {
        AppMethodBeat.i(74496);
        loadChapters();
        int position = 0;
        int fileLength = ((EpubPageProvider) this.pageLoader).getFileLength();
        // For example, with a file length of 1200 and progress 0.5, scale is 600, which lands in
        // chapter 1 when the chapters start at 0, 400 and 900.
        int scale = (int) (fileLength * progress);
        int end;
        if (this.chapters != null) {
            for (int i = 0; i < this.chapters.size(); i++) {
                // The last span excludes the file length itself, so a progress of 1.0 matches no
                // chapter and the result falls back to chapter 0.
                end = i < this.chapters.size() - 1 ? this.chapters.get(i + 1).Position : fileLength;
                if (scale >= this.chapters.get(i).Position && scale < end) {
                    position = i;
                }
            }
        }
        String chapterName;
        if (this.chapters == null || this.chapters.size() == 0) {
            chapterName = "";
        } else {
            chapterName = this.chapters.get(position).ChapterName;
        }
        AppMethodBeat.o(74496);
        return chapterName;
    }

    @Override
    public void setScale(float progress) {
        AppMethodBeat.i(74479);
        try {
            int scale = (int) (((EpubPageProvider) this.pageLoader).getFileLength() * progress);
            // Moves scale back by the provider's getPageOffset(scale) before jumping there; any
            // exception is logged and the position stays as it was.
            setRange(scale - ((EpubPageProvider) this.pageLoader).getPageOffset(scale), 0, 0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(74479);
    }

    @Override
    public float getProgress() {
        AppMethodBeat.i(74470);
        // The ratio of the provider's getPageCount value to the file length. A 0/0 result is NaN,
        // which is mapped to 0; Float.compare treats NaN as equal to NaN.
        float progress = (((EpubPageProvider) this.pageLoader).getPageCount() * 1.0f) / ((EpubPageProvider) this.pageLoader).getFileLength();
        if (Float.compare(progress, Float.NaN) == 0) {
            progress = 0.0f;
        }
        AppMethodBeat.o(74470);
        return progress;
    }

    @Override
    public QDRichPageItem getPageItem(int position) {
        return null;
    }

    @Override
    public QDRichPageItem getCurrentPageItem() {
        return this.currentPage;
    }

    @Override
    public boolean open() {
        return false;
    }

    @Override
    public boolean release() {
        return false;
    }

    @Override
    public Vector<QDRichPageItem> getPageItems() {
        return null;
    }

    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public String[] getChapterNames() {
        AppMethodBeat.i(74507);
        loadChapters();
        String[] names;
        // Returns an empty array rather than null when there are no chapters.
        if (this.chapters == null || this.chapters.size() <= 0) {
            names = new String[0];
            AppMethodBeat.o(74507);
            return names;
        }
        names = new String[this.chapters.size()];
        for (int i = 0; i < this.chapters.size(); i++) {
            names[i] = this.chapters.get(i).ChapterName;
        }
        AppMethodBeat.o(74507);
        return names;
    }

    @Override
    public String getBookName() {
        AppMethodBeat.i(74518);
        // Joins the text of every line on the current page; with no page the result is the empty
        // string.
        StringBuffer buffer = new StringBuffer();
        if (this.currentPage != null) {
            for (int i = 0; i < this.currentPage.getRichLineItems().size(); i++) {
                buffer.append(this.currentPage.getRichLineItems().get(i).getContent());
            }
        }
        String bookName = buffer.toString();
        AppMethodBeat.o(74518);
        return bookName;
    }

    @Override
    public boolean isLoadingPage() {
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
