package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.event.EventBus;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.engine.Colors;
import com.jaltelio.QDReader.engine.manager.activity.ReaderActivityManager;
import com.jaltelio.QDReader.engine.manager.permission.ReadRomWritePermissionManager;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.QDChapterCommentController;
import com.jaltelio.QDReader.readerengine.controller.QDNewUserStarShowController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.DecorationController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.fragment.QDReaderImageFragment;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.buy.BuyView;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.AutoScrollDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.ixlefen.readercore.DynamicPicDrawableManager;
import com.ixlefen.readercore.HighlightManager;
import com.ixlefen.readercore.ImageRenderManager;
import com.ixlefen.readercore.render.paint.PaintCache;

import io.reactivex.disposables.Disposable;

/**
 * 阅读引擎控制类
 */
@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    private ReaderMenuView mReaderMenuView;

    /**
     * 上次viewport内容change时的chapterId
     */
    private long mLastContentChapterId = 0;

    protected float mStartX;
    protected float mStartY;
    private ReaderController mController;
    private TTSController mTTSController;
    private DecorationController mDecorationController;
    private FlipView mFlipView;

    private AutoScrollDialog mReaderAutoScrollDialog;

    private QDPopupWindow mMarkPopWindow;
    private QDPopupWindow mNotePopWindow;

    private AudioManager mAudioManager;


    private QDReaderTTSDialog mReaderTTSDialog;
    private Disposable refreshDisposable;

    public boolean mIsAutoScroll; //是否在自动滚动
    private QDRichPageType mCurrentPageType;
    private QDInteractionBarView mInteractionBarView;

    private BuyView mBuyView;

    private QDReaderImageFragment mImageFragment;

    private boolean isTTSInitStart = false;
    private boolean hasShowParagraphHighlight = false;
    private boolean mIsInitFinish;
    private boolean mIsReInit = false;
    private boolean mIsScrollStartTTS;

    private int mSettingEngineViewWidth;
    private int mSettingEngineViewHeight;

    private ChapterSwitchFullWidget chapterSwitchFullWidget;
    private QDChapterCommentController mChapterCommentController;
    private MarkLineController mMarkLineController;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * -1 until the first ACTION_DOWN records the touched page and chapter.
     */
    private int touchDownPageIndex = -1;
    private long touchDownPageChapterId = -1;

    @Override
    public void onConfigurationChanged() {
        if (mIsInitFinish) {
            hideReadBar();
            // Popups are dismissed and set to null so they are built again for the new
            // configuration. Closing the mark popup also leaves edit mode.
            if (mMarkPopWindow != null && mMarkPopWindow.isShowing()) {
                mMarkPopWindow.dismiss();
                mMarkPopWindow = null;
                cancelEditMode();
            }
            if (mNotePopWindow != null && mNotePopWindow.isShowing()) {
                mNotePopWindow.dismiss();
                mNotePopWindow = null;
            }
        }
    }

    @Override
    public boolean onAddNewChapter() {
        // In scroll mode the view moves to the next chapter when one exists. In other modes only
        // the page state is refreshed.
        if (isScrollFlipView()) {
            if (mFlipView != null)
                mFlipView.notifyChapterAdded();
            int mChapterIndex = mController.getCurrentChapterIndex();
            int nextChapterIndex = mChapterIndex + 1;

            int totalCount = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterCount();
            // Bounds check: the current chapter may already be the last one.
            if (nextChapterIndex < totalCount) {
                long nextId = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterIdByIndex(nextChapterIndex);
                if (mFlipView != null)
                    ((ScrollFlipView) mFlipView).scrollToChapter(nextId, true);
            }
            return false;
        }
        refreshPageState();
        return false;
    }

    @Override
    public void onAudioStateChange() {
        if (mReaderMenuView != null && mReaderMenuView.isAudioPlaying()) {
            mReaderMenuView.refreshAudioState();
        }
    }

    @Override
    public void onDestroy() {
        QDReaderThemeManager.getInstance().release();
        QDParagraphPreLoadHelper.INSTANCE.release();
        if (refreshDisposable != null) {
            if (!refreshDisposable.isDisposed()) {
                refreshDisposable.dispose();
            }
        }
        if (mIsScrollStartTTS) {
            mIsScrollStartTTS = false;
            mUserSetting.setTtsState(6);
        }
        // The bookmark is saved while the controller is still alive; the controller is released
        // further down.
        if (isSavePosition()) saveReadBookMark();

        setSkipWorkPlusChapter();

        if (mBookItem != null) {
            QDChapterManager.getInstance(mBookItem.QDBookId, true).release();
            // mLastContentChapterId stays 0 if the viewport content never changed.
            QDBookManager.getInstance().saveLastChapter(mBookItem._Id, mLastContentChapterId,
                    mBookItem.LastChapterId);
        }

        if (mController != null)
            mController.release();

        if (mChapterCommentController != null) {
            mChapterCommentController.release();
            mChapterCommentController = null;
        }
        // The shared thread pool is shut down only after the controller has been released.
        ReaderThreadPool.shutdown();
        HighlightManager.getInstance().clearNormal();
        if (ImageRenderManager.getInstance() != null) {
            ImageRenderManager.getInstance().clearData();
        }
        DynamicPicDrawableManager.clear();
        ChapterCommentManager.getInstance().clear();
        ParagraphCommentManager.getInstance().release();
        ReaderActivityManager.clear();
        ReadRomWritePermissionManager.release();
        if (mTTSController != null)
            mTTSController.release();
        if (mDecorationController != null)
            mDecorationController.release();
        if (mMarkLineController != null) {
            mMarkLineController.clear();
            mMarkLineController.release();
        }
        if (mFlipView != null) {
            mFlipView.destroy();
        }
        if (mReaderTTSDialog != null) {
            mReaderTTSDialog.destroy();
            mReaderTTSDialog = null;
        }
        if(mReaderMenuView != null){
            mReaderMenuView.release();
            mReaderMenuView = null;
        }
        if (mInteractionBarView != null) {
            mInteractionBarView.release();
        }
        if (mReaderAutoScrollDialog != null) {
            mReaderAutoScrollDialog.release();
        }
        recycleBitmapTags();
        EventBus.getInstance().unregister(this);
        // Pending handler messages are removed so none run against the torn-down view.
        mHandler.removeCallbacksAndMessages(null);
        hasShowParagraphHighlight = false;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu() {
        if (mFlipView != null)
            mFlipView.onOptionsMenu();
        // While TTS is running, the TTS menu replaces the normal reading bar.
        if (mTTSController != null && isTTSInitStart) {
            showTTSPlayMenu();
        } else
            showReadBar();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to each layer in turn: menu, image viewer, auto scroll, mark editing,
        // note popup, flip view, then history. The first layer that consumes it ends the chain.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mReaderMenuView != null && mReaderMenuView.onKeyDown(keyCode, event)) {
                return true;
            } else if (mImageFragment != null && mImageFragment.isVisible()) {
                mImageFragment.beforeFragmentClose();
                return true;
            } else if (mIsAutoScroll) {
                endAutoScroll();
                return true;
            } else if (mFlipView != null && mFlipView.isMarkEditing()) {
                if (mMarkPopWindow != null) {
                    mMarkPopWindow.dismiss();
                }
                cancelEditMode();
                return true;
            } else if (mNotePopWindow != null && mNotePopWindow.isShowing()) {
                mNotePopWindow.dismiss();
                return true;
            } else if (mFlipView != null && mFlipView.onKeyDown(keyCode, event)) {
                return true;
            } else if (goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        hideReadBar();
        // Only a false SavePosition is copied onto the stored intent, because true is already the
        // default when the extra is missing.
        if (!intent.getBooleanExtra("SavePosition", true)) {
            if (mIntent != null) {
                mIntent.putExtra("SavePosition",
                        intent.getBooleanExtra("SavePosition", true));
            }
        }
        // Targets are checked in a fixed order: position, then paragraph, then chapter id, then
        // the saved position. Only the first one present is used.
        if (intent.hasExtra("GoToPosition")) {
            int[] pos = intent.getIntArrayExtra("GoToPosition");
            if (null != pos) {
                int offset = 0;
                // The offset is optional and defaults to 0 when the array has only chapter and
                // page entries.
                if (pos.length > 2)
                    offset = pos[2];
                goToPosition(pos[0], pos[1], offset);
            }
        } else if (intent.hasExtra("GoToParagraph")) {
            long[] pos = intent.getLongArrayExtra("GoToParagraph");
            if (null != pos) {
                // pos[0] is the chapter and pos[1] is the paragraph index, narrowed to int.
                final int pIndex = (int) pos[1];
                if (mIntent != null)
                    mIntent.putExtra("GoToParagraph", pos);
                // Reset so the paragraph highlight can be shown again for this new jump.
                hasShowParagraphHighlight = false;
                goToParagraph(pos[0], pIndex);
            }
        } else if (intent.hasExtra("ChapterId")) {
            goToChapter(intent.getLongExtra("ChapterId", 0), true);
        } else if (mController != null) {
            int[] pos = mController.getSavedPosition();
            if (null != pos) {
                int offset = 0;
                if (pos.length > 2)
                    offset = pos[2];
                goToPosition(pos[0], pos[1], offset);
            }
        }
    }

    @Override
    public void onPause() {
        if (getMidPageContainerView() != null) {
            getMidPageContainerView().onPause();
        }
        if (mFlipView != null) {
            mFlipView.onPause();
        }
        // Cleared so the page type is determined again after resuming.
        mCurrentPageType = null;

        // Auto scroll does not survive a pause; the view is paused and windows are closed.
        if (mIsAutoScroll) {
            closeAllWin();
            endAutoScroll();
        }
        reStoreBrightness();
        saveReadTime();
        saveCurrPosition();
        QDNewUserStarShowController.INSTANCE.setRewardReceived(true);
    }

    @Override
    public void onResume() {
        if (getMidPageContainerView() != null) {
            getMidPageContainerView().onResume();
        }
        if (mFlipView != null) {
            mFlipView.onResume();
        }
        reportMidPageColEventOnResume();
        reportQQGroupImpression();
        // Full screen is reapplied only when no audio playback, menu popup or TTS dialog is
        // visible.
        if(mReaderMenuView != null && !mReaderMenuView.isAudioPlaying() && !mReaderMenuView.isPopupShowing()
                && (mReaderTTSDialog == null || !mReaderTTSDialog.isShowing())){
            ScreenUtil.setFullScreen(mActivity.getWindow().getDecorView(), mActivity, isFullScreen(), mUserSetting.getNavigationMode());
        }
        initBrightness();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (QDReaderUserSetting.getInstance().getStatusBarMode() != 1) {
                mActivity.getWindow()
                        .setStatusBarColor(ContextCompat.getColor(mActivity, Colors.bw_black));
            } else if (QDReaderUserSetting.getInstance().getNavigationBarMode() != 1) {
                mActivity.getWindow()
                        .setNavigationBarColor(ContextCompat.getColor(mActivity, Colors.bw_black));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        if (DisplayUtil.hasCutout(mActivity)) {
            Rect rect = DisplayUtil.getCutoutRect(mActivity);
            if (null != rect) {
                ReaderLayoutConfig.getInstance().setSafeRect(rect);
            }
        }
        boolean inMultiWindowMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inMultiWindowMode = mActivity.isInMultiWindowMode();
        }

        if (inMultiWindowMode) {
            reloadScreenSize(w, h, oldw, oldh);
            return;
        }
        // With orientation setting 2, a portrait-shaped size (h > w) is ignored. Multi-window mode
        // was handled above and always reloads, even in this case.
        if (orientation == 2 && h > w) {
            return;
        }
        if (mIsAutoScroll) {
            return;
        }
        // A reload happens whenever there was a previous size, or when the new size differs from
        // the stored setting size. Example: on first layout oldw = oldh = 0, and with w and h
        // equal to the stored values nothing is reloaded.
        if (oldw != 0 || oldh != 0 || mSettingEngineViewWidth != w || mSettingEngineViewHeight != h) {
            reloadScreenSize(w, h, oldw, oldh);
        }
    }

    @Override
    public void onStart() {
        initSkipWorkPlusChapter();
        if (QDNewUserStarShowController.INSTANCE.getRewardReceived() && QDAppConfigHelper.shouldShowStarShow()) {
            getFreshManStarShow(true);
        }
    }

    @Override
    public void onStop() {
        QDNewUserStarShowController.INSTANCE.stop();
    }

    @Override
    public void onThemeChange() {
        // Cached paints are cleared first so every view refreshed below draws with the new theme.
        PaintCache.clear();
        if (mFlipView != null) {
            mFlipView.refreshTheme();
        }
        if (mReaderMenuView != null) {
            mReaderMenuView.refreshTheme();
        }
        if (mReaderAutoScrollDialog != null) {
            mReaderAutoScrollDialog.refreshTheme();
        }
        if (mReaderTTSDialog != null) {
            mReaderTTSDialog.refreshTheme();
        }
        if (mInteractionBarView != null) {
            mInteractionBarView.refreshTheme();
        }
        if (mDecorationController != null) {
            mDecorationController.onThemeChanged();
        }
        // The full-screen chapter switch widget is re-rendered only when it is visible.
        if (chapterSwitchFullWidget != null && chapterSwitchFullWidget.getVisibility() == View.VISIBLE) {
            chapterSwitchFullWidget.render(mBookItem.QDBookId, getCurrentChapterId());
        }
        attachMZTView();
        if (canShowMZY()) {
            postEvent(162);
        }
    }

    @Override
    public boolean onTouch(View view, final MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = x;
            mStartY = y;

            if(mDecorationController != null){
                mDecorationController.onTouchDown();
            }
        }

        if (isMenuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = Math.abs(x - mStartX);
            float dy = Math.abs(y - mStartY);
            // A menu-open tap becomes a swipe to the directory only when it moves right by more
            // than 50 px with some vertical change. A purely horizontal swipe (dy == 0) still
            // toggles the menu. The start point used here is the one recorded on ACTION_DOWN
            // above.
            if (dx > 50 && dy > 0 && x > mStartX) {
                hideReadBar();
                goToDirectory();
            } else
                toggleMenu();

            return false;
        }

        // Buy-page controls get the event before the downloading check, which otherwise swallows
        // every touch.
        if (isRealFlipView() && isBuyPage()) {
            if (mBuyView != null && mBuyView.handleTouch(ev)) {
                return true;
            }
        }
        // While a page is downloading, all touches are consumed and none reach the flip view.
        if (isDownloadingPage()) {
            return true;
        }
        // The touched page and chapter are recorded before the TTS or auto-scroll menus can
        // intercept the press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (mController != null) {
                touchDownPageIndex = mController.getTouchPageIndex();
                touchDownPageChapterId = mController.getChapterId();
            }

            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
                return false;
            } else if (mIsAutoScroll) {
                showAutoScrollDialog();
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (isQDReader()) {// 实体书区分点击事件
                if (isRealFlipView() && isTouchRetryBtn(x, y)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
                if (isTouchKeyword(x, y)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
                // Tap targets inside the page are only hit-tested while no flip animation is
                // running.
                if (!mFlipView.isFlipping() && isTouchSentenceCommentMarkLineItem(x, y)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
                if (!mFlipView.isFlipping() && isTouchClickableArea(this.mController.getClickableAreaList(), x, y, false,0)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
                if (!mFlipView.isFlipping() && isTouchMarkLineItem(x, y, false)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
            } else if (isQDEpubReader()) {// 非实体书处理

                if (isRealFlipView() && isTouchRetryBtn(x, y)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }

            }
        }

        // Any touch not claimed by a hit test above goes to the flip view with true and is
        // consumed.
        mFlipView.handleTouch(ev, true);
        return true;
    }

    /**
     * 重新加载屏幕信息
     */
    @Override
    public void reInit(boolean recalc, boolean isClearCache) {
        Logger.e("onSizeChanged", "reInit");
        try {
            // Playback is stopped before the relayout, and any exception from stopping is
            // swallowed so the rebuild still runs.
            if (mTTSController != null && mTTSController.isPlaying()) {
                mTTSController.stop(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (DisplayUtil.hasCutout(mActivity)) {
            Rect rect = DisplayUtil.getCutoutRect(mActivity);
            if (null != rect) {
                ReaderLayoutConfig.getInstance().setSafeRect(rect);
            }
        }
        // Marks the engine as not ready until the rebuild finishes. onConfigurationChanged does
        // nothing while this is false.
        mIsInitFinish = false;
        mIsReInit = true;
        // Save the position before the page cache is cleared and the controller is rebuilt, so the
        // rebuilt layout can return to the same place.
        saveCurrPosition();
        if (isClearCache) {
            QDRichPageCache.getInstance().clear();
            if(isScrollFlipView()){
                ((ScrollFlipView) mFlipView).clearPages();
            }
        }
        if (mFlipView != null) mFlipView.setIsLayout(false);
        // Screen size is recalculated before the layout config is reset and the controller is
        // re-created, so they pick up the new dimensions.
        calcScreenWidthHeight(recalc);
        ReaderLayoutConfig.reset();
        initController();
        initInteractionBarView();
        initFlipView(false);
        initChapterComment();
        mHandler.sendEmptyMessage(1);
    }


    @Override
    public void refreshChapter(long chapterId) {
        if (mController == null) {
            return;
        }
        // Cached pages are dropped before navigating, so the chapter is laid out again.
        QDRichPageCache.getInstance().clear();
        if (isScrollFlipView()) {
            ((ScrollFlipView) mFlipView).clearPages();
        }
        if (mChapterCommentController != null) {
            mChapterCommentController.reloadChapter(chapterId);
        }
        HighlightManager.getInstance().clearChapter(chapterId);
        if (chapterId == 0) {
            // Chapter id 0 means "reload the current position", so the saved position is restored
            // at offset 0.
            int position[] = mController.getSavedPosition();
            if (position != null) {
                goToPosition(position[0], position[1], 0);
            }
        } else {
            int position[] = mController.getSavedPosition();
            // The saved page is kept only when the refreshed chapter is the saved one; otherwise
            // the view jumps to the start of the given chapter.
            if (position != null && chapterId == position[0]) {
                goToPosition(position[0], position[1], 0);
            } else {
                goToChapter(chapterId, true);
            }
        }
    }

}
