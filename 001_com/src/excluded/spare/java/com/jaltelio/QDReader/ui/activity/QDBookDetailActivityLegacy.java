/*
 * Shows one book's detail page. mergeBookDetail zips six requests (detail, recommend lists,
 * peripherals, the user's own book lists, the ad and the award flag) into a single BookDetailItem,
 * stores it in bookDetailItem, and notifyData renders the header, stats, author, fans, series and
 * recommendation sections from it. The cover bitmap's palette then picks the header colour,
 * status-bar mode and tints. The bottom shelf/read/order bar is recomputed by updateBottom on
 * resume, after each render and when the add-book result arrives through mHandler as message 626.
 * Taps route through onClick to other pages, order dialogs and the interaction dialog, and
 * activity results, bus events, login and pull-to-refresh all call mergeBookDetail again, so the
 * views must be found before the first load.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;

import com.google.android.material.appbar.AppBarLayout;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.listener.OnRefreshListener;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.ColorAdjuster;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.TintUtil;
import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.ViewImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.NestedScrollListener;
import com.jaltelio.QDReader.bll.helper.TeenagerModeHelper;
import com.jaltelio.QDReader.component.api.BookAwardApi;
import com.jaltelio.QDReader.component.api.BookDetailApi;
import com.jaltelio.QDReader.component.api.AuthorFansApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.exception.QDTeenagerException;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.component.util.ErrorReporter;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.thread.QDThreadPool;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.DpUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatUtil;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.PreferenceUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.events.RedPocketEvent;
import com.jaltelio.QDReader.extras.AdCacheManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookDetailItem;
import com.jaltelio.QDReader.repository.entity.BookHonorItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookPartInfoItem;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.repository.entity.FreshManItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.repository.entity.RoleLikeRewardVideoInfo;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.author.AuthorInfoEntity;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.booklevel.QDBookLevelActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserTrainingDetailActivity;
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity;
import com.jaltelio.QDReader.ui.dialog.AddToBookListDialog;
import com.jaltelio.QDReader.ui.dialog.InteractionDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.batchorder.BatchOrderDialogForWholeBook;
import com.jaltelio.QDReader.ui.dialog.batchorder.SeriesBatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.batchorder.WholeBookBatchOrderDialog;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookCommentListRelativeView;
import com.jaltelio.QDReader.ui.view.BookInvestView;
import com.jaltelio.QDReader.ui.view.BookOperatingView;
import com.jaltelio.QDReader.ui.view.BookPeripheralView;
import com.jaltelio.QDReader.ui.view.QDBookRoleView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.RecomWordsView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.ui.widget.SeriesBookHorizontalListView;
import com.jaltelio.QDReader.ui.widget.ShowBookHorizontalView;
import com.jaltelio.QDReader.util.ChargeReceiverHelper;
import com.jaltelio.QDReader.util.NavigationUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.RedPocketShareHelper;
import com.squareup.otto.Subscribe;
import com.tencent.qapmsdk.impl.instrumentation.QAPMActionInstrumentation;
import com.tencent.qapmsdk.impl.instrumentation.QAPMInstrumented;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.component.imageloader.ImageLoader;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.ixlefen.component.imageloader.strategy.BitmapCallback;
import com.ixlefen.component.imageloader.transform.BlurTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the handler callback for message 626, the click listener for every registered row and
 * button, a refresh listener, and the reload listener of the loading view. The fields below hold
 * the current detail and the view references that each render writes into.
 */
@Deprecated
@QAPMInstrumented
public class QDBookDetailActivityLegacy extends BaseActivity implements Handler.Callback, View.OnClickListener, OnRefreshListener, ErrorLoadingView.OnClickReloadListener {

    /**
     * Intent extra key for the parcelable ShowBookDetailItem that start writes and onCreate reads
     * back to get the book id and tracking values.
     */
    public static final String SHOW_BOOK_DETAIL_ITEM = "ShowBookDetailItem";
    /**
     * Extra key for the plain long copy of the book id. start writes it and monitorTracker reads
     * it back with a default of 0.
     */
    public static final String SHOW_BOOK_DETAIL_BOOKID = "ShowBookDetailBookId";
    /**
     * Ad position string that mergeBookDetail passes to requestAD, which hands it to
     * mADView.setPos.
     */
    public static final String AD_POSITION_OF_BOOK_DETAIL_ACTIVITY = "newshowbook";
    /**
     * Simple class name, used as the "from" extra when opening the reader, as the role view's tag
     * and as the recommend-words owner.
     */
    public static final String TAG = QDBookDetailActivityLegacy.class.getSimpleName();
    /**
     * These values are carried in msg.arg1 of message 626.
     */
    private static final int ADD_BOOK_SUCCESS = 0;
    private static final int ADD_BOOK_FAILURE = -1;
    private AppBarLayout mAppbarLayout;
    /**
     * Root of the series section. It stays null until bindSeriesBooks inflates
     * mSeriesBookViewStub, and notifyData treats null as "not visible" when it decides
     * layoutPart3.
     */
    private LinearLayout mSeriesBookLayout;
    /**
     * Horizontal list inside the inflated series section. Being null is the signal that the stub
     * has not been inflated yet, so inflation and click wiring happen only once.
     */
    private SeriesBookHorizontalListView mSeriesBookList;
    /**
     * Stub for the series section. It is inflated at most once, by bindSeriesBooks, and only when
     * a non-empty part list arrives.
     */
    private ViewStub mSeriesBookViewStub;
    private BookOperatingView operatingLayout;
    private BookInvestView investLayout;
    /**
     * Row that holds the invest and operating entries. It is hidden as a whole only when there are
     * no user admins and the invest count is -1.
     */
    private LinearLayout investAndOperatingLayout;
    private View investDivide;
    private RelativeLayout fansLayout;
    private TextView tvFans;
    private TextView tvFansCount;
    private RelativeLayout layoutFansImgs;
    /**
     * Gift button in the top bar. findViews hides it and the new-user welfare branch of notifyData
     * may show it. Tapping it calls goNewUser.
     */
    private AppCompatImageView ivGift;
    private LinearLayout bookRecommendLayout;
    private LinearLayout relativeBookCommentLayout;
    private ShowBookHorizontalView bookRecommendView;
    private LinearLayout maskLayout;
    private ImageView ivCover;
    private ImageView ivExpanded;
    private TextView tvRead;
    private TextView tvBookName;
    private TextView tvTitle;
    /**
     * Countdown label under the read button. BookCountDownTimer writes it on every tick, and
     * updateBottom shows or hides it.
     */
    private TextView tvCountDown;
    /**
     * Event label in the bottom bar. updateBottom shows it only for a non-blank event flag on a
     * book that is neither getIsJingPai 1, limited nor chargeType 1.
     */
    private TextView eventLabel;
    private TextView tvSubTitle;
    private TextView tvDiscount;
    private TextView tvAuthor;
    private TextView tvCopyright;
    private TextView tvCopyrightDate;
    private TextView tvCopyrightAuthorized;
    private BookCommentListRelativeView mBookCommentListRelativeView;
    /**
     * Collapsible intro text. notifyData fills it with the cleaned description or a placeholder
     * string when the description is blank.
     */
    private QDUICollapsedTextView tvIntro;
    private TextView tvNewUserFreeReading;
    private TextView tvExplain;
    private TextView tvHonourTitle;
    private TextView tvHonourContent;
    private ImageView ivDouLeft;
    private ImageView ivDouRight;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private LinearLayout recommendWordsLayout;
    private LinearLayout bookUpdateLayout;
    private RelativeLayout dirLayout;
    private TextView bookUpdateCount;
    private TextView bookUpdateUnit;
    private TextView bookUpdateStatus;
    private LinearLayout recommendTicketLayout;
    private LinearLayout yuepiaoLayout;
    private LinearLayout explainLayout;
    private TextView recommendTicketCount;
    private TextView recommendTicketUnit;
    private TextView recommendTicketStatus;
    private TextView yuepiaoCount;
    private TextView yuepiaoUnit;
    private TextView yuepiaoStatus;
    private TextView tvDir;
    /**
     * Recommend-words view filled by bindRecommendWords. That method returns early when this is
     * null.
     */
    private RecomWordsView recommendWordsView;
    private TextView tvLastUpdate;
    private RelativeLayout authorAndHonourLayout;
    private RelativeLayout authorLayout;
    private ImageView ivAuthorHead;
    private TextView tvAuthorName;
    private ImageView ivAuthorLvl;
    private TextView tvAuthorContent;
    private ImageView ivHonour;
    private LinearLayout bookPeripheralViewLayout;
    private BookPeripheralView bookPeripheralView;
    private LinearLayout bookRoleViewLayout;
    private QDBookRoleView bookRoleView;
    private LinearLayout otherReadLayout;
    private ShowBookHorizontalView otherReadView;
    private RelativeLayout honourLayout;
    private RelativeLayout addBookShelfLayout;
    private RelativeLayout downloadLayout;
    private TextView tvBuy;
    /**
     * Round read button. Its background gradient is switched for member books read by an active
     * member.
     */
    private QDUIRoundRelativeLayout goReadLayout;
    private TextView tvAddBookShelf;
    private ImageView ivAddBookShelf;
    /**
     * Charge-result receiver registered in onCreate only when an intent exists. onDestroy
     * unregisters it only when it is non-null.
     */
    private BroadcastReceiver mChargeReceiver;
    private QDUITopBar mToolbar;
    private QDUIRoundLinearLayout joinMemberLayout;
    private QDUIRoundRelativeLayout monthBookLayout;
    private View layoutHeaderBottom;
    private AppCompatImageView mLeftBack;
    private AppCompatImageView txvMore;

    /**
     * Dark-muted cover colour after ColorAdjuster.adjust. It is 0 until the first palette
     * callback, and bindRoleView passes it to the role view, so a role bind before that uses 0.
     */
    @ColorInt
    private int mPrimaryColor;
    /**
     * Countdown for the limited-free window. updateTimer creates it at most once and onDestroy
     * cancels it.
     */
    private BookCountDownTimer mTimer;
    private AdView mADView;
    /**
     * Ad item from the last requestAD callback, possibly null. configLayouts and the exposure
     * listener read it for tracking.
     */
    private QDADItem mADItem;
    private NestedScrollView mNestedScrollView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Last header drag offset after the 1.5 damping in onHeaderMoving.
     */
    private float mOffset = 0;
    /**
     * App bar height chosen by the last refreshing render and used as the base of the pull
     * stretch. It is 0 until that first render, so a drag before it sets the height to the damped
     * offset alone.
     */
    private int originalHeight = 0;
    /**
     * Starts at 1 so the first refresh always writes the app bar height. It then holds the last
     * height applied.
     */
    private int firstLoadHeight = 1;
    /**
     * Handler built in onCreate. addBook posts message 626 to it from a pool thread, and the level
     * animation posts its delayed start through it.
     */
    private ActivityHandler mHandler;
    /**
     * Item passed in through the intent, or null when none was passed. cmfuUp, goToReaderActivity
     * and goToDirectory check it for null before reading it.
     */
    private ShowBookDetailItem mShowBookDetailItem;
    /**
     * Last interaction dialog built by goToInteraction. The lifecycle methods forward resume,
     * pause and destroy to it.
     */
    private InteractionDialog mInteractionDialog;
    /**
     * Set on a pool thread in notifyData for getIsJingPai books to whether the EPUB chapter list
     * is non-empty. openDirectory reads it to choose between the EPUB directory and a toast.
     */
    private boolean canShowEpubDirectory;
    /**
     * The one stored detail. Only the subscriber's onNext replaces it, and only with a non-null
     * value, so a failed or empty reload keeps the old one.
     */
    private BookDetailItem bookDetailItem;
    /**
     * Chapter batch-order dialog. goToDownload creates it once and re-points it at the book on
     * later taps.
     */
    private BatchOrderDialog mBatchOrderDialog;
    /**
     * A single field that holds whichever series, whole-book or getIsJingPai dialog goToDownload
     * created first. The charge receiver and onActivityResult notify it.
     */
    private BatchOrderDialogForWholeBook mBatchOrderDialogForWholeBook;

    /**
     * Set by BookCountDownTimer.onFinish. updateTimer reads it to decide whether to store the
     * finished text.
     */
    private boolean isFinished;
    /**
     * Book id from the intent item. It stays 0 when no item was passed, and goToReaderActivity
     * then does nothing.
     */
    private long qdBookId;
    /**
     * Collects each detail subscription so onDestroy can unsubscribe them in one call.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Text that updateBottom copies into tvCountDown. updateTimer sets it to the finished text
     * once the window has ended.
     */
    private String mTimeCountStr;
    /**
     * 1 or 0 on API 24 and above, captured once in onCreate. It is read through
     * getIsInMultiWindowMode.
     */
    private int isInMultiWindowMode;
    /**
     * Author id from the author info. openAuthorDetail requires it to be above 0 before it opens
     * anything.
     */
    private long mAuthorId;
    private FrameLayout mCoverLayout;
    /**
     * Level badge animation. notifyData loads the file for levels 1 to 5, and the light effect's
     * end callback starts it.
     */
    private PAGWrapperView mPagLevel;
    private PAGWrapperView mPagLight;
    private ImageView mLevelIvBg;
    /**
     * Makes sure the light-effect listener is added only once, even though the palette callback
     * runs again on every render.
     */
    private boolean mPagLightListenerAdded;

    /**
     * Builds an explicit intent for this activity carrying both the parcelable item and its id,
     * then starts it from the given context.
     */
    public static void start(Context context, ShowBookDetailItem param) {
        Intent intent = new Intent();
        intent.setClass(context, QDBookDetailActivityLegacy.class);
        intent.putExtra(SHOW_BOOK_DETAIL_ITEM, param);
        // The id is duplicated as a plain long extra, 0 when param is null. monitorTracker reads
        // it without unparcelling the item.
        intent.putExtra(SHOW_BOOK_DETAIL_BOOKID, param == null ? 0 : param.mQDBookId);
        context.startActivity(intent);
    }

    /**
     * Sets up the status bar, bus registration and handler first. When an intent is present it
     * then creates the loading view, finds the views, starts the first load, registers the charge
     * receiver and tracks the page view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The multi-window flag is 1 or 0 on API 24+, and stays 0 on older systems. On API 19 and
        // below, a report with the book id from the intent is sent before super.onCreate.
        if (Build.VERSION.SDK_INT >= 24) {
            isInMultiWindowMode = isInMultiWindowMode() ? 1 : 0;
        } else if (Build.VERSION.SDK_INT <= 19) {
            monitorTracker();
        }
        super.onCreate(savedInstanceState);
        // Registers for the @Subscribe methods handleEvent and onRedPocketSendSuccess. onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);
        setContentView(R.layout.activity_book_detail);
        // Starts with a transparent bar and the light-background status mode. The palette callback
        // re-applies both once the header colour is known.
        setTransparent(true);
        StatusBarHelper.setStatusBarMode(this, true);
        // Created before loadData so that any message 626 from addBook has a handler to arrive on.
        mHandler = new ActivityHandler(this);
        // The loading view, the views and the first load exist only when an intent is present.
        // onDestroy null-checks loadingView for that reason.
        if (getIntent() != null) {
            // May be null when the caller passed no item, in which case qdBookId stays 0.
            mShowBookDetailItem = getIntent().getParcelableExtra(SHOW_BOOK_DETAIL_ITEM);
            if (mShowBookDetailItem != null) {
                qdBookId = mShowBookDetailItem.mQDBookId;
            }
            // The reload tap goes to onClickReload, and the teenager button opens the teenager
            // page with the argument 1.
            loadingView = new ErrorLoadingView(this, getString(2131362290), true);
            loadingView.setOnClickReloadListener(this);
            loadingView.setTeenagerClickListener(() -> TeenagerModeHelper.openTeenagerPage(QDBookDetailActivityLegacy.this, 1));
            // Views must be found before loadData. The request reads mADView, and the result
            // callbacks write into these views.
            findViews();
            loadData();
            // Status 0 is a successful charge and both open order dialogs are told. Any other
            // status is reported only to the whole-book dialog.
            mChargeReceiver = ChargeReceiverHelper.registerChargeReceiver(this, status -> {
                if (status == 0) {
                    if (mBatchOrderDialog != null && mBatchOrderDialog.isShowing()) {
                        mBatchOrderDialog.onChargeSuccess();
                    }
                    if (mBatchOrderDialogForWholeBook != null && mBatchOrderDialogForWholeBook.isShowing()) {
                        mBatchOrderDialogForWholeBook.onChargeSuccess();
                    }
                } else {
                    if (mBatchOrderDialogForWholeBook != null && mBatchOrderDialogForWholeBook.isShowing()) {
                        mBatchOrderDialogForWholeBook.onChargeFailed();
                    }
                }
            });

            // Page-view event carrying the intent item's id, algorithm info, source and keyword.
            // It is skipped when the item is null.
            cmfuUp("qd_P_BookDetail");
        }
    }

    /**
     * Reports "ShowBookDetailError" with the id from the long extra, or 0 when there is no intent.
     * onCreate calls it on API 19 and below.
     */
    private void monitorTracker() {
        long bookId = 0;
        if (getIntent() != null) {
            bookId = getIntent().getLongExtra(SHOW_BOOK_DETAIL_BOOKID, 0);
        }
        Map<String, String> report = new HashMap<>();
        report.put("bookId", String.valueOf(bookId));
        ErrorReporter.report("ShowBookDetailError", report);
    }

    /**
     * Shows the loading state and then requests with isRefresh true, so the first render also sets
     * the app bar height.
     */
    private void loadData() {
        loadingView.showLoading();
        mergeBookDetail(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page refreshes the shelf and read buttons and the countdown, because
        // shelf or member state may have changed elsewhere. All of this is skipped in teenager
        // mode.
        if (!isTeenagerModeOn()) {
            updateBottom();
            if (mInteractionDialog != null) {
                mInteractionDialog.onResume();
            }
            if (isDiscountFree() && bookDetailItem != null) {
                updateTimer(bookDetailItem.getLimitEnd() - System.currentTimeMillis());
            }
        }
    }

    /**
     * Pauses the interaction dialog, skipping it in teenager mode just as onResume does.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isTeenagerModeOn()) {
            if (mInteractionDialog != null) {
                mInteractionDialog.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the countdown, drop pending requests, release the dialogs and
        // loading view, then clear handler messages. Clearing the messages keeps a queued add-book
        // result or delayed animation from running. The receiver and bus are unregistered before
        // super.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        if (mBatchOrderDialogForWholeBook != null) {
            mBatchOrderDialogForWholeBook.release();
        }
        if (mBatchOrderDialog != null) {
            mBatchOrderDialog.release();
        }
        if (mInteractionDialog != null) {
            mInteractionDialog.onDestroy();
        }
        if (loadingView != null) {
            loadingView.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mChargeReceiver != null) {
            unregisterReceiver(mChargeReceiver);
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on a teenager-mode check and reloads with isRefresh true, so the layout and height
     * are recomputed for the new mode.
     */
    @Override
    public void checkTeenagerMode() {
        mergeBookDetail(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 100 with OK refreshes an open batch dialog and re-opens the whole-book
            // dialog so it redraws. It then reloads the detail and the user's book lists.
            case 100:
                if (resultCode == RESULT_OK) {
                    if (mBatchOrderDialog != null && mBatchOrderDialog.isShowing()) {
                        mBatchOrderDialog.reloadData();
                    }
                    if (mBatchOrderDialogForWholeBook != null && (mBatchOrderDialogForWholeBook.isShowing())) {
                        mBatchOrderDialogForWholeBook.dismiss();
                        mBatchOrderDialogForWholeBook.showDialog();
                    }
                    // Reloads with isRefresh true, which re-runs the header height choice. The
                    // book-list reload writes its tabs into whichever detail is stored when its
                    // callback fires.
                    mergeBookDetail(true);
                    reLoadMyBookListData();
                }
                break;
            // Requests 1016 and 204 reload the detail whatever the result code.
            case 1016:
                mergeBookDetail(false);
                break;
            // 10002 with OK only re-renders the data already held, without a new request.
            case 10002:
                if (resultCode == RESULT_OK) {
                    notifyData(true);
                }
                break;
            // 119 with OK reloads the batch dialog only when it asks for a refresh. A cancel
            // (resultCode 0) tells the batch dialog and re-opens the whole-book dialog.
            case 119:
                if (resultCode == RESULT_OK) {
                    if (mBatchOrderDialog != null && mBatchOrderDialog.isShowing()) {
                        if (mBatchOrderDialog.needRefresh) {
                            mBatchOrderDialog.loadBatchData(false);
                        }
                    }
                    if (mBatchOrderDialogForWholeBook != null && (mBatchOrderDialogForWholeBook.isShowing()) && mBatchOrderDialogForWholeBook.needRefresh) {
                        mBatchOrderDialogForWholeBook.dismiss();
                        mBatchOrderDialogForWholeBook.showDialog();
                    }
                } else if (resultCode == 0) {
                    if (mBatchOrderDialog != null && mBatchOrderDialog.isShowing()) {
                        mBatchOrderDialog.onRequestCanceled();
                    }
                    if (mBatchOrderDialogForWholeBook != null && (mBatchOrderDialogForWholeBook.isShowing())) {
                        mBatchOrderDialogForWholeBook.dismiss();
                        mBatchOrderDialogForWholeBook.showDialog();
                    }
                }
                break;
            // 9005 with OK opens the post editor for this book's circle.
            case 9005:
                if (resultCode == RESULT_OK && bookDetailItem != null) {
                    com.jaltelio.QDReader.util.NavigationHelper.startPostEdit(QDBookDetailActivityLegacy.this, bookDetailItem.getCbid(), CircleStaticValue.TYPE_BOOK_CIRCLE, qdBookId, QDBookType.TEXT.getValue());
                }
                break;
            case 204:
                mergeBookDetail(false);
                break;
            default:
                break;
        }
    }

    /**
     * Book id that this page reports as its position id.
     */
    @Override
    public long getPositionBookid() {
        return qdBookId;
    }

    /**
     * The countdown is created once, for the time remaining when first called. For example, a
     * limitEnd 90000 ms away gives a 90 s timer ticking every 1000 ms. Later calls never restart
     * it; they only switch mTimeCountStr to the finished text once the timer has ended. A time of
     * zero or less sets the finished text directly.
     */
    private void updateTimer(long time) {
        if (time > 0) {
            if (mTimer == null) {
                mTimer = new BookCountDownTimer(time, 1000);
                mTimer.start();
            } else {
                if (isFinished) {
                    mTimeCountStr = getString(2131365895);
                }
            }
        } else {
            mTimeCountStr = getString(2131365895);
        }
    }

    public boolean isDiscountFree() {
        boolean free = true;
        // This is true only while getIsLimit() is 1 and the current time lies within [limitStart,
        // limitEnd]. Both ends are inclusive. A null detail is treated as not free.
        if (bookDetailItem != null && bookDetailItem.getIsLimit() == 1) {
            long now = System.currentTimeMillis();
            // Example with limitStart 1000 and limitEnd 2000: now 2000 stays free, while now 2001
            // or 999 sets free to false.
            if (now < bookDetailItem.getLimitStart() || now > bookDetailItem.getLimitEnd()) {
                free = false;
            }
        } else {
            free = false;
        }
        return free;
    }

    private void updateBottom() {
        // The shelf button is disabled once the book is on the shelf. The read button has three
        // modes: member book for VIPs, limited-free with countdown (download disabled), or normal.
        boolean added = QDBookManager.getInstance().isBookAvailable(qdBookId);
        // Read on every call, so a membership bought elsewhere changes the button when the page
        // resumes.
        boolean vip = CloudConfig.getInstance().isMemberActive();
        if (added) {
            addBookShelfLayout.setEnabled(false);
            tvAddBookShelf.setText(getString(2131365960));
            TintUtil.setTintedImage(this, ivAddBookShelf, R.drawable.vector_gou, 2131624815);
        } else {
            addBookShelfLayout.setEnabled(true);
            tvAddBookShelf.setText(getString(2131363733));
            TintUtil.setTintedImage(this, ivAddBookShelf, R.drawable.vector_tianjia, 2131624815);
        }
        // The member branch does not touch tvCountDown or downloadLayout, so they keep whatever
        // state an earlier call left.
        if (vip && bookDetailItem != null && bookDetailItem.getIsMemberBook() == 1) {
            goReadLayout.setBackgroundGradientColor(getResColor(2131624594), getResColor(2131624593));
            tvRead.setText(getString(2131364007));
            tvRead.setTextColor(getResColor(2131624100));
        } else if (isDiscountFree()) {
            if (bookDetailItem != null) {
                // updateTimer runs before the label is set so that an ended window has already
                // stored the finished text in mTimeCountStr.
                updateTimer(bookDetailItem.getLimitEnd() - System.currentTimeMillis());
            }
            tvRead.setText(getString(2131363330));
            tvCountDown.setVisibility(View.VISIBLE);
            tvCountDown.setText(mTimeCountStr);
            downloadLayout.setEnabled(false);
        } else {
            downloadLayout.setEnabled(true);
            tvRead.setText(getString(2131363929));
            tvCountDown.setVisibility(View.GONE);
        }
        // Series child books and chargeType 1 books get one buy label and all others get another.
        if (!isForSeriesBook() && !isWholeSaleBook()) {
            tvBuy.setText(getString(2131364303));
        } else {
            tvBuy.setText(getString(2131366198));
        }
        // The discount text is shown only when the detail has non-empty discount info, and hidden
        // otherwise.
        if (bookDetailItem != null && !TextUtils.isEmpty(bookDetailItem.getDiscountInfo())) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(bookDetailItem.getDiscountInfo());
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        // The event flag is the award ShowFlag merged in by mergeBookDetail's combiner. It is an
        // empty string when the award request failed, and blank values hide the label.
        if (bookDetailItem != null && !StringUtil.isBlank(bookDetailItem.getEventFlag())) {
            eventLabel.setText(getString(2131365973));
            boolean isFree = false;
            //限免时不显示，竞拍时，自动W也不显示
            if (bookDetailItem.getIsJingPai() == 1 || bookDetailItem.getIsLimit() == 1 || bookDetailItem.getChargeType() == 1) {
                isFree = true;
            }
            eventLabel.setVisibility(isFree ? View.GONE : View.VISIBLE);
        } else {
            eventLabel.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Only pull-down refresh is used on this page, so load-more is turned off.
        mSwipeRefreshLayout.setEnableLoadMore(false);

        mSwipeRefreshLayout.setHeaderHeight(80);
        QDRefreshHeader header = new QDRefreshHeader(this, 2);
        header.setSpinnerStyle(SpinnerStyle.Translate);

        mSwipeRefreshLayout.setRefreshHeader(header);
        // The header does not move the content. The pull is instead shown by stretching the app
        // bar in onHeaderMoving.
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);
        mNestedScrollView = findViewById(R.id.recycler_view_target);
        ivCover = findViewById(R.id.ivCover);
        mToolbar = findViewById(R.id.topBar);
        ivExpanded = findViewById(R.id.ivExpanded);
        tvIntro = findViewById(R.id.tvIntro);
        maskLayout = findViewById(R.id.maskLayout);
        mLevelIvBg = findViewById(R.id.mLevelIvBg);
        mPagLevel = findViewById(R.id.mPagLevel);
        mPagLight = findViewById(R.id.mPagLightEffect);
        mCoverLayout = findViewById(R.id.coverLayout);
        mAppbarLayout = findViewById(R.id.appbarLayout);
        tvBookName = findViewById(R.id.tvBookName);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvCopyright = findViewById(R.id.tvCopyright);
        tvCopyrightDate = findViewById(R.id.tvCopyrightDate);
        tvCopyrightAuthorized = findViewById(R.id.tvCopyrightAuthorized);
        tvDir = findViewById(R.id.tvDir);
        dirLayout = findViewById(R.id.dirLayout);
        tvLastUpdate = findViewById(R.id.tvLastUpdate);
        authorAndHonourLayout = findViewById(R.id.authorAndHonourLayout);
        authorLayout = findViewById(R.id.authorLayout);
        ivAuthorHead = findViewById(R.id.ivAuthorHead);
        tvAuthorName = findViewById(R.id.tvAuthorName);
        ivAuthorLvl = findViewById(R.id.tvAuthorLvl);
        tvAuthorContent = findViewById(R.id.tvAuthorContent);
        honourLayout = findViewById(R.id.honourLayout);
        ivHonour = findViewById(R.id.ivHonour);
        tvHonourTitle = findViewById(R.id.tvHonourTitle);
        tvHonourContent = findViewById(R.id.tvHonourContent);

        investAndOperatingLayout = findViewById(R.id.investAndOperatingLayout);
        investLayout = findViewById(R.id.bookInvestLayout);
        operatingLayout = findViewById(R.id.operatingLayout);
        investDivide = findViewById(R.id.investDivide);

        fansLayout = findViewById(R.id.fansLayout);
        tvFansCount = findViewById(R.id.tvFansCount);
        layoutFansImgs = findViewById(R.id.layoutFansImgs);
        tvFans = findViewById(R.id.tvFans);
        downloadLayout = findViewById(R.id.downloadLayout);
        tvBuy = findViewById(R.id.tvBuy);
        addBookShelfLayout = findViewById(R.id.addBookShelfLayout);
        goReadLayout = findViewById(R.id.goReadLayout);
        tvAddBookShelf = findViewById(R.id.tvAddBookShelf);
        ivAddBookShelf = findViewById(R.id.ivAddBookShelf);
        tvRead = findViewById(R.id.tvRead);
        tvCountDown = findViewById(R.id.tvCountDown);
        tvDiscount = findViewById(R.id.tvDiscount);
        eventLabel = findViewById(R.id.event_label);
        explainLayout = findViewById(R.id.explainLayout);
        // Hidden until notifyData finds a recommend word or the blacklist explanation to show.
        explainLayout.setVisibility(View.GONE);
        layoutHeaderBottom = findViewById(R.id.layoutHeaderBottom);
        joinMemberLayout = findViewById(R.id.joinMemberLayout);
        // Hidden here. notifyData shows it only for member books when the user is not a member.
        joinMemberLayout.setVisibility(View.GONE);
        tvNewUserFreeReading = findViewById(R.id.tvNewUser);
        // Tinted drawable placed on the right of the new-user text.
        Drawable rightDrawable = TintUtil.getTintedDrawable(this, 2130839453, 2131623964);
        tvNewUserFreeReading.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        tvExplain = findViewById(R.id.tvExplain);
        ivDouLeft = findViewById(R.id.ivDouLeft);
        ivDouRight = findViewById(R.id.ivDouRight);

        //详情页信息
        bookPeripheralViewLayout = findViewById(R.id.bookPeripheralViewLayout);
        bookPeripheralView = findViewById(R.id.bookPeripheralView);
        bookRoleViewLayout = findViewById(R.id.bookRoleViewLayout);
        bookRoleView = findViewById(R.id.bookRoleView);
        mSeriesBookViewStub = findViewById(R.id.seriesViewStub);
        bookUpdateLayout = findViewById(R.id.bookUpdateLayout);
        bookUpdateCount = findViewById(R.id.tvTotalCount);
        bookUpdateUnit = findViewById(R.id.tvTotalCountUnit);
        bookUpdateStatus = findViewById(R.id.bookUpdateStatus);
        recommendTicketLayout = findViewById(R.id.recommendTicketLayout);
        recommendTicketCount = findViewById(R.id.recommendTicketCount);
        recommendTicketUnit = findViewById(R.id.recommendTicketUnit);
        recommendTicketStatus = findViewById(R.id.recommendTicketStatus);
        yuepiaoLayout = findViewById(R.id.yuepiaoLayout);
        yuepiaoCount = findViewById(R.id.yuepiaoCount);
        yuepiaoStatus = findViewById(R.id.yuepiaoStatus);
        yuepiaoUnit = findViewById(R.id.yuepiaoUnit);
        recommendWordsLayout = findViewById(R.id.recommendWordsLayout);
        recommendWordsView = findViewById(R.id.recommendWords);
        bookRecommendLayout = findViewById(R.id.bookRecommendLayout);
        bookRecommendView = findViewById(R.id.bookRecommendView);
        // Each horizontal recommend view gets a source label string used for the books it opens.
        bookRecommendView.setAddfrom(getResources().getString(2131365387));
        otherReadLayout = findViewById(R.id.otherReadLayout);
        otherReadView = findViewById(R.id.otherReadView);
        otherReadView.setAddfrom(getResources().getString(2131363848));
        relativeBookCommentLayout = findViewById(R.id.relativeBookCommentLayout);
        mBookCommentListRelativeView = findViewById(R.id.relativeBookCommentView);
        // Both listeners are this activity, so taps on the comment block go through onClick's
        // switch.
        mBookCommentListRelativeView.setOnMoreClickListener(this);
        mBookCommentListRelativeView.setPostClickListener(this);
        mADView = findViewById(R.id.ivAd);
        monthBookLayout = findViewById(R.id.monthBookLayout);
        // Hidden until notifyData sees a member book.
        monthBookLayout.setVisibility(View.GONE);

        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResColor(2131623964));

        // Back and more buttons are created here. Their icons are re-tinted in the palette
        // callback to match the header brightness.
        mLeftBack = mToolbar.addLeftBackImageButton();
        tvTitle = mToolbar.setTitle("");
        tvSubTitle = mToolbar.setSubTitle("");
        txvMore = mToolbar.addRightImageButton(R.drawable.vector_gengduo, 2131624848);
        ivGift = mToolbar.addRightImageButton(ContextCompat.getDrawable(this, 2130839329));
        // Hidden until the new-user welfare check in notifyData decides to show it.
        ivGift.setVisibility(View.GONE);

        // Back closes the page, the gift opens the new-user page, and more opens the share dialog
        // with a null share option.
        mLeftBack.setOnClickListener(view -> finish());
        ivGift.setOnClickListener(v -> goNewUser());
        txvMore.setOnClickListener(v -> shareBook(qdBookId, null));

        // Each view registered here is handled by its id in onClick. A view whose id has no case
        // there does nothing beyond the tracking calls.
        recommendTicketLayout.setOnClickListener(this);
        yuepiaoLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        addBookShelfLayout.setOnClickListener(this);
        goReadLayout.setOnClickListener(this);
        dirLayout.setOnClickListener(this);
        honourLayout.setOnClickListener(this);
        investLayout.setOnClickListener(this);
        operatingLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        joinMemberLayout.setOnClickListener(this);
        tvNewUserFreeReading.setOnClickListener(this);

        // Switches between the expanded header (name, author, cover, level badge) and the
        // collapsed toolbar title. It also gates pull-to-refresh on the state.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

                // Only the fully expanded state allows pull-to-refresh. The collapsed state shows
                // the toolbar title "author · category", leaving out the separator when either
                // part is empty.
                if (state == State.EXPANDED) {
                    tvBookName.setVisibility(View.VISIBLE);
                    tvAuthor.setVisibility(View.VISIBLE);
                    mCoverLayout.setVisibility(View.VISIBLE);
                    // The level badge is shown again only for books with a level above 0.
                    if (bookDetailItem != null && bookDetailItem.getBookLevel() > 0) {
                        mPagLevel.setVisibility(View.VISIBLE);
                    }
                    tvTitle.setVisibility(View.GONE);
                    tvSubTitle.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setEnabled(true);
                    // Clears the toolbar background so the header image shows through when
                    // expanded.
                    mToolbar.setBackgroundDrawable(null);
                } else if (state == State.COLLAPSED) {
                    //当toolbar完全折叠时，不允许下拉刷新
                    mSwipeRefreshLayout.setEnabled(false);
                    // Collapsed state shows the toolbar title and subtitle instead of the header
                    // name and cover.
                    tvTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setVisibility(View.VISIBLE);
                    if (bookDetailItem != null) {
                        tvTitle.setText(bookDetailItem.getBookName());
                        StringBuilder result = new StringBuilder();
                        if (!TextUtils.isEmpty(bookDetailItem.getAuthor())) {
                            result.append(bookDetailItem.getAuthor());
                        }
                        if (!TextUtils.isEmpty(bookDetailItem.getCategoryName())) {
                            if (result.length() > 0) {
                                result.append(" · ");
                            }
                            result.append(bookDetailItem.getCategoryName());
                        }
                        tvSubTitle.setText(result.toString());
                    }
                } else if (state == State.TITLE_EXPANDED) {
                    //折叠过程中隐藏书名、作者和封面
                    tvBookName.setVisibility(View.GONE);
                    tvAuthor.setVisibility(View.GONE);
                    mCoverLayout.setVisibility(View.GONE);
                    mPagLevel.setVisibility(View.GONE);
                } else {
                    // Any other state shows the header content but blocks pull-to-refresh, because
                    // refresh is allowed only when fully expanded.
                    tvBookName.setVisibility(View.VISIBLE);
                    tvAuthor.setVisibility(View.VISIBLE);
                    mCoverLayout.setVisibility(View.VISIBLE);
                    if (bookDetailItem != null && bookDetailItem.getBookLevel() > 0) {
                        mPagLevel.setVisibility(View.VISIBLE);
                    }
                    tvTitle.setVisibility(View.GONE);
                    tvSubTitle.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setEnabled(false);
                    mToolbar.setBackgroundDrawable(null);
                }
            }

        });
        // A pull refresh reloads with isRefresh true, so the header height is recomputed.
        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull com.layout.smartrefresh.api.RefreshLayout refreshLayout) {
                mergeBookDetail(true);
            }

            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The header offset is damped by 1.5 before the app bar is stretched. A 60px pull
                // adds 40px to originalHeight. Releasing brings the offset back toward 0, which
                // restores the stored height.
                mOffset = offset / 1.5f;
                // Writes the stretched height each time the header moves. The request for layout
                // makes the app bar follow the drag.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                layoutParams.height = (int) (originalHeight + mOffset);
                mAppbarLayout.requestLayout();
            }
        });
    }

    /**
     * Reload after an error uses isRefresh false, so the app bar height from the last refreshing
     * render is kept.
     */
    @Override
    public void onClickReload() {
        mergeBookDetail(false);
    }

    private void configLayouts() {
        // Tracking data for clickable views is attached here. An empty Object stands in for the ad
        // when none was returned.
        configLayoutData(new int[]{R.id.rlSection, R.id.more_layout, R.id.joinMemberLayout, R.id.tvNewUser, R.id.operatingLayout},
                new SingleTrackerItem.Builder()
                        .setId(String.valueOf(qdBookId))
                        .setCol("shuyouquan")
                        .build());

        // Ad tracking receives the last ad item, or a plain Object when requestAD produced none.
        configLayoutData(new int[]{R.id.ivAd}, mADItem == null ? new Object() : mADItem);
        configLayoutData(new int[]{R.id.investLayout}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(qdBookId))
                .setCol("xinshutouzi")
                .build());

        configLayoutData(new int[]{R.id.bookRoleView}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(qdBookId))
                .setCol("role")
                .build());

        // Same id and column as the role view, plus extra values that match the reward-video
        // tracking in bindRoleView.
        configLayoutData(new int[]{R.id.tagTitle}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(qdBookId))
                .setCol("role")
                .setEx1("41")
                .setEx2("REWARD_VIDEO_POSITION_ID")
                .build());

        // The views passed after the listener are the ones watched for exposure. Each callback
        // identifies its view by comparing hash codes.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollListener(new ViewImpressionListener() {
            @Override
            public void onViewImpression(int hash) {
                // Views are matched by hash code. The ad exposure is reported under tag + "_AD"
                // only when an ad item exists.
                if (hash == mADView.hashCode()) {
                    if (mADItem != null) {
                        ArrayList<Object> data = new ArrayList<>();
                        data.add(mADItem);
                        configColumnData(tag + "_AD", data);
                    }
                }
            }

            @Override
            public void onRecyclerViewImpression(int hash, ArrayList<Object> data) {
                // Both recommend lists report under the plain tag, while role and circle lists get
                // their own suffixes.
                if (hash == otherReadView.getHorizontal_book_list().hashCode()) {
                    configColumnData(tag, data);
                } else if (hash == bookRecommendView.getHorizontal_book_list().hashCode()) {
                    configColumnData(tag, data);
                } else if (hash == bookRoleView.getRecyclerView().hashCode()) {
                    configColumnData(tag + "_Role", data);
                } else if (hash == mBookCommentListRelativeView.getRecyclerView().hashCode()) {
                    configColumnData(tag + "_Circle", data);
                }
            }
        }
                , mADView
                , otherReadView.getHorizontal_book_list()
                , bookRecommendView.getHorizontal_book_list()
                , bookRoleView.getRecyclerView()
                , mBookCommentListRelativeView.getRecyclerView()));
    }

    private void mergeBookDetail(boolean isRefresh) {
        // IsOutBook comes from the intent item and is 0 without one. zip emits only after each of
        // the six sources has emitted once, so the result waits for the slowest request, and
        // requestAD emits nothing while mADView is null.
        int isOutBook = mShowBookDetailItem != null ? mShowBookDetailItem.IsOutBook : 0;
        // The lambda parameter bookDetailItem shadows the field of the same name. The combiner
        // only merges the recommend-list count and items, the peripherals, the user's own
        // book-list tabs and the award flag into the fresh detail object. The field itself is
        // assigned only in the success callback below. When the detail result is null, the
        // combiner returns null, the success callback ignores it, and the old data stays on
        // screen.
        rx.Subscription subscription = rx.Observable.zip(
                BookDetailApi.getBookDetail(QDBookDetailActivityLegacy.this, qdBookId, isOutBook),
                BookDetailApi.getRecomBookList(QDBookDetailActivityLegacy.this, qdBookId, true),
                BookDetailApi.getBookPeripheral(QDBookDetailActivityLegacy.this, qdBookId),
                BookDetailApi.getRecomBookListMineTabs(QDBookDetailActivityLegacy.this, qdBookId),
                requestAD(AD_POSITION_OF_BOOK_DETAIL_ACTIVITY),
                getAwardFlag(),
                (bookDetailItem, bookDetailRecomItem, peripheralList, listMineTabs, adItem, eventFlag) -> {
                    if (bookDetailItem != null) {
                        if (bookDetailRecomItem != null) {
                            bookDetailItem.setRecomBookListCount(bookDetailRecomItem.getRecomBookListCount());
                            bookDetailItem.setRecomBookList(bookDetailRecomItem.getRecomBookList());
                        }
                        if (peripheralList != null) {
                            bookDetailItem.setBookPeripheralItems(peripheralList);
                        }
                        if (listMineTabs != null) {
                            bookDetailItem.setListMineTabItems(listMineTabs);
                        }
                        // The flag is set even when it is the empty string from a failed award
                        // request, which clears any older flag.
                        bookDetailItem.setEventFlag(eventFlag);
                    }
                    return bookDetailItem;
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<BookDetailItem>() {
                    // The refresh header and loading view are cleared, and tracking and exposure
                    // listeners are configured again after each load.
                    @Override
                    public void onCompleted() {
                        // onCompleted also runs after a null result that onNext ignored, so
                        // tracking is configured even when nothing was rendered.
                        mSwipeRefreshLayout.finishRefresh();
                        loadingView.dismiss();
                        configLayouts();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mSwipeRefreshLayout.finishRefresh();
                        // A teenager-mode error shows the teenager page with the name passed in
                        // the intent. Any other error shows its message as a toast and on the
                        // error view.
                        if (error instanceof QDTeenagerException) {
                            // Uses the name from the intent item, not from the detail.
                            showTeenagerErrorView(mShowBookDetailItem.mBookName);
                        } else {
                            // The same message goes to a toast and to the error view. The old
                            // content behind the error view is not cleared.
                            QDToast.show(QDBookDetailActivityLegacy.this, error.getMessage(), 0);
                            loadingView.showError(error.getMessage());
                        }
                        error.printStackTrace();
                    }

                    @Override
                    public void onNext(BookDetailItem serverResponse) {
                        if (serverResponse != null) {
                            bookDetailItem = serverResponse;
                            notifyData(isRefresh);
                        }
                    }
                });
        // Kept so onDestroy can unsubscribe every pending detail request.
        subscriptions.add(subscription);
    }

    /**
     * Renders everything from bookDetailItem. isRefresh true also picks the app bar height and
     * margins, while false keeps the previous ones. It is also called with true from activity
     * result 10002 without a new request.
     */
    private void notifyData(boolean isRefresh) {
        // Membership is read once and used for both the member row and the new-user read label
        // below.
        boolean isVip = CloudConfig.getInstance().isMemberActive();
        loadingView.dismiss();
        if (bookDetailItem != null) {
            // Level books make the expanded header open the level page. Other books load the cover
            // with a blur of radius 20 into that header instead.
            if (bookDetailItem.getBookLevel() > 0) {
                // The listener is set only for level books. It is not removed if a later render
                // finds no level.
                ivExpanded.setOnClickListener(v -> QDBookLevelActivity.start(QDBookDetailActivityLegacy.this, qdBookId));
            } else {
                // The blurred cover goes into the expanded header for books without a level. Level
                // books keep their level background instead.
                com.bumptech.glide.Glide.with(this)
                        .load(com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(qdBookId))
                        .apply(new com.bumptech.glide.request.RequestOptions().transform(new BlurTransformation(QDBookDetailActivityLegacy.this, 20)))
                        .into(new com.bumptech.glide.request.target.SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                                // The untyped target hands the resource on as a Drawable, so a
                                // non-Drawable resource would fail the cast.
                                a((Drawable) resource, transition);
                            }

                            public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                ivExpanded.setImageDrawable(resource);
                            }
                        });
            }
            // A second, unblurred copy of the cover is fetched as a bitmap for the small cover
            // view and for palette extraction.
            String coverUrl = BookCoverUrls.getCoverUrl(qdBookId);
            ImageLoader.getBitmap(this, coverUrl, new BitmapCallback() {
                @Override
                public void onSuccess(@org.jetbrains.annotations.Nullable Bitmap bitmap) {
                    // The cover is set before palette generation, which runs asynchronously and
                    // reports back through the lambda.
                    ivCover.setImageBitmap(bitmap);
                    // The dark-muted swatch falls back to a fixed colour resource. After
                    // adjustment it becomes mPrimaryColor, and the role view is rebound so it
                    // picks up the new colour.
                    Palette.from(bitmap).generate(palette -> {
                        if (palette != null) {
                            mPrimaryColor = palette.getDarkMutedColor(ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                            mPrimaryColor = ColorAdjuster.adjust(mPrimaryColor);
                            // The role view is rebound here because bindRoleView at the end of
                            // notifyData may have used the previous colour.
                            bindRoleView();

                            // color is the scrim colour and also decides the status-bar mode and
                            // text tints below.
                            int color;
                            // Books with a level (1–5) get a fixed scrim colour and a PAG badge
                            // for that level. Any other positive level leaves the badge file
                            // unset.
                            if (bookDetailItem != null && bookDetailItem.getBookLevel() > 0) {
                                // Level books use a fixed scrim colour and background instead of
                                // the cover palette.
                                color = ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624135);
                                maskLayout.setBackgroundResource(2130837789);
                                maskLayout.setVisibility(View.VISIBLE);
                                mLevelIvBg.setVisibility(View.VISIBLE);
                                switch (bookDetailItem.getBookLevel()) {
                                    case 1:
                                        mPagLevel.setPlaceholderResource(2130838233).loadFile("pag/little_badge_lv1.pag");
                                        break;
                                    case 2:
                                        mPagLevel.setPlaceholderResource(2130838234).loadFile("pag/little_badge_lv2.pag");
                                        break;
                                    case 3:
                                        mPagLevel.setPlaceholderResource(2130838235).loadFile("pag/little_badge_lv3.pag");
                                        break;
                                    case 4:
                                        mPagLevel.setPlaceholderResource(2130838236).loadFile("pag/little_badge_lv4.pag");
                                        break;
                                    case 5:
                                        mPagLevel.setPlaceholderResource(2130838237).loadFile("pag/little_badge_lv5.pag");
                                        break;
                                }
                                // Plays once when started. The light effect's end callback starts
                                // it above API 19.
                                mPagLevel.setRepeatCount(1).setVisibility(View.VISIBLE);
                                // Above API 19 the light effect plays after 300 ms. When it ends
                                // it hides itself and starts the level badge, so the badge waits
                                // for the light. Removing the handler messages in onDestroy drops
                                // a pending delayed start.
                                if (Build.VERSION.SDK_INT > 19) {
                                    if (!mPagLightListenerAdded) {
                                    mPagLightListenerAdded = true;
                                    mPagLight.addAnimatorListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mPagLight.stop();
                                            mPagLight.setVisibility(View.GONE);
                                            mPagLevel.play();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    }

                                    // The light effect is made visible and started on every render
                                    // with a level, not only the first.
                                    mPagLight.setVisibility(View.VISIBLE);
                                    if (mHandler != null) {
                                        mHandler.postDelayed(() -> mPagLight.play(), 300);
                                    }
                                }
                                // The scrim used when the toolbar collapses matches the fixed
                                // level colour.
                                mCollapsingToolbarLayout.setContentScrimColor(color);
                            } else {
                                // Non-level books use the dark-muted swatch without ColorAdjuster,
                                // so the scrim can differ from mPrimaryColor.
                                color = palette.getDarkMutedColor(ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                                // OR-ing with BLACK forces the alpha to FF, and the masks then set
                                // it to B3 at the top and E6 at the bottom. For example color
                                // 0x00123456 gives 0xB3123456 fading to 0xE6123456.
                                GradientDrawable maskBottomDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{(Color.BLACK | color) & 0xB3ffffff, (Color.BLACK | color) & 0xE6ffffff});
                                maskLayout.setBackgroundDrawable(maskBottomDrawable);
                                maskLayout.setVisibility(View.VISIBLE);
                                mCollapsingToolbarLayout.setContentScrimColor(color);
                                mLevelIvBg.setVisibility(View.GONE);
                                mPagLevel.setVisibility(View.GONE);
                            }

                            // Light or dark status-bar icons and all header text and icon tints
                            // follow the brightness of the chosen background colour. false is
                            // passed for dark backgrounds and true otherwise.
                            final boolean isDarkBg = ColorUtil.isDarkColor(color);
                            // Both branches keep the bar transparent and differ only in the
                            // status-bar mode flag.
                            if (isDarkBg) {
                                setTransparent(true);
                                StatusBarHelper.setStatusBarMode(QDBookDetailActivityLegacy.this, false);
                            } else {
                                setTransparent(true);
                                StatusBarHelper.setStatusBarMode(QDBookDetailActivityLegacy.this, true);
                            }

                            // Dark backgrounds get one set of colour resources for the name,
                            // author, titles and icons, and light backgrounds get another.
                            tvBookName.setTextColor(isDarkBg ? ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131623964) : ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                            tvAuthor.setTextColor(isDarkBg ? ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624306) : ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                            tvTitle.setTextColor(isDarkBg ? ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131623964) : ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                            tvSubTitle.setTextColor(isDarkBg ? ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624306) : ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                            TintUtil.setTintedImage(QDBookDetailActivityLegacy.this, txvMore, R.drawable.vector_gengduo, isDarkBg ? 2131623964 : 2131624815);
                            mLeftBack.setImageDrawable(TintUtil.getTintedDrawable(QDBookDetailActivityLegacy.this, R.drawable.vector_zuojiantou, isDarkBg ? 2131623964 : 2131624815));
                            tvExplain.setTextColor(isDarkBg ? ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131623964) : ContextCompat.getColor(QDBookDetailActivityLegacy.this, 2131624815));
                            // The quote-mark images around the recommend word switch between two
                            // drawables by background brightness.
                            ivDouLeft.setImageDrawable(isDarkBg ? ContextCompat.getDrawable(QDBookDetailActivityLegacy.this, 2130839398) : ContextCompat.getDrawable(QDBookDetailActivityLegacy.this, 2130839399));
                            ivDouRight.setImageDrawable(isDarkBg ? ContextCompat.getDrawable(QDBookDetailActivityLegacy.this, 2130839398) : ContextCompat.getDrawable(QDBookDetailActivityLegacy.this, 2130839399));
                        }
                    });
                }

                // A failed bitmap load leaves the cover, colours and mask as the previous render
                // set them.
                @Override
                public void onFail(@org.jetbrains.annotations.Nullable String message) {
                }
            });

            // Becomes true when the join-member row or the new-user gift row should show. It
            // drives layoutHeaderBottom and the height choice.
            boolean isShowedMemberLayout = false;
            //包月书
            if (bookDetailItem.getIsMemberBook() == 1) {
                // Member books show the month-book badge for everyone, and the join row only for
                // users who are not active members.
                monthBookLayout.setVisibility(View.VISIBLE);
                if (!isVip) {
                    joinMemberLayout.setVisibility(View.VISIBLE);
                    isShowedMemberLayout = true;
                } else {
                    joinMemberLayout.setVisibility(View.GONE);

                }
            } else {
                monthBookLayout.setVisibility(View.GONE);
            }
            // History is written on every render, including renders after a non-refresh reload.
            addBookToBrowserHistory();
            // updateBottom runs before the new-user branch below. That branch can overwrite
            // tvRead's text and colours for the free-window case, so swapping the order would let
            // updateBottom win.
            updateBottom();
            // The cover view is made visible even before the bitmap callback fills it.
            ivCover.setVisibility(View.VISIBLE);
            // Builds "author · category · subcategory", leaving out empty parts and their
            // separators. Author "A", empty category and subcategory "S" give "A · S".
            final StringBuilder result = new StringBuilder();
            if (!TextUtils.isEmpty(bookDetailItem.getAuthor())) {
                result.append(bookDetailItem.getAuthor());
            }
            if (!TextUtils.isEmpty(bookDetailItem.getCategoryName())) {
                if (result.length() > 0) {
                    result.append(" · ");
                }
                result.append(bookDetailItem.getCategoryName());
            }
            if (!TextUtils.isEmpty(bookDetailItem.getSubCategoryName())) {
                if (result.length() > 0) {
                    result.append(" · ");
                }
                result.append(bookDetailItem.getSubCategoryName());
            }
            // A non-empty recommend word shows the explain row with both quote images. Otherwise
            // the row is hidden before the new-user logic may reopen it.
            if (!TextUtils.isEmpty(bookDetailItem.getRecommendWord())) {
                explainLayout.setVisibility(View.VISIBLE);
                tvExplain.setText(bookDetailItem.getRecommendWord());
                tvExplain.setTypeface(FontManager.getInstance().getDefaultTypeface());
                ivDouLeft.setVisibility(View.VISIBLE);
                ivDouRight.setVisibility(View.VISIBLE);
            } else {
                explainLayout.setVisibility(View.GONE);
            }
            FreshManItem freshManItem = bookDetailItem.getFreshManSimple();
            if (freshManItem != null) {
                // The new-user welfare handling applies only when the user is new and the book is
                // a welfare book. Status 0 shows the gift icon unless the user is blacklisted. A
                // blacklisted user instead gets the explanation text with the quote marks hidden,
                // and the abandon event is reported.
                if (freshManItem.getIsNew() == 1 && freshManItem.getWelfareBook() == 1) {
                    // Status 0 means the gift has not been claimed yet in this welfare flow. Other
                    // statuses fall through to the limited-free and blacklist checks.
                    if (freshManItem.getStatus() == 0) {
                        if (freshManItem.getIsInBlackList() != 1) {
                            ivGift.setVisibility(View.VISIBLE);
                        } else if (freshManItem.getIsInBlackList() == 1) {
                            explainLayout.setVisibility(View.VISIBLE);
                            tvExplain.setText(getString(2131363499));
                            ivDouLeft.setVisibility(View.GONE);
                            ivDouRight.setVisibility(View.GONE);
                            EventTracker.track("qd_E_freeread_abandon", false);
                        }
                    } else if (isDiscountFree()) {
                        ivGift.setVisibility(View.GONE);
                        // The limited-free read label is picked by a cloud switch between two
                        // strings. A member book read by a member is then overridden with the
                        // member label and colours.
                        tvRead.setText(getString(CloudConfig.getInstance().useLimitFreeText() ? 2131363330 : 2131363333));
                        if (isVip && bookDetailItem != null && bookDetailItem.getIsMemberBook() == 1) {
                            goReadLayout.setBackgroundGradientColor(getResColor(2131624594), getResColor(2131624593));
                            tvRead.setText(getString(2131364007));
                            tvRead.setTextColor(getResColor(2131624100));
                        }
                    } else if (freshManItem.getIsInBlackList() == 1) {
                        explainLayout.setVisibility(View.VISIBLE);
                        tvExplain.setText(getString(2131363499));
                        ivDouLeft.setVisibility(View.GONE);
                        ivDouRight.setVisibility(View.GONE);
                        EventTracker.track("qd_E_freeread_abandon", false);
                    } else {
                        ivGift.setVisibility(View.GONE);
                    }
                } else {
                    // Users who are not new, or books that are not welfare books, never show the
                    // gift icon.
                    ivGift.setVisibility(View.GONE);
                }

                // The new-user gift entry needs a user who is not blacklisted, not logged in, and
                // has the switch on. It replaces the join-member row but still counts as a shown
                // header bottom row.
                if (freshManItem.getIsInBlackList() != 1 && !isLogin() && CloudConfig.getInstance().isNewUserFreeReadingEnabled()) {
                    tvNewUserFreeReading.setVisibility(View.VISIBLE);
                    joinMemberLayout.setVisibility(View.GONE);
                    isShowedMemberLayout = true;
                }

            }
            // The visibility set here is read back just below to pick the header height, so it
            // must be set first.
            layoutHeaderBottom.setVisibility(isShowedMemberLayout ? View.VISIBLE : View.GONE);
            // The app bar height and the author bottom margin depend on which of the
            // recommend-word row and the member/new-user row are visible. Both visible gives a
            // 78dp margin. Only the recommend word gives 42dp plus a 17dp margin under the explain
            // row. Only the member row gives 52dp. Neither gives 11dp. A non-refresh render keeps
            // the previous height.
            if (isRefresh) {//常规刷新
                if (explainLayout.getVisibility() == View.VISIBLE) {
                    if (layoutHeaderBottom.getVisibility() == View.VISIBLE) {
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                        // Tallest header case, with both the explain row and the bottom row
                        // visible.
                        originalHeight = getResources().getDimensionPixelOffset(2131427794);
                        // firstLoadHeight starts at 1, so no dimension can equal it and the first
                        // refresh always writes the height. Later refreshes write it only when the
                        // chosen dimension changes. The pull-down stretch also reads
                        // originalHeight as its base.
                        if (firstLoadHeight != originalHeight) {
                            layoutParams.height = originalHeight;
                        }
                        ConstraintLayout.LayoutParams mlp = (ConstraintLayout.LayoutParams) tvAuthor.getLayoutParams();
                        // All four cases keep 16dp side margins and change only the bottom margin
                        // of tvAuthor.
                        mlp.setMargins(DpUtil.dpToPx(16), 0, DpUtil.dpToPx(16), DpUtil.dpToPx(78));
                    } else {
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                        originalHeight = getResources().getDimensionPixelOffset(2131427772);
                        if (firstLoadHeight != originalHeight) {
                            layoutParams.height = originalHeight;
                        }
                        ConstraintLayout.LayoutParams mlp = (ConstraintLayout.LayoutParams) tvAuthor.getLayoutParams();
                        mlp.setMargins(DpUtil.dpToPx(16), 0, DpUtil.dpToPx(16), DpUtil.dpToPx(42));
                        ConstraintLayout.LayoutParams explainLp = (ConstraintLayout.LayoutParams) explainLayout.getLayoutParams();
                        // Only this case sets a bottom margin on the explain row. Other cases
                        // leave whatever margin it last had.
                        explainLp.setMargins(DpUtil.dpToPx(16), 0, DpUtil.dpToPx(16), DpUtil.dpToPx(17));
                    }
                } else {
                    if (layoutHeaderBottom.getVisibility() == View.VISIBLE) {
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                        originalHeight = getResources().getDimensionPixelOffset(2131427779);
                        if (firstLoadHeight != originalHeight) {
                            layoutParams.height = originalHeight;
                        }
                        ConstraintLayout.LayoutParams mlp = (ConstraintLayout.LayoutParams) tvAuthor.getLayoutParams();
                        mlp.setMargins(DpUtil.dpToPx(16), 0, DpUtil.dpToPx(16), DpUtil.dpToPx(52));

                    } else {
                        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                        // Smallest case, with neither extra row, using a fixed length_250
                        // dimension.
                        originalHeight = getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_250);
                        if (firstLoadHeight != originalHeight) {
                            layoutParams.height = originalHeight;
                        }
                        ConstraintLayout.LayoutParams mlp = (ConstraintLayout.LayoutParams) tvAuthor.getLayoutParams();
                        mlp.setMargins(DpUtil.dpToPx(16), 0, DpUtil.dpToPx(16), DpUtil.dpToPx(11));
                    }

                }
                // Records the applied height so that later refreshes skip rewriting an unchanged
                // height.
                firstLoadHeight = originalHeight;
            }
            tvAuthor.setText(result.toString());
            // Bold is applied on every render before the name is set. A null or empty name shows
            // as "".
            FontHelper.applyBold(tvBookName);
            tvBookName.setText(TextUtils.isEmpty(bookDetailItem.getBookName()) ? "" : bookDetailItem.getBookName());

            if (StringUtil.isBlank(bookDetailItem.getDescription())) {
                // Blank descriptions show a placeholder string instead of an empty intro.
                tvIntro.setText(getString(2131366106));
            } else {
                // Entities are replaced in a fixed order: "<br>" becomes "\r\n", "&nbsp;" is
                // dropped, then "&amp;" becomes "&". For example "A&amp;B<br>C" becomes
                // "A&B\r\nC". Because "&nbsp;" is removed before "&amp;" is decoded, "&amp;nbsp;"
                // ends up as the literal text "&nbsp;". None of these patterns contain regex
                // metacharacters, so replaceAll treats them as plain text.
                String desc = bookDetailItem.getDescription().replaceAll("<br>", "\r\n").replaceAll("&nbsp;", "").replaceAll("&amp;", "&");
                // Bold tags are removed after the entity pass, so "<b>X</b>" shows as "X".
                desc = desc.replaceAll("<b>", "");
                desc = desc.replaceAll("</b>", "");
                tvIntro.setText(desc);
            }

            // The formatter splits the word count into a number and a unit. The unit gets a fixed
            // suffix string appended before display.
            com.jaltelio.QDReader.core.util.NumberFormatter.formatWithCallback(bookDetailItem.getWordsCnt(), (number, unit) -> {
                bookUpdateUnit.setText(unit + getResources().getString(2131366279));
                bookUpdateCount.setText(number);
                FontHelper.setNumberTypeface(bookUpdateCount);
            });

            // Only a status equal to one specific string is shown as is. Any other status,
            // including an empty one, shows a second fixed string.
            if (!TextUtils.isEmpty(bookDetailItem.getBookStatus())) {
                if (bookDetailItem.getBookStatus().equals(getString(2131365567))) {
                    bookUpdateStatus.setText(getString(2131365567));
                } else {
                    bookUpdateStatus.setText(getString(2131363901));
                }
            } else {
                bookUpdateStatus.setText(getString(2131363901));
            }

            int recomCnt = bookDetailItem.getRecommendAll();
            // Counts above 10000 are shown in units of ten thousand using integer division, so the
            // value truncates. 25300 shows "2" with the unit label, and exactly 10000 shows
            // "10000" with no unit.
            if (recomCnt > 10000) {
                recommendTicketUnit.setVisibility(View.VISIBLE);
                recommendTicketCount.setText(String.valueOf(recomCnt / 10000));
                FontHelper.setNumberTypeface(recommendTicketCount);
                recommendTicketUnit.setText(2131365566);
            } else {
                recommendTicketCount.setText(String.valueOf(recomCnt));
                FontHelper.setNumberTypeface(recommendTicketCount);
                recommendTicketUnit.setVisibility(View.GONE);
            }
            // The label under the recommend count is a fixed string resource.
            recommendTicketStatus.setText(2131365464);

            // Series child books and publications do not show the monthly-ticket row.
            if (isForSeriesBook() || bookDetailItem.getIsPublication() == 1) {
                yuepiaoLayout.setVisibility(View.GONE);
            } else {
                yuepiaoLayout.setVisibility(View.VISIBLE);
                int ticketCount = bookDetailItem.getMonthTicketCount();
                // Same rule as the recommend tickets: above 10000 the count is divided by 10000
                // and truncated, otherwise the raw number is shown without a unit.
                if (ticketCount > 10000) {
                    yuepiaoUnit.setVisibility(View.VISIBLE);
                    yuepiaoCount.setText(String.valueOf(ticketCount / 10000));
                    FontHelper.setNumberTypeface(yuepiaoCount);
                    yuepiaoUnit.setText(2131365566);
                } else {
                    yuepiaoCount.setText(String.valueOf(ticketCount));
                    FontHelper.setNumberTypeface(yuepiaoCount);
                    yuepiaoUnit.setVisibility(View.GONE);
                }
                yuepiaoStatus.setText(2131366002);
            }

            // The directory row label is fixed. Its detail text is chosen below by book kind and
            // status.
            tvDir.setText(2131364105);
            if (bookDetailItem.getIsJingPai() == 1) {
                // getIsJingPai books start with an empty update line, which the pool task then
                // keeps empty or replaces with an unavailable notice.
                tvLastUpdate.setText("");
                // The EPUB chapter list is read on a pool thread and the label is set back on the
                // UI thread. Until that finishes, canShowEpubDirectory keeps its previous value
                // (false at first), so an early tap on the directory shows the "unavailable"
                // toast.
                ThreadPools.getIoPool().submit(() -> {
                    Vector<EpubChapterItem> chapterItems = EpubChapterManager.getInstance(qdBookId).getChapterList();
                    canShowEpubDirectory = (chapterItems != null && chapterItems.size() > 0);
                    runOnUiThread(() -> {
                        if (canShowEpubDirectory) {
                            tvLastUpdate.setText("");
                        } else {
                            tvLastUpdate.setText(getString(2131366114));
                        }

                    });
                });
            } else {
                // An empty status leaves tvLastUpdate with whatever text an earlier render set.
                if (!TextUtils.isEmpty(bookDetailItem.getBookStatus())) {
                    if (bookDetailItem.getBookStatus().equals(getString(2131365567))) {
                        // Finished books show "chapter count + suffix + status" and no update
                        // time.
                        int chapterCount = bookDetailItem.getTotalChapterCount();
                        StringBuilder chapterCountString = new StringBuilder();
                        chapterCountString.append(chapterCount).append(getString(2131366172)).append(getString(2131365567));
                        tvLastUpdate.setText(chapterCountString.toString());
                    } else {
                        StringBuilder text = new StringBuilder();
                        int chapterCount = bookDetailItem.getTotalChapterCount();
                        // Ongoing books start from a formatted chapter-count string, and the
                        // latest update time is appended after " · ".
                        text.append(String.format(getString(2131363904), String.valueOf(chapterCount)));
                        long lastVipChapterTime = bookDetailItem.getLastVipChapterUpdateTime();
                        long lastChapterTime = bookDetailItem.getLastChapterUpdateTime();
                        // The later of the VIP and free chapter update times is the one shown.
                        // Equal times fall through to the free chapter time.
                        if (lastVipChapterTime > lastChapterTime) {
                            // The relative time gets a fixed suffix string after it.
                            String vipChapterTime = TimeUtil.formatRelativeTime(lastVipChapterTime);
                            if (text.length() > 0) {
                                text.append(" · ").append(vipChapterTime).append(getString(2131363400));
                            }
                        } else {
                            String chapterTime = TimeUtil.formatRelativeTime(lastChapterTime);
                            if (text.length() > 0) {
                                text.append(" · ").append(chapterTime).append(getString(2131363400));
                            }
                        }
                        tvLastUpdate.setText(text.toString());
                    }
                }
            }
            // An invest count of -1 hides the new-book invest entry. With user admins, the
            // operating entry is always shown and the divider appears only when both entries are
            // visible. Without admins and with a -1 count, the whole combined row is hidden.
            if (bookDetailItem.getHasUserAdmin() == 1) {
                // With user admins and no invest count, only the operating entry shows and it is
                // told there is no invest entry beside it.
                if (bookDetailItem.getNewBookInvestCount() == -1) {
                    investLayout.setVisibility(View.GONE);
                    operatingLayout.setVisibility(View.VISIBLE);
                    investDivide.setVisibility(View.GONE);
                    operatingLayout.setOperatingData(false, bookDetailItem.getUserAdmins());
                } else {
                    investLayout.setVisibility(View.VISIBLE);
                    operatingLayout.setVisibility(View.VISIBLE);
                    investDivide.setVisibility(View.VISIBLE);
                    // The boolean tells each entry whether admins exist, and the operating entry
                    // gets the admin list.
                    investLayout.updateInvestCount(true, bookDetailItem.getNewBookInvestCount());
                    operatingLayout.setOperatingData(true, bookDetailItem.getUserAdmins());
                }
            } else {
                if (bookDetailItem.getNewBookInvestCount() == -1) {
                    // No admins and a -1 count hide both entries together.
                    investAndOperatingLayout.setVisibility(View.GONE);
                } else {
                    investLayout.setVisibility(View.VISIBLE);
                    operatingLayout.setVisibility(View.GONE);
                    investDivide.setVisibility(View.GONE);
                    investLayout.updateInvestCount(false, bookDetailItem.getNewBookInvestCount());
                }
                // The invest column is tracked only in the branch without user admins.
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn(this.getTag())
                        .setPdt("1")
                        .setPdid(String.valueOf(this.qdBookId))
                        .setCol("xinshutouzi")
                        .buildCol());
            }
            // The fans row is hidden only for a publication outside teenager mode. It is still
            // shown in teenager mode even for publications.
            fansLayout.setVisibility(bookDetailItem.getIsPublication() == 1 && !isTeenagerModeOn() ? View.GONE : View.VISIBLE);
            // The fans title is fixed. Avatars and the count appear only when the total is above
            // 0.
            tvFans.setText(getString(2131366343));
            if (bookDetailItem.getTotalFansCount() > 0) {
                setFansImages();
                // Count text is the formatted total followed by a fixed suffix string.
                tvFansCount.setText(String.format("%s%s", NumberFormatUtil.formatCount(bookDetailItem.getTotalFansCount()), getString(2131365118)));
                layoutFansImgs.setVisibility(View.VISIBLE);
            } else {
                layoutFansImgs.setVisibility(View.GONE);
            }
            // bindSeriesBooks must run before layoutPart3 is decided, because it may inflate the
            // series stub and make mSeriesBookLayout non-null and visible.
            bindSeriesBooks();//系列作品
            // Author info and honours are read once and used by the visibility rule, the author
            // row and the honour row below.
            AuthorInfoEntity bDetailAuthorItem = bookDetailItem.getAuthorInfo();
            ArrayList<BookHonorItem> honourList = bookDetailItem.getBookHonor();
            // Teenager mode always shows the author/honour block. Otherwise it needs author info
            // or an honour list on a book that is not a publication.
            authorAndHonourLayout.setVisibility(((bDetailAuthorItem != null || honourList != null) && bookDetailItem.getIsPublication() != 1) || isTeenagerModeOn() ? View.VISIBLE : View.GONE);
            if (bDetailAuthorItem != null) {
                // Stored for openAuthorDetail, which checks that it is above 0 before opening the
                // author page.
                mAuthorId = bDetailAuthorItem.getAuthorId();
                authorLayout.setVisibility(View.VISIBLE);
                // The avatar URL is blanked when the author id is 0, so only the placeholder is
                // shown. Only ids above 0 show the book count and level badge and can be clicked.
                String realImageUrl = (bDetailAuthorItem.getRealImageUrl() != null && mAuthorId != 0) ? bDetailAuthorItem.getRealImageUrl() : "";
                GlideLoaderUtil.loadImageFast(ivAuthorHead, realImageUrl, 2130839048, 2130839048);
                // The displayed author name comes from the detail's author string, not from the
                // author info.
                tvAuthorName.setText(StringUtil.isBlank(bookDetailItem.getAuthor()) ? "" : bookDetailItem.getAuthor());
                if (mAuthorId > 0) {
                    //作家id不为0 才可以点击
                    tvAuthorContent.setVisibility(View.VISIBLE);
                    // Shows the author's book count in a formatted string.
                    tvAuthorContent.setText(String.format(this.getString(2131362084), String.valueOf(bDetailAuthorItem.getBookCount())));
                    // Only level ids 1, 2, 3 and 11–15 have badges. Any other id leaves whatever
                    // image the view already had.
                    if (bDetailAuthorItem.getAuthorLevelId() == 1) {
                        ivAuthorLvl.setImageResource(2130839299);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 2) {
                        ivAuthorLvl.setImageResource(2130839287);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 3) {
                        ivAuthorLvl.setImageResource(2130839482);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 11) {
                        ivAuthorLvl.setImageResource(2130839363);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 12) {
                        ivAuthorLvl.setImageResource(2130839364);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 13) {
                        ivAuthorLvl.setImageResource(2130839365);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 14) {
                        ivAuthorLvl.setImageResource(2130839366);
                    } else if (bDetailAuthorItem.getAuthorLevelId() == 15) {
                        ivAuthorLvl.setImageResource(2130839367);
                    }
                } else {
                    tvAuthorContent.setVisibility(View.GONE);
                }
            } else {
                // Without author info the author row is hidden, but mAuthorId keeps its previous
                // value.
                authorLayout.setVisibility(View.GONE);
            }
            // The author/honour block or an inflated, visible series block keeps this section
            // shown. Before the stub is inflated, mSeriesBookLayout is null and does not count.
            findViewById(R.id.layoutPart3).setVisibility((authorAndHonourLayout.getVisibility() == View.VISIBLE
                    || (mSeriesBookLayout != null && mSeriesBookLayout.getVisibility() == View.VISIBLE))
                    ? View.VISIBLE : View.GONE);
            // The honour row needs a non-publication with at least one honour. It shows the first
            // honour's icon and the total count. The divider appears only when the author row
            // exists too.
            if (bookDetailItem.getIsPublication() != 1 && honourList != null && honourList.size() > 0) {
                honourLayout.setVisibility(View.VISIBLE);
                // Only the first honour's icon is shown. The count comes from the detail's total
                // and not from the list size.
                BookHonorItem honour = honourList.get(0);
                if (bDetailAuthorItem != null) {
                    findViewById(R.id.authorDivide).setVisibility(View.VISIBLE);
                }
                GlideLoaderUtil.loadImageFast(ivHonour, honour.IconUrl, 2130839344, 2130839344);
                tvHonourTitle.setText(getResources().getString(2131366346));
                // Total honour count with a literal suffix.
                tvHonourContent.setText(bookDetailItem.getHonorTotalCount() + "项");
            } else {
                honourLayout.setVisibility(View.GONE);
                // The divider is hidden whenever the honour row is hidden, even if the author row
                // is visible.
                findViewById(R.id.authorDivide).setVisibility(View.GONE);
            }
            // Peripherals come from the combiner and are shown only when the list is non-empty.
            if (bookDetailItem.getBookPeripheralItems() != null && bookDetailItem.getBookPeripheralItems().size() > 0) {
                bookPeripheralViewLayout.setVisibility(View.VISIBLE);
                bookPeripheralView.setQdBookId(qdBookId);
                bookPeripheralView.setItems(bookDetailItem.getBookPeripheralItems());
            } else {
                bookPeripheralViewLayout.setVisibility(View.GONE);
            }
            if (bookDetailItem.getIsPublication() == 1) {
                tvCopyrightDate.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(bookDetailItem.getJoinTimeCopyRight())) {
                tvCopyrightDate.setVisibility(View.VISIBLE);
                tvCopyrightDate.setText(bookDetailItem.getJoinTimeCopyRight());
            } else {
                tvCopyrightDate.setVisibility(View.GONE);
            }
            tvCopyrightAuthorized.setText(TextUtils.isEmpty(bookDetailItem.getAuthCopyRight()) ? "" : bookDetailItem.getAuthCopyRight());
            tvCopyright.setText(TextUtils.isEmpty(bookDetailItem.getDescCopyRight()) ? "" : bookDetailItem.getDescCopyRight());

            // Book-circle comments are shown only for books that are not out-of-catalogue
            // (IsOutBook 0) and outside teenager mode.
            if (bookDetailItem.getIsOutBook() == 0 && !isTeenagerModeOn()) {
                relativeBookCommentLayout.setVisibility(View.VISIBLE);
                // Fills the circle header and post list from the detail each time the section is
                // shown.
                addCommentItem();
            } else {
                relativeBookCommentLayout.setVisibility(View.GONE);
            }

            // The recommend-list data comes from the combiner. Both the list and a count above 0
            // are needed.
            if (bookDetailItem.getRecomBookList() != null && bookDetailItem.getRecomBookListCount() > 0) {
                recommendWordsLayout.setVisibility(View.VISIBLE);
                bindRecommendWords(bookDetailItem.getRecomBookList(), bookDetailItem.getRecomBookListCount());
            } else {
                recommendWordsLayout.setVisibility(View.GONE);
            }
            if (bookDetailItem.getSameRecommend() != null && bookDetailItem.getSameRecommend().size() > 0) {
                bookRecommendLayout.setVisibility(View.VISIBLE);
                // Same-category recommendations get a "more" URL built from the category id and
                // open further detail pages of this class.
                bookRecommendView.setRecommendData(getResources().getString(2131365387), Urls.getCategoryRecommendUrl(129, bookDetailItem.getCategoryId()), bookDetailItem.getSameRecommend(), true, QDBookDetailActivityLegacy.class, qdBookId, false);
            } else {
                bookRecommendLayout.setVisibility(View.GONE);
            }
            if (bookDetailItem.getBookFriendsRecommend() != null && bookDetailItem.getBookFriendsRecommend().size() > 0) {
                otherReadLayout.setVisibility(View.VISIBLE);
                // The friends-recommend view is told whether this book is a publication before its
                // data is set.
                otherReadView.setFromBookType(getBookType());
                otherReadView.setRecommendData(getResources().getString(2131363848), Urls.getBookFriendsRecommendUrl(qdBookId), bookDetailItem.getBookFriendsRecommend(), true, QDBookDetailActivityLegacy.class, qdBookId, false);
            } else {
                otherReadLayout.setVisibility(View.GONE);
            }
            // This runs with the current mPrimaryColor, which may still be the previous colour.
            // The palette callback rebinds once the cover colour is known.
            bindRoleView();
        }
    }

    private void bindRoleView() {
        // This reads bookDetailItem without a null check. Callers only invoke it after a detail
        // has been stored.
        if (bookDetailItem.getRoleItems() != null && bookDetailItem.getRoleItems().size() > 0) {
            // Title text is the total role count followed by a fixed suffix string.
            bookRoleViewLayout.setVisibility(View.VISIBLE);
            final StringBuilder sb = new StringBuilder();
            sb.append(bookDetailItem.getTotalRoleCount()).append(getString(2131363378));
            // The role view is bound with the current mPrimaryColor, which is 0 until the first
            // palette callback.
            bookRoleView.bindData(qdBookId, 1, sb.toString(), bookDetailItem.getRoleItems(), null, mPrimaryColor);
            bookRoleView.setTag(TAG);
            // With no reward info the title tag is hidden, and the subtitle keeps whatever
            // visibility it had.
            if (bookDetailItem.getRoleLikeInfo() == null) {
                bookRoleView.getTitleTagView().setVisibility(View.GONE);
            } else {
                final RoleLikeRewardVideoInfo info = bookDetailItem.getRoleLikeInfo();
                // With isDouble 1 the reward text is shown as a plain subtitle. Otherwise it
                // becomes a clickable tag that opens the reward video, and the column is tracked.
                if (bookDetailItem.getRoleLikeInfo().getIsDouble() == 1) {
                    bookRoleView.getTitleTagView().setVisibility(View.GONE);
                    bookRoleView.getSubtitleTextView().setVisibility(View.VISIBLE);
                    bookRoleView.getSubtitleTextView().setText(info.getText());
                } else {
                    bookRoleView.getTitleTagView().setVisibility(View.VISIBLE);
                    bookRoleView.getSubtitleTextView().setVisibility(View.GONE);
                    bookRoleView.getTitleTagView().setText(info.getText());
                    bookRoleView.getTitleTagView().setOnClickListener(v -> showRoleLikeRewardVideo());
                    // The reward tag column is tracked every time the role view is rebound,
                    // including from the palette callback.
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                            .setPn(this.getTag())
                            .setPdt("1")
                            .setPdid(String.valueOf(this.qdBookId))
                            .setCol("role")
                            .setEx1("41")
                            .setEx2("REWARD_VIDEO_POSITION_ID")
                            .buildCol());
                }
            }
        } else {
            bookRoleViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Not-logged-in users are sent to login and no video is requested.
     */
    @SuppressLint("CheckResult")
    private void showRoleLikeRewardVideo() {
        if (!isLogin()) {
            login();
        } else {
            // The request is bound to DESTROY so a late result does not touch a finished activity.
            AdCacheManager.showRewardVideo(this, "100", "REWARD_VIDEO_POSITION_ID").compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
                // Code 0 means the reward was granted, so the page reloads to show the new state.
                // Any other code only shows the server message.
                if (response.code == 0) {
                    // The server message is shown in both outcomes. Only code 0 reloads the
                    // detail.
                    showToast(response.message);
                    mergeBookDetail(false);
                } else {
                    showToast(response.message);
                }
            }, error -> {
                // A failed request shows the throwable's message.
                showToast(error.getMessage());
            });
        }
    }

    private void setFansImages() {
        // Views are removed first because refreshes call this method repeatedly. Without the
        // clear, avatars and labels would stack up. An empty or null fan list leaves the row
        // empty.
        layoutFansImgs.removeAllViews();//先清理，再add
        if (bookDetailItem.getFansList() == null || bookDetailItem.getFansList().size() <= 0) {
            return;
        }
        // Any exception while building the row is logged, and the views added before it stay in
        // place.
        try {
            //注意，这里需要倒着写。
            int fansCount = bookDetailItem.getFansList().size();
            // The loop walks the list backwards. List item fansCount-1-i gets right margin
            // i×length_18, so the last fan sits rightmost. The first fan, added last, sits
            // furthest left and draws on top of the others.
            for (int i = 0; i < fansCount; i++) {
                FansItem fansItem = (FansItem) bookDetailItem.getFansList().get(fansCount - 1 - i);
                QDCircleImageView imageView = new QDCircleImageView(this);
                // Each avatar is a 24-unit circle with a 1-unit border, aligned to the parent's
                // right edge.
                imageView.setBorderWidth(getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_1));
                imageView.setBorderColor(ContextCompat.getColor(this, 2131623964));
                RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_24), getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_24));
                imagelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imagelp.setMargins(0, 0, getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_18) * i, 0);
                // The placeholder is set at once so the circle is not empty while the image loads.
                imageView.setImageResource(2130839048);
                GlideLoaderUtil.loadImageFast(imageView, fansItem.RealImageUrl, 2130839048, 2130839048);
                layoutFansImgs.addView(imageView, imagelp);
            }
            // The rank text formats the fans rank name into a fixed string.
            final String Desc = String.format(getString(2131363280), bookDetailItem.getBookFansRankName());
            TextView descView = new TextView(this);
            RelativeLayout.LayoutParams descp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            descp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The rank text is pushed left of all avatars. Its right margin is fansCount times
            // length_18 plus length_8. With 3 fans that is 3×18 + 8 = 62 in those dimen units.
            descp.setMargins(0, 0, fansCount * getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_18) + getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_8), 0);
            // A fixed id is given so that the name view can be placed with LEFT_OF relative to it.
            descView.setId(R.id.tvDesc);
            descView.setTextColor(ContextCompat.getColor(this, 2131624813));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131428070));
            descView.setText(Desc);
            descView.setSingleLine(true);
            layoutFansImgs.addView(descView, descp);
            final String name = bookDetailItem.getBookFansUserName();
            TextView nameView = new TextView(this);
            RelativeLayout.LayoutParams name_p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            name_p.addRule(RelativeLayout.CENTER_VERTICAL);
            // The top fan's name sits to the left of the rank text. It is right-aligned and
            // ellipsized on one line.
            name_p.addRule(RelativeLayout.LEFT_OF, descView.getId());
            nameView.setTextColor(ContextCompat.getColor(this, 2131624813));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131428070));
            nameView.setText(name);
            nameView.setGravity(Gravity.RIGHT);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setSingleLine(true);
            nameView.setLayoutParams(name_p);
            layoutFansImgs.addView(nameView);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    private void bindSeriesBooks() {
        // Does nothing until a detail is stored.
        if (bookDetailItem != null) {
            BookPartInfoItem bookPartInfoItem = bookDetailItem.getBookPartInfo();
            // The section is shown for a child book of a series (sourceBookId > 0) or for a book
            // with a non-empty part list. Before the stub is inflated, hiding and showing have no
            // view to act on.
            if (!isForSeriesBook() && !(bookPartInfoItem != null && bookPartInfoItem.getBookPartList() != null && bookPartInfoItem.getBookPartList().size() > 0)) {
                if (mSeriesBookLayout != null) {
                    mSeriesBookLayout.setVisibility(View.GONE);
                }
            } else {
                if (mSeriesBookLayout != null) {
                    mSeriesBookLayout.setVisibility(View.VISIBLE);
                }
                // With no part info the section may be shown for a series child book but no list
                // is built.
                if (bookPartInfoItem != null) {
                    List<BookPartItem> list = bookPartInfoItem.getBookPartList();
                    if (list != null && list.size() > 0) {
                        // mSeriesBookList stays null until the stub is inflated, so inflation and
                        // click wiring happen only once. The click handler captures this first
                        // list and the names, so later refreshes update the displayed items but
                        // not the title or count used on click.
                        if (mSeriesBookList == null) {
                            // Inflation replaces the stub in the hierarchy. Later calls reuse the
                            // inflated layout through mSeriesBookLayout.
                            mSeriesBookLayout = (LinearLayout) mSeriesBookViewStub.inflate();
                            View itemTitle = mSeriesBookLayout.findViewById(R.id.layoutTitle);
                            TextView tvMore = mSeriesBookLayout.findViewById(R.id.tvMore);
                            final String strGroupName = bookDetailItem.getSourceBookName();
                            // When the source group name is blank, the first part's name is used
                            // for the list title. A null first part gives an empty name.
                            final BookPartItem bookPartItem = list.get(0);
                            final String subBookName = bookPartItem == null ? "" : bookPartItem.getBookName();
                            ((TextView) itemTitle.findViewById(R.id.tvTitle)).setText(getString(2131365730));
                            // The "more" label shows the part count from the first list, and later
                            // refreshes do not update it.
                            tvMore.setText(String.format(getString(2131363070), list.size()));
                            mSeriesBookLayout.setOnClickListener(v -> {
                                Intent intent = new Intent();
                                intent.setClass(QDBookDetailActivityLegacy.this, BookListActivity.class);
                                intent.putExtra("GroupName", String.format(
                                        getString(2131365174)
                                        , StringUtil.isBlank(strGroupName) ? subBookName : strGroupName
                                        , list == null ? 0 : list.size()));
                                // A series child book opens its source book's series list. Any
                                // other book opens its own.
                                long sourceBookId;
                                if (isForSeriesBook()) {
                                    sourceBookId = bookDetailItem.getSourceBookId();
                                } else {
                                    sourceBookId = bookDetailItem.getBookId();
                                }
                                intent.putExtra("Url", com.jaltelio.QDReader.component.api.Urls.getSeriesBookListUrl(sourceBookId));
                                QDBookDetailActivityLegacy.this.startActivity(intent);

                                // Both click events carry the chosen source id. Child books also
                                // get an extra event.
                                EventParam trackerParam = new EventParam(20161017, String.valueOf(sourceBookId));
                                EventTracker.track("qd_E73", false, trackerParam);
                                if (isForSeriesBook()) {//书是系列作品的子书
                                    EventTracker.track("qd_E75", false, trackerParam);
                                }
                            });
                            mSeriesBookList = mSeriesBookLayout.findViewById(R.id.seriesList);
                            mSeriesBookList.setPageSource("ShowBookView");
                            mSeriesBookList.setQDBookId(qdBookId);
                            // This page event is tracked only once, at inflation time.
                            EventTracker.track("qd_P_book details_more volumes", false, new EventParam(20161017, String.valueOf(isForSeriesBook() ? bookDetailItem.getSourceBookId() : bookDetailItem.getBookId())));
                        }
                        // Data, selected index and items are refreshed on every call, after the
                        // one-time setup.
                        mSeriesBookList.setData(list);
                        // The selected entry is the part position reported by the server.
                        mSeriesBookList.setSelectedIndex(bookPartInfoItem.getPosition());
                        mSeriesBookList.populateItems(true);
                        // A child book of a series never shows the monthly-ticket row, even if
                        // notifyData showed it earlier.
                        if (isForSeriesBook()) {
                            yuepiaoLayout.setVisibility(View.GONE);
                            EventTracker.track("qd_P_volumes", false, new EventParam(20161017, String.valueOf(bookDetailItem.getBookId())));
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the list or the view is null. Otherwise it sets owner, relation, title and
     * items in that order.
     */
    private void bindRecommendWords(JSONArray list, int count) {
        if (list != null && recommendWordsView != null) {
            recommendWordsView.setBelongTo(TAG);
            recommendWordsView.setRelationParams(qdBookId, 1, count);
            recommendWordsView.setTitle(getString(2131364723));
            recommendWordsView.setItems(list);
        }
    }

    private void addCommentItem() {
        // The header gets the book type, forum count and author post count from the detail.
        mBookCommentListRelativeView.bindHeader(qdBookId, bookDetailItem.getBookName(), bookDetailItem.getIsPublication() == 1 ? QDBookType.PUBLICATION.getValue() : QDBookType.TEXT.getValue(), bookDetailItem.getBookForumCount(), bookDetailItem.getAuthorPostCount(), 1);

        // Posts are set with the forum count so that the view can show the total.
        mBookCommentListRelativeView.setPostList(bookDetailItem.getBookReviewList(), bookDetailItem.getBookForumCount());
    }

    /**
     * Handles only message 626 and returns true for it. Any other message returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        boolean result = true;
        switch (message.what) {
            case 626:
                // arg2 is 1 when the add came from the shelf button through handleClickOnRightBtn,
                // and 0 for the silent add in goToDownload.
                boolean isClickByRightBtn = message.arg2 == 1;
                // arg1 carries the add result and arg2 is 1 only for the shelf button. The success
                // or failure toast is shown only for that button, while the bottom bar is
                // refreshed in every case.
                if (message.arg1 == ADD_BOOK_SUCCESS) {
                    if (isClickByRightBtn) {
                        QDToast.show(QDBookDetailActivityLegacy.this, getString(2131363734), true, ToastUtil.getToastYOffset(QDBookDetailActivityLegacy.this));
                    }
                } else {
                    if (isClickByRightBtn) {
                        QDToast.show(QDBookDetailActivityLegacy.this, getString(2131363736), false, ToastUtil.getToastYOffset(QDBookDetailActivityLegacy.this));
                    }
                }
                //再次更新底部状态
                updateBottom();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Subscribe
    public void handleEvent(BaseParam event) {
        // Null events are ignored, as are event ids not listed below.
        if (event != null) {
            switch (event.getEventId()) {
                // These reader events reload the detail without the pull-to-refresh animation.
                case 1:
                case 304:
                case 305:
                case 307:
                    mergeBookDetail(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onRedPocketSendSuccess(RedPocketEvent event) {
        // Only event type 1 is acted on.
        if (event != null) {
            switch (event.getEventType()) {
                case 1:
                    Object[] objs = event.getParams();
                    // Only an event with exactly six params whose sixth is the literal
                    // "QDBookDetailActivity" is shared. Params 0–2 are cast to String and 3–4 to
                    // Long, so other types throw ClassCastException.
                    if (objs != null && objs.length == 6 && ((String) objs[5]).equals("QDBookDetailActivity")) {
                        new RedPocketShareHelper().share(this, (String) objs[0], (String) objs[1], (String) objs[2], (Long) objs[3], (Long) objs[4]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every path through onClick ends with onClickEventExit. The teenager early returns call it
     * themselves before returning.
     */
    @Override
    public void onClick(View v) {
        QAPMActionInstrumentation.onClickEventEnter(v, this);
        // One tracking parameter with the book id is built per click and passed to the handlers
        // that report events.
        EventParam trackerParam = new EventParam(20161017, String.valueOf(qdBookId));
        switch (v.getId()) {
            case R.id.dirLayout:
                openDirectory(trackerParam);
                break;
            case R.id.joinMemberLayout: {
                // The join-member row asks for login first and opens the monthly membership page
                // only for logged-in users.
                if (!isLogin()) {
                    login();
                } else {
                    QDVipMonthPayActivity.start(QDBookDetailActivityLegacy.this, true);
                }
                break;
            }
            case R.id.tvNewUser:
                getNewUserFreeReadingGift();
                break;
            case R.id.recommendTicketLayout:
                // In teenager mode the recommend and monthly tickets and the download button only
                // show a toast.
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    QAPMActionInstrumentation.onClickEventExit();
                    return;
                }
                EventTracker.track("qd_E09", false, trackerParam);
                goToInteraction("tj");
                // Series child books report an extra event after the interaction dialog opens.
                if (bookDetailItem != null && (isForSeriesBook())) {
                    EventTracker.track("qd_E79", false);
                }
                break;
            case R.id.yuepiaoLayout:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    QAPMActionInstrumentation.onClickEventExit();
                    return;
                }
                EventTracker.track("qd_E08", false, trackerParam);
                goToInteraction("yp");
                break;
            case R.id.authorLayout:
                openAuthorDetail();
                break;
            case R.id.honourLayout:
                EventTracker.track("qd_E41", false, trackerParam);
                openBookHonors();
                break;
            case R.id.fansLayout:
                openFansList(trackerParam);
                break;
            case R.id.bookInvestLayout:
                // The invest entry opens the new-book invest page for this book.
                NewBookInvestDetailActivity.start(this, qdBookId);
                break;
            case R.id.operatingLayout:
                // Stores a preference flag that the operating entry was tapped before opening the
                // information page.
                PreferenceUtil.putBoolean(this, "CLICK_BOOK_OPERATING", true);
                QDInformationDetailActivity.start(QDBookDetailActivityLegacy.this, qdBookId);
                break;
            case R.id.addBookShelfLayout:
                // The shelf button adds with isClickByRightBtn true, so the result toast is shown.
                handleClickOnRightBtn();
                break;
            case R.id.downloadLayout:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    QAPMActionInstrumentation.onClickEventExit();
                    return;
                }
                handleClickOnLeftBtnForSpecialBook();
                break;
            case R.id.goReadLayout:
                goToReaderActivity();
                break;
            case R.id.more_layout:
                goToComment();
                break;
            case R.id.rlSection:
                openAddPostActivity();
                break;
        }

        QAPMActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the new-user training page, then reports a claim event for status 0 or a reading event
     * otherwise.
     */
    private void goNewUser() {
        startActivity(new Intent(this, NewUserTrainingDetailActivity.class));
        if (bookDetailItem != null && bookDetailItem.getFreshManSimple() != null) {
            FreshManItem freshManItem = bookDetailItem.getFreshManSimple();
            EventTracker.track(freshManItem.getStatus() == 0 ? "qd_E_get_freeread" : "qd_E_freereading", false);
        }
    }

    /**
     * Opens the user gift page with true as its flag.
     */
    private void getNewUserFreeReadingGift() {
        UserGiftActivity.start(this, true);
    }

    /**
     * Builds share item type 0 for the given id and adds the extra actions. Their positions must
     * stay in step with the click handler below.
     */
    public void shareBook(long bookId, String shareOption) {
        ShareItem shareItem = new ShareItem();
        shareItem.BookId = bookId;
        shareItem.ShareType = 0;
        shareItem.shareOption = shareOption;
        shareItem.wxMiniProgramIntent = true;
        ShareDialog shareDialog = new ShareDialog(this, shareItem, true);
        List<ShareMoreItem> shareMoreItems = new ArrayList<>();
        // "Keep selling" is listed first and disabled without the user's book lists or a login.
        // The author-recommend entry is added second and only when flagged, which matches the
        // positions 0 and 1 handled below.
        boolean isDisabledOfKeepSelling = bookDetailItem == null || bookDetailItem.getListMineTabItems() == null || bookDetailItem.getListMineTabItems().size() <= 0 || !isLogin();
        ShareMoreItem keepSelling = new ShareMoreItem(2130839351, getString(2131361993), isDisabledOfKeepSelling);
        shareMoreItems.add(keepSelling);
        //自荐功能
        boolean authorRecommendFlag = bookDetailItem != null && bookDetailItem.getAuthorRecommendFlag() == 1;
        if (authorRecommendFlag) {
            String title = bookDetailItem.getAuthorRecommendTitle();
            ShareMoreItem authorRecommendShare = new ShareMoreItem(R.drawable.vector_zijian, TextUtils.isEmpty(title) ? getString(2131366357) : title, false);
            shareMoreItems.add(authorRecommendShare);
        }

        shareDialog.setShareMoreItems(shareMoreItems).setOnShareMoreItemClickListener((view, shareMoreItem, position) -> {
            if (position == 0) {
                // Teenager mode only shows a toast. Logged-out users are sent to login and the
                // share dialog is closed.
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                } else if (!isLogin()) {
                    login();
                    shareDialog.dismissDialog();
                } else {
                    // The add-to-book-list dialog opens only after the safe-phone check succeeds
                    // and a detail is stored.
                    QDSafeBindUtils.checkSafePhoneBind(QDBookDetailActivityLegacy.this, (success, message) -> {
                        if (success == true && bookDetailItem != null) {
                            AddToBookListDialog dialog = new AddToBookListDialog(QDBookDetailActivityLegacy.this);
                            // Author and name are filled in from the detail only when the intent
                            // item lacks them, so values passed in by the caller are kept.
                            if (mShowBookDetailItem.mAuthor == null) {
                                mShowBookDetailItem.mAuthor = bookDetailItem.getAuthor();
                            }
                            if (mShowBookDetailItem.mBookName == null) {
                                mShowBookDetailItem.mBookName = bookDetailItem.getBookName();
                            }
                            dialog.setBookItem(mShowBookDetailItem);
                            // The dialog receives the user's book-list tabs from the detail, which
                            // the combiner or reLoadMyBookListData filled.
                            dialog.setBookLists(bookDetailItem.getListMineTabItems());
                            dialog.showDialog();
                            EventTracker.track("qd_E60", false);
                        }
                    });
                }
            } else if (position == 1) {
                // Opens the author self-recommend page for the id passed into shareBook.
                com.jaltelio.QDReader.util.NavigationHelper.openAuthorRecommendSelf(QDBookDetailActivityLegacy.this, bookId);
            }
        });
        shareDialog.showDialog();
    }

    public rx.Observable<String> getAwardFlag() {
        // Every path, including errors and a missing Data or Awards object, passes exactly one
        // string to the emitter and then finishes. The merged detail therefore gets an empty flag
        // rather than nothing.
        return rx.Observable.create((rx.Observable.OnSubscribe<String>) anEmitter -> BookAwardApi.getAwards(qdBookId, null, true, new BookAwardApi.Callback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                if (response != null && response.getJson() != null) {
                    JSONObject data = response.getJson().optJSONObject("Data");
                    if (data != null && data.optJSONObject("Awards") != null) {
                        // optString returns "" for a missing ShowFlag, so a present Awards object
                        // without one also yields an empty flag.
                        String showFlag = data.optJSONObject("Awards").optString("ShowFlag");
                        anEmitter.onNext(showFlag);
                        anEmitter.onCompleted();
                    } else {
                        anEmitter.onNext("");
                        anEmitter.onCompleted();
                    }
                } else {
                    anEmitter.onNext("");
                    anEmitter.onCompleted();
                }
            }

            @Override
            public void onError(QDHttpResp response) {
                anEmitter.onNext("");
                anEmitter.onCompleted();
            }
        })).observeOn(rx.schedulers.Schedulers.from(QDThreadPool.getInstance())).subscribeOn(rx.schedulers.Schedulers.from(QDThreadPool.getInstance()));
    }

    private rx.Observable<QDADItem> requestAD(String adPosition) {
        // When mADView is null nothing is passed to the emitter. Otherwise the item is tagged with
        // column "image" and the book id for exposure tracking, and the ad view is shown only when
        // there is an ad.
        rx.Observable<QDADItem> adObservable = rx.Observable.create((rx.Observable.OnSubscribe<QDADItem>) anEmitter -> {
            // The ad view's position and fixed-size mode are set before binding, on each request.
            if (mADView != null) {
                mADView.setPos(adPosition);
                mADView.setHasFixedWidthAndHeight(true);
                mADView.dataBind(qdBookId
                        , (hasAD, adItem) -> {
                            // Overwritten on every callback, so a response with no ad clears the
                            // previous item.
                            mADItem = adItem;
                            if (mADItem != null) {
                                mADItem.Col = "image";
                                mADItem.BookId = qdBookId;
                            }
                            if (mADView != null) {
                                // The ad view is hidden when the response has no ad, so an empty
                                // slot is not left on the page.
                                mADView.setVisibility(hasAD ? View.VISIBLE : View.GONE);
                            }
                            if (anEmitter != null) {
                                // Emits the item, possibly null, which zip then passes to the
                                // combiner.
                                anEmitter.onNext(adItem);
                                anEmitter.onCompleted();
                            }
                        }
                );
            }
        }).observeOn(rx.schedulers.Schedulers.from(QDThreadPool.getInstance()));
        return adObservable;
    }

    public void reLoadMyBookListData() {
        // Fetches only the user's book lists and writes them into the stored detail without
        // re-rendering.
        AuthorFansApi.getMyBookLists(this, qdBookId, new AuthorFansApi.Callback() {
            @Override
            public void onSuccess(String url, JSONObject data) {
                // Only Result 0 with a Data key updates the tabs. At most the first 20 entries are
                // kept, and an empty array replaces the tabs with an empty list.
                if (data != null && data.optInt("Result", -1) == 0) {
                    if (data.has("Data")) {
                        JSONArray dataArray = data.optJSONArray("Data");
                        ArrayList<QDRecomBookListMineTabItem> listMineTabs = new ArrayList<>();
                        if (dataArray != null && dataArray.length() > 0) {
                            // The i < 20 bound keeps at most 20 tabs. With 25 entries, indices 0
                            // to 19 are kept.
                            for (int i = 0; i < dataArray.length() && i < 20; i++) {
                                JSONObject itemObject = dataArray.optJSONObject(i);
                                QDRecomBookListMineTabItem topModel = new QDRecomBookListMineTabItem(itemObject, 100);
                                listMineTabs.add(topModel);
                            }
                        }
                        if (bookDetailItem != null) {
                            bookDetailItem.setListMineTabItems(listMineTabs);
                        }
                    }
                }
            }

            // Errors are ignored and the previous tabs stay.
            @Override
            public void onError(String url, int code) {
            }
        });
    }

    /**
     * Opens the book circle's post tab with request code 204. onActivityResult reloads the detail
     * for that code whatever the result.
     */
    public void goToComment() {
        int isPublication = QDBookType.TEXT.getValue();
        if (bookDetailItem != null && bookDetailItem.getIsPublication() == 1) {
            isPublication = QDBookType.PUBLICATION.getValue();
        }
        NavigationUtil.openCircle(QDBookDetailActivityLegacy.this, 204, 0, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, qdBookId, isPublication);
    }

    /**
     * Opens the post editor only when the detail has a circle id above 0.
     */
    private void openAddPostActivity() {
        if (bookDetailItem != null) {
            long cbid = bookDetailItem.getCbid();
            if (cbid > 0) {
                com.jaltelio.QDReader.util.NavigationHelper.startPostEdit(this, cbid, 1, qdBookId, QDBookType.TEXT.getValue());
            }
        }
    }

    /**
     * OnRefreshListener entry. It reloads with isRefresh false, unlike the pull listener set in
     * findViews, which uses true.
     */
    @Override
    public void onRefresh(com.layout.smartrefresh.api.RefreshLayout refreshLayout) {
        mergeBookDetail(false);
    }

    /**
     * Tracks the shelf tap with the intent parameters before adding.
     */
    private void handleClickOnRightBtn() {
        cmfuUp("qd_E03");
        addBook(true);
    }

    public void addBook(boolean isClickByRightBtn) {
        // The shelf write runs on a pool thread. Its result returns as message 626 through
        // mHandler, so UI changes happen in handleMessage and not on the pool thread.
        ThreadPools.getIoPool().submit(() -> {
            // Without a detail no message is sent, so neither a toast nor a bottom refresh
            // follows.
            if (bookDetailItem != null) {
                Message msg = new Message();
                msg.what = 626;
                msg.arg2 = isClickByRightBtn ? 1 : 0;
                if (bookDetailItem != null) {
                    final BookItem item = getBookItem();
                    // addBook's result is cast to Boolean. Anything other than true counts as a
                    // failure.
                    boolean result = (Boolean) QDBookManager.getInstance().addBook(item, false).getResult();
                    if (result) {
                        msg.arg1 = ADD_BOOK_SUCCESS;
                    } else {
                        msg.arg1 = ADD_BOOK_FAILURE;
                    }
                } else {
                    msg.arg1 = ADD_BOOK_FAILURE;
                }
                // The message goes to mHandler so that handleMessage shows the toast and runs
                // updateBottom on the handler's thread.
                mHandler.sendMessage(msg);
            }
        });
    }

    private void cmfuUp(String eventId) {
        // Nothing is reported when the page was opened without a ShowBookDetailItem.
        if (mShowBookDetailItem != null) {
            EventTracker.track(eventId, false,
                    new EventParam(20161017, String.valueOf(mShowBookDetailItem.mQDBookId)),
                    new EventParam(20161024, mShowBookDetailItem.mAlgInfo),
                    new EventParam(20162009, mShowBookDetailItem.mFrom),
                    new EventParam(20161025, mShowBookDetailItem.mKeyWord));
        }
    }

    /**
     * Does nothing without a detail. The book item is built from the current detail.
     */
    public void addBookToBrowserHistory() {
        if (bookDetailItem != null) {
            BookItem item = getBookItem();
            // A first visit inserts the book into browse history, and later visits only update its
            // time.
            if (!BrowserHistoryDao.exists(item.QDBookId)) {
                BrowserHistoryDao.add(item, "qd");
            } else {
                BrowserHistoryDao.updateLastReadTime(item.QDBookId);
            }
        }
    }

    /**
     * The caller must hold a non-null bookDetailItem. Null strings become "" and the category is
     * always 0.
     */
    private BookItem getBookItem() {
        BookItem item = new BookItem();
        item.Type = "qd";
        item.QDBookId = qdBookId;
        item.CategoryId = 0;
        // Null or empty texts from the detail are replaced with "" so the stored item never holds
        // null strings.
        item.Author = TextUtils.isEmpty(bookDetailItem.getAuthor()) ? "" : bookDetailItem.getAuthor();
        item.BookName = TextUtils.isEmpty(bookDetailItem.getBookName()) ? "" : bookDetailItem.getBookName();
        item.LastChapterTime = bookDetailItem.getLastChapterUpdateTime();
        item.LastChapterName = TextUtils.isEmpty(bookDetailItem.getLastUpdateChapterName()) ? "" : bookDetailItem.getLastUpdateChapterName();
        item.LastChapterId = bookDetailItem.getLastUpdateChapterID();
        item.BookStatus = TextUtils.isEmpty(bookDetailItem.getBookStatus()) ? "" : bookDetailItem.getBookStatus();
        item.IsPublication = bookDetailItem.getIsPublication();
        item.IsJingPai = bookDetailItem.getIsJingPai();
        // WholeSale takes the detail's chargeType, which isWholeSaleBook compares with 1.
        item.WholeSale = bookDetailItem.getChargeType();
        item.Adid = bookDetailItem.getAdid();
        item.BookLevel = bookDetailItem.getBookLevel();
        item.SourceBookId = bookDetailItem.getSourceBookId();
        item.BookMode = bookDetailItem.getBookMode();
        return item;
    }

    /**
     * Skips a fast repeated tap so the reader is not opened twice.
     */
    public void goToReaderActivity() {
        if (DisplayUtil.isFastClick()) {
            return;
        }
        // Book ids of 0 or less do nothing. The book is added as a pre-book before the reader
        // opens.
        if (qdBookId > 0) {
            addPreBook();
            Intent intent = new Intent();
            intent.putExtra("QDBookId", qdBookId);
            // Passes the intent item's algorithm info, or "" when the page was opened without one.
            intent.putExtra("AlgInfo", mShowBookDetailItem == null ? "" : mShowBookDetailItem.mAlgInfo);
            intent.putExtra("from", TAG);
            openReadingActivity(intent);
        }
    }

    /**
     * Adds the book in pre-book mode (flag true) on a pool thread. Nothing happens without a
     * detail.
     */
    public void addPreBook() {
        if (bookDetailItem != null) {
            ThreadPools.getIoPool().submit(() -> {
                final BookItem item = getBookItem();
                QDBookManager.getInstance().addBook(item, true);
            });
        }
    }

    /**
     * True only for a loaded detail whose source book id is above 0, which means a child of a
     * series.
     */
    private boolean isForSeriesBook() {
        return bookDetailItem != null && bookDetailItem.getSourceBookId() > 0;
    }

    /**
     * True only for a loaded detail whose chargeType is 1.
     */
    private boolean isWholeSaleBook() {
        return bookDetailItem != null && bookDetailItem.getChargeType() == 1;
    }

    /**
     * True only for a loaded detail that is a publication.
     */
    private boolean isPublicationBook() {
        return bookDetailItem != null && bookDetailItem.getIsPublication() == 1;
    }

    private void handleClickOnLeftBtnForSpecialBook() {
        // Inside the limited-free window, tapping the button reads instead of ordering. A VIP
        // reading a member book goes to ordering instead. Series child books are ordered with
        // source 1 and others with source 0.
        if (isDiscountFree() && !(CloudConfig.getInstance().isMemberActive() && bookDetailItem != null && bookDetailItem.getIsMemberBook() == 1)) {
            cmfuUp("qd_E02");
            goToReaderActivity();
        } else if (isForSeriesBook()) {//书是系列作品的子书
            cmfuUp("qd_E01");
            goToDownload(1);
        } else {
            cmfuUp("qd_E01");
            goToDownload(0);
        }
    }

    private void goToDownload(int source) {
        // Adding silently (arg2 0) puts the book on the shelf before ordering, without a toast.
        addBook(false);
        // A book that is already downloading only shows a toast, and no order dialog is opened.
        if (QDBookDownloadManager.getInstance().isDownloading(qdBookId)) {
            QDToast.show(QDBookDetailActivityLegacy.this, getString(2131362349), 1);
        } else {
            if (isForSeriesBook()) {//书是系列作品的子书
                // One field holds the series, whole-book and auction dialogs. Whichever type is
                // created first is reused for later taps.
                if (mBatchOrderDialogForWholeBook == null) {
                    mBatchOrderDialogForWholeBook = new SeriesBatchOrderDialog(this, qdBookId, bookDetailItem == null || TextUtils.isEmpty(bookDetailItem.getBookName()) ? "" : bookDetailItem.getBookName());
                }
                if (!mBatchOrderDialogForWholeBook.isShowing()) {
                    mBatchOrderDialogForWholeBook.showDialog();
                }
            } else if (isWholeSaleBook()) {
                // The whole-book order needs a logged-in user, and logged-out users are sent to
                // login.
                if (!isLogin()) {
                    login();
                } else {
                    String bookName = "";
                    if (bookDetailItem != null) {
                        bookName = getBookItem().BookName;
                    }

                    if (mBatchOrderDialogForWholeBook == null) {
                        mBatchOrderDialogForWholeBook = new WholeBookBatchOrderDialog(this, qdBookId, bookName);
                    }
                    if (!mBatchOrderDialogForWholeBook.isShowing()) {
                        mBatchOrderDialogForWholeBook.showDialog();
                    }
                }
            } else if (bookDetailItem != null && bookDetailItem.getIsJingPai() == 1) {
                final BookItem aaitem = getBookItem();
                String name = TextUtils.isEmpty(aaitem.BookName) ? "" : aaitem.BookName;
                if (mBatchOrderDialogForWholeBook == null) {
                    mBatchOrderDialogForWholeBook = new WholeBookBatchOrderDialog(this, qdBookId, name);
                }
                if (!mBatchOrderDialogForWholeBook.isShowing()) {
                    mBatchOrderDialogForWholeBook.showDialog();
                }
            } else {
                // The chapter-batch dialog is reused and re-pointed at this book. It uses the
                // shelf reading position, or 0 when the book is not on the shelf, and then
                // reloads.
                final BookItem bookItem = QDBookManager.getInstance().getBookByQdId(qdBookId);
                if (mBatchOrderDialog == null) {
                    mBatchOrderDialog = new BatchOrderDialog(this,
                            qdBookId
                            , bookItem != null ? bookItem.Position : 0L);
                    // The source label is set only when the dialog is created.
                    mBatchOrderDialog.setSource("BookDetail");
                } else {
                    mBatchOrderDialog.setBookInfo(
                            qdBookId
                            , bookItem != null ? bookItem.Position : 0L);
                    mBatchOrderDialog.reloadData();
                }

                // Showing is skipped when the dialog is already visible, so repeated taps do not
                // reopen it.
                if (!mBatchOrderDialog.isShowing()) {
                    mBatchOrderDialog.showDialog();
                }
            }
        }
    }

    /**
     * Out-of-catalogue books get the alert. getIsJingPai books open the EPUB directory only after
     * the pool task found chapters, and all others open the normal directory.
     */
    private void openDirectory(EventParam trackerParam) {
        if (DisplayUtil.isFastClick()) {
            return;
        }
        if (isShowAlert()) {
            showAlertDialog();
        } else {
            EventTracker.track("qd_E12", false, trackerParam);
            if (bookDetailItem != null && bookDetailItem.getIsJingPai() == 1) {
                if (canShowEpubDirectory) {
                    goToEpubDirectory();
                } else {
                    QDToast.show(QDBookDetailActivityLegacy.this, getString(2131366128), false);
                }
            } else {
                goToDirectory();
            }
        }
    }

    /**
     * Adds the pre-book first, then opens the directory with the member-book flag (0 without a
     * detail) and the algorithm info.
     */
    public void goToDirectory() {
        addPreBook();
        Intent intent = new Intent();
        intent.setClass(QDBookDetailActivityLegacy.this, QDDirectoryActivity.class);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("IsMemberBook", bookDetailItem != null ? bookDetailItem.getIsMemberBook() : 0);
        intent.putExtra("AlgInfo", mShowBookDetailItem == null ? "" : mShowBookDetailItem.mAlgInfo);
        startActivity(intent);
    }

    /**
     * Same as goToDirectory but opens the EPUB directory and passes no member flag.
     */
    public void goToEpubDirectory() {
        addPreBook();
        Intent intent = new Intent();
        intent.setClass(QDBookDetailActivityLegacy.this, QDEpubDirectoryActivity.class);
        intent.putExtra("QDBookId", qdBookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("AlgInfo", mShowBookDetailItem == null ? "" : mShowBookDetailItem.mAlgInfo);
        startActivity(intent);
    }

    private void openAuthorDetail() {

        // mAuthorId comes from the author info, but the page opened uses the detail's author id.
        // When that id is 0 it stays at -1 and nothing opens.
        if (mAuthorId > 0) {
            long authorId = -1;
            // Only a non-zero detail author id replaces the -1, so openAuthorHomePage is never
            // called with -1.
            if (bookDetailItem != null && bookDetailItem.getAuthorId() != 0) {
                authorId = bookDetailItem.getAuthorId();
            }
            if (authorId >= 0) {
                com.jaltelio.QDReader.util.NavigationHelper.openAuthorHomePage(this, authorId);
                EventTracker.track("qd_E42", false,
                        new EventParam(20161017, String.valueOf(qdBookId)));
            }
        }

    }

    /**
     * Out-of-catalogue books get the alert. Otherwise the fans list opens with the book name, or
     * "" when it is missing.
     */
    private void openFansList(EventParam trackerParam) {
        if (isShowAlert()) {
            showAlertDialog();
        } else {
            EventTracker.track("qd_E11", false, trackerParam);
            NewFansListActivity.start(this, qdBookId, bookDetailItem == null || TextUtils.isEmpty(bookDetailItem.getBookName()) ? "" : bookDetailItem.getBookName());
        }
    }

    private void openBookHonors() {
        Intent intent = new Intent();
        if (bookDetailItem != null) {
            ArrayList<BookHonorItem> honors = bookDetailItem.getBookHonor();
            if (honors != null && honors.size() > 0) {
                // Only a first honour of the special category passes the list to the special page.
                // An empty honour list opens nothing.
                if (honors.get(0).Category.equals(BookHonorItem.HONOR_TYPE_SPECIAL)) {
                    // The list is passed only when the first honour's category equals the special
                    // type.
                    intent.putExtra("HonorsFromShowBook", honors);//特殊类型的作品荣誉进入特例页面
                }
                // The honour page gets the detail's own book id rather than qdBookId.
                intent.putExtra("QDBookId", bookDetailItem.getBookId());
                intent.setClass(this, BookHonorListActivity.class);
                startActivity(intent);
            }
        }
    }

    public void goToInteraction(String from) {
        if (isShowAlert()) {
            showAlertDialog();
        } else {
            // A new interaction dialog is built only when none is showing, so a second tap does
            // not stack dialogs.
            if (bookDetailItem != null && (mInteractionDialog == null || !mInteractionDialog.isShowing())) {
                mInteractionDialog = new InteractionDialog(QDBookDetailActivityLegacy.this,
                        qdBookId, TextUtils.isEmpty(bookDetailItem.getBookName()) ? "" : bookDetailItem.getBookName(),
                        bookDetailItem.getIsPublication() == 1,
                        isForSeriesBook(),
                        getClass().getSimpleName(), 0L);
                // Opens on the tab named by from, which is "tj" for recommend tickets and "yp" for
                // monthly tickets.
                mInteractionDialog.showWithTab(from);
            }
        }
    }

    /**
     * Reloads with isRefresh true after login, so login-dependent rows such as the new-user gift
     * and the height are recomputed.
     */
    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();
        mergeBookDetail(true);
    }

    public void showAlertDialog() {
        // Skipped while the activity is finishing. The alert has an info icon, a fixed message and
        // one button with no listener.
        if (!isFinishing()) {
            new QDAlertDialogBuilder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(getString(2131365226))
                    .setPositiveButton(getString(2131365205), null).show();
        }
    }

    /**
     * Out-of-catalogue books show an info alert in place of the directory, fans and interaction
     * pages.
     */
    private boolean isShowAlert() {
        // Requires a loaded detail, so a book without one never triggers the alert.
        return bookDetailItem != null && bookDetailItem.getIsOutBook() == 1;
    }

    private int getBookType() {
        // Publications map to PUBLICATION. Everything else, including a missing detail, maps to
        // TEXT.
        return bookDetailItem != null ? bookDetailItem.getIsPublication() == 1 ? QDBookType.PUBLICATION.getValue() : QDBookType.TEXT.getValue() : QDBookType.TEXT.getValue();
    }

    /**
     * Returns the value captured in onCreate, which stays 0 below API 24.
     */
    public int getIsInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    /**
     * This timer writes straight into tvCountDown on each tick. onFinish also sets isFinished, so
     * the next updateTimer call stores the finished text for updateBottom.
     */
    private class BookCountDownTimer extends CountDownTimer2 {

        /**
         * Passes the total and the tick interval, 1000 ms from updateTimer, to the base timer.
         */
        public BookCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isFinished = true;
            // The finished text is written straight to the label here. mTimeCountStr picks it up
            // on the next updateTimer call.
            tvCountDown.setText(getString(2131365895));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String remainTime = NumberFormatUtil.formatDuration(millisUntilFinished);
            // Each tick shows the formatted remaining duration inside a fixed format string.
            tvCountDown.setText(String.format(getString(2131362949), remainTime));
        }
    }

}
