/*
 * Shows the table of contents for one book, passed by id in the launch intent, as swipeable tabs.
 * The tabs are the chapter directory, optional hot-paragraph and footprint pages, and a bookmark
 * page. Clicks on a chapter or bookmark go one of three ways, chosen by the "FromSource" extra:
 * open the reader, start audio playback, or hand the target back to the caller as an activity
 * result. The buy button opens one of three purchase dialogs, cached in fields and refreshed by
 * charge, activity-result and cloud-config callbacks. The fields mIsBuyVipChapter and
 * mIsReDownloadChapter decide whether the activity exits with result 1002 instead of RESULT_OK.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.newuser.MonthTicketMsgBean;
import com.jaltelio.QDReader.ui.dialog.MonthTicketDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialogForSeriesBook;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.ui.view.BookMarkDirectoryView;
import com.jaltelio.QDReader.ui.view.NoteMarkListView;
import com.jaltelio.QDReader.ui.view.QDHotParagraphView;
import com.jaltelio.QDReader.ui.view.QDReaderDirectoryViewV2;
import com.jaltelio.QDReader.ui.view.QDReaderFootprintsView;
import com.jaltelio.QDReader.ui.widget.MonthTicketAnimatorWidget;
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewWrapper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.NotchUtil;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * One object serves as listener for its own pager, the back and reverse buttons, directory chapter
 * and buy clicks, bookmark clicks and the batch-order dialog, so every callback below reads and
 * writes the same fields.
 */
public class QDDirectoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, QDReaderDirectoryViewV2.ChapterItemClickListener, NoteMarkListView.OnBookMarkItemClickListener, QDReaderDirectoryViewV2.BuyButtonClickListener, BatchOrderDialog.OrderListener {
    /**
     * mFromSource is compared against these values: "reading" marks purchase dialogs as opened
     * from the reader, "bookinfo" makes clicks start the reader directly, and "tts" makes clicks
     * start audio playback and hides two tabs.
     */
    public static final String FROMSOURCE_READING = "reading";
    public static final String FROMSOURCE_BOOKINFO = "bookinfo";
    public static final String FROMSOURCE_TTS = "tts";

    /**
     * Registered on LocalBroadcastManager in onCreate and removed in onDestroy. Only the tab
     * currently shown is reloaded, and only purchase dialogs that are already showing are
     * refreshed, so hidden pages keep their old data until they are next opened.
     */
    private BroadcastReceiver mLoginCloudConfigCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(20604);
            if (intent == null || intent.getAction() == null) {
                AppMethodBeat.o(20604);
                return;
            }
            if ("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED".equals(intent.getAction())) {
                // mTabIndex changes only in bindTab, so before the first page scroll this still
                // points at tab 0, the directory.
                View activeView = QDDirectoryActivity.this.mViewPagerAdapter.getViewInPosition(QDDirectoryActivity.this.mTabIndex);
                if (activeView != null) {
                    if (activeView instanceof QDReaderDirectoryViewV2) {
                        // The same three calls run in onDownloadCancelled and for request code 120
                        // in onActivityResult: subscription state is recomputed with false, then
                        // the list is redrawn with no chapter id.
                        QDDirectoryActivity.this.mDirectoryView.analyzeChapterSubscription(false);
                        QDDirectoryActivity.this.mDirectoryView.refreshView(false, 0);
                        QDDirectoryActivity.this.mDirectoryView.onRefresh();
                    } else if (activeView instanceof BookMarkDirectoryView) {
                        QDDirectoryActivity.this.mMarkView.syncBookMarks();
                    } else if (activeView instanceof QDReaderFootprintsView) {
                        QDDirectoryActivity.this.mFootprintsView.loadFootprints(true, false);
                    }
                }
                // The per-chapter dialog is reinitialized in place; the full-book dialog is
                // refreshed by calling show() again while it is already visible.
                if (QDDirectoryActivity.this.batchOrderDialog != null && QDDirectoryActivity.this.batchOrderDialog.isShowing()) {
                    QDDirectoryActivity.this.batchOrderDialog.init();
                }
                if (QDDirectoryActivity.this.batchOrderDialogForFullBook != null && QDDirectoryActivity.this.batchOrderDialogForFullBook.isShowing()) {
                    QDDirectoryActivity.this.batchOrderDialogForFullBook.show();
                }
            }
            AppMethodBeat.o(20604);
        }
    };
    /**
     * Holds either a BatchOrderDialogForSeriesBook or a FullChapterBuyDialog. onBuyClick creates
     * it on first use and keeps reusing that instance, so its type is fixed for the life of the
     * activity; onDestroy releases it.
     */
    private BatchOrderFullBookDialog batchOrderDialogForFullBook;

    //============================ 全局变量 ===========================================================
    private long qdBookId;
    /**
     * Read from the "CategoryId" extra, default 0, and passed to the directory view as the current
     * chapter id.
     */
    private int mCategoryId;
    /**
     * May be null when the extra is absent. initView hands the directory view "" in that case;
     * every other comparison here calls equals on the constant, so null never throws and simply
     * matches no source.
     */
    private String mFromSource;
    /**
     * Makes the bookmark page sync at most once through page selection; the cloud-config receiver
     * can still sync it again.
     */
    private boolean mHasRefreshBookMask;
    /**
     * False until the first onPageScrolled call. Until then onPageSelected skips bindTab, so
     * mTabIndex stays 0.
     */
    private boolean mIsInit;
    /**
     * Pages in order: directory, then hot paragraphs and footprints when allowed, then bookmarks.
     * The list therefore holds either 4 or 2 views.
     */
    private ArrayList<View> mViews = new ArrayList();
    /**
     * Read from the "IsMemberBook" int extra, default 0, and forwarded to the directory view.
     */
    private int mIsMemberBook;

    /**
     * Pay receiver returned by QDReChargeUtil. It is registered only once, in the first onStart,
     * and survives later stop/start cycles until onDestroy unregisters it.
     */
    private BroadcastReceiver receiver;

    /**
     * Index of the selected tab, starting at 0; written only by bindTab.
     */
    private int mTabIndex;
    //============================ 组件 ===========================================================
    private ImageView mTxvBack;
    /**
     * The directory and bookmark views are always created. The hot-paragraph and footprint views
     * stay null for books where isJingPai is true and when opened from TTS, so every use checks
     * for null.
     */
    private QDReaderDirectoryViewV2 mDirectoryView;
    private QDReaderFootprintsView mFootprintsView;
    private BookMarkDirectoryView mMarkView;
    private QDHotParagraphView mHotParagraphView;
    private QDUIViewPagerIndicator mPagerIndicator;
    private QDViewPager mViewPager;
    private QDViewPagerAdapter mViewPagerAdapter;
    private ProgressBar mPbLoading;
    /**
     * Per-chapter purchase dialog. onBuyClick creates it lazily and reuses it, resetting its ids
     * on each reuse.
     */
    private BatchOrderDialog batchOrderDialog;
    /**
     * Set once any purchase succeeds: after onOrdered, or request codes 120 or 1008 with
     * RESULT_OK. From then on the back key and a plain chapter click both return result 1002.
     */
    private boolean mIsBuyVipChapter;
    /**
     * Only changed through the public setter; when true, a plain chapter click returns 1002
     * regardless of mIsBuyVipChapter.
     */
    private boolean mIsReDownloadChapter;
    private ImageView chapterReverse;

    /**
     * Registered through regLocalReceiver in onCreate. On any play-state or track-metadata change
     * it re-marks which directory chapter is currently being played.
     */
    private BroadcastReceiver mAudioReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            AppMethodBeat.i(18364);
            if (intent == null || intent.getAction() == null) {
                AppMethodBeat.o(18364);
                return;
            }
            if ((PlaybackActions.ACTION_PLAYSTATE_CHANGED.equals(intent.getAction()))
                    || (PlaybackActions.ACTION_META_CHANGED.equals(intent.getAction()))) {
                QDDirectoryActivity.this.refreshTTSStatus();
            }
            AppMethodBeat.o(18364);
        }
    };

    /**
     * Handed to QDReChargeUtil in onStart; forwards the charge type to afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        @Override
        public void onReceiveComplete(int typeId) {
            AppMethodBeat.i(19854);
            QDDirectoryActivity.this.afterCharge(typeId);
            AppMethodBeat.o(19854);
        }
    };

    /**
     * Dialogs that were never opened are still null and are skipped, so a charge that completes
     * before any buy click does nothing.
     */
    private void afterCharge(int typeId) {
    	AppMethodBeat.i(19597);
        // typeId 0 schedules the automatic buy and pauses the full-book dialog; any other value
        // resumes the full-book dialog.
        if (typeId == 0) {
            if (this.batchOrderDialog != null) {
                this.batchOrderDialog.scheduleAutoBuy();
            }
            if (this.batchOrderDialogForFullBook != null) {
                this.batchOrderDialogForFullBook.onPauseView();
            }
        } else if (this.batchOrderDialogForFullBook != null) {
            this.batchOrderDialogForFullBook.onResumeView();
        }
        AppMethodBeat.o(19597);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    /**
     * initIntentData runs before super.onCreate, so qdBookId, mCategoryId and mFromSource are set
     * before any base-class setup or view creation uses them.
     */
    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19254);
        // Automatic orientation is turned off because this method sets the orientation itself from
        // the intent below.
        setIsAutoSetRequestedOrientation(false);
        initIntentData();
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        // 0 and 1 are ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT.
        // Portrait is used unless the "IsLandScape" extra is true.
        if (getIntent() != null) {
            boolean isLandScape = getIntent().getBooleanExtra("IsLandScape", false);
            mIsMemberBook = getIntent().getIntExtra("IsMemberBook", 0);
            if (isLandScape) {
                setRequestedOrientation(0);
            } else {
                setRequestedOrientation(1);
            }
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_reader_qddirectory);

        // Must follow setContentView, because initView looks up its views in the inflated layout.
        initView();
        // Registration depends on isWholeSale; onDestroy checks the same condition before
        // unregistering, so both must stay in step.
        if (QDBookManager.getInstance().isWholeSale(this.qdBookId)) {
            this.mDownloadCallback.register(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginCloudConfigCompletedReceiver, new IntentFilter("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED"));

        int requestedOrientation = QDReaderUserSetting.getInstance().getScreenOrientation();

        // Pads the root view on its left by the notch's left safe inset. This happens only when
        // the NotchHelper check for Android P fails, the content view reports a notch, and the
        // stored orientation setting equals 2.
        if (!NotchHelper.isAndroidP() && NotchUtil.hasNotch(getContentView()) && requestedOrientation == 2) {
            int left = NotchUtil.getSafeInsets(getContentView()).left;
            findViewById(R.id.root_view).setPadding(left, 0, 0, 0);
        }

        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
        audioFilter.addAction(PlaybackActions.ACTION_META_CHANGED);
        regLocalReceiver(mAudioReceiver, audioFilter);
        configLayouts();

        // The book id is passed as a string under "qdBookId" to configActivityData, the same id
        // string that configLayouts attaches to the two buttons.
        final Map<String, Object> dtParams = new HashMap<>();
        dtParams.put("qdBookId", String.valueOf(qdBookId));
        configActivityData(this, dtParams);
        AppMethodBeat.o(19254);
    }

    /**
     * 为倒序按钮和中间区域配置埋点数据
     */
    private void configLayouts() {
        AppMethodBeat.i(19326);
        configLayoutData(new int[]{R.id.chapterReverse, R.id.btnCenterLayout}, new SingleTrackerItem(String.valueOf(qdBookId)));
        AppMethodBeat.o(19326);
    }

    /**
     * Fetches the month-ticket message for a book and shows it once it arrives, bound to this
     * activity's lifecycle. A firstGet of 1 queues a dialog with the dialog manager, 0 plays an
     * overlay animation, and any other value or a null bean shows nothing.
     */
    private void handleYuePiao(final long bookId) {
        AppMethodBeat.i(19301);
        // The request is delayed 3 seconds for a real book; bookId 0, which handleReaderEvent
        // passes when no id could be read, skips the delay.
        int delayTime = 3;
        if (bookId == 0) {
            delayTime = 0;
        }
        RetrofitManager.getMonthTicketService().getMonthTicketMsg(bookId)
                .delay(delayTime, TimeUnit.SECONDS)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<MonthTicketMsgBean>() {
                    @Override
                    protected void onHandleSuccess(final MonthTicketMsgBean bean) {
                        AppMethodBeat.i(23403);
                        if (bean != null) {
                            if (bean.getFirstGet() == 1) {
                                // Queued rather than shown directly. show() returns true after
                                // displaying the dialog, and dismiss() returns false.
                                QDDirectoryActivity.this.getDialogManager().add(2500, new QDDialogManager.ShowAble() {
                                    @Override
                                    public boolean show(String tag, @NonNull final Runnable callback) {
                                        // Style 1 is the default; a non-empty author name switches
                                        // it to style 0, for example author "" keeps 1 and any
                                        // named author gives 0.
                                        int style = 1;
                                        AppMethodBeat.i(20063);
                                        MonthTicketDialog.Builder builder = new MonthTicketDialog.Builder(QDDirectoryActivity.this);
                                        if (!TextUtils.isEmpty(bean.getAuthorName())) {
                                            style = 0;
                                        }
                                        builder.setStyle(style);
                                        builder.setTitle(bean.getTitle());
                                        builder.setSubtitle(bean.getSubTitle());
                                        builder.setTip(bean.getTips());
                                        builder.setImageUrl(bean.getImageUrl());
                                        builder.setButton1Url(bean.getMonthHelpUrl());
                                        builder.setButton2Url(bean.getVoteActionUrl());
                                        MonthTicketDialog dialog = builder.build();
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                AppMethodBeat.i(20071);
                                                // Dismissing the dialog runs the runnable the dialog
                                                // manager passed into show().
                                                callback.run();
                                                AppMethodBeat.o(20071);
                                            }
                                        });
                                        dialog.show();
                                        AppMethodBeat.o(20063);
                                        return true;
                                    }

                                    @Override
                                    public boolean dismiss() {
                                        return false;
                                    }
                                });
                            } else if (bean.getFirstGet() == 0) {
                                // firstGet 0 plays the overlay instead of a dialog, using the same
                                // image URL, title and subtitle fields.
                                QDDirectoryActivity.this.showMonthTicketAnimator(bean.getImageUrl(), bean.getTitle(), bean.getSubTitle());
                            }
                        }
                        AppMethodBeat.o(23403);
                    }
                });
        AppMethodBeat.o(19301);
    }

    /**
     * Missing extras fall back to 0 for both ids and to null for the source.
     */
    private void initIntentData() {
        AppMethodBeat.i(19336);
        this.qdBookId = getIntent().getLongExtra("QDBookId", 0);
        this.mCategoryId = getIntent().getIntExtra("CategoryId", 0);
        this.mFromSource = getIntent().getStringExtra("FromSource");
        AppMethodBeat.o(19336);
    }

    /**
     * Builds the pages, their titles and the pager, then applies the footprint dot, the
     * reverse-button visibility and the TTS chapter mark, in that order.
     */
    private void initView() {
        AppMethodBeat.i(19409);
        this.mTxvBack = (ImageView) findViewById(R.id.btnBack);
        this.mTxvBack.setOnClickListener(this);
        this.mViewPager = (QDViewPager) findViewById(R.id.viewPager);
        this.mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        this.mPagerIndicator = findViewById(R.id.pagerIndicator);

        this.chapterReverse = (ImageView) findViewById(R.id.chapterReverse);
        this.chapterReverse.setOnClickListener(this);

        List<String> titles = new ArrayList();

        this.mDirectoryView = new QDReaderDirectoryViewV2(this, this.qdBookId);
        this.mDirectoryView.setMemberBook(this.mIsMemberBook);
        this.mDirectoryView.setCurrentChapterId(this.mCategoryId);
        QDReaderDirectoryViewV2 qDReaderDirectoryViewV2 = this.mDirectoryView;
        String fromSource = this.mFromSource;
        // The directory view receives "" instead of null when no source extra was given.
        if (fromSource == null) {
            fromSource = "";
        }
        qDReaderDirectoryViewV2.setFromSource(fromSource);
        this.mDirectoryView.setChapterItemClickListener(this);
        this.mDirectoryView.setBuyButtonClickListener(this);
        this.mViews.add(this.mDirectoryView);
        titles.add(getString(R.string.bfl));

        // Hot paragraphs and footprints are added only when the book is not JingPai and the source
        // is not "tts". Otherwise only the directory and bookmark tabs exist.
        if (!(QDBookManager.getInstance().isJingPai(this.qdBookId) || "tts".equals(this.mFromSource))) {
            this.mHotParagraphView = new QDHotParagraphView(this, this.qdBookId);
            this.mViews.add(this.mHotParagraphView);
            titles.add(getString(R.string.bzc));


            this.mFootprintsView = new QDReaderFootprintsView(this, this.qdBookId);
            this.mViews.add(this.mFootprintsView);
            titles.add(getString(R.string.ded));
        }

        // Bookmarks are always the last page, so the index passed to setNotInterceptIndex below
        // always points at them.
        this.mMarkView = new BookMarkDirectoryView(this, this.qdBookId);
        this.mMarkView.setBookMarkItemClickListener(this);
        this.mViews.add(this.mMarkView);
        titles.add(getString(R.string.cb4));

        this.mViewPagerAdapter = new QDViewPagerAdapter(this.mViews);
        this.mViewPagerAdapter.setPageTitles(titles);
        this.mViewPager.setAdapter(this.mViewPagerAdapter);
        // The last index is count minus one: 3 with four pages, or 1 with only directory and
        // bookmarks.
        this.mViewPager.setNotInterceptIndex(this.mViewPagerAdapter.getCount() - 1);
        this.mViewPager.addOnPageChangeListener(this);
        // Each title view is wrapped in a QDPagerTitleViewWrapper so it can show a small dot in
        // the skin color R.color.zm; the line indicator is returned unchanged.
        mPagerIndicator.setStyleHook(new QDUIViewPagerIndicator.StyleHook() {
            @Override
            public IPagerTitleView createTitleView(ColorTransitionPagerTitleView titleView, int position) {
                AppMethodBeat.i(23684);
                QDPagerTitleViewWrapper qdPagerTitleViewWrapper = new QDPagerTitleViewWrapper(QDDirectoryActivity.this);
                qdPagerTitleViewWrapper.setPagerTitleView(titleView);
                qdPagerTitleViewWrapper.setSmallDotColor(SkinManager2.getColor(R.color.zm));
                AppMethodBeat.o(23684);
                return qdPagerTitleViewWrapper;
            }

            @Override
            public IPagerIndicator createIndicator(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicatorView) {
                return indicatorView;
            }
        });

        // showFootprintsTip runs after this call, because it reads title item 2 from the
        // indicator.
        this.mPagerIndicator.setupWithViewPager(mViewPager);

        showFootprintsTip();

        refreshChapterReverseView();

        refreshTTSStatus();
        AppMethodBeat.o(19409);
    }

    /**
     * 刷新倒序按钮状态
     */
    private void refreshChapterReverseView() {
        // Shows the reverse button only while the directory tab is active; other tabs hide it with
        // GONE, while onPageSelected uses INVISIBLE for the same tabs.
        AppMethodBeat.i(19427);
        View activeView = mViewPagerAdapter.getViewInPosition(mTabIndex);
        if (activeView != null && activeView instanceof QDReaderDirectoryViewV2) {
            chapterReverse.setVisibility(View.VISIBLE);
        } else {
            chapterReverse.setVisibility(View.GONE);
        }
        AppMethodBeat.o(19427);
    }

    /**
     * Marks the chapter being played only when the source is "tts" or an auto-stop is pending, a
     * song is loaded, and that song belongs to this book; otherwise it passes 0. Nothing changes
     * when the audio service is null, and any exception is printed and ignored.
     */
    private void refreshTTSStatus() {
        AppMethodBeat.i(19767);
        try {
            if (mDirectoryView != null) {
                IAudioPlayerService iAudioPlayerService = AudioServiceManager.service;
                if (iAudioPlayerService != null) {
                    SongInfo currentSong = iAudioPlayerService.getCurrentSong();
                    boolean autoStopPending = AudioServiceManager.isAutoStopPending();
                    // Example: opened from "tts" for book 42 while song id 7 of book 42 plays
                    // gives setChapterId4TTSPlaying(7); the same song from book 43 gives 0.
                    if (("tts".equals(this.mFromSource) || autoStopPending) && currentSong != null && this.qdBookId == currentSong.getBookId()) {
                        mDirectoryView.setChapterId4TTSPlaying(currentSong.getId());
                    } else {
                        mDirectoryView.setChapterId4TTSPlaying(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(19767);
    }

    /**
     * Shows the footprint tab's dot until the "SettingFootprintsTipHasShown" preference is set to
     * true, which onPageSelected does when that tab is opened.
     */
    private void showFootprintsTip() {
        AppMethodBeat.i(19419);
        // Fewer than three pages means the hot and footprint tabs were not created, so there is no
        // dot to show.
        if (this.mViews.size() < 3) {
            AppMethodBeat.o(19419);
            return;
        }
        boolean footprintsTipHasShown = PreferenceUtils.getBoolean(this, "SettingFootprintsTipHasShown", false);


        // With four pages the order is directory 0, hot paragraphs 1, footprints 2, so index 2 is
        // the footprint title.
        IPagerTitleView item = mPagerIndicator.getTitleItem(2);
        if (item instanceof QDPagerTitleViewWrapper) {
            QDPagerTitleViewWrapper viewWrapper = (QDPagerTitleViewWrapper) item;
            viewWrapper.setShowSmallDot(!footprintsTipHasShown);
        }
        AppMethodBeat.o(19419);
    }

    /**
     * Records the index and moves the pager there with smooth scrolling.
     */
    private void bindTab(int position) {
        AppMethodBeat.i(19434);
        this.mTabIndex = position;
        this.mViewPager.setCurrentItem(this.mTabIndex, true);
        AppMethodBeat.o(19434);
    }

    /**
     * Back finishes the activity. Reverse flips the directory order and then re-applies button
     * visibility. Every click, handled or not, is reported to AppClickTracker afterwards.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19447);
        switch (v.getId()) {
            case R.id.btnBack://设置返回按钮的点击事件
                finish();
                break;
            case R.id.chapterReverse:
                if (mDirectoryView != null) {
                    mDirectoryView.chapterReverse();
                    refreshChapterReverseView();
                }
                break;
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(19447);
    }

    //======================================== 分页触发事件 =======================================================
    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * Only sets the flag that lets onPageSelected start updating mTabIndex.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mIsInit = true;
    }

    /**
     * Updates mTabIndex once scrolling has begun, adjusts the reverse button, and runs per-tab
     * work. The directory is updated, bookmarks sync once, the footprint dot is cleared and
     * tracked, and hot-paragraph selection is tracked. Hot-paragraph playback stops whenever
     * another tab is chosen.
     */
    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(19478);
        if (this.mIsInit) {
            bindTab(position);
        }
        boolean bHot = false;
        View activeView = this.mViewPagerAdapter.getViewInPosition(position);
        if (activeView != null) {

            // The first chain handles the directory and bookmark tabs; the separate chain below
            // handles footprints, hot paragraphs and NoteMarkListView, and only changes visibility
            // for them.
            if (activeView instanceof QDReaderDirectoryViewV2) {
                this.chapterReverse.setVisibility(View.VISIBLE);
                if (this.mDirectoryView != null) {
                    this.mDirectoryView.updateDirectory();
                }
            } else if (activeView instanceof BookMarkDirectoryView) {
                this.chapterReverse.setVisibility(View.INVISIBLE);
                if (!this.mHasRefreshBookMask) {
                    this.mHasRefreshBookMask = true;
                    if (this.mMarkView != null) {
                        this.mMarkView.syncBookMarks();
                    }
                }
            }

            // Opening footprints writes the preference first and then calls showFootprintsTip,
            // which reads it, so the dot disappears right away.
            if (activeView instanceof QDReaderFootprintsView) {
                chapterReverse.setVisibility(View.INVISIBLE);
                PreferenceUtils.setBoolean(this, "SettingFootprintsTipHasShown", true);
                showFootprintsTip();
                AutoTracker.track(new AutoTrackerItem.Builder().setPn(QDDirectoryActivity.class.getSimpleName()).setCol("directory_footprints").setPdt("1").setPdid(String.valueOf(this.qdBookId)).buildCol());
            } else if (activeView instanceof QDHotParagraphView) {
                chapterReverse.setVisibility(View.INVISIBLE);
                AutoTracker.track(new AutoTrackerItem.Builder().setPn(QDDirectoryActivity.class.getSimpleName()).setCol("hot_segment").setPdt("1").setPdid(this.qdBookId + "").buildCol());
                bHot = true;
            }else if (activeView instanceof NoteMarkListView) {
                this.chapterReverse.setVisibility(View.INVISIBLE);
            }
        }
        // bHot is true only when the selected page is the hot-paragraph view, so any other
        // selection stops its playback.
        if (!bHot && this.mHotParagraphView != null) {
            this.mHotParagraphView.stopPlayback();
        }
        AppMethodBeat.o(19478);
    }
    //==============================  恢复于暂停 ==============================
    @Override
    protected void onPause() {
        // Hot-paragraph playback also stops whenever the activity leaves the foreground.
        AppMethodBeat.i(19775);
        super.onPause();
        if (this.mHotParagraphView != null) {
            this.mHotParagraphView.stopPlayback();
        }
        AppMethodBeat.o(19775);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(19601);
        super.onStart();
        // Guarded by the null check, so only the first onStart registers the receiver.
        if (this.receiver == null) {
            this.receiver = QDReChargeUtil.registerPayReceiver(this, this.chargeReceiver);
        }
        AppMethodBeat.o(19601);
    }

    /**
     * Otto subscriber, registered in onCreate and unregistered in onDestroy. It reacts only to
     * events of type 163, and only while this activity is the top visible one.
     */
    @Subscribe
    public void handleReaderEvent(TimedParam ev) {
        long bookId = 0;
        AppMethodBeat.i(19294);
        if (ev.getType() == 163 && QDActivityManager.getInstance().getTopVisibleActivity() instanceof QDDirectoryActivity) {
            if (ev.getArgs() != null && ev.getArgs().length > 0) {
                try {
                    // A first argument that is not a Long is caught and printed, leaving bookId at
                    // 0, which makes handleYuePiao fetch without delay.
                    bookId = Long.valueOf(((Long) ev.getArgs()[0]).longValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handleYuePiao(bookId);
        }
        AppMethodBeat.o(19294);
    }

    private void showMonthTicketAnimator(String imageUrl, String title, String subTitle) {
        AppMethodBeat.i(19316);
        final FrameLayout rootContainer = (FrameLayout) findViewById(R.id.root_container);
        final MonthTicketAnimatorWidget monthTicketAnimatorWidget = new MonthTicketAnimatorWidget(this);
        // -1 is MATCH_PARENT, so the widget covers the whole root container.
        rootContainer.addView(monthTicketAnimatorWidget, new FrameLayout.LayoutParams(-1, -1));
        monthTicketAnimatorWidget.bindData(imageUrl, title, subTitle);
        // When the animation reports its action, the widget removes itself. The getParent check
        // keeps a second callback from removing it twice.
        monthTicketAnimatorWidget.setAnimatorActionListener(() -> {
            AppMethodBeat.i(19783);
            if (monthTicketAnimatorWidget.getParent() != null) {
                rootContainer.removeView(monthTicketAnimatorWidget);
            }
            AppMethodBeat.o(19783);
        });
        // Posting defers image loading and playback until the widget has been added and the UI
        // thread reaches the queued runnable.
        monthTicketAnimatorWidget.post(new Runnable() {
            @Override
            public void run() {
                monthTicketAnimatorWidget.loadImageAndPlay();
            }
        });
        AppMethodBeat.o(19316);
    }

    //======================================= 章节获取 ============================================

    private QDBookDownloadCallback mDownloadCallback = new QDBookDownloadCallback() {
        // Registered only for wholesale books. Progress and chapter updates only log, and finish
        // and error do nothing; only cancellation changes the UI.
        @Override
        protected void onDownloadProgress(long bookId, int state) {
            AppMethodBeat.i(21645);
            Logger.d("QDDirectoryActivity", "downLoadChapterList");
            AppMethodBeat.o(21645);
        }

        @Override
        protected void onChapterUpdated(long bookId, int updateNum) {
            AppMethodBeat.i(21639);
            Logger.d("QDDirectoryActivity", "updateListFinish");
            AppMethodBeat.o(21639);
        }

        @Override
        protected void onDownloadFinished(long bookId) {
        }

        // A cancelled download refreshes the directory and sets result 1002 for the caller, but
        // only when the directory view exists.
        @Override
        protected void onDownloadCancelled(long bookId) {
            AppMethodBeat.i(21658);
            if (QDDirectoryActivity.this.mDirectoryView != null) {
                QDDirectoryActivity.this.mDirectoryView.analyzeChapterSubscription(false);
                QDDirectoryActivity.this.mDirectoryView.refreshView(false, 0);
                QDDirectoryActivity.this.setResult(1002);
            }
            AppMethodBeat.o(21658);
        }

        @Override
        protected void onDownloadError(long bookId, int errorCode, String msg) {
        }
    };


    /**
     * A positive chapter id refreshes with true and that id; 0 or a negative id refreshes with
     * false.
     */
    @Override
    public void onDownLoadChanged(long chapterId) {
        AppMethodBeat.i(19755);
        if (chapterId > 0) {
            this.mDirectoryView.refreshView(true, chapterId);
        } else {
            this.mDirectoryView.refreshView(false, chapterId);
        }
        AppMethodBeat.o(19755);
    }

    /**
     * Routes a directory click by chapter kind and source. Every path that does not return early
     * ends in finish(), including the mid-page path after a caught exception.
     */
    @Override
    public void onChapterItemClick(ChapterItem item) {
        AppMethodBeat.i(19515);
        if (item == null) {
            AppMethodBeat.o(19515);
            return;
        }

        // Mid-page chapters cannot be played in TTS mode, so that case shows a toast and stays
        // open; otherwise the mid page is opened and any failure is only logged.
        if (item.isMidPageChapter()) {
            if (FROMSOURCE_TTS.equals(this.mFromSource)) {
                QDToast.show(this, R.string.d8o, false);
                AppMethodBeat.o(19515);
                return;
            }
            try {
                ActionUrlProcess.processOpenMidPage(this, item.QDBookId, item.ChapterId, item.midPageId);
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else if (FROMSOURCE_BOOKINFO.equals(this.mFromSource)) {
            // From book info, the reader is started for the clicked chapter, passing on the
            // caller's "AlgInfo" extra unchanged.
            Intent readerIntent = new Intent(this, QDReaderActivity.class);
            readerIntent.putExtra("QDBookId", this.qdBookId);
            readerIntent.putExtra("ChapterId", item.ChapterId);
            readerIntent.putExtra("FromSource", FROMSOURCE_BOOKINFO);
            readerIntent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
            startActivity(readerIntent);
        } else if (FROMSOURCE_TTS.equals(this.mFromSource)) {
            // In TTS mode, an extended chapter that has not been bought shows a toast and keeps
            // the activity open; otherwise audio starts at offset 0.
            if (item.isExtendChapter() && this.mDirectoryView.isUnBuyChapter(item)) {
                QDToast.show(this, R.string.bqk, false);
                AppMethodBeat.o(19515);
                return;
            }
            AudioPlayActivity.startTTS(this, this.qdBookId, item.ChapterId, 0, true, true);
        } else {
            // Reading mode returns the chapter id to the caller instead of opening anything.
            Intent intent = new Intent();
            intent.putExtra("ChapterId", item.ChapterId);
            // The nested ternary returns 1002 if mIsReDownloadChapter or mIsBuyVipChapter is true,
            // otherwise -1 (RESULT_OK). For example, false and true gives 1002, and false and
            // false gives -1.
            setResult(!this.mIsReDownloadChapter ? !this.mIsBuyVipChapter ? -1 : 1002 : 1002, intent);
        }
        finish();
        AppMethodBeat.o(19515);
    }

    //======================================= 书签 数据请求 选择书签 ===============================
    @Override
    public void onBookMarkItemClick(long chapterId, long startPosition, int position) {
        // Routes a bookmark click to the reader, to TTS, or back to the caller. The caller
        // receives the chapter id and start offset together as GoToPosition.
        AppMethodBeat.i(19543);
        long[] goToPosition = new long[]{chapterId, startPosition};
        if (FROMSOURCE_BOOKINFO.equals(this.mFromSource)) {
            goToPosition(this, this.qdBookId, chapterId, startPosition, true);
        } else {
            // Outside book-info mode the chapter must exist in the local chapter list; a missing
            // chapter shows a toast and keeps the activity open.
            ChapterItem item = QDChapterManager.getInstance(this.qdBookId, true).getChapterById(goToPosition[0]);
            if (item == null) {
                QDToast.show(this, "该章节不存在", 0);
                AppMethodBeat.o(19543);
                return;
            } else if (FROMSOURCE_TTS.equals(this.mFromSource)) {
                // The same purchase check as a directory click applies, but TTS starts at the
                // bookmark's start offset instead of 0.
                if (item.isExtendChapter() && this.mDirectoryView.isUnBuyChapter(item)) {
                    QDToast.show(this, R.string.bqk, false);
                    AppMethodBeat.o(19543);
                    return;
                } else {
                    AudioPlayActivity.startTTS(this, this.qdBookId, chapterId, startPosition, true, true);
                }
            } else {
                // The activity's own launch intent is reused as the result, so its original extras
                // travel back along with GoToPosition and RefreshBookMark.
                Intent intent = getIntent();
                intent.putExtra("GoToPosition", goToPosition);
                intent.putExtra("RefreshBookMark", true);
                setResult(-1, intent);
            }
        }
        finish();
        AppMethodBeat.o(19543);
    }

    /**
     * Affects only the result code that onChapterItemClick returns in reading mode.
     */
    public void setIsReDownloadChapter(boolean isReDownloadChapter) {
        this.mIsReDownloadChapter = isReDownloadChapter;
    }

    /**
     * Opens the purchase dialog that fits the book after three guards: teenager mode shows an
     * error, a book missing from the local shelf does nothing, and a book that is downloading
     * shows a toast.
     */
    @Override
    public void onBuyClick() {
        AppMethodBeat.i(19582);
        if (isTeenagerModeOn()) {
            showTeenagerErrorToast();
            AppMethodBeat.o(19582);
            return;
        }
        BookItem localBook = QDBookManager.getInstance().getBookByQdId(this.qdBookId);
        if (localBook == null) {
            AppMethodBeat.o(19582);
            return;
        }

        if (QDBookDownloadManager.getInstance().isDownloading(this.qdBookId)) {
            QDToast.show(this, getString(R.string.vo), 1);
            AppMethodBeat.o(19582);
            return;
        }

        // Only the "reading" source counts as opened from the reader; book info, TTS and a null
        // source all give false.
        boolean isFromReader = FROMSOURCE_READING.equals(this.mFromSource);
        // 如果是连载书籍
        if (localBook.isSeriesBook()) {
            // Series and wholesale books share one field, and onChargeStateChanged is applied only
            // when a dialog is created; an existing dialog is just shown again if hidden.
            if (this.batchOrderDialogForFullBook == null) {
                this.batchOrderDialogForFullBook = new BatchOrderDialogForSeriesBook(this, qdBookId, localBook.BookName);
                this.batchOrderDialogForFullBook.onChargeStateChanged(isFromReader);
            }
            if (!this.batchOrderDialogForFullBook.isShowing()) {
                this.batchOrderDialogForFullBook.show();
            }
            // 如果是整本购买
        } else if (localBook.isWholeSale()) {
            if (this.batchOrderDialogForFullBook == null) {
                this.batchOrderDialogForFullBook = new FullChapterBuyDialog(this, localBook.QDBookId, localBook.BookName);
                this.batchOrderDialogForFullBook.onChargeStateChanged(isFromReader);
            }
            if (!this.batchOrderDialogForFullBook.isShowing()) {
                this.batchOrderDialogForFullBook.show();
            }

            // 普通的章节收费
        } else {
            // A new per-chapter dialog is configured once. On reuse, its book id and current
            // position are reset and init() reloads it before showing.
            if (this.batchOrderDialog == null) {
                this.batchOrderDialog = new BatchOrderDialog(this, this.qdBookId, localBook.Position);
                this.batchOrderDialog.setRefPage("Directory");
                this.batchOrderDialog.setFromReader(isFromReader);
                this.batchOrderDialog.setOrderListener(this);
            } else {
                this.batchOrderDialog.setBookAndChapterIds(this.qdBookId, localBook.Position);
                this.batchOrderDialog.init();
            }
            if (!this.batchOrderDialog.isShowing()) {
                this.batchOrderDialog.show();
            }
        }
        AppMethodBeat.o(19582);
    }

    /**
     * Only request codes 119, 120 and 1008 are handled; -1 is RESULT_OK and 0 is RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(19589);
        super.onActivityResult(requestCode, resultCode, intent);

        // For 119, RESULT_OK reloads per-chapter order info only when isOtherCharge is set, and
        // re-shows the full-book dialog only when isNormalCharge is set; RESULT_CANCELED refreshes
        // whichever dialogs are showing.
        switch (requestCode) {
            case 119:
                if (resultCode == -1) {
                    if (this.batchOrderDialog != null && this.batchOrderDialog.isShowing()) {
                        if (this.batchOrderDialog.isOtherCharge) {
                            this.batchOrderDialog.loadOrderInfo(false);
                        }
                    }
                    if (this.batchOrderDialogForFullBook != null && this.batchOrderDialogForFullBook.isShowing() && this.batchOrderDialogForFullBook.isNormalCharge) {
                        this.batchOrderDialogForFullBook.show();
                    }
                } else if (resultCode == 0) {
                    if (this.batchOrderDialog != null && this.batchOrderDialog.isShowing()) {
                        this.batchOrderDialog.refreshView();
                    }
                    if (this.batchOrderDialogForFullBook != null && this.batchOrderDialogForFullBook.isShowing()) {
                        this.batchOrderDialogForFullBook.show();
                    }
                }
                break;
            // For 120, success needs a "chapterid" extra other than -1; only then is the purchase
            // recorded, the directory refreshed and 1002 set as the result.
            case 120:
                if (resultCode == -1) {
                    if (intent != null && intent.getLongExtra("chapterid", -1) != -1) {
                        this.mIsBuyVipChapter = true;
                        this.mDirectoryView.analyzeChapterSubscription(false);
                        this.mDirectoryView.refreshView(false, 0);
                        setResult(1002);
                        break;
                    }
                }
                break;
            // For 1008, RESULT_OK records the purchase and recomputes subscriptions but does not
            // redraw the list or set a result.
            case 1008:
                if (resultCode == -1) {
                    this.mIsBuyVipChapter = true;
                    this.mDirectoryView.analyzeChapterSubscription(false);
                    break;
                }
                break;
        }
        AppMethodBeat.o(19589);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    //订阅后刷新目录
    @Override
    public void onOrdered(long bookId) {
        // Called by BatchOrderDialog after an order. Recording the purchase here makes later back
        // presses and plain chapter clicks return 1002.
        AppMethodBeat.i(19610);
        this.mDirectoryView.analyzeChapterSubscription(false);
        this.mIsBuyVipChapter = true;
        AppMethodBeat.o(19610);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(19592);
        // Key code 4 is KEYCODE_BACK. The result is set before super handles the key, so it is
        // already in place if the base handling finishes the activity.
        if (keyCode == 4 && this.mIsBuyVipChapter) {
            setResult(1002);
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(19592);
        return onKeyDown;
    }

    /**
     * Only delegates to super.finish, so every exit path above keeps whatever result was set
     * before it.
     */
    @Override
    public void finish() {
        AppMethodBeat.i(19605);
        super.finish();

        AppMethodBeat.o(19605);
    }

    /**
     * Tears down in a fixed order: child views and dialogs first, then the download callback,
     * pager listener, bus, pay receiver, audio receiver and cloud-config receiver, and finally
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(19281);
        if (this.mDirectoryView != null) {
            this.mDirectoryView.onDestroy();
        }
        if (this.mMarkView != null) {
            this.mMarkView.onDestroy();
        }
        if (this.batchOrderDialog != null) {
            this.batchOrderDialog.release();
        }
        if (this.batchOrderDialogForFullBook != null) {
            this.batchOrderDialogForFullBook.releaseResources();
        }
        if (this.mHotParagraphView != null) {
            this.mHotParagraphView.onDestroy();
        }

        // Uses the same isWholeSale check as onCreate, so the callback is only unregistered when
        // it was registered.
        if (QDBookManager.getInstance().isWholeSale(this.qdBookId)) {
            this.mDownloadCallback.unregister(this);
        }

        this.mViewPager.removeOnPageChangeListener(this);
        BusHolder.getBus().unregister(this);
        // Unregisters the pay receiver that the first onStart obtained from QDReChargeUtil.
        unregisterReceiver(this.receiver);
        unRegLocalReceiver(this.mAudioReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginCloudConfigCompletedReceiver);
        super.onDestroy();
        AppMethodBeat.o(19281);
    }
}
