/*
 * Shows a book as one continuous vertical scroll in a RecyclerView, where each chapter takes two
 * list positions: chapterIndex * 2 holds its page view and chapterIndex * 2 + 1 holds its mid-page
 * container. loadChapter fetches a chapter on demand, and its callbacks build pages in the page
 * cache and post the finished views into the list. Scroll listeners preload neighbouring chapters,
 * keep the header and reading offsets current, and switch page and widget visibility. A saved
 * offset is restored after the current chapter's view lays out, through PageLayoutListener. Taps,
 * long presses and pulls are mapped to a chapter and a y inside that chapter before being handed
 * on.
 */
package com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.reader.page.BaseChapterLoader;
import com.jaltelio.QDReader.reader.page.ContentChapterLoader;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.BaseChapterReader;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.midpage.view.QDMidPageContentViewContainer;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.IntArrayMath;
import com.jaltelio.QDReader.readerengine.utils.SelectionAreaHelper;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshController;
import com.jaltelio.QDReader.readerengine.utils.pull.PullRefreshHelper;
import com.jaltelio.QDReader.readerengine.view.SelectionControllerView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderStatusView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.pager.BasePageView;
import com.jaltelio.QDReader.readerengine.view.pager.BuyPageView;
import com.jaltelio.QDReader.readerengine.view.pager.BuyPageView2;
import com.jaltelio.QDReader.readerengine.view.pager.ErrorPager;
import com.jaltelio.QDReader.readerengine.view.pager.ScrollPager;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.InteractionItem;
import com.ixlefen.midpage.entity.MidPageDivideModel;
import com.ixlefen.midpage.entity.PageWidgetItem;
import com.ixlefen.midpage.view.YWMidPageContentView;
import com.ixlefen.midpage.widget.BaseWidget;
import com.ixlefen.readercore.BookView;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;

import format.epub.view.LineBox;
import format.epub.view.LineItem;
import format.epub.view.ZLTextElementAreaArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Extends the flip package's BasePageView; the imported pager BasePageView with the same simple
 * name is the type of the chapter views placed in the list.
 */
public class ScrollPageView extends com.jaltelio.QDReader.readerengine.view.flip.BasePageView {

    /**
     * Pull distance a drag must pass before the edge handling runs; negative, set to -pageHeight /
     * 20 in createPageRecyclerView.
     */
    private int pullThreshold;
    /**
     * Latest drag offset from the pull controller, compared with pullThreshold whenever the drag
     * state changes.
     */
    private float dragOffsetY;
    /**
     * Set by the first qualifying pull; the next one runs checkEdgeVibrate, which clears it again
     * only at the bottom edge.
     */
    private boolean isTopPullArmed;
    
    /**
     * Ids of chapters with a request in flight, so loadChapter skips duplicates; entries are
     * removed when a callback reports a result. Vector's methods are synchronized.
     */
    private Vector<Long> loadingChapterIds = new Vector<>();

    /**
     * Chapter that last became current, set by setCurrentPageContent or by onScrolled; load
     * callbacks and layout listeners compare against it.
     */
    public long currentChapterId;

    /**
     * Chapter index whose saved offset is still waiting to be restored; scrollToSavedPosition sets
     * it back to -1, after which PageLayoutListener no longer schedules a restore.
     */
    public int currentShowChapterIndex = -1;

    /**
     * The recycler shown by this view, created once in initCurrentView; it is the same object as
     * listView.
     */
    private ScrollPageRecyclerView currentPageView;

    private ScrollLayoutManager layoutManager;

    public ScrollPageRecyclerView listView;

    private PAGWrapperView pagWrapperView;
    private QDInteractionBarView interactionBarView;

    /**
     * Builds the page view class that matches a chapter's first page type.
     */
    private final PageViewBuilder pageBuilder = new PageViewBuilder();

    /**
     * Global layout listeners keyed by chapter index, kept so removeAllLayoutListeners can detach
     * them from the views in realDataList.
     */
    private SparseArray<PageLayoutListener> layoutListeners = new SparseArray<>();
    /**
     * Loaders keyed by chapter index; a later load for the same index replaces the entry.
     */
    private SparseArray<BaseChapterLoader> chapterLoaders = new SparseArray<>();
    private PageScrollAdapter pageAdapter;
    
    /**
     * Target offset from the top of a chapter, counted through its page view and then its mid-page
     * container; set by restoreScrollPosition or setCurrentScrollPos.
     */
    private int currentScrollPos;
    /**
     * topChapterIndex, topChapterId and topChapterOffset are written by findTopChapterAt: the
     * chapter under the last touch and the touch's y inside that chapter's list item.
     */
    public int topChapterIndex;
    public long topChapterId;
    public int topChapterOffset;

    private SwitchChapterListener switchChapterListener;
    private float currentPercent;
    private float batteryPercent;

    private ReaderLayoutConfig readerManager;
    private ReaderStatusView headView;
    private int headerHeight;
    private int headerTopMargin;

    /**
     * Layout positions that were visible at the previous visibility update, so items that have
     * left the screen since then can be switched off.
     */
    private int lastStartPos = 0;
    private int lastEndPos = 0;

    /**
     * Chapter index of the last visible item at the previous downward auto-download check.
     */
    private int lastFirstVisibleChapter;
    /**
     * 1 when a restore should aim at the chapter's mid-page slot instead of its page slot (see
     * computeLayoutIndex).
     */
    private int currentScrollToExtra;
    /**
     * Makes restoreScrollPosition run only once until resetScroll clears it.
     */
    private boolean isPositionRestored;
    /**
     * Set when a scroll restore is pending; PageLayoutListener consumes it on the first layout
     * that has a known page height.
     */
    private boolean needsScrollRestore;

    public ScrollPageView(Context context, int width, int height) {
        super(context, width, height);
        // Default header height and top margin. With orientation setting 1, full screen 1 and a
        // content rect present, both also get that rect's top inset. Example: a 60 px inset at 3
        // px per dp gives a 144 px header.
        headerHeight = dpToPx(28);
        headerTopMargin = dpToPx(20);

        readerManager = ReaderLayoutConfig.getInstance();
        Rect marginRect = readerManager.getContentRect();
        int oritentation = QDReaderUserSetting.getInstance().getScreenOrientation();
        int isFullScreen = QDReaderUserSetting.getInstance().getFullScreen();
        if (oritentation == 1 && marginRect != null && isFullScreen == 1) {
            headerHeight = dpToPx(28) + marginRect.top;

            headerTopMargin = dpToPx(15) + marginRect.top;

        }
    }

    /**
     * Converts the id to an index because the list's data maps are keyed by chapter index.
     */
    private void attachPageView(long chapterId, BasePageView view, View midPageView) {
        int pos = QDChapterManager.getInstance(bookId,true).getChapterIndex(chapterId);
        listView.setPageView(pos, view, midPageView);
    }

    /**
     * Main entry for fetching a chapter. It returns early when the id is already in flight, when
     * the index is past the chapter count, or when the view is already present and neither a
     * reload nor a buy-page refresh is needed. Otherwise it creates a loader sized to the page,
     * registers the callback below, and keeps the loader under the chapter index so
     * cancelChapterLoaders can detach it.
     */
    private void loadChapter(long bookId, long chapterId, String algInfo, boolean forReload, boolean allowPreload) {
        if (loadingChapterIds.contains(chapterId)){
            return;
        }
        // Preload needs both the user setting and the caller's allowPreload to be true.
        boolean autoDownload = QDReaderUserSetting.getInstance().isAutoDownloadNextChapter() & allowPreload;

        boolean isBuyPage = false;
        List<QDRichPageItem> list = getPageItems(chapterId);
        if (list != null && !list.isEmpty()) {
            isBuyPage = list.get(0).getPageType() == QDRichPageType.PAGE_TYPE_BUY;
        }

        // && binds tighter than ||, so this reads (autoDownload && isBuyPage) || forReload. A
        // cached buy first page with auto download on, or any reload, drops the cached pages so
        // the request builds them again.
        if (autoDownload && isBuyPage || forReload) {
            QDRichPageCache.getInstance().removeCacheItems(chapterId, bookId, true);
        }

        int index = QDChapterManager.getInstance(this.bookId,true).getChapterIndex(chapterId);
        if (index >= QDChapterManager.getInstance(this.bookId,true).getChapterCount()) {
            loadingChapterIds.remove(chapterId);
            return;
        }
        // Loaded means the chapter index is a key in realDataList. Example: forReload false,
        // autoDownload true and a cached buy page give exists false, so the chapter is requested
        // again.
        boolean exists = !forReload && (!autoDownload || !isBuyPage) && isChapterLoaded(index);

        if (exists) {
            loadingChapterIds.remove(chapterId);
            return;
        }
        // Picks ContentChapterLoader when ReaderSettingsHolder reports night mode and
        // BaseChapterLoader otherwise; the loader lays out pages for this view's width and height.
        BaseChapterLoader chapterLoader2 = ReaderSettingsHolder.getInstance().isNightMode() ? new ContentChapterLoader(bookId)
                : new BaseChapterLoader(bookId);
        chapterLoader2.createLoader(this.pageWidth, this.pageHeight);
        // The id is added only after all early returns, so a call that stops early never leaves it
        // marked as loading.
        loadingChapterIds.add(chapterId);

        ChapterLoadCallback callback = new ChapterLoadCallback() {

            // builds the pages from the downloaded text, then attaches them on the UI thread
            private void onContentReady(long loadedChapterId, BaseChapterLoader loader, String text,
                                        long loaderBookId, String loaderAlgInfo, long requestChapterId) {
                // Called from the IO pool by onDownloaded. The cast requires the view's context to
                // be an Activity, because runOnUiThread is the only way back to the UI thread on
                // this path.
                loader.buildPageCacheForBuyPage(text, loadedChapterId,
                        QDChapterManager.getInstance(ScrollPageView.this.bookId,true).getChapterName(loadedChapterId));
                ((Activity) getContext()).runOnUiThread(
                        () -> attachLoadedChapter(loadedChapterId, loaderBookId, loaderAlgInfo, requestChapterId));
            }

            // Reads the freshly cached pages, builds the page view and the mid-page container, and
            // posts both into the list. Only CONTENT, BUY and MID_PAGE chapters get a layout
            // listener. Nothing happens when the cache holds no pages.
            private void attachLoadedChapter(long loadedChapterId, long loaderBookId, String loaderAlgInfo,
                                             long requestChapterId) {
                QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(loadedChapterId, loaderBookId);
                if (item != null) {
                    Vector<QDRichPageItem> pageItems = item.getPageItems();
                    if (pageItems != null && pageItems.size() > 0) {
                        QDRichPageType pageType = pageItems.get(0).getPageType();
                        PageLayoutListener layoutListener = null;
                        if (pageType == QDRichPageType.PAGE_TYPE_CONTENT ||
                                pageType == QDRichPageType.PAGE_TYPE_BUY ||
                                pageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                            layoutListener = new PageLayoutListener(loadedChapterId, pageType);
                            int chapterIndex = QDChapterManager.getInstance(ScrollPageView.this.bookId,true)
                                    .getChapterIndex(loadedChapterId);
                            layoutListeners.put(chapterIndex, layoutListener);
                        }
                        // The page view is as tall as the whole chapter (computePageHeight), not
                        // one screen.
                        int pageHeight = computePageHeight(loadedChapterId, pageItems);
                        BasePageView pageView = pageBuilder.createPageForType(getContext(), controller,
                                item.getChapterContent(), pageType, pageItems,
                                pagerFlipListener.getPageView(pageType),
                                pageWidth, pageHeight,
                                loaderAlgInfo, interactionBarView, currentPercent, batteryPercent, layoutListener);
                        // Null when the chapter has no mid-page height, in which case nothing goes
                        // into its odd slot.
                        View mmpv = createMidPageView(pageItems);
                        if (requestChapterId == currentChapterId &&
                                (pageType == QDRichPageType.PAGE_TYPE_CONTENT ||
                                        pageType == QDRichPageType.PAGE_TYPE_BUY)) {
                            // For the current chapter, the listener goes on the view that will
                            // hold the saved offset. If the offset lies beyond the page view, that
                            // is the container. Example: pageHeight 3000 and currentScrollPos 3400
                            // listen on the container, while 1200 listens on the page view.
                            if (mmpv != null && currentScrollPos > pageHeight) {
                                mmpv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                            } else if (pageView != null) {
                                pageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                            }
                        }
                        // Queued on the list's handler instead of being set directly.
                        postAttachPageView(loadedChapterId, pageView, mmpv);
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onDownloaded(String text, long id) {
                // Clears the requested id from the in-flight set, not the delivered id.
                loadingChapterIds.remove(chapterId);
                // With both config flags set, the flip listener is first scrolled to the delivered
                // chapter.
                if (QDAppConfigHelper.isReadBuyPagePlanB() && QDAppConfigHelper.isBuyPageShowParaTip()) {
                    pagerFlipListener.scrollToChapter(id);
                }
                // Empty text builds nothing. Page building runs on the IO pool, and the requested
                // id is passed along so attachLoadedChapter can compare it with currentChapterId.
                if (!TextUtils.isEmpty(text)) {
                    ReaderThreadPool.getIoPool().submit(() -> onContentReady(id, chapterLoader2, text, bookId, algInfo, chapterId));
                }

            }

            @Override
            public void onCached(boolean fromLocal, long cachedChapterId) {
                // Unlike onDownloaded, this path builds the views on the calling thread, after
                // first scrolling the flip listener to the cached chapter.
                loadingChapterIds.remove(cachedChapterId);
                pagerFlipListener.scrollToChapter(cachedChapterId);
                QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(cachedChapterId, bookId);
                if (item != null) {
                    Vector<QDRichPageItem> pageItems = item.getPageItems();
                    // The in-flight entry is already cleared here, so a later call can request the
                    // chapter again.
                    if (pageItems == null || pageItems.size() == 0) {
                        return;
                    }
                    QDRichPageType pageType = pageItems.get(0).getPageType();
                    int chapterIndex = QDChapterManager.getInstance(ScrollPageView.this.bookId,true).getChapterIndex(cachedChapterId);

                    PageLayoutListener layoutListener = null;
                    if (pageType == QDRichPageType.PAGE_TYPE_CONTENT ||
                            pageType == QDRichPageType.PAGE_TYPE_BUY ||
                            pageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                        layoutListener = new PageLayoutListener(cachedChapterId, pageType);
                        layoutListeners.put(chapterIndex, layoutListener);
                    }

                    // A new interaction bar is inflated for each chapter and starts invisible. It
                    // is loaded with, and reports clicks for, the requested chapterId, and this
                    // local bar is the one passed to the chapter's page view in place of the
                    // field.
                    QDInteractionBarView interactionBarView = (QDInteractionBarView) LayoutInflater.from(getContext()).inflate(LayoutRes2.qd_interactionbar_view_layout, null);
                    interactionBarView.setInteractionBarClickListener(type -> notifyEvent(chapterId, type));
                    interactionBarView.setVisibility(View.INVISIBLE);
                    interactionBarView.loadData(bookId, chapterId);

                    int pageHeight = computePageHeight(cachedChapterId,pageItems);
                    BasePageView pageView = pageBuilder.createPageForType(getContext(), controller,
                            item.getChapterContent(), pageType, pageItems,
                            pagerFlipListener.getPageView(pageType),
                            pageWidth, pageHeight,
                            algInfo, interactionBarView, currentPercent,batteryPercent, layoutListener);
                    View mmpv = createMidPageView(pageItems);
                    // Same restore hook as in attachLoadedChapter, compared against the requested
                    // chapter id.
                    if (chapterId == currentChapterId &&
                            (pageType == QDRichPageType.PAGE_TYPE_CONTENT ||
                                    pageType == QDRichPageType.PAGE_TYPE_BUY)) {
                        if (mmpv != null && currentScrollPos > pageHeight) {
                            mmpv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                        } else if (pageView != null) {
                            pageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                        }
                    }
                    postAttachPageView(cachedChapterId, pageView, mmpv);
                }
            }

            // Event 113 carries the bar's event type and the chapter id as parameters.
            private void notifyEvent(final long chapterId, final String eventType) {
                sendEvent(113, chapterId, new Object[]{eventType, chapterId});
            }

            @Override
            public void onSuccess6(ChapterContentItem chapterContentItem, long chapterId) {
                // Only fills the page cache and clears the in-flight entry; this path attaches no
                // view.
                String chapterName = QDChapterManager.getInstance(ScrollPageView.this.bookId,true).getChapterName(chapterId);
                chapterLoader2.buildAndCachePages(chapterContentItem,chapterId, chapterName,true);

                loadingChapterIds.remove(chapterId);
            }

            @Override
            public void onFailed(String error, int errorCode, long chapterId) {
                // A failure puts an ErrorPager showing the error text into the chapter's page
                // slot.
                loadingChapterIds.remove(chapterId);
                ErrorPager errorPager = pageBuilder.createTextPage(getContext(),
                        pagerFlipListener.getPageView(QDRichPageType.PAGE_TYPE_ERROR),
                        pageWidth, pageHeight, "", bookId, error);
                postAttachPageView(chapterId, errorPager, null);
            }
        };
        // Stored before the request starts, replacing any earlier loader for this index.
        chapterLoaders.put(index, chapterLoader2);
        chapterLoader2.requestChapterWithCallback(chapterId, autoDownload, callback);
    }

    /**
     * Posts a TimedParam on the bus with the chapter id in its time field; any exception while
     * building or posting it is logged and not passed to callers.
     */
    private void sendEvent(int eventId, long chapterId, Object[] params) {
        try {
            TimedParam event = new TimedParam(eventId);
            event.setTime(chapterId);
            event.setParams(params);
            BusHolder.getBus().post(event);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void postAttachPageView(final long chapterId, final BasePageView view, final View mmpv) {
        listView.post(() -> attachPageView(chapterId, view, mmpv));
    }

    /**
     * Clears every loader's listener and forgets them all; clearPages uses this after the views
     * are gone.
     */
    private void cancelChapterLoaders() {
        for (int i = 0; i < chapterLoaders.size(); i++) {
            BaseChapterLoader cl = chapterLoaders.valueAt(i);
            if (cl != null) {
                cl.setListener(null);
            }
        }
        chapterLoaders.clear();
    }

    /**
     * Keeps the latest offset for onDragStateChanged; pulling upward (a negative offset) while
     * text is selected also resets the flip listener's state.
     */
    private void onDragOffsetChanged(PullRefreshController pullController, int direction, float offset) {
        dragOffsetY = offset;
        if (offset < 0 && isEditModeActive() && pagerFlipListener != null) {
            pagerFlipListener.resetState();
        }
    }

    /**
     * Two steps for state 3 with the offset past the threshold: the first such event sets
     * isTopPullArmed, and the next runs checkEdgeVibrate. Example: pageHeight 2000 gives
     * pullThreshold -100, so an offset of -150 qualifies and -50 does not.
     */
    private void onDragStateChanged(final PullRefreshController pullController,
                                    int direction, int state) {
        if (isTopPullArmed && state == 3 &&
                dragOffsetY < pullThreshold) {
            checkEdgeVibrate();
            return;
        }
        if (!isTopPullArmed && state == 3 &&
                dragOffsetY < pullThreshold) {
            isTopPullArmed = true;
        }
    }

    /**
     * At the top edge it only sets the hint flag and passes StringResources.isfirstpage to
     * setFontSize. At the bottom edge it hides the menu, vibrates for 50 ms and disarms the pull.
     * With room to scroll both ways nothing happens.
     */
    private void checkEdgeVibrate() {
        if (!currentPageView.canScrollVertically(-1)) {
            pageEdgeHinted = true;
            pagerFlipListener.setFontSize(StringResources.isfirstpage);
        } else if (!currentPageView.canScrollVertically(1)) {
            pageEdgeHinted = true;
            pagerFlipListener.hideMenu();
            ((Vibrator) getContext().getSystemService("vibrator")).vibrate(50L);
            isTopPullArmed = false;
        }
    }

    /**
     * Event 157 is posted only for a simple controller; the switch listener is told either way.
     */
    private void notifyChapterChanged(long chapterId) {
        if (isSimpleController()) {
            sendEvent(157, chapterId, null);
        }

        if (switchChapterListener != null) {
            switchChapterListener.onChapterSwitch(chapterId);
        }
    }

    /**
     * throwAway is passed on as loadChapter's allowPreload flag.
     */
    private void loadChapterAt(int chapterIndex, boolean throwAway) {
        final long id = QDChapterManager.getInstance(bookId,true).getChapterIdAt(chapterIndex);
        loadChapter(bookId, id, algInfo, false, throwAway);
    }

    /**
     * Index of the first chapter whose VolumeCode is not "100"; 0 when every chapter matches or
     * the list is empty.
     */
    private int getFirstContentChapterIndex() {
        List<ChapterItem> list = QDChapterManager.getInstance(bookId,true).getChapterListCopy();
        for (int i = 0; i < list.size(); i++) {
            if (!"100".equals(list.get(i).VolumeCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only the footer of the first visible item's first child is used, and only when that child is
     * a ScrollPager; anything else yields null.
     */
    private QDInteractionBarView getItemQDInteractionBarView() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        ViewGroup pageViewGroup = (ViewGroup) layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (pageViewGroup != null && pageViewGroup.getChildCount() > 0) {
            View view2 = pageViewGroup.getChildAt(0);
            if (view2 instanceof ScrollPager) {
                QDInteractionBarView footerView = ((ScrollPager) view2).getFooterView();
                if (footerView != null) {
                    return footerView;
                }
            }
        }
        return null;
    }

    /**
     * 0 without a recycler; 56 dp when it has no page view or the view is not a ScrollPager.
     */
    private int getFooterHeight2(ScrollPageRecyclerView pageRecyclerView) {
        if (pageRecyclerView == null) {
            return 0;
        }
        BasePageView view = pageRecyclerView.getPageView();
        if (view == null) {
            return dpToPx(56);
        }
        if (view instanceof ScrollPager) {
            return ((ScrollPager) view).getFooterHeight();
        }
        return dpToPx(56);
    }
    
    /**
     * Scans from the end, so the result is the last page that is not a mid page; null for null,
     * empty or all-mid lists.
     */
    private QDRichPageItem findLastNonMidPageItem(List<QDRichPageItem> items) {
        if (items != null && items.size() > 0) {
            for (int j = items.size() - 1; j >= 0; j--) {
                QDRichPageItem item = items.get(j);
                QDRichPageType pageType = item.getPageType();
                if (pageType != QDRichPageType.PAGE_TYPE_MID_PAGE) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Looks up each chapter index as a key in extraDataList and skips missing or non-container
     * views.
     */
    private SparseArray<QDMidPageContentViewContainer> getMidPageContainers(List<Integer> pageIndex) {
        SparseArray<QDMidPageContentViewContainer> midPageArrays = new SparseArray<>();
        for (int index : pageIndex) {
            View midPageContent = listView.extraDataList.get(index);
            if (midPageContent != null && midPageContent instanceof QDMidPageContentViewContainer) {
                midPageArrays.put(index, (QDMidPageContentViewContainer) midPageContent);
            }
        }
        return midPageArrays;
    }

    /**
     * Walks extraDataList by storage position (valueAt), not by key, so the bounds run from 0 to
     * size - 1.
     */
    private List<QDMidPageContentViewContainer> getMidPageContainersInRange(int startPos, int endPos) {
        List<QDMidPageContentViewContainer> containers = new ArrayList<>();
        for(int i = startPos; i <= endPos; i++){
            View midPageContent = listView.extraDataList.valueAt(i);
            if (midPageContent != null && midPageContent instanceof QDMidPageContentViewContainer) {
                containers.add((QDMidPageContentViewContainer) midPageContent);
            }
        }
        return containers;
    }

    private List<QDRichPageItem> getPageItems(long chapterId) {
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
        if (item != null) {
            return item.getPageItems();
        }
        return null;
    }

    /**
     * Same lookup over realDataList, returning page views keyed by chapter index.
     */
    private SparseArray<BasePageView> getPageViews(List<Integer> currentPageIndex) {
        SparseArray<BasePageView> views = new SparseArray<>();
        for (int index : currentPageIndex) {
            View view = listView.realDataList.get(index);
            if (view != null && view instanceof BasePageView) {
                views.put(index, (BasePageView) view);
            }
        }
        return views;
    }

    /**
     * Maps a text position to a y inside the chapter. The page holding cursor is found by its
     * [start, end) range. In an epub page the matching line box's top, shifted by offsetY -
     * offsetX, is used; otherwise the matching line's scroll y. Lines in mid pages also get the
     * top margin plus footer height. With no matching line the page's start scroll y is returned,
     * and -1 means no page holds cursor.
     */
    public int computeScrollPosition(long chapterId, long cursor) {
        int playMidPadding = (int) ReaderLayoutConfig.getInstance().getTopMargin() + getFooterHeight2(currentPageView);
        List<QDRichPageItem> itemList = getPageItems(chapterId);
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                QDRichPageItem item = itemList.get(i);
                if (cursor >= item.getStartPos() && cursor < item.getEndPos()) {
                    if (item instanceof QDFLRichPageItem) {
                        PageLayout page = ((QDFLRichPageItem) item).getEpubPage();
                        if (page != null && page.getPageList() != null && page.getPageList().size() > 0) {
                            List<LineBox> itemBoxList = page.getPageList();
                            float styleOffsetY = (page.getOffsetY() - page.getOffsetX());
                            for (LineBox box : itemBoxList) {
                                if (cursor >= box.getStartPos() && cursor < box.getEndPos()) {
                                    return (int) box.getTop(styleOffsetY);
                                }
                            }
                        }
                    } else {
                        ArrayList<QDRichLineItem> lineItems = item.getRichLineItems();
                        if (lineItems != null && lineItems.size() > 0) {
                            for (QDRichLineItem lineItem : lineItems) {
                                if (cursor >= lineItem.getStartPos() && cursor < lineItem.getEndPos()) {
                                    // Example: a line at scroll y 900 in a MID_PAGE page, with top
                                    // margin 60 and footer 168, gives 1128; in a content page it
                                    // stays 900.
                                    int top = item.getPageType() != QDRichPageType.PAGE_TYPE_MID_PAGE ? 0 : playMidPadding;
                                    return (int) lineItem.getScrollY() + top;
                                }
                            }
                        }
                    }
                    int top = item.getPageType() != QDRichPageType.PAGE_TYPE_MID_PAGE ? 0 : playMidPadding;
                    return (int) item.getPageStartScrollY() + top;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the page whose span from first line to last line contains y. Each bound is the
     * line's scroll y minus its y plus the line's top or bottom. Line type 5 extends the bottom by
     * 16 dp. A y above the first page's top still maps to page index 0. Pages without lines are
     * skipped, and null means no page matched.
     */
    public QDRichPageItem findPageItemAt(long chapterId, int y) {
        List<QDRichPageItem> items = getPageItems(chapterId);
        if (items != null && items.size() > 0) {
            for (final QDRichPageItem item : items) {
                if (item.getRichLineItems() == null || item.getRichLineItems().size() <= 0) {
                    continue;
                }
                QDRichLineItem lineItem = item.getRichLineItems().get(0);
                QDRichLineItem lastLine = item.getLastRichLineItem();
                float top = (lineItem.getScrollY() - lineItem.getY() + lineItem.getLinePosItem().getLineTop());
                float bottom = (lastLine.getScrollY() - lastLine.getY() + lastLine.getLinePosItem().getLineBottom());
                if (lastLine.getLineType() == 5) {
                    bottom += dpToPx(16);
                }
                if (item.getPageIndex() == 0 && y < top){
                    return item;
                }
                if (y >= top && y <= bottom) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Converts a chapter-relative y into a text start position. Pages are checked in order against
     * their start and end scroll y. The last page first subtracts 56 dp for the footer, and a y
     * beyond its end returns that page's start. Inside a page it returns the line that ends at or
     * below y, or else the page start. Returns 0 when nothing matches.
     */
    public int findStartPosAt(long chapterId, int y) {
        List<QDRichPageItem> items = getPageItems(chapterId);
        int lastLineScrollY = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                QDRichPageItem item = items.get(i);

                int y2;
                if (i == items.size() - 1) {
                    // the last page also holds the footer view
                    y2 = y - dpToPx(56);
                    if (y2 > item.getPageEndScrollY()) {
                        return item.getStartPos();
                    }
                } else {
                    y2 = y;
                }
                float itemY = y2;
                if (itemY < item.getPageStartScrollY() || itemY > item.getPageEndScrollY()) {
                    continue;
                }
                if (item instanceof QDFLRichPageItem) {
                    PageLayout page = ((QDFLRichPageItem) item).getEpubPage();
                    if (page != null && page.getPageList() != null && page.getPageList().size() > 0) {
                        List<LineBox> itemBoxList = page.getPageList();
                        float styleOffsetY = (page.getOffsetY() - page.getOffsetX());
                        for (LineBox lineBox : itemBoxList) {
                            // Epub line boxes are hit-tested with the raw y, not the
                            // footer-adjusted y2.
                            if (y >= lineBox.getTop(styleOffsetY) && y <= lineBox.getBottom(styleOffsetY)) {
                                return lineBox.getStartPos();
                            }
                        }
                    }
                } else {
                    ArrayList<QDRichLineItem> lineItems = item.getRichLineItems();
                    if (lineItems != null && lineItems.size() > 0) {
                        for (QDRichLineItem lineItem : lineItems) {
                            // lastLineScrollY carries over from earlier pages, so each line covers
                            // [previous line's scroll y, its own]. Example: lines at 100, 160 and
                            // 220 with y = 130: the first test (0..100) fails, the second
                            // (100..160) matches, and that line's start is returned.
                            if (y >= lastLineScrollY && y <= lineItem.getScrollY()) {
                                return lineItem.getStartPos();
                            }
                            lastLineScrollY = (int) lineItem.getScrollY();
                        }
                    }
                }
                return item.getStartPos();
            }
        }
        return 0;
    }

    /**
     * The largest scroll offset that may be saved with a text position: the offset of that
     * position's line (computeScrollPosition), or the chapter's page height when no page holds it.
     */
    public int getMaxScrollPos(long chapterId, int startPos) {
        int y = computeScrollPosition(chapterId, startPos);
        return y >= 0 ? y : getPageHeightOfChapter(chapterId);
    }

    /**
     * The paragraph number of the text at a chapter-relative y: the first line of the page at y
     * that ends at or below y (as findStartPosAt walks them). -2 (none) when no line matches.
     */
    public int getParagraphIndex(long chapterId, int y) {
        QDRichPageItem item = findPageItemAt(chapterId, y);
        if (item != null && item.getRichLineItems() != null) {
            for (QDRichLineItem lineItem : item.getRichLineItems()) {
                if (y <= lineItem.getScrollY() && lineItem.getParaItem() != null) {
                    return lineItem.getParaItem().getParaNo();
                }
            }
        }
        return -2;
    }

    /**
     * The index in the chapter's page list of the mid page holding the start position (the open
     * action cache keeps a mid page's start + 1), or -1.
     */
    public int findMidPageIndex(long chapterId, int startPos) {
        List<QDRichPageItem> items = getPageItems(chapterId);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                QDRichPageItem item = items.get(i);
                if (item.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE
                        && startPos >= item.getStartPos() && startPos <= item.getEndPos()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Opens the mid page an action url asked for: the list goes to the chapter's mid-page slot
     * (see computeLayoutIndex). Only a mid page found in the chapter's pages is opened.
     */
    public void showOpenActionWindow(long chapterId, int startPos, int midPageIndex) {
        // Does nothing before the list exists, or when the requested index does not match the mid
        // page found for startPos.
        if (layoutManager == null || findMidPageIndex(chapterId, startPos) != midPageIndex) {
            return;
        }
        int chapterIndex = QDChapterManager.getInstance(bookId, true).getChapterIndex(chapterId);
        if (chapterIndex >= 0) {
            layoutManager.scrollToPositionWithOffset(computeLayoutIndex(chapterIndex, 1), 0);
        }
    }

    /**
     * Runs once per resetScroll, and only for a positive chapter id. It stores the offset, aims at
     * the chapter's mid-page slot, arms the restore when the offset is positive, and calls
     * loadChapterById, which passes forReload true so the chapter's views are built again and its
     * layout listener is hooked.
     */
    public void restoreScrollPosition(long chapterId, int chapterIndex, int extraPos) {
        if (!isPositionRestored && chapterId > 0) {
            currentScrollPos = extraPos;
            currentScrollToExtra = 1;
            layoutManager.scrollToPositionWithOffset(computeLayoutIndex(chapterIndex, currentScrollToExtra), 0);
            if (currentScrollPos > 0) {
                needsScrollRestore = true;
            }
            loadChapterById(chapterId, false);
            isPositionRestored = true;
        }
    }

    /**
     * Two list positions per chapter: chapterIndex * 2 is the page view and chapterIndex * 2 + 1
     * the mid-page container. Example: chapter 3 maps to 6, or to 7 when scrollToExtra is 1.
     */
    private int computeLayoutIndex(int chapterIndex, int scrollToExtra) {
        return chapterIndex * 2 + (scrollToExtra == 1 ? 1 : 0);
    }

    /**
     * 0 when the chapter has no cached pages.
     */
    public int getPageHeightOfChapter(long chapterId) {
        List<QDRichPageItem> items = getPageItems(chapterId);
        if (items != null) {
            return computePageHeight(chapterId, items);
        }
        return 0;
    }

    /**
     * Height of a chapter's page view, taken from its last non-mid page: that page's bottom plus
     * the top margin and footer height, never less than one page height. The bottom is the epub
     * page's offsetY for a non-mixed epub page with offsetX > 0, and otherwise its last line's
     * scroll y. Null or empty input gives one page height; a list of only mid pages gives 0.
     */
    public int computePageHeight(long chapterId,List<QDRichPageItem> items) {
        int playMidPadding = (int) ReaderLayoutConfig.getInstance().getTopMargin();
        int pageHeight = this.pageHeight;
        if (items != null && items.size() > 0) {
            pageHeight = 0;
            boolean isFlBookItem = QDBookManager.getInstance().isFlBook(bookId);
            boolean isFlBook = false;
            QDRichPageItem item = findLastNonMidPageItem(items);
            if (item != null) {
                if (isFlBookItem) {
                    if (item.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD_EPUB && item instanceof QDFLRichPageItem) {
                        QDFLRichPageItem fl = (QDFLRichPageItem) item;
                        if (!fl.isMixPage()) {
                            PageLayout page = fl.getEpubPage();
                            if (page != null && page.getOffsetX() > 0) {
                                // Example: offsetY 5200, top margin 60 and footer 168 give 5428;
                                // any result below this.pageHeight is raised to it.
                                pageHeight = (int) page.getOffsetY();
                                pageHeight += playMidPadding;
                                pageHeight += getFooterHeight2(currentPageView);
                                isFlBook = true;
                            }
                        }
                    }
                    if (!isFlBook) {
                        QDRichLineItem lineItem = item.getLastRichLineItem();
                        if (lineItem != null) {
                            pageHeight = (int) lineItem.getScrollY();
                            pageHeight += playMidPadding;
                            pageHeight += getFooterHeight2(currentPageView);
                        }
                    }
                    if (pageHeight < this.pageHeight) {
                        pageHeight = this.pageHeight;
                    }
                } else {
                    ArrayList<QDRichLineItem> lineItems = item.getRichLineItems();
                    if (lineItems != null && lineItems.size() > 0) {
                        QDRichLineItem lineItem = lineItems.get(lineItems.size() - 1);
                        pageHeight = (int) lineItem.getScrollY();
                        pageHeight += playMidPadding;
                        pageHeight += getFooterHeight2(currentPageView);
                    }
                    if (pageHeight < this.pageHeight) {
                        pageHeight = this.pageHeight;
                    }
                }
            }
        }
        return pageHeight;
    }

    /**
     * Returns null when addMidPages reports no height, so a chapter without mid pages gets no
     * container.
     */
    private View createMidPageView(List<QDRichPageItem> items) {
        QDMidPageContentViewContainer midPageContentView = new QDMidPageContentViewContainer(getContext());
        midPageContentView.setOrientation(LinearLayout.VERTICAL);
        int height = midPageContentView.addMidPages(items);
        if (height > 0){
            midPageContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
            return midPageContentView;
        }else {
            return null;
        }

    }

    /**
     * Empties both data maps and the in-flight set, so every chapter can be requested again.
     */
    public void clearPageViews() {
        if (listView != null && listView.realDataList != null){
            listView.realDataList.clear();
            listView.extraDataList.clear();
            pageAdapter.notifyDataSetChanged();
        }
        loadingChapterIds.clear();
    }

    /**
     * For BUY, removes each buy page along with its chapter's mid-page container, and clears its
     * in-flight entry so loadChapter can fetch it again. Any other type clears both maps. The loop
     * walks backwards so removeAt does not shift entries that have not been visited yet.
     */
    public void removePagesByType(QDRichPageType pageType) {
        if (listView != null && listView.realDataList != null){
            for (int i = listView.realDataList.size() - 1; i >= 0; i--) {
                View view = listView.realDataList.valueAt(i);
                if (pageType == QDRichPageType.PAGE_TYPE_BUY) {
                    if (view instanceof BuyPageView || view instanceof BuyPageView2) {
                        int index = listView.realDataList.keyAt(i);
                        long chapterId = QDChapterManager.getInstance(bookId,true).getChapterIdAt(index);
                        listView.realDataList.removeAt(i);
                        loadingChapterIds.remove(chapterId);
                        listView.extraDataList.remove(index);
                    }
                } else {
                    listView.realDataList.clear();
                    listView.extraDataList.clear();
                    break;
                }
            }
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A chapter counts as loaded when realDataList has a view under its index; false before the
     * list exists.
     */
    public boolean isChapterLoaded(int chapterIndex) {
        if (listView != null && listView.realDataList != null){
            return listView.realDataList.indexOfKey(chapterIndex) >= 0;
        }
        return false;
    }

    /**
     * Layout listeners are detached before the maps are cleared, because removeLayoutListener
     * finds each view through realDataList.
     */
    @Override
    public void clearPages() {
        super.clearPages();

        removeAllLayoutListeners();

        clearPageViews();
        cancelChapterLoaders();
    }

    /**
     * Touch-zone actions only recycle the flip listener here.
     */
    @Override
    protected void handleFlipEvent(int which) {
        pagerFlipListener.recycle();
    }

    @Override
    public void clearSelection() {
        isEditMode = false;
        isTextSelectMode = false;
        if (selectionView != null) {
            selectionView.clearSelection();
        }
    }

    /**
     * Offset from the top of the current chapter. When the first visible item is a mid-page slot,
     * the page view above it is added. Example: a 4000 px page and 300 px into the container give
     * 4300.
     */
    public int getCurrScrollPos() {
        int pos = getScrollYDistance();
        if (isFirstVisibleOdd()) {
            pos += computePageHeight(controller.getChapterId(), controller.getPageItems());
        }
        return pos;
    }

    public ReaderStatusView getHeadView() {
        return headView;
    }

    public int getHeaderViewHeight() {
        return headerHeight;
    }

    /**
     * While the flip listener is scrolling and can scroll on, touches are consumed before they
     * reach any child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pagerFlipListener != null && pagerFlipListener.isScrolling() && pagerFlipListener.canScrollNext()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void abortAnimation() {
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * Walks the container's widgets from top to bottom, summing their heights into scrollY, and
     * shows a widget when its span overlaps [start, end); forceHide hides them all. Example: with
     * start 250 and end 2250, a widget at 0..300 is shown and one at 2300..2600 is hidden.
     */
    private void setWidgetsVisibility(QDMidPageContentViewContainer container, boolean forceHide,
                                      int start, int end) {
        int scrollY = 0;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            YWMidPageContentView contentView = (YWMidPageContentView) container.getChildAt(i);
            MidPageDivideModel divideModel = contentView.getCurrentMidPageModel();
            if (divideModel != null) {
                List<PageWidgetItem> widgetsBeans = divideModel.getWidgetsBeans();
                for (PageWidgetItem item : widgetsBeans) {
                    // widgets of type -1 only take up height
                    if (item.getWidget().getWidgetConfig().getType() != -1) {
                        String widgetId = item.getWidget().getWidgetConfig().getWidgetId();
                        BaseWidget widget = contentView.getWidgetMap().get(widgetId);
                        if (widget != null) {
                            if (forceHide) {
                                widget.onWidgetVisibility(false);
                            } else {
                                if (scrollY + item.getHeight() > start && scrollY < end) {
                                    widget.onWidgetVisibility(true);
                                } else {
                                    widget.onWidgetVisibility(false);
                                }
                            }
                        }
                    }
                    scrollY += item.getHeight();
                }
            } else {
                // A child without a model still advances scrollY by its measured height, so later
                // widgets keep their positions.
                scrollY += contentView.getMeasuredHeight();
            }
        }
    }

    @Override
    public void setCurrentPageItems(Vector<QDRichPageItem> items) {
    }

    /**
     * Makes the page's chapter current, scrolls to its slot, and loads the previous, current and
     * next chapters. A CONTENT, MID_PAGE or BUY page arms the scroll restore. Null input does
     * nothing.
     */
    @Override
    public void setCurrentPageContent(QDRichPageItem currentPage, QDSpannableStringBuilder chapterContent,
                                      ReaderCallback callback) {
        if (currentPage == null) {
            return;
        }
        currentShowChapterIndex = QDChapterManager.getInstance(bookId,true).getChapterIndex(currentPage.getChapterId());
        currentChapterId = currentPage.getChapterId();
        layoutManager.scrollToPositionWithOffset(computeLayoutIndex(currentShowChapterIndex, currentScrollToExtra), 0);
        if (currentPage.getPageType() == QDRichPageType.PAGE_TYPE_CONTENT ||
                currentPage.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE ||
                currentPage.getPageType() == QDRichPageType.PAGE_TYPE_BUY) {
            needsScrollRestore = true;
        }
        // The previous chapter is loaded without preload.
        if (currentShowChapterIndex >= 1) {
            loadChapterAt(currentShowChapterIndex - 1, false);
        }
        final long bookId = this.bookId;
        // The current chapter is taken from the controller, not from currentPage.
        final long chapterId = controller.getChapterId();
        loadChapter(bookId, chapterId, algInfo, false, true);
        // At chapter 0 with the book extra isSkipWorkPlusChapter set, the extra is reset to "0"
        // and the adapter ignores chapters from 0 up to the first non-"100" volume. The next
        // chapter loaded is the later of chapter 1 and that index, with preload only when it is
        // chapter 1. Example: firstIndex 4 loads chapter 4 without preload.
        if (currentShowChapterIndex == 0 && isSkipWorkPlusChapter()) {
            QDBookManager.getInstance().setBookExtraAsync(bookId, "isSkipWorkPlusChapter", "0");
            int firstIndex = getFirstContentChapterIndex();
            int startSkipIndex = 0;
            if (firstIndex > 0) {
                pageAdapter.setIgnoreChapterRegion(startSkipIndex, firstIndex);
            }
            int targetChapterIndex = Math.max(currentShowChapterIndex + 1, firstIndex);
            loadChapterAt(targetChapterIndex, (targetChapterIndex - currentShowChapterIndex) == 1);
        } else {
            // Any other chapter drops a leftover ignore region and loads the next chapter, with
            // preload, when one exists.
            if (currentShowChapterIndex != 0 && pageAdapter.hasIgnoreRegion()) {
                pageAdapter.clearIgnoreChapterRegion();
            }
            final int nextIndex = currentShowChapterIndex + 1;
            if (nextIndex < QDChapterManager.getInstance(bookId,true).getChapterCount()) {
                loadChapterAt(nextIndex, true);
            }
        }

        // Chapter 0 plays the PAG animation and, below, hides the header.
        if (currentShowChapterIndex == 0) {
            playPagAnimation();
        }

        if (headView != null) {
            headView.setChapterName(controller.getChapterName());
            headView.setIsCanDrawHongBao(controller.isInitialized());
            if (currentShowChapterIndex == 0) {
                headView.setVisibility(GONE);
            } else {
                headView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void finishAnimation() {

    }


    /**
     * Plays once from progress 0, and only when the theme supplies PAG layer bytes and nothing is
     * already playing; the listener set in initPagWrapper hides the view when it ends.
     */
    public void playPagAnimation() {
        if (pagWrapperView != null && !pagWrapperView.isPlaying()) {
            byte[] bytes = QDReaderThemeManager.getInstance().getPagLayer();
            if (bytes != null) {
                pagWrapperView.setRepeatCount(1);
                pagWrapperView.setProgress(0);
                pagWrapperView.setVisibility(View.VISIBLE);
                pagWrapperView.play();
            }
        }
    }

    @Override
    public void setNextPageContent(QDRichPageItem nextPage, QDSpannableStringBuilder nextChapterContent,
                                   ReaderCallback callback) {
    }

    /**
     * Only resets the inherited gesture and flip flags.
     */
    @Override
    public void startAnimation() {
        cachedPageIndex = 0;
        isSwipePending = false;
        pageEdgeHinted = false;
        hasPrevPage = false;
        isAutoFlip = false;
    }

    @Override
    public void animateNextPage() {

    }

    @Override
    public void animatePrevPage() {

    }

    @Override
    protected boolean tryShowFirstPage() {
        return false;
    }

    @Override
    protected boolean tryShowLastPage() {
        return false;
    }

    /**
     * Enters edit mode and asks the flip listener to draw the paragraph highlight from the
     * selection view's start and end rectangles.
     */
    @Override
    protected void startSelection(final float x, final float y) {
        isLongPressDone = false;
        setIsShowMarkPop(true);
        setIsEditMode(true);

        if (selectionView != null) {
            QDParaItem selectParaItem = selectionView.getSelectedParaItem();
            pagerFlipListener
                    .drawParagraph(x, y, isMarkLineDragging, selectionView.getSelectedStartRect(),
                            selectionView.getSelectedEndRect(), selectParaItem);
        }
    }

    /**
     * With the menu hidden, every event goes to the gesture detector and is consumed; with it
     * shown, the event is left to the caller.
     */
    @Override
    public boolean handleTouch(MotionEvent e, boolean bLeftTap) {
        if (!isMenuShowing) {
            gestureDetector.onTouchEvent(e);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds all children in this order: background, PAG view, list and selection view, then
     * header. Children draw in the order they are added, so the header is on top and the PAG view
     * lies below the list.
     */
    @Override
    public void updateFlipState() {
        removeAllViews();
        Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
        if (bitmap != null) {
            ViewUtils.setBackgroundCompat(this, new BitmapDrawable(bitmap));
        }
        initPagWrapper();
        initCurrentView();
        initHeaderView();
    }

    private void initHeaderView() {
        // The header spans the page width at headerHeight, with margins from the layout config.
        headView = new ReaderStatusView(getContext(), pageWidth, readerManager.getContentHeight(), headerHeight, readerManager);
        headView.setPaint(readerManager.getHeaderPaint());
        headView.setMarginLeft(readerManager.getLeftMargin());
        headView.setMarginTop(headerTopMargin);
        headView.setHongBaoMarginTop(dpToPx(12));
        headView.setMarginRight(readerManager.getLeftMargin());
        headView.setBookName(controller.getTitle());
        headView.setIsCanDrawHongBao(isSimpleController());
        addView(headView, pageWidth, headerHeight);
    }

    /**
     * A long press first clears any existing selection. Otherwise it selects text only on a page
     * slot, only when the paragraph tip setting is 1, and only when the chapter's first page is
     * not a buy page. SelectionAreaHelper decides using the offset found by findTopChapterAt.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        Logger.e("onLongPress");
        float lastX = e.getX();
        float lastY = e.getY();
        if (selectionView != null && selectionView.hasSelection()) {
            selectionView.clearSelection();
            return;
        }
        int chapterIndex = findTopChapterAt(lastY);
        // Odd positions are mid-page containers, which hold no selectable text.
        if (chapterIndex % 2 == 1) {
            return;
        }

        int showParaTip = QDReaderUserSetting.getInstance().getShowParaTip();
        if (showParaTip != 1) {
            return;
        }
        QDChapterManager.getInstance(bookId,true).getChapterById(topChapterId);
        List<QDRichPageItem> pageItems  = getPageItems(topChapterId);
        if (pageItems !=null && pageItems.size() > 0) {
            QDRichPageType pageType = pageItems.get(0).getPageType();
            if (QDRichPageType.PAGE_TYPE_BUY == pageType) {
                return;
            }
        }
        if (SelectionAreaHelper.selectArea(bookId, topChapterId, lastX, lastY, topChapterOffset, selectionView)) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            selectionView.bringToFrontAndRedraw();
            startSelection(lastX, lastY);
        } else {
            clearSelection();
        }
    }

    @Override
    public boolean isEditModeActive() {
        return selectionView != null && selectionView.hasSelection();
    }

    @Override
    public boolean isSelecting() {
        return selectionView != null && selectionView.hasSelection();
    }

    /**
     * A tap clears any selection first. On a mid-page slot only touch zone 3 is acted on.
     * Otherwise the flip listener gets the first chance with the page under the tap, then the epub
     * hit test in night mode, and finally zone 3 goes to handleFlipEvent. Always returns true.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger.e("onSingleTapUp");
        isSwipePending = true;
        float lastX = e.getX();
        float lastY = e.getY();
        if (selectionView != null && selectionView.hasSelection()) {
            selectionView.clearSelection();
            return true;
        }
        int chapterIndex = findTopChapterAt(lastY);
        if (chapterIndex % 2 == 1) {
            int where = TouchZoneUtils.getTouchZone(lastX, lastY, pageWidth, pageHeight);
            if (where == 3) {
                handleFlipEvent(where);
            }
            return true;
        }
        boolean touchHandled = false;
        if (pagerFlipListener != null) {
            QDRichPageItem item = findPageItemAt(topChapterId, topChapterOffset);
            if (pagerFlipListener.handleTap(item, lastX, topChapterOffset, true, getScrollYDistance())) {
                return true;
            }
        }

        if (!touchHandled && ReaderSettingsHolder.getInstance().isNightMode()) {
            touchHandled = handleEpubTouch(topChapterId, lastX, lastY, topChapterOffset);
        }

        if (!touchHandled) {
            int where = TouchZoneUtils.getTouchZone(lastX, lastY, pageWidth, pageHeight);
            if (where == 3) {
                handleFlipEvent(where);
            }
        }
        return true;
    }

    /**
     * Refills the BookView's text area list from the epub page at the offset. Each element's top
     * and bottom are shifted by the page's start scroll y so hits are in chapter coordinates, and
     * ReaderCore then handles the tap. Returns false when there is no page, line boxes, core or
     * book view.
     */
    public boolean handleEpubTouch(long chapterId, float lastX, float lastY, int topChapterOffset) {
        QDFLRichPageItem pageItem = SelectionAreaHelper.findEpubPageAt(bookId, chapterId, topChapterOffset);
        if (pageItem != null) {
            PageLayout page = pageItem.getEpubPage();
            if (page != null && page.getPageList() != null && page.getPageList().size() > 0) {
                List<LineBox> boxList = page.getPageList();
                if (ReaderCore.getInstance() != null) {
                    BookView bookView = ReaderCore.getInstance().getBookView();
                    if (bookView != null) {
                        ZLTextElementAreaArrayList textAreaList = bookView.getTextAreas();
                        textAreaList.clear();
                        for (LineBox item : boxList) {
                            List<LineItem> elements = item.getItems();
                            for (LineItem element : elements) {
                                element.hitLeft = element.left;
                                element.hitRight = element.right;
                                element.hitTop = element.top + pageItem.getPageStartScrollY();
                                element.hitBottom = element.bottom + pageItem.getPageStartScrollY();
                                textAreaList.add(element);
                            }
                        }
                        // scrollY is minus the first visible item's bottom when the tap lies below
                        // that item, and otherwise that item's scroll distance; it stays 0 if the
                        // item has no view.
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        View topView2 = layoutManager.findViewByPosition(firstVisible);
                        int scrollY = 0;
                        if (topView2 != null) {
                            if (lastY > topView2.getBottom()) {
                                scrollY = -topView2.getBottom();
                            } else {
                                scrollY = getScrollYDistance();
                            }
                        }
                        if (ReaderCore.getInstance() != null) {
                            return ReaderCore.getInstance().handleTouch(topChapterId, lastX, lastY, this.topChapterOffset, scrollY, true);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * How far the first visible item has scrolled above the list top, as -top. It is measured per
     * item, so it restarts at each page-view/mid-page boundary. Example: a top of -750 gives 750.
     */
    public int getScrollYDistance() {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View topView = layoutManager.findViewByPosition(firstPos);
        int top = 0;
        if (topView != null) {
            top = -topView.getTop();
        }
        return top;
    }

    /**
     * Finds the item under y and stores its chapter in topChapterIndex and topChapterId, with
     * topChapterOffset as y inside that item. If y lies below the first visible item's bottom, the
     * last visible item is used and the offset is the distance past that bottom. Returns the
     * layout position; the fields are left unchanged when the first item has no view.
     */
    private int findTopChapterAt(float y) {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        View topView = layoutManager.findViewByPosition(firstPos);
        if (topView != null) {
            float delta = y - topView.getBottom();
            if (delta > 0) {
                firstPos = layoutManager.findLastVisibleItemPosition();
                topChapterIndex = pageAdapter.convertLayoutIndexToChapterIndex(firstPos);
                topChapterId = QDChapterManager.getInstance(bookId,true).getChapterIdAt(topChapterIndex);
                topChapterOffset = (int) delta;
                return firstPos;
            }
            topChapterIndex = pageAdapter.convertLayoutIndexToChapterIndex(layoutManager.findFirstVisibleItemPosition());
            topChapterId = QDChapterManager.getInstance(bookId,true).getChapterIdAt(topChapterIndex);
            topChapterOffset = (int) (y + getScrollYDistance());
        }
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * True when the top item is a chapter's mid-page container.
     */
    public boolean isFirstVisibleOdd() {
        return layoutManager.findFirstVisibleItemPosition() % 2 == 1;
    }

    /**
     * Header, list and PAG view are laid out at fixed positions over the page, so the header
     * overlaps the top of the list.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        headView.layout(0, 0, this.pageWidth, this.headerHeight);
        currentPageView.layout(0, 0, this.pageWidth, this.pageHeight);
        if (pagWrapperView != null) {
            pagWrapperView.layout(0, 0, this.pageWidth, this.pageHeight);
        }
        isLayoutDone = true;
    }

    /**
     * The list cannot scroll while the menu is showing.
     */
    @Override
    public void setMenuStatus(boolean isMenuShowing) {
        super.setMenuStatus(isMenuShowing);
        listView.setCanScroll(!isMenuShowing);
    }

    @Override
    public void setPageCount(int count) {
        if (currentPageView != null) {
            currentPageView.setPageCount(count);
        }
    }

    @Override
    public void setCurrentPageIndex(int index) {
        if (currentPageView != null) {
            currentPageView.setCurrentPageIndex(index);
        }
    }

    /**
     * Kept so chapter views built later get the same value.
     */
    @Override
    public void setCurrentPercent(float currentPercent) {
        if (currentPageView != null) {
            currentPageView.setPagePercent(currentPercent);
        }
        this.currentPercent = currentPercent;
    }

    @Override
    public void setBatteryPercent(int percent) {
        if (currentPageView != null) {
            currentPageView.setBatterPercent(percent);
        }
        batteryPercent = percent;
        if (headView != null) {
            headView.setBatteryPercent(batteryPercent);
        }
    }

    @Override
    public void onPageTurnEnd() {
        requestLayout();
    }

    /**
     * The page list is built only once. The pull controller and the addView calls run on every
     * call, relying on updateFlipState having removed all children first. The selection view is added
     * after the list so it draws over it.
     */
    @Override
    protected void initCurrentView() {
        if (currentPageView == null) {
            currentPageView = createPageRecyclerView();
            currentPageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            currentPageView.setId(ViewIds.cvCurrentPager);
            currentPageView.setTag("Current");
            currentPageView.setAlgInfo(algInfo);
            if (controller != null) {
                currentPageView.setBookName(controller.getTitle());
                currentPageView.setQDBookId(bookId);
            }
            currentPageView.setIsShowHongBaoMsgView(isSimpleController());
            currentPageView.setGestureDetector(gestureDetector);
            currentPageView.setPageFooterView(interactionBarView);
            currentPageView.setCanScroll(true);
            currentPageView.refreshLayout();
        }
        // A new pull controller is attached on each call; its listeners feed onDragStateChanged
        // and onDragOffsetChanged.
        PullRefreshController pullController = PullRefreshHelper
                .attach(currentPageView, 0);

        pullController.setOnStateChangeListener(this::onDragStateChanged);
        pullController.setOnOffsetChangeListener(this::onDragOffsetChanged);
        addView(currentPageView);

        if (selectionView == null) {
            selectionView = new SelectionControllerView(getContext());

        }
        addView(selectionView);
    }

    /**
     * Builds the list, its layout manager and its adapter, and resets the pull arming.
     * pullThreshold is -pageHeight / 20, for example -100 for a 2000 px page.
     */
    @SuppressLint("ClickableViewAccessibility")
    private ScrollPageRecyclerView createPageRecyclerView() {
        isTopPullArmed = false;
        pullThreshold = -pageHeight / 20;
        controller.getPageCount();

        listView = new ScrollPageRecyclerView(getContext(), pageWidth, pageHeight);
        layoutManager = new ScrollLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        // The adapter is given the list's realDataList and extraDataList, so changes to those maps
        // are shown after notifyDataSetChanged.
        pageAdapter = new PageScrollAdapter(listView.realDataList, listView.extraDataList, bookId, controller.getCurrentPage());
        pageAdapter.setPlaceholderWidthHeight(pageWidth, pageHeight);
        listView.setAdapter(pageAdapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the top item's chapter and scroll distance update the
                // reading offsets, the visibility of pages and widgets, and the header name.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int startPos = layoutManager.findFirstVisibleItemPosition();
                    int chapterIndex = pageAdapter.convertLayoutIndexToChapterIndex(startPos);
                    int pos = getScrollYDistance();

                    // Once the top chapter reaches the end of the ignore region, the region is
                    // cleared, the list is placed again at that chapter's page slot with the same
                    // offset, and the chapter before it is loaded.
                    if (pageAdapter.hasIgnoreRegion() && chapterIndex >= pageAdapter.getIgnoreRegionEnd()) {
                        pageAdapter.clearIgnoreChapterRegion();
                        layoutManager.scrollToPositionWithOffset(chapterIndex * 2, -pos);
                        if (chapterIndex > 0) {
                            loadChapterAt(chapterIndex - 1, false);
                        }
                    }

                    QDChapterManager cm = QDChapterManager.getInstance(bookId,true);
                    long chapterId = cm.getChapterIdAt(chapterIndex);

                    updateReadingProgress(chapterId, pos);

                    int endPos = layoutManager.findLastVisibleItemPosition();
                    updateVisibleRange(startPos, endPos, pos);

                    String chapterName = cm.getChapterName(chapterId);
                    updateChapterName(chapterName);
                }
            }

            // showMenu is called on any movement while the menu shows. When the top chapter
            // changes, the PAG animation plays, offsets and header update, event 180 is posted,
            // and the neighbour in the scroll direction is loaded and reported to the switch
            // listener. The header is hidden on chapter 0.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pagerFlipListener != null) {
                    pagerFlipListener.resetState();
                }
                if (dx != 0 || dy != 0) {
                    if (isMenuShowing) {
                        pagerFlipListener.showMenu();
                    }

                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int chapterIndex = pageAdapter.convertLayoutIndexToChapterIndex(firstPos);
                    long chapterId = QDChapterManager.getInstance(bookId,true).getChapterIdAt(chapterIndex);
                    String chapterName = QDChapterManager.getInstance(bookId,true).getChapterName(chapterId);
                    if (currentChapterId != chapterId) {
                        playPagAnimation();
                        updateReadingProgress(chapterId, getScrollYDistance());
                        currentChapterId = chapterId;
                        try {
                            BusHolder.getBus().post(new TimedParam(180));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateChapterName(chapterName);
                        // Scrolling up loads the previous chapter only if it is not loaded.
                        // Scrolling down loads the next one when it exists and either auto
                        // download is on or it is not loaded.
                        if (dy < 0) {
                            int index = chapterIndex - 1;
                            if (index >= 0 && !isChapterLoaded(index)) {
                                loadChapterAt(index, false);
                                notifyChapterChanged(QDChapterManager.getInstance(bookId,true).getChapterIdAt(index));
                            }
                        } else if (dy > 0) {
                            int index = chapterIndex + 1;
                            if ((QDReaderUserSetting.getInstance().isAutoDownloadNextChapter() ||
                                    !isChapterLoaded(index))
                                    && index < QDChapterManager.getInstance(bookId,true).getChapterCount()) {
                                loadChapterAt(index, true);
                                notifyChapterChanged(QDChapterManager.getInstance(bookId,true).getChapterIdAt(index));
                            }
                        }
                        if (chapterIndex == 0) {
                            headView.setVisibility(GONE);
                        } else {
                            headView.setVisibility(VISIBLE);
                        }
                    }
                    // With auto download on, each change of the last visible chapter while
                    // scrolling down requests that chapter, with preload.
                    if (!QDReaderUserSetting.getInstance().isAutoDownloadNextChapter()) {
                        return;
                    }
                    int endPos = layoutManager.findLastVisibleItemPosition();
                    int lastVisible = pageAdapter.convertLayoutIndexToChapterIndex(endPos);
                    if (dy > 0 && lastVisible != lastFirstVisibleChapter) {
                        loadChapterAt(lastVisible, true);
                    }
                    lastFirstVisibleChapter = lastVisible;
                }
            }
        });
        return listView;
    }

    /**
     * A zero offset also drops the mid-page slot target, so the restore aims at the chapter's page
     * view.
     */
    public void setCurrentScrollPos(int currentScrollPos) {
        this.currentScrollPos = currentScrollPos;
        if (currentScrollPos == 0) {
            this.currentScrollToExtra = 0;
        }
    }

    /**
     * Drops the pending scroll restore and lets restoreScrollPosition run again for the next
     * chapter load (after a reset load or a re-layout).
     */
    public void resetScroll() {
        isPositionRestored = false;
        needsScrollRestore = false;
    }

    public void setCurrentScrollToExtra(int currentScrollToExtra) {
        this.currentScrollToExtra = currentScrollToExtra;
    }

    public void setInteractionBarView(QDInteractionBarView interactionBarView) {
        this.interactionBarView = interactionBarView;
    }

    /**
     * LinearLayoutManager that logs instead of throwing during layout and refuses to scroll in
     * some states.
     */
    class ScrollLayoutManager extends LinearLayoutManager {
        public ScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Exceptions from laying out children are logged and end the pass.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int result = 0;
            // Returns 0 consumed, which stops the scroll, while the flip listener is scrolling but
            // cannot scroll next, and for downward scrolls when the list is at its last page.
            if (pagerFlipListener.isScrolling() && !pagerFlipListener.canScrollNext()) {
                return result;
            }
            try {
                if (dy > 0 && listView.isAtLastPage()) {
                    return result;
                }
                result = super.scrollVerticallyBy(dy, recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Waits for the global layout of a chapter's view, then performs the pending scroll restore
     * once.
     */
    class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private long chapterId;
        private QDRichPageType pageType;

        PageLayoutListener(long chapterId, QDRichPageType pageType) {
            this.chapterId = chapterId;
            this.pageType = pageType;
        }

        @Override
        public void onGlobalLayout() {
            // Fires for the current chapter's CONTENT view or for any BUY view. When a restore is
            // pending and the height is known, the flag is consumed; the scroll then runs after
            // 100 ms and the visibility update after 1000 ms. If currentShowChapterIndex is
            // already -1, nothing is scheduled.
            if ((chapterId == currentChapterId &&
                    pageType == QDRichPageType.PAGE_TYPE_CONTENT) ||
                    pageType == QDRichPageType.PAGE_TYPE_BUY) {
                int pageViewHeight = getPageHeightOfChapter(chapterId);
                Logger.e("ScrollFlipView", "onGlobalLayout 滚动到章节内的点, currentShowChapterIndex:" +
                        currentShowChapterIndex + ", pageViewHeight:" + pageViewHeight);
                if (needsScrollRestore && pageViewHeight > 0) {
                    needsScrollRestore = false;
                    if (currentShowChapterIndex != -1) {
                        postDelayed(() -> scrollToSavedPosition(pageViewHeight), 100);
                        postDelayed(() -> restoreLayoutPosition(), 1000);
                    }
                }
            }
        }

        /**
         * Splits the saved offset across the two slots. Example: page height 3000 and offset 3500
         * go to the mid-page slot at -500; offset 1200 goes to the page slot at -1200.
         */
        private void scrollToSavedPosition(int pageViewHeight) {
            if (currentScrollPos > pageViewHeight) {
                layoutManager.scrollToPositionWithOffset(currentShowChapterIndex * 2 + 1, -(currentScrollPos - pageViewHeight));
            } else {
                layoutManager.scrollToPositionWithOffset(currentShowChapterIndex * 2, -currentScrollPos);
            }
            // Stores the text position for the offset, then clears currentShowChapterIndex.
            updateReadingProgress(chapterId, currentScrollPos);

            currentShowChapterIndex = -1;
        }

        /**
         * Updates page and widget visibility, using the saved offset as the scroll y.
         */
        private void restoreLayoutPosition() {
            int startPos = layoutManager.findFirstVisibleItemPosition();
            int endPos = layoutManager.findLastVisibleItemPosition();
            updateVisibleRange(startPos, endPos, currentScrollPos);
        }

    }

    /**
     * Both updates compare against the previous range before it is replaced.
     */
    private void updateVisibleRange(int currentStartPos, int currentEndPos, int scrollY) {
        updatePagesVisibility(currentStartPos, currentEndPos, scrollY);
        updateMidPageVisibility(currentStartPos, currentEndPos, scrollY);
        lastStartPos = currentStartPos;
        lastEndPos = currentEndPos;
    }

    /**
     * Works on odd (mid-page) positions across the union of the current and previous ranges.
     * Widgets in containers now on screen are shown by their span, and the rest are forced hidden.
     * Example: previous 4..5 and current 5..6 give 4..6, where position 5 is visible and maps to
     * chapter 2.
     */
    private void updateMidPageVisibility(int currentStartPos, int currentEndPos, int scrollY) {
        int endPos = IntArrayMath.max(currentStartPos, currentEndPos, lastStartPos, lastEndPos);
        int startPos = IntArrayMath.min(currentStartPos, currentEndPos, lastStartPos, lastEndPos);
        List<Integer> invisiblePageIndex = new ArrayList<>();
        List<Integer> visiblePageIndex = new ArrayList<>();
        int chapterIndex;
        for (int i = startPos; i <= endPos; i++) {
            if (i % 2 == 1) {
                chapterIndex = i / 2;
                if (i >= currentStartPos && i <= currentEndPos) {
                    if (!visiblePageIndex.contains(chapterIndex)) {
                        visiblePageIndex.add(chapterIndex);
                    }
                } else {
                    if (!invisiblePageIndex.contains(chapterIndex)) {
                        invisiblePageIndex.add(chapterIndex);
                    }
                }
            }
        }
        SparseArray<QDMidPageContentViewContainer> invisibleMidPageViews = getMidPageContainers(invisiblePageIndex);
        for (int i = 0; i < invisibleMidPageViews.size(); i++) {
            QDMidPageContentViewContainer midPageContentView = invisibleMidPageViews.valueAt(i);
            if (midPageContentView != null) {
                setWidgetsVisibility(midPageContentView, true, -1, -1);
            }
        }
        SparseArray<QDMidPageContentViewContainer> visibleMidPageViews = getMidPageContainers(visiblePageIndex);
        for (int i = 0; i < visibleMidPageViews.size(); i++) {
            QDMidPageContentViewContainer midPageContentView = visibleMidPageViews.valueAt(i);
            if (midPageContentView != null) {
                int pos = visibleMidPageViews.keyAt(i);
                int startY;
                // startY is the window's top in container coordinates. When the top item is the
                // page view, the chapter's page height is subtracted from the scroll y. The
                // window's length is the pageHeight field, because the local pageHeight ends with
                // the if block. Example: 2500 into a 3000 page gives startY -500.
                if (!isFirstVisibleOdd()) {
                    long chapterId =  QDChapterManager.getInstance(bookId,true).getChapterIdAt(pos);
                    int pageHeight = getPageHeightOfChapter(chapterId);
                    startY = scrollY - pageHeight;
                } else {
                    startY = scrollY;
                }
                setWidgetsVisibility(midPageContentView, false, startY, startY + pageHeight);
            }
        }
    }

    /**
     * The same for even positions: each page view's animating flag is on while visible and off
     * once it has left the range.
     */
    private void updatePagesVisibility(int currentStartPos, int currentEndPos, int scrollY) {
        int endPos = IntArrayMath.max(currentStartPos, currentEndPos, lastStartPos, lastEndPos);
        int startPos = IntArrayMath.min(currentStartPos, currentEndPos, lastStartPos, lastEndPos);
        List<Integer> invisiblePageIndex = new ArrayList<>();
        List<Integer> visiblePageIndex = new ArrayList<>();
        int chapterIndex;
        for (int i = startPos; i <= endPos; i++) {
            if (i % 2 == 0) {
                chapterIndex = i / 2;
                if (i >= currentStartPos && i <= currentEndPos) {
                    if (!visiblePageIndex.contains(chapterIndex)) {
                        visiblePageIndex.add(chapterIndex);
                    }
                } else {
                    if (!invisiblePageIndex.contains(chapterIndex)) {
                        invisiblePageIndex.add(chapterIndex);
                    }
                }
            }
        }
        SparseArray<BasePageView> invisiblePages = getPageViews(invisiblePageIndex);
        for (int i = 0; i < invisiblePages.size(); i++) {
            BasePageView pageView = invisiblePages.valueAt(i);
            if (pageView != null) {
                pageView.setAnimating(false);
            }
        }
        SparseArray<BasePageView> visiblePages = getPageViews(visiblePageIndex);
        for (int i = 0; i < visiblePages.size(); i++) {
            BasePageView pageView = visiblePages.valueAt(i);
            if (pageView != null) {
                pageView.setAnimating(true);
            }
        }
    }

    /**
     * Passes the flip listener's scroll offset to the header's setBatteryPercent and shows the
     * chapter name.
     */
    private void updateChapterName(String chapterName) {
        headView.setBatteryPercent(pagerFlipListener.getScrollOffset());
        headView.setScrollOverChapterName(chapterName);
    }

    /**
     * Turns a chapter-relative scroll y into a text position through findStartPosAt and stores it
     * on the controller; BaseChapterReader controllers also get the chapter id and index. Nothing
     * happens without a controller.
     */
    private void updateReadingProgress(long chapterId, int scrollY) {
        if (controller != null) {
            int chapterIndex = QDChapterManager.getInstance(bookId,true).getChapterIndex(chapterId);
            if (controller instanceof BaseChapterReader) {
                ((BaseChapterReader) controller).setPosition(chapterId, chapterIndex);
            }
            int cursor = findStartPosAt(chapterId, scrollY);
            controller.setOffsets(chapterId, cursor, chapterIndex);
        }
    }

    /**
     * Detaches each listener whose view is still in realDataList, then forgets all of them.
     */
    private void removeAllLayoutListeners() {
        if (listView != null && listView.realDataList != null) {
            for (int i = 0; i < listView.realDataList.size(); i++) {
                int index = listView.realDataList.keyAt(i);
                removeLayoutListener(index);
            }
        }
        layoutListeners.clear();
    }

    /**
     * Listeners whose view is no longer in realDataList are not detached here.
     */
    private void removeLayoutListener(int chapterIndex) {
        if (listView == null || listView.realDataList == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = layoutListeners.get(chapterIndex);
        if (layoutListener != null) {
            View view = listView.realDataList.get(chapterIndex);
            if (view != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    /**
     * Colors only the list, not this view.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (currentPageView != null) {
            currentPageView.setBackgroundColor(color);
        }
    }

    public void setSwitchChapterListener(SwitchChapterListener switchChapterListener) {
        this.switchChapterListener = switchChapterListener;
    }

    public interface SwitchChapterListener {
        void onChapterSwitch(long chapterId);
    }

    /**
     * Reapplies the layout config background, the header's theme color, and the PAG layer for the
     * current theme.
     */
    @Override
    public void releasePages() {
        Bitmap bitmap = ReaderLayoutConfig.getInstance().getBackground();
        if (bitmap != null) {
            ViewUtils.setBackgroundCompat(this, new BitmapDrawable(bitmap));
        }
        if (headView != null) {
            headView.setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        }
        updateThemeBackground();
    }

    /**
     * A new PAG view is created on each call when running on KitKat or later with orientation
     * setting not 2; exceptions are logged. It starts hidden and hides again when an animation
     * ends. The theme's layer bytes are set when present.
     */
    private void initPagWrapper() {
        byte[] bytes = QDReaderThemeManager.getInstance().getPagLayer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                QDReaderUserSetting.getInstance().getScreenOrientation() != 2) {
            try {
                pagWrapperView = new PAGWrapperView(getContext());
                pagWrapperView.setScaleMode(1);
                pagWrapperView.freeCache();
                pagWrapperView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                pagWrapperView.setVisibility(View.GONE);
                pagWrapperView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pagWrapperView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 不需要实现
                    }
                });
                addView(pagWrapperView);
            } catch (Throwable e) {
                ComponentLog.logException(e);
            }
        }
        if (bytes != null && pagWrapperView != null) {
            pagWrapperView.setPagBytes(bytes);
        }
    }

    /**
     * Only an attached PAG view is updated; outside those conditions its bytes are cleared with
     * null.
     */
    private void updateThemeBackground() {
        byte[] bytes = QDReaderThemeManager.getInstance().getPagLayer();
        if (bytes != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                QDReaderUserSetting.getInstance().getScreenOrientation() != 2) {
            if (pagWrapperView != null && pagWrapperView.getParent() != null) {
                pagWrapperView.setPagBytes(bytes);
            }
        } else {
            if (pagWrapperView != null && pagWrapperView.getParent() != null) {
                pagWrapperView.setPagBytes(null);
            }
        }
    }

    /**
     * These three forward to the footer bar of the first visible item and do nothing when there is
     * none.
     */
    public void setInteractionItem(InteractionItem item) {
        QDInteractionBarView interactionBarView = getItemQDInteractionBarView();
        if (interactionBarView != null) {
            interactionBarView.onItemLoaded(item);
        }
    }

    public void setInteractionBarState(int status) {
        QDInteractionBarView interactionBarView = getItemQDInteractionBarView();
        if (interactionBarView != null) {
            interactionBarView.onTicketConsumed(status);
        }
    }

    public void setInteractionBarProgress(int currentProgress) {
        QDInteractionBarView interactionBarView = getItemQDInteractionBarView();
        if (interactionBarView != null) {
            interactionBarView.onYuepiaoConsumed(currentProgress);
        }
    }

    /**
     * Shows or hides the header; when hiding with a page id, it also scrolls to the widget. From
     * the page-view slot the scroll goes to the page's end, and from the container slot to
     * midPageOffset. Exceptions are logged.
     */
    public void scrollToMidPageWidget(boolean hideHeader, long pageId, String widgetId) {
        if (headView != null) {
            headView.setVisibility(hideHeader ? GONE : VISIBLE);
        }
        if (hideHeader && pageId > 0L) {
            try {
                int chapterPageHeight = getPageHeightOfChapter(controller.getChapterId());
                int midPageOffset = 0;
                // midPageOffset sums the heights of the mid pages before the target page, plus the
                // heights of the widgets before widgetId inside it.
                for (QDRichPageItem item : controller.getPageItems()) {
                    if (item.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                        MidPageDivideModel midPageModel = item.getMidPageModel();
                        if (midPageModel.getPageId() == pageId) {
                            int widgetOffset = 0;
                            for (PageWidgetItem widgetItem : midPageModel.getWidgetsBeans()) {
                                if (widgetItem.getWidget().getWidgetConfig().getWidgetId().equals(widgetId)) {
                                    break;
                                }
                                widgetOffset += widgetItem.getHeight();
                            }
                            midPageOffset += widgetOffset;
                            break;
                        }
                        int height = midPageModel.getWidgetsTotalHeight();
                        // Night mode setting 1 selects the dark background image. Example: widgets
                        // totalling 1300 with content height 2000 count as 2000.
                        boolean readMode = QDReaderUserSetting.getInstance().getNightMode() == 1;
                        if (!TextUtils.isEmpty(readMode ? midPageModel.getBackgroundImagesBean().getDark() : midPageModel.getBackgroundImagesBean().getNormal())) {
                            // pages with a background fill whole screens
                            height = (int) Math.ceil(midPageModel.getWidgetsTotalHeight() * 1.0 / ReaderLayoutConfig.getInstance().getContentHeight())
                                    * ReaderLayoutConfig.getInstance().getContentHeight();
                        }
                        midPageOffset += height;
                    }
                }
                int distance = !isFirstVisibleOdd() ? chapterPageHeight - getScrollYDistance() : midPageOffset - getScrollYDistance();
                listView.smoothScrollBy(0, distance);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Refreshes the list's adapter, replays the PAG animation and redraws the header.
     */
    @Override
    public void resetPageOverlays() {
        if (currentPageView != null) {
            Logger.e("refresh mCurrentView");
            currentPageView.refreshAdapter(null);
            playPagAnimation();
        }
        if (headView != null) {
            headView.invalidate();
        }
    }

    /**
     * Always a reload, since forReload is passed as true.
     */
    public void loadChapterById(long chapterId, boolean allowPreload) {
        loadChapter(bookId, chapterId, algInfo, true, allowPreload);
    }

    /**
     * Pauses every mid-page content view in all containers while a flip runs; onFlipEnd resumes
     * them.
     */
    @Override
    public void onFlipStart(){
        super.onFlipStart();

        List<QDMidPageContentViewContainer> containers = getMidPageContainersInRange(0,listView.extraDataList.size()-1);
        for (int i = 0;i<containers.size();i++){
            LinearLayout container = containers.get(i);
            if (container != null){
                int count = container.getChildCount();
                for (int j = 0; j < count; j++) {
                    View childView = container.getChildAt(j);
                    if (childView instanceof YWMidPageContentView){
                        ((YWMidPageContentView) childView).onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onFlipEnd(){
        super.onFlipEnd();

        List<QDMidPageContentViewContainer> containers = getMidPageContainersInRange(0,listView.extraDataList.size()-1);
        for (int i = 0;i<containers.size();i++){
            LinearLayout container = containers.get(i);
            if (container != null){
                int count = container.getChildCount();
                for (int j = 0; j < count; j++) {
                    View childView = container.getChildAt(j);
                    if (childView instanceof YWMidPageContentView){
                        ((YWMidPageContentView) childView).onResume();
                    }
                }
            }
        }
    }

    /**
     * Finds the child showing pageId in the chapter's container and refreshes it with the model of
     * the cached page at pageIndex, or with its current model when that page is not cached.
     */
    public void refreshMidPageModel(int chapterIndex,int pageIndex, long pageId) {
        View container = listView.extraDataList.get(chapterIndex);
        if (container != null && container instanceof QDMidPageContentViewContainer) {
            QDMidPageContentViewContainer containerView = (QDMidPageContentViewContainer)container;
            for (int j = 0; j < containerView.getChildCount(); j++) {
                View childView = containerView.getChildAt(j);
                YWMidPageContentView contentView = (YWMidPageContentView) childView;
                if (contentView.getCurrentMidPageModel().getPageId() == pageId) {
                    MidPageDivideModel divideModel = contentView.getCurrentMidPageModel();
                    long chapterId =  QDChapterManager.getInstance(bookId,true).getChapterIdAt(chapterIndex);
                    List<QDRichPageItem> pageItems = getPageItems(chapterId);
                    if (pageItems != null && pageItems.size() > pageIndex) {
                        QDRichPageItem pageItem = pageItems.get(pageIndex);
                        divideModel = pageItem.getMidPageModel();
                    }
                    contentView.refresh(divideModel,true);
                }
            }
        }
    }

    private int dpToPx(int value) {
        return DensityUtil.dpToPx(value);
    }

    /**
     * True only when the book extra isSkipWorkPlusChapter is "1", with "0" as the default.
     */
    private boolean isSkipWorkPlusChapter() {
        String isSkip = QDBookManager.getInstance().getBookExtraOrDefault(bookId, "isSkipWorkPlusChapter", "0");
        return isSkip.equals("1");
    }

}
