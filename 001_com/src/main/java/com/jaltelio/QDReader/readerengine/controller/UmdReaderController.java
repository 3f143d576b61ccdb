/*
 * Drives reading of UMD books through a UmdPageLoader. A position here is a pair (ContentIndex,
 * Position): the index of a 32768-unit content block and an offset inside it, so
 * ContentIndex*32768 + Position gives the absolute offset that setPosition, getPageCount and
 * getProgress convert to and from. pause() must run first to create the loader, and reset() then
 * lays out pages at the saved pair. After each move the page is re-read from the loader and
 * updateBoundaryFlags sets the loading/ready/initialized/pendingLoad flags. It compares the
 * loader's getPosition, the page start, with the start of the book, and its getLastPosition, the
 * page end, with the end of the last block. Chapter data is read from the loader's UmdFile on each
 * call, and a null file gives empty or zero results.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.reader.page.UmdPageLoader;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdContent;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdFile;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdPosition;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Vector;

public class UmdReaderController extends ReaderController {
    /**
     * Refreshed from the loader's getPageItem after each move; update and getBookName skip their
     * work while it is null.
     */
    private QDRichPageItem currentPage;

    /**
     * Installed by pause(); only onDelete acts, re-reading the page, refreshing the flags and then
     * notifying the callback.
     */
    private class UmdLoadListener implements CommentCallback {
        @Override
        public void onReply(String content, int parentId, long parentReplyId, String targetUser) {
        }

        @Override
        public void onComment(long targetId, String content) {
        }

        @Override
        public void onDelete(long id) {
            AppMethodBeat.i(99691);
            if (UmdReaderController.this.pageLoader != null) {
                UmdReaderController.this.currentPage = ((UmdPageLoader) UmdReaderController.this.pageLoader).getPageItem();
                UmdReaderController.this.updateBoundaryFlags();
                UmdReaderController.this.notifyPageChanged();
            }
            AppMethodBeat.o(99691);
        }
    }

    public UmdReaderController(Context ctx, BookItem book, int screenWidth, int screenHeight) {
        super(ctx, book, screenWidth, screenHeight);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(98178);
        // Each call replaces the loader and listener, and every other method that uses pageLoader
        // relies on this having run.
        this.pageLoader = new UmdPageLoader(this.bookItem2);
        this.pageLoader.setListener(new UmdLoadListener());
        AppMethodBeat.o(98178);
    }

    @Override
    public void reset() {
        AppMethodBeat.i(98182);
        if (this.bookItem2 != null) {
            this.pageLoader.createLoader(this.screenWidth, this.screenHeight);
            // Position is used as the block index and Position2 as the offset inside that block.
            setOffsets(this.bookItem2.Position, this.bookItem2.Position2, 0);
        }
        AppMethodBeat.o(98182);
    }

    @Override
    public void onReset() {
        AppMethodBeat.i(98190);
        this.pageLoader.release();
        AppMethodBeat.o(98190);
    }

    @Override
    public boolean goToChapter(int pos, long bookId) {
        AppMethodBeat.i(98209);
        setPosition(pos);
        AppMethodBeat.o(98209);
        return true;
    }

    @Override
    public void setRange(long start, long end, long readerVersion) {
        AppMethodBeat.i(98256);
        setOffsets(start, end, readerVersion);
        try {
            // Unlike the text controller, this always goes forward through hasNext, which fetches
            // a page only when the end has not already been flagged.
            hasNext();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(98256);
    }

    @Override
    public void setOffsets(long start, long end, long readerVersion) {
        AppMethodBeat.i(98240);
        ((UmdPageLoader) this.pageLoader).setRange((int) start, (int) end);
        updateBoundaryFlags();
        AppMethodBeat.o(98240);
    }

    @Override
    public void setPosition(long position) {
        AppMethodBeat.i(98253);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile == null) {
            AppMethodBeat.o(98253);
            return;
        }
        // Split the chapter's absolute offset into a block index and an offset within that 32768-sized block
        int offset = umdFile.chaptersOffset[(int) position];
        int index = 0;
        int total = 0;
        // For example, offset 70000 ends the loop with total 98304 and index 3, and the step below
        // turns that into block 2 at offset 4464. An offset of exactly 65536 stops at total 65536,
        // which gives (1, 32768), the end of block 1 rather than the start of block 2.
        while (offset > total) {
            total += 32768;
            index++;
        }
        // Only an offset of 0 or less skips the loop, and it is then used as the in-block offset
        // with index 0.
        if (total == 0) {
            total = offset - total;
        } else {
            total = offset - (total - 32768);
            index--;
        }
        UmdPosition umdPosition = new UmdPosition(index, total);
        setRange(umdPosition.ContentIndex, umdPosition.Position, 0);
        AppMethodBeat.o(98253);
    }

    @Override
    public long[] getChapterIds() {
        AppMethodBeat.i(98242);
        UmdPosition position = ((UmdPageLoader) this.pageLoader).getPosition();
        // Returns the start of the current page as {block index, offset in block}.
        long[] ret = {position.ContentIndex, position.Position};
        AppMethodBeat.o(98242);
        return ret;
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(98236);
        release2();
        updateBoundaryFlags();
        AppMethodBeat.o(98236);
    }

    @Override
    public boolean hasPrevious() throws Exception {
        AppMethodBeat.i(98202);
        // initialized is set when the page starts at (0, 0). The method returns true on both
        // paths.
        if (this.initialized) {
            AppMethodBeat.o(98202);
            return true;
        } else {
            this.pageLoader.onVisibilityChanged(false);
            this.currentPage = ((UmdPageLoader) this.pageLoader).getPageItem();
            updateBoundaryFlags();
        }
        AppMethodBeat.o(98202);
        return true;
    }

    @Override
    public boolean hasNext() throws Exception {
        AppMethodBeat.i(98206);
        // loading is set when the page end has reached the end of the last block. The method
        // returns true in either case.
        if (this.loading) {
            AppMethodBeat.o(98206);
            return true;
        } else {
            this.pageLoader.onVisibilityChanged(true);
            this.currentPage = ((UmdPageLoader) this.pageLoader).getPageItem();
            updateBoundaryFlags();
        }
        AppMethodBeat.o(98206);
        return true;
    }

    @Override
    public void clearCache() {
        AppMethodBeat.i(98186);
        this.pageLoader.onVisibilityChanged(true);
        AppMethodBeat.o(98186);
    }

    @Override
    public void markUnloaded(long pos, boolean rebuild) {
        AppMethodBeat.i(98195);
        super.markUnloaded(pos, rebuild);
        // Rebuilds the shared page cache and resets the loader after the base class has run.
        QDRichPageCache.getInstance().createCache();
        this.pageLoader.onReset();
        AppMethodBeat.o(98195);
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
        AppMethodBeat.i(98453);
        if (this.currentPage != null) {
            // Moves the speech and TTS positions back to 0 on the current page.
            this.currentPage.setSpeakPosition(0);
            this.currentPage.setTtsSynthesizePosition(0);
        }
        AppMethodBeat.o(98453);
    }

    @Override
    public boolean loadPage(int position, long bookId, boolean isFull) {
        AppMethodBeat.i(98214);
        setPosition(position);
        AppMethodBeat.o(98214);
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
     * If either position is still null, the flags keep their old values. For example, with 3
     * blocks and a last block of length 1000, an end position of (2, 1000) sets loading and ready.
     */
    public void updateBoundaryFlags() {
        AppMethodBeat.i(98231);
        UmdPosition startPosition = ((UmdPageLoader) this.pageLoader).getPosition();
        UmdPosition currentPosition = ((UmdPageLoader) this.pageLoader).getLastPosition();
        if (startPosition == null || currentPosition == null) {
            AppMethodBeat.o(98231);
            return;
        }
        if (startPosition.ContentIndex == 0 && startPosition.Position == 0) {
            this.initialized = true;
            this.pendingLoad = true;
        } else {
            this.initialized = false;
            this.pendingLoad = false;
        }
        // This is the length of the block the page ends in; at the end-of-book check that is the
        // last block's length.
        int size = ((UmdPageLoader) this.pageLoader).getContentLength(currentPosition.ContentIndex);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile != null) {
            if (currentPosition.ContentIndex >= umdFile.contentList.size() - 1 && currentPosition.Position >= size) {
                this.loading = true;
                this.ready = true;
            } else {
                this.loading = false;
                this.ready = false;
            }
        } else {
            this.loading = false;
            this.ready = false;
        }
        AppMethodBeat.o(98231);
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
        int i = 0;
        AppMethodBeat.i(98316);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile == null) {
            AppMethodBeat.o(98316);
            return 0;
        }
        if (umdFile.chaptersOffset != null) {
            // Returns the number of chapter offsets, or 0 when there are none.
            i = umdFile.chaptersOffset.length;
        }
        AppMethodBeat.o(98316);
        return i;
    }

    public void notifyPageChanged() {
        AppMethodBeat.i(98200);
        if (this.callback != null) {
            // Fires the callback's onEnd only when a callback is set.
            this.callback.onEnd();
        }
        AppMethodBeat.o(98200);
    }

    @Override
    public int getPageCount() {
        AppMethodBeat.i(98280);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile == null) {
            AppMethodBeat.o(98280);
            return 0;
        } else if (umdFile.chaptersOffset == null) {
            AppMethodBeat.o(98280);
            return 0;
        } else {
            UmdPosition position = ((UmdPageLoader) this.pageLoader).getPosition();
            // For example, the start position (1, 100) gives 32868. With chapter offsets [0, 5000,
            // 40000], the first offset above it is at i = 2, so the result is chapter 1.
            int offset = (position.ContentIndex * 32768) + position.Position;
            for (int i = 0; i < umdFile.chaptersOffset.length; i++) {
                if (offset < umdFile.chaptersOffset[i]) {
                    // If the page starts before the first chapter offset, this returns -1, which
                    // getChapterName rejects.
                    int chapterIndex = i - 1;
                    AppMethodBeat.o(98280);
                    return chapterIndex;
                } else if (i == umdFile.chaptersOffset.length - 1 && offset >= umdFile.chaptersOffset[i]) {
                    AppMethodBeat.o(98280);
                    return i;
                }
            }
            AppMethodBeat.o(98280);
            return 0;
        }
    }

    @Override
    public ChapterItem getChapter() {
        return null;
    }

    @Override
    public String getChapterName() {
        AppMethodBeat.i(98286);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile == null) {
            AppMethodBeat.o(98286);
            return null;
        } else if (umdFile.chapterNames == null) {
            AppMethodBeat.o(98286);
            return null;
        } else {
            int position = getPageCount();
            // The position is checked against chapterNames, not chaptersOffset, so a length
            // mismatch returns null instead of throwing.
            if (position < 0 || position >= umdFile.chapterNames.size()) {
                AppMethodBeat.o(98286);
                return null;
            }
            String chapterName = umdFile.chapterNames.get(position);
            AppMethodBeat.o(98286);
            return chapterName;
        }
    }

    @Override
    public int getChapterCount() {
        return 0;
    }

    @Override
    public String formatProgress(float progress) {
        AppMethodBeat.i(98293);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile != null && progress < 1.0f && umdFile.contentList != null) {
            // The choice is made by content block, not by chapter offset. For example, 4 blocks
            // and progress 0.6 give index 2. Keeping progress below 1.0 keeps the index below the
            // block count.
            UmdContent umdContent = umdFile.contentList.get((int) (umdFile.contentList.size() * progress));
            if (umdContent != null) {
                String chapterName = umdContent.getChapterName();
                AppMethodBeat.o(98293);
                return chapterName;
            }
        }
        AppMethodBeat.o(98293);
        return "";
    }

    @Override
    public void setScale(float progress) {
        AppMethodBeat.i(98263);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (umdFile != null && progress < 1.0f) {
            // The same progress picks both the block and the fraction inside it.
            int index = (int) (umdFile.contentList.size() * progress);
            int offset = (int) (umdFile.contentList.get(index).getLength() * progress);
            // An odd offset is rounded down to an even one. For example, progress 0.6 on a block
            // of length 1005 gives 603, which becomes 602.
            if (offset % 2 == 1) {
                offset--;
            }
            setRange(index, offset, 0);
        }
        AppMethodBeat.o(98263);
    }

    @Override
    public float getProgress() {
        float progress = 0.0f;
        AppMethodBeat.i(98246);
        UmdPosition position = ((UmdPageLoader) this.pageLoader).getLastPosition();
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        if (!(position == null || umdFile == null)) {
            // This measures the page end, from getLastPosition, as a fraction of the total content
            // length. For example, (1, 100) over a length of 65536 gives about 0.5015.
            // getPageCount, by contrast, uses the page start.
            progress = (float) ((position.Position + position.ContentIndex * 32768 * 1.0) / umdFile.contentLength);
        }
        AppMethodBeat.o(98246);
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
        AppMethodBeat.i(98332);
        UmdFile umdFile = ((UmdPageLoader) this.pageLoader).getUmdFile();
        String[] names;
        // Returns an empty array rather than null when the file or its chapter names are missing.
        if (umdFile == null || umdFile.chapterNames == null) {
            names = new String[0];
            AppMethodBeat.o(98332);
            return names;
        }
        names = new String[umdFile.chapterNames.size()];
        for (int i = 0; i < umdFile.chapterNames.size(); i++) {
            names[i] = umdFile.chapterNames.get(i);
        }
        AppMethodBeat.o(98332);
        return names;
    }

    @Override
    public String getBookName() {
        AppMethodBeat.i(98429);
        // Joins the text of the current page's lines; with no page the result is the empty string.
        StringBuffer buffer = new StringBuffer();
        if (this.currentPage != null) {
            for (int i = 0; i < this.currentPage.getRichLineItems().size(); i++) {
                buffer.append(this.currentPage.getRichLineItems().get(i).getContent());
            }
        }
        String bookName = buffer.toString();
        AppMethodBeat.o(98429);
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
