package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.core.util.AppStateUtil;
import com.jaltelio.QDReader.core.util.BookStatusUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.engine.AnimIds;
import com.jaltelio.QDReader.engine.DimenIds;
import com.jaltelio.QDReader.engine.DrawableIds;
import com.jaltelio.QDReader.engine.LayoutIds;
import com.jaltelio.QDReader.engine.StringIds;
import com.jaltelio.QDReader.engine.callback.BuyListener;
import com.jaltelio.QDReader.engine.callback.InteractionCallback;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.fragment.QDReaderImageFragment;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.readerengine.view.buy.BuyView;
import com.jaltelio.QDReader.readerengine.view.buy.JingPaiBuyView;
import com.jaltelio.QDReader.readerengine.view.buy.NormalBuyView;
import com.jaltelio.QDReader.readerengine.view.flip.CurlFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.flip.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Constructed only in code, so the XML-inflation constructor lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private RelativeLayout mEngineRootView;
    private ReaderMenuView mReaderMenuView;
    private QDEngineViewFloatManager floatContent;
    private Animation mAddMarkSuccessAnimation;
    private ImageView mAddMarkSuccessView;
    private FrameLayout mMZTView;
    private QDInteractionBarView mInteractionBarView;
    private QDReaderTTSDialog mReaderTTSDialog;
    private Animation mInteractionAnimation;
    private ChapterSwitchFullWidget chapterSwitchFullWidget;
    private TTSController mTTSController;
    private TtsAutoStarter mAutoStartTTSHelper;
    private int touchDownPageIndex = -1;
    private MarkLineController mMarkLineController;
    private ReaderController mController;
    private FlipView mFlipView;
    private QDReaderImageFragment mImageFragment;
    private boolean mIsAutoBrightnessMode;
    private boolean isGotoPosition = false;
    private Disposable refreshDisposable;
    private PublishSubject<Integer> refreshSubject = PublishSubject.create();

    private BuyView mBuyView;

    /**
     * Forwards the dialog's stop request, including its notify flag, unchanged to the TTS
     * controller.
     */
    class TTSDialogCallback implements QDReaderTTSDialog.StopListener {

        @Override
        public void onStop(boolean notify) {
            mTTSController.stop(notify);
        }
    }

    public class InteractionClickListener implements InteractionCallback {

        @Override
        public void onInteraction(String url) {
            // While TTS has been started, an interaction tap opens the TTS play menu instead of
            // leaving the page.
            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
            } else {
                goToInteraction(url);
            }
        }
    }

    private void goToDirectory() {
        if (mController == null) {
            return;
        }
        closeAllWin();
        goToDirectory(mController.getCurrChapterIndex(), false);
    }

    private void goToInteraction(String url) {
        if (mController == null) {
            return;
        }
        postEvent(113, new Object[] { url, mController.getCurrChapterId() });
    }

    private void goToLastPage() {
        // For a book still being updated and with a network connection, reaching the end first
        // checks for new chapters instead of reporting the last page. Offline, or outside the QD
        // reader, it goes straight to the last-page handling.
        if (isQDReader() && BookStatusUtil.isUpdating(mBookItem.QDBookId)) {
            if (AppStateUtil.isNetworkConnected()) {
                checkUpdateChapterList();
            } else {
                goToLastPageActivity();
            }
        } else {
            goToLastPageActivity();
        }
    }

    private void goToLastPageActivity() {
        showToast(StringIds.islastpage);
        // Playback is stopped without notifying, so reading aloud does not continue past the end.
        if (mTTSController != null && mTTSController.isPlaying()) {
            mTTSController.stop(false);
        }
        postEvent(107);
        closeAllWin();
    }


    private void goToMoreSetting() {
        postEvent(131, new Object[]{Boolean.valueOf(isQDReader()),Boolean.valueOf(isQDEpubReader()),Boolean.valueOf(isFLBook())} );
    }

    private void goToNextChapter() {
        if (mController == null) {
            return;
        }
        if (isQDReader() && isContentPage() && mController.hasInteractionBar()) {
            hideInteractionBar();
        }
        int curChapterIndex = mController.getCurrChapterIndex();
        // When the current chapter is the last one, i equals the chapter count and the end-of-book
        // path runs instead.
        int i = curChapterIndex + 1;
        int length = mController.getChapterCount();
        if (i < length) {
            setScrollFromReset();
            if (mFlipView instanceof ScrollFlipView){
                ((ScrollFlipView)mFlipView).setCurrentScrollPos(0);
            }
            long chapterId = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterIdByIndex(i);
            // The chapter manager's current chapter is set before the controller navigates, so
            // both agree on the target.
            QDChapterManager.getInstance(mBookItem.QDBookId, true).setCurrentChapterId(chapterId);
            mController.goToChapter(i, chapterId);
            refreshScreen();
            ReportManager.report("qd_F74", false, new ReportParam(20161017, mBookItem != null ? String.valueOf(mBookItem .QDBookId) : ""), new ReportParam(20161018, String.valueOf(mController.getCurrChapterId())), new ReportParam(20162012, String.valueOf(isQDReader() ?0:1)));
        } else {
            goToLastPage();
        }
    }

    private void goToNoteActivity(QDBookMarkItem bookMarkItem) {
        postEvent(114, new Object[]{ bookMarkItem });
    }

    private void goToParagraph(long chapterId, int paragraphIndex) {
        if (mController == null) {
            return;
        }
        closeAllWin();
        // An explicit paragraph jump clears the skip flag that initSkipWorkPlusChapter sets for
        // unread books.
        if (QDBookManager.getInstance().getBookExtraValue(this.mBookItem.QDBookId, "isSkipWorkPlusChapter", "0").equals("1")) {
            QDBookManager.getInstance().setBookExtraValue(this.mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        }
        setScrollFromReset();
        // Set before the flip view is reset and the controller moves.
        isGotoPosition = true;
        mFlipView.reset();
        mController.goToParagraph(chapterId, paragraphIndex);
        refreshScreen();

    }

    private void goToPercent(float percent) {
        if (mController == null) {
            return;
        }
        setScrollFromReset();
        // The caller passes 0–100; the controller expects a fraction, e.g. 37.5 becomes 0.375.
        percent = percent / 100f;
        mController.goToPercent(percent);
        // Only scroll mode and non-QD readers redraw here; other modes get no refresh from this
        // method.
        if (isScrollFlipView() || !isQDReader()) {
            refreshScreen();
        }
    }

    private void goToPosition() {
        if (mController == null) {
            return;
        }
        int[] p = mController.getPosition();
        if (p != null) {
            // Goes to the stored pair with offset 0; a null position does nothing.
            goToPosition(p[0], p[1], 0);
        }
    }

    private void goToPrevChapter() {
        if (mController == null) {
            return;
        }
        if (isQDReader() && isContentPage() && mController.hasInteractionBar()) {
            hideInteractionBar();
        }
        int i = mController.getCurrChapterIndex() - 1;
        // True only when the current index is at least 1. On the first chapter this silently does
        // nothing.
        if (i > -1) {
            setScrollFromReset();
            if (mFlipView instanceof ScrollFlipView){
                ((ScrollFlipView)mFlipView).setCurrentScrollPos(0);
            }

            long chapterId = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterIdByIndex(i);
            QDChapterManager.getInstance(mBookItem.QDBookId, true).setCurrentChapterId(chapterId);
            mController.goToPrevChapter(i, chapterId, true);
            refreshScreen();
        }
    }

    private void goToReport() {
        if (isCopyrightPage()) {
            showToast(StringIds.gaiye_buzhichi_jubao);
        } else {
            postEvent(132);
        }
    }

    private void goToSentenceCommentEditActivity(QDBookMarkItem markItem) {
        // Posts the edit event only when the selection is accepted.
        if (setSelectedBookMarkItem(markItem)) {
            postEvent(143, new Object[]{ markItem });
        }
    }

    private void goToShare() {
        if (isMiddlePage()) {
            showToast(StringIds.gaiye_buzhichi_fenxiang);
        } else {
            if (QDChapterManager.getInstance(mBookItem.QDBookId, true).isChapterShareForbidden(getCurrentChapterId())) {
                showToast(StringIds.gaiye_buzhichi_fenxiang);
            } else {

                postEvent(105, new Object[]{
                        "qd".equals(mBookItem.Type) && !mBookItem.isPublication()
                });
            }
        }
    }

    private void gotoAuthorCommentParagraphList(long chapterId) {
        QDParaItem paraItem = new QDParaItem();
        // Paragraph number -10 and an empty rect are what this event is built with for the author
        // comment list, not a real paragraph.
        paraItem.setParaNo(-10);

        JSONObject jsonObject = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterExtInfo(chapterId);
        String authorComments = "";
        if (null != jsonObject) {
            // No extension info leaves the comments as an empty string, not null.
            authorComments = jsonObject.optString("AuthorComments");
        }

        postEvent(138,
                chapterId,
                new Object[]{new RectF(0,0,0,0), paraItem, authorComments, null});
    }

    private void gotoChapterEndCommentList(QDRichPageItem richPageItem) {
        String chapterVolumeName = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterVolumeName(richPageItem.getChapterId());
        postEvent(133,
                richPageItem.getChapterId(),
                new Object[]{chapterVolumeName});
    }

    private kotlin.Unit onNewUserStarShow(Integer integer) {

        handleNewUserStarShow(integer);
        // The Unit result is not used; null is returned in place of the Unit instance.
        return null;
    }

    private void onAutoStartDialogDismiss(@SuppressWarnings("unused") DialogInterface dialog) {
        mAutoStartTTSHelper.resume(false);
    }

    private void gotoHotCommentActivity(long chapterId, List<Integer> paragraphIds, boolean landscape) {
        postEvent(169, chapterId, new Object[]{paragraphIds,landscape});
    }

    private void hideInteractionBar() {
        // Scroll mode never creates the interaction bar, so there is nothing to hide.
        if (isScrollFlipView()) {
            return;
        }
        if (mInteractionBarView != null && mInteractionBarView.getVisibility() == View.VISIBLE) {
            // The flag must be set before the page is rebuilt. In curl mode the page is redrawn so
            // the rendered bitmap no longer shows the bar.
            mFlipView.setInteractionBarHidden(true);
            if (isRealFlipView()) {
                mFlipView.updatePage(mController.getCurrPage(), mController.getPageList(), getPagerViewCallBack());
                mFlipView.refreshPage();
            }
            mInteractionBarView.setVisibility(View.INVISIBLE);
        }

    }

    private void hideReadImageFragment() {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.remove(mImageFragment);
        mFragmentTransaction.commit();
    }

    private void initAddMarkSuccessView() {
        if (mAddMarkSuccessAnimation == null) {
            // The animation and its listener are created once and reused across calls.
            mAddMarkSuccessAnimation = AnimationUtils.loadAnimation(mContext, AnimIds.reader_menu_top_enter_repeat);
            mAddMarkSuccessAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, the success icon is hidden again.
                    if (mAddMarkSuccessView != null) {
                        mAddMarkSuccessView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Starts hidden, pinned to the right edge of the engine root with a fixed right margin.
        mAddMarkSuccessView = new ImageView(mActivity);
        mAddMarkSuccessView.setImageResource(DrawableIds.v660_add_book_mark_success);
        mAddMarkSuccessView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = mActivity.getResources().getDimensionPixelSize(DimenIds.length_42);
        mEngineRootView.addView(mAddMarkSuccessView, layoutParams);
    }


    private void initBrightness() {
        // Records the system auto-brightness mode whether or not the reader setting overrides it.
        mIsAutoBrightnessMode = mBrightnessUtil.isAutoBrightness(mContext);
        boolean enableAutoAdjustment = mUserSetting.getSettingAutoBrightness() == 1;
        // Setting value 1 means auto adjustment is on. Only otherwise is the user's saved
        // brightness applied to the window.
        if (!enableAutoAdjustment) {
            int b = mUserSetting.getSettingBrightness();
            mBrightnessUtil.setBrightness(mActivity, b);
        }
    }

    private void initBuyView() {
        // Buy views are attached only in curl mode, and only when a book is loaded.
        if (isRealFlipView()) {
            if (mBookItem != null) {
                BuyListener buyListener = new BuyListener() {
                    @Override
                    public void onRefresh() {
                        refreshScreen();
                    }

                    @Override
                    public void onShowAutoBuyHelper(int payBatch) {
                        showAutoBuyHelperPopupWindow(payBatch);
                    }
                };

                BuyView.Callback buyViewCallback = new BuyView.Callback() {
                    @Override
                    public void onReadLater() {
                        postEvent(126);
                    }

                    @Override
                    public void onOpenDirectory() {
                        postEvent(172);
                    }

                    @Override
                    public void onAutoBuy() {
                        postEvent(125);
                    }

                    @Override
                    public void onRefreshChapter(boolean hideMenu) {
                        postEvent(117, new Object[]{hideMenu});
                    }

                    @Override
                    public void onBuySuccess(long chapterId) {
                        postEvent(163);
                        ScreenUtil.updateSystemUi(mActivity.getWindow()
                                .getDecorView(), mActivity, isFullScreen(), mUserSetting.getSettingSystemUiMode());
                        addBookToShelf();
                        // Cached pages are dropped so that purchased chapters are laid out again
                        // instead of showing stale cached pages.
                        QDRichPageCache.getInstance().clear();

                        // Scroll pages are reloaded before navigating, so the jump lands on
                        // freshly loaded content.
                        if (isScrollFlipView()) {
                            ((ScrollFlipView) mFlipView).reloadPages();
                        }
                        goToChapter(chapterId, true);
                    }

                    @Override
                    public void onSyncBuyInfo(String packageInfo) {
                        postEvent(110, new Object[]{packageInfo});
                    }

                    @Override
                    public void onChangeQuality() {
                    }

                    @Override
                    public void onUpdateChapterList() {
                    }
                };
                // JingPai books get their own buy view, all other books the normal one; both share
                // the same listener and callback.
                if (mBookItem.isJingPai()) {
                    mBuyView = new JingPaiBuyView(mActivity, mBookItem.QDBookId, mUserSetting
                            , buyListener
                            , buyViewCallback);
                } else {
                    mBuyView = new NormalBuyView(mActivity, mBookItem.QDBookId, mUserSetting
                            , buyListener
                            , buyViewCallback);
                }
                // isRealFlipView checks for CurlFlipView, so this cast holds inside that branch.
                CurlFlipView flipView = (CurlFlipView) mFlipView;
                flipView.setBuyView(mBuyView);
            }
        }
    }

    private void initEditMode(float x, float y) {
        if (mController == null || !mFlipView.isEditModeEnable()) {
            return;
        }
        QDRichPageItem pageItem = mController.getCurrPage();
        if (pageItem == null) {
            return;
        }
        // Selection starts only on content pages and only when edit mode was enabled by
        // initEditModeEnable.
        if (!isContentPage()) {
            return;
        }
        mMarkLineController.initSelection(x, y, pageItem.getRichLineItems());
        mMarkLineController.setPageIndex(pageItem.getPageIndex());
        mMarkLineController.setPageItem(pageItem);
    }

    private void initEditModeEnable() {
        // Text selection is available only in the QD reader in paged mode; scroll mode and other
        // readers disable it.
        if (isQDReader()) {
            if (isScrollFlipView()) {
                mFlipView.setEditModeEnable(false);
            } else {
                mFlipView.setEditModeEnable(true);
            }
        } else {
            mFlipView.setEditModeEnable(false);
        }
    }

    private void initFloatContent() {
        floatContent = new QDEngineViewFloatManager(getContext());
        floatContent.setIViewObserver(new QDEngineViewFloatManager.IViewObserver() {
            @Override
            public void onFloatViewShow() {
                // The MZT view and chapter-switch widget are hidden while a float view shows;
                // nothing restores them on hide.
                if (mMZTView != null) {
                    mMZTView.setVisibility(View.GONE);
                }
                if (chapterSwitchFullWidget != null) {
                    chapterSwitchFullWidget.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFloatViewHide() {
            }
        });
    }

    private void initInteractionBarView() {
        // The bar exists only for the QD reader in paged mode, so mInteractionBarView stays null
        // elsewhere.
        if (!isQDReader()) {
            return;
        }
        if (isScrollFlipView()) {
            return;
        }
        if (mInteractionAnimation == null) {
            mInteractionAnimation = AnimationUtils.loadAnimation(mContext, AnimIds.dialog_enter);
        }
        mInteractionBarView = (QDInteractionBarView) LayoutInflater.from(getContext()).inflate(LayoutIds.qd_interactionbar_view_layout, null);
        mInteractionBarView.setInteractionBarClickListener(new QDSuperEngineView.InteractionClickListener());
        // Starts invisible and is bound to the book's last chapter ID, not the chapter being read.
        mInteractionBarView.setVisibility(View.INVISIBLE);
        if (mBookItem != null) {
            long chapterId = mBookItem.LastChapterId;
            mInteractionBarView.bindData(mBookItem.QDBookId, chapterId);
        }
    }

    private void initReadMenu() {
        mReaderMenuView = new ReaderMenuView(mActivity);
        mReaderMenuView.setBookItem(mBookItem);
        mReaderMenuView.setReaderMenuListener(new QDSuperEngineView.MenuStateProvider());
        mReaderMenuView.setVisible(false);
    }

    /**
     * 初始化刷新的Disposable
     * throttleFirst：降低刷新数据的频率
     */
    private void initRefreshDisposable() {
        // Throttling drops rather than delays. Of three page changes within one second, only the
        // first is tracked.
        refreshDisposable = refreshSubject.throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(integer -> trackPageChange(integer));
    }

    /**
     * 没有阅读时间或阅读位置记录时，标记跳过WorkPlus章节
     */
    private void initSkipWorkPlusChapter() {
        if (mBookItem == null) {
            return;
        }
        // Either a zero read time or a zero position counts as unread and sets the flag to "1";
        // otherwise it is reset to "0".
        boolean notReaded = mBookItem.LastReadTime == 0 || mBookItem.Position == 0;
        if (notReaded) {
            QDBookManager.getInstance().setBookExtraValue(mBookItem.QDBookId, "isSkipWorkPlusChapter", "1");
        } else {
            QDBookManager.getInstance().setBookExtraValue(mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        }
    }

    private void initializeTtsDialog() {
        // The dialog is created once. The TTS manager is rebound on every call, so mTTSController
        // must already be set.
        if (mReaderTTSDialog == null) {
            mReaderTTSDialog = new QDReaderTTSDialog(mActivity, mBookItem.QDBookId, isQDReader());
            mReaderTTSDialog.setStopListener(new TTSDialogCallback());
        }
        mReaderTTSDialog.setTtsManager(mTTSController.getTtsManager());
    }

    private boolean isFromGoToParagraph() {
        return (mIntent != null && mIntent.hasExtra("GoToParagraph"));
    }

    private boolean isNewRealFlipView() {
        return mFlipView instanceof RealFlipView;
    }

    /**
     * Returns true only when the tap falls inside the page's read-time rect, after saving the
     * position and posting the event.
     */
    private boolean isReadTimeAreaBtn(QDRichPageItem paper, float x, float y, boolean checkPage, float scrollFirstY) {
        if (mController == null) {
            return false;
        }
        // Without checkPage, a touch that began on another page never counts as a read-time tap.
        // This keeps a flip gesture from triggering it.
        if (!checkPage) {
            if (touchDownPageIndex != mController.getCurrPageIndex()) {
                return false;
            }
        }
        if (paper != null) {
            RectF rect = paper.getReadTimeRect();
            if (rect != null && rect.contains(x, y)) {

                // The position is saved before leaving, so it can be restored on return.
                saveCurrPosition();
                postEvent(139, mController.getCurrChapterId(), new Object[]{ ReadTimeABTestUtil.getTestGroup() });

                if (mBookItem != null) {
                    AutoTracker.trackClick(new AutoTrackerItem.Builder()
                            .setPn("QDReaderActivity")
                            .setPdt("1")
                            .setPdid(String.valueOf(mBookItem.QDBookId))
                            .setBtn("btnReadTime")
                            .setCol("hot_comment")
                            .buildClick());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Despite the name, this tests for CurlFlipView; RealFlipView is checked by isNewRealFlipView.
     */
    private boolean isRealFlipView() {
        return mFlipView instanceof CurlFlipView;
    }

    private boolean isSavePosition() {
        // Defaults to saving when there is no intent or the extra is absent.
        return mIntent == null || mIntent.getBooleanExtra("SavePosition", true);
    }

    /**
     * 当前选区的起点和终点是否都落在本页某条已有划线的区域内
     */
    private boolean isSelectedMarkLineItem(float x, float y) {
        // Without a controller or mark-line controller this always returns false.
        if (mController == null) {
            return false;
        }
        if (mMarkLineController == null) {
            return false;
        }
        long chapterId = mController.getCurrChapterId();
        List<QDBookMarkItem> list = mMarkLineController.getMarkLineItems(chapterId);
        for (QDBookMarkItem markItem : list) {
            // Only type 7 items are tested; other bookmark types are skipped.
            if (markItem.Type != 7) {
                continue;
            }
            List<QDMarkLineRectItem> rectItemList = markItem.getRectItems();
            for (QDMarkLineRectItem rectItem : rectItemList) {
                int index = rectItem.getBookPageIndex();
                // Only rect groups on the current page are compared with the selection.
                if (index != this.mController.getCurrPageIndex()) {
                    continue;
                }
                List<Rect> rectList = rectItem.getMarkLineRectList();
                boolean startContain = false;
                Rect start = mMarkLineController.getSelection().getMarkLineStartRect();
                int rectCount = rectList.size();
                for (int i = 0; i < rectCount; i++) {
                    Rect rect = rectList.get(i);
                    // Rect.contains(Rect) needs full containment; null rects never match.
                    if (rect != null && rect.contains(start)) {
                        startContain = true;
                        break;
                    }
                }
                if (startContain) {
                    boolean endContain = false;
                    Rect end = mMarkLineController.getSelection().getMarkLineEndRect();
                    rectCount = rectList.size();
                    for (int i = 0; i < rectCount; i++) {
                        Rect rect = rectList.get(i);
                        if (rect != null && rect.contains(end)) {
                            endContain = true;
                            break;
                        }
                    }
                    // Both ends must lie inside the same rect group. A selection spanning two
                    // separate underlines does not match.
                    if (endContain) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
