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
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.component.api.BookmarkApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.bus.EventBus;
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
import com.jaltelio.QDReader.readerengine.view.menu.AutoScrollMenu;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenuView;
import com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView;
import com.jaltelio.QDReader.readerengine.widget.ChapterSwitchFullWidget;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.ReaderConfigProvider;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderCoreSdk;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DimensionUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.callback.TextCallback;
import com.jaltelio.QDReader.engine.listener.RetryListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.readerengine.controller.ReaderController;
import com.jaltelio.QDReader.readerengine.controller.BaseChapterReader;
import com.jaltelio.QDReader.readerengine.controller.ReaderFloatController;
import com.jaltelio.QDReader.readerengine.controller.MarkLineHelper;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.span.QDMarkLineSpan;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDMarkLineRectItem;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.AudioLimitApi;
import com.jaltelio.QDReader.component.tts.TtsEntity;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.view.flip.PageFlipView2;
import com.jaltelio.QDReader.readerengine.view.flip.HorizontalPageFlipView;
import com.jaltelio.QDReader.readerengine.view.flip.PageCurlView;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONObject;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import com.jaltelio.QDReader.core.util.AppStateUtil;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.readerengine.AnimResources;
import com.jaltelio.QDReader.readerengine.DimenResources;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.callback.ReaderHintCallback;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.readerengine.view.buychapter.ChapterBuyBase;
import com.jaltelio.QDReader.readerengine.view.buychapter.BuyChapterView2;
import com.jaltelio.QDReader.readerengine.view.buychapter.ChapterBuyView;
import com.jaltelio.QDReader.readerengine.view.flip.PageFlipView3;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.graphics.Point;
import android.util.SparseArray;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookAuthorItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.core.util.BookUtil;
import com.jaltelio.QDReader.readerengine.controller.QDNewUserStarShowController;
import com.jaltelio.QDReader.readerengine.controller.TxtReaderController;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookImageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDFLRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDKeywordItem;
import com.jaltelio.QDReader.readerengine.view.flip.ScrollChapterView;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;
import format.epub.view.LineBox;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;
import com.jaltelio.QDReader.engine.midpage.prefs.MidPagePrefKeys;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.midpage.MidPageUtils;
import com.jaltelio.QDReader.bus.event.TTSNotificationEvent;
import com.ixlefen.midpage.entity.MidPageDivideModel;
import com.ixlefen.midpage.util.Logger2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.net.Uri;
import com.jaltelio.QDReader.data.BitmapCache;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.FileUtil;

import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.readerengine.midpage.view.QDMidPageView;
import com.jaltelio.QDReader.readerengine.view.flip.OffsetContentLayout;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.ixlefen.midpage.entity.PageWidgetItem;
import java.io.File;
import java.util.Set;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import com.jaltelio.QDReader.component.tts.TTSNotificationUtil;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;
import com.jaltelio.QDReader.readerengine.utils.FontOptionProvider;
import com.jaltelio.QDReader.readerengine.ArrayResources;
import com.jaltelio.QDReader.callback.ActionCallback;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.res.ViewIds;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import android.os.Message;
import com.jaltelio.QDReader.bus.FormattedParam;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.bll.QDNewUserStarShowLoader;
import com.jaltelio.QDReader.readerengine.view.pager.BasePageView;
import com.jaltelio.QDReader.repository.entity.InteractionItem;
import com.jaltelio.QDReader.repository.entity.NewUserStarShowResult;
import com.squareup.otto.Subscribe;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.view.YWMidPageContentView;
import android.graphics.Paint;
import com.qd.ui.component.util.ColorUtil;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.newuser.cache.NewUserDialogCache;
import com.jaltelio.QDReader.readerengine.controller.QDUniversalController;
import com.jaltelio.QDReader.readerengine.controller.EpubReaderPage;
import com.jaltelio.QDReader.readerengine.controller.ChapterPageController;
import com.jaltelio.QDReader.readerengine.controller.UmdReaderController;
import com.jaltelio.QDReader.readerengine.utils.ReaderFlags;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.readerengine.widget.ReadBaseWidget;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader;
import com.ixlefen.midpage.util.YWMidPageManager;
import com.jaltelio.QDReader.core.util.AppUtil;
import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.readerengine.view.flip.PageFlipView;
import com.ixlefen.readercore.LoadStatesListener;
import androidx.core.content.ContextCompat;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.engine.manager.activity.ReaderActivityManager;
import com.jaltelio.QDReader.engine.manager.permission.ReadRomWritePermissionManager;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.ixlefen.readercore.DynamicPicDrawableManager;
import com.ixlefen.readercore.HighlightManager;
import android.widget.TextView;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.widget.dialog.TtsFailureDialog;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.engine.callback.TtsPlaybackCallback;
import com.jaltelio.QDReader.readerengine.loader.ChapterPreloader;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookSentencesItem;
import com.jaltelio.QDReader.readerengine.entity.tts.ParaRangeEntry;
import com.jaltelio.QDReader.readerengine.service.TTSPlayerService;
import com.jaltelio.QDReader.readerengine.utils.OkrTracker;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.readerengine.view.menu.MenuDataSource;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuListener;
import com.jaltelio.QDReader.repository.entity.ReadMenuData;
import com.jaltelio.QDReader.callback.ChapterCallback;
import com.jaltelio.QDReader.callback.ReaderPageView;
import com.jaltelio.QDReader.callback.ReaderActionListener;
import com.qq.reader.monitor.QAPMHelper;

@SuppressLint("ViewConstructor")
public class QDSuperEngineView extends QDBaseEngineView implements View.OnTouchListener {
    protected float mStartX;
    /**
     * Y of the press. isTouchClickableArea compares it with the release Y to tell a tap from a
     * drag.
     */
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

        /** The spoken position moved (onSpeechProgress). */
        void onPlayProgress();
    }

    /**
     * routes interaction clicks either to the TTS menu or to the interaction page.
     */
    public class InteractionClickListener implements TextCallback {
        @Override
        public void onText(String url) {
            // while TTS is running a click on an interaction opens the TTS menu instead of
            // following the link.
            if (mTTSController != null && isTTSInitStart) {
                showTTSPlayMenu();
            } else {
                goToInteraction(url);
            }
        }
    }

    private class ContentPageCallback implements ReaderCallback {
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
    private TTSAutoStarter mAutoStartTTSHelper;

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
        this.mAutoStartTTSHelper = new TTSAutoStarter(autoStart);

        initReadMenu();

        //初始化解析库的设置
        ReaderCoreSdk.setConfig(new ReaderConfigProvider() {
            @Override
            public int getFontSize() {
                return ReaderLayoutConfig.getInstance().getTextSize();
            }

            @Override
            public boolean isNightMode() {
                // reports day mode while mUserSetting is null.
                return mUserSetting != null && mUserSetting.getThemeMode() == 1;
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
                return FontManager.getInstance().getDefaultTypeface();
            }

            @Override
            public int getMarginHorizontal() {
                return (int) ReaderLayoutConfig.getInstance().getLeftMargin();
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
                return (int) ReaderLayoutConfig.getInstance().getTopMargin();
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
                return ReaderLayoutConfig.getInstance().getSpeechEngine().convert(text);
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
                return PathConfig.getChapterPath(mBookItem.QDBookId, QDUserManager.getInstance().getUserId());
            }

            @Override
            public boolean isTextConvertEnabled() {
                return ReaderLayoutConfig.getInstance().isTtsEnabled();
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
                if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
                    color = 654311423;
                }
                return color;
            }

            @Override
            public int getSelectedBgColor() {
                // selection background is the current theme color at 15% alpha, read on every
                // call.
                return com.qd.ui.component.util.ColorUtil.getAlphaColor(ReaderLayoutConfig.getInstance().getThemeColor(), 0.15f);
            }
        });

        ReaderCore.initialize(context);
        initRefreshDisposable();

        //扩展FloatManager初始页
        initFloatContent();
    }

    /**
     * marks must be reloaded before spans are built from them; the single item is emitted only
     * after both steps, and any exception goes to the emitter's caller.
     */
    private void loadChapterMarkLines(ObservableEmitter emitter) throws Exception {
        mMarkLineController.reloadChapterMarkLines(mController.getChapterId());
        mMarkLineController.buildMarkLinesForPage(mController.getChapterId(), mController.getPageItems());
        emitter.onNext(1);
    }

    private void refreshAllViews() {
        // in scroll mode the scroll position is taken from the flip view and the view redrawn
        // before the theme is applied and the screen refreshed.
        if (isScrollFlipView()) {
            setScrollFromFlipView();
            ScrollPageView autoView = (ScrollPageView) mFlipView;
            autoView.releasePages();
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
        showToast(getString(StringResources.checking_new_chapter));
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

    /**
     * -2 marks "no TTS position". These are static, so every engine view shares them, and
     * clearSpeakPosition resets them to the same value.
     */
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
    /**
     * Set to true by event 191 and to false by event 188.
     */
    private Boolean mMidPageCardWidgetFullScreenSwitch = false;
    private Animation mAddMarkSuccessAnimation;
    private boolean mIsAutoBrightnessMode;
    private QDReaderMenuView mReaderMenuView;
    // When set, lets getFreshManStarShow run during a chapter load even before the book is loaded.
    private boolean mIsReInit;

    /**
     * When true, initFinish() starts TTS once the views are attached.
     */
    private boolean mIsScrollStartTTS;

    //云同步进度是否显示
    private boolean cloudProgressHasShow = false;
    private boolean mIsShowReadingList;
    private boolean hasLoadCloudReadingList = false;
    private boolean isTTSInitStart = false;

    private boolean isGotoPosition = false;
    private boolean isReloadChapter = false;

    public boolean mIsAutoScroll; //是否在自动滚动

    private RectF lastGuideRect = new RectF();
    private com.jaltelio.QDReader.readerengine.controller.MarkLineHelper mMarkLineController;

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
    private AutoScrollMenu mReaderAutoScrollDialog;
    private TTSNetChangeDialog mTTSNetChangeDialog;
    /**
     * Time in ms of the last notification next-chapter press that acted, used for the 1000 ms
     * debounce.
     */
    private long mTTSNotificationNextChapterTime;
    private ChapterBuyBase mBuyView;
    MidPageChangedListener mOnMidPageChangedListener;
    private com.jaltelio.QDReader.readerengine.controller.ReaderController mController;
    private com.jaltelio.QDReader.readerengine.controller.TTSController mTTSController;
    private ReaderFloatController mDecorationController;
    /**
     * 章评
     */
    private QDChapterCommentController mChapterCommentController;
    private com.jaltelio.QDReader.readerengine.view.flip.BasePageView mFlipView;

    private int[] mSavePos;
    /**
     * mSaveScrollPos and mSaveScrollToExtra hold the scroll target across a scroll-mode relayout
     * or chapter reload.
     */
    private int mSaveScrollPos;         // 临时保存ScrollView重新排版时滚动的位置
    private int mSaveScrollToExtra;
    private int mSelectedLineIndex;
    /**
     * -1 marks an index or chapter that has not been recorded yet.
     */
    private int mSaveUnReadChapter = -1;
    /**
     * Page index recorded at the press, -1 until one is recorded. In page mode a tap only counts
     * if the page is still the same one.
     */
    private int touchDownPageIndex = -1;
    private long touchDownPageChapterId = -1L;
    private boolean mChapterCommentSwitchChanged = false;
    /**
     * 是否可以有章评
     */
    private boolean mIsChapterCommentEnable = false;
    private boolean mIsChapterCommentAudioEnable = false;
    /**
     * -1 means no normal page has been recorded, so the next normal page always counts as a
     * switch.
     */
    private int mPrePageIndex = -1;
    private long mLastContentChapterId = 0L;
    private boolean hasChapterHandSwitch = false;
    public boolean speechProgressChangeEnable = false;
    private boolean isSelectedDictSearch = false;
    private boolean hasCheckUpdate = false;

    private String mSettingBackImagePath;
    private QDADItem mAdItem;
    /**
     * Keyword of the chosen search hit, kept before jumping to its position.
     */
    private String mPendingSearchResultKeyword;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private BookmarkApi.BookmarkListener mQDBookMarkRefreshListener = new BookmarkApi.BookmarkListener() {
        @Override
        public void onBookmarksCleared() {

        }

        @Override
        public void onBookmarksLoaded(ArrayList<QDBookMarkItem> arrayList) {

        }

        @Override
        public void onBookmarkFailed(int code, String message) {

        }
    };

    /**
     * held in a field so the same Runnable instance is used each time it is posted.
     */
    private Runnable delayRunnable = this::refreshScreen;

    private QDMarkPopView.MarkPopClickListener mEditModeMarkPopClickListener = new QDMarkPopView.MarkPopClickListener() {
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
                    } else if (ReaderCore.getInstance() != null) {
                        paraText = ReaderCore.getInstance().getParagraphText(chapterId, item.getParaNo());
                    } else {
                        paraText = "";
                    }
                    content = paraText != null ? paraText.replaceAll("^\\u0020*\\u2022", "") : paraText;
                    // the engine text above was fetched with the unmapped number, so remapping
                    // must come after it; it mutates the caller's item and only applies when the
                    // chapter's map has this key.
                    int paraNo = item.getParaNo();
                    SparseIntArray paraNoMap = ChapterLoader.getInstance().getBookmarkCounts(chapterId);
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
        public void onDubbingClick(QDBookMarkItem item, QDParaItem paraItem, boolean isParagraph) {
            if (!checkIfSupportChapterComment()) {
                return;
            }
            long chapterId = mController.getChapterId();
            // in scroll mode the visible chapter is tracked by the flip view
            if (isScrollFlipView() && mFlipView instanceof ScrollPageView) {
                chapterId = ((ScrollPageView) mFlipView).currentChapterId;
            }
            if (isParagraph) {
                // the comment switch must be exactly 1; otherwise a toast is shown and the popup
                // is left open.
                if (QDReaderUserSetting.getInstance().getShowChapterComment() != 1) {
                    QDToast.show(mContext, getString(StringResources.benzhangshuo_weidakai), false,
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

        // a refused feature (onLimitedAccess) closes the popup the same way.
        public void onDismiss() {
            // edit mode is cancelled only when the popup was still showing, so a second call does
            // nothing.
            if (mMarkPopWindow != null && mMarkPopWindow.isShowing()) {
                mMarkPopWindow.dismiss();
                cancelEditMode();
            }
        }

        @Override
        public void onLimitedAccess() {
            onDismiss();
        }

        @Override
        public void onSearchLayoutReady(boolean selected, QDBookMarkItem item) {
            // the choice is stored before the toolbar is rebuilt, since the rebuild reads it.
            isSelectedDictSearch = selected;
            if (markPopView != null) {
                updateToolbarPopWindow(markPopView);
            }
        }

        @Override
        public void onShareClick(QDBookMarkItem item) {
            // a mark not yet saved (MarkID <= 0) is added first and shared once that succeeds; a
            // saved mark, or a null item, is posted for sharing directly.
            if (item != null && item.MarkID <= 0L) {
                // with no loaded chapter content the share is dropped and the popup stays open.
                if (mController.getContent2() == null) {
                    return;
                }
                mMarkLineController.addMarkLine(item, mController.getChapterId(),
                        mController.getChapterCount()).subscribe(changed -> onShareMarkLineAdded(item, changed),
                        error -> onShareMarkLineFailed(error));
            } else {
                postEvent(211, new Object[]{item});
            }
        }

        @Override
        @SuppressLint("CheckResult")
        public void onUnmarkLine(QDBookMarkItem item) {
            mMarkLineController.deleteMarkLine(item, mController.getChapterId(),
                    mController.getChapterCount()).subscribe(changed -> onMarkLineDeleted(changed),
                    error -> onDeleteMarkLineFailed(error));
        }

        @Override
        @SuppressLint("CheckResult")
        public void onMarkLine(QDBookMarkItem item) {
            // with no loaded chapter content nothing is added and edit mode is left as is.
            if (mController.getContent2() == null) {
                return;
            }
            mMarkLineController.addMarkLine(item, mController.getChapterId(),
                    mController.getChapterCount()).subscribe(changed -> onMarkLineAdded(changed),
                    error -> onAddMarkLineFailed(error));
        }

        @Override
        public void onRewardClick(QDParaItem item) {
            if (item != null) {
                long chapterId = mController.getChapterId();
                if (isScrollFlipView() && mFlipView instanceof ScrollPageView) {
                    chapterId = ((ScrollPageView) mFlipView).currentChapterId;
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
        public void onChapterCommentEditClick(QDBookMarkItem item, QDParaItem paraItem, boolean isParagraph) {
            if (!checkIfSupportChapterComment()) {
                return;
            }
            long chapterId = mController.getChapterId();
            if (isScrollFlipView() && mFlipView instanceof ScrollPageView) {
                chapterId = ((ScrollPageView) mFlipView).currentChapterId;
            }
            if (isParagraph) {
                if (QDReaderUserSetting.getInstance().getShowChapterComment() != 1) {
                    QDToast.show(mContext, getString(StringResources.benzhangshuo_weidakai), false,
                            mContext.getClass().getName());
                    return;
                }
                String content = getParagraphContent(chapterId, paraItem);
                postEvent(146, chapterId, new Object[]{paraItem, content});
                onDismiss();
                // both branches send the same report, with the third parameter fixed at 0.
                ReportManager.report("qd_F145", false,
                        new ReportParam(20161017, String.valueOf(mController.getCharOffset())),
                        new ReportParam(20161018, String.valueOf(chapterId)), new ReportParam(20162012, String.valueOf(0)));
            } else {
                ReportManager.report("qd_F145", false,
                        new ReportParam(20161017, String.valueOf(mController.getCharOffset())),
                        new ReportParam(20161018, String.valueOf(chapterId)), new ReportParam(20162012, String.valueOf(0)));
                // the non-paragraph path needs a non-null item; its selected text is filled in
                // before the editor opens.
                item.MarkSelectedContent = getSelectedChapterContent(chapterId, item.StartIndex,
                        item.EndIndex);
                goToSentenceCommentEditActivity(item);
            }
        }

        @Override
        public void onLoginRequired() {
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
    /*pre page id*/
    private long mPreMidPageId;
    /*当前页类型*/
    private QDRichPageType mCurrentPageType;
    private QDRichPageType mPrevPageType;
    private int mPreMidPageDividePosition;

    private UniversalVerify universalVerify;

    private class RetryCallback implements RetryListener
    {
        @Override
        public void onRetry()
        {
            // The retry flag is set before event 108 is posted, so addClick already sees it during
            // the retry.
            mIsReTry = true;
            postEvent(108);
        }
    }


    private void setScreenSize(int w, int h)
    {
        mScreenWidth = w;
        mScreenHeight = h;
        mSettingEngineViewWidth = mScreenWidth;
        mSettingEngineViewHeight = mScreenHeight;
        // The new size is stored in the user setting before reInit runs.
        mUserSetting.setScreenWidth(mScreenWidth);
        mUserSetting.setScreenHeight(mScreenHeight);
        reInit(false, true);
    }

    private void resetFlipAndRefreshOnResize()
    {
        // In scroll flip mode the scroll is reset and its position returns to 0 before the theme
        // refresh. The delayed refresh follows after 100 ms.
        if (isScrollFlipView())
        {
            setScrollFromFlipView();
            ((ScrollPageView) mFlipView).resetScroll();
            ((ScrollPageView) mFlipView).setCurrentScrollPos(0);
        }
        if (mInteractionBarView != null)
        {
            mInteractionBarView.refreshTheme();
        }
        onThemeChange();
        refreshScreenDelay(100);
    }


    private void resetAppAndExit(DialogInterface dialog, int which)
    {
        // If the reset throws, the error is logged and the app keeps running without dismissing
        // the menu.
        try
        {
            QDConfig.getInstance().resetAll();
        } catch (Exception ex)
        {
            Logger.exception(ex);
            return;
        }
        mReaderMenuView.dismissMenu();
        showToast(StringResources.chongzhi_finish);
        // The process ends right after the toast is queued.
        System.exit(0);
    }

    private void updateBookLastReadTime()
    {
        QDBookManager.getInstance().updateLastReadTimeAsync(mBookItem._Id, System.currentTimeMillis());
    }

    private void resetFlipAndRefreshOnTheme()
    {
        if (isScrollFlipView())
        {
            setScrollFromFlipView();
            ((ScrollPageView) mFlipView).resetScroll();
            ((ScrollPageView) mFlipView).setCurrentScrollPos(0);
        }
        if (mInteractionBarView != null)
        {
            mInteractionBarView.refreshTheme();
        }
        onThemeChange();
        refreshScreenDelay(100);
    }

    private void reloadCurrentChapter()
    {
        saveCurrPosition();
        if (mController != null)
        {
            long[] recodes = mController.getChapterIds();
            if (null == recodes)
            {
                return;
            }
            try
            {
                // This flag is set before any reload step runs and is not cleared here, even when
                // an exception is logged.
                this.mIsReloadChapters = true;

                // The third slot is overwritten with 2 for a volume page and 1 otherwise. A
                // position with only two slots is passed on with 0 as the third argument.
                if (recodes.length > 2)
                {
                    recodes[2] = mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_VOLUME ? 2 : 1;
                }
                mController.setOffsets(recodes[0], recodes[1], recodes.length > 2 ? recodes[2] : 0);
                // The layout cache is cleared before loadChapter so the reload lays the chapter
                // out again instead of reusing cached pages.
                ReaderLayoutConfig.refresh();
                mController.markUnloaded(mController.getChapterId(), true);
            } catch (Exception e)
            {
                Logger.exception(e);
            }
        }
    }

    private void resetFlipAndRefreshOnSetting()
    {
        if (isScrollFlipView())
        {
            setScrollFromFlipView();
            ((ScrollPageView) mFlipView).resetScroll();
            ((ScrollPageView) mFlipView).setCurrentScrollPos(0);
        }
        if (mInteractionBarView != null)
        {
            mInteractionBarView.refreshTheme();
        }
        onThemeChange();
        refreshScreenDelay(100);
    }

    private boolean addBookMark(long markCreateTime, int markType, boolean isNight)
    {
        //新增书签
        if (mController == null)
        {
            showToast(StringResources.tianjia_shuqian_shibai, false);
            return false;
        }
        if ((isQDReader() || isQDEpubReader()) && !isNight)
        {
            if (isCopyrightPage())
            {
                showToast(StringResources.shuqian_unsupport_err, false);
                return false;
            } else if (isBuyPage())
            {
                showToast(StringResources.qingxiandingyue, false);
                return false;
            } else if (isMiddlePage())
            {
                showToast(StringResources.shuqian_unsupport_err, false);
                return false;
            }
        }
        String chapterTitle = mController.getBookName();
        int[] recodes = mController.getCurrentPosition();
        // In night mode a QDBookController supplies its mark position instead of the current
        // reading position.
        if (isNight)
        {
            if (mController instanceof BaseChapterReader)
            {
                recodes = ((BaseChapterReader) mController).getMarkPosition();
            }
        }

        // Operator precedence makes this "recodes is null, OR (Qidian/EPUB book AND empty title)".
        // An empty title rejects only Qidian books. Local books continue, and addLocalBookMark
        // falls back to the chapter name.
        if (null == recodes || ((isQDReader() || isQDEpubReader())) && TextUtils.isEmpty(chapterTitle))
        {
            if (!isNight)
            {
                showToast(StringResources.tianjia_shuqian_shibai, false);
            }
            return false;
        }
        if (!isQDReader() && !isQDEpubReader())//本地
        {
            return addLocalBookMark(markCreateTime, chapterTitle, recodes, isNight);
        } else
        {//起点
            return addQDBookMark(markCreateTime, chapterTitle, markType, recodes, isNight);
        }
    }

    private void addBookToShelf()
    {
        if (mBookItem != null)
        {
            boolean bookExist = QDBookManager.getInstance().isBookAvailable(mBookItem.QDBookId);
            // A book already on the shelf is not added again.
            if (!bookExist)
            {
                QDBookManager.getInstance().addBookWithSyncFlag(mBookItem, false, false);
            }
        }
    }

    private void addClick(String url)
    {
        // No click request is sent while the view is re-initialising or retrying.
        if (mIsReInit || mIsReTry)
            return;
        ChapterItem chapter = mController.getChapter();
        if (mBookItem != null && chapter != null)
        {
            QDHttpClient httpClient = new QDHttpClient.Builder().build();
            final String mSubmitUrl = com.jaltelio.QDReader.component.api.Urls.getAddClickUrl(mBookItem.QDBookId, chapter.ChapterId, chapter.IsVip, url, 0);
            // The request is tagged with the activity's string form.
            httpClient.get(mActivity.toString(), mSubmitUrl, null);
        }
    }

    /**
     * 添加本地书本书签
     */
    private boolean addLocalBookMark(long markCreateTime, String chapterTitle, int[] recodes, boolean isNight)
    {
        if (TextUtils.isEmpty(chapterTitle))
        {
            chapterTitle = mController.getChapterName() == null ? "" : mController.getChapterName();
        }

        QDLocalBookMarkItem itemBook = new QDLocalBookMarkItem();
        itemBook.BookId = mBookItem._Id;
        itemBook.CreateTime = markCreateTime;
        // The description is capped at 50 characters. An 80-character title keeps its first 50.
        itemBook.Description = chapterTitle.length() >= 50 ? chapterTitle.substring(0, 50) : chapterTitle;
        itemBook.Position = recodes[0];
        itemBook.Position2 = recodes[1];
        itemBook.ReadPercent = mController.getProgress();
        // A local mark is identified by book id plus both position values, so a second mark at the
        // same spot is refused.
        if (!BookMarkManager.hasLocalBookMark(itemBook.BookId, itemBook.Position, itemBook.Position2))
        {
            boolean result = BookMarkManager.isLocalBookMark(itemBook);
            // Returns true only for a successful non-night add. A night-mode add returns false
            // even when the mark was stored.
            if (!isNight)
            {
                if (result)
                {
                    showAddMarkSuccessView();
                    showToast(StringResources.tianjia_shuqian, true);
                    return true;
                } else
                {
                    showToast(StringResources.tianjia_shuqian_shibai, false);
                }
            }
        } else
        {
            if (!isNight)
            {
                showToast(StringResources.shuqian_add_exsits, false);
            }
        }
        return false;
    }

    /**
     * 新增划线
     */
    private void addMarkLine(int markType, String markContent)
    {
        final QDBookMarkItem markItem = mMarkLineController.getCurrentMark();
        if (null == mController || null == markItem)
        {
            return;
        }
        long position = mController.getChapterId();
        // The item is reset to MarkID -1 with the current time before being added to the
        // controller, then saved on the pool thread. The same object is shared between both
        // threads.
        markItem.MarkID = -1L;
        markItem.CreateTime = System.currentTimeMillis();
        markItem.Description = markContent;
        markItem.Position = position;
        markItem.Area = getString(StringResources.android_kuhuduan);
        markItem.State = 0;
        markItem.Type = markType;
        markItem.ChapterName = mController.getChapterName();
        mMarkLineController.addBookMark(markItem);
        final QDMarkLineRectItem defaultRectItem = markItem.getDefaultRectItem();
        if (null != defaultRectItem)
        {
            defaultRectItem.setBookPageIndex(mController.getChapterCount());
            defaultRectItem.setStartIndex(markItem.StartIndex);
            defaultRectItem.setEndIndex(markItem.EndIndex);
        }
        // Spans are reloaded right away, so the new line shows before the background save
        // finishes.
        reloadCurrentChapterMarkLineSpans();
        ReaderThreadPool.getDefaultPool().submit(new Runnable()
        {
            @Override
            public void run()
            {
                mMarkLineController.isMarkStored(markItem);
            }
        });
    }

    /**
     * 添加划线
     */
    private void addMarkLineSpans(QDBookMarkItem markItem)
    {
        if (null == markItem)
            return;
        for (QDMarkLineRectItem item : markItem.getRectItems())
        {
            // Null rect items are skipped, so each remaining rect gets its own span over its own
            // index range.
            if (null == item)
                continue;
            QDMarkLineSpan span = new QDMarkLineSpan(item, markItem.getMarkLinePaint(), markItem.Type);
            mController.draw(span, item.getStartIndex(), item.getEndIndex());
        }
    }

    /**
     * 段落高亮
     */
    private void addParagraphHighlightResultMask(int paragraphIndex)
    {
        if (mDecorationController == null)
            return;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDecorationController.showParaMark(this, param, paragraphIndex, true, isScrollFlipView());
    }

    private boolean addQDBookMark(long markCreateTime, String chapterTitle, int markType, int[] recodes, boolean isNight)
    {
        BookMarkManager bookMarkHelper = BookMarkManager.getInstance(mBookItem.QDBookId, QDUserManager.getInstance().getUserId());
        // Only type 2 marks are limited by the configured maximum count. Other types bypass the
        // limit.
        if (markType == 2 && bookMarkHelper.getBookMarkCount() >= QDAppConfigHelper.getBookMarkMaxCnt())
        {
            showToast(mContext.getResources().getString(StringResources.shuqian_tianjia_shangxian, QDAppConfigHelper.getBookMarkMaxCnt()), false);
            return false;
        }
        QDBookMarkItem itemBook = new QDBookMarkItem();
        itemBook.CreateTime = markCreateTime;
        itemBook.Description = chapterTitle.length() >= 50 ? chapterTitle.substring(0, 50) : chapterTitle;
        itemBook.Position = recodes[0];
        itemBook.Position2 = recodes[1];
        itemBook.Area = getString(StringResources.android_kuhuduan);
        itemBook.State = 0;
        itemBook.Type = markType;//类型
        itemBook.ChapterName = mController.getChapterName();//章节名称
        if (!bookMarkHelper.containsBookMark(itemBook))
        {
            if (!isNight)
            {
                // addMark's result has three outcomes: greater than 0 means added, 0 means the
                // mark already exists, and negative means failure.
                long result = bookMarkHelper.insertBookMark(itemBook);
                if (result > 0)
                {
                    showAddMarkSuccessView();
                    showToast(StringResources.tianjia_shuqian, true);
                    return true;
                } else if (result == 0)
                {
                    showToast(StringResources.shuqian_add_exsits);
                } else
                {
                    showToast(StringResources.tianjia_shuqian_shibai, false);
                }
            } else
            {
                // In night mode the mark is synced rather than added, and the method still returns
                // false.
                bookMarkHelper.uploadBookMark(mActivity, itemBook);
            }
        } else
        {
            if (!isNight)
            {
                showToast(StringResources.shuqian_add_exsits);
            }
        }
        return false;
    }

    /**
     * 搜索高亮
     */
    private void addSearchResultMask(String searchWorld)
    {
        if (null == mDecorationController)
            return;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDecorationController.showTextMark(this, param, searchWorld, true, isScrollFlipView());
    }

    private void addSentenceMarkLine(final QDBookMarkItem markItem, final ParagraphCommentItem paragraphCommentItem)
    {
        if (null == mController || null == markItem)
        {
            return;
        }
        long position = mController.getChapterId();
        markItem.MarkID = -1L;
        markItem.CreateTime = System.currentTimeMillis();
        markItem.Position = position;
        markItem.Area = getString(StringResources.android_kuhuduan);
        markItem.State = 0;
        // Sentence mark lines always use type 5. The paragraph comment is put at the front of the
        // sentences list.
        markItem.Type = 5;
        markItem.ChapterName = mController.getChapterName();
        markItem.sentences.add(0, paragraphCommentItem);

        mMarkLineController.addBookMark(markItem);
        final QDMarkLineRectItem defaultRectItem = markItem.getDefaultRectItem();
        if (null != defaultRectItem)
        {
            defaultRectItem.setBookPageIndex(mController.getChapterCount());
            defaultRectItem.setStartIndex(markItem.StartIndex);
            defaultRectItem.setEndIndex(markItem.EndIndex);
        }
        reloadCurrentChapterMarkLineSpans();
        ReaderThreadPool.getDefaultPool().submit(new Runnable()
        {
            @Override
            public void run()
            {
                mMarkLineController.isMarkStored(markItem);
            }
        });
    }

    private void afterRefreshFinish()
    {
        if (mIsChapterCommentEnable)
        {
            // The chapter advance guide appears only in chapter comment mode, on a page view that
            // is not auto-scrolling, not reading aloud and not in scroll flip mode. It is further
            // limited by the config switch and a one-time preference flag.
            if (QDReaderUserSetting.getInstance().getShowChapterComment() == 1
                    && !mIsAutoScroll
                    && !isStartTTS()
                    && !isScrollFlipView()
                    && mController.getCurrentPageItem() != null)//不滚动和朗读状态
            {
                AppConfig appConfig = AppConfig.INSTANCE;
                if (appConfig.getAppConfigBean() != null && appConfig.getAppConfigBean().getEnableChapterAdvanceGuide() == 1)
                {
                    if (!PreferenceUtils.getBoolean(getContext(), "has_show_chapter_advance_guide", false))//没展示过
                    {
                        final QDRichPageItem item = mController.getCurrentPageItem();
                        RectF guideRectF = item.getGuideRect();
                        if (guideRectF != null)
                        {
                            if (guideDialog == null)
                            {
                                createNewGuideDialog(item, guideRectF);
                            } else if (guideDialog.isShowing() && !lastGuideRect.equals(guideRectF))//当前正在显示，但是矩形不同
                            {
                                guideDialog.dismiss();
                                createNewGuideDialog(item, guideRectF);
                            } else if (!guideDialog.isShowing() && !lastGuideRect.equals(guideRectF))//当前不显示，但是矩形不同
                            {
                                createNewGuideDialog(item, guideRectF);
                            }
                        }
                    }
                }
            }
        }

        if (QDReaderUserSetting.getInstance().getSettingCommentCountTipShown() == 0 //章评数提示尚未展示
                && mIsChapterCommentEnable //打开了章评功能
                && QDReaderUserSetting.getInstance().getShowChapterComment() == 1 //打开了章评模式
                && !mIsAutoScroll //不滚动
                && !isStartTTS() //不朗读
                && !isScrollFlipView() //非上下翻页
                && mController.getCurrentPageItem() != null
                && mController.getCurrentPageItem().getRichLineItems() != null
        )
        {
            // The tip is shown once, for the first line whose paragraph has at least 99 text
            // comments and a tip rect. The stored flag set to 1 stops it from coming back.
            for (QDRichLineItem item : mController.getCurrentPageItem().getRichLineItems())
            {
                if (item.getParaItem() != null)
                {
                    ParagraphCommentCountItem commentCountItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(mController.getChapterId(), item.getParaItem().getParaNo());
                    if (commentCountItem != null && commentCountItem.getTextCount() >= 99)
                    {//不少于99条评论
                        RectF rectF = item.getChapterCommentCountTipRectF();
                        if (rectF != null)
                        {
                            // The rect is sent as four ints (left, top, right, bottom), truncated
                            // from float coordinates.
                            postEvent(167, mController.getChapterId(),
                                    new Object[]{(int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom});
                            QDReaderUserSetting.getInstance().setSettingCommentCountTipShown(1);
                            break;
                        }
                    }
                }
            }
        }

        if (mController.isReady()
                && isQDReader()
                && !mIsAutoScroll
                && !isStartTTS()
                && !isScrollFlipView()
        )
        {
            Rect rect = new Rect();
            if (mInteractionBarView != null && mInteractionBarView.isRecommendTicketShowing()
                    && !"1".equals(QDConfig.getInstance().GetSetting("SettingRecommendTicketHideTipShow", "0"))
            )
            {
                // The tip area spans the full screen width, from the bar's top y down 60dp. For
                // example, a bar at y=1000 with 60dp = 180px gives the area 0,1000 to width,1180.
                int y = (int) mInteractionBarView.getY();
                int height = y + DimensionUtil.dpToPx(60.0F);
                rect.left = 0;
                rect.right = mScreenWidth;
                rect.top = y;
                rect.bottom = height;
                postEvent(218, mController.getChapterId(), new Object[]{rect.left, rect.top, rect.right, rect.bottom});
                // Saving "1" makes this recommend-ticket tip a one-time display.
                QDConfig.getInstance().SetSetting("SettingRecommendTicketHideTipShow", "1");
            }
        }

        if (mDecorationController != null)
        {
            mDecorationController.hideFloat();
        }
    }

    private void attachMZTView()
    {
        // Any previous view is removed first, so only one such view stays attached to the root.
        // The new view starts invisible.
        if (null != mEngineRootView && null != mMZTView)
            mEngineRootView.removeView(mMZTView);
        mMZTView = new FrameLayout(getContext());
        mMZTView.setVisibility(INVISIBLE);
        if (null != mMZTView)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mEngineRootView.addView(mMZTView, params);
        }
    }

    /**
     * Steps the auto-scroll setting by 10 and keeps it within 10..50, then stores it in the user
     * setting. Raising 45 gives 55, which is capped to 50. Lowering 15 gives 5, which is raised
     * back to 10.
     */
    private void autoScrollChangeSpeed(boolean increase)
    {
        if (increase)
        {
            // A value below 10 is reset to 0 first, so raising from any such value lands on
            // exactly 10.
            if (mSettingAutoScroll < 10)
            {
                mSettingAutoScroll = 0;
            }
            mSettingAutoScroll += 10;

            if (mSettingAutoScroll > 50)
            {
                mSettingAutoScroll = 50;
            }
        } else
        {
            mSettingAutoScroll -= 10;
            if (mSettingAutoScroll < 10)
            {
                mSettingAutoScroll = 10;
            }
        }
        mUserSetting.setAutoScroll(mSettingAutoScroll);
    }

    /**
     * Runs the chapter list update synchronously and posts all UI work through mHandler.
     * hasCheckUpdate is set whatever the result.
     */
    private void checkNewChapterUpdate()
    {
        QDChapterManager qdChapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        int ret = qdChapterManager.requestChapterList(false);
        mHandler.post(() -> notifyLoadingFinished());
        hasCheckUpdate = true;
        // A result of 0 means the update succeeded. -20020 only shows the checking toast. Any
        // other result, or success with no new chapter, ends at goToLastPageActivity.
        if (ret == 0)
        {
            boolean isAddNew = qdChapterManager.hasNewChapters();
            Logger.d("isAddNewChapter = " + isAddNew);
            if (isAddNew)
            {
                // If the current chapter was deleted, reading moves to the next chapter id. A
                // value of -1 means there is none, and the normal new-chapter handling follows.
                if (qdChapterManager.isChapterDeleted(getCurrentChapterId()))
                {//当前章节已被删除,需要重新定位到下一章节
                    if (mController instanceof BaseChapterReader)
                    {
                        long chapterId = ((BaseChapterReader) mController).getNextChapterId(-1, getCurrentChapterId());
                        if (chapterId != -1)
                        {
                            // Scroll mode sets the position directly and posts a chapter event.
                            // Page mode jumps to the chapter instead.
                            if (isScrollFlipView())
                            {
                                ((BaseChapterReader) mController).setPosition(chapterId, qdChapterManager.getChapterIndex(chapterId));
                                mHandler.post(() -> notifyChapterEvent(chapterId));
                            } else
                            {
                                mHandler.post(() -> jumpToChapter(chapterId));
                            }
                            return;
                        }
                    }
                }
                if (isScrollFlipView())
                {
                    mHandler.post(this::onAddNewChapter);
                } else
                {
                    refreshPageState();
                    mHandler.post(() -> goToNextChapter());
                }
                return;
            }
        } else if (ret == -20020)
        {
            mHandler.post(() -> showCheckingNewChapterToast());
            return;
        }
        mHandler.post(() -> goToLastPageActivity());
    }

    private void refreshToolbarPopWindow()
    {
        updateToolbarPopWindow(markPopView);
    }

    /**
     * Limits are applied only when Result is 0 and LimitInfo exists. AdId replaces the book's
     * value only when positive. On error the limit fields are zeroed, so the menu shows no limit
     * rather than old values.
     */
    private void checkAudioLimitInfo() {
        if (mBookItem == null) {
            return;
        }
        AudioLimitApi.getAudioLimitInfo(mContext, mBookItem.QDBookId, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result == null || result.getJson() == null) {
                    return;
                }
                JSONObject jsonObject = result.getJson();
                int resultCode = jsonObject.optInt("Result");
                if (resultCode == 0) {
                    JSONObject data = jsonObject.optJSONObject("Data");
                    if (null != data) {
                        JSONObject limitInfo = data.optJSONObject("LimitInfo");

                        if(data.optLong("AdId") > 0) {
                            mBookItem.Adid = data.optLong("AdId");
                        }

                        if (limitInfo != null) {
                            mBookItem.LimitStatus = limitInfo.optInt("LimitStatus", 0);
                            mBookItem.LimitStart = limitInfo.optLong("LimitStart");
                            mBookItem.LimitEnd = limitInfo.optLong("LimitEnd");

                            if (mReaderMenuView != null) {
                                mReaderMenuView.setBookItem(mBookItem);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                mBookItem.LimitStatus = 0;
                mBookItem.LimitStart = 0;
                mBookItem.LimitEnd = 0;
                if (mReaderMenuView != null) {
                    mReaderMenuView.setBookItem(mBookItem);
                }
            }
        });
    }

    /**
     * A stored width or height of 0 means not measured yet; isForce re-measures both. Height drops
     * the status bar unless the full-screen setting is 1. For example, 1920 px minus a 60 px bar
     * stores 1860. Visible height always equals the final screen height.
     */
    private void calcScreenWidthHeight(boolean isForce) {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mSettingEngineViewWidth == 0 || isForce) {
            mScreenWidth = dm.widthPixels;
            mSettingEngineViewWidth = mScreenWidth;
            mUserSetting.setScreenWidth(mSettingEngineViewWidth);
        } else {
            mScreenWidth = mSettingEngineViewWidth;
        }
        if (mSettingEngineViewHeight == 0 || isForce) {
            mScreenHeight = dm.heightPixels;
            if (mUserSetting.getFullScreen() != 1) {
                mScreenHeight -= mStatusBarHeight;
            }
            mSettingEngineViewHeight = mScreenHeight;
            mUserSetting.setScreenHeight(mSettingEngineViewHeight);
        } else {
            mScreenHeight = mSettingEngineViewHeight;
        }
        mVisibleHeight = mScreenHeight;
    }

    /**
     * Any child in the float layer blocks the full-screen chapter end. Otherwise it may show
     * unless the widget is already attached and visible.
     */
    private boolean canShowChapterEndFull() {
        // 如果有其他层级的浮层在显示则不展示
        if (floatContent.getChildCount() > 0)
            return false;

        if (chapterSwitchFullWidget == null || !chapterSwitchFullWidget.isAttachedToWindow()
                || chapterSwitchFullWidget.getVisibility() != VISIBLE) {
            return true;
        }

        return false;
    }

    private void cancelEditMode() {
        if (mFlipView != null) {
            mFlipView.setIsShowMarkPop(false);
            mFlipView.clearSelection();
        }
        if (mMarkLineController != null) {
            mMarkLineController.resetSelection();
        }
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
        }
        isSelectedDictSearch = false;
        // The scroll flip view is not refreshed here.
        if (!isScrollFlipView()) {
            refreshScreen();
        }
    }

    /**
     * Without a controller nothing is torn down, not even the dialog. The TTS position is cleared
     * before the flip view leaves TTS mode. A scroll-started session restores page switch mode 6
     * and clears its flag; other sessions only refresh after 1000 ms.
     */
    private void cancelTTS(boolean isShowToast) {
        if (mController == null) {
            return;
        }
        if (mReaderTTSDialog != null) {
            mReaderTTSDialog.dismiss();
        }
        if (mReaderMenuView != null) {
            mReaderMenuView.refreshAudioState();
        }
        if (isShowToast) {
            showToast(StringResources.langdu_jiesu);
        }
        clearSpeakPosition();
        mFlipView.setIsStartTTS(false);
        if (mIsScrollStartTTS) {
            mIsScrollStartTTS = false;
            setPageSwitch(6);
        } else {
            refreshScreenDelay(1000);
        }
    }

    private void checkAutoBuyWindow() {
        // The reference is dropped only when the window was showing.
        if (mAutoBuyWindow != null && mAutoBuyWindow.isShowing()) {
            mAutoBuyWindow.dismiss();
            mAutoBuyWindow = null;
        }
    }

    private boolean checkFromSource() {
        // Only the first init (mIsReInit false) from the "bookinfo" source navigates. Precedence
        // is GoToPosition, then GoToParagraph, then ChapterId. A missing ChapterId becomes 0. It
        // returns true only when a jump was issued; a null GoToPosition or GoToParagraph array
        // falls through to false.
        if (!mIsReInit && mIntent != null && TextUtils.equals(mIntent.getStringExtra("FromSource"), "bookinfo")) {
            if (mIntent.hasExtra("GoToPosition")) {
                long[] array = mIntent.getLongArrayExtra("GoToPosition");
                if (array != null) {
                    // The third element is optional and defaults to 0, so a two-element array is
                    // accepted. Fewer than two elements would throw.
                    goToPosition(array[0], (int) array[1], array.length > 2 ? (int) array[2] : 0);
                    return true;
                }
            } else {
                if (isFromGoToParagraph()) {
                    long[] paraArr = mIntent.getLongArrayExtra("GoToParagraph");
                    if (paraArr != null) {
                        //章节id，段落索引
                        goToParagraph(paraArr[0], (int) paraArr[1]);
                        return true;
                    }
                } else {
                    long chapterId = 0;
                    chapterId = mIntent.getLongExtra("ChapterId", 0);
                    goToChapter(chapterId, true);
                    return true;
                }
            }
        }
        return false;
    }

    private void checkInteractionBarVisible() {
        if (isScrollFlipView()) {
            return;
        }
        if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
            showInteractionBar();
        } else {
            hideInteractionBar();
        }
    }

    /**
     * False without an SD card; the check uses request code 1.
     */
    private boolean checkPermission() {
        boolean result = false;
        if (StorageUtil.isExternalStorageMounted()) {
            if (PermissionUtils.requestPermissions((Activity) getContext(),
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    1, true)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * The flag is consumed once; it is cleared even when there is no menu view. After the relayout
     * the setting dialog's font size buttons are enabled again (applyFontSize disables them).
     */
    private void checkReloadChapters() {
        if (mIsReloadChapters) {
            if (mReaderMenuView != null) {
                mReaderMenuView.updateProgressDisplay();
            }
            mIsReloadChapters = false;
        }
    }

    /**
     * While hasCheckUpdate is false, loading is shown and the update check runs on the pool
     * thread. Otherwise navigation to the last-page activity is posted to the main handler.
     */
    private void checkUpdateChapterList() {
        if (!hasCheckUpdate) {
            this.mLoadingFinishListener.onMessage("");
            ReaderThreadPool.getDefaultPool().submit(() -> {
                checkNewChapterUpdate();
            });
        } else {
            mHandler.post(() -> {
                goToLastPageActivity();
            });
        }
    }

    private void clearSpeakPosition() {
        mController.update();
        ttsPageIndex = -2;
        ttsParagraphIndex = -2;
    }


    private void configPageTracker(int pageType) {
        if (mBookItem == null) return;
        // Only buy pages are reported.
        if (pageType == QDRichPageType.PAGE_TYPE_BUY.ordinal()) {
            long chapterId = getCurrentChapterId();
            AutoTracker.report(new AutoTrackerItem. Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookItem.QDBookId))
                    .setCol("readerVipPage")
                    .setChapid(String.valueOf(chapterId)).buildCol());
        }
    }

    /**
     * The dialog and its comment listener are built even when it is not shown. Showing is skipped
     * if the activity is finishing, cloud progress has been shown, or the reader moved off this
     * page. After 100 ms the page is checked again, since it may have changed meanwhile. The
     * preference flag is set only after a successful show.
     */
    private void createNewGuideDialog(QDRichPageItem richPageItem, RectF rect) {
        guideDialog = new QDChapterAdvanceGuideHelpDialog(getContext(), rect);
        guideDialog.setDismissListener(() -> showChapterEndComments(richPageItem));
        try {
            if (mActivity.isFinishing() || cloudProgressHasShow) {
                return;
            }
            if (mController.getCurrentPageItem().getPageIndex() != richPageItem.getPageIndex()) {
                return;
            }
            guideDialog.show();
            new Handler().postDelayed(() -> {
                dismissGuideIfPageChanged(richPageItem);
            }, 100);
            lastGuideRect = rect;
            AutoTracker.report(new AutoTrackerItem. Builder()
                    .setPn("QDChapterAdvanceGuideHelpDialog")
                    .buildCol());
            PreferenceUtils.setBoolean(getContext(), "has_show_chapter_advance_guide", true);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void showChapterEndComments(QDRichPageItem richPageItem) {
        gotoChapterEndCommentList(richPageItem);
    }

    /**
     * The server delete is issued first, but the return value and toast reflect only the local
     * database deletion.
     */
    private boolean delBookMark(QDBookMarkItem markItem) {
        BookmarkApi.a(mContext, markItem.MarkID);
        ArrayList<QDBookMarkItem> marks = new ArrayList<>();
        marks.add(markItem);
        BookMarkManager manager = BookMarkManager.getInstance(mBookItem.QDBookId,
                QDUserManager.getInstance().getUserId());
        boolean result = manager.deleteBookMark(markItem);
        showToast(result ? StringResources.shanchu_shuqian : StringResources.shuqian_del_err, false);
        return result;
    }

    private boolean delLocalBookMark(QDLocalBookMarkItem localBookMarkItem) {
        boolean result = BookMarkManager.removeLocalBookMark(localBookMarkItem);
        showToast(result ? StringResources.shanchu_shuqian : StringResources.shuqian_del_err, false);
        return result;
    }

    /**
     * The mark is removed from memory and spans are reloaded first, so the page redraws at once.
     * The database delete then runs on the pool thread.
     */
    private void deleteMarkLine(QDBookMarkItem item) {
        mMarkLineController.removeBookMark(item);
        reloadCurrentChapterMarkLineSpans();
        ReaderThreadPool.getDefaultPool().submit(new Runnable() {
            public void run() {
                mMarkLineController.deleteStoredMark(item);
            }
        });
    }

    private void doProcessSwitchChapterByHand() {
        // Event 157 is posted only for QD reader while neither TTS nor auto scroll is active. The
        // float view is shown regardless.
        if (isQDReader() && !isStartTTS() && !mIsAutoScroll) {
               postEvent(157);
        }
        if (mDecorationController != null) {
            mDecorationController.showNoteFloat(floatContent);
        }
    }


    /**
     * Only request code 1028 is handled. The controller's current mark item is preferred and the
     * intent's bookMarkItem is the fallback. Nothing is saved unless both the mark and the comment
     * exist.
     */
    private void doSaveParagraphOrSentenceComment(long chapterId, Intent data, int requestCode) {
        if (data == null) {
            return;
        }
        if (requestCode == 1028) {
            ParagraphCommentItem commentItem = data.getParcelableExtra("commentItem");
            QDBookMarkItem bookmark = mMarkLineController.getCurrentMark();
            if (bookmark == null) {
                bookmark = data.getParcelableExtra("bookMarkItem");
            }

            if (bookmark != null && commentItem != null) {
                // Review type 8 gets the reply label and related user prefixed, in the form label
                // + user + ":" + content.
                if (commentItem.getReviewType() == 8) {
                    commentItem.setContent(String.format("%s%s:%s", getString(StringResources.huifu),
                            commentItem.getRelatedUser(), commentItem.getContent()));
                }
                saveOrUpdateSentenceComment(bookmark, commentItem);
            }
        }
    }

    /**
     * The flag and controller are cleared before reInit, so reInit does not resume scrolling. The
     * scroll offset is taken from the current page only when one exists.
     */
    private void endAutoScroll() {
        mIsAutoScroll = false;
        mController.setFullScreen(false);
        if (mReaderAutoScrollDialog != null) {
            mReaderAutoScrollDialog.dismiss();
        }
        if (mController.getCurrentPageItem() != null) {
            setScrollFromCurrentPageItem();
        }
        reInit(false, false);
    }

    private void dismissGuideIfPageChanged(QDRichPageItem richPageItem) {
        if (guideDialog != null && mController.getCurrentPageItem() != null && mController.getCurrentPageItem().getPageIndex() != richPageItem.getPageIndex()) {
            guideDialog.dismiss();
        }
    }

    /**
     * which indexes into list, and the dialog is dismissed only when that entry is non-null.
     * Positions are narrowed to int. Auto-start TTS is armed before the jump.
     */
    private void onCloudProgressSelected(ArrayList list, DialogInterface dialog, int which) {
        if (list.size() > 0) {
            QDBookMarkItem item = (QDBookMarkItem) list.get(which);
            if (item != null) {
                mAutoStartTTSHelper.resume(true);
                goToPosition((int) item.Position, (int) item.Position2, 0);
                showToast(StringResources.yitiaozhuan_yunduanjindu);
                dialog.dismiss();
            }
        }
    }

    /**
     * The position is saved before reloading. mIsReloadChapters makes the next checkReloadChapters
     * refresh the directory. The scroll view's page cache is cleared, or it would keep the old
     * pages.
     */
    private void forceReloadCurrentChapter() {
        if (mController == null) {
            return;
        }
        saveCurrPosition();
        if (mController.getChapter() != null) {
            try {
                if (mFlipView instanceof ScrollPageView) {
                    ((ScrollPageView) mFlipView).clearPageViews();
                }
                mIsReloadChapters = true;
                mController.markUnloaded(mController.getChapterId(), true);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * The default is "A". When the test is open, each group gets the upper-cased prefix and the
     * groups are comma-joined. Prefix "p" with groups "A,B" gives "PA,PB".
     */
    private String getBuyPageABTest() {
        String ret = "A";
        if (QDAppConfigHelper.isBuyPageABTestOpen()) {
            String s = QDAppConfigHelper.getBuyPageABTestGroups();
            String[] vipButtonReallyABRear = s.split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < vipButtonReallyABRear.length; i++) {
                sb.append(QDAppConfigHelper.getBuyPageABTestPrefix()
                        .toUpperCase());
                sb.append(vipButtonReallyABRear[i]);
                if (i < vipButtonReallyABRear.length - 1) {
                    sb.append(",");
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Returns null without a book or activity JSON, for a negative index, or for an index not
     * below the RecList length.
     */
    private JSONObject getChapterActivityItem(long cId, int paperIndex) {
        if (mBookItem == null) {
            return null;
        }
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        JSONObject jo = chapterManager.getChapterJson(cId);
        if (jo != null && paperIndex >= 0) {
            JSONArray activityList = jo.optJSONArray("RecList");
            if (activityList != null) {
                if (activityList.length() > paperIndex) {
                    return activityList.optJSONObject(paperIndex);
                }
            }
        }
        return null;
    }

    private int getChapterNameSpanLength(long chapterId) {
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        String cn = chapterManager.getChapterName(chapterId);
        // Name length plus one; a 5-character name gives 6.
        int cntLen = cn.length() + 1;
        return cntLen;
    }

    private String[] getDirectory() {
        return mController.getChapterNames();
    }

    private String getFlipViewName() {
        // Any other type, including ScrollPageView, or a null view yields "UnKnownFlipView".
        String name = "UnKnownFlipView";
        if (mFlipView != null) {
            if (mFlipView instanceof PageFlipView) {
                name = "QDDragFlipView";
            } else if (mFlipView instanceof PageFlipView2) {
                name = "QDDragVerticalFlipView";
            } else if (mFlipView instanceof PageCurlView) {
                name = "QDNewRealFlipView";
            } else if (mFlipView instanceof HorizontalPageFlipView) {
                name = "QDNoneFlipView";
            }
        }
        return name;
    }

    /**
     * Synchronized on the view. It searches only the current chapter's cached pages and returns
     * the first mid page with a matching id. An exception, such as a null mid-page model, is
     * printed and yields null.
     */
    private synchronized QDRichPageItem getMidPageModelById(long id) {
        QDRichPageCacheItem richPageCacheItem = QDRichPageCache.getInstance()
                .getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
        if (richPageCacheItem == null) {
            return null;
        }
        Vector<QDRichPageItem> pages = richPageCacheItem.getPageItems();
        if (pages == null) {
            return null;
        }
        try {
            for (QDRichPageItem page : pages) {
                if (page.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                    if (page.getMidPageModel().getPageId() == id) {
                        return page;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both buy page types share ReaderActionCallback. Other or null types get null.
     */
    private ReaderCallback getPagerViewCallBack(QDRichPageType pageType) {
        if (pageType == null) return null;
        switch (pageType) {
            case PAGE_TYPE_BUY:
                return new ReaderActionCallback();
            case PAGE_TYPE_ERROR:
                return new RetryCallback();
            case PAGE_TYPE_CONTENT:
                return new ContentPageCallback();
            case PAGE_TYPE_QD_EPUB_BUY:
                return new ReaderActionCallback();
        }
        return null;
    }

    private String getSelectedChapterContent(long chapterId, int startIndex, int endIndex) {
        StringBuffer stringBuffer = new StringBuffer();
        QDRichPageCacheItem chapter = QDRichPageCache.getInstance()
                .getCacheItem(chapterId, mBookItem.QDBookId);
        if (chapter != null && chapter.getChapterContent() != null) {
            try {
                // The end index is inclusive, so it is clamped to the last character and
                // subSequence gets endIndex + 1. With content length 10 and endIndex 15, the call
                // becomes subSequence(start, 10). A start past the end throws, is logged, and an
                // empty string is returned.
                if (endIndex >= chapter.getChapterContent().length()) {
                    endIndex = chapter.getChapterContent().length() - 1;
                }
                stringBuffer.append(chapter.getChapterContent().subSequence(startIndex, endIndex + 1)
                        .toString().trim()
                        .replace("\u3000\u3000", ""));
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        return stringBuffer.toString();
    }

    private TtsEntity getTTSEntity() {
        TtsEntity entity = new TtsEntity();
        entity.coverUrl = BookCoverUrls.getCoverUrl(mController.getCharOffset());
        entity.bookName = mController.getTitle();
        entity.chapterId = mController.getChapterId();
        entity.chapterName = mController.getChapterName();
        return entity;
    }

    /**
     * Returns true when the redirect listener handled it. Otherwise it leaves for the book case
     * and returns false.
     */
    private boolean goBack() {
        if (mRedirectListener.isVisible()) {
            return true;
        }
        if (mRedirectListener.isLoading() || mRedirectListener.isEmpty()) {
            return true;
        }
        goToBookCase();
        return false;
    }

    private void goToBookCase() {
        closeAllWin();
        postEvent(102);
    }

    private void goToBuy() {
        postEvent(12, new Object[]{0, "QDReaderMenu"});
    }

    private class MarkLineReloadCallback implements com.jaltelio.QDReader.engine.callback.MarkLineCallback {

        @Override
        public void onMarkLineChanged() {
            loadMarkLine();
        }
    }

    /**
     * Forwards the dialog's stop request, including its notify flag, unchanged to the TTS
     * controller.
     */
    class TTSDialogCallback implements QDReaderTTSDialog.TtsStopListener {

        @Override
        public void onStop(boolean notify) {
            mTTSController.stop(notify);
        }
    }

    private void goToDirectory() {
        if (mController == null) {
            return;
        }
        closeAllWin();
        goToDirectory(mController.getPageCount(), false);
    }

    private void goToInteraction(String url) {
        if (mController == null) {
            return;
        }
        postEvent(113, new Object[] { url, mController.getChapterId() });
    }

    private void goToLastPage() {
        // For a book still being updated and with a network connection, reaching the end first
        // checks for new chapters instead of reporting the last page. Offline, or outside the QD
        // reader, it goes straight to the last-page handling.
        if (isQDReader() && BookDisplayHelper.isSerializing(mBookItem)) {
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
        showToast(StringResources.islastpage);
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
        if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
            hideInteractionBar();
        }
        int curChapterIndex = mController.getPageCount();
        // When the current chapter is the last one, i equals the chapter count and the end-of-book
        // path runs instead.
        int i = curChapterIndex + 1;
        int length = mController.getCurrentPage();
        if (i < length) {
            setScrollFromReset();
            if (mFlipView instanceof ScrollPageView){
                ((ScrollPageView)mFlipView).setCurrentScrollPos(0);
            }
            long chapterId = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterIdAt(i);
            // The chapter manager's current chapter is set before the controller navigates, so
            // both agree on the target.
            QDChapterManager.getInstance(mBookItem.QDBookId, true).setCurrentChapterId(chapterId);
            mController.goToChapter(i, chapterId);
            refreshScreen();
            ReportManager.report("qd_F74", false, new ReportParam(20161017, mBookItem != null ? String.valueOf(mBookItem .QDBookId) : ""), new ReportParam(20161018, String.valueOf(mController.getChapterId())), new ReportParam(20162012, String.valueOf(isQDReader() ?0:1)));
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
        if (QDBookManager.getInstance().getBookExtraOrDefault(this.mBookItem.QDBookId, "isSkipWorkPlusChapter", "0").equals("1")) {
            QDBookManager.getInstance().setBookExtraAsync(this.mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        }
        setScrollFromReset();
        // Set before the flip view is reset and the controller moves.
        isGotoPosition = true;
        mFlipView.abortAnimation();
        mController.jumpTo(chapterId, paragraphIndex);
        refreshScreen();

    }

    private void goToPercent(float percent) {
        if (mController == null) {
            return;
        }
        setScrollFromReset();
        // The caller passes 0–100; the controller expects a fraction, e.g. 37.5 becomes 0.375.
        percent = percent / 100f;
        mController.setScale(percent);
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
        int[] p = mController.getCurrentPosition();
        if (p != null) {
            // Goes to the stored pair with offset 0; a null position does nothing.
            goToPosition(p[0], p[1], 0);
        }
    }

    private void goToPrevChapter() {
        if (mController == null) {
            return;
        }
        if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
            hideInteractionBar();
        }
        int i = mController.getPageCount() - 1;
        // True only when the current index is at least 1. On the first chapter this silently does
        // nothing.
        if (i > -1) {
            setScrollFromReset();
            if (mFlipView instanceof ScrollPageView){
                ((ScrollPageView)mFlipView).setCurrentScrollPos(0);
            }

            long chapterId = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterIdAt(i);
            QDChapterManager.getInstance(mBookItem.QDBookId, true).setCurrentChapterId(chapterId);
            mController.loadPage(i, chapterId, true);
            refreshScreen();
        }
    }

    private void goToReport() {
        if (isCopyrightPage()) {
            showToast(StringResources.gaiye_buzhichi_jubao);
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
            showToast(StringResources.gaiye_buzhichi_fenxiang);
        } else {
            if (QDChapterManager.getInstance(mBookItem.QDBookId, true).isChapterShareForbidden(getCurrentChapterId())) {
                showToast(StringResources.gaiye_buzhichi_fenxiang);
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

        JSONObject jsonObject = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterJson(chapterId);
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
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        ChapterItem chapterItem = chapterManager.getChapterById(richPageItem.getChapterId());
        VolumeItem volumeItem = chapterItem != null ? chapterManager.getVolume(chapterItem.VolumeCode) : null;
        String chapterVolumeName = volumeItem != null ? volumeItem.VolumeName : "";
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
                mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageItems(), getPagerViewCallBack());
                mFlipView.refreshFlipPage();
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
            mAddMarkSuccessAnimation = AnimationUtils.loadAnimation(mContext, AnimResources.reader_menu_top_enter_repeat);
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
        layoutParams.rightMargin = mActivity.getResources().getDimensionPixelSize(DimenResources.length_42);
        mEngineRootView.addView(mAddMarkSuccessView, layoutParams);
    }


    private void initBrightness() {
        // Records the system auto-brightness mode whether or not the reader setting overrides it.
        mIsAutoBrightnessMode = mBrightnessUtil.isAutoBrightness(mContext);
        boolean enableAutoAdjustment = mUserSetting.getSystemBrightness() == 1;
        // Setting value 1 means auto adjustment is on. Only otherwise is the user's saved
        // brightness applied to the window.
        if (!enableAutoAdjustment) {
            int b = mUserSetting.getBrightness();
            mBrightnessUtil.setBrightness(mActivity, b);
        }
    }

    private void initBuyView() {
        // Buy views are attached only in curl mode, and only when a book is loaded.
        if (isRealFlipView()) {
            if (mBookItem != null) {
                ReaderHintCallback buyListener = new ReaderHintCallback() {
                    @Override
                    public void onHintShow() {
                        refreshScreen();
                    }

                    @Override
                    public void onHintHide(int payBatch) {
                        showAutoBuyHelperPopupWindow(payBatch);
                    }
                };

                ChapterBuyBase.BuyCallback buyViewCallback = new ChapterBuyBase.BuyCallback() {
                    @Override
                    public void onBuyDone() {
                        postEvent(126);
                    }

                    @Override
                    public void onRefresh() {
                        postEvent(172);
                    }

                    @Override
                    public void onNoBalanceNotify() {
                        postEvent(125);
                    }

                    @Override
                    public void onLogin(boolean hideMenu) {
                        postEvent(117, new Object[]{hideMenu});
                    }

                    @Override
                    public void onBuySuccess(long chapterId) {
                        postEvent(163);
                        ScreenUtil.updateSystemUi(mActivity.getWindow()
                                .getDecorView(), mActivity, isFullScreen(), mUserSetting.getNavigationBarMode());
                        addBookToShelf();
                        // Cached pages are dropped so that purchased chapters are laid out again
                        // instead of showing stale cached pages.
                        QDRichPageCache.getInstance().createCache();

                        // Scroll pages are reloaded before navigating, so the jump lands on
                        // freshly loaded content.
                        if (isScrollFlipView()) {
                            ((ScrollPageView) mFlipView).clearPageViews();
                        }
                        goToChapter(chapterId, true);
                    }

                    @Override
                    public void onBuyAction(String packageInfo) {
                        postEvent(110, new Object[]{packageInfo});
                    }

                    @Override
                    public void onBuyStart() {
                    }

                    @Override
                    public void onBuyError() {
                    }
                };
                // JingPai books get their own buy view (the epub buy page, with the real-book
                // recharge), all other books the normal one; both share the same listener and
                // callback.
                if (mBookItem.isJingPai()) {
                    mBuyView = new ChapterBuyView(mActivity, mBookItem.QDBookId, mUserSetting
                            , buyListener
                            , buyViewCallback);
                } else {
                    mBuyView = new BuyChapterView2(mActivity, mBookItem.QDBookId, mUserSetting
                            , buyListener
                            , buyViewCallback);
                }
                // isRealFlipView checks for PageFlipView3, so this cast holds inside that branch.
                PageFlipView3 flipView = (PageFlipView3) mFlipView;
                flipView.setBuyView(mBuyView);
            }
        }
    }

    private void initEditMode(float x, float y) {
        if (mController == null || !mFlipView.isEditModeEnabled()) {
            return;
        }
        QDRichPageItem pageItem = mController.getCurrentPageItem();
        if (pageItem == null) {
            return;
        }
        // Selection starts only on content pages and only when edit mode was enabled by
        // initEditModeEnable.
        if (!isContentPage()) {
            return;
        }
        mMarkLineController.updateSelectedRect(x, y, pageItem.getRichLineItems());
        // a new mark line on this page, its rects resolved from the selected rect's points.
        mMarkLineController.startNewMark(pageItem.getPageIndex());
        mMarkLineController.buildMarkLineRects(pageItem);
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
        floatContent.setIViewObserver(new QDEngineViewFloatManager.ViewObserver() {
            @Override
            public void onViewAdded() {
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
            public void onAllViewsRemoved() {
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
            mInteractionAnimation = AnimationUtils.loadAnimation(mContext, AnimResources.dialog_enter);
        }
        mInteractionBarView = (QDInteractionBarView) LayoutInflater.from(getContext()).inflate(R.layout.qd_interactionbar_view_layout, null);
        mInteractionBarView.setInteractionBarClickListener(new QDSuperEngineView.InteractionClickListener());
        // Starts invisible and is bound to the book's last chapter ID, not the chapter being read.
        mInteractionBarView.setVisibility(View.INVISIBLE);
        if (mBookItem != null) {
            long chapterId = mBookItem.LastChapterId;
            mInteractionBarView.loadData(mBookItem.QDBookId, chapterId);
        }
    }

    private void initReadMenu() {
        mReaderMenuView = new QDReaderMenuView(mActivity);
        mReaderMenuView.setBookItem(mBookItem);
        mReaderMenuView.setReaderMenuListener(new QDSuperEngineView.MenuStateProvider());
        // the menu starts with its bars hidden (setUnlocked hides them; false keeps the status bar style).
        mReaderMenuView.setUnlocked(false);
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
            QDBookManager.getInstance().setBookExtraAsync(mBookItem.QDBookId, "isSkipWorkPlusChapter", "1");
        } else {
            QDBookManager.getInstance().setBookExtraAsync(mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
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
        return mFlipView instanceof PageCurlView;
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
            if (touchDownPageIndex != mController.getChapterCount()) {
                return false;
            }
        }
        if (paper != null) {
            RectF rect = paper.getReadTimeRect();
            if (rect != null && rect.contains(x, y)) {

                // The position is saved before leaving, so it can be restored on return.
                saveCurrPosition();
                postEvent(139, mController.getChapterId(), new Object[]{ ReadTimeABTestUtil.INSTANCE.getReadTaskActionUrl() });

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
     * Despite the name, this tests for PageFlipView3; PageCurlView is checked by isNewRealFlipView.
     */
    private boolean isRealFlipView() {
        return mFlipView instanceof PageFlipView3;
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
        long chapterId = mController.getChapterId();
        List<QDBookMarkItem> list = mMarkLineController.getBookMarksAt(chapterId);
        for (QDBookMarkItem markItem : list) {
            // Only type 7 items are tested; other bookmark types are skipped.
            if (markItem.Type != 7) {
                continue;
            }
            List<QDMarkLineRectItem> rectItemList = markItem.getRectItems();
            for (QDMarkLineRectItem rectItem : rectItemList) {
                int index = rectItem.getBookPageIndex();
                // Only rect groups on the current page are compared with the selection.
                if (index != this.mController.getChapterCount()) {
                    continue;
                }
                List<Rect> rectList = rectItem.getMarkLineRectList();
                boolean startContain = false;
                Rect start = mMarkLineController.getCurrentMark().getMarkLineStartRect();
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
                    Rect end = mMarkLineController.getCurrentMark().getMarkLineEndRect();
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

    /**
     * 当前选中区域是否正好是整段
     */
    private boolean isSelectedParagraph(QDParaItem paraItem, boolean checkCrossPage) {
        QDRichPageItem pageItem = mController.getCurrentPageItem();
        if (pageItem == null)
            return false;
        if (paraItem == null)
            return false;
        Point paraStart = mMarkLineController.getParaStartPoint(paraItem.getParaNo(), pageItem);
        Point paraEnd = mMarkLineController.getParaEndPoint(paraItem.getParaNo(), pageItem);
        Point selectStart = mMarkLineController.getStartPoint();
        Point selectEnd = mMarkLineController.getEndPoint();
        // A selection can be dragged in either direction, so start and end are accepted in both
        // orders.
        boolean selectedWhole = (paraStart.equals(selectStart) && paraEnd.equals(selectEnd))
                || (paraStart.equals(selectEnd) && paraEnd.equals(selectStart));
        if (!selectedWhole)
            return false;
        // With checkCrossPage set, an exact match still fails when the paragraph continues onto
        // another page.
        return !checkCrossPage || !mMarkLineController.isNeighborPageEmpty(paraItem.getParaNo(), mController.getChapterCount(), mController.getChapterId());
    }

    /**
     * The first matching check consumes the tap and runs its side effects, and later checks are
     * skipped. Reordering changes which action fires where regions overlap.
     */
    private boolean isTouchClickableArea(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        // In page mode, a vertical move of more than 10 px between press and release counts as a
        // drag, not a click. Scroll mode skips this test.
        if(!isScroll && Math.abs(mStartY - currentY) > 10){
            return false;
        }
        if(isTouchLink(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchMoreChapterCommentBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchTongRenPublishBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchPasswordRedPacketBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isTouchChapterCommentCountTipBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if (isTouchAuthorReviewBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchCommentTextBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchPraiseBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchAuthorCommentContentBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchChapterCommentContentBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchHotCommentBtn(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        } else if (isTouchImageArea(pageItem, currentX, currentY, isScroll, scrollY)) {
            return true;
        }else if(isTouchChapterActivityBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }else if(isReadTimeAreaBtn(pageItem, currentX, currentY, isScroll, scrollY)){
            return true;
        }
        return false;
    }

    private boolean isTouchAuthorCommentContentBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        // Author comments only react when this setting equals 1.
        boolean openedAuthorComment = QDReaderUserSetting.getInstance().getAuthorCommentSetting() == 1;
        if (!openedAuthorComment)
            return false;
        // In page mode the tap must end on the page it started on, so a press that turned the page
        // is not treated as a click.
        if (!isScroll && (touchDownPageIndex != mController.getChapterCount()))
            return false;
        if (pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null){
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem lineItem = list.get(i);
            if(!lineItem.isAuthorContentLine()){
                continue;
            }
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if(linePosItem == null){
                continue;
            }
            int dScrollY = 0;
            if (isScroll) {
                // Converts the line's page-mode Y into scroll-mode Y. For example, with getY 300
                // and getScrollY 1500, 1200 is added to the top and bottom.
                dScrollY = (int) (lineItem.getScrollY() - lineItem.getY());
            }
            // The hit box is widened by 8dp on the left, right and bottom. It is not widened at
            // the top.
            RectF rectF = new RectF(linePosItem.getLineLeft() - dip2px(8), linePosItem.getLineTop() + dScrollY, linePosItem.getLineRight() + dip2px(8), linePosItem.getLineBottom() + dScrollY + dip2px(8));
            if(rectF.contains(currentX, currentY)){
                if(!openedAuthorComment) {//未打开
                    QDToast.show(mContext, getString(StringResources.benzhangshuo_weidakai), false, mContext.getClass().getName());
                    return true;
                }else{
                    saveCurrPosition();
                    // Paragraph number -10 is both the count key here and the paragraph number
                    // posted with event 146. A count above zero opens the list. Otherwise event
                    // 146 is posted with the chapter's "AuthorComments" text, which stays empty
                    // when there is no extra JSON.
                    ParagraphCommentCountItem countItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(pageItem.getChapterId(), -10);
                    if(countItem != null && countItem.getCommentCount() > 0) {
                        gotoAuthorCommentParagraphList(pageItem.getChapterId());
                    }else{
                        QDParaItem paraItem = new QDParaItem();
                        paraItem.setParaNo(-10);
                        String authorCommentContent = "";
                        JSONObject jsonObject = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterJson(pageItem.getChapterId());
                        if (jsonObject != null)
                            authorCommentContent = jsonObject.optString("AuthorComments");
                        postEvent(146, pageItem.getChapterId(), new Object[]{paraItem, authorCommentContent});
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTouchAuthorReviewBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getChapterCount()))
            return false;
        if (pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null){
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem rLineItem = list.get(i);
            // Only lines of type 10 carry an author review button.
            if(rLineItem.getLineType() != 10){
                continue;
            }
            if(rLineItem.getLinePosItem() == null){
                continue;
            }

            float LineY = rLineItem.getY();
            if(isScroll){
                LineY = rLineItem.getScrollY();
            }
            //获取本页中作者书评的前一行内容，看是否是章节名
            if (isScroll || i > 0) {
                QDRichLineItem preRichLineItem = null;
                QDRichPageItem prePageItem = null;
                if (i > 0) {
                    prePageItem = pageItem;
                } else if (pageItem.getPageIndex() > 0) {
                    QDRichPageCacheItem cacheItem = QDRichPageCache.getInstance().getCacheItem(pageItem.getChapterId(), pageItem.getQdBookId());
                    // Requiring size > pageIndex keeps both the current index and pageIndex - 1
                    // inside the cached list.
                    if (cacheItem != null && cacheItem.getPageItems() != null && cacheItem.getPageItems().size() > pageItem.getPageIndex()) {
                        prePageItem = cacheItem.getPageItems().get(pageItem.getPageIndex() - 1);
                    }
                }
                if (prePageItem != null && prePageItem.getRichLineItems() != null) {
                    if (i > 0) {
                        if (prePageItem.getRichLineItems().size() > i) {
                            // Here prePageItem is this same page, so i - 1 is the line directly
                            // above.
                            preRichLineItem = prePageItem.getRichLineItems().get(i - 1);
                        }
                    } else {
                        preRichLineItem = prePageItem.getLastRichLineItem();
                    }
                }
                if (preRichLineItem != null && preRichLineItem.isChapterName()) {
                    // The button sits above the chapter name offset when it directly follows the
                    // chapter title, so the hit box moves up by that offset.
                    LineY = LineY - ReaderLayoutConfig.getInstance().getChapterNameOffset();
                }
            }
            // The hit box extends 9dp below the line's Y and is getAuthorBubbleHeight tall above
            // that point.
            LineY = LineY + dip2px(9);
            RectF rectF = new RectF(ReaderLayoutConfig.getInstance().getLeftMargin(), LineY - ReaderLayoutConfig.getInstance().getAuthorBubbleHeight(), ReaderLayoutConfig.getInstance().getContentWidth() + ReaderLayoutConfig.getInstance().getLeftMargin(), LineY);
            if(rectF.contains(currentX, currentY)){
                TimedParam message = new TimedParam(138);
                message.setTime(pageItem.getChapterId());
                QDBookAuthorItem authorItem = rLineItem.getAuthorItem();
                if(authorItem != null){
                    QDParaItem paraItem = (QDParaItem) authorItem.getParams().get("paraItem");
                    if(paraItem != null){
                        // Paragraph -1 uses the chapter name as its text. Other paragraphs slice
                        // the chapter content, with both offsets shifted by the chapter name span
                        // length.
                        String selectedText = paraItem.getParaNo() == -1 ? QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(pageItem.getChapterId()) :
                                getSelectedChapterContent(pageItem.getChapterId(), paraItem.getParaStartIndex() + getChapterNameSpanLength(pageItem.getChapterId()), paraItem.getParaEndIndex() + getChapterNameSpanLength(pageItem.getChapterId()));
                        message.setParams(new Object[]{rectF, paraItem, selectedText});
                        EventBus.getInstance().post(message);
                        String reviewId = authorItem.getParams().get("reviewId").toString();
                        AutoTracker.trackItem(new AutoTrackerItem.Builder()
                                .setPn("QDReaderActivity")
                                .setPdt("1")
                                .setPdid(mBookItem.QDBookId + "")
                                .setDt("28")
                                .setDid(reviewId)
                                .setBtn("btnAuthorReview")
                                .setCol("author_review")
                                .buildClick());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 点击了章节活动区域
     */
    private boolean isTouchChapterActivityBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if(mController == null)
            return false;
        if(!isScroll && touchDownPageIndex != mController.getChapterCount())
            return false;
        if(pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null){
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem lineItem = list.get(i);
            if(!lineItem.isChapterActivityLine()){
                continue;
            }
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if(linePosItem == null){
                continue;
            }
            int dScrollY = 0;
            if(isScroll){
                dScrollY = (int) (lineItem.getScrollY() - lineItem.getY());
            }
            RectF rectF = new RectF(linePosItem.getLineLeft() - dip2px(8), lineItem.getY() + dScrollY - ReaderLayoutConfig.getInstance().getParagraphSpacing(), linePosItem.getLineRight() + dip2px(8), lineItem.getY() + dScrollY + dip2px(8));
            if(rectF.contains(currentX, currentY)){
                saveCurrPosition();
                // A failure while posting is logged, and the tap is still consumed.
                try{
                    TimedParam eventMessage = new TimedParam(148);
                    eventMessage.setTime(pageItem.getChapterId());
                    eventMessage.setParams(new Object[]{lineItem.getChapterActivityIndex()});
                    EventBus.getInstance().post(eventMessage);
                }catch (Exception e){
                    Logger.exception(e);
                }
                return true;
            }
        }
        return false;
    }

    private boolean isTouchHotCommentBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY) {
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getChapterCount()))
            return false;
        if (pageItem == null)
            return false;
        RectF rectF = pageItem.getHotCommentRect();
        if ((rectF != null) && rectF.contains(currentX, currentY)) {
            // On a buy page the tap only shows a toast and reports a tracker event, but still
            // counts as handled.
            if (pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY) {
                QDToast.show(mContext, StringResources.dingyue_hou_caineng_chakan_yo, false);
                submitBuyPagePointTracker("clickBuyPageHotBtn", pageItem.getChapterId());
            } else {
                saveCurrPosition();
                gotoHotCommentActivity(pageItem.getChapterId(), pageItem.getParaNoList(), false);
                if (mBookItem != null) {
                    AutoTracker.trackItem(new AutoTrackerItem.Builder()
                            .setPn("QDReaderActivity")
                            .setPdt("1")
                            .setPdid(mBookItem.QDBookId + "")
                            .setBtn("btnHotComment")
                            .setCol("hot_comment")
                            .buildClick());
                }
            }
            return true;
        }
        return false;
    }

    private boolean isTouchCommentTextBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getChapterCount()))
            return false;
        if (pageItem == null)
            return false;
        SparseArray<RectF> list = pageItem.getCommentTextRectList();
        // Keys are view types and values are their hit boxes. Only keys 8 and 9 trigger
        // navigation.
        for (int i = 0; i < list.size(); i++) {
            RectF rectF = list.valueAt(i);
            if (rectF == null)
                continue;
            if(rectF.contains(currentX, currentY)){
                saveCurrPosition();
                int viewType = list.keyAt(i);
                int openAuthorComment = QDReaderUserSetting.getInstance().getAuthorCommentSetting();
                // Key 8 acts only when the author comment setting is 1 and the count for paragraph
                // -10 is above zero.
                if (viewType == 8 && openAuthorComment == 1) {
                    ParagraphCommentCountItem countItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(pageItem.getChapterId(), -10);
                    int count = countItem != null ? countItem.getCommentCount() : 0;
                    if(count > 0) {
                        gotoAuthorCommentParagraphList(pageItem.getChapterId());
                    }
                } else if (viewType == 9) {
                    int chapterCommentCount = ChapterCommentCache.getInstance().getTotalCount(pageItem.getChapterId());
                    if (chapterCommentCount > 0)
                        gotoChapterEndCommentList(pageItem);
                }
                // The tap is consumed, with the position saved, even when no list is opened.
                return true;
            }
        }
        return false;
    }

    private boolean isTouchChapterCommentCountTipBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (QDReaderUserSetting.getInstance().getShowChapterComment() != 1)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getChapterCount()))
            return false;
        if (pageItem == null)
            return false;

        List<QDRichLineItem> list = pageItem.getRichLineItems();
        if (list == null || list.size() == 0)
            return false;

        for (QDRichLineItem item : list){
            RectF rectF = item.getChapterCommentCountTipRectF();
            // The tip's hit box is grown by 15dp on every side. For example, a 20dp-wide tip
            // becomes a 50dp-wide target.
            RectF extendRectF = (rectF != null) ? new RectF(rectF.left - dip2px(15), rectF.top - dip2px(15), rectF.right + dip2px(15), rectF.bottom + dip2px(15)) : null;
            if (extendRectF != null && extendRectF.contains(currentX, currentY)) {
                QDParaItem paraItem = item.getParaItem();
                boolean hasParagraphReviewContent = false;
                if (paraItem != null) {
                    ParagraphCommentCountItem countItem = ParagraphCommentCacheManager.getInstance().getCommentCountItem(pageItem.getChapterId(), paraItem.getParaNo());
                    if (countItem != null && countItem.getCommentCount() != 0)
                        hasParagraphReviewContent = true;
                }
                // A tip without comments returns false right away. The remaining lines are not
                // checked, and the next check in isTouchClickableArea gets the tap.
                if (!hasParagraphReviewContent)
                    return false;

                if (pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY) {
                    QDToast.show(mContext, StringResources.dingyue_hou_caineng_chakan_yo, false);
                    submitBuyPagePointTracker("clickBuyPageParaTip", pageItem.getChapterId());
                    return true;
                }

                saveCurrPosition();
                try{
                    TimedParam eventMessage = new TimedParam(138);
                    eventMessage.setTime(pageItem.getChapterId());
                    if (item.getParaItem() != null) {
                        QDParaItem touchParaItem = item.getParaItem();
                        String selectedText = touchParaItem.getParaNo() == -1 ? QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(pageItem.getChapterId()) :
                                getSelectedChapterContent(pageItem.getChapterId(), touchParaItem.getParaStartIndex() + getChapterNameSpanLength(pageItem.getChapterId()), touchParaItem.getParaEndIndex() + getChapterNameSpanLength(pageItem.getChapterId()));
                        // The event carries a copy of the unexpanded tip rectangle, not the
                        // enlarged hit box.
                        eventMessage.setParams(new Object[]{new RectF(rectF.left, rectF.top, rectF.right, rectF.bottom), touchParaItem, selectedText});
                        EventBus.getInstance().post(eventMessage);
                        ReportManager.report("qd_F147", false, new ReportParam(20161017, mBookItem.QDBookId + ""),
                                new ReportParam(20161018, pageItem.getChapterId() + ""), new ReportParam(20162012, 0 + ""));
                        AutoTracker.trackClick("QDReaderActivity", "1", "layoutPop", mBookItem.QDBookId+"","","",pageItem.getChapterId()+"","","");
                    }
                }catch (Exception e){
                    Logger.exception(e);
                }
                return true;
            }
        }
        return false;
    }

    private boolean isTouchChapterCommentContentBtn(QDRichPageItem pageItem, float currentX, float currentY, boolean isScroll, float scrollY){
        if (mController == null)
            return false;
        if (!mIsChapterCommentEnable)
            return false;
        if (!isScroll && (touchDownPageIndex != mController.getChapterCount()))
            return false;
        if (pageItem == null)
            return false;
        ArrayList<QDRichLineItem> list = pageItem.getRichLineItems();
        if(list == null) {
            return false;
        }
        for(int i = 0; i < list.size(); i++){
            QDRichLineItem lineItem = list.get(i);
            if(!lineItem.isChapterContentLine()){
                continue;
            }
            QDLinePosItem linePosItem = lineItem.getLinePosItem();
            if(linePosItem == null){
                continue;
            }
            int dScrollY = 0;
            if (isScroll) {
                dScrollY = (int) (lineItem.getScrollY() - lineItem.getY());
            }
            RectF rectF = new RectF(linePosItem.getLineLeft() - dip2px(8), linePosItem.getLineTop() + dScrollY, linePosItem.getLineRight() + dip2px(8), linePosItem.getLineBottom() + dScrollY + dip2px(8));
            if(rectF.contains(currentX, currentY)){
                saveCurrPosition();
                String content = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(pageItem.getChapterId());
                ChapterCommentItem commentItem = ChapterCommentCache.getInstance().getChapterCommentItem(pageItem.getChapterId(), 0);
                // Maps the stored action type to userAction: 1 becomes 2, 2 becomes 1, and any
                // other value or a missing item gives 0.
                int userAction = (commentItem != null) ? (commentItem.getActionType() == 1 ? 2 : (commentItem.getActionType() == 2 ? 1 : 0)) : 0;
                postEvent(133, pageItem.getChapterId(), new Object[]{content, userAction});
                return true;
            }
        }
        return false;
    }
    
    private boolean isTouchImageArea(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        // The lift must land on the page where the touch went down, so a gesture that ends on
        // another page is ignored. Epub-top mode skips this check.
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getChapterCount()) {
            return false;
        }
        
        if (qdRichPageItem == null) {
            return false;
        }
        
        // The chapter must match too, since the same page index in another chapter is not the page
        // that was touched.
        if (qdRichPageItem.getChapterId() != touchDownPageChapterId) {
            return false;
        }
        
        ArrayList<QDRichLineItem> richLineItems = qdRichPageItem.getRichLineItems();
        if (richLineItems != null && richLineItems.size() != 0) {
            for (int i = 0; i < richLineItems.size(); i++) {
                QDRichLineItem richLineItem = richLineItems.get(i);
                if (richLineItem == null) {
                    continue;
                }
                
                QDBookImageItem bookImage = richLineItem.getBookImage();
                if (bookImage == null || TextUtils.isEmpty(bookImage.getImgUrl())) {
                    continue;
                }
                
                Rect imgRect = bookImage.getImgRect();
                if (imgRect != null) {
                    if (imgRect.contains((int) x, (int) y)) {
                        saveCurrPosition();
                        
                        try {
                            TimedParam eventMessage = new TimedParam(140);
                            eventMessage.setTime(qdRichPageItem.getChapterId());
                            final String chapterContentPath = com.jaltelio.QDReader.component.bll.ChapterContentLoader.getChapterFilePath(this.mBookItem.QDBookId,
                                    QDChapterManager.getInstance(this.mBookItem.QDBookId, true).getChapterById(qdRichPageItem.getChapterId()));
                            if (isEpubPositionTop) {
                                // The shift is applied to the clone only, so the page's own image
                                // item keeps its layout rect for later hit tests.
                                QDBookImageItem cloneBookImage = bookImage.clone();
                                // If the clone is null, the event is still posted but carries no
                                // params.
                                if (cloneBookImage != null) {
                                    Rect imgRect1 = cloneBookImage.getImgRect();
                                    if (imgRect1 != null) {
                                        // Shift the rect by the scroll offset of the page
                                        int startYint = (int) startY;
                                        // Both edges shift by the truncated offset. For example,
                                        // top 1200 with startY 900.7 becomes 1200 - 900 = 300.
                                        Rect imgRect2 = new Rect(imgRect1.left, imgRect1.top - startYint, imgRect1.right, imgRect1.bottom - startYint);
                                        cloneBookImage.setImgRect(imgRect2);
                                    }
                                    
                                    Object[] objs = {chapterContentPath, cloneBookImage};
                                    eventMessage.setParams(objs);
                                }
                            } else {
                                Object[] objs = {chapterContentPath, bookImage};
                                eventMessage.setParams(objs);
                            }
                            
                            EventBus.getInstance().post(eventMessage);
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                        // A hit consumes the touch even when building or posting the event threw.
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isTouchKeyword(float x, float y) {
        if (mController == null) {
            return false;
        }
        
        QDRichPageItem qdRichPageItem = this.mController.getCurrentPageItem();
        if (qdRichPageItem == null || qdRichPageItem.getKeywordItems() == null || qdRichPageItem.getKeywordItems().size() <= 0) {
            return false;
        }
        
        for (QDKeywordItem qdKeywordItem : qdRichPageItem.getKeywordItems()) {
            float startX = qdKeywordItem.getStartX();
            float endX = qdKeywordItem.getEndX();
            float keywordStartY = qdKeywordItem.getStartY();
            Rect rect = new Rect();
            rect.left = (int) startX;
            // The hit box runs from one font height above the keyword's y to 10 px below it. For
            // example, y 500 and font height 48 give top 452 and bottom 510.
            rect.top = (int) keywordStartY - (int) ReaderLayoutConfig.getInstance().getContentPaint().getFontSpacing();
            rect.right = (int) endX;
            rect.bottom = (int) keywordStartY + 10;
            if (rect.contains((int) x, (int) y)) {
                // On a book without interaction support the touch is still consumed, and only a
                // toast is shown.
                if (!BookUtil.isInteractionSupported(this.mBookItem.QDBookId)) {
                    showToast(getString(StringResources.zhanbuzhichigongneng), false);
                    return true;
                }
                
                // Type 1 opens "ds" and type 2 opens "yp". Any other type, including unknown ones,
                // opens "tj".
                if (qdKeywordItem.getType() == 1) {
                    goToInteraction("ds");
                } else if (qdKeywordItem.getType() == 2) {
                    goToInteraction("yp");
                } else {
                    goToInteraction("tj");
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean isTouchLink(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getChapterCount()) {
            return false;
        }
        
        if (qdRichPageItem == null) {
            return false;
        }
        
        if (qdRichPageItem instanceof QDFLRichPageItem) {
            PageLayout epubPage = ((QDFLRichPageItem) qdRichPageItem).getEpubPage();
            if (epubPage != null) {
                List<LineBox> epubLineItems = epubPage.getPageList();
                if (epubLineItems != null) {
                    for (LineBox epubLineItem : epubLineItems) {
                        if (epubLineItem.isHasLink()) {
                            Rect[] linkRects = epubLineItem.getLinkRects();
                            String[] linkUrls = epubLineItem.getLinkUrls();
                            
                            // In epub-top mode the touch is moved up by the page height (bottom
                            // minus top) before link rects are tested. For example, with top 0,
                            // bottom 1800 and y 2000, touchY is 200. The page spans offsetY -
                            // offsetX to offsetY (PageRenderer draws its band so), so the height is
                            // offsetX.
                            float touchY = isEpubPositionTop ? y - epubPage.getOffsetX() : y;
                            
                            // A result of -1 ends the whole search with false and 1 consumes the
                            // touch. Any other value moves on to the next line.
                            int isTouchItem = processLinkClickEvent(qdRichPageItem.getChapterId(), x, touchY, linkRects, linkUrls);
                            if (isTouchItem == -1) {
                                return false;
                            }
                            
                            if (isTouchItem == 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            List<QDRichLineItem> richLineItems = qdRichPageItem.getRichLineItems();
            if (richLineItems != null) {
                for (QDRichLineItem qdRichLineItem : richLineItems) {
                    if (qdRichLineItem.isHasLink()) {
                        Rect[] linkRects = qdRichLineItem.getLinkRects();
                        String[] linkUrls = qdRichLineItem.getLinkUrls();
                        
                        float touchY = y;
                        if (isEpubPositionTop) {
                            int linkBottom = 0;
                            // linkBottom is the first link rect's bottom minus the font descent,
                            // truncated. It stays 0 when there are no rects. For example, bottom
                            // 640 with descent 12.4 gives (int) 627.6 = 627.
                            if (linkRects != null && linkRects.length > 0) 
                                {
                                    linkBottom = linkRects[0].bottom;
                                    // If reading the font descent throws, the bottom is used
                                    // without the descent taken off.
                                    try {
                                        float descent = ReaderLayoutConfig.getInstance().getContentPaint().getFontMetrics().descent;
                                        linkBottom = (int) (linkBottom - descent);
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                }
                            
                            int scrollY = (int) qdRichLineItem.getScrollY();
                            
                            // This maps the touch into the line's own coordinates. For example,
                            // with scrollY 1000, linkBottom 627 and y 500, touchY is 500 - 373 =
                            // 127.
                            touchY = y - (scrollY - linkBottom);
                        }
                        
                        int isTouchItem = processLinkClickEvent(qdRichPageItem.getChapterId(), x, touchY, linkRects, linkUrls);
                        
                        if (isTouchItem == -1) {
                            return false;
                        }
                        
                        if (isTouchItem == 1) {
                            return true;
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchMarkLineItem(float x, float y, boolean isEpubPositionTop) {
        if (this.mController == null || this.mMarkLineController == null) {
            return false;
        }
        
        if (!this.mIsChapterCommentEnable) {
            return false;
        }
        
        // Mark lines react only when chapter comments are enabled and the comment mode is 1.
        if (QDReaderUserSetting.getInstance().getShowChapterComment() != 1) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getChapterCount()) {
            return false;
        }
        
        List<QDBookMarkItem> chapterCommentList = this.mMarkLineController.getBookMarksAt(this.mController.getChapterId());
        
        for (QDBookMarkItem item : chapterCommentList) {
            // Only type-7 mark items are hit-tested here, and only their rects on the current
            // page.
            if (item.Type == 7) {
                List<QDMarkLineRectItem> rectItems = item.getRectItems();
                for (QDMarkLineRectItem rectItem : rectItems) {
                    if (rectItem.getBookPageIndex() == this.mController.getChapterCount()) {
                        List<Rect> markLineRectList = rectItem.getMarkLineRectList();
                        int size = markLineRectList.size();
                        
                        for (int i = 0; i < size; i++) {
                            Rect lineRect = markLineRectList.get(i);
                            if (lineRect != null) {
                                if (lineRect.contains((int) x, (int) y)) {
                                    this.mMarkLineController.setCurrentMark(item);
                                    // The flip view's selection is put on the hit mark (its
                                    // start and end rects) before the toolbar is shown.
                                    this.mFlipView.moveMarkLine(2);
                                    // The toolbar is anchored between the first and last rects of
                                    // the hit block, not at the rect that was touched.
                                    Rect rect = markLineRectList.get(0);
                                    Rect lastRect = markLineRectList.get(markLineRectList.size() - 1);
                                    MarkLineHelper markLineController = this.mMarkLineController;
                                    this.showEditModeToolBarPopWindow(x, y, true, false, rect, lastRect,
                                            markLineController != null && rect != null
                                                    ? markLineController.getParaItemAt(x, y, this.mController.getCurrentPageItem()) : null);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchMoreChapterCommentBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        if (!this.mIsChapterCommentEnable) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getChapterCount()) {
            return false;
        }
        
        if (qdRichPageItem != null) {
            Rect commentCountRect = qdRichPageItem.getChapterCommentCountContentRect();
            if (commentCountRect != null) {
                if (commentCountRect.contains((int) x, (int) y)) {
                    saveCurrPosition();
                    postEvent(135, qdRichPageItem.getChapterId(), null);
                    // The click is tracked only when mBookItem is set, but event 135 is posted
                    // either way.
                    if (this.mBookItem != null)
                        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setBtn("btnMoreChapterComment").buildClick());
                    return true;
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchPasswordRedPacketBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (this.mController == null) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != this.mController.getChapterCount()) {
            return false;
        }
        
        if (qdRichPageItem != null) {
            RectF redPacketRect = qdRichPageItem.getPasswordRedPacketContentRect();
            // RectF.contains takes the float touch directly, unlike the integer Rect checks
            // elsewhere, which truncate x and y first.
            if (redPacketRect != null)
                if (redPacketRect.contains(x, y)) {
                    saveCurrPosition();
                    
                    try {
                        TimedParam eventMessage = new TimedParam(136);
                        eventMessage.setTime(qdRichPageItem.getChapterId());
                        EventBus.getInstance().post(eventMessage);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    return true;
                }
        }
        
        return false;
    }
    
    private boolean isTouchPraiseBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (mController == null) {
            return false;
        }
        
        if (!mIsChapterCommentEnable) {
            return false;
        }
        
        if (!isEpubPositionTop && this.touchDownPageIndex != mController.getChapterCount()) {
            return false;
        }
        
        if (qdRichPageItem != null) {
            SparseArray<RectF> praiseRectList = qdRichPageItem.getPraiseRectList();
            // Iteration is in ascending key order, so the lowest key whose rect contains the touch
            // wins.
            for (int i = 0; i < praiseRectList.size(); i++) {
                int key = praiseRectList.keyAt(i);
                // Keys up to 100 are praise buttons; key + 100 holds the paired rect
                if (key <= 100) {
                    RectF rect = praiseRectList.valueAt(i);
                    if (rect != null) {
                        if (rect.contains(x, y)) {
                            saveCurrPosition();
                            RectF resonanceRect = praiseRectList.get(key + 100);
                            // The posted index is key - 1. For example, key 3 posts index 2 with
                            // the rect stored under key 103, which is null if that key is absent.
                            // The chapter id comes from the controller, not from qdRichPageItem.
                            postEvent(168, this.mController.getChapterId(), new Object[]{Integer.valueOf(key - 1), resonanceRect});
                            if (this.mBookItem != null) {
                                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setBtn("btnPraise").buildClick());
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isTouchReadImage(float x, float y) {
        if (mController == null) {
            return false;
        }
        
        QDRichPageItem richPageItem = mController.getCurrentPageItem();
        if (richPageItem == null) {
            return false;
        }
        
        ArrayList<QDRichLineItem> richLineItems = richPageItem.getRichLineItems();
        if (richLineItems == null) {
            return false;
        }
        
        for (int i = 0; i < richLineItems.size(); i++) {
            QDRichLineItem richLineItem = richLineItems.get(i);
            if (richLineItem == null)
                continue;
            
            QDBookImageItem bookImage = richLineItem.getBookImage();
            if (bookImage != null && !TextUtils.isEmpty(bookImage.getImgUrl())) {
                // Only images laid out on the current page are tested.
                if (bookImage.getPagerIndex() != mController.getChapterCount()) {
                    continue;
                }
                
                Rect rect = bookImage.getImgRect();
                float eventY = y;
                // In scroll mode image rects are in content coordinates
                if (isScrollFlipView()) {
                    if (mFlipView instanceof ScrollChapterView) {
                        int currScrollPos = ((ScrollChapterView) mFlipView).getCurrScrollPos();
                        eventY += currScrollPos;
                    } else if (mFlipView instanceof ScrollPageView) {
                        int currScrollPos = ((ScrollPageView) mFlipView).getCurrScrollPos();
                        eventY += currScrollPos;
                    }
                }
                
                if (rect != null) {
                    if (rect.contains((int) x, (int) eventY)) {
                        // The index of the hit line is kept for later use. It is only written on a
                        // hit.
                        mSelectedLineIndex = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isTouchRetryBtn(float x, float y) {
        if (mController == null) {
            return false;
        }
        
        QDRichPageItem qdRichPageItem = mController.getCurrentPageItem();
        if (qdRichPageItem != null) {
            Rect retryBtnRect = qdRichPageItem.getRetryBtnRect();
            if (retryBtnRect != null) {
                if (retryBtnRect.contains((int) x, (int) y)) {
                    saveCurrPosition();
                    // The retry flag is set before event 108 is posted.
                    mIsReTry = true;
                    postEvent(108);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    private boolean isTouchSentenceCommentMarkLineItem(float x, float y) {
        if (mController == null || this.mMarkLineController == null) {
            return false;
        }
        
        if (!this.mIsChapterCommentEnable) {
            return false;
        }
        
        if (mUserSetting.getShowChapterComment() != 1) {
            return false;
        }
        
        // Unlike the other hit tests here there is no epub-top exemption, so the current page must
        // always equal the touch-down page.
        if (this.touchDownPageIndex != this.mController.getChapterCount()) {
            return false;
        }
        
        QDBookMarkItem selectedItem = null;
        boolean touched = false;
        List<QDBookMarkItem> chapterCommentEntityList = this.mMarkLineController.getBookMarksAt(this.mController.getChapterId());
        Rect endRect = null;
        // The label lets the first hit leave all three loops at once. The first type-5 item in
        // list order wins.
        search:
        for (QDBookMarkItem item : chapterCommentEntityList) {
            if (item.Type == 5) {
                List<QDMarkLineRectItem> rectItems = item.getRectItems();
                for (QDMarkLineRectItem markLineRectItem : rectItems) {
                    int bookPageIndex = markLineRectItem.getBookPageIndex();
                    if (bookPageIndex == this.mController.getChapterCount()) {
                        List<Rect> markLineRectList = markLineRectItem.getMarkLineRectList();
                        int size = markLineRectList.size();
                        
                        for (int i = 0; i < size; i++) {
                            Rect rect = markLineRectList.get(i);
                            if (rect != null) {
                                if (rect.contains((int) x, (int) y)) {
                                    touched = true;
                                    endRect = markLineRectItem.getMarkLineEndRect();
                                    selectedItem = item;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        if (touched) {
            try {
                // touched is only set together with selectedItem, so selectedItem is non-null
                // here. The end rect falls back to the item's own end rect when the page rect item
                // has none.
                if (endRect == null)
                    endRect = selectedItem.getMarkLineEndRect();
                
                TimedParam eventMessage = new TimedParam(144);
                eventMessage.setTime(this.mController.getChapterId());
                // The anchor is a 2 dp strip along the bottom of the end rect. For example, bottom
                // 900 at 3x density gives 894 to 900.
                int dp2px = this.dip2px(2.0F);
                int bottom = endRect.bottom;
                Object[] objs = {new RectF(endRect.left, bottom - dp2px, endRect.right, bottom), selectedItem};
                eventMessage.setParams(objs);
                EventBus.getInstance().post(eventMessage);
                ReportManager.report(
                        "qd_F178", false,
                        new ReportParam(20161017, String.valueOf(this.mController.getCharOffset())),
                        new ReportParam(20161018, String.valueOf(this.mController.getChapterId())),
                        new ReportParam(20162012, String.valueOf(0)));
                AutoTracker.trackClick("QDReaderActivity", "1", "layoutLine", String.valueOf(this.mController.getCharOffset()), "", "", String.valueOf(this.mController.getChapterId()), "", "");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        
        return touched;
    }
    
    private boolean isTouchTongRenPublishBtn(QDRichPageItem qdRichPageItem, float x, float y, boolean isEpubPositionTop, float startY) {
        if (mController == null) {
            return false;
        }
        
        if (qdRichPageItem == null) {
            return false;
        }
        
        if (!isEpubPositionTop && touchDownPageIndex != mController.getChapterCount()) {
            return false;
        }
        
        Rect chapterTongRenPublishRect = qdRichPageItem.getChapterTongRenPublishRect();
        if (chapterTongRenPublishRect != null) {
            if (chapterTongRenPublishRect.contains((int) x, (int) y)) {
                saveCurrPosition();
                postEvent(202, qdRichPageItem.getChapterId(), null);
                // As with the comment button, event 202 is posted even when mBookItem is null, and
                // only tracking is skipped.
                if (this.mBookItem != null)
                    AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setBtn("btnTongRenPublishComment").buildClick());
                return true;
            }
        }
        
        return false;
    }
    
    private void notifyTtsListener() {
        // Event 107: reading aloud has ended.
        ttsPlayListener.onFinish();
    }
    
    private boolean isTxtReader() {
        boolean isTxtReader = false;
        // Returns false when there is no controller.
        if (mController != null) {
            isTxtReader = mController instanceof TxtReaderController;
        }
        
        return isTxtReader;
    }
    
    // Loops until mIsAutoScroll is cleared. Each tick sends message 2 to mHandler. The sleep
    // blocks the calling thread, so running this on the Android main thread would freeze the UI.
    private void autoScrollLoop() {
        while (mIsAutoScroll) {
            try {
                if (this.getCurrentPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                    // Mid pages move on after 10 ms instead of the user's auto-scroll interval.
                    Thread.sleep(10L);
                } else {
                    Thread.sleep(mUserSetting.getAutoScroll());
                }
            } catch (InterruptedException e) {
                // An interrupt does not end the loop, and a tick is still sent. Only clearing
                // mIsAutoScroll stops it.
                Logger.exception(e);
            }
            
            mHandler.sendEmptyMessage(2);
        }
    }
    
    private kotlin.Unit refreshAfterStarShow() {
        // The period is marked completed before the refresh, so the refreshed view already sees
        // it.
        QDNewUserStarShowController.INSTANCE.setPeriodCompleted(true);
        this.refreshView();
        return null;
    }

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
                int offset = ((ScrollPageView) mFlipView).computeScrollPosition(mController.getChapterId(), mBookItem.Position2);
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
        mAutoStartTTSHelper.start();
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
            mDecorationController.refreshRoleFloat(this);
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

        BookmarkApi.b(mContext,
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
                Observable.create(e -> loadChapterMarkLines(e))
                        .subscribeOn(Schedulers.from(ReaderThreadPool.getDefaultPool()))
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
        // Event 108: reading aloud (re)started.
        ttsPlayListener.onResume2();
    }

    private boolean nextPage() {
        checkAutoBuyWindow();
        if (mController == null) return false;
        // On the last page, hand off to goToLastPage and report that no flip happened.
        if (mController.isReady()) {
            goToLastPage();
            return false;
        }
        // While a loading page is shown, only flip when the controller allows it.
        if (isLoadingPage() && !mController.open()) {
            return false;
        }
        if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
            hideInteractionBar();
        }
        // Leaving the first page clears its flag, so prevPage stops showing the first-page toast.
        if (mController.isPendingLoad()) {
            mController.setPendingLoad(false);
        }
        if (isScrollFlipView()) {
            goToNextChapter();
        } else {
            // Simulated touch just inside the bottom-right corner, so the curl starts from the
            // edge a forward flip uses.
            if (isRealFlipView())
                ((PageFlipView3) mFlipView).moveFlip(mScreenWidth - .9f, mScreenHeight - .9f);

            if (isNewRealFlipView())
                ((PageCurlView) mFlipView).moveCurl(mScreenWidth - .9f, mScreenHeight - .9f);

            try {
                mFlipView.setIsScrolling(true);
                // The flip view gets the page items before the controller advances, so it still
                // holds the page being left.
                mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageItems(), getPagerViewCallBack());

                boolean needRedraw = mController.hasNext();
                mFlipView.abortAnimation();
                mFlipView.refreshFlipPage();
                mFlipView.releasePages();
                // Only refresh the items when the controller says the page set changed during the
                // move.
                if (needRedraw) {
                    mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageItems(), getPagerViewCallBack());
                }
                if (isNewRealFlipView())
                    ((PageCurlView) mFlipView).setFlipToNext(true);
                mFlipView.animateNextPage();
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
            ((ScrollPageView) mFlipView).clearPageViews();
        }
        if (mInteractionBarView != null) {
            mInteractionBarView.reapplyTheme();
        }
        onThemeChange();
        refreshScreen();
    }

    private void onMidPageShowed(long midPageId, boolean isInitiativeTrigger, boolean isSameMidPage) {
        Logger2.log("onMidPageShowed: " + midPageId + " isFlipPage:" + isInitiativeTrigger);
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
        Logger2.log("onMidPageSlipAway: mid page " + midPageId);
        if (getMidPageContainerView() != null) {
            getMidPageContainerView().onPageHide();
        }

        // Saved read progress for this mid page, 0 when none is stored.
        int progress = PreferenceUtils.getInt(getContext(), MidPagePrefKeys.getReadPositionKey(midPageId), 0);

        QDRichPageItem pageItem = getMidPageModelById(midPageId);
        if (pageItem != null && pageItem.getMidPageModel() != null) {
            int dividePosition = pageItem.getMidPageModel().getMidPageDividePosition();
            // A threshold of 0 never removes the page. Otherwise the page is dropped from the
            // cached chapter once progress reaches the threshold.
            if (progress >= dividePosition && dividePosition != 0) {
                QDRichPageCacheItem chapterPageCacheItem = QDRichPageCache.getInstance().getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
                if (chapterPageCacheItem != null) {
                    boolean success = chapterPageCacheItem.getPageItems().remove(pageItem);
                    int index = getCurrentPageItem().getPageIndex();
                    int removeIndex = pageItem.getPageIndex();
                    Logger2.log("remove mid page from index: removeIndex:" + removeIndex + ",currentIndex:" + index);
                    // Removing a page before the current one shifts later pages down by one, so
                    // the index is pulled back to stay on the same page. Example: current index 5,
                    // removed index 3; the current page is now at 4.
                    if (removeIndex < index && success)
                        mController.setTheme(mController.getChapterCount() -1);
                    Logger2.log("remove mid page from memory: " + midPageId);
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
            mDecorationController.showNoteFloat(floatContent);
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
            BaseParam event = new BaseParam(238);
            event.setParams(new Object[]{oldFontSize});
            EventBus.getInstance().post(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void postMenuEvent(int eventId, Object[] arg) {
        IntParam event = new IntParam(eventId);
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
            MidPageDivideModel pageModel = getCurrentPageItem().getMidPageModel();
            // Four transitions: mid to mid, normal to normal, mid to normal, normal to mid. Each
            // posts event 181 with its own code (0, 1, 2, 4) and the chapter or mid page id, and
            // updates only the "previous" fields it needs.
            if (mPrevPageType == QDRichPageType.PAGE_TYPE_MID_PAGE &&
                    mCurrentPageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {//连续中间页
                if (pageModel != null) {
                    midPageId = pageModel.getPageId();
                    progress = pageModel.getMidPageDividePosition();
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
                    midPageId = pageModel.getPageId();
                    progress = pageModel.getMidPageDividePosition();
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
                mDecorationController.showHighlightFloat(floatContent, 0);
            }

        }
    }

    private void prevPage() {
        checkAutoBuyWindow();
        if (mController == null) return;
        if (mController.isPendingLoad()) {
            showToast(StringResources.isfirstpage);
            return;
        }

        if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
            hideInteractionBar();
        }

        // Mirror of nextPage: moving back clears the last-page flag so forward flips are possible
        // again.
        if (mController.isReady()) {
            mController.setReady(false);
        }

        if (isScrollFlipView()) {
            goToPrevChapter();
        } else {
            if (isRealFlipView())
                ((PageFlipView3) mFlipView).moveFlip(.9f, mScreenHeight - .9f);

            if (isNewRealFlipView())
                ((PageCurlView) mFlipView).moveCurl(.9f, mScreenHeight - .9f);
            try {
                mFlipView.setIsScrolling(true);
                mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageItems(), getPagerViewCallBack());

                boolean needRedraw = mController.hasPrevious();

                mFlipView.abortAnimation();
                mFlipView.refreshFlipPage();
                mFlipView.releasePages();
                if (needRedraw) {
                    mFlipView.setPageItems(mController.getCurrentPageItem(), mController.getPageItems(), getPagerViewCallBack());
                }
                // the same step as after a touch-driven move back (ReaderViewCallback.setAutoScroll).
                if (isRealFlipView())
                    ((PageFlipView3) mFlipView).afterPrevPage();
                if (isNewRealFlipView())
                    ((PageCurlView) mFlipView).setFlipToNext(false);
                mFlipView.animatePrevPage();
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
    }

    /**
     * Any exception from either call reaches the caller, and the chapter activity tracker is
     * skipped if the page tracker call throws.
     */
    private void trackPageChange(Integer pageType) throws Exception {
        configPageTracker(pageType);
        postChapterActivityTracker();
    }

    /**
     * 尺寸变化时按新尺寸重新加载主题
     */
    private void reloadScreenSize(int w, int h, int oldw, int oldh) {
        // Work happens only on a real size change, and not when the new size equals the size
        // already stored in the setting fields.
        if (w != oldw || h != oldh) {
            if (mSettingEngineViewWidth == w
                    && mSettingEngineViewHeight == h) {
                return;
            }
            // The theme is keyed by book id, so nothing is reloaded before a book is set.
            if (mBookItem == null)
                return;
            // The screen size is updated in the callback, only after the theme has been applied
            // for the new width and height.
            QDReaderThemeManager.getInstance()
                    .prepareThemeBackground(mBookItem.QDBookId, w, h,
                            () -> setScreenSize(w, h));
        }
    }

    /**
     * Local mark lines reload even offline. A network sync also needs a loaded book.
     */
    private void refreshBookmark() {
        if (mMarkLineController != null) {
            mMarkLineController.loadMarkLinesAsync();
        }
        if (!AppStateUtil.isNetworkAvailable()) {
            return;
        }
        if (mBookItem == null) {
            return;
        }
        BookMarkManager.getInstance(mBookItem.QDBookId,
                QDUserManager.getInstance().getUserId()).loadRemoteBookMarks(mQDBookMarkRefreshListener);
    }

    /**
     * Without a spannable nothing is removed, and null spans are skipped.
     */
    private void removeMarkLineSpans(int start, int end) {
        if (mController.getContent2() == null) {
            return;
        }
        QDMarkLineSpan[] spans = mController.getContent2().getSpans(start, end,
                QDMarkLineSpan.class);
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                QDMarkLineSpan span = spans[i];
                if (span == null)
                    continue;

                mController.bindView(span);
            }
        }
    }

    /**
     * Every mark line span is cleared first so that re-adding does not duplicate spans. Each rect
     * of each mark becomes one span.
     */
    private void reloadCurrentChapterMarkLineSpans() {
        mController.registerClass(QDMarkLineSpan.class);

        ArrayList<QDBookMarkItem> markList = mMarkLineController.getBookMarksAt(mController.getChapterId());
        if (markList != null) {

            for (int i = 0; i < markList.size(); i++) {
                QDBookMarkItem bookMark = markList.get(i);
                ArrayList<QDMarkLineRectItem> markItems = bookMark.getRectItems();
                for (int j = 0; j < markItems.size(); j++) {
                    QDMarkLineRectItem rectItem = markItems.get(j);
                    QDMarkLineSpan span = new QDMarkLineSpan(rectItem, bookMark.getMarkLinePaint(), bookMark.Type);
                    mController.draw(span, rectItem.getStartIndex(), rectItem.getEndIndex());
                }
            }

        }
    }

    /**
     * These keys free only entries cached under the same strings, and they use the current screen
     * size. For resource 5 at 1080x1920 the last key is "reader_bg_5_1080_1920", so this must run
     * before mScreenWidth or mScreenHeight change, or the old-size entries are missed.
     */
    private void recycleBitmapTags() {
        BitmapCache.removeBitmap(String.format("reader_bg_source_%1$s", Integer.valueOf(mBackgroundResId)));
        BitmapCache.removeBitmap(String.format("reader_repeat_bg_%1$s_%2$s_%3$s",
                Integer.valueOf(mBackgroundResId), Integer.valueOf(mScreenWidth), Integer.valueOf(mScreenHeight)));
        BitmapCache.removeBitmap(String.format("reader_bg_%1$s_%2$s_%3$s", Integer.valueOf(mBackgroundResId),
                Integer.valueOf(mScreenWidth), Integer.valueOf(mScreenHeight)));
    }

    /**
     * In night mode the brightness is left as it is.
     */
    private void reStoreBrightness() {
        boolean isNight = mUserSetting.getNightMode() == 1;
        if (!isNight) {
            if (mIsAutoBrightnessMode) {
                mBrightnessUtil.resetBrightness(mActivity);
            } else {
                int brightness = mBrightnessUtil.getBrightness();
                mBrightnessUtil.setBrightness(mActivity, brightness);
            }
        }
    }

    /**
     * Mark lines on the current page that overlap the new one are merged into it. Their sentences
     * become its sentences and the old marks are removed.
     */
    private void saveOrUpdateSentenceComment(QDBookMarkItem bookMark, ParagraphCommentItem comment) {
        QDRichPageItem pageItem = mController.getCurrentPageItem();
        if (pageItem != null) {
            Set<Integer> dels = mMarkLineController.mergeMarkLines(mController.getChapterId(),
                    pageItem.getPageIndex(), bookMark);
            ArrayList<QDBookMarkItem> markList = mMarkLineController.getBookMarksAt(mController.getChapterId());

            // 更新段落书评，原始段落将废弃
            if (dels.size() > 0) {
                List<ParagraphCommentItem> sentences = new ArrayList<>();
                List<QDBookMarkItem> oldBookMarks = new ArrayList<>();
                // Indexes are turned into items before any removal, so removing one mark cannot
                // shift the index of another. Indexes past the list end are ignored.
                for (Integer delIdx : dels) {
                    if (delIdx < markList.size()) {
                        oldBookMarks.add(markList.get(delIdx));
                    }
                }
                for (QDBookMarkItem oldBook : oldBookMarks) {
                    sentences.addAll(oldBook.sentences);
                    mMarkLineController.removeBookMark(oldBook);
                    mMarkLineController.deleteStoredMark(oldBook);
                    // Spans are rebuilt after each removal so the text never shows a deleted mark.
                    reloadCurrentChapterMarkLineSpans();
                }
                // With no overlap, the mark keeps its existing sentences.
                bookMark.sentences = sentences;
            }
            bookMark.MarkSelectedContent = getSelectedChapterContent(
                    mController.getChapterId(), bookMark.StartIndex,
                    bookMark.EndIndex);
        }
        // 更新描述
        bookMark.Description = comment.getContent();
        addSentenceMarkLine(bookMark, comment);

        if (mNotePopWindow != null) {
            mNotePopWindow.dismiss();
        }
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
        }
    }

    private void refreshFinish() {
        postSwitchPageEvent();
        if (mLoadingFinishListener != null) {
            mLoadingFinishListener.onTip();
        }
        // With no TTS controller, the interaction bar is not checked.
        if (mTTSController != null && !mTTSController.isPlaying()) {
            checkInteractionBarVisible();
        }
        if (mController.getCurrentPageItem() != null
                && mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_DOWNLOADING) {
            hideReadBar();
        }
        if (isCopyrightPage()) {
            ReportManager.report("qd_P_copyright", false,
                    new ReportParam(20161017, mBookItem != null ? String.valueOf(mBookItem.QDBookId) : ""),
                    new ReportParam(20162012, isQDReader() ? "0" : "1"));
        }
        // 发射刷新信号
        refreshSubject.onNext(getCurrentPageType());
        afterRefreshFinish();
    }

    /**
     * refreshScreen runs first in every case. Any early return below leaves the flip view on its
     * old page data and stops auto scroll.
     */
    private void refreshCurrentAndNext(boolean needCheckLastPage) {
        refreshScreen();
        try {
            // 当前章节权限
            boolean hasPermission = !isBuyPage();
            // 检测最后一页
            mController.isReady();
            if (isQDReader() || isQDEpubReader()) {
                // 下章信息
                ChapterItem nextChapter = null;
                // With 10 chapters, current index 7 looks up chapter 8, while index 8 gives 9,
                // which is not below 9, so no next chapter is fetched.
                int nextlChapterIndex = mController.getPageCount() + 1;
                if (nextlChapterIndex < mController.getCurrentPage() - 1) {
                    nextChapter = QDChapterManager
                            .getInstance(mBookItem.QDBookId,
                                    true)
                            .getChapterAt(nextlChapterIndex);

                }
                // 无权限且下章存在
                if (!hasPermission && nextChapter != null) {
                    if (isBuyPage() && nextChapter.IsVip == 1) {
                        showToast(StringResources.qingxiandingyue, false);
                    } else {
                        showToast(StringResources.qingxianxiazai, false);
                    }
                    stopAutoScrollDialog();
                    return;
                }
                // 有权限且下章存在
                if (hasPermission && nextChapter != null) {
                    if (nextChapter.IsVip == 1 && isBuyPage()) {
                        showToast(StringResources.qingxiandingyue, false);
                        stopAutoScrollDialog();
                        return;
                    }
                }
            }
            // 最后一页
            if (needCheckLastPage && mController.isReady()) {
                showToast(StringResources.islastpage);
                stopAutoScrollDialog();
                return;
            }
            mFlipView.setCurrentPageContent(mController.getCurrentPageItem(),
                    mController.getContent2(), getPagerViewCallBack());
            mFlipView.releasePages();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Each call moves the auto scroll by one pixel. With a height of 1920, an offset of 1919
     * triggers the page switch and the offset restarts at 1, not 0.
     */
    private void processAutoScroll() {
        if (mFlipView instanceof OffsetContentLayout
                && mController != null) {
            OffsetContentLayout scrollFlip = ((OffsetContentLayout) mFlipView);
            int offsetHeight = scrollFlip.getOffsetHeight();
            // 移动范围超出一屏,切换页面
            if (offsetHeight + 1 >= mScreenHeight) {
                offsetHeight = 0;
                refreshCurrentAndNext(true);
                postEvent(128);
                postSwitchPageEvent();
            }
            scrollFlip.setOffsetHeight(offsetHeight + 1);
            if (mFlipView.getNextView() != null) {
                mFlipView.getNextView().requestLayout();
                // A mid page view needs its own layout pass in addition to its container's.
                if (mFlipView.getNextView().getPageView() != null
                        && mFlipView.getNextView().getPageView() instanceof QDMidPageView) {
                    mFlipView.getNextView().getPageView().requestLayout();
                }
            }
        }
    }

    private void processFloatView() {
        // Only acts after a manual chapter switch.
        if (!hasChapterHandSwitch)
            return;
        initChapterEndFull();
        if (canShowMZY()) {
            postEvent(162);
        } else {
            if (mMZTView != null) {
                mMZTView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 1 when a link was hit and posted, 0 when no rect contains the point, and -1 when a
     * rect is hit but urls has no entry at that index. rects and urls are paired by index, and the
     * first containing rect wins.
     */
    private int processLinkClickEvent(long chapterId, float x, float y, Rect[] rects, String[] urls) {
        if (rects != null) {
            int length = rects.length;
            for (int i = 0; i < length; i++) {
                Rect r = rects[i];
                if (r == null)
                    continue;
                // 点击位置是否在链接区域内
                if (r.contains((int) x,
                        (int) y)) {
                    if (urls == null || urls.length <= i) {
                        Logger.w("QDReaderActivity", "link urls not equal link length");
                        return -1;
                    }
                    // The read position is stored before the link event is posted. A failure while
                    // posting is only logged, and 1 is still returned.
                    saveCurrPosition();
                    try {
                        TimedParam eventMessage = new TimedParam(160,
                                new String[]{urls[i]});
                        eventMessage.setTime(chapterId);
                        EventBus.getInstance().post(eventMessage);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Only a bitmap already in the cache can be saved.
     */
    private void saveReadImage(String url) {
        Bitmap bmp = BitmapCache.getBitmap(url);
        if (bmp != null) {
            String rootDir = PathConfig.getImageSavePath();
            FileUtil.mkdirs(rootDir);
            // The file name is the text after the last "/", so "img/p1.jpg" gives "p1.jpg". A url
            // without "/" is used whole. rootDir is joined without a separator, so it must end
            // with one.
            String filePath = rootDir
                    + url.substring(url.lastIndexOf("/") + 1);
            try {
                boolean state = FileUtil.saveBitmap(bmp, filePath);
                if (state) {
                    // The media scan broadcast runs only after a successful write.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setData(uri);
                    mActivity.sendBroadcast(intent);
                    // 消息提示框
                    showToast(
                            String.format(getString(StringResources.save_image_root),
                                    rootDir));
                } else {
                    showToast(getString(
                            StringResources.save_image_error));
                }
            } catch (Exception e) {
                Logger.exception(e);

            }
        }
    }

    /**
     * The first widget with action type 20, 21 or 22 sets did, otherwise did is "0". mBookItem and
     * mMidPageCardWidgetFullScreen must be non-null when this runs.
     */
    private synchronized void reportMidPageColEvent(long pdid) {
        if (getCurrentPageItem() != null && getCurrentPageItem().getMidPageModel() != null) {

            int dt = 0;
            for (PageWidgetItem col : getCurrentPageItem().getMidPageModel().getWidgetsBeans()) {
                if (col == null
                    || col.getWidget() == null || col.getWidget().getWidgetConfig() == null) {
                    continue;
                }

                int tmpDt = col.getWidget().getWidgetConfig().getType();
                if (tmpDt == 20 || tmpDt == 21 || tmpDt == 22) {
                    dt = tmpDt;
                    break;
                }
            }

            AutoTrackerItem.Builder autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookItem.QDBookId))
                    .setDt("8")
                    .setDid(String.valueOf(dt))
                    .setSpdt("43")
                    .setSpdid(String.valueOf(pdid))
                    .setCol("readerMiddlePage")
                    .setEx1("8")
                    .setEx2(mMidPageCardWidgetFullScreen ? "2" : "1");

            AutoTracker.trackCol(autoTrackerItem.buildCol());
        }
    }

    private void reportMidPageColEventOnResume() {
        if (getCurrentPageItem() != null) {
            // Updates mCurrentPageType as a side effect, even when the page is not a mid page.
            mCurrentPageType = getCurrentPageItem().getPageType();
            if (mCurrentPageType == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                MidPageDivideModel model = getCurrentPageItem().getMidPageModel();
                // A mid page without a model is reported with page id 0.
                long pdid = 0L;
                if (model != null) {
                    pdid = model.getPageId();
                }
                onMidPageShowed(pdid, false, true);
            }
        }
    }

    private void recordMidPageShowTime(long pdid, boolean show, boolean resume) {
        // 中插页展示次数计数，resume时不计数
        if (show && !resume) {
            if (getCurrentPageItem() != null && getCurrentPageItem().getMidPageModel() != null) {
                int showTime = PreferenceUtils.getInt(getContext(), MidPageUtils.getSeenKey(pdid), 0);
                int cloudConfigShowTimeLimit = getCurrentPageItem().getMidPageModel().getMaxShowTimes();

                // The stored count keeps growing while it is at most the limit. With a limit of 3
                // it goes 0,1,2,3,4 and then stays at 4.
                if (showTime <= cloudConfigShowTimeLimit) {
                    PreferenceUtils.setInt(getContext(),
                            MidPageUtils.getSeenKey(pdid),
                            showTime + 1);

                    Logger2.log("mid page (" + pdid + ") show time: " + (showTime + 1));
                }
            }
        }
    }

    /**
     * Writes the position to storage only when something compared below differs from the last
     * write, but still copies it into mBookItem whenever saving is enabled.
     */
    private void saveCurrPosition() {
        if (mController == null || mBookItem == null) {
            return;
        }
        int[] pos = mController.getCurrentPosition();
        if (pos == null)
            return;

        int saveScrollPos = mSaveScrollPos;
        int saveScrollToExtra = mSaveScrollToExtra;
        if (isScrollFlipView()) {
            // In scroll mode the page index is rebuilt from the scroll offset, and the offset is
            // clamped to the page's maximum, for example 5000 against a maximum of 4200 saves
            // 4200.
            int tempPos = ((ScrollPageView) mFlipView).getCurrScrollPos();
            pos[1] = ((ScrollPageView) mFlipView).findStartPosAt(mController.getChapterId(), tempPos);
            int maxScrollPos = ((ScrollPageView) mFlipView).getMaxScrollPos(mController.getChapterId(), pos[1]);
            saveScrollPos = tempPos > maxScrollPos ? maxScrollPos : tempPos;
            saveScrollToExtra = ((ScrollPageView) mFlipView).isFirstVisibleOdd() ? 1 : 0;
        }
        float progress = mController.getProgress();
        // An epub on its last page is stored as fully read, whatever the controller's percent
        // says.
        if (isQDEpubReader()
                && mController.isReady()) {
            progress = 1;
        }
        int unReadChapter = QDChapterManager.getInstance(mBookItem.QDBookId, true)
                .reverseIndex(mController.getPageCount());
        String contentServerID = mController.getContentServerId();
        // A change in the first two entries, the array length, the third entry, the unread count
        // or the scroll offset forces a write. A change in the scroll-to-extra flag alone does
        // not.
        boolean needSaveImmediately = (mSavePos == null || mSavePos[0] != pos[0]
                || mSavePos[1] != pos[1]);
        if (mSavePos != null) {
            if (pos.length != mSavePos.length
                    || (pos.length > 2 && pos[2] != mSavePos[2])) {
                needSaveImmediately = true;
            }
        }
        if (mSaveUnReadChapter != unReadChapter) {
            needSaveImmediately = true;
        }
        if (mSaveScrollPos != saveScrollPos) {
            needSaveImmediately = true;
        }
        // The third entry is compared above using the controller's value and only then replaced by
        // 2 for a volume page or 1 otherwise. Moving this earlier changes which saves count as
        // changed. It expects a current page item whenever the array has a third entry.
        if (pos.length > 2) {
            pos[2] = mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_VOLUME ? 2
                    : 1;
        }
        if (isSavePosition()) {
            if (needSaveImmediately) {
                // The array itself is kept, so later comparisons use the values written here,
                // including the rewritten third entry.
                mSavePos = pos;
                mSaveUnReadChapter = unReadChapter;
                mSaveScrollPos = saveScrollPos;
                mSaveScrollToExtra = saveScrollToExtra;
                int position3 = 1;
                if (pos.length > 2) {
                    position3 = pos[2];
                }
                QDBookManager.getInstance().saveReadPosition(
                        mBookItem._Id, pos[0], pos[1],
                        position3, progress,
                        unReadChapter, contentServerID, saveScrollPos, saveScrollToExtra, mFlipView.getFlipMode());
            }
            mBookItem.Position = pos[0];
            mBookItem.Position2 = pos[1];
            mBookItem.Position3 = pos.length > 2 ? pos[2] : 1;
            // This takes the last written offset, not saveScrollPos, when no write happened.
            mBookItem.StartScrollY = mSaveScrollPos;
        }
    }

    private void saveReadTime() {
        if (mBookItem == null) {
            return;
        }
        // The update runs on the reader pool, not on the calling thread.
        Runnable task = () -> updateBookLastReadTime();
        ReaderThreadPool.getDefaultPool().submit(task);
    }

    /**
     * The last read time is updated for every book, before the type and shelf checks that gate the
     * automatic bookmark.
     */
    public void saveReadBookMark() {
        if (mBookItem == null) {
            return;
        }
        long bookMarkTime = System.currentTimeMillis();
        QDBookManager.getInstance()
                .updateLastReadTimeAsync(mBookItem._Id,
                        bookMarkTime);
        // 非书籍内容，所有情况都直接返回
        if (!isQDReader() && !isQDEpubReader()) {
            return;
        }
        if (!QDBookManager.getInstance()
                .isBookAvailable(mBookItem.QDBookId)) {
            return;
        }
        boolean isDownload = EpubChapterManager2
                .getInstance(mBookItem.QDBookId)
                .isChapterDownloaded(mController.getChapterId());
        // An epub chapter must be downloaded, and a QD chapter must be readable, before a bookmark
        // is added.
        if (isQDEpubReader() && !isDownload) {
            return;
        }
        if (isQDReader()
                && !QDChapterManager
                        .getInstance(mBookItem.QDBookId,
                                true)
                        .isChapterDownloaded(mController.getChapterId())) {
            return;
        }
        addBookMark(bookMarkTime, 1, true);
    }

    private void restoreSetting() {
        // No dialog is shown for a finishing activity. The reset runs only on the positive button.
        if (mActivity.isFinishing()) {
            return;
        }
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(
                mContext);
        builder.setTitle(getString(StringResources.tishi));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(StringResources.chongzhisuoyoushezhi);
        builder.setPositiveButton(
                StringResources.queding,
                (dialogInterface, i) -> resetAppAndExit(dialogInterface, i));
        builder.setNegativeButton(StringResources.quxiao, null);
        builder.show();

    }

    private void resetCustomBg() {
        mUserSetting.setBackImage(-1);
        // The event is posted only when a custom background flag was set.
        if (mUserSetting.getCustomBgFlag() == 1) {
            mUserSetting.setCustomBgFlag(0);
            postEvent(150);
        }
        // Flip reset and refresh run in the callback, after the theme is applied at the current
        // size.
        QDReaderThemeManager.getInstance().prepareThemeBackground(mBookItem.QDBookId, mScreenWidth,
                mScreenHeight, () -> resetFlipAndRefreshOnResize());
    }

    private void reportQQGroupImpression() {
        if (getCurrentPageItem() != null
                && getCurrentPageItem()
                        .getRichLineItems() != null) {
            ArrayList<QDRichLineItem> richLineItemList = getCurrentPageItem().getRichLineItems();
            for (int i = 0; i < richLineItemList.size(); ++i) {
                QDRichLineItem lineItem = richLineItemList.get(i);
                // A null line ends the scan, so lines after it are not reported.
                if (lineItem == null) {
                    return;
                }
                // Each matching line gets its own impression.
                if (lineItem.getChapterActivityType() == 90001) {
                    AutoTracker.trackImpression(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(getCurrentPageItem().getQdBookId()))
                                    .setCol("jiaqun")
                                    .setDt("56")
                                    .setDid(String
                                            .valueOf(lineItem.getChapterActivityId()))
                                    .buildCol());
                }
            }
        }
    }


    private class MarkLineCallback implements ActionCallback {

        @Override
        public void onAction() {
            loadMarkLine();
        }

    }

    private class DefaultPagerViewCallBack implements ReaderCallback {}

    private void setAutoBuy() {
        if(mUserSetting.isAutoDownloadNextChapter()) {
            mUserSetting.setAutoDownloadNextChapter(false);
            showToast(StringResources.quxiao_zidong_dingyue,false);
            refreshScreen();
        } else {
            mUserSetting.setAutoDownloadNextChapter(true);
            showToast(StringResources.kaiqi_zidong_dingyue,true);
            // Turning auto-buy on while a buy page is shown clears the whole page cache and jumps
            // back to the position. Elsewhere only this book's buy pages are cleared.
            if(isBuyPage()) {
                hideReadBar();
                QDRichPageCache.getInstance().createCache();
                if(isScrollFlipView())
                    ((ScrollPageView) mFlipView).clearPages();
                goToPosition();
            } else {
                if(mBookItem!=null) {
                    QDRichPageCache.getInstance().removeByType(mBookItem.QDBookId, QDRichPageType.PAGE_TYPE_BUY);
                }
                if(isScrollFlipView()) {
                    ((ScrollPageView)mFlipView).removePagesByType(QDRichPageType.PAGE_TYPE_BUY);
                }
                goToPosition();
            }
        }
    }

    private void setBrightness(int brightness) {
        // Values outside 1..255 are ignored. The saved auto-brightness flag is cleared before
        // applying, so the user value replaces auto brightness.
        if(brightness >= 1 && brightness <= 255) {
            mUserSetting.setBrightness(brightness);
            mBrightnessUtil.savedAutoBrightness = 0;
            mBrightnessUtil.setBrightness(mActivity, brightness);
        }
    }

    private void setCustomReaderBg(boolean isFontColor,int color) {
        // Theme id -999 marks a custom colour theme. setReaderTheme turns it back into theme 1.
        mUserSetting.setBackImage(-999);
        // Custom colours only apply in day mode, so night mode is switched off first and event 150
        // is posted.
        if(mUserSetting.getThemeMode()==1) {
            mUserSetting.applyTheme(0);
            postEvent(150);
        }
        if(isFontColor) {
            mSettingFontColor = color;
            mUserSetting.setFontColor(mSettingFontColor);
        } else {
            mSettingBackColor = color;
            mUserSetting.setBackColor(mSettingBackColor);
        }
        QDReaderThemeManager.getInstance().prepareThemeBackground(mBookItem.QDBookId, mScreenWidth, mScreenHeight, this::resetFlipAndRefreshOnTheme);
    }

    private void setFontSize(int fontSize) {
        if (mController == null) {
            return;
        }
        // Sizes outside the configured minimum and maximum are ignored without any change or
        // event.
        if( fontSize > mMaxFontSize || fontSize < mMinFontSize )
            return;
        postFontSizeChangedEvent(fontSize);
        mUserSetting.setFontSize(fontSize);
        // Saves the position before reading it back, so the reload after the size change reopens
        // where the reader was.
        saveCurrPosition();
        long[] pos = mController.getChapterIds();
        if (pos == null) {
            return;
        }
        try {
            mIsReloadChapters = true;
            if(pos.length > 2) {
                // The third position slot is forced to 2 on a volume page and 1 otherwise before
                // the reload, so the new layout restarts at the right kind of page.
                pos[2] = mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_VOLUME ? 2 : 1;

            }
            // The scroll view drops its pages and scrolls to 0 before the reload, so no offsets
            // measured at the old font size are reused.
            if(mFlipView instanceof ScrollPageView) {
                ((ScrollPageView) mFlipView).clearPages();
                ((ScrollPageView)mFlipView).setCurrentScrollPos(0);
            }
            isReloadChapter = true;
            mController.setOffsets(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
            ReaderLayoutConfig.getInstance().setTextSize(fontSize);
            mController.markUnloaded(mController.getChapterId(), true);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    private void setFontType(FontOptionProvider.FontOption item) {
        if(item == null)
            return;
        // The font name "-1" is stored as an empty string. The chapter reload runs on the reader
        // thread pool.
        QDReaderUserSetting.getInstance().setFont(item.key.equals("-1")?"":item.key);
        ReaderThreadPool.getDefaultPool().submit(() -> reloadCurrentChapter());
        ReportManager.report("qd_F16", false,
                new ReportParam(20161028, item.displayName),
                new ReportParam(20161017, String.valueOf(mBookItem != null ? mBookItem.QDBookId : 0)),
                new ReportParam(20161018,String.valueOf(mController != null ? mController.getChapterId() : 0)),
                new ReportParam(20162012,String.valueOf(!isQDReader() ? 1 : 0))
        );
    }

    private void setIsUseSystemBrightness(boolean value) {
        // Only the window brightness changes here. The stored user brightness is left as it is.
        if (value) {
            int brightness = mBrightnessUtil.getSystemBrightness(mContext);
            mBrightnessUtil.setBrightness(mActivity, brightness);
        } else {
            int brightness = mUserSetting.getBrightness();
            mBrightnessUtil.setBrightness(mActivity, brightness);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setOrientation() {
        this.closeAllWin();
        // In multi-window mode the orientation request is skipped after the open windows are
        // closed, and the page cache is kept.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mActivity.isInMultiWindowMode())
            return;
        // Cached pages were laid out for the old screen size, so they are dropped before rotating.
        QDRichPageCache.getInstance().createCache();
        if (isScrollFlipView()) {
            ((ScrollPageView) mFlipView).clearPages();
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Toggles between orientations. The stored value is 2 for landscape and 1 for
            // portrait.
            mUserSetting.setScreenOrientation(2);

            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mUserSetting.setScreenOrientation(1);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setPageSwitch(int value) {
        // The scroll position is captured from the current page only when switching to mode 6 from
        // another mode. reInit then rebuilds the view, which loses it.
        if(value == 6 && mUserSetting.getPageSwitch() != value) {
            setScrollFromCurrentPageItem();
            postEvent(130);
        }
        mUserSetting.setPageSwitch(value);
        reInit(false, false);
    }

    private void setReaderTheme(String themeStr) {
        if(!themeStr.equalsIgnoreCase("night")) {
            if(mUserSetting.getThemeMode() == 1) {
                mUserSetting.applyTheme(0);
                postEvent(150);
            }
        } else {
            mUserSetting.applyTheme(1);
            postEvent(150);
        }
        // Leaving a custom colour theme falls back to theme 1 before the theme is applied.
        if(mUserSetting.getBackImage() == -999) {
            mUserSetting.setBackImage(1);
        }
        QDReaderThemeManager.getInstance().prepareThemeBackground(mBookItem.QDBookId, mScreenWidth, mScreenHeight, this::resetFlipAndRefreshOnSetting);
    }

    private void setScrollFromCurrentPageItem() {
        if (mController != null && mController.getCurrentPageItem() != null) {
            mSaveScrollPos = (int) mController.getCurrentPageItem().getPageStartScrollY();
            // An extra value of 1 marks a mid-page position. Any other page type stores 0.
            mSaveScrollToExtra = mController.getCurrentPageItem().getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE ? 1 : 0;
        }
    }

    private void setScrollFromFlipView() {
        mSaveScrollPos = ((ScrollPageView) mFlipView).getCurrScrollPos();
        mSaveScrollToExtra = ((ScrollPageView) mFlipView).isFirstVisibleOdd() ? 1 : 0;
    }

    private void setScrollFromReset() {
        mSaveScrollPos = 0;
        mSaveScrollToExtra = 0;
    }

    private void setSkipWorkPlusChapter() {
        if(mBookItem == null) {
            return;
        }
        // Only written when a chapter with a positive id is open. A missing book item skips it.
        if(mController != null && mController.getChapterId() > 0) {
            QDBookManager.getInstance().setBookExtraAsync(mBookItem.QDBookId, "isSkipWorkPlusChapter","0");
        }
    }

    private void setSpacing(int spacingValue) {
        if (mController == null) {
            return;
        }
        // Only values from 1 to 10 inclusive are accepted. Zero, negatives and anything above 10
        // change nothing.
        if( spacingValue > 10 || spacingValue <= 0)
            return;
        mIsReloadChapters = true;
        mUserSetting.setLineHeight(spacingValue);
        saveCurrPosition();
        long[] pos = mController.getChapterIds();
        if (pos == null) {
            return;
        }
        try {
            mIsReloadChapters = true;
            mController.setOffsets(pos[0], pos[1], pos.length > 2 ? pos[2] : 0);
            ReaderLayoutConfig.getInstance().setParagraphSpacing(spacingValue);
            mController.markUnloaded(mController.getChapterId(), true);
            ReportManager.report("qd_F15", false,
                    new ReportParam(20161017,mBookItem!=null?String.valueOf(mBookItem.QDBookId):""),
                    new ReportParam(20161018,String.valueOf(mController.getChapterId())),
                    new ReportParam(20161027,String.valueOf(spacingValue)),
                    new ReportParam(20162012,String.valueOf(isQDReader() ? 0 : 1))
                    );
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    private void showAddMarkSuccessView() {
        if (mAddMarkSuccessView != null && mAddMarkSuccessAnimation != null) {
            mAddMarkSuccessView.setVisibility(View.VISIBLE);
            mAddMarkSuccessView.startAnimation(mAddMarkSuccessAnimation);
        }
    }

    private void showAutoBuyHelperPopupWindow(final int y) {
        if (mActivity.isFinishing())
            return;
        if( mReaderMenuView != null && mReaderMenuView.isTopBarVisible()) 
        	return;
        String buyBookCount = QDConfig.getInstance().GetSetting("SettingBuyBookCount", "");
        if("never".equals(buyBookCount))
            return;
        if(!buyBookCount.contains("" +mBookItem.QDBookId))
            return;
        if(isScrollFlipView())
            return;
        // The setting is a list of entries separated by "%", each entry "bookId,count". For
        // example "123,2%456,1" gives count 2 for book 123. A count above 1 shows the helper once
        // and then replaces the whole setting with "never", so it never shows again for any book.
        String[] array =  buyBookCount.split("%");
        int count = 0;
        boolean isNeedShow = false;
        // only the first entry that mentions this book is checked
        for(String str:array) {
            if(str.contains("" + mBookItem.QDBookId)) {
                String[] strs = str.split(",");
                if(strs.length > 1) {
                    count = Integer.parseInt(strs[1]);
                    if(count > 1) {
                        isNeedShow = true;
                        QDConfig.getInstance().SetSetting("SettingBuyBookCount", "never");
                    }
                }
                break;
            }
        }
        checkAutoBuyWindow();

        if(isNeedShow) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.book_buy_next_popu_layout, null);
            mAutoBuyWindow = new QDPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAutoBuyWindow.setFocusable(false);
            mAutoBuyWindow.setOutsideTouchable(true);
            mAutoBuyWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Shown through the handler so the window is attached on a later message-loop pass. It
            // sits 13dp from the left and y plus 80dp up from the bottom of the flip view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAutoBuyWindow.showAtLocation(mFlipView, Gravity.BOTTOM | Gravity.LEFT, dip2px(13),
                            y + dip2px(80));
                }
            });
        }
    }

    private void showAutoScrollDialog() {
        // The dialog is built once and reused on later calls.
        if(mReaderAutoScrollDialog == null) {
            mReaderAutoScrollDialog = new AutoScrollMenu(mActivity);
            mReaderAutoScrollDialog.setMenuListener(new MenuStateProvider());
        }
        mReaderAutoScrollDialog.show();
    }

    private void showBookMarkTooMuch() {
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(mActivity);
        builder.setMessage(getString(StringResources.shuqianguoduo));
        builder.setPositiveButton(StringResources.zhenglishuqian, (dialog, which) -> {
            goToDirectory(mController.getPageCount(), true);
        });
        builder.setNegativeButton(StringResources.quxiao, null);
        builder.show();
    }

    /**
     * 展示选中划线、评论等popWindow
     */
    private void showEditModeToolBarPopWindow(float x, float y, boolean showBelowAnchor,
                                              boolean onlyOneLine, Rect paraBounds, Rect rectEnd, QDParaItem selectParagraph) {
        if (mActivity.isFinishing())
            return;
        // Only one mark popup exists at a time. The old one is dismissed before the new one is
        // built.
        if (mMarkPopWindow != null) {
            mMarkPopWindow.dismiss();
            mMarkPopWindow = null;
        }
        // In scroll mode the chapter comes from the scroll view rather than the controller, so the
        // popup acts on the chapter under the selection.
        long chapterId = (mController.getChapterId());
        if(isScrollFlipView() && mFlipView instanceof ScrollPageView)
            chapterId = ((ScrollPageView)mFlipView).currentChapterId;
        // Pages the core lays out and the scroll view hold no paragraph points to compare, so a
        // selection there counts as a whole paragraph.
        boolean paragraphSelected = ReaderCoreSdk.getInstance().isNewEngineEnabled() || isScrollFlipView() ||
                isSelectedParagraph(selectParagraph, onlyOneLine);
        String rewardOpend = QDBookManager.getInstance().getBookExtraOrDefault(mBookItem.QDBookId, "IsParagraphRewardEnable", "0");
        // The per-book setting defaults to "0", so the reward stays off until the book sets it to
        // 1.
        boolean paragraphRewardEnable = (Integer.parseInt(rewardOpend) == 1);

        boolean isTTSVisible = false;
        boolean isBuyVisible = false;
        boolean isInteractionEnable = false;
        if(isQDReader() && !isFLBook() && !isScrollFlipView()) {
            isTTSVisible = true;
            isBuyVisible = true;
            isInteractionEnable = true;
        }
        // The display flags are 1, -1 or 0. 0 means the feature is off. Buy-now and reward use -1
        // when the chapter is already bought.
        ChapterItem markChapterItem = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterById(chapterId);
        boolean isBuyChapter = markChapterItem != null && markChapterItem.IsVip == 1 && !markChapterItem.needBuy;
        boolean isSettingChapter = QDReaderUserSetting.getInstance().getShowChapterComment() == 1;
        int isCommentDisplay = ((mIsChapterCommentEnable && isSettingChapter) ? 1 : -1);
        int isAudioCommentDisplay = ((mIsChapterCommentAudioEnable && paragraphSelected) ? 1 : 0);
        int isBuyNowDisplay = isInteractionEnable ? ((isBuyChapter ? -1 : 1) ): 0;
        int isRewardDisplay = (paragraphRewardEnable && paragraphSelected && !isScrollFlipView()) ? (isBuyChapter ? -1 : 1) : 0;
        int isTTSDisplay = isTTSVisible ? 1 : 0;
        int isBuyDisplay = (isBuyVisible && !isBuyChapter) ? 1 : 0;


        // The popup is bounded by the top-left of the paragraph and the bottom-right of the end
        // rectangle.
        Point anchorRect = new Point(paraBounds.left, paraBounds.top);
        Point anchorRectEnd = new Point(rectEnd.right, rectEnd.bottom);

        markPopView = new QDMarkPopView(mContext, mBookItem.QDBookId, chapterId, mMarkLineController.getCurrentMark(), selectParagraph);
        markPopView.setChapterCommentMode(isCommentDisplay);
        markPopView.setDubbingMode(isAudioCommentDisplay);
        markPopView.setMarkLineMode(isBuyNowDisplay);
        markPopView.setDictSearchMode(isTTSDisplay);
        markPopView.setRewardMode(isRewardDisplay);
        markPopView.setShareMode(isBuyDisplay);
        markPopView.setCommentEnabled(paragraphSelected);
        // showBelowAnchor is true when the selection lies on a stored mark line.
        markPopView.setMarked(showBelowAnchor);
        markPopView.setDictSearchOn(isSelectedDictSearch);
        markPopView.setPoints(anchorRect, anchorRectEnd);
        markPopView.showPopView();
        markPopView.setEditModeMarkPopClickListener(mEditModeMarkPopClickListener);
        markPopView.setTag("Reader");
        mMarkPopWindow = new QDPopupWindow(markPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMarkPopWindow.setFocusable(false);
        mMarkPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mMarkPopWindow.setOutsideTouchable(true);
        if(mReaderMenuView!=null) {
            mReaderMenuView.dismissMenu();
        }
        // Shown 100 ms later, after the menu has been hidden.
        mHandler.postDelayed(() -> refreshToolbarPopWindow(), 100);

    }


    private void showImagePicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        // The result comes back to the activity under request code 202.
        mActivity.startActivityForResult(
                Intent.createChooser(photoPickerIntent, getString(StringResources.choose_image)),
                202);
    }

    private void showInteractionBar() {
        if(isScrollFlipView())
            return;
        // Runs only while the bar is invisible, so repeated calls neither redraw nor track twice.
        // Page touch is disabled while the bar is up.
        if (mInteractionBarView != null &&
                mInteractionBarView.getVisibility() == View.INVISIBLE) {
            mFlipView.setTouchEnabled(false);
            // The real-flip view is given the current page again and redrawn before the bar
            // appears.
            if (isRealFlipView()) {
                mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
                mFlipView.releasePages();
            }
            mInteractionBarView.setVisibility(View.VISIBLE);
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(mBookItem.QDBookId))
                    .setDt("15")
                    .setDid(mInteractionBarView.isFollowingAuthor() ? "1" : "0")
                    .setSpdt("15")
                    .setSpdid(mInteractionBarView.isSpecialView() ? "0" : "1")
                    .setCol("reader_interaction_bar").buildCol());
        }
    }

    private void showNetChangeDialog() {
        if(mBookItem == null) {
            return;
        }
        // TTS is marked as paused by the network before the dialog shows. The dialog is created
        // once and reused.
        if (isStartTTS()) {
            mTTSController.setNetPaused(true);
            if (mTTSNetChangeDialog == null) {
                mTTSNetChangeDialog = new TTSNetChangeDialog(getContext(), mTTSController, mBookItem.QDBookId);
            }

            if (!mTTSNetChangeDialog.isShowing()) {
                // The notification is updated to not-playing before the dialog appears, and only
                // if the dialog is not already showing.
                TTSNotificationUtil.isPlaying = false;
                updateTTSNotification();
                mTTSNetChangeDialog.showAtCenter();
            }
        }
    }

    private void showReadImageDialog() {
        QDListDialogBuilder builder = new QDListDialogBuilder(mContext);
        String[] dataArray = getResources().getStringArray(ArrayResources.read_image_array);
        builder.setItems(dataArray, (dialog, which) -> {
            // The image is looked up when an item is tapped, from the line at mSelectedLineIndex
            // on the current page. Item 0 opens the image and item 1 saves it.
            final QDBookImageItem image = mController.getCurrentPageItem().getRichLineItems()
                    .get(mSelectedLineIndex).getBookImage();
            if (which == 0) {
                if (image != null) {
                    showReadImageFragment(image, -2, 0);
                }
            } else if (which == 1) {
                if (image != null) {
                    saveReadImage(image.getImgUrl());
                }
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(StringResources.quxiao), (dialog, which) -> dialog.dismiss());
        builder.show();
    }


    private void applyPendingSearchResult() {
        addSearchResultMask(mPendingSearchResultKeyword);
        // Both fields are cleared after applying, so the same keyword is not applied again.
        this.mPendingSearchResultKeyword = null;
        this.mAddSearchResultTask = null;
    }

    private void applyParagraphHighlightResult(int paragraphId) {
        addParagraphHighlightResultMask(paragraphId);
        // The task reference is dropped once it has run.
        this.mAddParagraphHighlightResultTask = null;
    }
    public boolean canShowMZY() {
        if (this.floatContent.getChildCount() > 0) {
            return false;
        }
        ChapterSwitchFullWidget chapterSwitchFullWidget = this.chapterSwitchFullWidget;
        // False while the float container has any child, or while the chapter switch widget is
        // attached and visible.
        return chapterSwitchFullWidget == null || !chapterSwitchFullWidget.isAttachedToWindow() || this.chapterSwitchFullWidget.getVisibility() != View.VISIBLE;
    }
    public boolean checkIfSupportChapterComment() {
        if (this.isChapterCommentEnable()) {
            return true;
        }
        // A toast is shown when chapter comments are disabled, and false is returned.
        QDToast.show(this.mContext, this.getString(StringResources.benzhangshuo_weikaifang), false, this.mContext.getClass().getName());
        return false;
    }

    @Override
    public void closeAllWin() {
        // Only the reader menu is closed here.
        QDReaderMenuView readerMenuView = this.mReaderMenuView;
        if (readerMenuView != null) {
            readerMenuView.hideAllPanels();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // While the mid-page card plays, these keys are left unhandled so they keep their
            // normal effect.
            if (this.mIsMidPageCardWidgetPlay) {
                return false;
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                return true;
            } else {
                // With the mark popup open, the first press only closes it and leaves edit mode.
                // No page is turned.
                QDPopupWindow popupWindow = this.mMarkPopWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    this.mMarkPopWindow.dismiss();
                    this.cancelEditMode();
                    return true;
                } else if (ReaderCore.getInstance() != null && ReaderCore.getInstance().isPageTurnLocked()) {
                    return true;
                } else {
                    TTSController ttsController = this.mTTSController;
                    // While TTS is playing, the keys are left to the system so they can change the
                    // volume.
                    if (ttsController != null && ttsController.isPlaying()) {
                        return false;
                    } else if (this.mUserSetting.getVolumeKeyPage() == 1) {
                        this.hideReadBar();
                        this.nextPage();
                        BookItem book = this.mBookItem;
                        ReportManager.report(
                                "qd_F49",
                                true,
                                new ReportParam(20161017, book != null ? String.valueOf(book.QDBookId) : ""),
                                new ReportParam(20161018, this.mController != null ? String.valueOf(this.mController.getChapterId()) : ""),
                                new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_DPAD_UP
                && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        } else if (this.mIsMidPageCardWidgetPlay) {
            return false;
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return true;
        } else {
            QDPopupWindow popupWindow2 = this.mMarkPopWindow;
            if (popupWindow2 != null && popupWindow2.isShowing()) {
                this.mMarkPopWindow.dismiss();
                this.cancelEditMode();
                return true;
            } else {
                TTSController ttsController2 = this.mTTSController;
                if (ttsController2 != null && ttsController2.isPlaying()) {
                    return false;
                } else if (this.mUserSetting.getVolumeKeyPage() == 1) {
                    this.hideReadBar();
                    this.prevPage();
                    BookItem book2 = this.mBookItem;
                    ReportManager.report(
                            "qd_F49",
                            true,
                            new ReportParam(20161017, book2 != null ? String.valueOf(book2.QDBookId) : ""),
                            new ReportParam(20161018, this.mController != null ? String.valueOf(this.mController.getChapterId()) : ""),
                            new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (this.isMiddlePageWhenSlide() && !this.isScrollFlipView()) {
            // On a middle page in non-scroll mode, every event except a short tap goes to both the
            // flip view and the children, so a drag can still turn the page over the card. In
            // full-screen card mode the flip view gets nothing.
            if (this.mMidPageCardWidgetFullScreen) {
                return super.dispatchTouchEvent(motionEvent);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.mDownX = motionEvent.getX();
                this.mDownY = motionEvent.getY();
                this.mFlipView.dispatchTouch(motionEvent, true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                this.mFlipView.dispatchTouch(motionEvent, true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (motionEvent.getAction() != MotionEvent.ACTION_UP
                    && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
                this.mFlipView.dispatchTouch(motionEvent, true);
                return super.dispatchTouchEvent(motionEvent);
            } else if (Math.abs(motionEvent.getX() - this.mDownX) < 20.0f
                    && Math.abs(motionEvent.getY() - this.mDownY) < 20.0f) {
                return super.dispatchTouchEvent(motionEvent);
            } else {
                this.mFlipView.dispatchTouch(motionEvent, true);
                return true;
            }
        } else {
            return super.dispatchTouchEvent(motionEvent);
        }
    }

    public void doSaveParagraphCountAction(
            long chapterId,
            int paragraphNo,
            int textCount,
            int audioCount) {
        // Nothing is saved when both counts are zero.
        if (textCount == 0) {
            if (audioCount == 0) {
                return;
            }
        }
        ParagraphCommentCountItem item = new ParagraphCommentCountItem();
        item.setParagraphId(paragraphNo);
        item.setAudioCount(audioCount);
        item.setTextCount(textCount);
        this.saveOrUpdateParagraphCommentCount(chapterId, item);
    }

    public void doSaveParagraphOrSentenceCommentAction(
            long chapterId, Intent intent, int requestCode) {
        this.doSaveParagraphOrSentenceComment(chapterId, intent, requestCode);
        // For request code 1028, the mark popup is also closed and edit mode is left after saving.
        if (requestCode == 1028) {
            if (this.mMarkPopWindow != null && this.mMarkPopWindow.isShowing()) {
                this.mMarkPopWindow.dismiss();
            }
            this.cancelEditMode();
        }
    }

    @Override
    public ChapterItem getChapterItem() {
        if (this.mController == null) {
            return null;
        } else {
            return this.mController.getChapter();
        }
    }

    @Override
    public long getCurrentChapterId() {
        return this.mController != null
                ? this.mController.getChapterId()
                : 0L;
    }

    @Override
    public QDRichPageItem getCurrentPageItem() {
        return this.mController != null
                ? this.mController.getCurrentPageItem()
                : null;
    }

    public int getCurrentPageType() {
        QDRichPageItem page = this.getCurrentPageItem();
        // 0 is returned both for a missing page or type and for the first page type, so callers
        // cannot tell them apart.
        return page != null
                && page.getPageType() != null
                ? page.getPageType().ordinal()
                : 0;
    }

    private void showReadImageFragment(QDBookImageItem imageItem, int paragraphOffset, int commentCount) {
        this.mFragmentTransaction = this.mFragmentManager.beginTransaction();
        // The fragment and its listener are created once and reused. Each call only updates the
        // image, offset and comment count before replacing the root content.
        if (this.mImageFragment == null) {
            this.mImageFragment = new QDReaderImageFragment();
            this.mImageFragment.setFragmentListener(new QDReaderImageFragment.FragmentListener() {
                @Override
                public void showMessage(int messageId) {
                    QDSuperEngineView.this.showToast(messageId);
                }

                @Override
                public void onClose(boolean refresh) {
                    QDSuperEngineView.this.hideReadImageFragment();
                    if (refresh) {
                        QDSuperEngineView.this.refreshScreen();
                    }
                }

                @Override
                public void onCommentClick(int paragraphNo, String imageTag) {
                    // A visible image view is closed before the event is posted.
                    if (QDSuperEngineView.this.mImageFragment != null && QDSuperEngineView.this.mImageFragment.isVisible()) {
                        QDSuperEngineView.this.mImageFragment.fragmentClose();
                    }
                    TimedParam event = new TimedParam(138);
                    event.setTime(QDSuperEngineView.this.mController.getChapterId());
                    Object[] sendInfo = new Object[4];
                    // An empty rect is sent with a synthetic paragraph that carries only the
                    // paragraph number and the image flag. The fourth slot stays null.
                    sendInfo[0] = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
                    QDParaItem paragraph = new QDParaItem();
                    paragraph.setParaNo(paragraphNo);
                    paragraph.setImgParagraph(true);
                    sendInfo[1] = paragraph;
                    sendInfo[2] = imageTag;
                    event.setParams(sendInfo);
                    EventBus.getInstance().post(event);
                }

                @Override
                public void onSaveImage(String imagePath) {
                    QDSuperEngineView.this.saveReadImage(imagePath);
                }
            });
        }
        this.mImageFragment.setBookImage(imageItem);
        this.mImageFragment.setParagraphOffset(paragraphOffset);
        this.mImageFragment.setParagraphCommentCount(commentCount);
        this.mFragmentTransaction.replace(ViewIds.qd_reader_layoutRoot, this.mImageFragment);
        this.mFragmentTransaction.commit();
    }
    private void showReadingProgressDialog(
            final ArrayList<QDBookMarkItem> arrayList) {
        QDSuperEngineView engineView;
        ArrayList<QDBookMarkItem> filteredList;
        if (this.mActivity.isFinishing()) {
            return;
        }
        if (!this.mIsShowReadingList
                && this.mBookItem != null) {
            // The copy is filtered while the original list is iterated, so marks can be removed
            // without disturbing the iterator. The dialog is given only the marks that survive.
            filteredList = new ArrayList<>(arrayList);
            // Drop marks whose times differ by more than five minutes and marks inside the current page.
            Iterator<QDBookMarkItem> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                QDBookMarkItem qDBookMarkItem = iterator.next();
                if (Math.abs(qDBookMarkItem.CreateTime - qDBookMarkItem.HostTime) > 300000L) {
                    filteredList.remove(qDBookMarkItem);
                    continue;
                }
                // A mark counts as inside the current page when its Position equals the current
                // chapter id and its Position2 lies in [startPos, endPos) of the current page. For
                // example, with startPos 1200 and endPos 1850, Position2 1850 is kept and
                // Position2 1200 is dropped.
                if (this.mController.getChapterId() == qDBookMarkItem.Position) {
                    QDRichPageItem currentPageItem = this.mController.getCurrentPageItem();
                    if (currentPageItem != null
                            && currentPageItem.getStartPos() <= qDBookMarkItem.Position2
                            && currentPageItem.getEndPos() > qDBookMarkItem.Position2) {
                        filteredList.remove(qDBookMarkItem);
                    }
                }
            }
            if (filteredList.size() == 0) {
                return;
            }
            // Only the first remaining mark is compared. If the book was last read at or after
            // that mark's CreateTime, no dialog is shown.
            if (this.mBookItem.LastReadTime >= filteredList.get(0).CreateTime) {
                return;
            }
            // Auto-started TTS is cancelled before the dialog appears, and dismissing the dialog
            // goes through onAutoStartDialogDismiss.
            this.mAutoStartTTSHelper.pause();
            BookMarkDialog.BookMarkDialogBuilder builder = new BookMarkDialog.BookMarkDialogBuilder(this.mContext);
            builder.setBookMarks(filteredList);
            builder.setChapterInfoProvider(this.mController);
            builder.setTitle(this.getString(StringResources.yuedu_jindu_tongbu));
            builder.setConfirmText(this.getString(StringResources.tiaozhuan));
            builder.setConfirmListener((dialogInterface, element) -> onCloudProgressSelected(filteredList, dialogInterface, element));
            BookMarkDialog progressDialog = builder.create();
            progressDialog.setOnCancelListener(this::onAutoStartDialogDismiss);
            progressDialog.show(true);
            engineView = this;
            // Both flags are set only after a successful show, so the dialog appears at most once
            // per view. An empty list or an older mark leaves them unset.
            engineView.cloudProgressHasShow = true;
            engineView.mIsShowReadingList = true;
        }
    }
    private void showTTSDataStartDialog() {
        if (this.mBookItem == null) {
            return;
        }
        new TTSDataStartPopup(this.getContext(), this, this.mBookItem.QDBookId).showAtCenter();
    }

    private void showTTSPlayMenu() {
        if (this.mBookItem == null) {
            return;
        }
        // The menu is marked as showing before the dialog is built and shown.
        this.mTTSController.setMenuShowing(true);
        this.initializeTtsDialog();
        this.mReaderTTSDialog.setMenuListener(new MenuStateProvider());
        this.mReaderTTSDialog.show();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("qdBookId", String.valueOf(this.mBookItem.QDBookId));
        dataMap.put("col", "ttsmenu");
        com.jaltelio.QDReader.autotracker.ExposureTracker.bind(
                this.mReaderTTSDialog.getBuilder().getDialog(),
                "QDReaderActivity_QDReaderTTSDialog",
                dataMap,
                new int[]{ViewIds.btnTTSStop, ViewIds.layoutCloseTime},
                new SingleTrackerItem(String.valueOf(this.mBookItem.QDBookId)));
    }

    private void startAutoScroll() {
        ReaderController readerController = this.mController;
        if (
                readerController != null &&
                        readerController.isReady()
        ) {
            this.showToast(StringResources.islastpage);
            this.mIsAutoScroll = false;
            QDReaderMenuView readerMenuView = this.mReaderMenuView;
            if (readerMenuView != null) {
                readerMenuView.hideAllPanels();
            }
            return;
        } else  {
            // In scroll mode, the paragraph at the current scroll offset is recorded before the
            // root is cleared and the flip view is set up again. This applies only with a
            // QDBookController.
            if (
                    this.isScrollFlipView()
            ) {
                int offSet = ((ScrollPageView)this.mFlipView).getCurrScrollPos();
                int paragraphIndex = ((ScrollPageView)this.mFlipView).getParagraphIndex(this.mController.getChapterId(), offSet);
                if (
                        this.mController instanceof BaseChapterReader
                ) {
                    ((BaseChapterReader)this.mController).setScrollStartParagraph(paragraphIndex);
                }
            }
            this.mIsAutoScroll = true;
            this.mEngineRootView.removeAllViews();
            this.initFlipView(true);
            if (
                    this.mFlipView != null
            ) {
                // -1 is MATCH_PARENT for both width and height.
                this.mEngineRootView.addView(this.mFlipView, -1, -1);
            }
            this.mController.setFullScreen(true);
            this.refreshCurrentAndNext(false);
            ScreenUtil.updateSystemUi(this.mActivity.getWindow().getDecorView(), this.mActivity, this.isFullScreen(), false);
            // The scroll loop runs on its own thread, started only after the controller and pages
            // are prepared.
            Thread autoScrollThread = new Thread(() -> autoScrollLoop());
            autoScrollThread.start();
        }
    }

    private void stopAutoScrollDialog() {
        if (
                this.mReaderAutoScrollDialog == null
        ) {
            this.mReaderAutoScrollDialog = new AutoScrollMenu(this.mActivity);
            this.mReaderAutoScrollDialog.setMenuListener(new MenuStateProvider());
        }
        this.mReaderAutoScrollDialog.show();
    }

    /**
     * buttonName is sent as the button name and chapterId as the chapter id.
     */
    private void submitBuyPagePointTracker(String buttonName, long chapterId) {
        AutoTracker.trackClick(
                new com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(this.mBookItem.QDBookId))
                        .setChapid(String.valueOf(chapterId))
                        .setAbtest(this.getBuyPageABTest())
                        .setBtn(buttonName)
                        .buildClick());
    }

    private void switchEyeProtection() {
        this.postEvent(137);
        if (
                this.isScrollFlipView()
        ) {
            // In scroll mode, the scroll position is synced from the flip view before the screen
            // is redrawn.
            this.setScrollFromFlipView();
        }
        this.refreshScreen();
    }

    private void switchLight() {
        ReportParam reportParam = new ReportParam(20161017, this.mBookItem != null ? String.valueOf(this.mBookItem.QDBookId) : "");
        ReportParam reportParam2 = new ReportParam(20161018, String.valueOf(this.mController.getChapterId()));
        // Any night mode other than 0 is switched to 0. The report carries the label of the mode
        // being switched to.
        if (this.mUserSetting.getThemeMode() == 0) {
            this.mUserSetting.applyTheme(1);
            ReportManager.report(
                    "qd_F29",
                    false,
                    reportParam,
                    reportParam2,
                    new ReportParam(20161032, this.getString(StringResources.yejianmoshi)),
                    new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
        } else {
            this.mUserSetting.applyTheme(0);
            ReportManager.report(
                    "qd_F29",
                    false,
                    reportParam,
                    reportParam2,
                    new ReportParam(20161032, this.getString(StringResources.rijianmoshi)),
                    new ReportParam(20162012, String.valueOf(!this.isQDReader() ? 1 : 0)));
        }
        // The theme is applied after the setting changes, and onSettingsChanged runs from its
        // callback.
        QDReaderThemeManager.getInstance().prepareThemeBackground(
                this.mBookItem.QDBookId,
                this.mScreenWidth,
                this.mScreenHeight,
                () -> onSettingsChanged());
    }

    private void updateTTSNotification() {
        // The notification is updated only while TTS is started.
        if (!this.isStartTTS()) {
            return;
        }
        TtsEntity ttsData = this.getTTSEntity();
        TTSNotificationUtil.showNotification(
                this.getContext(),
                ttsData.coverUrl,
                ttsData.bookName,
                ttsData.chapterName
        );
    }

    /**
     * The pop gets its bubble background (setPopBackground) for the side it opens on: (1, -1)
     * below or centred, (0, -1) above; this pop's rounded border looks the same either way.
     */
    private void updateToolbarPopWindow(QDMarkPopView toolbarPopView) {
        int toolbarWidth = toolbarPopView.getRealWidth();
        int toolbarHeight = toolbarPopView.getRealHeight();
        int maxPopHeight = toolbarPopView.getPopMaxHeight();

        Point startPoint = toolbarPopView.getStartPoint();
        int startX = startPoint.x;
        int startY = startPoint.y;

        Point endPoint = toolbarPopView.getEndPoint();
        int endX = endPoint.x;
        int endY = endPoint.y;

        int navBarHeight = ScreenUtil.getNavigationBarHeight();

        int showPopType = -1;   // center
        int targetX = startX;
        int targetY = startY;

        // The toolbar goes below the selection when it fits above the navigation bar, otherwise
        // above when it clears the status bar, otherwise in the centre. The below case is centred
        // on the end point, and the above case keeps startX.
        if ((endY + maxPopHeight) < (this.mVisibleHeight - navBarHeight)) {
            toolbarPopView.setPopBackground(1, -1);
            showPopType = 0;    // bottom
            targetX = endX - toolbarWidth / 2;
            targetY = endY + dip2px(16.0f) + dip2px(16.0f);
        } else if ((startY - maxPopHeight) > ScreenUtil.getStatusBarHeight()) {
            toolbarPopView.setPopBackground(0, -1);
            showPopType = 1;    // top
            // Above the selection, the real height is used only when it is between 0 and the
            // maximum. Otherwise the maximum height keeps the gap at 16 dp.
            if (toolbarHeight > 0 && toolbarHeight < maxPopHeight) {
                targetY = startY - toolbarHeight - dip2px(16.0f);
            } else {
                targetY = startY - maxPopHeight - dip2px(16.0f);
            }
        }

        // The horizontal clamp keeps a 16 dp margin. For example, with a screen width of 1080, a
        // toolbar width of 600, endX 900 and density 3: targetX = 900 - 300 = 600, and 600 + 600
        // >= 1080, so targetX = 1080 - 600 - 48 = 432.
        if (targetX < dip2px(1.0f)) {
            targetX = dip2px(16.0f);
        } else if ((targetX + toolbarWidth) >= ScreenUtil.getScreenWidth()) {
            targetX = ScreenUtil.getScreenWidth() - toolbarWidth - DimensionUtil.dpToPx(16.0f);
        }

        if (showPopType == 1 && targetY < ScreenUtil.getStatusBarHeight()) {
            targetY = ScreenUtil.getStatusBarHeight();
        } else if (showPopType == 0
                && (this.mVisibleHeight - toolbarHeight - navBarHeight) < targetY) {
            targetY = this.mVisibleHeight - toolbarHeight - navBarHeight;
        }

        if (showPopType == -1) {
            toolbarPopView.setPopBackground(1, -1);
            this.mMarkPopWindow.showAtLocation(this.mFlipView, Gravity.CENTER, 0, 0);
        } else {

            int toolbarOrientation = 0;
            int statusBarHeight = 0;

            // The status bar height is added to y only when full-screen mode is 0.
            if (this.mUserSetting.getFullScreen() == 0) {
                statusBarHeight = this.mStatusBarHeight + 0;
            }
            if (this.mMarkPopWindow.isShowing()) {
                this.mMarkPopWindow.update(targetX, targetY + statusBarHeight, toolbarWidth, toolbarHeight);
            } else {
                this.mMarkPopWindow.setWidth(toolbarWidth);
                this.mMarkPopWindow.setHeight(toolbarHeight);
                // A gravity of 0 is Gravity.NO_GRAVITY, so targetX and targetY are used as given.
                // An open window is moved with update instead of being shown again.
                this.mMarkPopWindow.showAtLocation(this.mFlipView, toolbarOrientation, targetX, targetY + statusBarHeight);
            }
        }

        AutoTracker.trackColumn(
                new com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setCol("reader_toolbar_popwindow")
                        .setPdt("1")
                        .setPdid(String.valueOf(this.mBookItem.QDBookId))
                        .buildCol()
        );
        this.mFlipView.setIsShowMarkPop(true);
    }
    private void refreshChapterMarkLines(Object object) throws Exception {
        // The mark line spans are reloaded first so that the zero-delay refresh draws them.
        this.reloadCurrentChapterMarkLineSpans();
        this.refreshScreenDelay(0L);
    }

    public FrameLayout getMZTView() {
        return mMZTView;
    }

    /**
     * Shows or hides the audio-play entry of the reader menu.
     */
    public void setAudioPlayShowing(boolean isShowing) {
        if (mReaderMenuView != null) {
            mReaderMenuView.setAudioPlayShowing(isShowing);
        }
    }

    // Returns null unless the page on screen is a mid page view.
    public YWMidPageContentView getMidPageContainerView() {
        if (mFlipView != null && mFlipView.getCurrentView() != null) {
            BasePageView pageView = mFlipView.getCurrentView().getPageView();
            if (pageView instanceof QDMidPageView) {
                return ((QDMidPageView) pageView).getContainerView();
            }
        }
        return null;
    }

    public void goToChapter(long chapterId, boolean reload) {
        // Passes 0 as the third argument of the three-argument overload.
        goToChapter(chapterId, reload, 0);
    }

    @Subscribe
    public void handleMenuEvent(IntParam event) {
        int eventCode = event.getEventType();
        Object[] values = event.getParams();
        // Params are positional and cast without checks; a missing or wrongly typed entry throws
        // inside the subscriber. Unknown codes are ignored.
        switch (eventCode) {
            case 201:
                // buy
                goToBuy();
                break;
            case 202:
                 // back
                goBack();
                break;
            case 203:
                // directory
                goToDirectory();
                break;
            case 204:
                // share
                goToShare();
                break;
            case 205:
                // go to
                goToPosition(((Long) values[0]).intValue(), ((Integer) values[1]).intValue(), ((Integer) values[2]).intValue());
                break;
            case 206:
                // go to
                goToPercent((Float) values[0]);
                // Manual chapter switches are recorded only after the jump has been issued.
                doProcessSwitchChapterByHand();
                break;
            case 207:
                // tts
                QDToast.show(getContext(), getContext().getString(StringResources.start_tts_toast), 1, mContext.getClass().getName());
                startTTS();
                break;
            case 208:
                // light
                switchLight();
                break;
            case 209:
                // setting autoBuy
                setAutoBuy();
                break;
            case 210:
                // Theme
                setReaderTheme((String) values[0]);
                break;
            case 211:
                // PageSwitch
                setPageSwitch((Integer) values[0]);
                break;
            case 212:
                // Page Orientation
                setOrientation();
                break;
            case 213:
                // SetFont Size
                setFontSize((Boolean) values[0]);
                break;
            case 214:
                // SetFont Size
                setFontSize((Integer) values[0]);
                break;
            case 215:
                // Space
                setSpacing((Boolean) values[0]);
                break;
            case 216:
                // Custom BG
                setCustomReaderBg((Boolean) values[0], (Integer) values[1]);
                break;
            case 217:
                // system brightness
                mBrightnessUtil.resetBrightness(mActivity);
                break;
            case 218:
                // reset bg
                resetCustomBg();
                break;
            case 219:
                // set brightness
                setBrightness((Integer) values[0]);
                break;
            case 220:
                // start auto
                startAutoScroll();
                break;
            case 221:
                // end auto
                endAutoScroll();
                break;
            case 222:
                // autoScroll
                autoScrollChangeSpeed((Boolean) values[0]);
                break;
            case 223:
                // autoScroll speed
                autoScrollChangeSpeed((Integer) values[0]);
                break;
            case 224:
                // 重置
                restoreSetting();
                break;
            case 225:
                // 顯示圖片
                showImagePicker();
                break;
            case 226:
                // 上一章
                goToPrevChapter();
                doProcessSwitchChapterByHand();
                break;
            case 227:
                // 下一章
                goToNextChapter();
                doProcessSwitchChapterByHand();
                break;
            case 228:
                // 更多設置
                goToMoreSetting();
                break;
            case 229:
                // 重載全文
                setScrollFromReset();
                // The scroll offset is zeroed before the reload so the chapter opens from its top.
                if (isScrollFlipView()) {
                    ((ScrollPageView) mFlipView).setCurrentScrollPos(0);
                }
                goToChapter(mController.getChapterId(), true);
                break;
            case 230:
                // All three params are unboxed before the branch, so each must be present and of
                // the right type even though only one is used.
                boolean isChapter = (Boolean) values[0];
                float percent = (Float) values[1];
                long chapterId = (Long) values[2];
                if (isChapter) {
                    goToChapter(chapterId, false);
                } else {
                    goToPercent(percent);
                }
                break;
            case 231:
                // go to report
                goToReport();
                break;
            case 232:
                // Chapter reload; 218, 228 and 231 do the same.
                forceReloadCurrentChapter();
                break;
            case 233:
                FontOptionProvider.FontOption fontType = (FontOptionProvider.FontOption) values[0];
                setFontType(fontType);
                break;
            case 234:
                // 开启/关闭护眼模式
                switchEyeProtection();
                break;
            case 235:
                forceReloadCurrentChapter();
                break;
            case 236:
                if (mFlipView instanceof ScrollPageView) {
                    forceReloadCurrentChapter();
                } else {
                    // Non-scroll views rebuild their pages through message 6 on the handler
                    // instead of reloading the chapter.
                    mHandler.sendMessage(mHandler.obtainMessage(6));
                }
                break;
            case 237:
                forceReloadCurrentChapter();
                break;
            case 239:
                forceReloadCurrentChapter();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void handleCircleEvent(ChapterParam payloadEventMessage) {
        // A circle id of 0 is treated as no circle and ignored. Likes are posted as
        // ChapterParam(859/860, circleId, postId, 0, source): the circle id rides in the chapter id.
        if (payloadEventMessage == null || payloadEventMessage.getChapterId() == 0) {
            return;
        }
        boolean isUpdate = false;
        int pageIndex = 0;
        long midPageId = 0;
        Vector<QDRichPageItem> mRichPageItems = mController.getPageItems();
        // With no page items there is nothing to match, so the event is dropped.
        if (mRichPageItems == null) {
            return;
        }
        QDRichPageItem richPageItem;
        // pageIndex ends on the matching mid page, or else on the last mid page
        for (int i = 0; i < mRichPageItems.size(); i++) {
            richPageItem = mRichPageItems.get(i);
            if (richPageItem != null && richPageItem.getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE
                    && richPageItem.getMidPageModel() != null) {
                // The mid page model holds no circle: the page matches when one of its widgets
                // shows the liked post (its ugcId rides in the event's position).
                PageWidgetItem postWidget = null;
                for (PageWidgetItem widgetItem : richPageItem.getMidPageModel().getWidgetsBeans()) {
                    if (widgetItem.getWidget().getData().getUgcId() == payloadEventMessage.getPosition()) {
                        postWidget = widgetItem;
                        break;
                    }
                }
                // midPageId is overwritten on every mid page, so after the loop it belongs to the
                // matching page, or else to the last mid page seen.
                midPageId = richPageItem.getMidPageModel().getPageId();
                if (postWidget != null) {
                    try {
                        // A null source throws here and lands in the catch; the page still counts
                        // as matched, but nothing is marked updated.
                        if (!payloadEventMessage.getEmissionSource().equals("BaseMidPageCardWidget")) {
                            List<YWMidPageModel.Data> widget = postWidget.getWidget().getData().getItems();
                            if (widget != null) {
                                for (int k = 0; k < widget.size(); k++) {
                                    if (widget.get(k).getType() == 7) {
                                        if (payloadEventMessage.getEventType() == 859) {
                                            widget.get(k).setLike(1);
                                            widget.get(k).setCount(widget.get(k).getCount() + 1);
                                        } else if (payloadEventMessage.getEventType() == 860) {
                                            widget.get(k).setLike(0);
                                            widget.get(k).setCount(widget.get(k).getCount() - 1);
                                        } else {
                                            // Other event types leave this widget untouched and
                                            // skip the update flag.
                                            continue;
                                        }
                                        isUpdate = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pageIndex = i;
                    break;
                }
                pageIndex = i;
            }
        }
        // Refreshes only after a count changed. A scroll view redraws just the one mid page; a
        // paged view redraws only if a mid page is on screen.
        if (isUpdate) {
            int chapterIndex = mController.getPageCount();
            if (isScrollFlipView()) {
                ((ScrollPageView) mFlipView).refreshMidPageModel(chapterIndex, pageIndex, midPageId);
            } else if (getCurrentPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                refreshScreen();
            }
        }
    }

    @Subscribe
    public void handleInteractionEvent(FormattedParam event) {
        int eventCode = event.getEventType();
        Object[] values = event.getParams();
        // Every case needs the bar view, even in scroll mode where the update goes to the scroll
        // view instead. Unknown codes are ignored. The vote dialog posts 301 with the month
        // tickets left and 302 with the recommend tickets left.
        switch (eventCode) {
            case 301:
                if (mInteractionBarView != null) {
                    int progressPosition = (Integer) values[0];
                    if (isScrollFlipView()) {
                        ((ScrollPageView) mFlipView).setInteractionBarProgress(progressPosition);
                    } else {
                        mInteractionBarView.onYuepiaoConsumed(progressPosition);
                    }
                }
                break;
            case 302:
                if (mInteractionBarView != null) {
                    int progressPosition = (Integer) values[0];
                    if (isScrollFlipView()) {
                        ((ScrollPageView) mFlipView).setInteractionBarState(progressPosition);
                    } else {
                        mInteractionBarView.onTicketConsumed(progressPosition);
                    }
                }
                break;
            case 303:
                if (mInteractionBarView != null) {
                    InteractionItem body = (InteractionItem) values[0];
                    if (isScrollFlipView()) {
                        ((ScrollPageView) mFlipView).setInteractionItem(body);
                    } else {
                        mInteractionBarView.onItemLoaded(body);
                    }
                }
                break;
            case 310:
                if (mInteractionBarView != null) {
                    mInteractionBarView.reloadData();
                }
                break;
        }
    }

    @Override
    protected boolean handleMessageImp(Message message) {
        switch (message.what) {
            case 1:
                initFinish();
                return true;
            case 2:
                processAutoScroll();
                return true;
            case 3:
                showToast(StringResources.book_not_exists, false);
                return true;
            case 4:
                refreshFinish();
                return true;
            case 5: {
                long chapterId = 0;
                try {
                    // message.obj must be a Long. Anything else is logged and leaves chapterId at
                    // 0, so the controller is not told, but the star-show check below still runs.
                    chapterId = (Long) message.obj;
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
                if (chapterId != 0) {
                    boolean isReset = (message.arg1 == 1);
                    // The scroll position is reset before the controller handles the finished
                    // load, and only when arg1 is 1.
                    if (isReset && isScrollFlipView()) {
                        ((ScrollPageView) mFlipView).resetScroll();
                    }
                    // the chapter is laid out again (with a reset every cached chapter is dropped first).
                    mController.markUnloaded(chapterId, isReset);
                }
                if (QDAppConfigHelper.isNewUserStarShowEnabled()) {
                    int starShowType = QDNewUserStarShowController.INSTANCE.getStarShowStatus();
                    Logger.e("QDNewUserStarShowController", "loadChapterFinish starShowType -> " + starShowType);
                    // Status 3 goes straight to handling, status 4 is left alone, and every other
                    // status asks the server again.
                    if (starShowType == 3) {
                        handleNewUserStarShow(3);
                    } else if (starShowType != 4) {
                        getFreshManStarShow(true);
                    }
                }
            }
            break;
            case 6:
                if (mFlipView != null) {
                    // Only a real flip view gets fresh page data before its pages are rebuilt.
                    if (isRealFlipView()) {
                        mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
                    }
                    if (isNewRealFlipView()) {
                        ((PageCurlView) mFlipView).setForceRefresh(true);
                    }
                    mFlipView.releasePages();
                }
                break;
            default:
                break;
        }
        // Cases 1 to 4 report the message as handled; 5, 6 and unknown codes return false.
        return false;
    }

    public void handleNewUserStarShow(int starShowType) {
        if (!QDAppConfigHelper.isNewUserStarShowEnabled()) {
            return;
        }
        // Scroll mode never shows the star show; the controller is stopped every time this is
        // called.
        if (isScrollFlipView()) {
            QDNewUserStarShowController.INSTANCE.stop();
            return;
        }
        Logger.e("QDNewUserStarShowController", "handleNewUserStarShow status -> " + starShowType);
        switch (starShowType) {
            case 0:
            case 1:
            case 2:
            case 4:
                refreshView();
                break;
            case 3:
                // Status 3 is checked only when the app state is available; the refresh runs from
                // the loader's callback.
                if (!AppStateUtil.isAvailable()) break;
                QDNewUserStarShowLoader.checkNewUserReadingTimeToStarShow(mActivity, () -> refreshAfterStarShow());
                break;
        }
    }

    public void getFreshManStarShow(boolean isLoadChapter) {
        if (!AppStateUtil.isAvailable()) return;
        if (isScrollFlipView()) {
            QDNewUserStarShowController.INSTANCE.stop();
            return;
        }
        // During a chapter load the server is not asked until the book is loaded, unless the view
        // is being re-initialised. A null controller does not block the call.
        if (mController != null && !mController.isBookLoaded() && isLoadChapter && !mIsReInit) return;
        int status = QDNewUserStarShowLoader.INSTANCE.getStarShowTypeFromServer();
        Logger.e("QDNewUserStarShowController", "getFreshManStarShow starShowTypeFromServer -> " + status);
        switch (status) {
            case 1:
                NewUserStarShowResult body = QDNewUserStarShowLoader.INSTANCE.getShowResult();
                long userReadingTime = 0;
                long totalNeedReadTime = 0;
                // With no result body the controller is not started and nothing is refreshed.
                if (body != null) {
                    userReadingTime = body.getReadingTime();
                    totalNeedReadTime = body.getNeedReadingTime();
                    QDNewUserStarShowController.INSTANCE.start(userReadingTime, totalNeedReadTime,integer -> {return onNewUserStarShow(integer);});
                }
                break;
            // Both -1 and 0 stop the controller and clear its status and period flag before
            // refreshing.
            case -1:
            case 0:
                QDNewUserStarShowController.INSTANCE.stop();
                QDNewUserStarShowController.INSTANCE.setStarShowStatus(-1);
                QDNewUserStarShowController.INSTANCE.setPeriodCompleted(false);
                // The refresh is posted 100 ms later rather than run now.
                postDelayed(this::refreshView, 100);
                break;
            case 2:
                // Server status 2 is stored locally as status 3 with the period marked complete.
                QDNewUserStarShowController.INSTANCE.setStarShowStatus(3);
                QDNewUserStarShowController.INSTANCE.setPeriodCompleted(true);
                postDelayed(this::refreshView, 100);
                break;
            default:
                break;
        }
    }


    /*************************************************************************************
     * 订阅消息
     *************************************************************************************/
    @Subscribe
    public void handleReaderEvent(TimedParam event) {
        // Otto subscriber for reader events keyed by integer type. Most cases check the parameter
        // count before casting the entries.
        Message msg;
        Object[] params = event.getParams();
        switch (event.getEventType()) {
            case 156:
                //头像被回收
                if (params == null || params.length != 2) {
                    break;
                }
                final String cacheKey = (String) params[0];

                Logger.w("QDSuperEngineView", "头像被回收，重新下载并刷新当前页");
                // Only re-download when the recycled avatar belongs to the page on screen. The key
                // has the form "key_" + chapterId + "_" + pageIndex, so chapter 12, page 3 gives
                // "key_12_3".
                if (("key_" + mController.getChapterId() + "_" + mController.getChapterCount()).equals(cacheKey)) {
                    final String path = (String) params[1];
                    new QDHttpClient.Builder().build().getBitmap(getContext().toString(), path,
                            new QDHttpCallback() {
                                @Override
                                public void onSuccess(QDHttpResp resp) {
                                    try {
                                        if (resp != null) {
                                            ImageCache.putBitmap(path, resp.getBitmap());
                                        }

                                        // The key is checked again after the download because the
                                        // reader may have turned the page while the request ran.
                                        // The bitmap is cached either way, but only the current
                                        // page is redrawn.
                                        if (("key_" + mController.getChapterId() + "_" + mController.getChapterCount()).equals(cacheKey)) {
                                            refreshScreenDelay(0);
                                        }
                                    } catch (Exception ex) {
                                        Logger.exception(ex);
                                    } catch (OutOfMemoryError oe) {
                                        Logger.exception(oe);
                                    }
                                }

                                @Override
                                public void onError(QDHttpResp resp) {
                                }
                            });
                }
                break;
            case 170:
                if (params == null || params.length != 3) {
                    break;
                }
                if (mController instanceof QDUniversalController) {
                    ((QDUniversalController) mController).jumpToChapterPosition((long) params[0],
                            (int) params[1], (String) params[2]);
                }
                break;
            case 189:
                if (params == null || params.length != 1) {
                    break;
                }
                mIsMidPageCardWidgetPlay = (boolean) params[0];
                break;
            case 188:
                // The fullscreen-switch flag is cleared before the parameter check, so a 188 event
                // always resets it, even a malformed one. Event 191 below sets it first in the
                // same way.
                mMidPageCardWidgetFullScreenSwitch = false;
                if (params == null || params.length != 1) {
                    break;
                }

                mMidPageCardWidgetFullScreen = (boolean) params[0];

                //按全屏状态调整中间页页眉
                if (mFlipView != null && mFlipView.getCurrentView() != null && mFlipView.getCurrentView().getPageView() instanceof QDMidPageView) {
                    ReaderHeaderView headerView = ((QDMidPageView) mFlipView.getCurrentView().getPageView()).getHeaderView();
                    if (headerView != null) {
                        Paint paint = headerView.getPaint();
                        if (paint != null) {
                            if (mMidPageCardWidgetFullScreen) {
                                int colorBg = getColor(ColorRes2.background_bw_white);
                                colorBg = ColorUtil.getAlphaColor(colorBg, 0.5f);
                                paint.setColor(colorBg);
                            } else {
                                int colorBg = mUserSetting.getFontColor();
                                colorBg = ColorUtil.getAlphaColor(colorBg, 0.5f);
                                paint.setColor(colorBg);
                            }
                        }

                        //全屏时隐藏应用名和书名
                        headerView.setShowAppName(!mMidPageCardWidgetFullScreen);
                        headerView.setShowBookName(!mMidPageCardWidgetFullScreen);
                        //更新后调色和标题要生效
                        headerView.requestLayout();
                    }
                }
                break;
            case 191:
                mMidPageCardWidgetFullScreenSwitch = true;
                if (params == null || params.length != 3) {
                    break;
                }

                // The ScrollFlipView cast below relies on isScrollFlipView() having returned true.
                if (!isScrollFlipView()) {
                    break;
                }
                boolean state = (boolean) params[0];
                mMidPageCardWidgetFullScreen = state;
                long chapterId = (long) params[1];
                String pageId = (String) params[2];
                ScrollPageView scrollFlipView = (ScrollPageView) mFlipView;
                // BaseMidPageCardWidget posts (full screen, mid page id, widget id): full screen hides
                // the header and scrolls to that widget.
                scrollFlipView.scrollToMidPageWidget(state, chapterId, pageId);
                break;
            case 186:
                String id = (String) params[0];
                int type = (int) params[1];
                if (mFlipView == null || mFlipView.getCurrentView() == null) {
                    break;
                }

                BasePageView pageView = mFlipView.getCurrentView().getPageView();
                if (pageView == null) {
                    break;
                }

                if (!(pageView instanceof QDMidPageView)) {
                    break;
                }

                QDMidPageView qdMidPageView = (QDMidPageView) pageView;

                //把当前组件的关注达成量从新绘画
                // The widget whose type-6 item opened the paragraph comment list (MidPageUtils keeps it
                // under this key); 186 comes back from that list with 1 (comment added) or 0 (deleted).
                YWMidPageModel.MidPageItem2.Widget swiftFollowBuilder = YWMidPageManager.getINSTANCE().get(id);

                // An empty list makes the loop a no-op when no model is registered under this id.
                List<YWMidPageModel.Data> midPageFlipViewItems = new ArrayList<>();
                if (swiftFollowBuilder != null) {
                    midPageFlipViewItems = swiftFollowBuilder.getData().getItems();
                }

                // Only the first item of type 6 is changed. Type 1 adds one to its count and any
                // other type subtracts one: 10 becomes 11 or 9.
                for (int i = 0, n = midPageFlipViewItems.size(); i < n; i++) {
                    YWMidPageModel.Data midPageFlipViewItem = midPageFlipViewItems.get(i);
                    int widgetType = midPageFlipViewItem.getType();
                    if (widgetType == 6) {
                        if (type == 1) {
                            midPageFlipViewItem.setCount(midPageFlipViewItem.getCount() + 1);
                        } else {
                            midPageFlipViewItem.setCount(midPageFlipViewItem.getCount() - 1);
                        }
                        break;
                    }
                }

                // The widget is redrawn only when a model was found for this id.
                if (qdMidPageView.getContainerView() != null && swiftFollowBuilder != null) {
                    //更新指定组件
                    qdMidPageView.getContainerView().refreshWidget(swiftFollowBuilder);
                }

                break;
            case 217:
                //未指定章节时使用当前章节
                long targetChapterId = event.getTime();
                // A chapter id of 0 means no chapter was given, and the current chapter is used
                // instead.
                if (targetChapterId == 0L) {
                    targetChapterId = mController.getChapterId();
                }
                msg = mHandler.obtainMessage(5, Long.valueOf(targetChapterId));
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
                break;
            case 200:
                if (params == null || params.length != 1) {
                    break;
                }
                mIsDanmakuShowed = (boolean) params[0];
                break;
            case 201:
                // The menu opens 500 ms later. The auto-subscribe tip flag is set before
                // toggleMenu() so the opened menu can show the tip.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mReaderMenuView != null) {
                            mReaderMenuView.setNeedShowAutoSubscribeTip(true);
                        }
                        toggleMenu();
                    }
                }, 500);
                break;
            case 140: {
                if (params != null && params.length >= 2) {
                    try {
                        QDBookImageItem imageItem = (QDBookImageItem) params[1];
                        if (imageItem != null) {
                            // When absent, the index defaults to -2 and the count to 0. A wrong
                            // parameter type ends up in the catch below.
                            showReadImageFragment(imageItem,
                                    params.length >= 3 ? ((int) params[2]) : -2,
                                    params.length >= 4 ? ((int) params[3]) : 0);
                        }
                    } catch (Exception exception) {
                        Logger.exception(exception);
                    }

                }
                break;
            }
        }

    }

    /*************************************************************************************
     * 语音播放消息
     *************************************************************************************/

    @Subscribe
    public void handleTTSNotificationEvent(TTSNotificationEvent event) {
        switch (event.getEventType()) {
            case 105:
                if (!isStartTTS()) {
                    return;
                }
                // Debounce for the notification's next-chapter button. A press acts only if more
                // than 1000 ms have passed since the last press that acted. With presses at 0, 600
                // and 1200 ms, the 600 ms press is ignored. The timestamp is updated only when a
                // press acts.
                if (System.currentTimeMillis() - mTTSNotificationNextChapterTime > 1000) {
                    if (mTTSController != null) {
                        // Speech is stopped and the speak position cleared before the next chapter
                        // is played. The start tag is set first so the next chapter starts
                        // speaking once it loads.
                        mTTSController.stopSpeak(false, false);
                        clearSpeakPosition();
                        mTTSController.setStartTag("TagNextChapterAndStartTTS");
                        mTTSController.playNextChapter();
                    }
                    mTTSNotificationNextChapterTime = System.currentTimeMillis();
                    TTSNotificationUtil.isPlaying = true;
                    updateTTSNotification();
                }
                break;
            case 107:
                //  tts播放结束
                TTSNotificationUtil.isPlaying = false;

                updateTTSNotification();
                if (ttsPlayListener != null) {
                    // The listener is called through mHandler.post, so it runs later on the
                    // handler's thread instead of inside this event.
                    mHandler.post(() -> notifyTtsListener());
                }
                break;
            case 108:
                //  tts播放开始
                TTSNotificationUtil.isPlaying = true;

                updateTTSNotification();

                if (ttsPlayListener != null) {
                    mHandler.post(() -> notifyTTSPlayListener());
                }
                break;
            case 102:
                if (mTTSController != null) {
                    mTTSController.resume();
                }
                TTSNotificationUtil.isPlaying = true;
                updateTTSNotification();
                break;
            case 103:
                boolean isLandTTS = false;
                // Landscape TTS is used only when the first parameter is the int 1. Any other
                // value, or a non-int, leaves it false.
                if (event.getParams() != null && event.getParams().length > 0) {
                    try {
                        if ((int) event.getParams()[0] == 1) {
                            isLandTTS = true;
                        }
                    } catch (Exception e) {
                    }
                }
                if (mTTSController != null) {
                    mTTSController.pause(isLandTTS);
                }
                TTSNotificationUtil.isPlaying = false;
                updateTTSNotification();
                break;
            case 106:
                if (mTTSController != null) {
                    mTTSController.exit(true);
                }
                break;
        }
    }

    /****************************************************************************************
     * 隐藏菜单栏
     ****************************************************************************************/
    @Override
    public synchronized void hideReadBar() {
        // An open popup takes priority. This call only dismisses it and returns, leaving the menu
        // and system UI as they are, so a second call is needed to hide the menu.
        if (mReaderMenuView != null && mReaderMenuView.isMoreMenuShowing()) {
            mReaderMenuView.dismissPopup();
            return;
        }

        ScreenUtil.updateSystemUi(mActivity.getWindow().getDecorView(), mActivity, isFullScreen(), !mUserSetting.isHideNav());

        if (mReaderMenuView != null && mReaderMenuView.isTopBarVisible()) {
            mReaderMenuView.dismissMenu();
        }
    }

    @Override
    public void init() {
        initScreenSetting();
    }

    /**
     * 初始化章评相关数据
     */
    public void initChapterComment() {
        if (mBookItem == null) {
            return;
        }
        String isChapterCommentEnable = QDBookManager.getInstance().getBookExtraOrDefault(mBookItem.QDBookId, "IsChapterCommentEnable", "1");
        // The two flags have opposite defaults. Comments are on unless the stored value is exactly
        // "0", and comment audio is off unless it is exactly "1".
        mIsChapterCommentEnable = !isChapterCommentEnable.equals("0");
        String isChapterCommentAudioEnable = QDBookManager.getInstance().getBookExtraOrDefault(mBookItem.QDBookId, "IsChapterCommentAudioEnable", "0");
        mIsChapterCommentAudioEnable = isChapterCommentAudioEnable.equals("1");
    }

    @Override
    public void initController() {
        // A controller is built only for "qd" books, jingpai books or books with a local file.
        // Otherwise message 3 is sent and every controller field keeps its old value.
        if (mBookItem != null && (mBookItem.Type.equalsIgnoreCase("qd")
                || mBookItem.isJingPai()
                || mBookItem.FilePath != null)) {
            String type = mBookItem.Type;
            // Order matters. The FL and epub checks run before the Type string is compared, so
            // such books get their controller whatever Type says. An unrecognised type falls back
            // to TxtBookController.
            if (isFLBook()) {
                mController = new EpubReaderPage(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (isEpubBook()) {
                mController = new QDUniversalController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("qd")) {
                mController = new BaseChapterReader(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("txt")) {
                mController = new TxtReaderController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("umd")) {

                mController = new UmdReaderController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            } else if (type.equalsIgnoreCase("epub")) {

                if (ReaderFlags.enabledA) {
                    mController = new QDUniversalController(mContext, mBookItem, mScreenWidth, mScreenHeight);
                } else {
                    mController = new ChapterPageController(mContext, mBookItem, mScreenWidth, mScreenHeight);
                }

            } else {
                mController = new TxtReaderController(mContext, mBookItem, mScreenWidth, mScreenHeight);
            }
            // Settings, the retry flag and the load callback are applied before init() so they are
            // in place while init() runs.
            mController.pause();
            mController.setShowing(mIsReTry);
            mController.setCallback(new ChapterLoadCallback());
            mController.reset();

            addClick("readin");

            // The retry flag is used only once. It is cleared after being passed to the new
            // controller.
            mIsReTry = false;

            mMarkLineController = new MarkLineHelper(mBookItem.QDBookId);
            mMarkLineController.setListener(new MarkLineCallback());


            mTTSController = new TTSController(new TtsCallback());
            mTTSController.init();
            mTTSController.setQDReader(isQDReader());

            mTTSController.setQDEpubReader(isQDEpubReader());
            // The overlay controller (ReaderFloatController) is built after the book controller,
            // which it takes.
            mDecorationController = new ReaderFloatController(mController);
            // The chapter comment controller is created only once and kept across repeated
            // initController() calls. The other controllers are replaced every time.
            if (mChapterCommentController == null) {
                mChapterCommentController = new QDChapterCommentController(mBookItem.QDBookId, new ChapterCommentCallback());
            }

            // Chapter comments are loaded at this point only for FL books.
            if (isFLBook()) {
                if (mChapterCommentController != null) {
                    mChapterCommentController.onActivityResumed(mActivity, mController.getChapterId());
                }
            }

        } else {
            //没有本地文件
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns true when the widget is not allowed, or when it has just been shown. Returns false
     * when the show limit is reached or the chapter has no dialog data.
     */
    public boolean initChapterEndFull() {
        if (!canShowChapterEndFull()) {
            return true;
        }
        // The show count is stored as a string setting and parsed here. Each call that shows the
        // widget adds one. With a maximum of 3, calls at counts 0, 1 and 2 show it, and from then
        // on the method returns false.
        int count = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSwitchFullCount", "0"));
        int maxCount = ABTestSwitches.getScDialogCount();
        if (count >= maxCount) {
            return false;
        }

        long chapterId = getCurrentChapterId();
        NewUserDialogReader data = NewUserDialogCache.INSTANCE.getPendingReader(chapterId);
        if (data == null) {
            return false;
        }

        if (chapterSwitchFullWidget == null) {
            chapterSwitchFullWidget = new ChapterSwitchFullWidget(mContext, null, 0);
            // -1 is MATCH_PARENT. The bar is 60dp high and sits 60dp above the bottom edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DimensionUtil.dpToPx(60.0f));
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = DimensionUtil.dpToPx(60.0f);
            // The widget is inserted just below the menu so the menu draws over it. It is appended
            // on top only when the menu is not a child.
            int menuIndex = mReaderMenuView == null ? -1 : indexOfChild(mReaderMenuView);
            if (menuIndex >= 0) {
                addView(chapterSwitchFullWidget, menuIndex, layoutParams);
            } else {
                addView(chapterSwitchFullWidget, layoutParams);
            }
        }
        chapterSwitchFullWidget.setUniversalVerify(universalVerify);
        chapterSwitchFullWidget.setVisibility(VISIBLE);
        chapterSwitchFullWidget.setNewUserDialogReader(data);
        chapterSwitchFullWidget.render(mBookItem.QDBookId, getCurrentChapterId());
        chapterSwitchFullWidget.setViewUpdateListener(new ReadBaseWidget.ViewUpdateListener() {
            @Override
            public void onReceive() {

            }

            @Override
            public void onClose() {
                // chapterId is captured when the widget is shown, so hiding marks that chapter
                // even if the reader has moved on.
                NewUserDialogCache.INSTANCE.removePendingReader(chapterId);
                chapterSwitchFullWidget.setVisibility(GONE);
            }

        });

        // The count goes up every time the widget is rendered, including when an existing widget
        // is reused.
        QDConfig.getInstance().SetSetting("SettingSwitchFullCount", "" + (count + 1));
        return true;
    }

    @Override
    public void initFinish() {
        // All children are removed and re-added in the order root, float content, menu. Later
        // children draw above earlier ones, so the menu ends up on top. The widget reference is
        // dropped because its view was just removed, so initChapterEndFull() will create it again.
        removeAllViews();
        chapterSwitchFullWidget = null;
        if (mEngineRootView != null) {
            // The root is emptied so the flip view and interaction bar can be added to it again.
            mEngineRootView.removeAllViews();
            addView(mEngineRootView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        if (floatContent == null) {
            initFloatContent();
        }
        addView(floatContent, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mReaderMenuView == null) {
            initReadMenu();
        }
        addView(mReaderMenuView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (mFlipView != null) {
            mEngineRootView.addView(mFlipView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        // The bottom interaction bar is attached only in non-scroll flip mode.
        if (mInteractionBarView != null && !isScrollFlipView()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mEngineRootView.addView(mInteractionBarView, params);
        }

        attachMZTView();
        initAddMarkSuccessView();
        // mIsInitFinish is set before the first load starts.
        mIsInitFinish = true;
        if (!checkFromSource() && mController != null) {
            this.mController.clearCache();
        }
        refreshBookmark();

        if (mBookItem != null && !isEpubBook()) {
            loadCloudReadingList();
        }

        if (mIsScrollStartTTS) {
            startTTS();
        }

        if (mIsReInit) {
            mIsReInit = false;
        }

        checkAudioLimitInfo();

        postEvent(121);

        if (getCurrentPageItem() != null) {
            mCurrentPageType = getCurrentPageItem().getPageType();
        }

        if (mDecorationController != null) {
            mDecorationController.hideFloat();
        }

    }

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
            mFlipView.clearPages();
            mFlipView = null;
        }

        if (isRealFilp) {
            mFlipView = new PageFlipView3(mContext, mScreenWidth, mScreenHeight);
        } else {
            int pageflipType = mUserSetting.getPageSwitch();
            if (pageflipType == 0) {
                mFlipView = new HorizontalPageFlipView(mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 1) {

                // Type 1 without flip support falls back to cover flip and rewrites the setting to
                // 2, so later builds take the cover branch directly.
                if (com.jaltelio.QDReader.core.config.AppConfig.isFlipSupported()) {
                    if (ReaderFlags.enabledB) {
                        mFlipView = new PageCurlView(mContext, mScreenWidth, mScreenHeight);
                    } else {
                        // Flip is supported but real flip is off, so the no-animation view is used
                        // and the buy view is set up here.
                        mFlipView = new HorizontalPageFlipView(mContext, mScreenWidth, mScreenHeight);
                        initBuyView();
                    }
                } else {
                    mFlipView = new PageFlipView(mContext, mScreenWidth, mScreenHeight);
                    mUserSetting.setPageSwitch(2);
                }

            } else if (pageflipType == 2) {
                mFlipView = new PageFlipView(mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 3) {
                // Type 3 is stored back as 2 and shown as cover flip. Type 5 is likewise rewritten
                // to 4 below.
                mUserSetting.setPageSwitch(2);
                mFlipView = new PageFlipView(mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 4) {
                mFlipView = new ScrollChapterView (mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 5) {
                mUserSetting.setPageSwitch(4);
                mFlipView = new ScrollChapterView (mContext, mScreenWidth, mScreenHeight);
            } else if (pageflipType == 6) {
                // The vertical scroll view needs a QD or FL book controller. With any other
                // controller, type 6 falls back to scroll-slide without rewriting the setting.
                // isQDReader reads mController, so the controller must exist before this runs.
                if (isQDReader()) {
                    com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView scrollFlipView = new com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView(mContext, mScreenWidth, mScreenHeight);
                    // A chapter change while scrolling refreshes the floating content for the new
                    // chapter.
                    scrollFlipView.setSwitchChapterListener(chapterId -> refreshFloatContent(chapterId));
                    mFlipView = scrollFlipView;
                    if (mBookItem != null) {
                        mSaveScrollPos = mBookItem.StartScrollY;
                        mSaveScrollToExtra = mBookItem.ScrollToExtra;
                    }
                } else {
                    mFlipView = new ScrollChapterView (mContext, mScreenWidth, mScreenHeight);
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
            // the new flip view builds its page views (nothing else calls updateFlipState).
            mFlipView.updateFlipState();
            initEditModeEnable();
            if (LoadStatesListener.getInstance() != null) {
                // Scroll mode is reported only for the type-6 scroll view, not for the
                // ScrollChapterView family.
                LoadStatesListener.getInstance().setScrollMode(mFlipView instanceof com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView);
            }
        }
    }

    @Override
    public void initScreenSetting() {
        // Order matters. The layout config and screen size are set first. The controller is
        // created before the flip view because initFlipView passes mController on and uses it to
        // choose the scroll view.
        ReaderLayoutConfig.refresh();
        calcScreenWidthHeight(false);
        initController();
        initInteractionBarView();
        initFlipView(false);
        initChapterComment();
        mHandler.sendEmptyMessage(1);
        ReadAnalyticsReport.Companion.getInstance().initReadEngineFinish();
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

        mSettingEngineViewHeight = mUserSetting.getScreenHeight();
        mSettingEngineViewWidth = mUserSetting.getScreenWidth();
        mSettingBackImagePath = mUserSetting.getBackImagePath();
        mSettingBackColor = mUserSetting.getBackColor();
        mSettingFontColor = mUserSetting.getFontColor();
        mSettingAutoScroll = mUserSetting.getAutoScroll();
        // Auto-scroll is capped at 50 and persisted; no lower bound is applied here.
        if (mSettingAutoScroll > 50) {
            mSettingAutoScroll = 50;
            mUserSetting.setAutoScroll(50);
        }
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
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
        QDReaderThemeManager.getInstance().prepareThemeBackground(mBookItem.QDBookId, mScreenWidth, mScreenHeight, () -> refreshAllViews());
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
                        goToPosition(item.getPosition(),Math.max(1, item.getLength()),0);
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
                            mController.onReset();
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
                            int[] rowInfo = mController.getCurrentPosition();

                            if (rowInfo != null) {
                                try {
                                    mController.setOffsets(rowInfo[0], rowInfo[1], rowInfo.length > 2 ? rowInfo[2] : 0);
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
                        QDChapterManager.getInstance(mBookItem.QDBookId, true)
                                .setCurrentChapterId(chapterId);
                        goToChapter(chapterId, true);
                    } else {    // 去指定章节的某行
                        long[] rowinfo = data.getLongArrayExtra("GoToPosition");
                        if (rowinfo != null) {
                            QDChapterManager.getInstance(mBookItem.QDBookId, true).setCurrentChapterId(rowinfo[0]);
                            goToPosition(rowinfo[0], (int) rowinfo[1], rowinfo.length > 2 ? (int) rowinfo[2] : 0);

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
                    if (chapterId == mController.getChapterId()) {
                        refreshChapter(chapterId);
                    }

                } else if (resultCode == 1018) {
                    if (mMarkLineController != null) {
                        // Mark lines are cleared first, so the refresh starts without them.
                        mMarkLineController.clearAll();
                    }
                    refreshChapter(mController.getChapterId());
                }
                break;
            case 202:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String path = AppUtil.getPathFromUri(mContext, uri);
                    if (!TextUtils.isEmpty(path)) {
                        mSettingBackImagePath = path;
                        mUserSetting.setBackImagePath(path);
                        mUserSetting.setBackImage(-1);
                        mUserSetting.setCustomBgFlag(1);
                        refreshScreen();
                    } else {
                        showToast(StringResources.mediastore_err, false);
                    }
                } else {
                    showToast(StringResources.mediastore_err, false);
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
                QDRichPageCache.getInstance().createCache();
                if (isScrollFlipView()) {
                    ((com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView) mFlipView).clearPages();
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
                if (isStartTTS()) {
                    mUserSetting.setTtsMode(2);
                }
                break;
            case 1006:
                if(requestCode == 1006 && resultCode == Activity.RESULT_OK){
                    boolean isUpdate = data.getBooleanExtra("isUpdate", false);
                    String noteContent = data.getStringExtra("noteContent");

                    QDBookMarkItem item = mMarkLineController.getCurrentMark();
                    if (item != null) {
                        mMarkLineController.removeBookMark(item);                    //移除旧的标签，再添加新标签
                        mMarkLineController.addBookMark(item);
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
                    QDRichPageCache.getInstance().createCache();
                    if (isScrollFlipView()) {
                        ((com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView) mFlipView).clearPages();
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
        return mController != null && mController.isInitialized();
    }

    public boolean isVolumePage() {
        return mController != null && mController.isEnabled();
    }

    @Override
    public boolean isBuyPage() {
        return mController != null && mController.canScroll();
    }

    public boolean isLoadingPage() {
        return mController != null && mController.isFullScreen();
    }

    public boolean isLocalEpubReader() {
        return mController != null && isLocalEpubBook() && mController instanceof QDUniversalController;
    }

    @Override
    public boolean isQDEpubReader() {
        return mController != null && isEpubBook() && mController instanceof QDUniversalController;
    }

    @Override
    public boolean isQDReader() {

        // True for both QD and FL book controllers; epub and other controllers give false.
        return mController != null && mController instanceof BaseChapterReader ||
                mController != null && mController instanceof EpubReaderPage;
    }

    @Override
    public boolean isLastPageOfChapter() {
        return mController != null && mController.isLoading();
    }

    public boolean isCopyrightPage() {
        return mController != null && mController.isCancelled();
    }

    public boolean isDownloadingPage() {
        return mController != null && mController.isLoadingPage();
    }

    @Override
    public boolean isErrorPage() {
        return mController != null && mController.isShowing();
    }

    /**
     * The text position where reading aloud starts: in the scroll view the text at the top of the
     * visible scroll, else the current page's start.
     */
    public int getScrollStartPos() {
        if (mController != null && mFlipView instanceof ScrollPageView) {
            ScrollPageView scrollView = (ScrollPageView) mFlipView;
            return scrollView.findStartPosAt(mController.getChapterId(), scrollView.getCurrScrollPos());
        }
        QDRichPageItem pageItem = getCurrentPageItem();
        return pageItem == null ? 0 : pageItem.getStartPos();
    }

    @Override
    public boolean isScrollFlipView() {
        // Covers both scroll families, unlike setScrollMode in initFlipView, which counts only the
        // type-6 view.
        return mFlipView instanceof ScrollChapterView || mFlipView instanceof com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage.ScrollPageView;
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
            // the scroll view's list (two slots per chapter) is refreshed for the added chapters.
            if (mFlipView != null)
                mFlipView.resetPageOverlays();
            int mChapterIndex = mController.getPageCount();
            int nextChapterIndex = mChapterIndex + 1;

            int totalCount = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterCount();
            // Bounds check: the current chapter may already be the last one.
            if (nextChapterIndex < totalCount) {
                long nextId = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterIdAt(nextChapterIndex);
                if (mFlipView != null)
                    ((ScrollPageView) mFlipView).loadChapterById(nextId, true);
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

        // Resetting the controller releases its book (the shared epub loader then parses the next
        // one); it runs before the chapter manager, which a reset reads, is dropped.
        if (mController != null)
            mController.onReset();

        if (mBookItem != null) {
            QDChapterManager.removeInstance(mBookItem.QDBookId);
            // mLastContentChapterId stays 0 if the viewport content never changed.
            QDBookManager.getInstance().updateLastReadChapter(mBookItem._Id, mLastContentChapterId,
                    mBookItem.LastChapterId);
        }

        if (mChapterCommentController != null) {
            mChapterCommentController.release();
            mChapterCommentController = null;
        }
        // The shared thread pool is shut down only after the controller has been released.
        ReaderThreadPool.shutdownAll();
        HighlightManager.getInstance().clearNormal();
        if (epubkit.render.image.ImageCache.getInstance() != null) {
            epubkit.render.image.ImageCache.getInstance().clear();
        }
        DynamicPicDrawableManager.clear();
        ChapterCommentCache.getInstance().clearCache();
        ParagraphCommentCacheManager.getInstance().clearCache();
        ReaderActivityManager.clear();
        ReadRomWritePermissionManager.release();
        if (mTTSController != null)
            mTTSController.release();
        if (mDecorationController != null)
            mDecorationController.release();
        if (mMarkLineController != null) {
            mMarkLineController.clearAll();
            mMarkLineController.clearAll();
        }
        if (mFlipView != null) {
            mFlipView.clearPages();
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
            mInteractionBarView.saveIfChanged();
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
            mFlipView.setMenuStatus(true);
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
            } else if (mFlipView != null && mFlipView.isEditModeActive()) {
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
            long[] pos = intent.getLongArrayExtra("GoToPosition");
            if (null != pos) {
                int offset = 0;
                // The offset is optional and defaults to 0 when the array has only chapter and
                // page entries.
                if (pos.length > 2)
                    offset = (int) pos[2];
                goToPosition(pos[0], (int) pos[1], offset);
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
            int[] pos = mController.getCurrentPosition();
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
            // pauses the page views (QDBaseFlipContainerView.setPageViewPaused)
            mFlipView.setPagesInteractive(true);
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
            mFlipView.setPagesInteractive(false);
        }
        reportMidPageColEventOnResume();
        reportQQGroupImpression();
        // Full screen is reapplied only when no audio playback, menu popup or TTS dialog is
        // visible.
        if(mReaderMenuView != null && !mReaderMenuView.isAudioPlaying() && !mReaderMenuView.isMoreMenuShowing()
                && (mReaderTTSDialog == null || !mReaderTTSDialog.isShowing())){
            ScreenUtil.setFullScreen(mActivity.getWindow().getDecorView(), mActivity, isFullScreen(), mUserSetting.getNavigationBarMode());
        }
        initBrightness();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (QDReaderUserSetting.getInstance().getStatusBarMode() != 1) {
                mActivity.getWindow()
                        .setStatusBarColor(ContextCompat.getColor(mActivity, ColorRes2.bw_black));
            } else if (QDReaderUserSetting.getInstance().getNavigationBarMode() != 1) {
                mActivity.getWindow()
                        .setNavigationBarColor(ContextCompat.getColor(mActivity, ColorRes2.bw_black));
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
                ReaderLayoutConfig.getInstance().setContentRect(rect);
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
        if (QDNewUserStarShowController.INSTANCE.getRewardReceived() && QDAppConfigHelper.isNewUserStarShowEnabled()) {
            getFreshManStarShow(true);
        }
    }

    @Override
    public void onStop() {
        QDNewUserStarShowController.INSTANCE.stop();
    }

    @Override
    public void onThemeChange() {
        // The cached paints take the new theme's colours first, so every view refreshed below draws with it.
        ReaderLayoutConfig.getInstance().updateThemeColors();
        if (mFlipView != null) {
            mFlipView.releasePages();
        }
        if (mReaderMenuView != null) {
            mReaderMenuView.updateThemeStatus();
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
            mDecorationController.clearFloats();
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
                mDecorationController.releaseFloat();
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
            if (mBuyView != null && mBuyView.onTouchEvent(ev)) {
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
                touchDownPageIndex = mController.getChapterCount();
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
                if (!mFlipView.isAnimating() && isTouchSentenceCommentMarkLineItem(x, y)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
                if (!mFlipView.isAnimating() && isTouchClickableArea(this.mController.getCurrentPageItem(), x, y, false,0)) {
                    mFlipView.handleTouch(ev, false);
                    return false;
                }
                if (!mFlipView.isAnimating() && isTouchMarkLineItem(x, y, false)) {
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
                ReaderLayoutConfig.getInstance().setContentRect(rect);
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
            QDRichPageCache.getInstance().createCache();
            if(isScrollFlipView()){
                ((ScrollPageView) mFlipView).clearPages();
            }
        }
        if (mFlipView != null) mFlipView.setIsLayout(false);
        // Screen size is recalculated before the layout config is reset and the controller is
        // re-created, so they pick up the new dimensions.
        calcScreenWidthHeight(recalc);
        ReaderLayoutConfig.refresh();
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
        QDRichPageCache.getInstance().createCache();
        if (isScrollFlipView()) {
            ((ScrollPageView) mFlipView).clearPages();
        }
        if (mChapterCommentController != null) {
            mChapterCommentController.clearRequestCache(chapterId);
        }
        HighlightManager.getInstance().clearChapter(chapterId);
        if (chapterId == 0) {
            // Chapter id 0 means "reload the current position", so the saved position is restored
            // at offset 0.
            int position[] = mController.getCurrentPosition();
            if (position != null) {
                goToPosition(position[0], position[1], 0);
            }
        } else {
            int position[] = mController.getCurrentPosition();
            // The saved page is kept only when the refreshed chapter is the saved one; otherwise
            // the view jumps to the start of the given chapter.
            if (position != null && chapterId == position[0]) {
                goToPosition(position[0], position[1], 0);
            } else {
                goToChapter(chapterId, true);
            }
        }
    }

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

    /**
     * Returns false, and leaves the selection unchanged, when chapter comments are not supported.
     */
    public boolean setSelectedBookMarkItem(QDBookMarkItem markItem) {
        if (checkIfSupportChapterComment()) {
            mMarkLineController.setCurrentMark(markItem);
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
        String isSkipStr = QDBookManager.getInstance().getBookExtraOrDefault(mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        if (isSkipStr.equals("1")) {
            QDBookManager.getInstance().setBookExtraAsync(mBookItem.QDBookId, "isSkipWorkPlusChapter", "0");
        }
        setScrollFromReset();
        isGotoPosition = true;
        mFlipView.abortAnimation();
        mController.setRange(chapterId, paragraphIndex, paragraphOffset);
        refreshScreen();
    }

    public void goToChapter(long chapterId, boolean isClearContents, final int pageMove) {
        if (isClearContents && mReaderMenuView != null) {
            mReaderMenuView.dismissMenu();
        }
        if (mFlipView != null) {
            mFlipView.abortAnimation();
        }

        final String isSkipStr = QDBookManager.getInstance().getBookExtraOrDefault(mBookItem != null ? mBookItem.QDBookId : 0, "isSkipWorkPlusChapter", "0");
        if (isSkipStr.equals("1")) {
            QDBookManager.getInstance().setBookExtraAsync(mBookItem != null ? mBookItem.QDBookId : 0, "isSkipWorkPlusChapter", "0");
        }

        // A positive pageMove keeps the flip view's scroll state. Zero or a negative value resets
        // it.
        if (pageMove > 0) {
            setScrollFromFlipView();
        } else {
            setScrollFromReset();
        }
        if (isScrollFlipView()) {
            ((ScrollPageView) mFlipView).setCurrentScrollPos(0);
        }
        if (mController != null) {
            mController.setPosition(chapterId);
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
            mController.onResume();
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
        if (mFlipView.isAnimating() || mFlipView.isScrolling() || mActivity.isFinishing()) {
            Logger.e("QDReaderActivity", "拦截了！！！！！isAnimation:" + mFlipView.isAnimating());
            return;
        }
        mFlipView.setBatteryPercent(mBatteryPercent);
        mFlipView.setCurrentPercent(mController.getProgress());
        mFlipView.setPageCount(mController.getLineCount());
        mFlipView.setCurrentPageIndex(mController.getChapterCount());
        mFlipView.setCurrentPageItems(mController.getPageItems());
        // The saved scroll offset from setBookItem is applied again on every refresh, then synced
        // back into the controller.
        if (isScrollFlipView()) {
            ((ScrollPageView) mFlipView).setCurrentScrollToExtra(mSaveScrollToExtra);
            ((ScrollPageView) mFlipView).setCurrentScrollPos(mSaveScrollPos);
            mController.release2();
        }
        mFlipView.bindPageItems(mController.getCurrentPageItem(), mController.getNextPageItem(), getPagerViewCallBack());
        // The curl-style flip needs its page bitmaps prepared in addition to the normal binding.
        if (isNewRealFlipView()) {
            mFlipView.bindPageItems(mController.getCurrentPageItem(), mController.getNextPageItem(), getPagerViewCallBack());
            ((PageCurlView) mFlipView).setNeedRedraw(true);
        }

        if (isStartTTS()) {
            mFlipView.setIsStartTTS(true);
        } else {
            mFlipView.setIsStartTTS(false);
        }
        if (refreshType == 1) {
            if (mFlipView.getCurrentView() != null)
                mFlipView.getCurrentView().refresh();
        } else if (refreshType == 2) {
            if (mFlipView.getNextView() != null)
                mFlipView.getNextView().refresh();
        } else {
            mFlipView.releasePages();
        }

        if (isScrollFlipView()) {
            postEvent(130);
        }
        mHandler.sendEmptyMessage(4);
        // In tablet mode the navigation-bar handling below is skipped.
        if (ScreenUtil.isTablet()) {
            return;
        }
        // The navigation bar is hidden only when the menu, the settings panel and the TTS dialog
        // are all closed and immersive mode is 1.
        if (mReaderMenuView != null && !mReaderMenuView.isTopBarVisible() && !mReaderMenuView.isSettingPanelShowing()) {
            if (mReaderTTSDialog != null && mReaderTTSDialog.isShowing()) {
                return;
            }
            if (QDReaderUserSetting.getInstance().getHideNav() == 1)
                ScreenUtil.hideNavigationBar(mActivity.getWindow().getDecorView(), QDReaderUserSetting.getInstance().getNavigationBarMode());
        }
    }

    @Override
    public void refreshView() {
        if (mFlipView != null)
            mFlipView.releasePages();
    }

    /**
     * Extra chapters are only marked read. They never replace mLastContentChapterId, so the saved
     * position always points at a main-text chapter.
     */
    public void storeCurrentChapterId(long chapterId) {
        QDChapterManager chapterManager = QDChapterManager.getInstance(mBookItem.QDBookId, true);
        if (chapterManager.isExtraChapter(chapterId)) {
            Logger.e("QDSuperEngineView", "番外章 " + mController.getChapterName() + " 已读");
            chapterManager.markExtraChapterRead(chapterId);
        } else {
            mLastContentChapterId = chapterId;
            Logger.e("QDSuperEngineView", "最近阅读的正文章节 " + mController.getChapterName() + " 已读");
            QDBookManager.getInstance().updateLastReadChapter(mBookItem._Id, mLastContentChapterId, 0L);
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
                QDSuperEngineView.this.mReaderMenuView.downloadTTSData(new QDReaderMenuView.TTSDataDownloadCallback() {
                    @Override
                    public void onError(int code, String message) {
                        TTSAutoStarter.this.isDownloading = false;
                        TTSAutoStarter.this.downloadState = -1;
                        // Code -10004 shows its ErrorCode message. Any other code is formatted
                        // into the generic download-failure text.
                        QDToast.show(QDSuperEngineView.this.mActivity,
                                code == -10004 ? ErrorCode.getResultMessage(code)
                                        : String.format(QDSuperEngineView.this.getString(StringResources.tts_dat_download_fail), Integer.valueOf(code)), 1);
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
                    ScreenUtil.enterFullScreen(mActivity, mUserSetting.getNavigationBarMode());
                } else {
                    ScreenUtil.exitFullScreen(mActivity, mActivity.getWindow().getDecorView());
                }
                if (mReaderMenuView != null) {
                    mReaderMenuView.onWindowInsetsChanged();
                }
            }

            ReportManager.report("qd_F01", true,
                    new ReportParam(20161017, mBookItem != null ? String.valueOf(mBookItem.QDBookId) : ""),
                    new ReportParam(20161018, String.valueOf(mController != null ? mController.getChapterId() : 0)),
                    new ReportParam(20162012, String.valueOf(isQDReader() ? 0 : 1)));
        }
    }

    @Override
    public void setAdItem(QDADItem ad) {
        mAdItem = ad;
        if (null != mReaderMenuView)
            mReaderMenuView.setAdItem(mAdItem);
    }

    @Override
    public void setReadMenuData(ReadMenuData menuData) {
        mMenuData = menuData;
        if (null != mReaderMenuView)
            mReaderMenuView.setReadMenuData(mMenuData);
    }

    /**
     * For event 108 in scroll mode, the chapter id comes from the chapter the scroll view is
     * showing. In every other case it comes from the controller, or 0 when there is no controller.
     * Exceptions are logged and swallowed.
     */
    private void postEvent(int what, Object[] args) {
        try {
            TimedParam message = new TimedParam(what);
            long chapterId = 0;
            if (isScrollFlipView()) {
                List<Integer> events = new ArrayList<Integer>();
                events.add(108);
                boolean containsEvent = events.contains(what);
                if (containsEvent) {
                    chapterId = mFlipView instanceof ScrollPageView ? ((ScrollPageView) mFlipView).currentChapterId
                            : (mController != null ? mController.getChapterId() : 0);
                } else {
                    chapterId = mController != null ? mController.getChapterId() : 0;
                }
            } else {
                chapterId = mController != null ? mController.getChapterId() : 0;
            }
            message.setTime(chapterId);
            message.setParams(args);
            EventBus.getInstance().post(message);
        } catch (Exception ex1) {
            Logger.exception(ex1);
        }
    }

    private void postEvent(int what, long value, Object[] args) {
        try {
            TimedParam message = new TimedParam(what);
            message.setTime(value);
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
            mMarkLineController.removeBookMark(markItem);
            reloadCurrentChapterMarkLineSpans();
            refreshScreen();
        } else {
            mMarkLineController.replaceBookMark(markItem);
        }

        ReaderThreadPool.getDefaultPool().submit(new Runnable() {
            @Override
            public void run() {
                if (empty) {
                    mMarkLineController.deleteStoredMark(markItem);
                } else {
                    mMarkLineController.isMarkStored(markItem);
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
            mChapterCommentController.loadSwitchSettings();
        }
    }

    void showTTSFailureDialog(int errorCode) {
        if (((Activity) mContext).isFinishing())
            return;
        View dialogView = View.inflate(mContext, R.layout.dialog_tts_failure, null);
        final TtsFailureDialog dialog = new TtsFailureDialog(mContext, dialogView);
        TextView btnSure = (TextView) dialogView.findViewById(ViewIds.btnSure);
        btnSure.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        TextView message = (TextView) dialogView.findViewById(ViewIds.txvMessage);
        message.setText(mContext.getString(StringResources.init_tts_failure_message, String.valueOf(errorCode)));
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
    private ReaderCallback getPagerViewCallBack() {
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
                    showToast(getString(StringResources.copyright_tts_error), false);
                } else {
                    showToast(getString(StringResources.qing_xiandinggou_houtingshu));
                }

                if (mFlipView.isScrollFlip()) {
                    setScrollFromFlipView();
                }
                mTTSController.stop(false);
                return;
            }
        }
        isTTSInitStart = true;
        // In scroll mode TTS is not started here. The view switches page mode with
        // setPageSwitch(4), and mIsScrollStartTTS marks that the switch was for TTS.
        if (mFlipView.isScrollFlip()) {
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
        mUserSetting.setAutoScroll(speed);
    }

    /**
     * Line spacing steps by 1 within 0..10. A press at either end leaves it as is.
     */
    private void setSpacing(boolean isPlus) {
        int spacing = mUserSetting.getLineHeight();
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
        if (mReaderMenuView.isTopBarVisible()) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    public void saveOrUpdateParagraphCommentCount(long paraOffset, ParagraphCommentCountItem countItem) {
        if (mChapterCommentController != null) {
            mChapterCommentController.saveParagraphCountAsync(paraOffset, countItem);
        }
    }

    /**
     * Merges this book's welfare chapter ids into a comma-separated setting without duplicates.
     * For example, stored "12,15" with ids [15, 20] becomes "12,15,20".
     */
    public void saveHasReadWelfareChapter() {
        String keyWelfare = QDBookManager.getInstance().getBookExtra(mBookItem.QDBookId, "SettingReadBookWelfareChapters");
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
        QDBookManager.getInstance().setBookExtraAsync(mBookItem.QDBookId, "SettingReadBookWelfareChapters", sbWelfareChapterIds.toString());
    }

    private class ChapterCommentCallback implements QDChapterCommentController.ChapterCommentCallback {

        /**
         * This returns -1 unless the chapter is cached, its last page is a mid page, and pageIndex
         * > 0. The cast requires mFlipView to be a ScrollPageView, and it is only called from the
         * scroll branch.
         */
        private int getMidPageIndex(long chapterId, int pageIndex){
            QDRichPageCacheItem cacheItem =  QDRichPageCache.getInstance().getCacheItem(chapterId,mBookItem.QDBookId);
            boolean isGetMidPage = false;
            if(cacheItem != null){
                Vector<QDRichPageItem> pageItems =  cacheItem.getPageItems();
                if(pageItems != null && pageItems.size() >0 && pageItems.get(pageItems.size()-1).getPageType() == QDRichPageType.PAGE_TYPE_MID_PAGE){
                    isGetMidPage = true;
                }
            }
            if(isGetMidPage && pageIndex > 0){
                pageIndex = ((ScrollPageView)mFlipView).findMidPageIndex(chapterId,pageIndex);
            }else {
                pageIndex = -1;
            }
            return pageIndex;
        }
        @Override
        public void onCommentsReady(long chapterId, boolean isPositiveOrder) {
            if (mIsMidPageCardWidgetPlay) {
                return;
            }
            if (mIsDanmakuShowed){
                return;
            }
            if(isFromGoToParagraph() && hasShowParagraphHighlight) {
                // The first element of this extra is compared to the chapter id. The highlight
                // flag is cleared once that chapter is selected.
                long[] pItemIndex = mIntent.getLongArrayExtra("GoToParagraph");
                if (pItemIndex != null && (pItemIndex.length > 0)) {
                    long curChapterId = pItemIndex[0];
                    if (chapterId == curChapterId) {
                        hasShowParagraphHighlight = false;
                    }
                }
            }
            if (isScrollFlipView()) {
                // No chapter comments are loaded while TTS is running.
                if (mIsScrollStartTTS || isStartTTS()) {
                    return;
                }
                if (isFLBook()) {
                    if (mChapterCommentController != null) {
                        mChapterCommentController.onParagraphCommentsChanged(chapterId);
                    }
                } else if (isQDReader()) {
                    long openActionChapterId = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getChapterId();
                    int pageIndex = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getPageStartPosition();
                    boolean isShowOpenActionWindow = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().isNeedOpenMidPage();
                    int midPageIndex = getMidPageIndex(openActionChapterId,pageIndex);
                    // The window is shown only for the chapter the cache recorded. If either index
                    // is not positive, the show flag stays set, but the event is still posted.
                    if(isShowOpenActionWindow && openActionChapterId == chapterId){
                        if(pageIndex > 0 && midPageIndex > 0){
                            ((ScrollPageView) mFlipView).showOpenActionWindow(openActionChapterId, pageIndex, midPageIndex);
                            YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setNeedOpenMidPage(false);
                        }
                        postEvent(184);
                    } else {
                        ((ScrollPageView) mFlipView).loadChapterById(chapterId, false);
                    }
                }
            } else {
                if (mController != null) {
                    // In paged modes only the controller's current chapter is handled. For other
                    // chapters, only forward order preloads the read card.
                    if (chapterId == mController.getChapterId()) {
                        if (mIsScrollStartTTS|| isStartTTS()){
                            return;
                        }
                        if (isFLBook()) {
                            if (mChapterCommentController != null) {
                                mChapterCommentController.onParagraphCommentsChanged(chapterId);
                            }
                        } else if (isQDReader()) {
                            // The two branches differ only in the message code sent when no window
                            // is pending.
                            if (isPositiveOrder) {
                                long openActionChapterId11 = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getChapterId();
                                int pageIndex = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getPageStartPosition();
                                int count =YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getPageEndPosition();
                                if(YWMidPageManager.getINSTANCE().getOpenActionUrlCache().isNeedOpenMidPage()){
                                    postMenuEvent(205, new Object[] {openActionChapterId11, pageIndex, count});
                                    YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setNeedOpenMidPage(false);
                                    postEvent(184);
                                }else {
                                    mHandler.sendMessage(mHandler.obtainMessage(5, chapterId));

                                }
                            } else {
                                long openActionChapterId11 = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getChapterId();
                                int pageIndex = YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getPageStartPosition();
                                int count =YWMidPageManager.getINSTANCE().getOpenActionUrlCache().getPageEndPosition();
                                if(YWMidPageManager.getINSTANCE().getOpenActionUrlCache().isNeedOpenMidPage()){
                                    postMenuEvent(205,new Object[] {openActionChapterId11, pageIndex, count});
                                    YWMidPageManager.getINSTANCE().getOpenActionUrlCache().setNeedOpenMidPage(false);
                                    postEvent(184);
                                }else {
                                    mHandler.sendMessage(mHandler.obtainMessage(6, chapterId));
                                }
                            }
                        }
                    } else {
                        if (isQDReader()) {
                            if (isPositiveOrder) {
                                String chapterName = QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterName(chapterId);
                                ChapterPreloader.getInstance().loadChapter(mBookItem.QDBookId, chapterId, chapterName, mScreenWidth, mScreenHeight,false,true);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onChapterLoaded(long chapterId) {
            if (mController != null) {
                if (isFLBook()) {
                    if (isScrollFlipView()) {
                        mHandler.sendMessage(mHandler.obtainMessage(6, chapterId));
                    } else if (isRealFlipView() && mFlipView.isAnimating()) {
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(5, chapterId));
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(6, chapterId));
                }
            }
        }

        @Override
        public void onChapterRemoved(long chapterId) {
            if (!isFLBook() || mIsScrollStartTTS || isStartTTS()) {
                return;
            }
            if (isScrollFlipView()) {
                ((ScrollPageView) mFlipView).loadChapterById(chapterId, false);
            } else {
                if (isQDReader()) {
                    mHandler.sendMessage(mHandler.obtainMessage(5, chapterId));
                }
            }
        }


        @Override
        public void onSwitchUpdated(boolean isChapterCommentEnable, boolean isChapterCommentAudioEnable) {

            // The current chapter is reloaded only when the enabled state actually changes, and
            // not during TTS. arg1 is 1 only on this message.
            if (mIsChapterCommentEnable != isChapterCommentEnable) {
                mIsChapterCommentEnable = isChapterCommentEnable;
                mChapterCommentSwitchChanged = true;
                if (mController != null) {
                    if (!isStartTTS()) {
                        Message mMessage = mHandler.obtainMessage(5, mController.getChapterId());
                        mMessage.arg1 = 1;
                        mHandler.sendMessage(mMessage);
                    }
                }
            }
            // The audio flag is stored even when nothing else changed.
            mIsChapterCommentAudioEnable = isChapterCommentAudioEnable;
            if (mController == null) return;
            if (isQDReader()) {
                // No comment request is made for buy, loading or error pages.
                if ((mController.canScroll() || mController.isFullScreen() || mController.isShowing())) {
                    return;
                }
                // Chapter id -10000 is excluded from the request.
                if (mController.getChapterId() != -10000) {
                    long chapterId = mController.getChapterId();
                    boolean isLastPage = mController.isReady();
                    if (mChapterCommentController != null) {
                        mChapterCommentController.preloadChapter(chapterId, false, mBookItem.QDBookId, isLastPage);
                    }
                }
            }
        }

    }

    private class TtsCallback implements TtsPlaybackCallback {

        @Override
        public void onTtsDialogInit() {
            initializeTtsDialog();
            // Both cursors restart at sentence 0 of the current page. The paragraph is reset to -2
            // so the next progress event repaints. Nothing is reset when the chapter has no cache
            // item.
            QDRichPageCacheItem richPageCacheItem =  QDRichPageCache.getInstance().getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
            if(richPageCacheItem!=null){
                richPageCacheItem.setTtsSynthesizePageIndex(mController.getChapterCount());
                richPageCacheItem.setTtsSynthesizePageSentenceIndex(0);
                richPageCacheItem.setTtsSpeakPageIndex(mController.getChapterCount());
                richPageCacheItem.setTtsSpeakPageSentenceIndex(0);
                ttsPageIndex = mController.getChapterCount();
                ttsParagraphIndex = -2;
            }
        }

        @Override
        public TtsEntity getTtsEntity() {
            return getTTSEntity();
        }

        @Override
        public String loadReadText(boolean isNextChapter, boolean isUserClick) {
            // The entry is kept for onSpeechProgress. A null result also clears it and leaves
            // speechProgressChangeEnable as it was.
            textEntry = mController.getReadTextEntry(isNextChapter,isUserClick,false);
            if (textEntry == null) {
                return null;
            }
            if (isQDReader() || isQDEpubReader() || isLocalEpubReader()) {
                speechProgressChangeEnable = true;
            } else {
                speechProgressChangeEnable = false;
            }
            return textEntry.mReadText;
        }

        @Override
        public void refreshTtsScreen() {
            refreshScreen();
        }

        @Override
        public String getReadText(boolean isCurrentChapter) {
            // This passes true as the third argument, unlike loadReadText, and does not replace
            // textEntry.
            ReadTextEntry readTextEntry = mController.getReadTextEntry(isCurrentChapter, false, true);
            if(readTextEntry == null){
                return null;
            }
            return readTextEntry.mReadText;
        }

        @Override
        public void onTtsCancel(boolean isByUser) {
            isTTSInitStart = false;
            cancelTTS(isByUser);
        }

        @Override
        public void onSpeechFinished() {
            QDRichPageCacheItem richPageCacheItem = QDRichPageCache.getInstance().getCacheItem(mController.getChapterId(), mBookItem.QDBookId);
            if(richPageCacheItem!=null){
                int listIndex =0;
                int pageIndex = richPageCacheItem.getTtsSpeakPageIndex();
                QDRichPageItem richPageItem = mController.getCurrentPageItem();
                if(richPageItem!=null){
                    ArrayList<QDBookSentencesItem> sentencesItems = richPageItem.getSentencesItems() ;
                    if(sentencesItems!=null && sentencesItems.size() > 0){
                        listIndex = sentencesItems.get(0).getParagraphIndex();
                        // This looks on the current page for the sentence whose paragraph is the
                        // one last spoken. If none matches, listIndex keeps the first sentence's
                        // paragraph index and pageIndex keeps the stored speak page.
                        for (int i =0 ;i < sentencesItems.size(); i++){
                            QDBookSentencesItem sentencesItem = sentencesItems.get(i);
                            if(sentencesItem!=null){
                                int paragraphIndex = sentencesItem.getParagraphIndex();
                                if(paragraphIndex != -2 && paragraphIndex == ttsParagraphIndex ){
                                    listIndex = i ;
                                    pageIndex = sentencesItem.getPageIndex();
                                    break;
                                }
                            }
                        }
                    }
                }
                // The speak and synthesize cursors are set to the same spot, so a restart
                // synthesizes from where speech stopped.
                richPageCacheItem.setTtsSpeakPageIndex(pageIndex);
                richPageCacheItem.setTtsSpeakPageSentenceIndex(listIndex);
                richPageCacheItem.setTtsSynthesizePageIndex(pageIndex);
                richPageCacheItem.setTtsSynthesizePageSentenceIndex(listIndex);
            }
            speechProgressChangeEnable = false;
            // For these reader types the method ends here, and the page item's speak position is
            // left untouched.
            if(isQDReader() || isQDEpubReader()){
                return;
            }
            QDRichPageItem richPageItem = mController.getCurrentPageItem();
            if (richPageItem != null) {
                // Both positions are read before clearSpeakPosition() runs.
                int speakPosition = richPageItem.getSpeakPosition();// 当前段落的坐标
                int synthPosition = richPageItem.getTtsSynthesizePosition(); //当前合成段落的坐标
                clearSpeakPosition();
                // If synthesis had not yet reached the spoken position, the speak position is
                // moved back to the synthesis position.
                if (synthPosition < speakPosition) {
                    richPageItem.setSpeakPosition(synthPosition);
                }
            }
        }

        @Override
        public void onSpeechProgress(int progress) {
            // This flag is set by loadReadText for the supported reader types and cleared in
            // onSpeechFinished, so progress outside that window only reaches the listener.
            if(!speechProgressChangeEnable){
                return;
            }
            if(textEntry !=null && textEntry.mParaRangeList !=null && textEntry.mParaRangeList.size()>0){
                for (ParaRangeEntry itemRange: textEntry.mParaRangeList) {
                    // The start is exclusive and the end inclusive, and the loop stops at the
                    // first match. With ranges [0,40] and [40,90], progress 40 falls in the first
                    // paragraph and 41 in the second, while progress 0 matches nothing.
                    if(progress > itemRange.start && progress <= itemRange.end){
                        // The screen is repainted only when the spoken paragraph changes, not on
                        // every progress tick inside one paragraph.
                        if(ttsParagraphIndex != itemRange.paragraphIndex){
                            ttsParagraphIndex = itemRange.paragraphIndex;
                            refreshTtsScreen();
                        }
                        if(ttsPageIndex != itemRange.pageIndex ){
                            // A page turn happens only when a previous page is recorded (not -2)
                            // and the new range lies on a later page. The first progress event, or
                            // a backward jump, only records the page.
                            if(ttsPageIndex != -2 && itemRange.pageIndex > ttsPageIndex) {
                                onTtsNextPage();
                            }
                            ttsPageIndex = itemRange.pageIndex;
                        }
                        break;
                    }
                }
            }
            if(ttsPlayListener!=null){
                ttsPlayListener.onPlayProgress();
            }
        }

        @Override
        public boolean onTtsNextPage() {
            if(mController.getCurrentPageItem()!=null){
                // The speak position is reset to -1 before the page advances.
                mController.getCurrentPageItem().setSpeakPosition(-1);
            }
            return nextPage();
        }

        private void notifyPlayStart(){
            ttsPlayListener.onStart2();
        }

        @Override
        public void onTtsServiceStart() {
            try {
                // From Android 8 (O), a service started from the background must use
                // startForegroundService and then call startForeground. Any failure is swallowed,
                // which also skips the listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(new Intent(mContext, TTSPlayerService.class));
                } else {
                    mContext.startService(new Intent(mContext, TTSPlayerService.class));
                }
                if(ttsPlayListener !=null){
                    // The listener is notified later through the handler, not inside this call.
                    mHandler.post(()-> notifyPlayStart());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void stopTtsService() {
            try {
                mContext.stopService(new Intent(mContext, TTSPlayerService.class));
                // If stopService throws, onPlayStop is never called.
                if(ttsPlayListener !=null){
                    ttsPlayListener.onStop2();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onTtsError(int outerError, int innerErrorCode, String msg) {
            OkrTracker.INSTANCE.reportOpenBookError(mBookItem.QDBookId,getCurrentChapterId(),
                    innerErrorCode,msg,
                    NetworkUtils2.isNetworkAvailable().toString());
            // TTS is cancelled before any message is shown. Codes 3 and 4 get the failure dialog,
            // and every other code gets a toast carrying the inner code.
            onTtsCancel(false);
            switch (outerError) {
                case 3:
                case 4:
                    isTTSInitStart=false;
                    showTTSFailureDialog(innerErrorCode);
                    return;
                default:
                    QDToast.show(ApplicationContext.getInstance(),ApplicationContext.getInstance().getString(StringResources.tts_fial_retry,String.valueOf(innerErrorCode)),0);
            }
        }

        @Override
        public boolean onTtsNextChapter() {
            // This always reports success once the chapter change has been requested.
            clearSpeakPosition();
            goToNextChapter();
            return true;
        }

    }

    private class ReaderViewCallback implements ReaderPageView {

        @Override
        public boolean isMenuShowing() {
            // All three checks must pass before the current page is looked at. Otherwise the
            // answer is false.
            if (mIsChapterCommentEnable
                    && QDReaderUserSetting.getInstance().getShowParaTip() == 1
                    && mController != null) {
                QDRichPageItem page = mController.getCurrentPageItem();
                // A page with a null or empty paragraph list returns false without asking the
                // comment manager. Otherwise at least one comment must exist on those paragraphs
                // in the current chapter.
                return page != null && page.getParaNoList() != null && page.getParaNoList().size() > 0
                        && ParagraphCommentCacheManager.getInstance()
                        .getCommentCountSum(mController.getChapterId(), page.getParaNoList()) > 0;
            }
            return false;
        }

        @Override
        public boolean canScrollPrevious()
        {
            if (mController == null) {
                return false;
            }
            // A current chapter id of -10000 always reports the switch as off, whatever the user
            // setting is.
            if (mController.getChapterId() == -10000L) {
                return false;
            }
            return QDReaderUserSetting.getInstance().getChapterEndSwitch() == 1;
        }

        @Override
        public ReaderCallback getPageView(QDRichPageType pageType) {
            return getPagerViewCallBack(pageType);
        }

        @Override
        public boolean handleTap(QDRichPageItem richPageItem,
                         float x, float y,
                         boolean isNeedMoreSpace,
                         float roomHeight)
        {
            return isTouchClickableArea(richPageItem, x, y, isNeedMoreSpace, roomHeight);
        }

        @Override
        public boolean isScrolling()
        {
            // This unboxes the Boolean, so the field must never be set to null.
            return mMidPageCardWidgetFullScreen;
        }

        @Override
        public boolean canScrollNext()
        {
           return mMidPageCardWidgetFullScreenSwitch;
        }


        @Override
        public void showMenu()
        {
            hideReadBar();
        }

        @Override
        public void setAutoScroll(boolean next) {
            if (mController == null) {
                return;
            }
            try {
                if (next) {
                    mController.hasNext();
                } else {
                    mController.hasPrevious();
                    // After moving back, the real flip views need fresh page data before their own
                    // state update. The two view checks are separate ifs, not else-if.
                    if (isRealFlipView()) {
                        mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
                        ((PageFlipView3)mFlipView).afterPrevPage();
                    }
                    if(isNewRealFlipView())
                    {
                        mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
                        ((PageCurlView) mFlipView).setNeedRedraw(true);
                    }
                }
                // This is inside the try, so it is skipped whenever the page turn throws.
                checkInteractionBarVisible();
            } catch (Exception e) {
                Logger.exception(e);
            }

        }

        @Override
        public void hideMenu() {
            if (isScrollFlipView()) {
                setScrollFromFlipView();
            }
            goToLastPage();
        }

        @Override
        public void setFontSize(int stringId) {
            showToast(stringId);
        }

        @Override
        public void clearSelection() {
            if (mController == null) {
                return;
            }
            // Only backward flips reset this flag. onFlipNext leaves it as it is.
            cloudProgressHasShow = false;
            if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
                hideInteractionBar();
            }
            // The flip view gets the current page before the controller moves.
            mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
            try {
                // Pages are cleared and reloaded only when the controller actually moved. If it
                // did not, the flip view keeps its old pages.
                if (mController.hasPrevious()) {
                    mFlipView.clearPages();
                    mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
                }
                // Unlike onFlipNext, this state update runs even when goToPrevPage returned false.
                if (isNewRealFlipView()) {
                    ((PageCurlView) mFlipView).setNeedRedraw(true);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        @Override
        public void refreshLayout() {
            if (mController == null) {
                return;
            }
            if (isQDReader() && isContentPage() && mController.canShowInteractionBar()) {
                hideInteractionBar();
            }
            mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
            try {
                // The reload and flip-state updates happen only when the controller actually
                // advanced.
                if (mController.hasNext()) {
                    mFlipView.clearPages();
                    mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
                    if (isRealFlipView()) {
                        ((PageFlipView3) mFlipView).afterNextPage();
                    }
                    if (isNewRealFlipView())
                    {
                        ((PageCurlView)mFlipView).setNeedRedraw(true);
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        @Override
        public void setNightMode(boolean isScroll) {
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
        public void recycle() {
            toggleMenu();
        }

        @Override
        public void onTouchMove(float x, float y) {
            initEditMode(x, y);
        }

        @Override
        public void resetState()
        {
            cancelEditMode();
        }

        @Override
        public void drawParagraph(float rawX, float rawY,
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
        public void scrollToChapter(long verifiedChapterId) {
            if (mBookItem == null) {
                return;
            }
            // Chapter id -10000 never loads chapter comments.
            if (verifiedChapterId == -10000) {
                return;
            }
            if (mChapterCommentController != null) {
                mChapterCommentController.preloadChapter(verifiedChapterId, false,
                        mBookItem.QDBookId, isBuyPage());
            }
        }

        @Override
        public void notifyDataChanged() {
            if (mFlipView != null) {
                QAPMHelper.startMonitorFrameConsume(getFlipViewName());
            }
        }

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
        public void setPageMode(int position) {
            // A pull shorter than the flip views' haptic threshold (the point where the drag ticks
            // to say a release opens the hot comments) is ignored, and so are buy pages.
            if (position >= com.jaltelio.QDReader.readerengine.view.flip.BasePageView.HAPTIC_DRAG_THRESHOLD) {
                QDRichPageItem page = mController.getCurrentPageItem();
                if (page != null) {
                    if(page.getPageType() == QDRichPageType.PAGE_TYPE_BUY) return;
                    gotoHotCommentActivity(mController.getChapterId(),
                            page.getParaNoList(), true);
                }
            }
        }

        @Override
        public void onRefresh() {
            refreshScreen();
        }

        @Override
        public void onDetach() {
            // a drag that starts a turn: the turn is measured from its animation
            // (notifyDataChanged), so nothing is done yet.
        }

        @Override
        public float getScrollOffset() {
            // the scroll view's header shows the battery level.
            return mBatteryPercent;
        }

    }

    private class MenuStateProvider implements MenuDataSource, ReaderMenuListener {

        @Override
        public boolean isQDBook() {
            return isQDReader();
        }

        @Override
        public ChapterItem getCurrentChapter() {
            return mController == null ? null : mController.getChapter();
        }

        @Override
        public QDRichPageItem getCurrentPage() {
            return mController == null ? null : mController.getCurrentPageItem();
        }

        @Override
        public float getReadProgress() {
            return mController == null ? 0 : mController.getProgress();
        }

        @Override
        public String getChapterNameByProgress(float p) {
            // p is a percentage and the controller takes a fraction. For example, 45 becomes 0.45.
            return mController == null ? "" : mController.formatProgress(p / 100.0f);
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
            if(mBookItem == null || (mBookItem != null && QDBookManager.getInstance().isBookAvailable(mBookItem.QDBookId))) {
                success = addBookMark(PageStartIndex, 2 , false);
            } else {
                // blockingGet blocks the calling thread until the add finishes. The bookmark is
                // saved only if the add succeeded.
                if((boolean) QDBookManager.getInstance().addBookWithSyncFlag(mBookItem, false,false).blockingGet()) {
                    showToast(StringResources.chenggong_jiaru_shujia, true);
                    success = addBookMark(PageStartIndex, 2 , false);
                } else {
                    // On shelf failure no bookmark is added and false is returned.
                    showToast(StringResources.jiaru_shujiashibai_jianchawangluo, false);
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
            boolean check = mController.getPageCount() - 1 > -1;
            if (!check) {
                showToast(StringResources.isfirstChapter);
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
            return mController == null ? null : mController.getCurrentPosition();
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
            return mController.getPageCount() + 1 < mController.getCurrentPage();
        }

        @Override
        public boolean isTxtBook() {
            return isTxtReader();
        }

        // The menus (QDReaderMenuView, BaseReaderMenu, ReaderMenuDialog) ask through
        // ReaderMenuListener; each member answers with the state above that its callers test.

        @Override
        public void onCloseMenu() {
            // the menu's chapter tips close the menu when they hide themselves.
            hideReadBar();
        }

        @Override
        public void onAddBookmark() {
            saveBookMark();
        }

        @Override
        public boolean hasBookmark(QDBookMarkItem item) {
            // the bookmark button removes the online bookmark the page already has.
            return deleteBookMark(item);
        }

        @Override
        public void onOpenSettings() {
            // called when the menu has hidden both bars.
            onMenuHidden();
        }

        @Override
        public int getThemeIndex() {
            return getPageTypeOrdinal();
        }

        @Override
        public void onSeekProgress(int value, int max) {
            // the menu's bars are shown (top bar bottom, bottom bar top).
            isMenuShowing = true;
            if (mFlipView != null) {
                mFlipView.setMenuStatus(true);
            }
        }

        @Override
        public long[] getBookmarkIds() {
            // [0] is the chapter id the bookmarks are matched against.
            return mController == null ? null : mController.getChapterIds();
        }

        @Override
        public String getBookName() {
            return getChapterName();
        }

        @Override
        public String formatPercent(float value) {
            return getChapterNameByProgress(value);
        }

        @Override
        public boolean isVoiceReading() {
            // the menu's previous-chapter button.
            return hasPrevChapter();
        }

        @Override
        public boolean isAutoScrolling() {
            return isOnLoadingPage();
        }

        @Override
        public boolean removeLocalBookmark(QDLocalBookMarkItem item) {
            return deleteLocalBookMark(item);
        }

        @Override
        public boolean isChapterLocked() {
            return isOnBuyPage();
        }

        @Override
        public boolean isChargeable() {
            return isQDEpubBook();
        }

        @Override
        public boolean isSubscribed() {
            return isOnBuyPage();
        }

        @Override
        public boolean isAutoBuyEnabled() {
            return isOnErrorPage();
        }

        @Override
        public boolean isFreeChapter() {
            return isOnCopyrightPage();
        }

        @Override
        public boolean isChapterDownloaded() {
            return isCommentEnable();
        }

        @Override
        public boolean isAutoPageEnabled() {
            return isQDBook();
        }

        @Override
        public boolean isNightModeOn() {
            return mUserSetting != null && mUserSetting.getNightMode() == 1;
        }

        @Override
        public boolean isAdShown() {
            return mAdItem != null;
        }

        @Override
        public boolean isPageBookmarked() {
            return isOnVolumePage();
        }

        @Override
        public float getBrightness() {
            // the menu's chapter progress bar.
            return getReadProgress();
        }

        @Override
        public boolean isPageTurnMode() {
            // BaseReaderMenu.isPageTurnEnabled: the generated-chapter (txt) book test.
            return isTxtBook();
        }

        @Override
        public boolean isLandscape() {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        @Override
        public void onChapterTipShown() {
            // the menu stays shown while its tip shows; no bookmark is added.
            isMenuShowing = true;
            if (mFlipView != null) {
                mFlipView.setMenuStatus(true);
            }
        }
    }

    private class ReaderActionCallback implements ReaderActionListener {
        @Override
        public void onTitleChanged(String url) {
            postEvent(110, new Object[]{url});
        }

        @Override
        public void onMenuShow() {
            postEvent(126);
        }

        @Override
        public void onChapterSelected(long verifiedChapterId) {
            postEvent(163);
            View decorView = mActivity.getWindow().getDecorView();
            ScreenUtil.updateSystemBar(decorView, mActivity, isFullScreen(),
                    mUserSetting.getNavigationBarMode());
            addBookToShelf();
            int scrollPos = 0;
            // The scroll position carries over only in scroll mode, with the config switch on, and
            // when the chapter already has a page count above 0. A missing entry counts as 0.
            if(isScrollFlipView() &&
                    QDAppConfigHelper.isBuyPageShowMultiPages() &&
           QDChapterManager.getInstance(mBookItem.QDBookId, true).getChapterRankMap()
                    .get(verifiedChapterId, 0) > 0) {
                // This is read before resetScrollState below, which resets the flip view's scroll
                // state.
                scrollPos = ((ScrollPageView) mFlipView)
                        .getCurrScrollPos();
            }

            // The page cache is emptied before goToChapter loads the target chapter.
            QDRichPageCache.getInstance().createCache();
            if (isScrollFlipView()) {
                ((ScrollPageView) mFlipView).resetScroll();
            }

            // scrollPos is 0 unless the conditions above kept the old position.
            goToChapter(verifiedChapterId, true, scrollPos);
            if (mDecorationController != null) {
                // Float content is refreshed only after the jump.
                mDecorationController.showSelectionFloat(floatContent);
            }
        }

        @Override
        public void onMenuHide() {
            postEvent(125);
        }

        @Override
        public void onNewUserVipClick() {
            postEvent(172);
        }

        @Override
        public void onPageTap() {
            // BuyPageView2's new-user button (tag 999): the same job as onNewUserVipClick.
            postEvent(172);
        }

        @Override
        public void onNightModeChanged(boolean isEnable) {
            postEvent(117, new Object[]{isEnable});
        }

        @Override
        public void onTextResult(String message, boolean isLong) {
            showToast(message, isLong);
        }

        @Override
        public void onOrientationChanged(int message, boolean isLong) {
            showToast(message, isLong);

        }

        @Override
        public void onSizeChanged(int state) {
            showAutoBuyHelperPopupWindow(state);
        }

        @Override
        public void openUrl(String url) {
            // A null url is passed on as an empty string.
            QDSuperEngineView.this.openUrl(url == null ? "" : url);
        }
    }

    private class ChapterLoadCallback implements ChapterCallback {

        @Override
        public void onLoaded(long chapterId) {
            // Both switch directions run the same handling, and chapterId is not used.
            doProcessSwitchChapterByHand();
        }

        public void onGoToLastPage() {
            goToLastPage();
        }

        @Override
        public void onEnd() {
            // The chapter finish handling runs before the load monitor is closed and the page type
            // is reported.
            loadChapterFinish();
            ReadAnalyticsReport monitor = ReadAnalyticsReport.Companion.getInstance();
            monitor.loadChapterFinish();
            monitor.setPageType(getCurrentPageType());
            EventBus.getInstance().post(new TimedParam(210));
        }

        @Override
        public void onStart() {
            // The order is clear, then set the current page, then redraw, so no stale pages are
            // shown.
            mFlipView.clearPages();
            mFlipView.setPageData(mController.getCurrentPageItem(), mController.getChapterCount(), getPagerViewCallBack());
            mFlipView.releasePages();
        }

        @Override
        public void onCancel() {
            refreshScreen();
        }


        @Override
        public void onSelected(final long chapterId) {
            doProcessSwitchChapterByHand();
        }
    }
}
