package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.event.message.EventMessage2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.reader.IdIds;
import com.jaltelio.QDReader.reader.LayoutIds;
import com.jaltelio.QDReader.reader.StringIds;
import com.jaltelio.QDReader.reader.callback.PagerViewCallBack;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.QDChapterCommentController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.view.flip.FlipView;
import com.jaltelio.QDReader.readerengine.view.flip.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.ui.widget.dialog.TtsFailureDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    MidPageChangedListener mOnMidPageChangedListener;
    private TTSController mTTSController;
    private MarkLineController mMarkLineController;
    private ReaderController mController;
    private QDReaderTTSDialog mReaderTTSDialog;
    private ReaderMenuView mReaderMenuView;
    private QDChapterCommentController mChapterCommentController;
    private FlipView mFlipView;
    private int mSettingAutoScroll = 50;
    private AudioManager mAudioManager;
    private boolean isTTSInitStart = false;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private int mSaveScrollPos;
    private int mSaveScrollToExtra;
    private boolean isGotoPosition = false;
    private long mLastContentChapterId = 0;
    private boolean hasChapterHandSwitch = false;
    private boolean mIsScrollStartTTS;
    private Runnable delayRunnable = this::refreshScreen;

    @Override
    public void setBookItem(BookItem book) {
        super.setBookItem(book);
        mSaveScrollPos = book.StartScrollY;
        mSaveScrollToExtra = book.ScrollToExtra;
    }

    public void setHasChapterHandSwitch() {
        hasChapterHandSwitch = true;
    }

    public void setOnMidPageChangedListener(MidPageChangedListener listener) {
        mOnMidPageChangedListener = listener;
    }

    public interface MidPageChangedListener {
        void onMidPageChanged(long chapterId);
    }

    /**
     * Returns false, and leaves the selection unchanged, when chapter comments are not supported.
     */
    public boolean setSelectedBookMarkItem(QDBookMarkItem markItem) {
        if (checkIfSupportChapterComment()) {
            mMarkLineController.setSelectedBookMarkItem(markItem);
            return true;
        }
        return false;
    }

    /**
     * Only mController is checked, so mBookItem and mFlipView must already be set.
     */
    public void goToPosition(long chapterId, int paragraphIndex, int paragraphOffset) {
        if (mController == null)
            return;
        closeAllWin();
        // Any explicit navigation clears the isSkipWorkPlusChapter flag back to "0".
        String isSkipStr = QDBookManager.getInstance().getBookExtra(mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        if (isSkipStr.equals("1")) {
            QDBookManager.getInstance().setBookExtra(mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        }
        setScrollFromReset();
        isGotoPosition = true;
        mFlipView.abortAnimation();
        mController.goToPosition(chapterId, paragraphIndex, paragraphOffset);
        refreshScreen();
    }

    public void goToChapter(long chapterId, boolean isClearContents, final int pageMove) {
        if (isClearContents && mReaderMenuView != null) {
            mReaderMenuView.hideMenu();
        }
        if (mFlipView != null) {
            mFlipView.abortAnimation();
        }

        final String isSkipStr = QDBookManager.getInstance().getBookExtra(mBookItem != null ? mBookItem.QDBookId : 0, "isSkipWorkPlusChapter", "0");
        if (isSkipStr.equals("1")) {
            QDBookManager.getInstance().setBookExtra(mBookItem != null ? mBookItem.QDBookId : 0, "isSkipWorkPlusChapter", "0");
        }

        // A positive pageMove keeps the flip view's scroll state. Zero or a negative value resets
        // it.
        if (pageMove > 0) {
            setScrollFromFlipView();
        } else {
            setScrollFromReset();
        }
        if (isScrollFlipView()) {
            ((ScrollFlipView) mFlipView).setCurrentScrollPos(0);
        }
        if (mController != null) {
            mController.goToChapter(chapterId);
            // Only non-QD readers are redrawn right here.
            if (!isQDReader()) {
                refreshScreen();
            }
        }
    }

    @Override
    public void refreshScreen() {
        refreshScreen(0);
    }

    @Override
    public void refreshScreenDelay(long sec) {
        // postDelayed takes milliseconds, so sec is a delay in ms. Each call queues another
        // refresh with the same runnable.
        mHandler.postDelayed(delayRunnable, sec);
    }

    @Override
    public void refreshPageState() {
        if (mController != null) {
            mController.refreshPageState();
        }
    }

    /**
     * refreshType 1 redraws only the current view and 2 only the next view. Any other value
     * redraws all pages.
     */
    public void refreshScreen(int refreshType) {
        if (mFlipView == null || mController == null)
            return;
        // Rebinding pages during a flip animation or drag would fight the gesture, so such
        // refreshes are dropped, not queued.
        if (mFlipView.isAnimation() || mFlipView.isDragging() || mActivity.isFinishing()) {
            Logger.e("QDReaderActivity", "拦截了！！！！！isAnimation:" + mFlipView.isAnimation());
            return;
        }
        mFlipView.setBatteryPercent(mBatteryPercent);
        mFlipView.setCurrentPercent(mController.getCurrentPercent());
        mFlipView.setPageCount(mController.getPageCount());
        mFlipView.setCurrentPageIndex(mController.getCurrentPageIndex());
        mFlipView.setCurrentPageItems(mController.getCurrentPageItems());
        // The saved scroll offset from setBookItem is applied again on every refresh, then synced
        // back into the controller.
        if (isScrollFlipView()) {
            ((ScrollFlipView) mFlipView).setCurrentScrollToExtra(mSaveScrollToExtra);
            ((ScrollFlipView) mFlipView).setCurrentScrollPos(mSaveScrollPos);
            mController.syncScrollPosition();
        }
        mFlipView.bindPageItems(mController.getCurrentPageItem(), mController.getNextPageItem(), getPagerViewCallBack());
        // The curl-style flip needs its page bitmaps prepared in addition to the normal binding.
        if (isNewRealFlipView()) {
            mFlipView.prepareRealFlipPages(mController.getCurrentPageItem(), mController.getNextPageItem(), getPagerViewCallBack());
            ((RealFlipView) mFlipView).setNeedRedraw(true);
        }

        if (isStartTTS()) {
            mFlipView.setIsStartTTS(true);
        } else {
            mFlipView.setIsStartTTS(false);
        }
        if (refreshType == 1) {
            if (mFlipView.getCurrentView() != null)
                mFlipView.getCurrentView().refreshContent(null);
        } else if (refreshType == 2) {
            if (mFlipView.getNextView() != null)
                mFlipView.getNextView().refreshContent(null);
        } else {
            mFlipView.refreshAllPages();
        }

        if (isScrollFlipView()) {
            postEvent(130);
        }
        mHandler.sendEmptyMessage(4);
        // In tablet mode the navigation-bar handling below is skipped.
        if (DeviceUtil.isTabletMode()) {
            return;
        }
        // The navigation bar is hidden only when the menu, the settings panel and the TTS dialog
        // are all closed and immersive mode is 1.
        if (mReaderMenuView != null && !mReaderMenuView.isShowing() && !mReaderMenuView.isSettingPanelShowing()) {
            if (mReaderTTSDialog != null && mReaderTTSDialog.isShowing()) {
                return;
            }
            if (QDReaderUserSetting.getInstance().getImmersiveMode() == 1)
                ScreenUtil.hideNavigationBar(mActivity.getWindow().getDecorView(), QDReaderUserSetting.getInstance().getSystemBarStyle());
        }
    }

    @Override
    public void refreshView() {
        if (mFlipView != null)
            mFlipView.refreshView();
    }

    /**
     * Extra chapters are only marked read. They never replace mLastContentChapterId, so the saved
     * position always points at a main-text chapter.
     */
    public void storeCurrentChapterId(long chapterId) {
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        if (chapterManager.isExtraChapter(chapterId)) {
            Logger.e("QDSuperEngineView", "番外章 " + mController.getCurrentChapterName() + " 已读");
            chapterManager.markExtraChapterRead(chapterId);
        } else {
            mLastContentChapterId = chapterId;
            Logger.e("QDSuperEngineView", "最近阅读的正文章节 " + mController.getCurrentChapterName() + " 已读");
            QDBookManager.getInstance().saveLastContentChapter(mBookItem._Id, mLastContentChapterId, 0);
        }
    }

    public interface TtsCallback2 {
        public void onStart2();

        public void onStop2();

        public void onPause2();

        public void onResume2();

        public void onFinish();
    }

    class TTSDialogCallback implements QDReaderTTSDialog.TtsStopListener {
        @Override
        public void onStopRequested(boolean finish) {
            mTTSController.stop(finish);
        }
    }

    /**
     * Drives TTS once its data is ready. A pause or resume that comes while the data is still
     * downloading is recorded, and start() or the download callback acts on it later. When enabled
     * is false, every method does nothing.
     */
    private class TTSAutoStarter {
        private boolean isPaused;
        private boolean isDownloading;
        private boolean hasStarted;
        private boolean needRestart;
        // 0: TTS data not downloaded yet, 1: ready, -1: download failed
        private int downloadState = 0;
        private boolean enabled;

        TTSAutoStarter(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * The download is requested only once: isDownloading blocks repeats while it runs. After a
         * failure, downloadState stays -1 and no branch here handles it, so later calls do
         * nothing.
         */
        private void start() {
            if (!enabled) {
                return;
            }
            int state = downloadState;
            if (state == 0) {
                if (isDownloading) {
                    return;
                }
                if (QDSuperEngineView.this.mReaderMenuView == null) {
                    return;
                }
                isDownloading = true;
                QDSuperEngineView.this.mReaderMenuView.downloadTTSData(new ReaderMenuView.TTSDataDownloadCallback() {
                    @Override
                    public void onError(int code, String message) {
                        TTSAutoStarter.this.isDownloading = false;
                        TTSAutoStarter.this.downloadState = -1;
                        // Code -10004 shows its ErrorCode message. Any other code is formatted
                        // into the generic download-failure text.
                        QDToast.show(QDSuperEngineView.this.mActivity,
                                code == -10004 ? ErrorCode.getResultMessage(code)
                                        : String.format(QDSuperEngineView.this.getString(StringIds.tts_dat_download_fail), Integer.valueOf(code)), 1);
                    }

                    @Override
                    public void onSuccess() {
                        TTSAutoStarter.this.isDownloading = false;
                        TTSAutoStarter.this.downloadState = 1;
                        // A pause that arrived during the download keeps reading from starting on
                        // its own.
                        if (!TTSAutoStarter.this.isPaused) {
                            TTSAutoStarter.this.startReading();
                        }
                    }
                });
            } else if (state == 1) {
                if (isPaused) {
                    return;
                }
                if (!hasStarted) {
                    startReading();
                } else if (needRestart) {
                    if (QDSuperEngineView.this.mTTSController.isPlaying()) {
                        QDSuperEngineView.this.mTTSController.stop(false);
                    }
                    startReading();
                }
                // needRestart is cleared even when nothing restarted, so a restart request is used
                // at most once.
                needRestart = false;
            }
        }

        /**
         * With restart true, nothing plays right away. The restart is carried out by the next
         * start() call.
         */
        private void resume(boolean restart) {
            if (!enabled) {
                return;
            }
            isPaused = false;
            needRestart = restart;
            if (downloadState == 1 && !restart) {
                if (QDSuperEngineView.this.mTTSController.isPlaying()) {
                    QDSuperEngineView.this.mTTSController.resume();
                } else {
                    startReading();
                }
            }
        }

        private void pause() {
            if (!enabled) {
                return;
            }
            // The pause is recorded even before the data is ready, so onSuccess will not start
            // reading.
            isPaused = true;
            if (downloadState == 1 && QDSuperEngineView.this.mTTSController.isPlaying()) {
                QDSuperEngineView.this.mTTSController.pause(false);
            }
        }

        private void startReading() {
            if (QDSuperEngineView.this.isCopyrightPage()) {
                QDSuperEngineView.this.nextPage();
            }
            // hasStarted stays false on a loading page, so a later start() tries again.
            if (QDSuperEngineView.this.isLoadingPage()) {
                return;
            }
            QDSuperEngineView.this.startTTS();
            hasStarted = true;
        }
    }

    @Override
    public void showReadBar() {
        // The nested block locks the same monitor. Java locks are reentrant, so it cannot deadlock
        // itself.
        synchronized (this) {
            isMenuShowing = true;
            if (mFlipView != null) {
                mFlipView.setMenuStatus(true);
            }
            synchronized (this) {
                if (isFullScreen()) {
                    ScreenUtil.enterFullScreen(mActivity, mUserSetting.getSystemBarStyle());
                } else {
                    ScreenUtil.exitFullScreen(mActivity, mActivity.getWindow().getDecorView());
                }
                if (mReaderMenuView != null) {
                    mReaderMenuView.showMenu();
                }
            }

            ReportManager.report("qd_F01", true,
                    new ReportParam(20161017, mBookItem != null ? String.valueOf(mBookItem.QDBookId) : ""),
                    new ReportParam(20161018, String.valueOf(mController != null ? mController.getCurrentChapterId() : 0)),
                    new ReportParam(20162012, String.valueOf(isQDReader() ? 0 : 1)));
        }
    }

    @Override
    public void setAdItem(QDADItem ad) {
        mAdItem = ad;
        if (null != mReaderMenuView)
            mReaderMenuView.setAdItem(mAdItem);
    }

    /**
     * For event 108 in scroll mode, the chapter id comes from the chapter the scroll view is
     * showing. In every other case it comes from the controller, or 0 when there is no controller.
     * Exceptions are logged and swallowed.
     */
    private void postEvent(int what, Object[] args) {
        try {
            EventMessage2 message = new EventMessage2(what);
            long chapterId = 0;
            if (isScrollFlipView()) {
                List<Integer> events = new ArrayList<Integer>();
                events.add(108);
                boolean containsEvent = events.contains(what);
                if (containsEvent) {
                    chapterId = mFlipView instanceof ScrollFlipView ? ((ScrollFlipView) mFlipView).mCurrentChapterId
                            : (mController != null ? mController.getCurrentChapterId() : 0);
                } else {
                    chapterId = mController != null ? mController.getCurrentChapterId() : 0;
                }
            } else {
                chapterId = mController != null ? mController.getCurrentChapterId() : 0;
            }
            message.setChapterId(chapterId);
            message.setParams(args);
            EventBus.getInstance().post(message);
        } catch (Exception ex1) {
            Logger.exception(ex1);
        }
    }

    private void postEvent(int what, long value, Object[] args) {
        try {
            EventMessage2 message = new EventMessage2(what);
            message.setChapterId(value);
            message.setParams(args);

            EventBus.getInstance().post(message);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    /**
     * The in-memory mark lines change at once on the calling thread, while the storage write runs
     * on the reader pool. A mark with no sentences is removed and the screen redrawn. An update
     * does not redraw.
     */
    public void updateSentenceMarkLine(final QDBookMarkItem markItem) {
        final boolean empty = markItem.sentences == null || markItem.sentences.size() == 0;
        if (empty) {
            mMarkLineController.removeMarkLineInMemory(markItem);
            reloadCurrentChapterMarkLineSpans();
            refreshScreen();
        } else {
            mMarkLineController.updateMarkLineInMemory(markItem);
        }

        ReaderThreadPool.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    mMarkLineController.deleteMarkLineInStorage(markItem);
                } else {
                    mMarkLineController.saveMarkLineInStorage(markItem);
                }
            }
        });
    }

    public void syncChapterComment() {
        if (mController == null)
            return;
        // Chapter comments are synced only for the QD reader.
        if (!isQDReader())
            return;
        if (mChapterCommentController != null) {
            mChapterCommentController.syncChapterComment();
        }
    }

    void showTTSFailureDialog(int errorCode) {
        if (((Activity) mContext).isFinishing())
            return;
        View dialogView = View.inflate(mContext, LayoutIds.dialog_tts_failure, null);
        final TtsFailureDialog dialog = new TtsFailureDialog(mContext, dialogView);
        TextView btnSure = (TextView) dialogView.findViewById(IdIds.btnSure);
        btnSure.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        TextView message = (TextView) dialogView.findViewById(IdIds.txvMessage);
        message.setText(mContext.getString(StringIds.init_tts_failure_message, String.valueOf(errorCode)));
        dialog.setGravity(Gravity.CENTER);
        // -2 is the LayoutParams value for WRAP_CONTENT.
        dialog.setWidth(-2);
        dialog.setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.show();
    }

    /**
     * Returns null when there is no controller or no current page, and bindPageItems then receives
     * null.
     */
    private PagerViewCallBack getPagerViewCallBack() {
        if (mController == null)
            return null;
        QDRichPageItem item = mController.getCurrentPageItem();
        if (item == null)
            return null;
        return getPagerViewCallBack(item.getPageType());
    }

    /**
     * On a non-content page of a QD book, a fresh start is refused with a toast and stopped. If
     * TTS is already running, it continues as usual.
     */
    public void startTTS() {
        if (mTTSController == null) {
            return;
        }

        if (isQDReader() && !isContentPage()) {
            if (mTTSController.isStarted() == false) {
                if (isCopyrightPage() || isVolumePage() || isMiddlePage()) {
                    showToast(getString(StringIds.copyright_tts_error), false);
                } else {
                    showToast(getString(StringIds.qing_xiandinggou_houtingshu));
                }

                if (mFlipView.isScrollMode()) {
                    setScrollFromFlipView();
                }
                mTTSController.stop(false);
                return;
            }
        }
        isTTSInitStart = true;
        // In scroll mode TTS is not started here. The view switches page mode with
        // setPageSwitch(4), and mIsScrollStartTTS marks that the switch was for TTS.
        if (mFlipView.isScrollMode()) {
            mIsScrollStartTTS = true;
            setPageSwitch(4);
        } else {
            mTTSController.start();
            mFlipView.setIsStartTTS(true);
        }
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    postTTSStateEvent(focusChange);
                }
            };
        }
        // Audio focus is requested on every start with the same listener. Focus changes are
        // forwarded to postTTSStateEvent.
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    private void autoScrollChangeSpeed(int speed) {
        mSettingAutoScroll = speed;
        mUserSetting.setAutoScrollSpeed(speed);
    }

    /**
     * Line spacing steps by 1 within 0..10. A press at either end leaves it as is.
     */
    private void setSpacing(boolean isPlus) {
        int spacing = mUserSetting.getLineSpacing();
        if (isPlus) {
            if (spacing < 10) {
                spacing++;
                setSpacing(spacing);
            }
        } else {
            if (spacing > 0) {
                spacing--;
                setSpacing(spacing);
            }
        }
    }

    /**
     * The size is stored in pixels but stepped by one dip, so one press moves several pixels on
     * dense screens. The bound is checked before the step, so the result can pass mMaxFontSize or
     * mMinFontSize by up to one step.
     */
    private void setFontSize(boolean isPlus) {
        int fontSize = mUserSetting.getFontSize();
        if (isPlus) {
            if (fontSize < mMaxFontSize) {
                fontSize = px2dip(fontSize);
                fontSize++;
                fontSize = dip2px(fontSize);
                setFontSize(fontSize);
            }
        } else {
            if (fontSize > mMinFontSize) {
                fontSize = px2dip(fontSize);
                fontSize--;
                fontSize = dip2px(fontSize);
                setFontSize(fontSize);
            }
        }
    }

    private void goToDirectory(int selectPos, boolean isGoChapter) {
        boolean isAsc = false;
        // Sort type 2 means ascending. Any other value is treated as descending.
        if (mUserSetting.getDirectorySortType() == 2) {
            isAsc = true;
        }
        if (isQDReader()) {
            postEvent(115, new Object[]{isGoChapter, isAsc});
        } else if (isQDEpubReader()) {
            postEvent(159, new Object[]{isGoChapter, isAsc});
        } else {
            // Readers that are neither QD nor epub send their own directory strings. If there are
            // none, no event is posted.
            String[] str = getDirectory();
            if (str != null) {
                postEvent(116, new Object[]{str, selectPos, isGoChapter, isAsc});
            }
        }
    }

    public void toggleMenu() {
        if (mReaderMenuView == null) {
            return;
        }
        if (mReaderMenuView.isShowing()) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    public void saveOrUpdateParagraphCommentCount(long paraOffset, ParagraphCommentCountItem countItem) {
        if (mChapterCommentController != null) {
            mChapterCommentController.saveOrUpdateParagraphCommentCount(paraOffset, countItem);
        }
    }

    /**
     * Merges this book's welfare chapter ids into a comma-separated setting without duplicates.
     * For example, stored "12,15" with ids [15, 20] becomes "12,15,20".
     */
    public void saveHasReadWelfareChapter() {
        String keyWelfare = QDBookManager.getInstance().getBookSetting(mBookItem.QDBookId, "SettingReadBookWelfareChapters");
        // An empty or null setting becomes "". Splitting it gives [""], which matches no id.
        if (StringUtil.isEmpty(keyWelfare)) {
            keyWelfare = "";
        }
        String[] welfareSplit = keyWelfare.split(",");
        StringBuilder sbWelfareChapterIds = new StringBuilder(keyWelfare);

        QDChapterManager manager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        List<Long> chapterIds = manager.getWelfareChapterIds();
        for (Long chapId : chapterIds) {
            boolean exists = false;
            for (String welfare : welfareSplit) {
                if (welfare.equals(String.valueOf(chapId))) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                // A comma is added only after existing content, so the list never starts with one.
                if (sbWelfareChapterIds.length() > 0) {
                    sbWelfareChapterIds.append(",");
                }
                sbWelfareChapterIds.append(chapId);
            }
        }
        QDBookManager.getInstance().setBookSetting(mBookItem.QDBookId, "SettingReadBookWelfareChapters", sbWelfareChapterIds.toString());
    }

}
