package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.jaltelio.QDReader.common.StringIds;
import com.jaltelio.QDReader.component.api.BookMarkApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.fonts.FontUtil;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.BookPathConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.event.EventBus;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.controller.QDChapterCommentController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.tts.ReadTextEntry;
import com.jaltelio.QDReader.readerengine.fragment.QDReaderImageFragment;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderTTSDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderAutoScrollDialog;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollFlipView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.ixlefen.readercore.ParagraphMapManager;
import com.ixlefen.readercore.ReaderConfigProvider;
import com.ixlefen.readercore.ReaderCoreEngine;
import com.ixlefen.readercore.ReaderCoreSdk;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    protected float mStartX;
    protected float mStartY;

    private TtsCallback2 ttsPlayListener;

    /**
     * callbacks for TTS playback state changes.
     */
    public interface TtsCallback2 {
        void onStart2();

        void onStop2();

        void onPause2();

        void onResume2();

        void onFinish();
    }

    /**
     * routes interaction clicks either to the TTS menu or to the interaction page.
     */
    public class InteractionClickListener implements com.jaltelio.QDReader.common.callback.InteractionCallback {
        @Override
        public void onInteraction(String url) {
            // while TTS is running a click on an interaction opens the TTS menu instead of
            // following the link.
            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
            } else {
                goToInteraction(url);
            }
        }
    }

    private class ContentPageCallback implements com.jaltelio.QDReader.common.callback.PagerViewCallBack {
    }

    private Disposable refreshDisposable;
    private ReadTextEntry textEntry;

    private PublishSubject<Integer> refreshSubject = PublishSubject.create(); //刷新和排队的类

    /**
     * 扩展控件区
     */
    private RelativeLayout mEngineRootView;
    private QDEngineViewFloatManager floatContent;
    private FrameLayout mMZTView;
    private TtsAutoStarter mAutoStartTTSHelper;

    public QDSuperEngineView(Context context, BookItem item, boolean autoStart, UniversalVerify universalVerify, TtsCallback2 ttsPlayListener) {
        super(context, item);
        // registered on the event bus as soon as it is built, before the rest of setup.
        EventBus.getInstance().register(this);
        this.ttsPlayListener = ttsPlayListener;
        // user settings are loaded before the provider is installed, since isNightMode reads
        // mUserSetting.
        initUserSetting();
        this.universalVerify = universalVerify;
        mEngineRootView = new RelativeLayout(getContext());
        // clipping is turned off so children may draw into padding and outside their own bounds.
        mEngineRootView.setClipToPadding(false);
        mEngineRootView.setClipChildren(false);

        // the autoStart flag is handed to the helper that decides whether TTS starts by itself.
        this.mAutoStartTTSHelper = new TtsAutoStarter(autoStart);

        initReadMenu();

        //初始化解析库的设置
        ReaderCoreSdk.setConfig(new ReaderConfigProvider() {
            @Override
            public int getFontSize() {
                return (int) ReaderLayoutConfig.getInstance().getFontSize();
            }

            @Override
            public boolean isNightMode() {
                // reports day mode while mUserSetting is null.
                return mUserSetting != null && mUserSetting.getNightMode() == 1;
            }

            @Override
            public boolean isFullScreen() {
                return QDSuperEngineView.this.isFullScreen();
            }

            @Override
            public Typeface getTypeface() {
                return ReaderLayoutConfig.getInstance().getTypeface();
            }

            @Override
            public Typeface getDefaultTypeface() {
                return FontUtil.getDefaultTypeface(context);
            }

            @Override
            public int getMarginHorizontal() {
                return ReaderLayoutConfig.getInstance().getMarginHorizontal();
            }

            @Override
            public int getLineHeight() {
                return (int) ReaderLayoutConfig.getInstance().getLineHeight();
            }

            @Override
            public int getParagraphSpacing() {
                return (int) ReaderLayoutConfig.getInstance().getParagraphSpacing();
            }

            @Override
            public int getTitleParagraphSpacing() {
                // titles use the same paragraph spacing as body text.
                return (int) ReaderLayoutConfig.getInstance().getParagraphSpacing();
            }

            @Override
            public int getContentHeight() {
                return ReaderLayoutConfig.getInstance().getContentHeight();
            }

            @Override
            public int getContentWidth() {
                return ReaderLayoutConfig.getInstance().getContentWidth();
            }

            @Override
            public int getMarginTop() {
                return ReaderLayoutConfig.getInstance().getMarginTop();
            }

            @Override
            public int getLinkColor() {
                // link and hint colors are fixed ARGB values that do not follow theme or night
                // mode.
                return -6191522;
            }

            @Override
            public int getHintColor() {
                return -10066330;
            }

            @Override
            public String convertText(String text) {
                return ReaderLayoutConfig.getInstance().getTextConverter().convert(text);
            }

            @Override
            public boolean isQDEpubReader() {
                return QDSuperEngineView.this.isQDEpubReader();
            }

            @Override
            public String getCacheDirPath() {
                return PathConfig.getCacheDir();
            }

            @Override
            public String getBookFilePath() {
                // the path depends on the book id and on the user id read at call time, so each
                // account gets its own file.
                return BookPathConfig.getBookFilePath(mBookItem.QDBookId, QDUserManager.getInstance().getUserId());
            }

            @Override
            public boolean isTextConvertEnabled() {
                return ReaderLayoutConfig.getInstance().isTextConvertEnabled();
            }

            @Override
            public boolean isFLBook() {
                return QDSuperEngineView.this.isFLBook();
            }

            @Override
            public String getUserKey() {
                return QDUserManager.getInstance().getUserKey();
            }

            @Override
            public boolean isLogin() {
                return QDUserManager.getInstance().isLogin();
            }

            @Override
            public int getUnderlineColor() {
                // night mode is read from the QDReaderUserSetting singleton here, while
                // isNightMode reads mUserSetting.
                int color = 640823346;
                if (QDReaderUserSetting.getInstance().getNightMode() == 1) {
                    color = 654311423;
                }
                return color;
            }

            @Override
            public int getSelectedBgColor() {
                // selection background is the current theme color at 15% alpha, read on every
                // call.
                return com.qd.ui.component.util.ColorUtil.getAlphaColor(QDReaderThemeManager.getInstance().getThemeColor(), 0.15f);
            }
        });

        ReaderCoreEngine.init(context);
        initRefreshDisposable();

        //扩展FloatManager初始页
        initFloatContent();
    }

    /**
     * marks must be reloaded before spans are built from them; the single item is emitted only
     * after both steps, and any exception goes to the emitter's caller.
     */
    private void loadChapterMarkLines(ObservableEmitter emitter) throws Exception {
        mMarkLineController.reloadChapterMarkLines(mController.getCurrentChapterId());
        mMarkLineController.buildMarkLineSpans(mController.getCurrentChapterId(), mController.getPageList());
        emitter.onNext(1);
    }

    private void refreshAllViews() {
        // in scroll mode the scroll position is taken from the flip view and the view redrawn
        // before the theme is applied and the screen refreshed.
        if (isScrollFlipView()) {
            setScrollFromFlipView();
            ScrollFlipView autoView = (ScrollFlipView) mFlipView;
            autoView.refreshView();
        }

        onThemeChange();
        refreshScreen();
    }

    private void notifyLoadingFinished() {
        // mLoadingFinishListener must be set before this is called.
        mLoadingFinishListener.onLoadingFinished();
    }

    private void notifyChapterEvent(long chapterId) {
        postEvent(217, chapterId, null);
    }

    private void jumpToChapter(long chapterId) {
        goToChapter(chapterId, true);
    }

    private void showCheckingNewChapterToast() {
        showToast(getString(StringIds.checking_new_chapter));
    }

    private void onMidPageShown(long adTCId, boolean isImg, boolean isPrePage) {
        recordMidPageShowTime(adTCId, isImg, isPrePage);
    }

    private QDReaderTTSDialog mReaderTTSDialog;

    private static final int INIT_FINISH = 1;
    private static final int AUTO_SCROLL = 2;
    private static final int BOOK_NOT_EXISTS = 3;
    private static final int REFRESH_FINISH = 4;
    private static final int RELOAD_CHAPTER_CONTENT = 5;
    private static final int REFRESH_CURRENT_PAGE = 6;
    private static final String TAG = "QDReaderActivity";

    private QDChapterAdvanceGuideHelpDialog guideDialog;
    public static final String HAS_SHOW_CHAPTER_ADVANCE_GUIDE = "has_show_chapter_advance_guide";

    public static final int TYPE_BETWEEN_SWITCH_MID_PAGE = 0;
    public static final int TYPE_BETWEEN_SWITCH_NORMAL_PAGE = 1;
    public static final int TYPE_MID_PAGE_SWITCH_TO_NORMAL_PAGE = 2;
    public static final int TYPE_NORMAL_PAGE_SWITCH_TO_MID_PAGE = 4;

    /**
     * format patterns with three positional arguments; the source pattern takes one.
     */
    public static final String TAG_READER_BG = "reader_bg_%1$s_%2$s_%3$s";
    public static final String TAG_READER_BG_SOURCE = "reader_bg_source_%1$s";
    public static final String TAG_READER_REPEAT_BG = "reader_repeat_bg_%1$s_%2$s_%3$s";

    /**
     * static, so shared by every engine view; -2 is the starting value before any TTS position is
     * known.
     */
    public static int ttsParagraphIndex = -2;
    public static int ttsPageIndex = -2;
    public static final int CLICK_SHAKE_RANGE = 20;

    private boolean mIsInitFinish;

    private ChapterSwitchFullWidget chapterSwitchFullWidget;
    private boolean mIsMidPageCardWidgetPlay = false;
    private boolean mIsDanmakuShowed = false;
    private int mBackgroundResId;
    private float mDownX;
    private float mDownY;
    private Boolean mMidPageCardWidgetFullScreen = Boolean.FALSE;
    private Boolean mMidPageCardWidgetFullScreenSwitch = false;
    private Animation mAddMarkSuccessAnimation;
    private boolean mIsAutoBrightnessMode;
    private ReaderMenuView mReaderMenuView;
    private boolean mIsReInit;
    private boolean mIsScrollStartTTS;
    private boolean cloudProgressHasShow = false;
    private boolean mIsShowReadingList;
    private boolean hasLoadCloudReadingList = false;
    private boolean isTTSInitStart = false;

    private boolean isGotoPosition = false;
    private boolean isReloadChapter = false;
    public boolean mIsAutoScroll;

    private RectF lastGuideRect = new RectF();
    private com.jaltelio.QDReader.readerengine.controller.MarkLineController mMarkLineController;

    private QDPopupWindow mNotePopWindow;
    private QDPopupWindow mMarkPopWindow;
    private QDPopupWindow mAutoBuyWindow;
    private QDMarkPopView markPopView;

    private Runnable mAddParagraphHighlightResultTask;
    private boolean hasShowParagraphHighlight = false;
    private Runnable mAddSearchResultTask;
    private ImageView mAddMarkSuccessView;
    private Animation mInteractionAnimation;
    private QDInteractionBarView mInteractionBarView;
    private QDReaderImageFragment mImageFragment;
    private ReaderAutoScrollDialog mReaderAutoScrollDialog;
    private TTSNetChangeDialog mTTSNetChangeDialog;
    private long mTTSNotificationNextChapterTime;
    private com.jaltelio.QDReader.readerengine.view.buy.BuyView mBuyView;
    MidPageChangedListener mOnMidPageChangedListener;
    private com.jaltelio.QDReader.readerengine.controller.ReaderController mController;
    private com.jaltelio.QDReader.readerengine.controller.TTSController mTTSController;
    private com.jaltelio.QDReader.readerengine.controller.DecorationController mDecorationController;
    private QDChapterCommentController mChapterCommentController;
    private com.jaltelio.QDReader.readerengine.view.flip.BaseFlipView mFlipView;

    private int[] mSavePos;
    private int mSaveScrollPos;
    private int mSaveScrollToExtra;
    private int mSelectedLineIndex;
    /**
     * -1 marks an index or chapter that has not been recorded yet.
     */
    private int mSaveUnReadChapter = -1;
    private int touchDownPageIndex = -1;
    private long touchDownPageChapterId = -1L;
    private boolean mChapterCommentSwitchChanged = false;
    private boolean mIsChapterCommentEnable = false;
    private boolean mIsChapterCommentAudioEnable = false;
    private int mPrePageIndex = -1;
    private long mLastContentChapterId = 0L;
    private boolean hasChapterHandSwitch = false;
    public boolean speechProgressChangeEnable = false;
    private boolean isSelectedDictSearch = false;
    private boolean hasCheckUpdate = false;

    private String mSettingBackImagePath;
    private String mPendingSearchResultKeyword;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private BookMarkApi.BookMarkRefreshListener mQDBookMarkRefreshListener = new BookMarkApi.BookMarkRefreshListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ArrayList<QDBookMarkItem> arrayList) {

        }

        @Override
        public void onError(int i, String str) {

        }
    };

    /**
     * held in a field so the same Runnable instance is used each time it is posted.
     */
    private Runnable delayRunnable = this::refreshScreen;

    private QDMarkPopView.OnMarkPopClickListener mEditModeMarkPopClickListener = new QDMarkPopView.OnMarkPopClickListener() {
        // returns the text of one paragraph of the given chapter, using the new engine when it is
        // enabled and chapter offsets otherwise.
        private String getParagraphContent(long chapterId, QDParaItem item) {
            // a null item yields an empty string, not null.
            String content = "";
            if (item != null) {
                // paragraph 0 is folded into -1 on the item itself, so both end up as the chapter
                // title and later readers of the item see -1.
                if (item.getParaNo() == 0) {
                    item.setParaNo(-1);
                }
                // paragraph -1 stands for the chapter title
                if (item.getParaNo() == -1) {
                    content = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(chapterId);
                } else if (ReaderCoreSdk.getInstance().isNewEngineEnabled()) {
                    String paraText;
                    if (item.isImgParagraph()) {
                        paraText = item.getDataId();
                    } else if (ReaderCoreEngine.getInstance() != null) {
                        paraText = ReaderCoreEngine.getInstance().getParagraphText(chapterId, item.getParaNo());
                    } else {
                        paraText = "";
                    }
                    content = paraText != null ? paraText.replaceAll("^\\u0020*\\u2022", "") : paraText;
                    // the engine text above was fetched with the unmapped number, so remapping
                    // must come after it; it mutates the caller's item and only applies when the
                    // chapter's map has this key.
                    int paraNo = item.getParaNo();
                    SparseIntArray paraNoMap = ParagraphMapManager.getInstance().getParaNoMap(chapterId);
                    if (paraNoMap != null && paraNoMap.indexOfKey(paraNo) > -1) {
                        item.setParaNo(paraNoMap.get(paraNo));
                    }
                } else {
                    // offsets are shifted by the title span length, e.g. start 10 with a 5-char
                    // title span reads from 15.
                    content = getSelectedChapterContent(chapterId,
                            item.getParaStartIndex() + getChapterNameSpanLength(chapterId),
                            item.getParaEndIndex() + getChapterNameSpanLength(chapterId));
                }
            }
            return content;
        }

        // spans are rebuilt only when the mark list changed, but the share event is posted either
        // way.
        private void onShareMarkLineAdded(QDBookMarkItem item, Boolean changed) throws Exception {
            if (changed) {
                reloadCurrentChapterMarkLineSpans();
            }
            postEvent(211, new Object[]{item});
        }

        private void onShareMarkLineFailed(Throwable error) throws Exception {
            showToast(error.getMessage());
        }

        // popup and edit mode are closed whether or not anything changed.
        private void onMarkLineAdded(Boolean changed) throws Exception {
            if (changed) {
                reloadCurrentChapterMarkLineSpans();
            }
            if (mMarkPopWindow != null) {
                mMarkPopWindow.dismiss();
            }
            cancelEditMode();
        }

        // on failure the popup and edit mode are closed before the error message is shown.
        private void onAddMarkLineFailed(Throwable error) throws Exception {
            if (mMarkPopWindow != null) {
                mMarkPopWindow.dismiss();
            }
            cancelEditMode();
            showToast(error.getMessage());
        }

        private void onMarkLineDeleted(Boolean changed) throws Exception {
            if (changed) {
                reloadCurrentChapterMarkLineSpans();
            }
            if (mMarkPopWindow != null) {
                mMarkPopWindow.dismiss();
            }
            cancelEditMode();
        }

        private void onDeleteMarkLineFailed(Throwable error) throws Exception {
            if (mMarkPopWindow != null) {
                mMarkPopWindow.dismiss();
            }
            cancelEditMode();
            showToast(error.getMessage());
        }

        @Override
        public void onPublishParagraphComment(QDBookMarkItem item, QDParaItem paraItem, boolean isParagraph) {
            if (!checkIfSupportChapterComment()) {
                return;
            }
            long chapterId = mController.getCurrentChapterId();
            // in scroll mode the visible chapter is tracked by the flip view
            if (isScrollFlipView() && mFlipView instanceof ScrollFlipView) {
                chapterId = ((ScrollFlipView) mFlipView).currentChapterId;
            }
            if (isParagraph) {
                // the comment switch must be exactly 1; otherwise a toast is shown and the popup
                // is left open.
                if (QDReaderUserSetting.getInstance().getChapterCommentSwitch() != 1) {
                    QDToast.show(mContext, getString(StringIds.benzhangshuo_weidakai), false,
                            mContext.getClass().getName());
                    return;
                }
                String content = getParagraphContent(chapterId, paraItem);
                // publishing uses event 166 while onComment uses 146, both with the paragraph item
                // and its text.
                postEvent(166, chapterId, new Object[]{paraItem, content});
            }
            // reached for non-paragraph items too, so the popup is dismissed without posting.
            onDismiss();
        }

        @Override
        public void onDismiss() {
            // edit mode is cancelled only when the popup was still showing, so a second call does
            // nothing.
            if (mMarkPopWindow != null && mMarkPopWindow.isShowing()) {
                mMarkPopWindow.dismiss();
                cancelEditMode();
            }
        }

        @Override
        public void onDictSearchChanged(boolean selected, QDBookMarkItem item) {
            // the choice is stored before the toolbar is rebuilt, since the rebuild reads it.
            isSelectedDictSearch = selected;
            if (markPopView != null) {
                updateToolbarPopWindow(markPopView);
            }
        }

        @Override
        public void onShare(QDBookMarkItem item) {
            // a mark not yet saved (MarkID <= 0) is added first and shared once that succeeds; a
            // saved mark, or a null item, is posted for sharing directly.
            if (item != null && item.MarkID <= 0L) {
                // with no loaded chapter content the share is dropped and the popup stays open.
                if (mController.getChapterContent() == null) {
                    return;
                }
                mMarkLineController.addMarkLine(item, mController.getCurrentChapterId(),
                        mController.getCurrentPageIndex()).subscribe(changed -> onShareMarkLineAdded(item, changed),
                        error -> onShareMarkLineFailed(error));
            } else {
                postEvent(211, new Object[]{item});
            }
        }

        @Override
        @SuppressLint("CheckResult")
        public void onDeleteMarkLine(QDBookMarkItem item) {
            mMarkLineController.deleteMarkLine(item, mController.getCurrentChapterId(),
                    mController.getCurrentPageIndex()).subscribe(changed -> onMarkLineDeleted(changed),
                    error -> onDeleteMarkLineFailed(error));
        }

        @Override
        @SuppressLint("CheckResult")
        public void onAddMarkLine(QDBookMarkItem item) {
            // with no loaded chapter content nothing is added and edit mode is left as is.
            if (mController.getChapterContent() == null) {
                return;
            }
            mMarkLineController.addMarkLine(item, mController.getCurrentChapterId(),
                    mController.getCurrentPageIndex()).subscribe(changed -> onMarkLineAdded(changed),
                    error -> onAddMarkLineFailed(error));
        }

        @Override
        public void onParagraphClick(QDParaItem item) {
            if (item != null) {
                long chapterId = mController.getCurrentChapterId();
                if (isScrollFlipView() && mFlipView instanceof ScrollFlipView) {
                    chapterId = ((ScrollFlipView) mFlipView).currentChapterId;
                }
                // paraNo is read before getParagraphContent, which can rewrite it on the item (0
                // becomes -1, or it is remapped), so the event carries the number the user
                // clicked.
                long paraNo = item.getParaNo();
                String content = getParagraphContent(chapterId, item);
                postEvent(214, new Object[]{Long.valueOf(chapterId), Long.valueOf(paraNo), content});
                onDismiss();
            }
        }

        @Override
        public void onComment(QDBookMarkItem item, QDParaItem paraItem, boolean isParagraph) {
            if (!checkIfSupportChapterComment()) {
                return;
            }
            long chapterId = mController.getCurrentChapterId();
            if (isScrollFlipView() && mFlipView instanceof ScrollFlipView) {
                chapterId = ((ScrollFlipView) mFlipView).currentChapterId;
            }
            if (isParagraph) {
                if (QDReaderUserSetting.getInstance().getChapterCommentSwitch() != 1) {
                    QDToast.show(mContext, getString(StringIds.benzhangshuo_weidakai), false,
                            mContext.getClass().getName());
                    return;
                }
                String content = getParagraphContent(chapterId, paraItem);
                postEvent(146, chapterId, new Object[]{paraItem, content});
                onDismiss();
                // both branches send the same report, with the third parameter fixed at 0.
                ReportManager.report("qd_F145", false,
                        new ReportParam(20161017, String.valueOf(mController.getBookId())),
                        new ReportParam(20161018, String.valueOf(chapterId)), new ReportParam(20162012, String.valueOf(0)));
            } else {
                ReportManager.report("qd_F145", false,
                        new ReportParam(20161017, String.valueOf(mController.getBookId())),
                        new ReportParam(20161018, String.valueOf(chapterId)), new ReportParam(20162012, String.valueOf(0)));
                // the non-paragraph path needs a non-null item; its selected text is filled in
                // before the editor opens.
                item.MarkSelectedContent = getSelectedChapterContent(chapterId, item.StartIndex,
                        item.EndIndex);
                goToSentenceCommentEditActivity(item);
            }
        }

        @Override
        public void onClose() {
            // posts FALSE with event 117 when the popup is closed.
            postEvent(117, new Object[]{Boolean.FALSE});
        }
    };

    public interface MidPageChangedListener {
        void onMidPageChanged(long chapterId);
    }

    private int mSettingFontColor;
    private int mSettingBackColor;

    private int mSettingEngineViewWidth;
    private int mSettingEngineViewHeight;
    /**
     * default auto-scroll setting before user settings are read.
     */
    private int mSettingAutoScroll = 50;

    private long mPreChapterId;
    private long mPreMidPageId;
    private QDRichPageType mCurrentPageType;
    private QDRichPageType mPrevPageType;
    private int mPreMidPageDividePosition;

    private UniversalVerify universalVerify;
}
