package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReaderLoadMonitor;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.event.QDEventBus;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.model.event.EventMessage2;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.DecorationController;
import com.jaltelio.QDReader.readerengine.controller.QDChapterCommentController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.flipview.ClassicRealFlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.FlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.menu.MenuDataSource;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.reader.StringIds;
import com.jaltelio.QDReader.reader.callback.ChapterLoadListener;
import com.jaltelio.QDReader.reader.callback.FlipViewListener;
import com.jaltelio.QDReader.reader.callback.LoadMarkLineListener;
import com.jaltelio.QDReader.reader.callback.PagerViewCallBack;
import com.jaltelio.QDReader.reader.callback.ReaderActionListener;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import com.qq.reader.monitor.QAPMHelper;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private ReaderController mController;
    private FlipView mFlipView;
    private boolean mIsChapterCommentEnable = false;
    private Boolean mMidPageCardWidgetFullScreen;
    /**
     * The chained assignment sets both boxed flags to false during construction. The getters below
     * unbox them, and that would throw if either field were ever null.
     */
    private Boolean mMidPageCardWidgetFullScreenSwitch = mMidPageCardWidgetFullScreen = false;
    private DecorationController mDecorationController;
    private QDChapterCommentController mChapterCommentController;
    private QDEngineViewFloatManager floatContent;
    private boolean cloudProgressHasShow = false;

    private long mLastContentChapterId = 0;

    private class ReaderViewCallback implements FlipViewListener {

        @Override
        public boolean hasParagraphComment() {
            // All three checks must pass before the current page is looked at. Otherwise the
            // answer is false.
            if (mIsChapterCommentEnable
                    && QDReaderUserSetting.getInstance().getParagraphCommentSwitch() == 1
                    && mController != null) {
                QDRichPageItem page = mController.getCurrentPageItem();
                // A page with a null or empty paragraph list returns false without asking the
                // comment manager. Otherwise at least one comment must exist on those paragraphs
                // in the current chapter.
                return page != null && page.getParaNoList() != null && page.getParaNoList().size() > 0
                        && ParagraphCommentManager.getInstance()
                        .getCommentCount(mController.getCurrentChapterId(), page.getParaNoList()) > 0;
            }
            return false;
        }

        @Override
        public boolean isChapterEndSwitchOn()
        {
            if (mController == null) {
                return false;
            }
            // A current chapter id of -10000 always reports the switch as off, whatever the user
            // setting is.
            if (mController.getCurrentChapterId() == -10000L) {
                return false;
            }
            return QDReaderUserSetting.getInstance().getChapterEndSwitch() == 1;
        }

        @Override
        public PagerViewCallBack getPagerCallBack(QDRichPageType pageType) {
            return getPagerViewCallBack(pageType);
        }

        @Override
        public boolean checkTouchClickableArea(QDRichPageItem richPageItem,
                         float x, float y,
                         boolean isNeedMoreSpace,
                         float roomHeight)
        {
            return isTouchClickableArea(richPageItem, x, y, isNeedMoreSpace, roomHeight);
        }

        @Override
        public boolean isMidPageCardFullScreen()
        {
            // This unboxes the Boolean, so the field must never be set to null.
            return mMidPageCardWidgetFullScreen;
        }

        @Override
        public boolean isMidPageCardFullScreenSwitch()
        {
           return mMidPageCardWidgetFullScreenSwitch;
        }


        @Override
        public void onHideReadBar()
        {
            hideReadBar();
        }

        @Override
        public void onPageTurn(boolean next) {
            if (mController == null) {
                return;
            }
            try {
                if (next) {
                    mController.goToNextPage();
                } else {
                    mController.goToPrevPage();
                    // After moving back, the real flip views need fresh page data before their own
                    // state update. The two view checks are separate ifs, not else-if.
                    if (isRealFlipView()) {
                        mFlipView.setPageData(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
                        ((ClassicRealFlipView)mFlipView).afterPrevPage();
                    }
                    if(isNewRealFlipView())
                    {
                        mFlipView.setPageData(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
                        ((RealFlipView) mFlipView).updateFlipState(false, false);
                    }
                }
                // This is inside the try, so it is skipped whenever the page turn throws.
                checkInteractionBarVisible();
            } catch (Exception e) {
                Logger.exception(e);
            }

        }

        @Override
        public void onGoToLastPage() {
            if (isScrollFlipView()) {
                setScrollFromFlipView();
            }
            goToLastPage();
        }

        @Override
        public void onShowToast(int stringId) {
            showToast(stringId);
        }

        @Override
        public void onFlipPrev() {
            if (mController == null) {
                return;
            }
            // Only backward flips reset this flag. onFlipNext leaves it as it is.
            cloudProgressHasShow = false;
            if (isQDReader() && isContentPage() && mController.shouldHideInteractionBar()) {
                hideInteractionBar();
            }
            // The flip view gets the current page before the controller moves.
            mFlipView.updateCurrentPage(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
            try {
                // Pages are cleared and reloaded only when the controller actually moved. If it
                // did not, the flip view keeps its old pages.
                if (mController.goToPrevPage()) {
                    mFlipView.clearPages();
                    mFlipView.setPageData(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
                }
                // Unlike onFlipNext, this state update runs even when goToPrevPage returned false.
                if (isNewRealFlipView()) {
                    ((RealFlipView) mFlipView).updateFlipState(true, false);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        @Override
        public void onFlipNext() {
            if (mController == null) {
                return;
            }
            if (isQDReader() && isContentPage() && mController.shouldHideInteractionBar()) {
                hideInteractionBar();
            }
            mFlipView.updateCurrentPage(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
            try {
                // The reload and flip-state updates happen only when the controller actually
                // advanced.
                if (mController.goToNextPage()) {
                    mFlipView.clearPages();
                    mFlipView.setPageData(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
                    if (isRealFlipView()) {
                        ((ClassicRealFlipView) mFlipView).afterNextPage();
                    }
                    if (isNewRealFlipView())
                    {
                        ((RealFlipView)mFlipView).updateFlipState(false, false);
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        @Override
        public void onFlipCompleted(boolean isScroll) {
            if (mFlipView != null) {
                // This pairs with the start call in onFlipStart, which uses the same flip view
                // name. Both are skipped when there is no flip view.
                QAPMHelper.endMonitorFrameConsume(getFlipViewName());
            }
            // The real flip view always refreshes with 0, even for a scroll flip. Otherwise scroll
            // uses 1 and anything else uses 2.
            if (isRealFlipView()) {
                refreshScreen(0);
            } else if (isScroll) {
                refreshScreen(1);
            } else {
                refreshScreen(2);
            }
            // Both events are posted after the refresh, then the page-switch event.
            postEvent(124);
            postEvent(128);
            postSwitchPageEvent();
        }

        @Override
        public void onToggleMenu() {
            toggleMenu();
        }

        @Override
        public void onInitEditMode(float x, float y) {
            initEditMode(x, y);
        }

        @Override
        public void onCancelEditMode()
        {
            cancelEditMode();
        }

        @Override
        public void onShowEditToolBar(float rawX, float rawY,
                      boolean isHorizon,
                      Rect chapterRect,
                      Rect dragRightRect,
                      QDParaItem paragraph) {

            boolean isOnMarkLineTouch = false;
            // The mark-line hit test runs only when the flip view has mark lines. Otherwise the
            // touch never counts as on a mark line.
            if (mFlipView.hasMarkLines()) {
                isOnMarkLineTouch = isSelectedMarkLineItem(rawX, rawY);
            }
            showEditModeToolBarPopWindow(rawX, rawY,
                    isOnMarkLineTouch, isHorizon,
                    chapterRect, dragRightRect, paragraph);

        }

        @Override
        public void onChapterCommentCheck(long verifiedChapterId) {
            if (mBookItem == null) {
                return;
            }
            // Chapter id -10000 never loads chapter comments.
            if (verifiedChapterId == -10000) {
                return;
            }
            if (mChapterCommentController != null) {
                mChapterCommentController.loadChapterComment(verifiedChapterId, false,
                        mBookItem.QDBookId, isBuyPage());
            }
        }

        @Override
        public void onFlipStart() {
            if (mFlipView != null) {
                QAPMHelper.startMonitorFrameConsume(getFlipViewName());
            }
        }

        @Override
        public void onContentChapterRead(long chapterId) {
            if (mBookItem == null) {
                return;
            }
            QDChapterManager mChapterManager = QDChapterManager.getInstance(mBookItem.QDBookId,
                    true);
            // remember the last regular content chapter that was read
            if(!mChapterManager.isNonContentChapter(chapterId)) {
                Logger.e("QDSuperEngineView", "最近阅读的正文章节 " + mController.getChapterName() + " 已读");
                mLastContentChapterId = chapterId;
                // The shelf record is keyed by the local _Id, not by QDBookId.
                QDBookManager.getInstance().updateLastReadChapter(mBookItem._Id, mLastContentChapterId, 0L);
            }
        }

        @Override
        public void onHotCommentClick(int position) {
            // Positions below COMMENT_PAGE_INDEX are ignored, and so are buy pages.
            if (position >= FlipView.COMMENT_PAGE_INDEX) {
                QDRichPageItem page = mController.getCurrentPageItem();
                if (page != null) {
                    if(page.getPageType() == QDRichPageType.PAGE_TYPE_BUY) return;
                    gotoHotCommentActivity(mController.getCurrentChapterId(),
                            page.getParaNoList(), true);
                }
            }
        }

        @Override
        public void onRefresh() {
            refreshScreen();
        }

    }

    private class MenuStateProvider implements MenuDataSource {

        @Override
        public boolean isQDBook() {
            return isQDReader();
        }

        @Override
        public ChapterItem getCurrentChapter() {
            return mController == null ? null : mController.getCurrentChapterItem();
        }

        @Override
        public QDRichPageItem getCurrentPage() {
            return mController == null ? null : mController.getCurrentPageItem();
        }

        @Override
        public float getReadProgress() {
            return mController == null ? 0 : mController.getReadProgress();
        }

        @Override
        public String getChapterNameByProgress(float p) {
            // p is a percentage and the controller takes a fraction. For example, 45 becomes 0.45.
            return mController == null ? "" : mController.getChapterNameByPercent(p / 100.0f);
        }

        @Override
        public String getChapterName() {
            return mController == null ? "" : mController.getChapterName();
        }

        @Override
        public boolean isLogin() {
            return QDUserManager.getInstance().isLogin();
        }

        @Override
        public boolean saveBookMark() {
            // The current time in milliseconds is passed as addBookMark's first argument.
            long PageStartIndex = System.currentTimeMillis();
            boolean success = false;
            // With no book item, or a book already on the shelf, the bookmark is added directly.
            // Otherwise the book must be added to the shelf first.
            if(mBookItem == null || (mBookItem != null && QDBookManager.getInstance().isBookInShelf(mBookItem.QDBookId))) {
                success = addBookMark(PageStartIndex, 2 , false);
            } else {
                // blockingGet blocks the calling thread until the add finishes. The bookmark is
                // saved only if the add succeeded.
                if((boolean) QDBookManager.getInstance().addBookToShelf(mBookItem, false,false).blockingGet()) {
                    showToast(StringIds.chenggong_jiaru_shujia, true);
                    success = addBookMark(PageStartIndex, 2 , false);
                } else {
                    // On shelf failure no bookmark is added and false is returned.
                    showToast(StringIds.jiaru_shujiashibai_jianchawangluo, false);
                }
            }
            return success;
        }

        @Override
        public boolean isLocalEpubBook() {
            return isLocalEpubReader();
        }

        @Override
        public boolean isQDEpubBook() {
            return isQDEpubReader();
        }

        @Override
        public boolean isCommentEnable() {
            return isChapterCommentEnable();
        }

        @Override
        public boolean hasPrevChapter() {
            if (mController == null) {
                return false;
            }
            // This is true only for index 1 or higher. At index 0 it shows a toast and returns
            // false. hasNextChapter shows no toast.
            boolean check = mController.getCurrentChapterIndex() - 1 > -1;
            if (!check) {
                showToast(StringIds.isfirstChapter);
            }
            return check;
        }

        @Override
        public boolean isOnErrorPage() {
            return isErrorPage();
        }

        @Override
        public boolean isOnCopyrightPage() {
            return isCopyrightPage();
        }

        @Override
        public boolean isOnLoadingPage() {
            return isLoadingPage();
        }

        @Override
        public boolean deleteBookMark(QDBookMarkItem bookmark) {
            return delBookMark(bookmark);
        }


        @Override
        public boolean deleteLocalBookMark(QDLocalBookMarkItem localMarkItem) {
            return delLocalBookMark(localMarkItem);
        }

        @Override
        public boolean isOnBuyPage() {
            return isBuyPage();
        }

        @Override
        public boolean isFreeLinkBook() {
            return isFLBook();
        }

        @Override
        public boolean isOnVolumePage() {
            return isVolumePage();
        }

        @Override
        public int[] getReadPosition() {
            return mController == null ? null : mController.getReadPosition();
        }

        @Override
        public int getPageTypeOrdinal() {
            // A middle page reports PAGE_TYPE_MID_PAGE instead of the actual current page type.
            if(QDSuperEngineView.this.isMiddlePage()){
                return QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal();
            }
            return QDSuperEngineView.this.getCurrentPageType();
        }

        @Override
        public void onMenuHidden() {
            isMenuShowing = false;
            if (mFlipView != null) {
                mFlipView.setMenuStatus(false);
            }
        }

        @Override
        public boolean hasNextChapter() {
            if (mController == null) {
                return false;
            }
            // This is false at the last chapter, when index + 1 equals the chapter count.
            return mController.getCurrentChapterIndex() + 1 < mController.getChapterCount();
        }

        @Override
        public boolean isTxtBook() {
            return isTxtReader();
        }
    }

    private class ReaderActionCallback implements ReaderActionListener {
        @Override
        public void onEvent110(String url) {
            postEvent(110, new Object[]{url});
        }

        @Override
        public void onEvent126() {
            postEvent(126);
        }

        @Override
        public void onChapterChanged(long verifiedChapterId) {
            postEvent(163);
            View decorView = mActivity.getWindow().getDecorView();
            ScreenUtil.updateSystemBar(decorView, mActivity, isFullScreen(),
                    mUserSetting.getStatusBarSetting());
            addBookToShelf();
            int scrollPos = 0;
            // The scroll position carries over only in scroll mode, with the config switch on, and
            // when the chapter already has a page count above 0. A missing entry counts as 0.
            if(isScrollFlipView() &&
                    QDAppConfigHelper.isKeepScrollPosition() &&
           QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterPageMap()
                    .get(verifiedChapterId, 0) > 0) {
                // This is read before resetScrollState below, which resets the flip view's scroll
                // state.
                scrollPos = ((ScrollFlipView) mFlipView)
                        .getCurrScrollPos();
            }

            // The page cache is emptied before goToChapter loads the target chapter.
            QDRichPageCache.getInstance().clear();
            if (isScrollFlipView()) {
                ((ScrollFlipView) mFlipView).resetScrollState();
            }

            // scrollPos is 0 unless the conditions above kept the old position.
            goToChapter(verifiedChapterId, true, scrollPos);
            if (mDecorationController != null) {
                // Float content is refreshed only after the jump.
                mDecorationController.refreshFloatContent(floatContent);
            }
        }

        @Override
        public void onEvent125() {
            postEvent(125);
        }

        @Override
        public void onEvent172() {
            postEvent(172);
        }

        @Override
        public void onEvent117(boolean isEnable) {
            postEvent(117, new Object[]{isEnable});
        }

        @Override
        public void onShowToast(String message, boolean isLong) {
            showToast(message, isLong);
        }

        @Override
        public void onShowToast(int message, boolean isLong) {
            showToast(message, isLong);

        }

        @Override
        public void onShowAutoBuyHelper(int state) {
            showAutoBuyHelperPopupWindow(state);
        }

        @Override
        public void openUrl(String url) {
            // A null url is passed on as an empty string.
            QDSuperEngineView.this.openUrl(url == null ? "" : url);
        }
    }

    private class ContentPageCallback implements PagerViewCallBack {
    }

    private class ChapterLoadCallback implements ChapterLoadListener {

        @Override
        public void onNextChapterSwitched(long chapterId) {
            // Both switch directions run the same handling, and chapterId is not used.
            doProcessSwitchChapterByHand();
        }

        @Override
        public void onGoToLastPage() {
            goToLastPage();
        }

        @Override
        public void onChapterLoaded() {
            // The chapter finish handling runs before the load monitor is closed and the page type
            // is reported.
            loadChapterFinish();
            ReaderLoadMonitor.Companion monitor = ReaderLoadMonitor.Companion;
            monitor.getInstance().finishChapterLoad();
            monitor.getInstance().reportPageType(getCurrentPageType());
            QDEventBus.getInstance().post(new EventMessage2(210));
        }

        @Override
        public void onReloadPages() {
            // The order is clear, then set the current page, then redraw, so no stale pages are
            // shown.
            mFlipView.clearPages();
            mFlipView.setPageData(mController.getCurrentPageItem(), mController.getPageIndex(), getPagerViewCallBack());
            mFlipView.refreshPages();
        }

        @Override
        public void onRefresh() {
            refreshScreen();
        }


        @Override
        public void onPrevChapterSwitched(final long chapterId) {
            doProcessSwitchChapterByHand();
        }
    }

    private class MarkLineCallback implements LoadMarkLineListener {

        @Override
        public void onLoadMarkLine() {
            loadMarkLine();
        }
    }

    public interface MidPageChangedListener {
        /**
         * newQDBookId is the book id passed along when the middle page changes.
         */
        void onMidPageChanged(long newQDBookId);
    }
}
