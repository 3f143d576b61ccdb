/*
 * Tracks where a reader is in a book: the current chapter (chapterId, looked up in
 * QDChapterManager for bookId2) and the page within it (pageIndex, an index into the chapter's
 * laid-out pages in the shared QDRichPageCache). Navigation calls such as setPosition, jumpTo,
 * setRange, setScale, hasNext, hasPrevious, goToChapter and loadPage set chapterId and the
 * inherited enabled and cancelled flags, then call loadChapter, which hands the chapter to
 * pageLoader. Results come back through ChapterLoadCallback: onComment and onReply install
 * placeholder pages, and onDelete picks pageIndex in the real pages. release2 turns pageIndex into
 * currentPageItem, and updateFlags derives the inherited first and last page flags from it. pause
 * builds pageLoader and the callback, which reset and loadChapter then use; the AppMethodBeat.i/o
 * pairs are method tracing hooks.
 */
package com.jaltelio.QDReader.readerengine.controller;

import android.content.Context;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.reader.page.BaseChapterLoader;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.loader.ChapterPreloader;
import com.jaltelio.QDReader.readerengine.utils.OkrTracker;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderSettingsHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Many overrides below return values that differ from what their names suggest: getPageCount gives
 * the chapter's list index, getCurrentPage the number of chapters, getLineCount the number of
 * cached pages and getChapterCount the page index. The comments below describe what each one
 * returns.
 */
public class BaseChapterReader extends ReaderController {
    /**
     * The page on screen. It is set from the cached page list by release2, locateByParaNo and
     * locatePageByPos, or replaced by a loading or error placeholder built in ChapterLoadCallback.
     * While it is null, the page type tests, getPagePosition and getChapterIds return false or
     * null.
     */
    protected QDRichPageItem currentPageItem;
    /**
     * Stays true until ChapterLoadCallback.onDelete handles its first result. That first result
     * restores the book's saved position through setOffsets instead of clamping pageIndex.
     */
    protected boolean firstLoad = true;
    /**
     * Paragraph number to locate once pages exist. -2 means none, and locateByParaNo puts it back
     * to -2. The value -10 asks for the page holding a line of type 8.
     */
    protected int pendingParaNo = -2;

    /**
     * chapterId is the chapter being read. bookId2 is the book id used as the key for
     * QDChapterManager and, together with chapterId, for the page cache; reset copies it from
     * bookItem2.QDBookId.
     */
    protected long chapterId, bookId2;
    /**
     * Index into getPageItems(); release2 copies the page at this index into currentPageItem only
     * while the index lies within 0 to size - 1.
     */
    protected int pageIndex;

    /**
     * Character position from setRange. While it is above 0, the load callback places the page
     * with locatePageByPos, which clears it to 0 on a match.
     */
    protected int pageOffset;
    /**
     * Created in pause together with a new loader, and dropped in onReset once the loader is
     * detached from it.
     */
    protected ChapterLoadCallback chapterLoadCallback;


    public BaseChapterReader(Context context, BookItem bookItem, int color, int themeCode) {
        super(context, bookItem, color, themeCode);
    }


    /**
     * Sends one GET to the add-click URL built from the book id, chapterId, the chapter's VIP flag
     * and the reason. A new client is built for each call, and context.toString() is its first
     * argument. Nothing is sent when bookItem2 is null or no chapter item exists for chapterId.
     */
    private void reportChapterSwitch(String reason) {
        AppMethodBeat.i(86960);

        ChapterItem chapterItem = getChapter();

        if (bookItem2 != null && chapterItem != null) {
            QDHttpClient httpClient = new QDHttpClient.Builder().build();
            String chapterUrl = com.jaltelio.QDReader.component.api.Urls.getAddClickUrl(bookItem2.QDBookId, chapterId, chapterItem.IsVip, reason, 0);
            httpClient.get(context.toString(), chapterUrl, null);
        }

        AppMethodBeat.o(86960);
    }

    /**
     * Counts the current chapter's pages of type MID_PAGE, and gives 0 when the chapter is not
     * cached. setOffsets and updateFlags subtract this count from the last index; for example, 10
     * pages with 2 mid pages put the last counted page at index 7.
     */
    private int countMidPages() {
        AppMethodBeat.i(86813);
        Vector<QDRichPageItem> pageItems = getPageItems();
        int count = 0;
        if (pageItems != null) {
            Iterator<QDRichPageItem> iterator = pageItems.iterator();

            while (iterator.hasNext()) {
                QDRichPageItem item = iterator.next();
                if (item.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                    ++count;
                }
            }
        }

        AppMethodBeat.o(86813);
        return count;
    }

    /**
     * Decides whether a page turn leaves the chapter instead of moving inside it. currentPageIndex
     * holds the chapter's place in the list (from getPageCount), not a page index, and lineCount
     * holds the number of cached pages.
     */
    private boolean canMoveChapter(boolean isNext) {
        AppMethodBeat.i(86763);
        boolean moveChapter = false;
        int currentPageIndex = getPageCount();
        int lineCount = getLineCount();

        int chapterSize;
        if (isNext) {
            List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();
            chapterSize = chapterList == null ? 0 : chapterList.size();
            // Forward moves need a following chapter in the list and the reader on the last page.
            // When no pages are cached, getLineCount returns 1, so any pageIndex of 0 or more
            // passes.
            if (currentPageIndex < chapterSize - 1 && (lineCount - 1 <= this.pageIndex || lineCount == 0)) {
                moveChapter = true;
            }
        } else if (currentPageIndex >= 0 && (this.pageIndex == 0 || lineCount == 0)) {
            moveChapter = true;
        }

        AppMethodBeat.o(86763);
        return moveChapter;
    }

    /**
     * Called by hasNext when the book's isSkipWorkPlusChapter extra is "1". For example, with
     * volume codes [A, 100, 100, B] and i = 1, the loop checks indices 1 and 2, stops at index 3
     * and returns 3.
     */
    private int skipVolumeForward(int i) {
        AppMethodBeat.i(86771);
        List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();

        if (chapterList != null && chapterList.size() > 0) {
            int position = -1;
            int index = i;
            while (true) {
                if (index >= chapterList.size()) {
                    break;
                }
                // Returns the first index at or after i whose VolumeCode is not "100". Returns -1
                // when none exists, which goToChapter rejects. With an empty or null list, i
                // comes back unchanged.
                if (!"100".equals(((ChapterItem) chapterList.get(index)).VolumeCode)) {
                    position = index;
                    break;
                }
                index++;
            }

            AppMethodBeat.o(86771);
            return position;
        } else {
            AppMethodBeat.o(86771);
            return i;
        }
    }

    /**
     * Walks down from i, the mirror of skipVolumeForward, but it also stops on the chapter with id
     * -10000 even when that chapter is in volume "100". It gives -1 when nothing qualifies, and
     * also for i = -1, since the loop body never runs. i must be below the list size, because the
     * item is read before any upper bound check.
     */
    private int skipVolumeBackward(int i) {
        AppMethodBeat.i(86778);
        List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();
        if (chapterList != null && chapterList.size() > 0) {
            int position = -1;
            int index = i;
            while (true) {
                if (index < 0) {
                    break;
                }
                ChapterItem item = (ChapterItem) chapterList.get(index);
                if (!"100".equals(item.VolumeCode) || item.ChapterId == -10000L) {
                    position = index;
                    break;
                }
                index--;
            }

            AppMethodBeat.o(86778);
            return position;
        } else {
            AppMethodBeat.o(86778);
            return i;
        }
    }

    /**
     * Jumps straight to the start of chapterId. Clearing enabled makes loadChapter reset pageIndex
     * to 0 and stops the callback from moving to the last page. Clearing cancelled makes onComment
     * call callback.onStart rather than onCancel. After a successful load, onResume selects the
     * page and refreshes the flags.
     */
    @Override
    public void setPosition(long chapterId) {
        AppMethodBeat.i(86872);
        this.cancelled = false;
        this.enabled = false;
        this.chapterId = chapterId;
        this.getPageCount();
        this.pageIndex = 0;
        if (!this.loadChapter(chapterId)) {
            AppMethodBeat.o(86872);
        } else {
            this.onResume();
            this.reportChapterSwitch("chapterswitch");
            AppMethodBeat.o(86872);
        }
    }

    /**
     * Works like setPosition but lands on paragraph i.
     */
    @Override
    public void jumpTo(long chapterId, int i) {
        AppMethodBeat.i(86896);
        this.cancelled = false;
        this.enabled = false;
        this.chapterId = chapterId;
        this.getPageCount();
        // Stored before loading, so that onDelete (which loadChapter may call at once when not in
        // full screen) or a later result finds the paragraph to locate.
        this.pendingParaNo = i;
        if (!this.loadChapter(chapterId)) {
            AppMethodBeat.o(86896);
        } else {
            // Runs again after the load as well, and makes currentPageItem match even if the
            // callback has not placed it yet.
            this.locateByParaNo(i);
            this.updateFlags();
            this.reportChapterSwitch("chapterswitch");
            AppMethodBeat.o(86896);
        }
    }

    /**
     * Maps a fraction to a chapter with index = (int)(scale * (size - 1)). For example, 11
     * chapters and scale 0.55 give (int)5.5 = 5. scale must lie in 0 to 1 for the index to stay in
     * the list; an empty or missing list does nothing.
     */
    @Override
    public void setScale(float scale) {
        AppMethodBeat.i(86893);
        this.cancelled = false;
        this.enabled = false;
        List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();
        if (chapterList != null && chapterList.size() != 0) {
            this.chapterId = ((ChapterItem) chapterList.get((int) (scale * (float) (chapterList.size() - 1)))).ChapterId;
            this.getPageCount();
            this.pageIndex = 0;
            if (!this.loadChapter(this.chapterId)) {
                AppMethodBeat.o(86893);
            } else {
                this.onResume();
                this.reportChapterSwitch("chapterswitch");
                AppMethodBeat.o(86893);
            }
        } else {
            AppMethodBeat.o(86893);
        }
    }

    /**
     * Opens startId at character position start. pageOffset is set before loading so that the load
     * callback places the page, and locatePageByPos repeats the placement right after a successful
     * load.
     */
    @Override
    public void setRange(long startId, long start, long end) {
        AppMethodBeat.i(86883);
        this.cancelled = false;
        this.enabled = false;
        this.chapterId = startId;
        this.getPageCount();
        // The long position is cast to int here. Only values above 0 trigger placement by offset
        // in the callback, so start 0 falls through to the paragraph or plain path.
        this.pageOffset = (int) start;
        if (!this.loadChapter(startId)) {
            AppMethodBeat.o(86883);
        } else {
            this.locatePageByPos(start);
            this.updateFlags();
            this.reportChapterSwitch("chapterswitch");
            AppMethodBeat.o(86883);
        }
    }

    /**
     * Starts from bookItem2: the book id and the saved chapter, where 0 or -1 become -10000, the
     * same value loadChapter uses. It builds the loader for the screen size and restores the page
     * through setOffsets, with Position2 as the start position and Position3 as the jump value.
     * pageLoader must already exist, which pause ensures.
     */
    @Override
    public void reset() {
        AppMethodBeat.i(86650);
        if (bookItem2 != null) {
            this.bookId2 = this.bookItem2.QDBookId;
            this.chapterId = this.bookItem2.Position;
            if (this.chapterId == 0L || this.chapterId == -1L) {
                this.chapterId = -10000L;
            }

            this.getPageCount();
            this.pageLoader.createLoader(this.screenWidth, this.screenHeight);
            this.setOffsets(this.chapterId, this.bookItem2.Position2, this.bookItem2.Position3);
        }
        AppMethodBeat.o(86650);
    }

    /**
     * Replaces the loader with a fresh one for this book, wired to a new ChapterLoadCallback.
     * bookItem2 must be non-null here. Any earlier callback keeps its last* history only on the
     * old instance.
     */
    @Override
    public void pause() {
        AppMethodBeat.i(86645);
        this.pageLoader = new BaseChapterLoader(this.bookItem2.QDBookId);
        this.chapterLoadCallback = new ChapterLoadCallback();
        this.pageLoader.setListener(chapterLoadCallback);
        AppMethodBeat.o(86645);
    }

    @Override
    public boolean canScroll() {
        AppMethodBeat.i(86945);
        boolean canScroll = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY;
        AppMethodBeat.o(86945);
        return canScroll;
    }

    @Override
    public boolean isInitialized() {
        AppMethodBeat.i(86954);
        boolean initializedFlag = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_CONTENT;
        AppMethodBeat.o(86954);
        return initializedFlag;
    }

    @Override
    public boolean isCancelled() {
        AppMethodBeat.i(86950);
        boolean cancelledFlag = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_COPYRIGHT;
        AppMethodBeat.o(86950);
        return cancelledFlag;
    }

    @Override
    public boolean isLoadingPage() {
        AppMethodBeat.i(86958);
        boolean isLoading = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_DOWNLOADING;
        AppMethodBeat.o(86958);
        return isLoading;
    }

    @Override
    public boolean isShowing() {
        AppMethodBeat.i(86956);
        // True for the error placeholder that ChapterLoadCallback.onReply installs, unless
        // release2 has replaced it with a cached page.
        boolean showingFlag = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_ERROR;
        AppMethodBeat.o(86956);
        return showingFlag;
    }

    @Override
    public boolean isFullScreen() {
        AppMethodBeat.i(86943);
        // True for the loading placeholder that ChapterLoadCallback.onComment installs, until a
        // later release2 or placement selects a real page.
        boolean fullScreenFlag = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_LOADING;
        AppMethodBeat.o(86943);
        return fullScreenFlag;
    }

    @Override
    public boolean isEnabled() {
        AppMethodBeat.i(86953);
        boolean enabledFlag = this.currentPageItem != null && this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_VOLUME;
        AppMethodBeat.o(86953);
        return enabledFlag;
    }

    /**
     * Moves forward to chapterId at list position index, and returns false with no change for a
     * negative index. update runs before chapterId changes, so the TTS indices of the chapter
     * being left are reset. enabled = false keeps the callback from jumping to the last page, and
     * cancelled = true makes onComment call onCancel.
     */
    @Override
    public boolean goToChapter(int index, long chapterId) {
        AppMethodBeat.i(86722);
        if (index >= 0) {
            reportChapterSwitch("chapterswitch");
            this.callback.onLoaded(chapterId);
            this.update();
            this.enabled = false;
            this.cancelled = true;
            this.chapterId = chapterId;
            this.getPageCount();
            boolean ok = this.loadChapter(chapterId);
            if (ok) {
                // With pages already cached, the first page is selected here. Otherwise pageIndex
                // is left for the load callback to set when pages arrive.
                if (this.getLineCount() > 0) {
                    this.pageIndex = 0;
                    this.release2();
                }

                this.updateFlags();
            }

            AppMethodBeat.o(86722);
            return ok;
        } else {
            AppMethodBeat.o(86722);
            return false;
        }
    }

    /**
     * Turns one page forward: to the next chapter, at list index + 1, through goToChapter when
     * canMoveChapter(true) allows it, otherwise within the chapter. An in-chapter turn returns
     * true even on the last page, where pageIndex does not move.
     */
    @Override
    public boolean hasNext() throws Exception {
        AppMethodBeat.i(86716);

        if (this.canMoveChapter(true)) {
            Logger.e("next chapters");
            int index = this.getPageCount() + 1;
            // The skip flag is reset to "0" in the background once it has been read as "1", so
            // each setting of it affects only one forward chapter move.
            if (QDBookManager.getInstance().getBookExtraOrDefault(this.bookItem2.QDBookId, "isSkipWorkPlusChapter", "0").equals("1")) {
                index = this.skipVolumeForward(index);
                QDBookManager.getInstance().setBookExtraAsync(this.bookItem2.QDBookId, "isSkipWorkPlusChapter", "0");
            }

            boolean ok = this.goToChapter(index, QDChapterManager.getInstance(this.bookId2, true).getChapterIdAt(index));
            AppMethodBeat.o(86716);
            return ok;
        } else {
            // pageIndex stops at the last page, and updateFlags still runs so the last-page flags
            // reflect it.
            int lineCount = this.getLineCount();
            if (lineCount > 0 && this.pageIndex < lineCount - 1) {
                ++this.pageIndex;
                this.release2();
            }

            this.updateFlags();
            AppMethodBeat.o(86716);
            return true;
        }
    }

    /**
     * Fills the shared ReadAnalyticsReport with the book and chapter context (ids, names, flip
     * mode, the JingPai, publication and VIP flags), then marks the load start for the report and
     * for OkrTracker before loading the current chapter. The book fields are skipped without
     * bookItem2, and the VIP flag is skipped when no chapter item exists.
     */
    @Override
    public void clearCache() {
        AppMethodBeat.i(86656);

        ReadAnalyticsReport.Companion.getInstance().setBookId(this.bookId2);
        ReadAnalyticsReport.Companion.getInstance().setChapterId(this.chapterId);
        if (bookItem2 != null) {

            ReadAnalyticsReport.Companion.getInstance().setBookName(bookItem2.BookName);
            ReadAnalyticsReport.Companion.getInstance().setFilpType(QDReaderUserSetting.getInstance().getPageSwitch());
            ReadAnalyticsReport.Companion.getInstance().setIsJingpai(bookItem2.IsJingPai);
            ReadAnalyticsReport.Companion.getInstance().setIsPublication(bookItem2.IsPublication);
        }

        ReadAnalyticsReport.Companion.getInstance().setChapterName(this.getChapterName());
        ChapterItem chapterItem = QDChapterManager.getInstance(this.bookId2, true).getChapterById(this.chapterId);
        if (chapterItem != null) {
            ReadAnalyticsReport.Companion.getInstance().setIsVip(chapterItem.IsVip);
        }

        ReadAnalyticsReport.Companion.getInstance().loadChapterStart();
        OkrTracker.INSTANCE.reportOpenBookStart(this.bookId2, this.chapterId);
        this.loadChapter(this.chapterId);
        AppMethodBeat.o(86656);
    }

    /**
     * Backward counterpart of goToChapter, used by hasPrevious, and it calls callback.onSelected
     * instead of onLoaded. enabled = true keeps pageIndex through loadChapter and makes onDelete
     * move to the last page. next chooses the first (true) or last (false) page when pages are
     * already cached.
     */
    @Override
    public boolean loadPage(int index, long chapterId, boolean next) {
        AppMethodBeat.i(86728);
        if (index >= 0) {
            reportChapterSwitch("chapterswitch");
            this.callback.onSelected(chapterId);
            this.update();
            this.enabled = true;
            this.cancelled = true;
            this.chapterId = chapterId;
            this.getPageCount();
            boolean ok = this.loadChapter(chapterId);
            if (ok) {
                if (this.getLineCount() > 0) {
                    // For example, 12 cached pages with next false give pageIndex 11; with next
                    // true, pageIndex is 0.
                    this.pageIndex = next ? 0 : this.getLineCount() - 1;
                    this.release2();
                }

                this.updateFlags();
            }

            AppMethodBeat.o(86728);
            return ok;
        } else {
            // A negative index sets pendingLoad and still returns true, unlike goToChapter.
            // hasPrevious reaches this from the first chapter (0 - 1 = -1) or when
            // skipVolumeBackward finds nothing.
            this.pendingLoad = true;
            AppMethodBeat.o(86728);
            return true;
        }
    }

    /**
     * Turns one page backward: to the last page of the previous chapter through loadPage(next =
     * false), or one page down within the chapter. The skip flag is only read here, and hasNext is
     * where it is set back to "0".
     */
    @Override
    public boolean hasPrevious() throws Exception {
        AppMethodBeat.i(86705);
        if (this.canMoveChapter(false)) {
            Logger.e("prev chapters");
            int index = this.getPageCount() - 1;
            if (QDBookManager.getInstance().getBookExtraOrDefault(this.bookItem2.QDBookId, "isSkipWorkPlusChapter", "0").equals("1")) {
                index = this.skipVolumeBackward(index);
            }

            boolean ok = this.loadPage(index, QDChapterManager.getInstance(this.bookId2, true).getChapterIdAt(index), false);
            AppMethodBeat.o(86705);
            return ok;
        } else {
            if (this.getLineCount() > 0 && this.pageIndex > 0) {
                --this.pageIndex;
                this.release2();
            }

            this.updateFlags();
            AppMethodBeat.o(86705);
            return true;
        }
    }

    /**
     * After the parent's handling, cancelLoading also recreates the shared page cache, as onReset
     * does, and the loader is told about the chapter change together with the user's auto-download
     * setting.
     */
    @Override
    public void markUnloaded(long chapterId, boolean cancelLoading) {
        AppMethodBeat.i(86679);
        super.markUnloaded(chapterId, cancelLoading);
        if (cancelLoading) {
            QDRichPageCache.getInstance().createCache();
        }

        if (this.pageLoader != null) {
            boolean autoDl = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter();
            this.pageLoader.onChapterChanged(chapterId, autoDl);
        }

        AppMethodBeat.o(86679);
    }

    /**
     * Selects currentPageItem from pageIndex and recomputes the flags. setPosition and setScale
     * call it after a successful load.
     */
    @Override
    public void onResume() {
        AppMethodBeat.i(86817);
        this.release2();
        this.updateFlags();
        AppMethodBeat.o(86817);
    }

    /**
     * Removes one span from the current chapter's cached content, and does nothing when that
     * content is not cached. registerClass calls it for each matching span.
     */
    @Override
    public void bindView(Object span) {
        AppMethodBeat.i(86917);
        if (this.getContent2() != null) {
            this.getContent2().removeSpan(span);
        }
        AppMethodBeat.o(86917);
    }

    /**
     * Removes each span of spanClass found over the whole content. An exception is printed and
     * swallowed, which leaves any spans not yet removed in place.
     */
    @Override
    public void registerClass(Class spanClass) {
        AppMethodBeat.i(86920);

        try {
            if (this.getContent2() != null) {

                Object[] spans = this.getContent2().getSpans(0, this.getContent2().length(), spanClass);
                if (spans != null) {
                    for (Object span : spans) {
                        bindView(span);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(86920);
    }

    /**
     * Attaches span to the cached content from start to end, and does nothing when the chapter has
     * no cached content.
     */
    @Override
    public void draw(Object span, int start, int end) {
        AppMethodBeat.i(86914);
        if (this.getContent2() != null) {
            this.getContent2().addSpan(span, start, end);
        }
        AppMethodBeat.o(86914);
    }

    /**
     * Places pageIndex for a saved position in chapterId. A volume page wins when jumpTo is above
     * 1. Otherwise the page whose range holds startPos wins, or the last page when startPos is at
     * or past its end. At the last index that end check runs before the range check.
     */
    @Override
    public void setOffsets(long chapterId, long startPos, long jumpTo) {
        AppMethodBeat.i(86840);
        this.chapterId = chapterId;
        this.getPageCount();
        Vector<QDRichPageItem> pageItems = this.getPageItems();
        if (pageItems == null) {
            AppMethodBeat.o(86840);
        } else {
            int count = pageItems.size();
            int j;
            if (count > 0) {
                for (j = 0; j < count; ++j) {
                    QDRichPageItem item = pageItems.get(j);
                    // A volume page is shown directly without refreshing the flags
                    if (item.getPageType() == QDRichPageType.PAGE_TYPE_VOLUME && jumpTo > 1L) {
                        this.pageIndex = j;
                        this.release2();
                        AppMethodBeat.o(86840);
                        return;
                    }

                    // For a trailing mid page, the index steps back by the mid page count. For
                    // example, 10 pages with the last 2 mid and startPos past the end give 9 - 2 =
                    // 7.
                    if (j == count - 1 && item.getEndPos() <= startPos) {
                        if (item.getPageType() != QDRichPageType.PAGE_TYPE_MID_PAGE) {
                            this.pageIndex = j;
                        } else {
                            this.pageIndex = j - this.countMidPages();
                        }

                        this.release2();
                        break;
                    }

                    if (item.getStartPos() <= startPos && item.getEndPos() > startPos) {
                        this.pageIndex = j;
                        this.release2();
                        break;
                    }
                }

                // Falls back to the last page only while currentPageItem is still null, as on a
                // first load; a page left from an earlier chapter suppresses this fallback.
                if (this.currentPageItem == null) {
                    this.pageIndex = count - 1;
                    this.release2();
                }
            } else if (count == 0) {
                this.pageIndex = 0;
                this.release2();
            }

            this.updateFlags();
            AppMethodBeat.o(86840);
        }
    }

    /**
     * Copies the page at pageIndex into currentPageItem. When the index is out of range or nothing
     * is cached, currentPageItem keeps its previous value, which may be a placeholder or a page of
     * another chapter.
     */
    @Override
    public void release2() {
        AppMethodBeat.i(86784);
        Vector<QDRichPageItem> pageItems = this.getPageItems();
        if (pageItems == null) {
            AppMethodBeat.o(86784);
        } else {
            if (this.pageIndex <= pageItems.size() - 1 && this.pageIndex >= 0) {
                QDRichPageItem pageItem = pageItems.get(this.pageIndex);
                this.currentPageItem = pageItem;
                // Skip the volume title page in full screen mode
                if (pageItem.getPageType() == QDRichPageType.PAGE_TYPE_VOLUME && this.fullScreen && pageItems.size() > 1) {
                    this.currentPageItem = pageItems.get(this.pageIndex + 1);
                    ++this.pageIndex;
                }
            }

            AppMethodBeat.o(86784);
        }
    }

    /**
     * Selects page i of the current chapter with release2 and updateFlags. Values outside 0 to
     * getLineCount() - 1 are ignored without any change.
     */
    @Override
    public void setTheme(int i) {
        AppMethodBeat.i(86786);
        if (i >= 0 && i < this.getLineCount()) {
            this.pageIndex = i;
            this.release2();
            this.updateFlags();
        }
        AppMethodBeat.o(86786);
    }

    /**
     * True when the chapter after the current one already has laid-out pages in the page cache. It
     * is false at the last chapter, where no id is looked up, and when that chapter is absent or
     * empty in the cache.
     */
    @Override
    public boolean open() {
        AppMethodBeat.i(86749);
        int pageIndex = this.getPageCount();
        int nextChapterIndex = pageIndex + 1;
        if (nextChapterIndex >= QDChapterManager.getInstance(this.bookId2, true).getChapterCount()) {
            AppMethodBeat.o(86749);
            return false;
        } else {
            long chapterId = QDChapterManager.getInstance(this.bookId2, true).getChapterIdAt(nextChapterIndex);
            QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterId, this.bookId2);
            boolean show = item != null && item.getPageItems() != null && item.getPageItems().size() > 0;
            AppMethodBeat.o(86749);
            return show;
        }
    }

    /**
     * Performs the same cache test as open for the chapter before the current one (list index -
     * 1).
     */
    @Override
    public boolean release() {
        AppMethodBeat.i(86756);
        int pageIndex = this.getPageCount();
        int previsousChapterIndex = pageIndex - 1;
        long chapterId = QDChapterManager.getInstance(this.bookId2, true).getChapterIdAt(previsousChapterIndex);
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterId, this.bookId2);
        boolean show = item != null && item.getPageItems() != null && item.getPageItems().size() > 0;
        AppMethodBeat.o(86756);
        return show;
    }

    /**
     * Sets the cache entry's four TTS indices (synthesize and speak, page and sentence) to 0 for
     * the chapter in chapterId. goToChapter and loadPage call it before they change chapterId.
     */
    @Override
    public void update() {
        AppMethodBeat.i(86732);
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(this.chapterId, this.bookId2);
        if (item != null) {
            item.setTtsSynthesizePageIndex(0);
            item.setTtsSynthesizePageSentenceIndex(0);
            item.setTtsSpeakPageIndex(0);
            item.setTtsSpeakPageSentenceIndex(0);
        }

        AppMethodBeat.o(86732);
    }

    /**
     * Clears the book's shared state: pageOffset, the preloader, the page cache, and the chapter
     * manager's pending ids, JSON cache and volume map. Detaching the listener keeps later loader
     * results from reaching this reader.
     */
    @Override
    public void onReset() {
        AppMethodBeat.i(86662);
        this.pageOffset = 0;
        ChapterPreloader.getInstance().reset();
        QDRichPageCache.getInstance().createCache();
        QDChapterManager.getInstance(this.bookId2, true).clearPendingChapterIds();
        QDChapterManager.getInstance(this.bookId2, true).clearJsonCache();
        QDChapterManager.getInstance(this.bookId2, true).clearVolumeMap();
        if (this.pageLoader != null) {
            this.pageLoader.setListener(null);
            this.chapterLoadCallback = null;
        }

        AppMethodBeat.o(86662);
    }

    @Override
    public String getTitle() {
        return this.bookItem2 == null ? "" : this.bookItem2.BookName;
    }

    /**
     * Returns the current chapter's laid-out text from the cache, or null when the chapter is not
     * cached. bindView, registerClass, draw and getBookName all work on this object.
     */
    @Override
    public QDSpannableStringBuilder getContent2() {
        AppMethodBeat.i(86913);
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(this.chapterId, this.bookId2);
        QDSpannableStringBuilder content = item == null ? null : item.getChapterContent();
        AppMethodBeat.o(86913);
        return content;
    }

    /**
     * Sets pageIndex to the page holding paragraph offset, or 0 when none does. It then sets
     * currentPageItem directly, so the volume page skip in release2 does not apply. A non-null but
     * empty page list fails on the final read of index 0.
     */
    protected void locateByParaNo(int offset) {
        AppMethodBeat.i(86795);
        Vector<QDRichPageItem> pageItems = this.getPageItems();
        int i;
        if (pageItems != null) {
            this.pageIndex = 0;
            // The last page containing the paragraph (or the marker line for -10) wins
            for (i = 0; i < pageItems.size(); ++i) {
                QDRichPageItem richPageItem = pageItems.get(i);
                if (richPageItem != null) {
                    ArrayList<QDRichLineItem> richLineItems = richPageItem.getRichLineItems();
                    if (richLineItems != null) {
                        Iterator iterator = richLineItems.iterator();

                        while (iterator.hasNext()) {
                            QDRichLineItem richLineItem = (QDRichLineItem) iterator.next();
                            // && binds tighter than ||, so a line matches when offset is -10 and
                            // its type is 8, or when its paragraph number equals offset.
                            if (offset == -10 && richLineItem.getLineType() == 8 || richLineItem.getParaItem() != null && richLineItem.getParaItem().getParaNo() == offset) {
                                this.pageIndex = i;
                                this.pendingParaNo = -2;
                                break;
                            }
                        }
                    }
                }
            }
            this.currentPageItem = pageItems.get(this.pageIndex);
            this.pendingParaNo = -2;
        }

        AppMethodBeat.o(86795);
    }

    /**
     * Returns the number of chapters in the book's list. updateFlags and getProgress use it as the
     * chapter total.
     */
    @Override
    public int getCurrentPage() {
        AppMethodBeat.i(86922);
        int count = QDChapterManager.getInstance(this.bookId2, true).getChapterCount();
        AppMethodBeat.o(86922);
        return count;
    }

    /**
     * Works like setOffsets without the volume and mid page rules. It picks the last page when
     * offset is at or past that page's end, otherwise the page whose range holds offset.
     * pageOffset is cleared only on a match, so with no match the callback tries the offset again
     * on the next result.
     */
    public void locatePageByPos(long offset) {
        AppMethodBeat.i(86787);
        Vector<QDRichPageItem> pageItems = this.getPageItems();
        int i;
        if (pageItems != null) {
            for (i = 0; i < pageItems.size(); ++i) {
                QDRichPageItem richPageItem = pageItems.get(i);
                if (richPageItem != null) {
                    if (i == pageItems.size() - 1 && richPageItem.getEndPos() <= offset) {
                        this.pageIndex = pageItems.size() - 1;
                        this.currentPageItem = pageItems.get(this.pageIndex);
                        this.pageOffset = 0;
                        break;
                    }

                    if (richPageItem.getStartPos() <= offset && offset < richPageItem.getEndPos()) {
                        this.pageIndex = i;
                        this.currentPageItem = pageItems.get(this.pageIndex);
                        this.pageOffset = 0;
                        break;
                    }
                }
            }
        }

        AppMethodBeat.o(86787);
    }

    @Override
    public long getChapterId() {
        return this.chapterId;
    }

    /**
     * Derives the inherited flags from pageIndex. loading means the last page; ready means the
     * last page of a chapter at index chapter total - 1 or beyond; finished means index size - 1 -
     * mid pages; pendingLoad means page 0 of chapter 0; initialized means page 0. For example, 8
     * pages with 1 mid page give loading at 7 and finished at 6.
     */
    public void updateFlags() {
        AppMethodBeat.i(86805);
        int pageCount = this.getPageCount();
        Vector<QDRichPageItem> pageItems = this.getPageItems();
        int size = pageItems == null ? 0 : pageItems.size();
        int midPageCount = this.countMidPages();
        if (size > 0) {
            this.ready = pageCount >= this.getCurrentPage() - 1 && this.pageIndex == size - 1;
            this.loading = this.pageIndex == size - 1;
            this.finished = this.pageIndex == size - 1 - midPageCount;
        } else {
            // With no pages, ready and loading need pageIndex 0, and finished needs -1 -
            // midPageCount, which is -1 since there are no mid pages.
            this.ready = pageCount >= this.getCurrentPage() - 1 && this.pageIndex == size;
            this.loading = this.pageIndex == size;
            this.finished = this.pageIndex == size - 1 - midPageCount;
        }

        this.pendingLoad = pageCount == 0 && this.pageIndex == 0;
        this.initialized = this.pageIndex == 0;
        AppMethodBeat.o(86805);
    }

    /**
     * The id of the chapter after chapterId in the book's list, or -1 when there is none. index is
     * chapterId's place in the list when the caller knows it (-1: look it up). A chapter the list
     * no longer holds (deleted by a list update) has no place; then the next chapter is the first
     * one with a higher id (chapter ids grow in the order chapters are published).
     */
    public long getNextChapterId(int index, long chapterId) {
        QDChapterManager manager = QDChapterManager.getInstance(this.bookId2, true);
        List chapterList = manager.getChapterListCopy();
        if (chapterList == null || chapterList.isEmpty()) {
            return -1;
        }
        // the place is looked up in the list itself: getChapterIndex answers 0 for an unknown id.
        for (int i = 0; index < 0 && i < chapterList.size(); i++) {
            if (((ChapterItem) chapterList.get(i)).ChapterId == chapterId) {
                index = i;
            }
        }
        // A caller-supplied index is used as given. An index on the last place in the list gives
        // -1.
        if (index >= 0) {
            return index + 1 < chapterList.size() ? ((ChapterItem) chapterList.get(index + 1)).ChapterId : -1;
        }
        // For example, ids 10, 20 and 30 with a deleted chapterId of 25 give 30; a deleted id of
        // 35 gives -1.
        for (Object item : chapterList) {
            if (((ChapterItem) item).ChapterId > chapterId) {
                return ((ChapterItem) item).ChapterId;
            }
        }
        return -1;
    }

    /**
     * The paragraph auto scroll starts from (-2: none): the reader goes to its page now when the
     * chapter's pages are there, else when they arrive (the load callback locates pendingParaNo).
     */
    public void setScrollStartParagraph(int paraNo) {
        // Passing -2 leaves any earlier pending paragraph in place rather than clearing it.
        if (paraNo == -2) {
            return;
        }
        this.pendingParaNo = paraNo;
        if (this.getPageItems() != null && !this.getPageItems().isEmpty()) {
            this.locateByParaNo(paraNo);
            this.updateFlags();
        }
    }

    /** True once the book's first chapter load has finished (the load callback clears firstLoad). */
    @Override
    public boolean isBookLoaded() {
        return !this.firstLoad;
    }

    /**
     * Returns the current chapter's place in the book's chapter list. Most methods here use it as
     * the chapter index for neighbour lookups and progress.
     */
    @Override
    public int getPageCount() {
        AppMethodBeat.i(86897);
        int index = QDChapterManager.getInstance(this.bookId2, true).getChapterIndex(this.chapterId);
        AppMethodBeat.o(86897);
        return index;
    }

    /**
     * Returns {chapterId, start position, bookItem2.Position3}, or null without a current page.
     * Pages other than mid pages defer to getChapterIds.
     */
    public long[] getPagePosition() {
        AppMethodBeat.i(86844);
        if (this.currentPageItem == null) {
            AppMethodBeat.o(86844);
            return null;
        } else {
            QDRichPageItem richPageItem;
            if (this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                richPageItem = this.currentPageItem;

                // Use the start of the nearest preceding non mid page
                for (int i = this.pageIndex - 1; i >= 0; --i) {
                    if (this.getPageItems() != null && this.getLineCount() > i) {
                        richPageItem = this.getPageItems().get(i);
                        if (richPageItem.getPageType() != QDRichPageType.PAGE_TYPE_MID_PAGE) {
                            break;
                        }
                    }
                }

                // When every earlier page is a mid page, the loop ends on page 0, so page 0's
                // start is used; on page 0 itself the mid page's own start is used.
                long[] position = new long[]{this.chapterId, richPageItem.getStartPos(), this.bookItem2.Position3};
                AppMethodBeat.o(86844);
                return position;
            } else {
                long[] position = this.getChapterIds();
                AppMethodBeat.o(86844);
                return position;
            }
        }
    }

    /** The bookmark position: {@link #getPagePosition()} (a mid page marks the page before it) as ints. */
    public int[] getMarkPosition() {
        return toIntPosition(getPagePosition());
    }

    /**
     * Returns the chapter item for chapterId from the manager, or null when none exists;
     * reportChapterSwitch checks for that null.
     */
    @Override
    public ChapterItem getChapter() {
        AppMethodBeat.i(86905);
        QDChapterManager manager = QDChapterManager.getInstance(this.bookId2, true);
        ChapterItem item = manager.getChapterById(this.chapterId);
        AppMethodBeat.o(86905);
        return item;
    }

    @Override
    public String getChapterName() {
        AppMethodBeat.i(86898);
        String chapterName = QDChapterManager.getInstance(this.bookId2, true).getChapterName(this.chapterId);
        AppMethodBeat.o(86898);
        return chapterName;
    }

    /**
     * Asks the loader for chapterId and returns its answer, or false when there is no loader. Ids
     * 0 and -1 become -10000, in the chapterId field too.
     */
    public boolean loadChapter(long chapterId) {
        AppMethodBeat.i(86673);
        if (pageLoader == null) {
            AppMethodBeat.o(86673);
            return false;
        } else {
            if (chapterId == 0L || chapterId == -1L) {
                this.chapterId = chapterId = -10000L;
                this.getPageCount();
            }

            boolean autoDl = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter();
            boolean ok = this.pageLoader.loadChapter(chapterId, autoDl);
            if (ok) {
                // enabled is set only by loadPage, so only backward chapter moves keep pageIndex
                // for the callback to move to the last page.
                if (!this.enabled) {
                    this.pageIndex = 0;
                }

                // Outside full screen, onDelete runs at once and places the page from whatever is
                // cached. In full screen, preloading starts instead, and onDelete is left to the
                // loader's own callback.
                if (!this.fullScreen) {
                    if (this.chapterLoadCallback != null) {
                        this.chapterLoadCallback.onDelete(chapterId);
                    }
                } else {
                    ChapterPreloader.getInstance().preloadChapters(chapterId, this.bookId2, this.bookItem2._Id, this.screenWidth, this.screenHeight);
                }
            }

            AppMethodBeat.o(86673);
            return ok;
        }
    }

    /**
     * Returns the chapter name for a fraction, using the same index rule as setScale, so the label
     * names the chapter setScale would open. It returns "" when there are no chapters.
     */
    @Override
    public String formatProgress(float scale) {
        AppMethodBeat.i(86903);
        List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();
        if (chapterList != null && chapterList.size() != 0) {
            String chapterName = ((ChapterItem) chapterList.get((int) (scale * (float) (chapterList.size() - 1)))).ChapterName;
            AppMethodBeat.o(86903);
            return chapterName;
        } else {
            AppMethodBeat.o(86903);
            return "";
        }
    }

    /**
     * Closes each callback result by calling callback.onEnd, then preloads around chapterId unless
     * showing is set. showing is cleared afterwards, so a set flag suppresses one preload only.
     */
    public void onPageReady(long chapterId) {
        AppMethodBeat.i(86689);
        if (this.callback != null) {
            this.callback.onEnd();
        }

        if (this.bookItem2 != null && !this.showing) {
            ChapterPreloader.getInstance().preloadChapters(chapterId, this.bookId2, this.bookItem2._Id, this.screenWidth, this.screenHeight);
        }

        this.showing = false;
        AppMethodBeat.o(86689);
    }

    /**
     * Computes progress = chapter index / chapters + (1 / chapters) * (pageIndex / pages). For
     * example, chapter index 4 of 10 and page 3 of 6 give 0.4 + 0.1 * 0.5 = 0.45. It returns 0
     * when there are no chapters.
     */
    @Override
    public float getProgress() {
        AppMethodBeat.i(86863);
        int pageTotal = this.getCurrentPage();
        if (pageTotal == 0) {
            AppMethodBeat.o(86863);
            return 0.0F;
        } else {
            int currentIndex = this.getPageCount();
            float progress = (float) currentIndex / (float) pageTotal;
            float pageFraction = 0.0F;
            if (this.getLineCount() > 0) {
                pageFraction = 1.0F / (float) pageTotal * ((float) this.pageIndex / (float) this.getLineCount());
            }

            progress += pageFraction;
            AppMethodBeat.o(86863);
            return progress;
        }
    }

    /**
     * Sets chapterId without loading, paging, reporting or refreshing the flags.
     */
    public void setPosition(long chapterId, int volumeCode) {
        this.chapterId = chapterId;
    }

    /**
     * Builds the saved-position triple {chapterId, start, Position3}. start is the page's start
     * when the page has lines or a mid page model, Position2 for a loading page, and 0 otherwise.
     * It returns null without a page and zeros when the list is missing or the chapter index lies
     * past its end.
     */
    @Override
    public long[] getChapterIds() {
        AppMethodBeat.i(86853);
        if (this.currentPageItem == null) {
            AppMethodBeat.o(86853);
            return null;
        } else {
            List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();
            long[] ints;
            if (chapterList != null) {
                int chapterIndex = this.getPageCount();
                if (chapterList.size() <= chapterIndex) {
                    ints = new long[]{0L, 0L, 0L};
                    AppMethodBeat.o(86853);
                    return ints;
                } else if (this.currentPageItem.getRichLineItems() != null && this.currentPageItem.getRichLineItems().size() > 0 || this.currentPageItem.getMidPageModel() != null) {
                    ints = new long[]{this.chapterId, this.currentPageItem.getStartPos(), this.bookItem2.Position3};
                    AppMethodBeat.o(86853);
                    return ints;
                } else if (this.currentPageItem.getPageType() == QDRichPageType.PAGE_TYPE_LOADING) {
                    ints = new long[]{this.chapterId, this.bookItem2.Position2, this.bookItem2.Position3};
                    AppMethodBeat.o(86853);
                    return ints;
                } else {
                    ints = new long[]{this.chapterId, 0L, this.bookItem2.Position3};
                    AppMethodBeat.o(86853);
                    return ints;
                }
            } else {
                ints = new long[]{0L, 0L, 0L};
                AppMethodBeat.o(86853);
                return ints;
            }
        }
    }

    @Override
    public QDRichPageItem getCurrentPageItem() {
        return this.currentPageItem;
    }

    /**
     * Returns the page index within the current chapter.
     */
    @Override
    public int getChapterCount() {
        return this.pageIndex;
    }

    /**
     * Returns the id of the first chapter in the list that is neither in volume "100" nor the
     * -10000 entry. When no chapter qualifies or the list is empty, it falls back to the current
     * page's chapter id, or 0 without a page.
     */
    @Override
    public long getBookId() {
        AppMethodBeat.i(86741);
        long chapterId = this.currentPageItem == null ? 0L : this.currentPageItem.getChapterId();
        List chapterList = QDChapterManager.getInstance(this.bookId2, true).getChapterListCopy();
        if (chapterList != null && chapterList.size() > 0) {
            for (int i = 0; i < chapterList.size(); ++i) {
                ChapterItem item = (ChapterItem) chapterList.get(i);
                if (!"100".equals(item.VolumeCode) && item.ChapterId != -10000L) {
                    chapterId = item.ChapterId;
                    break;
                }
            }
        }
        AppMethodBeat.o(86741);
        return chapterId;
    }

    /**
     * Returns the current page's text, taken from its start index to its end index in the content,
     * with each "lineCount:<digits>,content:" prefix removed. An exception, such as bad indices,
     * is logged and gives "".
     */
    @Override
    public String getBookName() {
        AppMethodBeat.i(86937);
        String bookName = "";
        try {
            if (this.currentPageItem != null) {
                int startIndex = this.currentPageItem.getStartIndex();
                int endIndex = this.currentPageItem.getEndIndex();
                if (this.getContent2() != null) {
                    bookName = this.getContent2().subSequence(startIndex, endIndex).toString().replaceAll("lineCount:\\d+,content:", "");
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(86937);
        return bookName;
    }

    /**
     * Returns page i of the current chapter, or null when the chapter is not cached; i must lie
     * within the page list.
     */
    @Override
    public QDRichPageItem getPageItem(int i) {
        AppMethodBeat.i(86924);
        QDRichPageItem pageItem = this.getPageItems() == null ? null : this.getPageItems().get(i);
        AppMethodBeat.o(86924);
        return pageItem;
    }

    /**
     * Looks the chapter up in the cache on each call, so the result follows chapterId changes at
     * once; it returns null when the chapter is not cached.
     */
    @Override
    public Vector<QDRichPageItem> getPageItems() {
        AppMethodBeat.i(86927);
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(this.chapterId, this.bookId2);
        Vector pageItems = item == null ? null : item.getPageItems();
        AppMethodBeat.o(86927);
        return pageItems;
    }

    /**
     * Returns the number of cached pages, or 1 when the chapter is not cached or the lookup
     * throws, and 0 only for a cached empty list. A test of getLineCount() > 0 alone therefore
     * also holds for an uncached chapter.
     */
    @Override
    public int getLineCount() {
        AppMethodBeat.i(86930);

        int count = 1;
        try {
            if (this.getPageItems() != null) {
                count = this.getPageItems().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(86930);
            return 1;
        }
        AppMethodBeat.o(86930);
        return count;
    }

    /**
     * Returns the book's QDBookId, or 0 without a book item.
     */
    @Override
    public long getCharOffset() {
        return bookItem2 == null ? 0 : bookItem2.QDBookId;
    }

    @Override
    public String[] getChapterNames() {
        return new String[0];
    }

    /**
     * Receives loader results. onComment installs a loading placeholder, onReply an error
     * placeholder, and onDelete places pageIndex in the chapter's real pages and then refreshes
     * the flags.
     */
    public class ChapterLoadCallback implements CommentCallback {
        /**
         * These fields record the previous onDelete's chapter, its page count and whether its
         * first page was a volume page (1) or not (0).
         */
        private long lastChapterId;
        private long lastPageCount;
        private int lastVolumeFlag;

        /**
         * Shows a loading placeholder for chapterId titled text and sets pageIndex to 0. The
         * placeholder is not added to the page cache, and the flags are not refreshed here.
         */
        @Override
        public void onComment(long chapterId, String text) {
            AppMethodBeat.i(82645);
            BaseChapterReader.this.pageIndex = 0;
            BaseChapterReader.this.currentPageItem = new QDRichPageItem();
            BaseChapterReader.this.currentPageItem.setChapterName(text);
            BaseChapterReader.this.currentPageItem.setChapterId(chapterId);
            BaseChapterReader.this.currentPageItem.setPageType(QDRichPageType.PAGE_TYPE_LOADING);
            BaseChapterReader.this.currentPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD);

            if (BaseChapterReader.this.callback != null) {
                // cancelled is set by goToChapter and loadPage, and cleared by the direct jumps
                // such as setPosition.
                if (BaseChapterReader.this.cancelled) {
                    BaseChapterReader.this.callback.onCancel();
                } else {
                    BaseChapterReader.this.callback.onStart();
                }
            }

            AppMethodBeat.o(82645);
        }

        /**
         * Runs when a chapter's pages are ready, and also directly from loadChapter. The order is:
         * the cache key rename and the rank override, then the first-load restore or the clamping,
         * then the volume page shift, and last the placement by offset, paragraph or release2.
         */
        @Override
        public void onDelete(long chapterId) {
            AppMethodBeat.i(82642);
            boolean renamed = false;
            // Outside night mode, moves the cache entry keyed bookId_chapterId to
            // bookId_chapterId_new. A successful rename keeps a backward load from jumping to the
            // last page.
            if (!ReaderSettingsHolder.getInstance().isNightMode()) {
                renamed = QDRichPageCache.getInstance().renameKey(BaseChapterReader.this.bookId2 + "_" + chapterId, BaseChapterReader.this.bookId2 + "_" + chapterId + "_new");
            }

            // With the multi-page buy page setting on, a stored rank above 0 becomes pageIndex and
            // is removed, so it applies once.
            if (QDAppConfigHelper.isBuyPageShowMultiPages()) {
                int rank = QDChapterManager.getInstance(BaseChapterReader.this.bookId2, true).getChapterRankMap().get(chapterId, 0);
                if (rank > 0) {
                    BaseChapterReader.this.pageIndex = rank;
                    QDChapterManager.getInstance(BaseChapterReader.this.bookId2, true).getChapterRankMap().remove(chapterId);
                }
            }

            // The first result restores the saved start and jump values only when the saved
            // chapter is this one; otherwise both are 0.
            if (BaseChapterReader.this.firstLoad) {
                if (BaseChapterReader.this.bookItem2 != null) {
                    BaseChapterReader.this.setOffsets(chapterId, BaseChapterReader.this.bookItem2.Position == chapterId ? BaseChapterReader.this.bookItem2.Position2 : 0L, BaseChapterReader.this.bookItem2.Position == chapterId ? BaseChapterReader.this.bookItem2.Position3 : 0L);
                }

                BaseChapterReader.this.firstLoad = false;
            } else if (BaseChapterReader.this.getPageItems() != null) {
                int lineCount = BaseChapterReader.this.getLineCount();
                // Backward moves go to the last page. Other moves keep pageIndex but clamp it to
                // the last page. With an empty list, only a negative index is raised to 0.
                if (BaseChapterReader.this.enabled) {
                    if (lineCount > 0 && !renamed) {
                        BaseChapterReader.this.pageIndex = lineCount - 1;
                    }
                } else if (lineCount > 0) {
                    if (BaseChapterReader.this.pageIndex > lineCount - 1) {
                        BaseChapterReader.this.pageIndex = lineCount - 1;
                    }
                } else if (BaseChapterReader.this.pageIndex < 0) {
                    BaseChapterReader.this.pageIndex = 0;
                }
            }

            List<QDRichPageItem> pageItems = BaseChapterReader.this.getPageItems();
            int size = pageItems == null ? 0 : pageItems.size();
            int volumeFlag = 0;
            if (size > 0 && pageItems.get(0).getPageType() == QDRichPageType.PAGE_TYPE_VOLUME) {
                volumeFlag = 1;
            }

            // The same chapter was reloaded with a volume page added or removed at the front
            if (chapterId == this.lastChapterId && size > 1 && (long) size > this.lastPageCount && volumeFlag != this.lastVolumeFlag) {
                BaseChapterReader.this.pageIndex = Math.min(size - 1, BaseChapterReader.this.pageIndex + 1);
            }

            this.lastChapterId = chapterId;
            this.lastPageCount = (long) size;
            this.lastVolumeFlag = volumeFlag;
            // Placement priority: a pending character offset, then a pending paragraph, otherwise
            // the current pageIndex as set above.
            if (BaseChapterReader.this.pageOffset > 0) {
                BaseChapterReader.this.locatePageByPos((long) BaseChapterReader.this.pageOffset);
            } else if (BaseChapterReader.this.pendingParaNo != -2) {
                BaseChapterReader.this.locateByParaNo(BaseChapterReader.this.pendingParaNo);
            } else {
                BaseChapterReader.this.release2();
            }

            BaseChapterReader.this.updateFlags();
            BaseChapterReader.this.onPageReady(chapterId);
            AppMethodBeat.o(82642);
        }

        /**
         * Shows an error placeholder that carries chapterContent as the error string and count as
         * the error code. release2 then replaces it with cached page 0 if the chapter has pages,
         * and onPageReady finishes the result as onDelete does.
         */
        @Override
        public void onReply(String chapterContent, int count, long chapterId2, String chapterName) {
            AppMethodBeat.i(82647);
            BaseChapterReader.this.pageIndex = 0;
            BaseChapterReader.this.currentPageItem = new QDRichPageItem();
            BaseChapterReader.this.currentPageItem.setChapterName(chapterName);
            BaseChapterReader.this.currentPageItem.setChapterId(chapterId2);
            BaseChapterReader.this.currentPageItem.setPageType(QDRichPageType.PAGE_TYPE_ERROR);
            BaseChapterReader.this.currentPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD);
            BaseChapterReader.this.currentPageItem.setErrStr(chapterContent);
            BaseChapterReader.this.currentPageItem.setErrCode(count);
            BaseChapterReader.this.release2();
            BaseChapterReader.this.updateFlags();
            BaseChapterReader.this.onPageReady(chapterId2);
            AppMethodBeat.o(82647);
        }
    }
}
