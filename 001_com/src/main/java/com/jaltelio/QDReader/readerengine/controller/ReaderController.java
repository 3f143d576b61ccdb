package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.callback.ChapterCallback;
import com.jaltelio.QDReader.reader.page.EpubLoaderBase;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.tts.ParaRangeEntry;
import com.jaltelio.QDReader.readerengine.entity.tts.ReadTextEntry;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base for reader controllers. The constructor stores only the context, the book and the screen
 * size. pageLoader and callback stay null until a subclass or setCallback fills them. All state
 * flags start false until their setters or subclasses change them.
 */
public abstract class ReaderController {
    protected EpubLoaderBase pageLoader;
    protected ChapterCallback callback;
    protected Context context;
    protected BookItem bookItem2;
    protected int screenWidth;
    protected int screenHeight;
    protected boolean enabled;
    protected boolean ready;
    protected boolean showing;
    protected boolean loading;
    protected boolean finished;
    protected boolean fullScreen;
    protected boolean cancelled;
    protected boolean pendingLoad;
    protected boolean initialized;

    public ReaderController(Context context, BookItem bookItem, int screenWidth, int screenHeight) {
        this.context = context;
        this.bookItem2 = bookItem;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * pageIndex is ignored here, so this jumps to the chapter only. Subclasses that use the page
     * index must override it.
     */
    public void jumpTo(long chapterId, int pageIndex) {
        setPosition(chapterId);
    }

    public abstract void setPosition(long chapterId);

    public abstract void setRange(long minChapterId, long maxChapterId, long currentChapterId);

    public abstract void reset();

    public abstract void pause();

    public boolean isPendingLoad() {
        return pendingLoad;
    }

    public abstract boolean canScroll();

    public abstract boolean isInitialized();

    public abstract boolean isCancelled();

    public boolean isReady() {
        return ready;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isLoading() {
        return loading;
    }

    public abstract boolean isLoadingPage();

    public abstract boolean isShowing();

    public abstract boolean isFullScreen();

    public abstract boolean isEnabled();

    public abstract boolean goToChapter(int index, long chapterId);

    /**
     * Declared to throw, so every caller must handle failure. hasPrevious is declared the same
     * way.
     */
    public abstract boolean hasNext() throws Exception;

    public abstract void clearCache();

    public abstract boolean loadPage(final int position, final long chapterId, boolean refresh);

    public abstract boolean hasPrevious() throws Exception;

    public abstract void onResume();

    public abstract void bindView(Object view);

    public abstract void registerClass(Class clz);

    public abstract void draw(Object object, int offsetX, int offsetY);

    /**
     * Both arguments are ignored. Any call disables the controller, and nothing in this class
     * turns enabled back on.
     */
    public void markUnloaded(long chapterId, boolean unloaded) {
        enabled = false;
    }

    public abstract void setOffsets(long tmpOffset, long minOffset, long maxOffset);

    public abstract void release2();

    public abstract void setTheme(int mode);

    public abstract boolean open();

    public abstract boolean release();

    public abstract void update();

    public abstract void onReset();

    public abstract float getProgress();

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setCallback(ChapterCallback callback) {
        this.callback = callback;
    }

    public abstract String getTitle();

    public abstract QDSpannableStringBuilder getContent2();

    public abstract int getCurrentPage();

    public abstract long getChapterId();

    public abstract int getPageCount();

    public abstract ChapterItem getChapter();

    public abstract String getChapterName();

    public abstract String formatProgress(float progress);

    public abstract long[] getChapterIds();

    public abstract QDRichPageItem getCurrentPageItem();

    public abstract QDRichPageItem getPageItem(int position);

    public abstract Vector<QDRichPageItem> getPageItems();

    public abstract int getLineCount();

    public abstract long getCharOffset();

    public abstract void setScale(float scale);

    public abstract int getChapterCount();

    public abstract String[] getChapterNames();

    public abstract long getBookId();

    public abstract String getBookName();

    /**
     * The reading position of {@link #getChapterIds()} as ints (chapter id, start position, volume
     * flag), or null while no page is shown.
     */
    public int[] getCurrentPosition() {
        return toIntPosition(getChapterIds());
    }

    protected static int[] toIntPosition(long[] position) {
        if (position == null) {
            return null;
        }
        int[] ints = new int[position.length];
        for (int i = 0; i < position.length; i++) {
            ints[i] = (int) position[i];
        }
        return ints;
    }

    /** No reader of this build keeps the id of the server the content came from, and the saved position has no column for it (QDBookManager.saveReadPosition ignores it). */
    public String getContentServerId() {
        return null;
    }

    /**
     * Whether the book has been laid out: a page other than the loading placeholder is current.
     * BaseChapterReader answers from its first load.
     */
    public boolean isBookLoaded() {
        QDRichPageItem current = getCurrentPageItem();
        return current != null && current.getPageType() != QDRichPageType.PAGE_TYPE_LOADING;
    }

    /** The page after the current one in the chapter's page list; null on its last page. */
    public QDRichPageItem getNextPageItem() {
        Vector<QDRichPageItem> pageItems = getPageItems();
        QDRichPageItem current = getCurrentPageItem();
        if (pageItems == null || current == null) {
            return null;
        }
        int index = pageItems.indexOf(current);
        return index >= 0 && index + 1 < pageItems.size() ? pageItems.get(index + 1) : null;
    }

    /**
     * The interaction bar (bound to the book's last chapter) stands on the last page of the last
     * chapter, the page that {@link #isReady()} reports.
     */
    public boolean canShowInteractionBar() {
        return ready;
    }

    /**
     * The text read-aloud speaks, from the shown chapter's pages: each sentence the loader marked
     * for speech (QDBookSentencesItem.isNeedTTS), up to the chapter's end or the mid-page marker
     * sentence TTSController.TAG_NEXT_CHAPTER (the chapter's text ends there). Its mParaRangeList
     * gives the character range of each run of one paragraph on one page.
     *
     * @param fromChapterStart start at the chapter's first page (the reader has just moved on to
     *                         this chapter) instead of the current page
     * @param fromPageStart    start at the page's first sentence (a start the user asked for)
     *                         instead of the sentence the page cache's speak cursor keeps for this
     *                         page (where the last reading stopped)
     * @param peek             only look at the text: the page cache's synthesize cursor is not moved
     * @return null while the chapter has no pages or nothing on them to speak
     */
    public ReadTextEntry getReadTextEntry(boolean fromChapterStart, boolean fromPageStart, boolean peek) {
        Vector<QDRichPageItem> pages = getPageItems();
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        int startPage = fromChapterStart ? 0 : Math.max(0, pages.indexOf(getCurrentPageItem()));
        QDRichPageItem firstPage = pages.get(startPage);
        QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(getChapterId(), getBookId());
        int startSentence = 0;
        if (!fromChapterStart && !fromPageStart && cacheItem != null && firstPage != null
                && cacheItem.getTtsSpeakPageIndex() == firstPage.getPageIndex()) {
            startSentence = Math.max(0, cacheItem.getTtsSpeakPageSentenceIndex());
        }
        StringBuilder text = new StringBuilder();
        List<ParaRangeEntry> ranges = new ArrayList<>();
        ParaRangeEntry run = null;
        pageLoop:
        for (int p = startPage; p < pages.size(); p++) {
            QDRichPageItem page = pages.get(p);
            List<QDBookSentencesItem> sentences = page == null ? null : page.getSentencesItems();
            if (sentences == null) {
                continue;
            }
            for (int i = p == startPage ? startSentence : 0; i < sentences.size(); i++) {
                QDBookSentencesItem sentence = sentences.get(i);
                if (sentence == null) {
                    continue;
                }
                if (TTSController.TAG_NEXT_CHAPTER.equals(sentence.getSentenceContent())) {
                    break pageLoop;
                }
                if (!sentence.isNeedTTS() || TextUtils.isEmpty(sentence.getSentenceContent())) {
                    continue;
                }
                if (run == null || run.pageIndex != sentence.getPageIndex()
                        || run.paragraphIndex != sentence.getParagraphIndex()) {
                    run = new ParaRangeEntry(sentence.getPageIndex(), sentence.getParagraphIndex(), text.length(), text.length());
                    ranges.add(run);
                }
                // the loader cut the sentences at their punctuation: each is closed as one again
                text.append(sentence.getSentenceContent()).append('\u3002');
                run.end = text.length();
            }
        }
        if (text.length() == 0) {
            return null;
        }
        if (!peek && cacheItem != null && firstPage != null) {
            cacheItem.setTtsSynthesizePageIndex(firstPage.getPageIndex());
            cacheItem.setTtsSynthesizePageSentenceIndex(startSentence);
        }
        return new ReadTextEntry(text.toString(), ranges);
    }
}
