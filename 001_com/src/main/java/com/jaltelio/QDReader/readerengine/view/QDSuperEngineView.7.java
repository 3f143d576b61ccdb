package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.view.View;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ReadingProgressApi;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.SharedPrefsUtil;
import com.jaltelio.QDReader.engine.StringRes;
import com.jaltelio.QDReader.engine.callback.InteractionCallback;
import com.jaltelio.QDReader.engine.midpage.prefs.MidPagePrefKeys;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.message.event.EventMessage;
import com.jaltelio.QDReader.message.event.IdEventMessage;
import com.jaltelio.QDReader.message.event.TTSNotificationEvent;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.DecorationController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.flip.CurlFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.flip.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.ixlefen.midpage.entity.MidPageModel;
import com.ixlefen.midpage.util.MidPageLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    /**
     * mSaveScrollPos and mSaveScrollToExtra hold the scroll target across a scroll-mode relayout
     * or chapter reload.
     */
    private int mSaveScrollPos;         // 临时保存ScrollView重新排版时滚动的位置
    private int mSaveScrollToExtra;
    private FlipView mFlipView;
    private ReaderController mController;
    private DecorationController mDecorationController;
    private MarkLineController mMarkLineController;
    private QDInteractionBarView mInteractionBarView;

    private boolean isGotoPosition = false;
    private boolean isReloadChapter = false;
    private boolean hasShowParagraphHighlight = false;

    private QDRichPageType mPrevPageType;
    /*当前页类型*/
    private QDRichPageType mCurrentPageType;

    private int mPreMidPageDividePosition;
    /*pre page id*/
    private long mPreMidPageId;
    private long mPreChapterId;
    /**
     * -1 means no normal page has been recorded, so the next normal page always counts as a
     * switch.
     */
    private int mPrePageIndex = -1;

    private QDEngineViewFloatManager floatContent;

    private String mPendingSearchResultKeyword;
    private Runnable mAddSearchResultTask, mAddParagraphHighlightResultTask;
    private TTSController mTTSController;
    MidPageChangedListener mOnMidPageChangedListener;
    private TTSPlayListener ttsPlayListener;

    private boolean hasLoadCloudReadingList = false;
    private TtsAutoStarter mAutoStartTTSHelper;

    private void loadChapterFinish() {
        loadMarkLine();

        if (!isScrollFlipView()) {
            if (mBookItem != null && mInteractionBarView != null) {
                mInteractionBarView.loadData(mBookItem.QDBookId, mController.getChapterId());
            }
        }

        if (isScrollFlipView()) {
            // Each flag is consumed once: a goto applies the current page item's scroll, and a
            // reload restores the saved position.
            if (isGotoPosition) {
                if (mController.getCurrentPageItem() != null) {
                    setScrollFromCurrentPageItem();
                }

                isGotoPosition = false;
            } else if (isReloadChapter) {
                int offset = ((ScrollFlipView) mFlipView).findScrollPosition(mController.getChapterId(), mBookItem.Position2);
                // -1 means the position was not found in this chapter; keep the previously saved
                // scroll values.
                if (offset != -1) {
                    mSaveScrollPos = offset;
                    mSaveScrollToExtra = mBookItem.ScrollToExtra;
                }
                isReloadChapter = false;
            }
        }

        refreshScreen();
        checkReloadChapters();
        if (isStartTTS()) {
            updateTTSNotification();
        }
        mAutoStartTTSHelper.checkAutoStart();
        syncChapterComment();

        // The cloud progress request runs at most once per view, and only for EPUB books.
        if (!hasLoadCloudReadingList && (isEpubBook())) {
            hasLoadCloudReadingList = true;
            loadCloudReadingList();
        }
        // 显示待定位的搜索结果
        if (mPendingSearchResultKeyword != null) {
            // Only one pending search task may run; the earlier one is cancelled before a new one
            // is posted.
            if (mAddSearchResultTask != null) {
                removeCallbacks(mAddSearchResultTask);
            }
            mAddSearchResultTask = this::applyPendingSearchResult;
            if (isFLBook()) {
                // FL books get a 100 ms delay before the search result is applied; other books
                // post on the next message loop.
                postDelayed(mAddSearchResultTask, 100);
            } else {
                post(mAddSearchResultTask);
            }
        }
        // 定位到指定段落并高亮
        if ((!hasShowParagraphHighlight) && isFromGoToParagraph()) {
            long[] goToParagraph = mIntent.getLongArrayExtra("GoToParagraph");
            if (goToParagraph != null) {
                long chapterId = goToParagraph[0];
                if (getCurrentChapterId() == chapterId) {
                    int index = (int) goToParagraph[1];
                    if (mAddParagraphHighlightResultTask != null) {
                        removeCallbacks(mAddParagraphHighlightResultTask);
                    }
                    mAddParagraphHighlightResultTask = () -> applyParagraphHighlightResult(index);
                    if (isFLBook()) {
                        postDelayed(mAddParagraphHighlightResultTask, 100);
                    } else {
                        post(mAddParagraphHighlightResultTask);
                    }
                    hasShowParagraphHighlight = true;
                }
            }
        }
        if (mDecorationController != null) {
            mDecorationController.onChapterLoadFinish(this);
        }
        processFloatView();

        // The chapter id is stored last, after every step above has used the loaded chapter.
        storeCurrentChapterId(mController.getChapterId());
    }

    /**
     * 书架云端阅读进度接口
     */
    private void loadCloudReadingList() {
        // Needs a book and position saving turned on; otherwise no request is made.
        if (mBookItem == null) return;
        if (!isSavePosition()) return;

        ReadingProgressApi.getTopBookMarkList(mContext,
                mBookItem.QDBookId, new QDHttpCallback() {
                    @Override
                    public void onSuccess(QDHttpResp result) {
                        if (result != null) {
                            JSONObject res = result.getJson();
                            if (res != null) {
                                JSONArray arry = res.optJSONArray("TopBookMarkList");
                                // An empty or missing list shows no dialog. Entries that fail to
                                // parse are logged and skipped, so the dialog may get fewer items
                                // than the server sent.
                                if (arry != null && arry.length() > 0) {
                                    ArrayList<QDBookMarkItem> markList = new ArrayList<>();
                                    for (int i = 0; i < arry.length(); i++) {
                                        try {
                                            markList.add(new QDBookMarkItem(arry.getJSONObject(i)));
                                        } catch (Exception e) {
                                            Logger.exception(e);
                                        }
                                    }
                                    showReadingProgressDialog(markList);
                                }
                            }
                        }
                    }

                    // Failures are ignored; no progress dialog is shown.
                    @Override
                    public void onError(QDHttpResp error) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadMarkLine() {
        // Mark lines only load for QD reader books in paged mode.
        if (mController != null && isQDReader() && !isScrollFlipView()) {
            // Chapter id -10000 is skipped and gets no mark lines.
            if (mController.getChapterId() == -10000L) {
                return;
            }

            if (mMarkLineController != null) {
                // Mark lines load on the reader thread pool, and the result is applied on the main
                // thread.
                Observable.create(e -> loadMarkLines(e))
                        .subscribeOn(Schedulers.from(ReaderThreadPool.getReaderExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> refreshChapterMarkLines(o));
            }
        }
    }

    private void postTTSStateEvent(int state) {
        try {
            // States -3 and -2 post notification event 103. Any other state posts 102, but only
            // when TTS is not playing.
            if (state != -3 && state != -2) {
                if (!mTTSController.isPlaying()) {
                    EventBus.getInstance().post(new TTSNotificationEvent(102));
                }
            } else {
                EventBus.getInstance().post(new TTSNotificationEvent(103));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyTTSPlayListener() {
        ttsPlayListener.onPlayStateChanged();
    }

    private boolean nextPage() {
        checkAutoBuyWindow();
        if (mController == null) return false;
        // On the last page, hand off to goToLastPage and report that no flip happened.
        if (mController.isLastPage()) {
            goToLastPage();
            return false;
        }
        // While a loading page is shown, only flip when the controller allows it.
        if (isLoadingPage() && !mController.canFlipNext()) {
            return false;
        }
        if (isQDReader() && isContentPage() && mController.isInteractionBarVisible()) {
            hideInteractionBar();
        }
        // Leaving the first page clears its flag, so prevPage stops showing the first-page toast.
        if (mController.isFirstPage()) {
            mController.setFirstPage(false);
        }
        if (isScrollFlipView()) {
            goToNextChapter();
        } else {
            // Simulated touch just inside the bottom-right corner, so the curl starts from the
            // edge a forward flip uses.
            if (isRealFlipView())
                ((CurlFlipView) mFlipView).setTouchPoint(mScreenWidth - .9f, mScreenHeight - .9f);

            if (isNewRealFlipView())
                ((RealFlipView) mFlipView).setTouchPoint(mScreenWidth - .9f, mScreenHeight - .9f);

            try {
                mFlipView.setIsScrolling(true);
                // The flip view gets the page items before the controller advances, so it still
                // holds the page being left.
                mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageList(), getPagerViewCallBack());

                boolean needRedraw = mController.goNextPage();
                mFlipView.resetFlip();
                mFlipView.refreshCurrentPage();
                mFlipView.refreshAdjacentPages();
                // Only refresh the items when the controller says the page set changed during the
                // move.
                if (needRedraw) {
                    mFlipView.updatePageItems(mController.getCurrentPageItem(), mController.getPageList(), getPagerViewCallBack());
                }
                if (isNewRealFlipView())
                    ((RealFlipView) mFlipView).setFlipToNext(true);
                mFlipView.flipToNext();
                if (isStartTTS()) {
                    mFlipView.setIsStartTTS(true);
                    // Volume pages are not read aloud, so in TTS mode flip straight past them.
                    // Each one recurses once more.
                    if(isVolumePage()){//归属页不进入tts
                        nextPage();
                    }
                }
                return true;
            } catch (Exception e) {
                Logger.exception(e);
                return false;
            }
        }
        return true;
    }

    private void onSettingsChanged() {
        postEvent(150);
        if (isScrollFlipView()) {
            // The scroll position is saved from the flip view before relayout, so it can be
            // restored after the text reflows.
            setScrollFromFlipView();
            ((ScrollFlipView) mFlipView).relayout();
        }
        if (mInteractionBarView != null) {
            mInteractionBarView.applySettings();
        }
        onThemeChange();
        refreshScreen();
    }

    private void onMidPageShowed(long midPageId, boolean isInitiativeTrigger, boolean isSameMidPage) {
        MidPageLogger.log("onMidPageShowed: " + midPageId + " isFlipPage:" + isInitiativeTrigger);
        if (getMidPageContainerView() != null) {
            getMidPageContainerView().onPageShow();
        }
        reportMidPageColEvent(midPageId);
        if (mOnMidPageChangedListener != null) {
            mOnMidPageChangedListener.onMidPageChanged(midPageId);
        }
        // The shown callback runs on a background executor, after the container, the column report
        // and the listener have been notified on this thread.
        ExecutorHolder.getExecutor().submit(() -> onMidPageShown(midPageId, isInitiativeTrigger, isSameMidPage));
    }

    private void onMidPageSlipAway(long midPageId) {
        MidPageLogger.log("onMidPageSlipAway: mid page " + midPageId);
        if (getMidPageContainerView() != null) {
            getMidPageContainerView().onPageHide();
        }

        // Saved read progress for this mid page, 0 when none is stored.
        int progress = SharedPrefsUtil.getInt(getContext(), MidPagePrefKeys.getReadPositionKey(midPageId), 0);

        QDRichPageItem pageItem = getMidPageModelById(midPageId);
        if (pageItem != null && pageItem.getMidPageModel() != null) {
            int dividePosition = pageItem.getMidPageModel().getReadThreshold();
            // A threshold of 0 never removes the page. Otherwise the page is dropped from the
            // cached chapter once progress reaches the threshold.
            if (progress >= dividePosition && dividePosition != 0) {
                QDRichPageCacheItem chapterPageCacheItem = QDRichPageCache.getInstance().getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
                if (chapterPageCacheItem != null) {
                    boolean success = chapterPageCacheItem.getPageItems().remove(pageItem);
                    int index = getCurrentPageItem().getPageIndex();
                    int removeIndex = pageItem.getPageIndex();
                    MidPageLogger.log("remove mid page from index: removeIndex:" + removeIndex + ",currentIndex:" + index);
                    // Removing a page before the current one shifts later pages down by one, so
                    // the index is pulled back to stay on the same page. Example: current index 5,
                    // removed index 3; the current page is now at 4.
                    if (removeIndex < index && success)
                        mController.setPageIndex(mController.getPageIndex() -1);
                    MidPageLogger.log("remove mid page from memory: " + midPageId);
                }
            }
        }
    }


    private void openUrl(String url) {
        // A null url is sent as an empty string.
        postEvent(139, new Object[]{(url == null ? "" : url)});
    }

    /**
     * 刷新浮层内容
     *
     * @param chapterId 当前章ID
     */
    private void refreshFloatContent(long chapterId) {
        if (mDecorationController != null) {
            mDecorationController.updateFloatContent(floatContent);
        }
        // processFloatView is posted so it runs after the float content update above.
        post(new Runnable() {
            @Override
            public void run() {
                processFloatView();
            }
        });
    }

    /**
     * 章节活动与作者书评曝光上报
     */
    private void postChapterActivityTracker() {
        // Exposure is reported per line of the current page; pages without lines report nothing.
        if (mController == null || mController.getCurrentPageItem() == null) {
            return;
        }
        QDRichPageItem pageItem = mController.getCurrentPageItem();
        if (pageItem == null) {
            return;
        }
        List<QDRichLineItem> richLineItems = pageItem.getRichLineItems();
        if (richLineItems == null || richLineItems.size() <= 0) {
            return;
        }
        for (QDRichLineItem lineItem : richLineItems) {
            if (lineItem != null) {
                switch (lineItem.getLineType()) {
                    case 7:
                        JSONObject chapterActivityItem = getChapterActivityItem(mController.getChapterId(), lineItem.getChapterActivityIndex());
                        if (chapterActivityItem != null) {
                            // Type 1 reports the ActionUrl with dt "5" and column chapter_action.
                            // Any other type reports the Id with dt "1" and column
                            // chapter_action_book.
                            int Type = chapterActivityItem.optInt("Type");
                            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(mBookItem.QDBookId))
                                    .setDt((Type == 1) ? "5" : "1").setDid((Type == 1) ? chapterActivityItem.optString("ActionUrl") : String.valueOf(chapterActivityItem.optLong("Id")))
                                    .setCol((Type == 1) ? "chapter_action" : "chapter_action_book").buildCol());
                        }
                        break;
                    case 10:
                        QDBookAuthorItem item = lineItem.getAuthorItem();
                        if (item != null) {
                            String reviewId = item.getParams().get("reviewId").toString();
                            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(mBookItem.QDBookId))
                                    .setDt("28").setDid(reviewId)
                                    .setCol("author_review").buildCol());
                        }
                        break;
                }
            }
        }
    }


    private void postEvent(int eventId) {
        postEvent(eventId, null);
    }


    private void postFontSizeChangedEvent(int oldFontSize) {
        try {
            EventMessage event = new IdEventMessage(238);
            event.setParams(new Object[]{oldFontSize});
            EventBus.getInstance().post(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void postMenuEvent(int eventId, Object[] arg) {
        EventMessage event = new IdEventMessage(eventId);
        event.setParams(arg);
        EventBus.getInstance().post(event);
    }

    private void postSwitchPageEvent() {
        if (getCurrentPageItem() != null && mCurrentPageType != null) {
            if (getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_LOADING) {
                return;
            }
            // Skip when nothing moved: same page type, chapter and page index as last time. After
            // a mid page, mPrePageIndex is -1, so the next normal page always passes this check.
            if (mPrevPageType == mCurrentPageType && (getCurrentPageItem().getChapterId() == mPreChapterId)
                    && mPrePageIndex == getCurrentPageItem().getPageIndex()) {
                return;
            }
            reportQQGroupImpression();

            int progress = 0;
            QDRichPageType type = getCurrentPageItem().getPageType();

            mPrevPageType = mCurrentPageType;
            mCurrentPageType = type;
            long midPageId = getCurrentPageItem().getChapterId();
            MidPageModel pageModel = getCurrentPageItem().getMidPageModel();
            // Four transitions: mid to mid, normal to normal, mid to normal, normal to mid. Each
            // posts event 181 with its own code (0, 1, 2, 4) and the chapter or mid page id, and
            // updates only the "previous" fields it needs.
            if (mPrevPageType == QDRichPageType.PAGE_TYPE_MID_PAGE &&
                    mCurrentPageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {//连续中间页
                if (pageModel != null) {
                    midPageId = pageModel.getMidPageId();
                    progress = pageModel.getDividePosition();
                }
                // Consecutive mid pages count as a switch when the id or the divide position
                // changes, so two segments of one mid page each report once. The new page is
                // announced before the old one is released.
                if (mPreMidPageId != midPageId || progress != mPreMidPageDividePosition) {
                    onMidPageShowed(midPageId, true, mPreMidPageId == midPageId);
                    onMidPageSlipAway(mPreMidPageId);
                    mPreMidPageId = midPageId;
                    mPreMidPageDividePosition = progress;
                    mPrePageIndex = -1;
                    postEvent(181, new Object[]{0, midPageId});
                    com.jaltelio.QDReader.core.util.Logger.d("read time page switch", "中间页的切换");
                }
            } else if (mPrevPageType != QDRichPageType.PAGE_TYPE_MID_PAGE &&
                    mCurrentPageType != QDRichPageType.PAGE_TYPE_MID_PAGE) {
                long chapterId = getCurrentPageItem().getChapterId();
                int pageIndex = getCurrentPageItem().getPageIndex();
                if (pageIndex != mPrePageIndex || chapterId != mPreChapterId) {
                    mPrePageIndex = pageIndex;
                    mPreChapterId = chapterId;
                    postEvent(181, new Object[]{1, chapterId});
                    com.jaltelio.QDReader.core.util.Logger.d("read time page switch", "正常页的切换");
                }
            } else if (mPrevPageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {//中间页后接正常页。
                long chapterId = getCurrentPageItem().getChapterId();
                int pageIndex = getCurrentPageItem().getPageIndex();
                if (pageIndex != mPrePageIndex || chapterId != mPreChapterId) {
                    onMidPageSlipAway(mPreMidPageId);
                    mPrePageIndex = pageIndex;
                    mPreChapterId = chapterId;
                    // Reset to 0 so a later normal-to-mid switch sees a change even for the page
                    // just left.
                    mPreMidPageId = 0;
                    postEvent(181, new Object[]{2, chapterId});
                    com.jaltelio.QDReader.core.util.Logger.d("read time page switch", "中间页到正常页");
                }
            } else {//正常页后接中间页。
                if (pageModel != null) {
                    midPageId = pageModel.getMidPageId();
                    progress = pageModel.getDividePosition();
                }

                if (mPreMidPageId != midPageId || progress != mPreMidPageDividePosition) {
                    onMidPageShowed(midPageId, true, mPreMidPageId == midPageId);
                    mPreMidPageId = midPageId;
                    mPreMidPageDividePosition = progress;
                    mPrePageIndex = -1;
                    postEvent(181, new Object[]{4, midPageId});
                    com.jaltelio.QDReader.core.util.Logger.d("read time page switch", "正常页到中间页");
                }
            }
            if (mDecorationController != null) {
                mDecorationController.onPageSwitch(floatContent, 0);
            }

        }
    }

    private void prevPage() {
        checkAutoBuyWindow();
        if (mController == null) return;
        if (mController.isFirstPage()) {
            showToast(StringRes.isfirstpage);
            return;
        }

        if (isQDReader() && isContentPage() && mController.isInteractionBarVisible()) {
            hideInteractionBar();
        }

        // Mirror of nextPage: moving back clears the last-page flag so forward flips are possible
        // again.
        if (mController.isLastPage()) {
            mController.setLastPage(false);
        }

        if (isScrollFlipView()) {
            goToPrevChapter();
        } else {
            if (isRealFlipView())
                ((CurlFlipView) mFlipView).setTouchPoint(.9f, mScreenHeight - .9f);

            if (isNewRealFlipView())
                ((RealFlipView) mFlipView).setTouchPoint(.9f, mScreenHeight - .9f);
            try {
                mFlipView.setIsScrolling(true);
                mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageList(), getPagerViewCallBack());

                boolean needRedraw = mController.goPrevPage();

                mFlipView.resetFlip();
                mFlipView.refreshCurrentPage();
                mFlipView.refreshAdjacentPages();
                if (needRedraw) {
                    mFlipView.updatePageItems(mController.getCurrentPageItem(), mController.getPageList(), getPagerViewCallBack());
                }
                if (isRealFlipView())
                    ((CurlFlipView) mFlipView).prepareFlipBack();
                if (isNewRealFlipView())
                    ((RealFlipView) mFlipView).setFlipToNext(false);
                mFlipView.flipToPrev();
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
    }

    public interface MidPageChangedListener {
        void onMidPageChanged(long chapterId);
    }

    public class InteractionClickListener implements InteractionCallback {

        @Override
        public void onInteraction(String interactionStr) {
            // After TTS has started, a tap on an interaction opens the TTS play menu instead of
            // the interaction.
            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
                return;
            }
            goToInteraction(interactionStr);
        }
    }

}
