package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.monitor.MonitorManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.util.AppUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StatusBarUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.controller.EpubController;
import com.jaltelio.QDReader.readerengine.controller.FLBookController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineController;
import com.jaltelio.QDReader.readerengine.controller.QDBookController;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.ReaderUtils;
import com.jaltelio.QDReader.readerengine.view.flipview.CoverFlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.CurlFlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.FlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.NoneFlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.RealFlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.ScrollFlipBase;
import com.jaltelio.QDReader.readerengine.view.flipview.ScrollSlideFlipView;
import com.jaltelio.QDReader.readerengine.view.flipview.SlideFlipView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.res.StringIds;
import com.ixlefen.readercore.LoadStatesListener;

/**
 * Reader view that builds a page-flip view from the user's flip setting, connects it to the shared
 * controllers, and applies the results returned by the settings, catalog, search and note screens.
 */
@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {

    private FlipView mFlipView;
    private ReaderController mController;
    private TTSController mTTSController;
    private MarkLineController mMarkLineController;
    private QDRichPageType mCurrentPageType;
    /**
     * Scroll position restored by the type-6 scroll view, copied from the book's StartScrollY and
     * ScrollToExtra when that view is built.
     */
    private int mSaveScrollPos, mSaveScrollToExtra;
    private int mSettingBackColor;
    private int mSettingFontColor;
    /**
     * Upper bound for auto-scroll; initUserSetting caps the stored value at 50.
     */
    private int mSettingAutoScroll = 50;
    private int mSettingEngineViewHeight;
    private int mSettingEngineViewWidth;
    private String mSettingBackImagePath;
    private boolean mIsChapterCommentEnable = false;
    private QDPopupWindow mMarkPopWindow;
    private QDPopupWindow mNotePopWindow;
    /**
     * Keyword of the chosen search hit, kept before jumping to its position.
     */
    private String mPendingSearchResultKeyword;

    /**
     * Rebuilds the flip view from scratch. The old one is released first, so only one view holds
     * the controller and touch listener. An unrecognised flip type leaves mFlipView null, and all
     * the wiring below is skipped.
     */
    @Override
    public void initFlipView(boolean isRealFilp) {
        // Close the mark popup before the view under it is replaced.
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
        }

        if (mFlipView != null) {
            mFlipView.release();
            mFlipView = null;
        }

        if (isRealFilp) {
            mFlipView = new CurlFlipView(mContext, mScreenWidth, mScreenHeight);
        } else {
            int pageflipType = mUserSetting.getPageFlipType();
            if (pageflipType == 0) {
                mFlipView = new SlideFlipView(mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 1) {

                // Type 1 without flip support falls back to cover flip and rewrites the setting to
                // 2, so later builds take the cover branch directly.
                if (AppConfig.isFlipSupported()) {
                    if (ReaderUtils.isRealFlipEnabled) {
                        mFlipView = new RealFlipView(mContext, mScreenWidth, mScreenHeight);
                    } else {
                        // Flip is supported but real flip is off, so the no-animation view is used
                        // and the buy view is set up here.
                        mFlipView = new NoneFlipView(mContext, mScreenWidth, mScreenHeight);
                        initBuyView();
                    }
                } else {
                    mFlipView = new CoverFlipView(mContext, mScreenWidth, mScreenHeight);
                    mUserSetting.setPageFlipType(2);
                }

            } else if (pageflipType == 2) {
                mFlipView = new CoverFlipView(mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 3) {
                // Type 3 is stored back as 2 and shown as cover flip. Type 5 is likewise rewritten
                // to 4 below.
                mUserSetting.setPageFlipType(2);
                mFlipView = new CoverFlipView(mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 4) {
                mFlipView = new ScrollSlideFlipView (mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 5) {
                mUserSetting.setPageFlipType(4);
                mFlipView = new ScrollSlideFlipView (mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 6) {
                // The vertical scroll view needs a QD or FL book controller. With any other
                // controller, type 6 falls back to scroll-slide without rewriting the setting.
                // isQDReader reads mController, so the controller must exist before this runs.
                if (isQDReader()) {
                    com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView scrollFlipView = new com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView(mContext, mScreenWidth, mScreenHeight);
                    // A chapter change while scrolling refreshes the floating content for the new
                    // chapter.
                    scrollFlipView.setSwitchChapterListener(chapterId -> refreshFloatContent(chapterId));
                    mFlipView = scrollFlipView;
                    if (mBookItem != null) {
                        mSaveScrollPos = mBookItem.StartScrollY;
                        mSaveScrollToExtra = mBookItem.ScrollToExtra;
                    }
                } else {
                    mFlipView = new ScrollSlideFlipView (mContext, mScreenWidth, mScreenHeight);
                }
            }

        }

        if (mFlipView != null) {
            mFlipView.setOnTouchListener(this);
            mFlipView.setPagerFlipListener(new ReaderViewCallback());
            mFlipView.setController(mController);
            mFlipView.setMarkLineController(mMarkLineController);
            // 0 is passed when no book is loaded.
            mFlipView.setQDBookId(mBookItem == null ? 0 : mBookItem.QDBookId);
            mFlipView.setIsPublication(mBookItem != null && mBookItem.isPublication());
            mFlipView.setAlgInfo(mAlgInfo);
            mFlipView.refresh();
            initEditModeEnable();
            if (LoadStatesListener.getInstance() != null) {
                // Scroll mode is reported only for the type-6 scroll view, not for the
                // ScrollFlipBase family.
                LoadStatesListener.getInstance().setScrollMode(mFlipView instanceof com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView);
            }
        }
    }

    @Override
    public void initScreenSetting() {
        // Order matters. The layout config and screen size are set first. The controller is
        // created before the flip view because initFlipView passes mController on and uses it to
        // choose the scroll view.
        ReaderLayoutConfig.reset();
        calcScreenWidthHeight(false);
        initController();
        initInteractionBarView();
        initFlipView(false);
        initChapterComment();
        mHandler.sendEmptyMessage(1);
        MonitorManager.INSTANCE.getInstance().start();
    }

    @Override
    public void initUserSetting() {
        QDReaderUserSetting setting = QDReaderUserSetting.getInstance();
        mUserSetting = setting;

        // The stored font size is clamped into the min..max range and the clamped value is
        // persisted. For example, with a maximum of 40, a stored 48 becomes 40.
        int fontSize = setting.getFontSize();
        if (fontSize > mMaxFontSize)
            mUserSetting.setFontSize(mMaxFontSize);
        else if (fontSize < mMinFontSize)
            mUserSetting.setFontSize(mMinFontSize);

        mSettingEngineViewHeight = mUserSetting.getEngineViewHeight();
        mSettingEngineViewWidth = mUserSetting.getEngineViewWidth();
        mSettingBackImagePath = mUserSetting.getBackImagePath();
        mSettingBackColor = mUserSetting.getBackColor();
        mSettingFontColor = mUserSetting.getFontColor();
        mSettingAutoScroll = mUserSetting.getAutoScroll();
        // Auto-scroll is capped at 50 and persisted; no lower bound is applied here.
        if (mSettingAutoScroll > 50) {
            mSettingAutoScroll = 50;
            mUserSetting.setAutoScroll(50);
        }
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
    }

    @Override
    public boolean isStartTTS() {
        if (mTTSController != null) {
            return mTTSController.isPlaying();
        }
        return false;
    }

    @Override
    public void notifyReaderTheme() {
        QDReaderThemeManager.getInstance().applyTheme(mBookItem.QDBookId, mScreenWidth, mScreenHeight, () -> refreshAllViews());
    }

    /**
     * Request codes 1007 and 1008 below are separate from the result codes 1007 and 1008 handled
     * under request 1000.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    SearchResult item = data.getParcelableExtra("bookItem");
                    if (item != null){
                        mPendingSearchResultKeyword = item.getKeyword();
                        // The hit length is passed as at least 1, so a length of 0 becomes 1.
                        goToPosition((int)item.getPosition(),Math.max(1, item.getLength()),0);
                    }
                }
                break;
            case 1019:
                if (resultCode == 1012 || resultCode == 1013) {
                    // -999 marks a setting the settings screen did not return; every later check
                    // compares against it.
                    int flipStyle = data.getIntExtra("SettingPageSwitch", -999);
                    if (flipStyle == 6) {
                        if (null != mController) {
                            mController.resetPageItems();
                            QDRichPageItem currentPageItem = mController.getPageItem(0);
                            QDRichPageType currentPageType = currentPageItem != null ? currentPageItem.getPageType() : null;
                            if (currentPageType == QDRichPageType.PAGE_TYPE_VOLUME) {
                                setScrollFromCurrentPageItem();
                            } else {
                                setScrollFromCurrentPageItem();
                            }
                            postEvent(130);
                        }
                    }

                    int lineHeight = data.getIntExtra("SettingLineHeight", -999);
                    int readPadding = data.getIntExtra("SettingReadPadding", -999);
                    int showChapterComment = data.getIntExtra("SettingShowChapterComment", -999);
                    int fullScreen = data.getIntExtra("SettingFullScreen", -999);
                    int hideNav = data.getIntExtra("SettingHideNav", -999);
                    // Each of these changes the page layout. The current position is therefore
                    // saved and the chapter reloaded at that row; the third row value is optional
                    // and defaults to 0.
                    if (lineHeight != -999 || readPadding != -999 || showChapterComment != -999 || fullScreen != -999 || hideNav != -999) {
                        mIsReloadChapters = true;
                        saveCurrPosition();

                        if (mController != null) {
                            int[] rowInfo = mController.getChapterSettingsArray();

                            if (rowInfo != null) {
                                try {
                                    mController.reloadWithPosition(rowInfo[0], rowInfo[1], rowInfo.length > 2 ? rowInfo[2] : 0);
                                } catch (Exception ex) {
                                    Logger.exception(ex);
                                }
                            }
                        }
                    }
                    ReportParam qdbsID = new ReportParam(20161017, String.valueOf(mBookItem.QDBookId));
                    // Source is 0 for QD/FL book controllers and 1 otherwise.
                    ReportParam source = new ReportParam(20162012, String.valueOf(isQDReader() ? 0 : 1));
                    boolean isReportNotEmpty = false;
                    if (fullScreen != -999 || hideNav != -999) {
                        isReportNotEmpty = true;
                        ReportManager.report("qd_F113", false, qdbsID, source);
                    }

                    // With result 1012, a full reInit runs unless only the full-screen or
                    // navigation-bar settings changed. A flip-style change forces the reInit even
                    // then.
                    if (resultCode == 1012) {
                        if (flipStyle != -999) {
                            isReportNotEmpty = false;
                        }
                        if (isReportNotEmpty == false) {
                            reInit(false, true);
                        }
                    }

                    // Any TTS setting change stops playback.
                    if (data.getIntExtra("SettingSetTTS", -999) != -999) {
                        if (mTTSController != null) {
                            mTTSController.stop();
                        }
                        ReportManager.report("qd_F117", false, qdbsID, source);
                    }

                    if (flipStyle != -999) {
                        ReportParam pageFlip = new ReportParam(20161029, data.getStringExtra("SettingPageSwitchName"));
                        ReportManager.report("qd_F115", false, qdbsID, pageFlip, source);
                    }

                    if (lineHeight != -999) {
                        ReportParam pageFlip = new ReportParam(20161027, String.valueOf(lineHeight));
                        ReportManager.report("qd_F111", false, qdbsID, pageFlip, source);
                    }

                    // Line height and padding reports share parameter key 20161027 and differ only
                    // by event name.
                    if (readPadding != -999) {
                        ReportParam pageFlip = new ReportParam(20161027, String.valueOf(readPadding));
                        ReportManager.report("qd_F112", false, qdbsID, pageFlip, source);
                    }

                    String s = data.getStringExtra("SettingBig5");
                    if (!TextUtils.isEmpty(s)) {
                        ReportParam st = new ReportParam(20161030, s);
                        ReportManager.report("qd_F114", false, qdbsID, st, source);
                    }

                    if (data.getIntExtra("SettingVolumeKey", -999) != -999) {
                        ReportManager.report("qd_F116", false, qdbsID, source);
                    }

                    String lockTime = data.getStringExtra("SettingLockTime");
                    if (!TextUtils.isEmpty(lockTime)) {
                        ReportParam st = new ReportParam(20161034, lockTime);
                        ReportManager.report("qd_F118", false, qdbsID, st, source);
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // Screen settings are rebuilt before reInit, and TTS is stopped afterwards.
                    initScreenSetting();
                    reInit(false, false);

                    if (mTTSController != null) {
                        mTTSController.stop();
                    }
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // 跳转到指定章节
                    if (data.hasExtra("ChapterId")) {
                        long chapterId = data.getLongExtra("ChapterId", 0);
                        QDChapterManager.getManager(mBookItem.QDBookId, true)
                                .setCurrentChapterId(chapterId);
                        goToChapter(chapterId, true);
                    } else {    // 去指定章节的某行
                        int[] rowinfo = data.getIntArrayExtra("GoToPosition");
                        if (rowinfo != null) {
                            QDChapterManager.getManager(mBookItem.QDBookId, true).setCurrentChapterId(rowinfo[0]);
                            goToPosition(rowinfo[0], rowinfo[1], rowinfo.length > 2 ? rowinfo[2] : 0);

                            if (data.hasExtra("RefreshBookMark")) {
                                refreshBookmark();
                            }
                        }
                    }
                    // Runs after every RESULT_OK here, even when neither extra is present.
                    doProcessSwitchChapterByHand();
                } else if (resultCode == 1002) { // 请求指定章节

                    // Without the extra, the chapter id stays 0.
                    long chapterId = 0;
                    if (data != null && data.hasExtra("ChapterId")) {
                        chapterId = data.getLongExtra("ChapterId", 0);
                    }

                    refreshChapter(chapterId);

                } else if (resultCode == 1007) {
                    if (data != null && data.hasExtra("Item")) {
                        QDBookMarkItem item = data.getParcelableExtra("Item");
                        deleteMarkLine(item);
                        refreshScreen();
                    }

                } else if (resultCode == 1008) { // 刷新当前章节
                    long chapterId = 0;
                    if (data != null && data.hasExtra("ChapterId")) {
                        chapterId = data.getLongExtra("ChapterId", 0);
                    }

                    // Only the chapter on screen is refreshed; ids of other chapters are ignored.
                    if (chapterId == mController.getCurrentChapterId()) {
                        refreshChapter(chapterId);
                    }

                } else if (resultCode == 1018) {
                    if (mMarkLineController != null) {
                        // Mark lines are cleared first, so the refresh starts without them.
                        mMarkLineController.clearMarkLines();
                    }
                    refreshChapter(mController.getCurrentChapterId());
                }
                break;
            case 202:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String path = AppUtil.getPathFromUri(mContext, uri);
                    if (!TextUtils.isEmpty(path)) {
                        mSettingBackImagePath = path;
                        mUserSetting.setBackImagePath(path);
                        mUserSetting.setBackImageType(-1);
                        refreshScreen();
                    } else {
                        showToast(StringIds.mediastore_err, false);
                    }
                } else {
                    showToast(StringIds.mediastore_err, false);
                }
                break;
            case 203:
                if (isBuyPage()) {
                    refreshChapter(0);
                }
                break;
            case 120:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // -1 means the extra was absent, and then nothing is refreshed.
                    long chapterId = data.getLongExtra("chapterid", -1);
                    if (chapterId != -1) {
                        refreshChapter(chapterId);
                    }
                }
                break;
            case 107:
                // Runs for any result code. The page cache and the scroll view's own cache are
                // both cleared before goToPosition, so the position is laid out again.
                QDRichPageCache.getInstance().clear();
                if (isScrollFlipView()) {
                    ((com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView) mFlipView).clearScrollCache();
                }
                goToPosition();
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    reInit(false, true);
                }
                break;
            case 1007:
                // TTS mode is set to 2 only while TTS is active, whatever the result code.
                if (com.jaltelio.QDReader.component.tts.TtsUtils.isTtsActive()) {
                    mUserSetting.setTtsMode(2);
                }
                break;
            case 1006:
                if(requestCode == 1006 && resultCode == Activity.RESULT_OK){
                    boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                    String noteContent = data.getStringExtra("noteContent");

                    QDBookMarkItem item = mMarkLineController.getCurrentMarkItem();
                    if (item != null) {
                        mMarkLineController.removeMarkLine(item);                    //移除旧的标签，再添加新标签
                        mMarkLineController.updateMarkLine(item);
                        if(mNotePopWindow != null)
                            mNotePopWindow.dismiss();

                        // Description is set before addMarkLine. Type 3 is used for an empty note
                        // and 4 for a non-empty one.
                        item.Description = noteContent;
                        if(TextUtils.isEmpty(noteContent))
                            addMarkLine(3, noteContent);
                        else
                            addMarkLine(4, noteContent);

                        // For a new note, as opposed to an update, the mark popup is also closed
                        // and edit mode ends.
                        if(!isUpdate){
                            if(mMarkPopWindow != null){
                                mMarkPopWindow.dismiss();
                            }
                            cancelEditMode();
                        }
                    }

                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // "GoToChapter" carries a long chapter id under "position". Any other type
                    // carries a row int array under the same key, with an optional third value
                    // defaulting to 0.
                    if (data.getStringExtra("type").equals("GoToChapter")) {
                        goToChapter(data.getLongExtra("position", 0), true);
                    } else {
                        int[] rowInfo = data.getIntArrayExtra("position");
                        goToPosition(rowInfo[0], rowInfo[1], rowInfo.length > 2 ? rowInfo[2] : 0);
                    }
                }
                break;
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    // Same cache reset as request 107, but only on RESULT_OK.
                    QDRichPageCache.getInstance().clear();
                    if (isScrollFlipView()) {
                        ((com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView) mFlipView).clearScrollCache();
                    }
                    goToPosition();
                }
                break;
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    reInit(false, false);
                }
                break;
        }
    }

    @Override
    public boolean isContentPage() {
        return mController != null && mController.isContent();
    }

    public boolean isVolumePage() {
        return mController != null && mController.isVolume();
    }

    @Override
    public boolean isBuyPage() {
        return mController != null && mController.isBuy();
    }

    public boolean isLoadingPage() {
        return mController != null && mController.isLoading();
    }

    public boolean isLocalEpubReader() {
        return mController != null && isLocalEpubBook() && mController instanceof EpubController;
    }

    @Override
    public boolean isQDEpubReader() {
        return mController != null && isEpubBook() && mController instanceof EpubController;
    }

    @Override
    public boolean isQDReader() {

        // True for both QD and FL book controllers; epub and other controllers give false.
        return mController != null && mController instanceof QDBookController ||
                mController != null && mController instanceof FLBookController;
    }

    @Override
    public boolean isLastPageOfChapter() {
        return mController != null && mController.isLastPageOfChapter();
    }

    public boolean isCopyrightPage() {
        return mController != null && mController.isCopyright();
    }

    public boolean isDownloadingPage() {
        return mController != null && mController.isDownloading();
    }

    @Override
    public boolean isErrorPage() {
        return mController != null && mController.isError();
    }

    @Override
    public boolean isScrollFlipView() {
        // Covers both scroll families, unlike setScrollMode in initFlipView, which counts only the
        // type-6 view.
        return mFlipView instanceof ScrollFlipBase || mFlipView instanceof com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
    }

    @Override
    public boolean isMiddlePage() {
        // Compares the ordinal returned by getCurrentPageType. isMiddlePageWhenSlide reads the
        // mCurrentPageType field instead.
        return getCurrentPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal();
    }

    public boolean isMiddlePageWhenSlide() {
        return mCurrentPageType == QDRichPageType.PAGE_TYPE_MID_PAGE;
    }

    public boolean isChapterCommentEnable() {
        return mIsChapterCommentEnable;
    }
}
