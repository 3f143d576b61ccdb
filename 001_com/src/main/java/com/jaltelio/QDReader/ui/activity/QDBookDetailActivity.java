/*
 * Shows one book's detail page. The book id is read from the launch intent, and one zipped request
 * fetches the detail, recommended book lists, peripheral items, the user's own book lists, an ad
 * and an award flag. Those results are merged into bookDetailItem and rendered into a collapsing
 * header, stat tiles, author and honour rows, recommendation strips and a bottom action bar.
 * bookDetailItem is the shared state that the render, click and bottom-bar methods read, and
 * mergeBookDetail is the reload path used by pull-to-refresh, retry, login, activity results and
 * bus events. Adding to the shelf runs on a pool thread and reports back through mHandler, and
 * header and status-bar colours come asynchronously from the cover bitmap. The bus registration,
 * charge receiver, Rx subscriptions and handler messages set up during the page's life are
 * released in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.layout.smartrefresh.listener.OnRefreshListener;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.qd.ui.component.helper.StatusBarHelper2;
import com.qd.ui.component.listener.AppBarStateChangeListener;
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
import com.jaltelio.QDReader.bll.helper.NavigationHelper;
import com.jaltelio.QDReader.component.api.AuthorFansApi;
import com.jaltelio.QDReader.component.api.BookDetailApi;
import com.jaltelio.QDReader.component.api.BookPeripheralApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.component.exception.QDTeenagerException;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.stat.TrackEvent;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.component.util.ErrorReporter;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatUtil;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.core.util.PreferenceUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.events.RedPocketEvent;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.imageloader.GlideImageLoaderConfig;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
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
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog2;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialogForSeriesBook;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookCommentListRelativeView;
import com.jaltelio.QDReader.ui.view.BookInvestView;
import com.jaltelio.QDReader.ui.view.BookOperatingView;
import com.jaltelio.QDReader.ui.view.BookPeripheralView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.QDBookRoleView;
import com.jaltelio.QDReader.ui.view.RecomWordsView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.ui.widget.SeriesBookHorizontalListView;
import com.jaltelio.QDReader.ui.widget.ShowBookHorizontalView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.RedPocketShareHelper;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback for the add-to-shelf result (message 626), View.OnClickListener for
 * the tiles and bottom bar, and ErrorLoadingView.OnClickReloadListener so the error view's retry
 * button calls onClickReload.
 */
public class QDBookDetailActivity extends BaseActivity
        implements Handler.Callback, View.OnClickListener, OnRefreshListener, ErrorLoadingView.OnClickReloadListener {
    /**
     * These two values are the same as the arg1 values that addBook puts on message 626: 0 means
     * the book was added and -1 means it was not.
     */
    private static final int ADD_BOOK_FAILURE = -1;
    private static final int ADD_BOOK_SUCCESS = 0;
    /**
     * This is the same ad position string that mergeBookDetail passes to requestAD.
     */
    public static final String AD_POSITION_OF_BOOK_DETAIL_ACTIVITY = "newshowbook";
    /**
     * These two keys are the intent extra names that start() writes and that onCreate and
     * monitorTracker read, spelled as literals there.
     */
    public static final String SHOW_BOOK_DETAIL_BOOKID = "ShowBookDetailBookId";
    public static final String SHOW_BOOK_DETAIL_ITEM = "ShowBookDetailItem";
    public static final String TAG = QDBookDetailActivity.class.getSimpleName();
    private RelativeLayout addBookShelfLayout;
    private RelativeLayout authorAndHonourLayout;
    private RelativeLayout authorLayout;
    private BookDetailItem bookDetailItem;
    private BookPeripheralView bookPeripheralView;
    private LinearLayout bookPeripheralViewLayout;
    private LinearLayout bookRecommendLayout;
    private ShowBookHorizontalView bookRecommendView;
    private QDBookRoleView bookRoleView;
    private LinearLayout bookRoleViewLayout;
    private TextView bookUpdateCount;
    private LinearLayout bookUpdateLayout;
    private TextView bookUpdateStatus;
    private TextView bookUpdateUnit;
    /**
     * Written on a pool thread in notifyData for jingpai books and read by openDirectory. It stays
     * false until the chapter lookup finds at least one chapter.
     */
    boolean canShowEpubDirectory;
    private RelativeLayout dirLayout;
    private RelativeLayout downloadLayout;
    private TextView eventLabel;
    private LinearLayout explainLayout;
    private RelativeLayout fansLayout;
    private QDUIRoundRelativeLayout goReadLayout;
    private RelativeLayout honourLayout;
    private LinearLayout investAndOperatingLayout;
    private View investDivide;
    private BookInvestView investLayout;
    private boolean isFinished;
    /**
     * Set to 1 or 0 in onCreate on Android N and later, and left at 0 on older versions. It is
     * kept as an int so it can be passed as a string in the activity data map.
     */
    private int isInMultiWindowMode;
    private ImageView ivAddBookShelf;
    private ImageView ivAuthorHead;
    private ImageView ivAuthorLvl;
    private ImageView ivCover;
    private ImageView ivDouLeft;
    private ImageView ivDouRight;
    private ImageView ivExpanded;
    private AppCompatImageView ivGift;
    private ImageView ivHonour;
    private QDUIRoundLinearLayout joinMemberLayout;
    private RelativeLayout layoutFansImgs;
    private View layoutHeaderBottom;
    /**
     * The last ad item delivered by the AdView in requestAD. It may be null when no ad was
     * returned, and configLayouts then falls back to a plain Object.
     */
    private QDADItem mADItem;
    private AdView mADView;
    private AppBarLayout mAppbarLayout;
    /**
     * Set from the author info in notifyData. openAuthorDetail does nothing unless it is greater
     * than 0.
     */
    private long mAuthorId;
    /**
     * Created on first use in goToDownload and then reused, with its book and chapter reset, on
     * later taps.
     */
    private BatchOrderDialog2 mBatchOrderDialog;
    /**
     * Holds whichever of BatchOrderDialogForSeriesBook or FullChapterBuyDialog goToDownload
     * created first. The same instance is shown again afterwards, and onDestroy releases it.
     */
    private BatchOrderFullBookDialog mBatchOrderDialogForWholeBook;
    private BookCommentListRelativeView mBookCommentListRelativeView;
    private BroadcastReceiver mChargeReceiver;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private FrameLayout mCoverLayout;
    private ActivityHandler mHandler;
    private InteractActionDialog mInteractionDialog;
    private AppCompatImageView mLeftBack;
    private ImageView mLevelIvBg;
    private NestedScrollView mNestedScrollView;
    private PAGWrapperView mPagLevel;
    private PAGWrapperView mPagLight;
    /**
     * Guards the single addAnimatorListener call on mPagLight. notifyData can run many times, and
     * each run would otherwise add another end listener.
     */
    private boolean mPagLightListenerAdded;
    @ColorInt
    private int mPrimaryColor;
    /**
     * Null until the series ViewStub is inflated in bindSeriesBooks, so every reader checks for
     * null first.
     */
    private LinearLayout mSeriesBookLayout;
    private SeriesBookHorizontalListView mSeriesBookList;
    private ViewStub mSeriesBookViewStub;
    private ShowBookDetailItem mShowBookDetailItem;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * The countdown text that updateBottom writes into tvCountDown. updateTimer sets it when the
     * limit has already ended or the timer has finished.
     */
    private String mTimeCountStr;
    /**
     * Created at most once, by updateTimer, and cancelled in onDestroy.
     */
    private DiscountCountdownTimer mTimer;
    private QDUITopBar mToolbar;
    private LinearLayout maskLayout;
    private QDUIRoundRelativeLayout monthBookLayout;
    private BookOperatingView operatingLayout;
    private LinearLayout otherReadLayout;
    private ShowBookHorizontalView otherReadView;
    /**
     * Taken from the launch item in onCreate. It stays 0 when the activity was started with a null
     * item, and goToReaderActivity refuses to open the reader for 0.
     */
    long qdBookId;
    private TextView recommendTicketCount;
    private LinearLayout recommendTicketLayout;
    private TextView recommendTicketStatus;
    private TextView recommendTicketUnit;
    private LinearLayout recommendWordsLayout;
    private RecomWordsView recommendWordsView;
    private LinearLayout relativeBookCommentLayout;
    private TextView tvAddBookShelf;
    private TextView tvAuthor;
    private TextView tvAuthorContent;
    private TextView tvAuthorName;
    private TextView tvBookName;
    private TextView tvBuy;
    private TextView tvCopyright;
    private TextView tvCopyrightAuthorized;
    private TextView tvCopyrightDate;
    private TextView tvCountDown;
    private TextView tvDir;
    private TextView tvDiscount;
    private TextView tvExplain;
    private TextView tvFans;
    private TextView tvFansCount;
    private TextView tvHonourContent;
    private TextView tvHonourTitle;
    private QDUICollapsedTextView tvIntro;
    private TextView tvLastUpdate;
    private TextView tvNewUserFreeReading;
    private TextView tvRead;
    private TextView tvSubTitle;
    private TextView tvTitle;
    private AppCompatImageView txvMore;
    private TextView yuepiaoCount;
    private LinearLayout yuepiaoLayout;
    private TextView yuepiaoStatus;
    private TextView yuepiaoUnit;
    /**
     * Holds the subscription from each mergeBookDetail call, so onDestroy can unsubscribe and stop
     * late results from touching views.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * The app bar's extra height while the refresh header is pulled: the header offset divided by
     * 1.5.
     */
    private float mOffset = 0.0f;
    /**
     * The app bar height chosen in notifyData for the current header layout. onHeaderMoving adds
     * mOffset to it while the user pulls.
     */
    private int originalHeight = 0;
    /**
     * The last height applied to the app bar. It starts at 1, so the first computed height is
     * always applied, and later loads skip the layout change when the height is unchanged.
     */
    private int firstLoadHeight = 1;

    /**
     * Drives the limited-free countdown label. Each tick writes the remaining time into
     * tvCountDown, and the finish callback marks isFinished so updateTimer will not restart it.
     */
    private class DiscountCountdownTimer extends CountDownTimer2 {
        @Override
        public void onFinish() {
            QDBookDetailActivity.this.isFinished = true;
            QDBookDetailActivity.this.tvCountDown.setText(QDBookDetailActivity.this.getString(R.string.byx));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is in milliseconds. NumberFormatUtil.formatDuration turns it
            // into text, which is put into the a1a format string as its single argument.
            String timeStr = NumberFormatUtil.formatDuration(millisUntilFinished);
            QDBookDetailActivity.this.tvCountDown.setText(String.format(QDBookDetailActivity.this.getString(R.string.a1a), new Object[]{timeStr}));
        }

        public DiscountCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    public QDBookDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns the multi-window flag recorded in onCreate: 1 or 0, and always 0 below Android N.
     */
    public int getIsInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    /**
     * Puts both the parcelable item and its book id into the intent. The id extra is what
     * monitorTracker reads on old Android versions, and with a null item it is 0.
     */
    public static void start(Context context, ShowBookDetailItem item) {
        Intent i = new Intent();
        i.setClass(context, QDBookDetailActivity.class);
        i.putExtra("ShowBookDetailItem", item);
        if (item == null) {
            i.putExtra("ShowBookDetailBookId", 0L);
        } else {
            i.putExtra("ShowBookDetailBookId", item.mQDBookId);
        }
        context.startActivity(i);
    }

    /**
     * Wraps the id in a new ShowBookDetailItem, so onCreate finds a non-null item and sets
     * qdBookId from it.
     */
    public static void start(Context context, long bookId) {
        start(context, new ShowBookDetailItem(bookId));
    }

    /**
     * sp is the list's statistics parameter; it travels as the item's alg info, which the page's
     * tracking reports.
     */
    public static void start(Context context, long bookId, String sp) {
        // The sp value goes to the item's mAlgInfo field. cmfuUp, goToReaderActivity and the
        // directory launchers read that field.
        ShowBookDetailItem item = new ShowBookDetailItem(bookId);
        item.mAlgInfo = sp;
        start(context, item);
    }

    /**
     * Reads the multi-window state or reports old-device use before super.onCreate runs. It then
     * registers for bus events, builds the views, starts the first load and registers the charge
     * receiver, but only when an intent is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android N and later the multi-window state is recorded. On KitKat and earlier,
        // monitorTracker sends an error report carrying the book id instead. Versions in between
        // do neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.isInMultiWindowMode = isInMultiWindowMode() ? 1 : 0;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            monitorTracker();
        }
        super.onCreate(savedInstanceState);
        // Registration must be matched by the unregister call in onDestroy, or the bus would keep
        // a reference to the destroyed activity.
        EventBus.getInstance().register(this);
        setContentView(R.layout.activity_book_detail);
        setTransparent(true);
        StatusBarHelper2.setStatusBarStyle(this, true, true);
        // The handler routes messages to handleMessage, because the activity is its
        // Handler.Callback. addBook uses it to get the add-to-shelf result back onto the UI
        // thread.
        this.mHandler = new ActivityHandler(this);
        if (getIntent() != null) {
            // The item may be missing. qdBookId then stays 0, the requests run with id 0, and
            // goToReaderActivity will not open the reader.
            this.mShowBookDetailItem = (ShowBookDetailItem) getIntent().getParcelableExtra("ShowBookDetailItem");
            if (this.mShowBookDetailItem != null) {
                this.qdBookId = this.mShowBookDetailItem.mQDBookId;
            }
            // loadingView must exist before findViews and loadData, because loadData calls
            // showLoading on it straight away.
            this.loadingView = new ErrorLoadingView(this, getString(R.string.ki), true);
            this.loadingView.setOnClickReloadListener(this);
            // In teenager mode the loading view's button opens navigation page 1 through
            // openNavigation.
            this.loadingView.setTeenagerClickListener(() -> openNavigation());
            // findViews must run before loadData, because requestAD and the result callbacks use
            // mADView and the other views it looks up.
            findViews();
            loadData();
            // The receiver passes each charge outcome to onBatchOrderStateChanged. It is
            // unregistered in onDestroy.
            this.mChargeReceiver = QDReChargeUtil.registerPayReceiver(this, newState -> onBatchOrderStateChanged(newState));
            // Tracks the page view with the book id, alg info, source and keyword from
            // mShowBookDetailItem, and only when that item is present.
            cmfuUp("qd_P_BookDetail");
        }
        // Runs even when there is no intent. The book id and multi-window flag are then sent as
        // their defaults, 0 and the recorded value.
        Map<String, Object> infoMapActivity = new HashMap<>();
        infoMapActivity.put("qdBookId", String.valueOf(this.qdBookId));
        infoMapActivity.put("isInMultiWindowMode", String.valueOf(this.isInMultiWindowMode));
        configActivityData(this, infoMapActivity);
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("qdBookId", String.valueOf(this.qdBookId));
        infoMap.put("qdBookId", String.valueOf(this.qdBookId));
        // getResIdArr takes a comma-separated list of view names, and each listed view gets the
        // same book-id map.
        configLayoutData(getResIdArr("goReadLayout,downloadLayout,addBookShelfLayout,dirLayout,recommendTicketLayout,yuepiaoLayout,authorLayout,honourLayout,fansLayout,ivGift,mMoreTextView,tvIntro"), infoMap);
    }

    /**
     * Opens navigation page 1. It is wired to the teenager button on the loading view.
     */
    private void openNavigation() {
        NavigationHelper.open(this, 1);
    }

    // State 0 means the charge succeeded; anything else means it failed.
    private void onBatchOrderStateChanged(int newState) {
        // A success updates whichever purchase dialog is open. A failure is only passed on to the
        // whole-book dialog; BatchOrderDialog2 is told about successes only.
        if (newState == 0) {
            if (this.mBatchOrderDialog != null && this.mBatchOrderDialog.isShowing()) {
                this.mBatchOrderDialog.onRechargeFinished();
            }
            if (this.mBatchOrderDialogForWholeBook != null && this.mBatchOrderDialogForWholeBook.isShowing()) {
                this.mBatchOrderDialogForWholeBook.onChargeStateChanged(true);
            }
        } else if (this.mBatchOrderDialogForWholeBook != null && this.mBatchOrderDialogForWholeBook.isShowing()) {
            this.mBatchOrderDialogForWholeBook.onChargeStateChanged(false);
        }
    }

    /**
     * Called on KitKat and earlier before super.onCreate. It sends a ShowBookDetailError report
     * with the book id taken from the intent extra, or 0 when there is no intent.
     */
    private void monitorTracker() {
        Map<String, String> map = new HashMap<>();
        long bookId = 0;
        if (getIntent() != null) {
            bookId = getIntent().getLongExtra("ShowBookDetailBookId", 0L);
        }
        map.put("bookId", String.valueOf(bookId));
        ErrorReporter.report("ShowBookDetailError", map);
    }

    /**
     * Shows the loading view, then fetches with loadData true so notifyData recomputes the header
     * height.
     */
    private void loadData() {
        this.loadingView.showLoading();
        mergeBookDetail(true);
    }

    /**
     * Refreshes the bottom bar on each resume, since shelf or membership state may have changed on
     * another page, and resumes the interaction dialog. All of it is skipped in teenager mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isTeenagerModeOn()) {
            updateBottom();
            if (this.mInteractionDialog != null) {
                this.mInteractionDialog.onResume();
            }
            // Restarts the countdown from the time left. For example, with limitEnd 10,000 ms
            // ahead, updateTimer gets 10000 and starts a one-second timer unless one already
            // exists.
            if (isDiscountFree() && this.bookDetailItem != null) {
                updateTimer(this.bookDetailItem.getLimitEnd() - System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Releases each resource the page took before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so a late tick cannot write to tvCountDown after the views
        // are gone.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        // Unsubscribing drops any pending mergeBookDetail result, so onNext or onError cannot run
        // on a destroyed activity.
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        if (this.mBatchOrderDialogForWholeBook != null) {
            this.mBatchOrderDialogForWholeBook.releaseResources();
        }
        if (this.mBatchOrderDialog != null) {
            this.mBatchOrderDialog.release();
        }
        if (this.mInteractionDialog != null) {
            this.mInteractionDialog.dismiss();
        }
        if (this.loadingView != null) {
            this.loadingView.dismiss();
        }
        // Removes any queued message 626, so handleMessage cannot call updateBottom after
        // destruction.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        // The receiver is registered only when the intent was present, and the null check covers
        // the other case.
        if (this.mChargeReceiver != null) {
            unregisterReceiver(this.mChargeReceiver);
        }
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Called when teenager mode is checked again. It reloads with loadData true, so the page
     * re-renders with the header recomputed.
     */
    @Override
    public void checkTeenagerMode() {
        mergeBookDetail(true);
    }

    /**
     * Request codes choose which dialog or reload to refresh. A resultCode of -1 is
     * Activity.RESULT_OK and 0 is RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On OK, the open chapter-order dialog reloads its chapters, and the whole-book dialog
            // is dismissed and shown again so it redraws. The detail and the user's book lists are
            // then fetched again.
            case 100:
                if (resultCode == -1) {
                    if (this.mBatchOrderDialog != null && this.mBatchOrderDialog.isShowing()) {
                        this.mBatchOrderDialog.loadChapterList();
                    }
                    if (this.mBatchOrderDialogForWholeBook != null && this.mBatchOrderDialogForWholeBook.isShowing()) {
                        this.mBatchOrderDialogForWholeBook.dismiss();
                        this.mBatchOrderDialogForWholeBook.show();
                    }
                    mergeBookDetail(true);
                    reLoadMyBookListData();
                    return;
                }
                return;
            // On OK, the dialogs are refreshed only when they are showing and flagged (autoTrack
            // or isNormalCharge). On cancel, the chapter dialog redraws and the whole-book dialog
            // is shown again. Other result codes are ignored.
            case 119:
                if (resultCode == -1) {
                    if (this.mBatchOrderDialog != null && this.mBatchOrderDialog.isShowing() && this.mBatchOrderDialog.autoTrack) {
                        this.mBatchOrderDialog.loadChapterList();
                    }
                    if (this.mBatchOrderDialogForWholeBook != null && this.mBatchOrderDialogForWholeBook.isShowing() && this.mBatchOrderDialogForWholeBook.isNormalCharge) {
                        this.mBatchOrderDialogForWholeBook.dismiss();
                        this.mBatchOrderDialogForWholeBook.show();
                        return;
                    }
                    return;
                } else if (resultCode == 0) {
                    if (this.mBatchOrderDialog != null && this.mBatchOrderDialog.isShowing()) {
                        this.mBatchOrderDialog.refreshUI();
                    }
                    if (this.mBatchOrderDialogForWholeBook != null && this.mBatchOrderDialogForWholeBook.isShowing()) {
                        this.mBatchOrderDialogForWholeBook.dismiss();
                        this.mBatchOrderDialogForWholeBook.show();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            // 204 is the request code goToComment uses for the circle page. After it, or 1016, the
            // detail is fetched again without recomputing the header height.
            case 204:
            case 1016:
                mergeBookDetail(false);
                return;
            // On OK, and only once the detail has loaded, opens the post editor for the book's
            // circle id.
            case 9005:
                if (resultCode == -1 && this.bookDetailItem != null) {
                    com.jaltelio.QDReader.util.NavigationHelper.startPostEdit(this, this.bookDetailItem.getCbid(), CircleStaticValue.TYPE_BOOK_CIRCLE, this.qdBookId, QDBookType.TEXT.getValue());
                    return;
                }
                return;
            // On OK, re-renders from the bookDetailItem already in memory through
            // notifyData(true), with no new request.
            case 10002:
                if (resultCode == -1) {
                    notifyData(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * remainingTime is in milliseconds. A zero or negative value sets the ended text. Otherwise
     * the first call starts a one-second timer, and later calls set the ended text only after that
     * timer has finished; a running timer is left alone.
     */
    private void updateTimer(long remainingTime) {
        if (remainingTime <= 0) {
            this.mTimeCountStr = getString(R.string.byx);
        } else if (this.mTimer == null) {
            this.mTimer = new DiscountCountdownTimer(remainingTime, 1000L);
            this.mTimer.start();
        } else if (this.isFinished) {
            this.mTimeCountStr = getString(R.string.byx);
        }
    }

    /**
     * True only when IsLimit is 1 and the current time in milliseconds falls within limitStart to
     * limitEnd, both ends included. For example, a limit from 1000 to 2000 counts at 2000 but not
     * at 2001.
     */
    public boolean isDiscountFree() {
        boolean isDiscount = true;
        if (this.bookDetailItem == null || this.bookDetailItem.getIsLimit() != 1) {
            return false;
        }
        long mCurrentTime = System.currentTimeMillis();
        if (mCurrentTime < this.bookDetailItem.getLimitStart() || mCurrentTime > this.bookDetailItem.getLimitEnd()) {
            isDiscount = false;
        }
        return isDiscount;
    }

    /**
     * Redraws the bottom bar from the shelf state, membership, limited-free state, book type and
     * event flag. It is called on resume, after each render and after an add-to-shelf result.
     */
    private void updateBottom() {
        // Shelf membership is read fresh from QDBookManager, so this reflects adds made by addBook
        // on the pool thread once message 626 arrives.
        boolean isInShelf = QDBookManager.getInstance().isBookAvailable(this.qdBookId);
        boolean isMemberActive = CloudConfig.getInstance().isMemberActive();
        if (isInShelf) {
            // A book already on the shelf disables the add button, so the tap cannot add it twice.
            this.addBookShelfLayout.setEnabled(false);
            this.tvAddBookShelf.setText(getString(R.string.c0d));
            TintUtil.tintImageView(this, this.ivAddBookShelf, R.drawable.xn, R.color.e);
        } else {
            this.addBookShelfLayout.setEnabled(true);
            this.tvAddBookShelf.setText(getString(R.string.aie));
            TintUtil.tintImageView(this, this.ivAddBookShelf, R.drawable.a1a, R.color.e);
        }
        // Member styling wins over the limited-free state. An active member looking at a member
        // book gets the gradient button even during a limited-free window.
        if (isMemberActive && this.bookDetailItem != null && this.bookDetailItem.getIsMemberBook() == 1) {
            this.goReadLayout.setBackgroundGradientColor(getResColor(R.color.jq), getResColor(R.color.ln));
            this.tvRead.setText(getString(R.string.app));
            this.tvRead.setTextColor(getResColor(R.color.e2));
        } else if (isDiscountFree()) {
            if (this.bookDetailItem != null) {
                updateTimer(this.bookDetailItem.getLimitEnd() - System.currentTimeMillis());
            }
            this.tvRead.setText(getString(R.string.a9o));
            this.tvCountDown.setVisibility(View.VISIBLE);
            this.tvCountDown.setText(this.mTimeCountStr);
            this.downloadLayout.setEnabled(false);
        } else {
            this.downloadLayout.setEnabled(true);
            this.tvRead.setText(getString(R.string.an2));
            this.tvCountDown.setVisibility(View.GONE);
        }
        // Series books and books with charge type 1 get the c68 label on the buy button, and all
        // other books get awt.
        if (isForSeriesBook() || isWholeSaleBook()) {
            this.tvBuy.setText(getString(R.string.c68));
        } else {
            this.tvBuy.setText(getString(R.string.awt));
        }
        if (this.bookDetailItem == null || TextUtils.isEmpty(this.bookDetailItem.getDiscountInfo())) {
            this.tvDiscount.setVisibility(View.GONE);
        } else {
            this.tvDiscount.setVisibility(View.VISIBLE);
            this.tvDiscount.setText(this.bookDetailItem.getDiscountInfo());
        }
        // The event label needs a non-blank event flag, which mergeDetailResults copies from the
        // award response. A blank flag hides the label and returns early.
        if (this.bookDetailItem == null || StringUtil2.isBlank(this.bookDetailItem.getEventFlag())) {
            this.eventLabel.setVisibility(View.GONE);
            return;
        }
        this.eventLabel.setText(getString(R.string.c0p));
        // Even with a flag, the label is hidden for jingpai books, limited-free books and books
        // with charge type 1.
        boolean isNeedHide = this.bookDetailItem.getIsJingPai() == 1 || this.bookDetailItem.getIsLimit() == 1 || this.bookDetailItem.getChargeType() == 1;
        this.eventLabel.setVisibility(!isNeedHide ? 0 : 8);
    }

    /**
     * Looks up every view, sets up the refresh layout and toolbar buttons, and wires the click,
     * app-bar and refresh listeners. It must run before the first load, because the load callbacks
     * write into these fields.
     */
    private void findViews() {
        this.mCollapsingToolbarLayout = (QDUICollapsingToolBarLayout) findViewById(R.id.collapsingToolbarLayout);
        this.mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Only pull-down refresh is used. Load-more is turned off, and the header translates
        // without moving the content.
        this.mSwipeRefreshLayout.setEnableLoadMore(false);
        this.mSwipeRefreshLayout.setHeaderHeight(80.0f);
        QDRefreshHeader mRefreshHeader = new QDRefreshHeader(this, 2);
        mRefreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        this.mSwipeRefreshLayout.setRefreshHeader(mRefreshHeader);
        this.mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);
        this.mNestedScrollView = (NestedScrollView) findViewById(R.id.recycler_view_target);
        this.ivCover = (ImageView) findViewById(R.id.ivCover);
        this.mToolbar = (QDUITopBar) findViewById(R.id.topBar);
        this.ivExpanded = (ImageView) findViewById(R.id.ivExpanded);
        this.tvIntro = (QDUICollapsedTextView) findViewById(R.id.tvIntro);
        this.maskLayout = (LinearLayout) findViewById(R.id.maskLayout);
        this.mLevelIvBg = (ImageView) findViewById(R.id.mLevelIvBg);
        this.mPagLevel = (PAGWrapperView) findViewById(R.id.mPagLevel);
        this.mPagLight = (PAGWrapperView) findViewById(R.id.mPagLightEffect);
        this.mCoverLayout = (FrameLayout) findViewById(R.id.coverLayout);
        this.mAppbarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        this.tvBookName = (TextView) findViewById(R.id.tvBookName);
        this.tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        this.tvCopyright = (TextView) findViewById(R.id.tvCopyright);
        this.tvCopyrightDate = (TextView) findViewById(R.id.tvCopyrightDate);
        this.tvCopyrightAuthorized = (TextView) findViewById(R.id.tvCopyrightAuthorized);
        this.tvDir = (TextView) findViewById(R.id.tvDir);
        this.dirLayout = (RelativeLayout) findViewById(R.id.dirLayout);
        this.tvLastUpdate = (TextView) findViewById(R.id.tvLastUpdate);
        this.authorAndHonourLayout = (RelativeLayout) findViewById(R.id.authorAndHonourLayout);
        this.authorLayout = (RelativeLayout) findViewById(R.id.authorLayout);
        this.ivAuthorHead = (ImageView) findViewById(R.id.ivAuthorHead);
        this.tvAuthorName = (TextView) findViewById(R.id.tvAuthorName);
        this.ivAuthorLvl = (ImageView) findViewById(R.id.tvAuthorLvl);
        this.tvAuthorContent = (TextView) findViewById(R.id.tvAuthorContent);
        this.honourLayout = (RelativeLayout) findViewById(R.id.honourLayout);
        this.ivHonour = (ImageView) findViewById(R.id.ivHonour);
        this.tvHonourTitle = (TextView) findViewById(R.id.tvHonourTitle);
        this.tvHonourContent = (TextView) findViewById(R.id.tvHonourContent);
        this.investAndOperatingLayout = (LinearLayout) findViewById(R.id.investAndOperatingLayout);
        this.investLayout = (BookInvestView) findViewById(R.id.bookInvestLayout);
        this.operatingLayout = (BookOperatingView) findViewById(R.id.operatingLayout);
        this.investDivide = findViewById(R.id.investDivide);
        this.fansLayout = (RelativeLayout) findViewById(R.id.fansLayout);
        this.tvFansCount = (TextView) findViewById(R.id.tvFansCount);
        this.layoutFansImgs = (RelativeLayout) findViewById(R.id.layoutFansImgs);
        this.tvFans = (TextView) findViewById(R.id.tvFans);
        this.downloadLayout = (RelativeLayout) findViewById(R.id.downloadLayout);
        this.tvBuy = (TextView) findViewById(R.id.tvBuy);
        this.addBookShelfLayout = (RelativeLayout) findViewById(R.id.addBookShelfLayout);
        this.goReadLayout = (QDUIRoundRelativeLayout) findViewById(R.id.goReadLayout);
        this.tvAddBookShelf = (TextView) findViewById(R.id.tvAddBookShelf);
        this.ivAddBookShelf = (ImageView) findViewById(R.id.ivAddBookShelf);
        this.tvRead = (TextView) findViewById(R.id.tvRead);
        this.tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        this.tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        this.eventLabel = (TextView) findViewById(R.id.event_label);
        this.explainLayout = (LinearLayout) findViewById(R.id.explainLayout);
        // These views start hidden, and notifyData shows them once the detail says they apply.
        this.explainLayout.setVisibility(View.GONE);
        this.layoutHeaderBottom = findViewById(R.id.layoutHeaderBottom);
        this.joinMemberLayout = (QDUIRoundLinearLayout) findViewById(R.id.joinMemberLayout);
        this.joinMemberLayout.setVisibility(View.GONE);
        this.tvNewUserFreeReading = (TextView) findViewById(R.id.tvNewUser);
        // The new-user label gets a tinted drawable on its right side.
        this.tvNewUserFreeReading.setCompoundDrawablesWithIntrinsicBounds(null, null, TintUtil.getTintDrawable(this, R.drawable.aje, R.color.s), null);
        this.tvExplain = (TextView) findViewById(R.id.tvExplain);
        this.ivDouLeft = (ImageView) findViewById(R.id.ivDouLeft);
        this.ivDouRight = (ImageView) findViewById(R.id.ivDouRight);
        this.bookPeripheralViewLayout = (LinearLayout) findViewById(R.id.bookPeripheralViewLayout);
        this.bookPeripheralView = (BookPeripheralView) findViewById(R.id.bookPeripheralView);
        this.bookRoleViewLayout = (LinearLayout) findViewById(R.id.bookRoleViewLayout);
        this.bookRoleView = (QDBookRoleView) findViewById(R.id.bookRoleView);
        this.mSeriesBookViewStub = (ViewStub) findViewById(R.id.seriesViewStub);
        this.bookUpdateLayout = (LinearLayout) findViewById(R.id.bookUpdateLayout);
        this.bookUpdateCount = (TextView) findViewById(R.id.tvTotalCount);
        this.bookUpdateUnit = (TextView) findViewById(R.id.tvTotalCountUnit);
        this.bookUpdateStatus = (TextView) findViewById(R.id.bookUpdateStatus);
        this.recommendTicketLayout = (LinearLayout) findViewById(R.id.recommendTicketLayout);
        this.recommendTicketCount = (TextView) findViewById(R.id.recommendTicketCount);
        this.recommendTicketUnit = (TextView) findViewById(R.id.recommendTicketUnit);
        this.recommendTicketStatus = (TextView) findViewById(R.id.recommendTicketStatus);
        this.yuepiaoLayout = (LinearLayout) findViewById(R.id.yuepiaoLayout);
        this.yuepiaoCount = (TextView) findViewById(R.id.yuepiaoCount);
        this.yuepiaoStatus = (TextView) findViewById(R.id.yuepiaoStatus);
        this.yuepiaoUnit = (TextView) findViewById(R.id.yuepiaoUnit);
        this.recommendWordsLayout = (LinearLayout) findViewById(R.id.recommendWordsLayout);
        this.recommendWordsView = (RecomWordsView) findViewById(R.id.recommendWords);
        this.bookRecommendLayout = (LinearLayout) findViewById(R.id.bookRecommendLayout);
        this.bookRecommendView = (ShowBookHorizontalView) findViewById(R.id.bookRecommendView);
        // The two horizontal lists are tagged with different add-from strings, so books added from
        // them can be told apart.
        this.bookRecommendView.setAddfrom(getResources().getString(R.string.bn4));
        this.otherReadLayout = (LinearLayout) findViewById(R.id.otherReadLayout);
        this.otherReadView = (ShowBookHorizontalView) findViewById(R.id.otherReadView);
        this.otherReadView.setAddfrom(getResources().getString(R.string.al4));
        this.relativeBookCommentLayout = (LinearLayout) findViewById(R.id.relativeBookCommentLayout);
        this.mBookCommentListRelativeView = (BookCommentListRelativeView) findViewById(R.id.relativeBookCommentView);
        // The comment list's "more" and post views report to this activity's onClick, reaching the
        // more_layout and rlSection cases.
        this.mBookCommentListRelativeView.setOnMoreClickListener(this);
        this.mBookCommentListRelativeView.setPostClickListener(this);
        this.mADView = (AdView) findViewById(R.id.ivAd);
        this.monthBookLayout = (QDUIRoundRelativeLayout) findViewById(R.id.monthBookLayout);
        this.monthBookLayout.setVisibility(View.GONE);
        this.mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResColor(R.color.s));
        // The toolbar title and subtitle start empty. The app-bar listener fills them when the
        // header collapses.
        this.mLeftBack = this.mToolbar.addLeftBackImageButton();
        this.tvTitle = this.mToolbar.setTitle("");
        this.tvSubTitle = this.mToolbar.setSubTitle("");
        this.txvMore = this.mToolbar.addRightImageButton(R.drawable.xk, R.color.tq);
        // The gift button stays hidden until notifyData finds the user eligible for the new-user
        // gift.
        this.ivGift = this.mToolbar.addRightImageButton(ContextCompat.getDrawable(this, R.drawable.at9));
        this.ivGift.setVisibility(View.GONE);
        this.mLeftBack.setOnClickListener(v -> {
            finish();
        });
        this.ivGift.setOnClickListener(v -> {
            goNewUser();
        });
        // The share button passes a null share option, so ShareItem.shareOption is null for this
        // entry point.
        this.txvMore.setOnClickListener(v -> {
            shareBook(this.qdBookId, null);
        });
        this.recommendTicketLayout.setOnClickListener(this);
        this.yuepiaoLayout.setOnClickListener(this);
        this.downloadLayout.setOnClickListener(this);
        this.addBookShelfLayout.setOnClickListener(this);
        this.goReadLayout.setOnClickListener(this);
        this.dirLayout.setOnClickListener(this);
        this.honourLayout.setOnClickListener(this);
        this.investLayout.setOnClickListener(this);
        this.operatingLayout.setOnClickListener(this);
        this.fansLayout.setOnClickListener(this);
        this.authorLayout.setOnClickListener(this);
        this.joinMemberLayout.setOnClickListener(this);
        this.tvNewUserFreeReading.setOnClickListener(this);
        // Switches between the large header and the compact toolbar title as the app bar
        // collapses. Pull-to-refresh is enabled only in the fully expanded state, so a pull never
        // competes with the app bar's own scrolling.
        this.mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                // Fully expanded: the cover, name and author are shown, and the level badge is
                // shown only for books with a level above 0.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    QDBookDetailActivity.this.tvBookName.setVisibility(View.VISIBLE);
                    QDBookDetailActivity.this.tvAuthor.setVisibility(View.VISIBLE);
                    QDBookDetailActivity.this.mCoverLayout.setVisibility(View.VISIBLE);
                    if (QDBookDetailActivity.this.bookDetailItem != null && QDBookDetailActivity.this.bookDetailItem.getBookLevel() > 0) {
                        QDBookDetailActivity.this.mPagLevel.setVisibility(View.VISIBLE);
                    }
                    QDBookDetailActivity.this.tvTitle.setVisibility(View.GONE);
                    QDBookDetailActivity.this.tvSubTitle.setVisibility(View.GONE);
                    QDBookDetailActivity.this.mSwipeRefreshLayout.setEnabled(true);
                    QDBookDetailActivity.this.mToolbar.setBackgroundDrawable(null);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    QDBookDetailActivity.this.mSwipeRefreshLayout.setEnabled(false);
                    QDBookDetailActivity.this.tvTitle.setVisibility(View.VISIBLE);
                    QDBookDetailActivity.this.tvSubTitle.setVisibility(View.VISIBLE);
                    if (QDBookDetailActivity.this.bookDetailItem != null) {
                        QDBookDetailActivity.this.tvTitle.setText(QDBookDetailActivity.this.bookDetailItem.getBookName());
                        StringBuilder builder = new StringBuilder();
                        if (!TextUtils.isEmpty(QDBookDetailActivity.this.bookDetailItem.getAuthor())) {
                            builder.append(QDBookDetailActivity.this.bookDetailItem.getAuthor());
                        }
                        if (!TextUtils.isEmpty(QDBookDetailActivity.this.bookDetailItem.getCategoryName())) {
                            if (builder.length() > 0) {
                                builder.append(" · ");
                            }
                            builder.append(QDBookDetailActivity.this.bookDetailItem.getCategoryName());
                        }
                        QDBookDetailActivity.this.tvSubTitle.setText(builder.toString());
                    }
                } else if (state == AppBarStateChangeListener.State.TITLE_EXPANDED) {
                    QDBookDetailActivity.this.tvBookName.setVisibility(View.GONE);
                    QDBookDetailActivity.this.tvAuthor.setVisibility(View.GONE);
                    QDBookDetailActivity.this.mCoverLayout.setVisibility(View.GONE);
                    QDBookDetailActivity.this.mPagLevel.setVisibility(View.GONE);
                } else {
                    // Any other state, between expanded and collapsed, restores the header widgets
                    // but keeps refresh disabled.
                    QDBookDetailActivity.this.tvBookName.setVisibility(View.VISIBLE);
                    QDBookDetailActivity.this.tvAuthor.setVisibility(View.VISIBLE);
                    QDBookDetailActivity.this.mCoverLayout.setVisibility(View.VISIBLE);
                    if (QDBookDetailActivity.this.bookDetailItem != null && QDBookDetailActivity.this.bookDetailItem.getBookLevel() > 0) {
                        QDBookDetailActivity.this.mPagLevel.setVisibility(View.VISIBLE);
                    }
                    QDBookDetailActivity.this.tvTitle.setVisibility(View.GONE);
                    QDBookDetailActivity.this.tvSubTitle.setVisibility(View.GONE);
                    QDBookDetailActivity.this.mSwipeRefreshLayout.setEnabled(false);
                    QDBookDetailActivity.this.mToolbar.setBackgroundDrawable(null);
                }
            }
        });
        // The refresh layout reports both the refresh itself and the header drag, which stretches
        // the app bar.
        this.mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads with loadData true, so the header height is chosen again after
                // the data arrives.
                QDBookDetailActivity.this.mergeBookDetail(true);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The stretch is two thirds of the header offset. A 90 px pull adds 60 px to
                // originalHeight, and the bar returns to originalHeight when the offset is back at
                // 0.
                QDBookDetailActivity.this.mOffset = ((float) offset) / 1.5f;
                QDBookDetailActivity.this.mAppbarLayout.getLayoutParams().height = (int) (((float) QDBookDetailActivity.this.originalHeight) + QDBookDetailActivity.this.mOffset);
                QDBookDetailActivity.this.mAppbarLayout.requestLayout();
            }
        });
    }

    /**
     * The error view's retry reloads without recomputing the header height.
     */
    @Override
    public void onClickReload() {
        mergeBookDetail(false);
    }

    /**
     * Runs after each successful load. It attaches tracking data to the section, ad, invest, role
     * and tag views and installs a scroll listener that reports impressions.
     */
    private void configLayouts() {
        configLayoutData(new int[]{R.id.rlSection, R.id.more_layout, R.id.joinMemberLayout, R.id.tvNewUser, R.id.operatingLayout}, new SingleTrackerItem.Builder().setId(String.valueOf(this.qdBookId)).setCol("shuyouquan").build());
        int[] iArr = new int[]{R.id.ivAd};
        // With no ad, a plain Object is passed, so the ad view still gets data attached.
        Object mADItemTmp = this.mADItem == null ? new Object() : this.mADItem;
        configLayoutData(iArr, mADItemTmp);
        configLayoutData(new int[]{R.id.investLayout}, new SingleTrackerItem.Builder().setId(String.valueOf(this.qdBookId)).setCol("xinshutouzi").build());
        configLayoutData(new int[]{R.id.bookRoleView}, new SingleTrackerItem.Builder().setId(String.valueOf(this.qdBookId)).setCol("role").build());
        configLayoutData(new int[]{R.id.tagTitle}, new SingleTrackerItem.Builder().setId(String.valueOf(this.qdBookId)).setCol("role").setEx1("41").setEx2("YOUR_AD_POSITION_ID").build());
        // The scroll listener watches the ad view and four lists. Each load replaces the previous
        // listener, so only one is active.
        this.mNestedScrollView.setOnScrollChangeListener(new NestedScrollListener(new ViewImpressionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // The ad impression is reported under tag + "_AD", and only when an ad item is
            // present.
            @Override
            public void onViewImpression(int hashCode) {
                if (hashCode == QDBookDetailActivity.this.mADView.hashCode() && QDBookDetailActivity.this.mADItem != null) {
                    ArrayList<Object> adItems = new ArrayList<>();
                    adItems.add(QDBookDetailActivity.this.mADItem);
                    QDBookDetailActivity.this.configColumnData(QDBookDetailActivity.this.tag + "_AD", adItems);
                }
            }

            @Override
            public void onRecyclerViewImpression(int hashCode, ArrayList<Object> items) {
                // Lists are matched by the hashCode of the watched view. The two book strips share
                // the page tag, while roles and circle posts get "_Role" and "_Circle" suffixes.
                if (hashCode == QDBookDetailActivity.this.otherReadView.getHorizontal_book_list().hashCode()) {
                    QDBookDetailActivity.this.configColumnData(QDBookDetailActivity.this.tag, items);
                } else if (hashCode == QDBookDetailActivity.this.bookRecommendView.getHorizontal_book_list().hashCode()) {
                    QDBookDetailActivity.this.configColumnData(QDBookDetailActivity.this.tag, items);
                } else if (hashCode == QDBookDetailActivity.this.bookRoleView.getRecyclerView().hashCode()) {
                    QDBookDetailActivity.this.configColumnData(QDBookDetailActivity.this.tag + "_Role", items);
                } else if (hashCode == QDBookDetailActivity.this.mBookCommentListRelativeView.getRecyclerView().hashCode()) {
                    QDBookDetailActivity.this.configColumnData(QDBookDetailActivity.this.tag + "_Circle", items);
                }
            }
        }, this.mADView, this.otherReadView.getHorizontal_book_list(), this.bookRecommendView.getHorizontal_book_list(), this.bookRoleView.getRecyclerView(), this.mBookCommentListRelativeView.getRecyclerView()));
    }

    /**
     * loadData is handed to notifyData and decides whether the header height is recomputed.
     * Callers that only refresh the content pass false.
     */
    private void mergeBookDetail(final boolean loadData) {
        // The out-book flag from the launch item is sent with the detail request, with 0 when
        // there is no item.
        int bookFlag = this.mShowBookDetailItem != null ? this.mShowBookDetailItem.IsOutBook : 0;
        // zip waits for one value from each of the six sources before it merges them. An error
        // from any source ends the stream in onError, but getAwardFlag turns its own failures into
        // "" and never errors. Results are delivered on the main thread, and the subscription is
        // kept so onDestroy can cancel it.
        this.subscriptions.add(rx.Observable.zip(BookDetailApi.getBookDetail(this, this.qdBookId, bookFlag), BookDetailApi.getRecomBookListInfo(this, this.qdBookId, Boolean.valueOf(true)), BookDetailApi.getPeripheralList(this, this.qdBookId), BookDetailApi.getMineBookList(this, this.qdBookId), requestAD("newshowbook"), getAwardFlag(), QDBookDetailActivity::mergeDetailResults).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<BookDetailItem>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // The refresh spinner and loading view close only on completion, and the tracking
            // setup in configLayouts runs after the data is bound.
            @Override
            public void onCompleted() {
                QDBookDetailActivity.this.mSwipeRefreshLayout.finishRefresh();
                QDBookDetailActivity.this.loadingView.dismiss();
                QDBookDetailActivity.this.configLayouts();
            }

            @Override
            public void onError(Throwable e) {
                QDBookDetailActivity.this.mSwipeRefreshLayout.finishRefresh();
                // A teenager-mode error shows a dedicated view using the launch item's book name.
                // Any other error shows its message as a toast and in the error view.
                if (e instanceof QDTeenagerException) {
                    QDBookDetailActivity.this.showTeenagerErrorView(QDBookDetailActivity.this.mShowBookDetailItem.mBookName);
                } else {
                    QDToast.show(QDBookDetailActivity.this, e.getMessage(), 0);
                    QDBookDetailActivity.this.loadingView.showError(e.getMessage());
                }
                e.printStackTrace();
            }

            @Override
            public void onNext(BookDetailItem detailItem) {
                // A null merged item leaves the previous bookDetailItem and views untouched.
                if (detailItem != null) {
                    QDBookDetailActivity.this.bookDetailItem = detailItem;
                    QDBookDetailActivity.this.notifyData(loadData);
                }
            }
        }));
    }

    // Folds the extra requests (book lists, peripherals, award flag) into the detail item.
    private static BookDetailItem mergeDetailResults(BookDetailItem detailItem, BookDetailItem recomItem, List peripheralItems, List mineTabItems, QDADItem adItem, String awardFlag) {
        // A null detail passes through unchanged. The recommended-list count and list are copied
        // only when the second response arrived. The ad item is not folded in, because requestAD
        // has already stored it in mADItem.
        if (detailItem != null) {
            if (recomItem != null) {
                detailItem.setRecomBookListCount(recomItem.getRecomBookListCount());
                detailItem.setRecomBookList(recomItem.getRecomBookList());
            }
            if (peripheralItems != null) {
                detailItem.setBookPeripheralItems(peripheralItems);
            }
            if (mineTabItems != null) {
                detailItem.setListMineTabItems(mineTabItems);
            }
            // The award flag is always copied, even when it is "". updateBottom treats a blank
            // flag as no event label.
            detailItem.setEventFlag(awardFlag);
        }
        return detailItem;
    }

    private void notifyData(boolean loadData) {
        // Membership is read once here and used for both the member layout and the free-reading
        // branches below.
        boolean isMemberActive = CloudConfig.getInstance().isMemberActive();
        this.loadingView.dismiss();
        if (this.bookDetailItem != null) {
            // Books with a level above 0 make the expanded header open the level page. Other books
            // get the cover, blurred with radius 20, as the expanded background.
            if (this.bookDetailItem.getBookLevel() > 0) {
                this.ivExpanded.setOnClickListener(v -> {
                    QDBookLevelActivity.start(this, this.qdBookId);
                });
            } else {
                Glide.with(this).load(Urls.getCoverUrl(this.qdBookId)).apply(new RequestOptions().transform(new BlurTransformation(this, 20))).into(new SimpleTarget<Drawable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        QDBookDetailActivity.this.ivExpanded.setImageDrawable(resource);
                    }
                });
            }
            // The cover bitmap is loaded with a callback so its colours can be extracted. A failed
            // load does nothing, and the header then keeps its earlier colours.
            GlideLoaderUtil.loadCoverWithCallback(GlideLoaderUtil.CoverType.BOOK, this.qdBookId, this.ivCover, 0, 0, R.drawable.abj, new GlideImageLoaderConfig.BitmapLoadCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Palette runs asynchronously, and its listener sets the scrim, mask, status
                    // bar and text colours once the swatches are ready.
                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            if (palette != null) {
                                // getDarkMutedColor falls back to R.color.e when the cover has no
                                // such swatch. The role view is bound again so it picks up the new
                                // colour.
                                QDBookDetailActivity.this.mPrimaryColor = palette.getDarkMutedColor(ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                QDBookDetailActivity.this.bindRoleView();
                                int defaultColor;
                                // Books with no level get a mask gradient built from the cover
                                // colour. Levelled books get a fixed background, a level badge and
                                // a light animation.
                                if (QDBookDetailActivity.this.bookDetailItem == null || QDBookDetailActivity.this.bookDetailItem.getBookLevel() <= 0) {
                                    defaultColor = palette.getDarkMutedColor(ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                    // Each stop forces full alpha and then masks it down. Colour
                                    // 0x00336699 becomes 0xB3336699 at the top (alpha 179 of 255)
                                    // and 0xE6336699 at the bottom (alpha 230).
                                    Drawable colorStrokeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{(defaultColor | 0xff000000) & 0xb3ffffff, (defaultColor | 0xff000000) & 0xe6ffffff});
                                    QDBookDetailActivity.this.maskLayout.setBackgroundDrawable(colorStrokeDrawable);
                                    QDBookDetailActivity.this.maskLayout.setVisibility(View.VISIBLE);
                                    QDBookDetailActivity.this.mCollapsingToolbarLayout.setContentScrimColor(defaultColor);
                                    QDBookDetailActivity.this.mLevelIvBg.setVisibility(View.GONE);
                                    QDBookDetailActivity.this.mPagLevel.setVisibility(View.GONE);
                                } else {
                                    defaultColor = ContextCompat.getColor(QDBookDetailActivity.this, R.color.ex);
                                    QDBookDetailActivity.this.maskLayout.setBackgroundResource(R.drawable.fb);
                                    QDBookDetailActivity.this.maskLayout.setVisibility(View.VISIBLE);
                                    QDBookDetailActivity.this.mLevelIvBg.setVisibility(View.VISIBLE);
                                    // Levels 1 to 5 each load their own badge file and
                                    // placeholder. Any other level leaves the badge without a
                                    // file.
                                    switch (QDBookDetailActivity.this.bookDetailItem.getBookLevel()) {
                                        case 1:
                                            QDBookDetailActivity.this.mPagLevel.setPlaceholderResource(R.drawable.acz).loadFile("pag/little_badge_lv1.pag");
                                            break;
                                        case 2:
                                            QDBookDetailActivity.this.mPagLevel.setPlaceholderResource(R.drawable.ad0).loadFile("pag/little_badge_lv2.pag");
                                            break;
                                        case 3:
                                            QDBookDetailActivity.this.mPagLevel.setPlaceholderResource(R.drawable.ad1).loadFile("pag/little_badge_lv3.pag");
                                            break;
                                        case 4:
                                            QDBookDetailActivity.this.mPagLevel.setPlaceholderResource(R.drawable.ad2).loadFile("pag/little_badge_lv4.pag");
                                            break;
                                        case 5:
                                            QDBookDetailActivity.this.mPagLevel.setPlaceholderResource(R.drawable.ad3).loadFile("pag/little_badge_lv5.pag");
                                            break;
                                        default:
                                            break;
                                    }
                                    // The badge plays once. It is started again when the light
                                    // animation ends.
                                    QDBookDetailActivity.this.mPagLevel.setRepeatCount(1).setVisibility(View.VISIBLE);
                                    // The light animation runs only above KitKat. Below that the
                                    // badge is shown but the light is not.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                                        // The listener is added once; later renders reuse it.
                                        if (!QDBookDetailActivity.this.mPagLightListenerAdded) {
                                            QDBookDetailActivity.this.mPagLightListenerAdded = true;
                                            QDBookDetailActivity.this.mPagLight.addAnimatorListener(new Animator.AnimatorListener() {
                                                {
                                                    if (Boolean.FALSE) {
                                                        System.out.println(Predicate.class);
                                                    }
                                                }

                                                @Override
                                                public void onAnimationStart(Animator animator) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    QDBookDetailActivity.this.mPagLight.stop();
                                                    QDBookDetailActivity.this.mPagLight.setVisibility(View.GONE);
                                                    QDBookDetailActivity.this.mPagLevel.play();
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animator) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {
                                                }
                                            });
                                        }
                                        // The light is started 300 ms after being made visible,
                                        // through mHandler, so onDestroy's
                                        // removeCallbacksAndMessages also cancels a pending start.
                                        QDBookDetailActivity.this.mPagLight.setVisibility(View.VISIBLE);
                                        if (QDBookDetailActivity.this.mHandler != null) {
                                            QDBookDetailActivity.this.mHandler.postDelayed(() -> playLight(), 300L);
                                        }
                                    }
                                    QDBookDetailActivity.this.mCollapsingToolbarLayout.setContentScrimColor(defaultColor);
                                }
                                // A dark scrim gets light text and icons, and a light scrim gets
                                // dark ones. The second argument to setStatusBarStyle flips
                                // between false and true to match.
                                boolean isDarkColor = ColorUtil.isDarkColor(defaultColor);
                                if (isDarkColor) {
                                    QDBookDetailActivity.this.setTransparent(true);
                                    StatusBarHelper2.setStatusBarStyle(QDBookDetailActivity.this, false, true);
                                } else {
                                    QDBookDetailActivity.this.setTransparent(true);
                                    StatusBarHelper2.setStatusBarStyle(QDBookDetailActivity.this, true, true);
                                }
                                QDBookDetailActivity.this.tvBookName.setTextColor(isDarkColor ? ContextCompat.getColor(QDBookDetailActivity.this, R.color.s) : ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                QDBookDetailActivity.this.tvAuthor.setTextColor(isDarkColor ? ContextCompat.getColor(QDBookDetailActivity.this, R.color.it) : ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                QDBookDetailActivity.this.tvTitle.setTextColor(isDarkColor ? ContextCompat.getColor(QDBookDetailActivity.this, R.color.s) : ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                QDBookDetailActivity.this.tvSubTitle.setTextColor(isDarkColor ? ContextCompat.getColor(QDBookDetailActivity.this, R.color.it) : ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                TintUtil.tintImageView(QDBookDetailActivity.this, QDBookDetailActivity.this.txvMore, R.drawable.xk, isDarkColor ? R.color.s : R.color.e);
                                QDBookDetailActivity.this.mLeftBack.setImageDrawable(TintUtil.getTintDrawable(QDBookDetailActivity.this, R.drawable.a37, isDarkColor ? R.color.s : R.color.e));
                                QDBookDetailActivity.this.tvExplain.setTextColor(isDarkColor ? ContextCompat.getColor(QDBookDetailActivity.this, R.color.s) : ContextCompat.getColor(QDBookDetailActivity.this, R.color.e));
                                QDBookDetailActivity.this.ivDouLeft.setImageDrawable(isDarkColor ? ContextCompat.getDrawable(QDBookDetailActivity.this, R.drawable.av4) : ContextCompat.getDrawable(QDBookDetailActivity.this, R.drawable.av5));
                                QDBookDetailActivity.this.ivDouRight.setImageDrawable(isDarkColor ? ContextCompat.getDrawable(QDBookDetailActivity.this, R.drawable.av4) : ContextCompat.getDrawable(QDBookDetailActivity.this, R.drawable.av5));
                            }
                        }
                    });
                }

                // Called through the 300 ms delayed post above.
                private void playLight() {
                    QDBookDetailActivity.this.mPagLight.play();
                }

                @Override
                public void onFailed(Exception e) {
                }
            });
            // Set when the join-member row or the new-user label is shown, and it decides whether
            // layoutHeaderBottom is visible.
            boolean isShowHeaderBottom = false;
            // Member books show the member badge. The join-member row appears only when membership
            // is not active.
            if (this.bookDetailItem.getIsMemberBook() == 1) {
                this.monthBookLayout.setVisibility(View.VISIBLE);
                if (!isMemberActive) {
                    this.joinMemberLayout.setVisibility(View.VISIBLE);
                    isShowHeaderBottom = true;
                } else {
                    this.joinMemberLayout.setVisibility(View.GONE);
                }
            } else {
                this.monthBookLayout.setVisibility(View.GONE);
            }
            // Records the visit in browser history before the rest of the page is drawn.
            addBookToBrowserHistory();
            // updateBottom runs here as well as in onResume, because the limited-free and member
            // states come from the new detail.
            updateBottom();
            this.ivCover.setVisibility(View.VISIBLE);
            // The header line joins author, category and sub-category with " · ", skipping empty
            // parts. For example "A", "" and "C" give "A · C".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(this.bookDetailItem.getAuthor())) {
                builder.append(this.bookDetailItem.getAuthor());
            }
            if (!TextUtils.isEmpty(this.bookDetailItem.getCategoryName())) {
                if (builder.length() > 0) {
                    builder.append(" · ");
                }
                builder.append(this.bookDetailItem.getCategoryName());
            }
            if (!TextUtils.isEmpty(this.bookDetailItem.getSubCategoryName())) {
                if (builder.length() > 0) {
                    builder.append(" · ");
                }
                builder.append(this.bookDetailItem.getSubCategoryName());
            }
            // The recommend word fills the explain row. The fresh-man checks below can replace
            // that text with the blacklist notice.
            if (TextUtils.isEmpty(this.bookDetailItem.getRecommendWord())) {
                this.explainLayout.setVisibility(View.GONE);
            } else {
                this.explainLayout.setVisibility(View.VISIBLE);
                this.tvExplain.setText(this.bookDetailItem.getRecommendWord());
                this.tvExplain.setTypeface(FontManager.getInstance().getDefaultTypeface());
                this.ivDouLeft.setVisibility(View.VISIBLE);
                this.ivDouRight.setVisibility(View.VISIBLE);
            }
            // The new-user (fresh man) data decides the gift button, the blacklist notice and the
            // free-reading label. When it is null, all three keep their current state.
            FreshManItem freshManItem = this.bookDetailItem.getFreshManSimple();
            if (freshManItem != null) {
                if (freshManItem.getIsNew() == 1) {
                    // Status 0 with no blacklist shows the gift. A blacklisted user sees notice
                    // acn in place of the recommend word, without the quote images, and the
                    // abandon event is tracked.
                    if (freshManItem.getStatus() == 0) {
                        if (freshManItem.getIsInBlackList() != 1) {
                            this.ivGift.setVisibility(View.VISIBLE);
                        } else if (freshManItem.getIsInBlackList() == 1) {
                            this.explainLayout.setVisibility(View.VISIBLE);
                            this.tvExplain.setText(getString(R.string.acn));
                            this.ivDouLeft.setVisibility(View.GONE);
                            this.ivDouRight.setVisibility(View.GONE);
                            EventTracker.track("qd_E_freeread_abandon", false);
                        }
                    } else if (isDiscountFree()) {
                        this.ivGift.setVisibility(View.GONE);
                        // For a new user during a limited-free window, the read button text
                        // depends on a cloud switch, and member styling overrides it for members
                        // reading a member book.
                        this.tvRead.setText(getString(CloudConfig.getInstance().useLimitFreeText() ? R.string.a9o : R.string.a9r));
                        if (isMemberActive && this.bookDetailItem != null && this.bookDetailItem.getIsMemberBook() == 1) {
                            this.goReadLayout.setBackgroundGradientColor(getResColor(R.color.jq), getResColor(R.color.ln));
                            this.tvRead.setText(getString(R.string.app));
                            this.tvRead.setTextColor(getResColor(R.color.e2));
                        }
                    } else if (freshManItem.getIsInBlackList() == 1) {
                        this.explainLayout.setVisibility(View.VISIBLE);
                        this.tvExplain.setText(getString(R.string.acn));
                        this.ivDouLeft.setVisibility(View.GONE);
                        this.ivDouRight.setVisibility(View.GONE);
                        EventTracker.track("qd_E_freeread_abandon", false);
                    } else {
                        this.ivGift.setVisibility(View.GONE);
                    }
                } else {
                    this.ivGift.setVisibility(View.GONE);
                }
                // The free-reading label is shown only to users who are not blacklisted and not
                // logged in, and only when the cloud switch enables it. It takes the place of the
                // join-member row.
                if (!(freshManItem.getIsInBlackList() == 1 || isLogin() || !CloudConfig.getInstance().isNewUserFreeReadingEnabled())) {
                    this.tvNewUserFreeReading.setVisibility(View.VISIBLE);
                    this.joinMemberLayout.setVisibility(View.GONE);
                    isShowHeaderBottom = true;
                }
            }
            this.layoutHeaderBottom.setVisibility(isShowHeaderBottom ? 0 : 8);
            // The app bar height and author margin are recomputed only on loads that pass true,
            // which keeps a plain refresh from changing the header size.
            if (loadData) {
                // Four cases by row visibility. Explain and header bottom both shown: height lb,
                // author margin 78dp. Header bottom only: kz, 52dp. Neither: kh, 11dp. Explain
                // only: kv, 42dp, with a 17dp margin on the explain row.
                if (this.explainLayout.getVisibility() == View.VISIBLE && this.layoutHeaderBottom.getVisibility() == View.VISIBLE) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.mAppbarLayout.getLayoutParams();
                    this.originalHeight = getResources().getDimensionPixelOffset(R.dimen.lb);
                    // The height is written only when it differs from the last one applied. The
                    // margins are written on every call.
                    if (this.firstLoadHeight != this.originalHeight) {
                        layoutParams.height = this.originalHeight;
                    }
                    ConstraintLayout.LayoutParams markLayoutParams2 = (ConstraintLayout.LayoutParams) this.tvAuthor.getLayoutParams();
                    markLayoutParams2.setMargins(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), DensityUtil.dp2px(78.0f));
                } else if (this.layoutHeaderBottom.getVisibility() == View.VISIBLE && this.explainLayout.getVisibility() != View.VISIBLE) {
                    CoordinatorLayout.LayoutParams layoutParams3 = (CoordinatorLayout.LayoutParams) this.mAppbarLayout.getLayoutParams();
                    this.originalHeight = getResources().getDimensionPixelOffset(R.dimen.kz);
                    if (this.firstLoadHeight != this.originalHeight) {
                        layoutParams3.height = this.originalHeight;
                    }
                    ConstraintLayout.LayoutParams markLayoutParams3 = (ConstraintLayout.LayoutParams) this.tvAuthor.getLayoutParams();
                    markLayoutParams3.setMargins(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), DensityUtil.dp2px(52.0f));
                } else if (this.layoutHeaderBottom.getVisibility() == View.VISIBLE || this.explainLayout.getVisibility() != View.VISIBLE) {
                    CoordinatorLayout.LayoutParams mAppbarLayoutParams = (CoordinatorLayout.LayoutParams) this.mAppbarLayout.getLayoutParams();
                    this.originalHeight = getResources().getDimensionPixelOffset(R.dimen.kh);
                    if (this.firstLoadHeight != this.originalHeight) {
                        mAppbarLayoutParams.height = this.originalHeight;
                    }
                    ConstraintLayout.LayoutParams mTvAuthorParams = (ConstraintLayout.LayoutParams) this.tvAuthor.getLayoutParams();
                    mTvAuthorParams.setMargins(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), DensityUtil.dp2px(11.0f));
                } else {
                    CoordinatorLayout.LayoutParams layoutParams2 = (CoordinatorLayout.LayoutParams) this.mAppbarLayout.getLayoutParams();
                    this.originalHeight = getResources().getDimensionPixelOffset(R.dimen.kv);
                    if (this.firstLoadHeight != this.originalHeight) {
                        layoutParams2.height = this.originalHeight;
                    }
                    ConstraintLayout.LayoutParams markLayoutParams = (ConstraintLayout.LayoutParams) this.tvAuthor.getLayoutParams();
                    markLayoutParams.setMargins(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), DensityUtil.dp2px(42.0f));
                    ConstraintLayout.LayoutParams markLayoutParams2 = (ConstraintLayout.LayoutParams) this.explainLayout.getLayoutParams();
                    markLayoutParams2.setMargins(DensityUtil.dp2px(16.0f), 0, DensityUtil.dp2px(16.0f), DensityUtil.dp2px(17.0f));
                }
                // Remembered so the next load can skip an unchanged height.
                this.firstLoadHeight = this.originalHeight;
            }
            this.tvAuthor.setText(builder.toString());
            FontHelper.applyBold(this.tvBookName);
            // FontHelper.applyBold is applied before the text is set, and a null name is shown as
            // "".
            this.tvBookName.setText(TextUtils.isEmpty(this.bookDetailItem.getBookName()) ? "" : this.bookDetailItem.getBookName());
            String bookDesc;
            if (StringUtil2.isBlank(this.bookDetailItem.getDescription())) {
                this.tvIntro.setText(getString(R.string.c3x));
            } else {
                // Strips the HTML the description may carry. "A<br>B&amp;C" becomes "A", a line
                // break, then "B&C". &nbsp; and bold tags are removed.
                bookDesc = this.bookDetailItem.getDescription().replaceAll("<br>", "\r\n").replaceAll("&nbsp;", "").replaceAll("&amp;", "&").replaceAll("<b>", "").replaceAll("</b>", "");
                this.tvIntro.setText(bookDesc);
            }
            // The word count is formatted into a number and a unit. The unit is shown with the c7x
            // suffix, and the number in the number typeface.
            com.jaltelio.QDReader.core.util.NumberFormatter.formatWithCallback(this.bookDetailItem.getWordsCnt(), (numberWords, unit) -> {
                this.bookUpdateUnit.setText(unit + getResources().getString(R.string.c7x));
                this.bookUpdateCount.setText(numberWords);
                FontHelper.setNumberTypeface(this.bookUpdateCount);
            });
            // Only a status equal to string br_ is shown as-is. Empty or other statuses show amf.
            if (TextUtils.isEmpty(this.bookDetailItem.getBookStatus())) {
                this.bookUpdateStatus.setText(getString(R.string.amf));
            } else if (this.bookDetailItem.getBookStatus().equals(getString(R.string.br_))) {
                this.bookUpdateStatus.setText(getString(R.string.br_));
            } else {
                this.bookUpdateStatus.setText(getString(R.string.amf));
            }
            // Counts above 10000 are shown in units of ten thousand using integer division, so
            // 25300 shows as 2 plus the br9 unit. Exactly 10000 shows as 10000.
            int recommendTickets = this.bookDetailItem.getRecommendAll();
            if (recommendTickets > 10000) {
                this.recommendTicketUnit.setVisibility(View.VISIBLE);
                this.recommendTicketCount.setText(String.valueOf(recommendTickets / 10000));
                FontHelper.setNumberTypeface(this.recommendTicketCount);
                this.recommendTicketUnit.setText(R.string.br9);
            } else {
                this.recommendTicketCount.setText(String.valueOf(recommendTickets));
                FontHelper.setNumberTypeface(this.recommendTicketCount);
                this.recommendTicketUnit.setVisibility(View.GONE);
            }
            this.recommendTicketStatus.setText(R.string.bor);
            // Series books and publications have no month-ticket tile.
            if (isForSeriesBook() || this.bookDetailItem.getIsPublication() == 1) {
                this.yuepiaoLayout.setVisibility(View.GONE);
            } else {
                this.yuepiaoLayout.setVisibility(View.VISIBLE);
                int monthTickets = this.bookDetailItem.getMonthTicketCount();
                if (monthTickets > 10000) {
                    this.yuepiaoUnit.setVisibility(View.VISIBLE);
                    this.yuepiaoCount.setText(String.valueOf(monthTickets / 10000));
                    FontHelper.setNumberTypeface(this.yuepiaoCount);
                    this.yuepiaoUnit.setText(R.string.br9);
                } else {
                    this.yuepiaoCount.setText(String.valueOf(monthTickets));
                    FontHelper.setNumberTypeface(this.yuepiaoCount);
                    this.yuepiaoUnit.setVisibility(View.GONE);
                }
                this.yuepiaoStatus.setText(R.string.c1f);
            }
            this.tvDir.setText(R.string.as4);
            // For jingpai books, whether the directory can open depends on a chapter list read on
            // the pool thread, from the epub chapter manager that the epub directory reads. The
            // result is kept in canShowEpubDirectory for openDirectory, and the update line is set
            // back on the UI thread.
            if (this.bookDetailItem.getIsJingPai() == 1) {
                this.tvLastUpdate.setText("");
                ThreadPools.getIoPool().submit(() -> {
                    Vector<EpubChapterItem> chapterItems = EpubChapterManager2.getInstance(this.qdBookId).getChapters();
                    this.canShowEpubDirectory = chapterItems != null && chapterItems.size() > 0;
                    runOnUiThread(() -> {
                        if (this.canShowEpubDirectory) {
                            this.tvLastUpdate.setText("");
                        } else {
                            this.tvLastUpdate.setText(getString(R.string.c44));
                        }
                    });
                });
            } else if (!TextUtils.isEmpty(this.bookDetailItem.getBookStatus())) {
                long timestamp;
                if (this.bookDetailItem.getBookStatus().equals(getString(R.string.br_))) {
                    int count = this.bookDetailItem.getTotalChapterCount();
                    StringBuilder updateBuilder = new StringBuilder();
                    updateBuilder.append(count).append(getString(R.string.c5l)).append(getString(R.string.br_));
                    this.tvLastUpdate.setText(updateBuilder.toString());
                } else {
                    StringBuilder updateBuilder = new StringBuilder();
                    int count = this.bookDetailItem.getTotalChapterCount();
                    updateBuilder.append(String.format(getString(R.string.amg), new Object[]{String.valueOf(count)}));
                    long lastVipTime = this.bookDetailItem.getLastVipChapterUpdateTime();
                    long lastTime = this.bookDetailItem.getLastChapterUpdateTime();
                    String lastTimeStr;
                    // Both branches append the same text, so the result uses the larger timestamp.
                    // With a VIP update at 1700 and a regular one at 1600, 1700 is formatted.
                    if (lastVipTime > lastTime) {
                        timestamp = lastVipTime;
                        lastTimeStr = TimeUtil.formatUpdateTime(timestamp);
                        if (updateBuilder.length() > 0) {
                            updateBuilder.append(" · ").append(lastTimeStr).append(getString(R.string.aah));
                        }
                    } else {
                        timestamp = lastTime;
                        lastTimeStr = TimeUtil.formatUpdateTime(timestamp);
                        if (updateBuilder.length() > 0) {
                            updateBuilder.append(" · ").append(lastTimeStr).append(getString(R.string.aah));
                        }
                    }
                    this.tvLastUpdate.setText(updateBuilder.toString());
                }
            }
            // With admins, an invest count of -1 shows only the operating view. Any other count
            // shows both views with a divider between them.
            if (this.bookDetailItem.getHasUserAdmin() == 1) {
                if (this.bookDetailItem.getNewBookInvestCount() == -1) {
                    this.investLayout.setVisibility(View.GONE);
                    this.operatingLayout.setVisibility(View.VISIBLE);
                    this.investDivide.setVisibility(View.GONE);
                    this.operatingLayout.setOperatingData(false, this.bookDetailItem.getUserAdmins());
                } else {
                    this.investLayout.setVisibility(View.VISIBLE);
                    this.operatingLayout.setVisibility(View.VISIBLE);
                    this.investDivide.setVisibility(View.VISIBLE);
                    this.investLayout.updateInvestCount(true, this.bookDetailItem.getNewBookInvestCount());
                    this.operatingLayout.setOperatingData(true, this.bookDetailItem.getUserAdmins());
                }
            } else {
                // Without admins, a count of -1 hides the whole row. Either way the invest column
                // exposure is tracked, including when the row is hidden.
                if (this.bookDetailItem.getNewBookInvestCount() == -1) {
                    this.investAndOperatingLayout.setVisibility(View.GONE);
                } else {
                    this.investLayout.setVisibility(View.VISIBLE);
                    this.operatingLayout.setVisibility(View.GONE);
                    this.investDivide.setVisibility(View.GONE);
                    this.investLayout.updateInvestCount(false, this.bookDetailItem.getNewBookInvestCount());
                }
                AutoTracker.trackColumnExposure(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("1").setPdid(String.valueOf(this.qdBookId)).setCol("xinshutouzi").buildCol());
            }
            // Publications hide the fans row, except in teenager mode.
            this.fansLayout.setVisibility((this.bookDetailItem.getIsPublication() != 1 || isTeenagerModeOn()) ? 0 : 8);
            this.tvFans.setText(getString(R.string.c9c));
            // The avatars and "count + bfq" text appear only when there is at least one fan.
            if (this.bookDetailItem.getTotalFansCount() > 0) {
                setFansImages();
                this.tvFansCount.setText(String.format("%s%s", new Object[]{NumberFormatUtil2.formatCount(this.bookDetailItem.getTotalFansCount()), getString(R.string.bfq)}));
                this.layoutFansImgs.setVisibility(View.VISIBLE);
            } else {
                this.layoutFansImgs.setVisibility(View.GONE);
            }
            // Must run before the layoutPart3 check below, because it may inflate
            // mSeriesBookLayout and make it visible.
            bindSeriesBooks();
            AuthorInfoEntity authorInfoEntity = this.bookDetailItem.getAuthorInfo();
            List<BookHonorItem> bookHonors = this.bookDetailItem.getBookHonor();
            // The author and honour row is hidden for publications or when both author info and
            // honours are null, except in teenager mode.
            if ((authorInfoEntity == null && bookHonors == null) || this.bookDetailItem.getIsPublication() == 1) {
                this.authorAndHonourLayout.setVisibility(isTeenagerModeOn() ? 0 : 8);
            } else {
                this.authorAndHonourLayout.setVisibility(View.VISIBLE);
            }
            if (authorInfoEntity != null) {
                this.mAuthorId = authorInfoEntity.getAuthorId();
                this.authorLayout.setVisibility(View.VISIBLE);
                String authorImageUrl = "";
                // The real image URL is used only when it is non-null and the author id is not 0.
                // Otherwise "" is passed and the placeholder shows.
                if (!(authorInfoEntity.getRealImageUrl() == null || this.mAuthorId == 0)) {
                    authorImageUrl = authorInfoEntity.getRealImageUrl();
                }
                GlideLoaderUtil.loadImageFast(this.ivAuthorHead, authorImageUrl, R.drawable.am9, R.drawable.am9);
                this.tvAuthorName.setText(StringUtil2.isBlank(this.bookDetailItem.getAuthor()) ? "" : this.bookDetailItem.getAuthor());
                // Book count and level icon are shown only for a positive author id. Level ids 1,
                // 2, 3 and 11 to 15 each have an icon, and other ids keep whatever image the view
                // had before.
                if (this.mAuthorId > 0) {
                    this.tvAuthorContent.setVisibility(View.VISIBLE);
                    this.tvAuthorContent.setText(String.format(getString(R.string.f7), new Object[]{String.valueOf(authorInfoEntity.getBookCount())}));
                    if (authorInfoEntity.getAuthorLevelId() == 1) {
                        this.ivAuthorLvl.setImageResource(R.drawable.as9);
                    } else if (authorInfoEntity.getAuthorLevelId() == 2) {
                        this.ivAuthorLvl.setImageResource(R.drawable.arv);
                    } else if (authorInfoEntity.getAuthorLevelId() == 3) {
                        this.ivAuthorLvl.setImageResource(R.drawable.axl);
                    } else if (authorInfoEntity.getAuthorLevelId() == 11) {
                        this.ivAuthorLvl.setImageResource(R.drawable.au6);
                    } else if (authorInfoEntity.getAuthorLevelId() == 12) {
                        this.ivAuthorLvl.setImageResource(R.drawable.au7);
                    } else if (authorInfoEntity.getAuthorLevelId() == 13) {
                        this.ivAuthorLvl.setImageResource(R.drawable.au8);
                    } else if (authorInfoEntity.getAuthorLevelId() == 14) {
                        this.ivAuthorLvl.setImageResource(R.drawable.au9);
                    } else if (authorInfoEntity.getAuthorLevelId() == 15) {
                        this.ivAuthorLvl.setImageResource(R.drawable.au_);
                    }
                } else {
                    this.tvAuthorContent.setVisibility(View.GONE);
                }
            } else {
                this.authorLayout.setVisibility(View.GONE);
            }
            // The section is shown when either the author and honour row or the series list is
            // visible.
            findViewById(R.id.layoutPart3).setVisibility((this.authorAndHonourLayout.getVisibility() == View.VISIBLE || (this.mSeriesBookLayout != null && this.mSeriesBookLayout.getVisibility() == View.VISIBLE)) ? 0 : 8);
            // Only the first honour's icon is shown, next to the total honour count followed by a
            // literal suffix. The divider appears only when there is also an author row.
            if (this.bookDetailItem.getIsPublication() == 1 || bookHonors == null || bookHonors.size() <= 0) {
                this.honourLayout.setVisibility(View.GONE);
                findViewById(R.id.authorDivide).setVisibility(View.GONE);
            } else {
                this.honourLayout.setVisibility(View.VISIBLE);
                BookHonorItem bookHonorItem = bookHonors.get(0);
                if (authorInfoEntity != null) {
                    findViewById(R.id.authorDivide).setVisibility(View.VISIBLE);
                }
                GlideLoaderUtil.loadImageFast(this.ivHonour, bookHonorItem.IconUrl, R.drawable.atn, R.drawable.atn);
                this.tvHonourTitle.setText(getResources().getString(R.string.c9f));
                this.tvHonourContent.setText(this.bookDetailItem.getHonorTotalCount() + "项");
            }
            // The peripheral strip needs a non-empty list, which mergeDetailResults copied from
            // the peripheral request.
            if (this.bookDetailItem.getBookPeripheralItems() == null || this.bookDetailItem.getBookPeripheralItems().size() <= 0) {
                this.bookPeripheralViewLayout.setVisibility(View.GONE);
            } else {
                this.bookPeripheralViewLayout.setVisibility(View.VISIBLE);
                this.bookPeripheralView.setQdBookId(this.qdBookId);
                this.bookPeripheralView.setItems(this.bookDetailItem.getBookPeripheralItems());
            }
            if (this.bookDetailItem.getIsPublication() == 1) {
                this.tvCopyrightDate.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(this.bookDetailItem.getJoinTimeCopyRight())) {
                this.tvCopyrightDate.setVisibility(View.GONE);
            } else {
                this.tvCopyrightDate.setVisibility(View.VISIBLE);
                this.tvCopyrightDate.setText(this.bookDetailItem.getJoinTimeCopyRight());
            }
            this.tvCopyrightAuthorized.setText(TextUtils.isEmpty(this.bookDetailItem.getAuthCopyRight()) ? "" : this.bookDetailItem.getAuthCopyRight());
            this.tvCopyright.setText(TextUtils.isEmpty(this.bookDetailItem.getDescCopyRight()) ? "" : this.bookDetailItem.getDescCopyRight());
            // The comment section is hidden for out books and in teenager mode.
            if (this.bookDetailItem.getIsOutBook() != 0 || isTeenagerModeOn()) {
                this.relativeBookCommentLayout.setVisibility(View.GONE);
            } else {
                this.relativeBookCommentLayout.setVisibility(View.VISIBLE);
                addCommentItem();
            }
            // Recommended book lists come from the second zipped request, and a count of 0 hides
            // the section.
            if (this.bookDetailItem.getRecomBookList() == null || this.bookDetailItem.getRecomBookListCount() <= 0) {
                this.recommendWordsLayout.setVisibility(View.GONE);
            } else {
                this.recommendWordsLayout.setVisibility(View.VISIBLE);
                bindRecommendWords(this.bookDetailItem.getRecomBookList(), this.bookDetailItem.getRecomBookListCount());
            }
            if (this.bookDetailItem.getSameRecommend() == null || this.bookDetailItem.getSameRecommend().size() <= 0) {
                this.bookRecommendLayout.setVisibility(View.GONE);
            } else {
                this.bookRecommendLayout.setVisibility(View.VISIBLE);
                // The same-category strip links to category recommend URL 129 for the book's
                // category id.
                this.bookRecommendView.setRecommendData(getResources().getString(R.string.bn4), Urls.getCategoryRecommendUrl(129, this.bookDetailItem.getCategoryId()), this.bookDetailItem.getSameRecommend(), true, QDBookDetailActivity.class, this.qdBookId, false);
            }
            if (this.bookDetailItem.getBookFriendsRecommend() == null || this.bookDetailItem.getBookFriendsRecommend().size() <= 0) {
                this.otherReadLayout.setVisibility(View.GONE);
            } else {
                this.otherReadLayout.setVisibility(View.VISIBLE);
                this.otherReadView.setFromBookType(getBookType());
                this.otherReadView.setRecommendData(getResources().getString(R.string.al4), Urls.getBookFriendsRecommendUrl(this.qdBookId), this.bookDetailItem.getBookFriendsRecommend(), true, QDBookDetailActivity.class, this.qdBookId, false);
            }
            // Binds roles with the current mPrimaryColor. The palette callback binds again once
            // the colour is known.
            bindRoleView();
        }
    }

    /**
     * Requires a non-null bookDetailItem. It shows the roles with a "count + a_y" title, then
     * shows the role-like reward text either as a plain subtitle (isDouble 1) or as a clickable
     * tag that launches a reward video.
     */
    private void bindRoleView() {
        if (this.bookDetailItem.getRoleItems() == null || this.bookDetailItem.getRoleItems().size() <= 0) {
            this.bookRoleViewLayout.setVisibility(View.GONE);
            return;
        }
        this.bookRoleViewLayout.setVisibility(View.VISIBLE);
        StringBuilder roleBuilder = new StringBuilder();
        roleBuilder.append(this.bookDetailItem.getTotalRoleCount()).append(getString(R.string.a_y));
        this.bookRoleView.bindData(this.qdBookId, 1, roleBuilder.toString(), this.bookDetailItem.getRoleItems(), null, this.mPrimaryColor);
        this.bookRoleView.setTag(TAG);
        // Without role-like info the tag is hidden and the subtitle is left as it was.
        if (this.bookDetailItem.getRoleLikeInfo() == null) {
            this.bookRoleView.getTitleTagView().setVisibility(View.GONE);
            return;
        }
        RoleLikeRewardVideoInfo info = this.bookDetailItem.getRoleLikeInfo();
        if (this.bookDetailItem.getRoleLikeInfo().getIsDouble() == 1) {
            this.bookRoleView.getTitleTagView().setVisibility(View.GONE);
            this.bookRoleView.getSubtitleTextView().setVisibility(View.VISIBLE);
            this.bookRoleView.getSubtitleTextView().setText(info.getText());
            return;
        }
        this.bookRoleView.getTitleTagView().setVisibility(View.VISIBLE);
        this.bookRoleView.getSubtitleTextView().setVisibility(View.GONE);
        this.bookRoleView.getTitleTagView().setText(info.getText());
        this.bookRoleView.getTitleTagView().setOnClickListener(v -> {
            showRoleLikeRewardVideo();
        });
        // Tag exposure is tracked only when the clickable tag is shown.
        AutoTracker.trackColumnExposure(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("1").setPdid(String.valueOf(this.qdBookId)).setCol("role").setEx1("41").setEx2("YOUR_AD_POSITION_ID").buildCol());
    }

    /**
     * The reward video needs a login. Otherwise the login flow starts.
     */
    @SuppressLint("CheckResult")
    private void showRoleLikeRewardVideo() {
        if (isLogin()) {
            // bindUntilEvent(DESTROY) drops the callback if the page is destroyed first. Code 0
            // means the reward was granted, and the detail is fetched again to show the change.
            GDTHelper.loadRewardVideoCallback(this, "100", "YOUR_AD_POSITION_ID").compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
                if (response.code == 0) {
                    showToast(response.message);
                    mergeBookDetail(false);
                } else {
                    showToast(response.message);
                }
            }, e -> {
                showToast(e.getMessage());
            });
        } else {
            login();
        }
    }

    /**
     * Rebuilds the fan row from scratch: right-aligned overlapping avatars, then the rank text,
     * then the top fan's name to the left of it. Any exception while building is logged and the
     * row stays partly built.
     */
    private void setFansImages() {
        // Clearing first stops views from piling up across reloads.
        this.layoutFansImgs.removeAllViews();
        if (this.bookDetailItem.getFansList() != null && this.bookDetailItem.getFansList().size() > 0) {
            try {
                int i;
                int len = this.bookDetailItem.getFansList().size();
                for (i = 0; i < len; i++) {
                    // The list is walked from its end. i = 0 places the last fan rightmost with
                    // margin 0, and the first fan, added last, sits leftmost and draws on top.
                    FansItem fansItem = this.bookDetailItem.getFansList().get((len - 1) - i);
                    QDCircleImageView civ = new QDCircleImageView(this);
                    civ.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.gz));
                    civ.setBorderColor(ContextCompat.getColor(this, R.color.s));
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.kb), getResources().getDimensionPixelOffset(R.dimen.kb));
                    // Rule 11 is ALIGN_PARENT_RIGHT. Each avatar moves left by j8 times its
                    // position, so three fans sit at right margins 0, j8 and 2×j8.
                    lp.addRule(11);
                    lp.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.j8) * i, 0);
                    civ.setImageResource(R.drawable.am9);
                    GlideLoaderUtil.loadImageFast(civ, fansItem.RealImageUrl, R.drawable.am9, R.drawable.am9);
                    this.layoutFansImgs.addView(civ, lp);
                }
                String bookFansRankName = String.format(getString(R.string.a90), new Object[]{this.bookDetailItem.getBookFansRankName()});
                TextView tvDesc = new TextView(this);
                RelativeLayout.LayoutParams lptvDesc = new RelativeLayout.LayoutParams(-2, -2);
                lptvDesc.addRule(11);
                lptvDesc.addRule(15);
                // After the loop i equals the fan count, so the rank text clears every avatar plus
                // an nj gap. With three fans its margin is 3×j8 + nj.
                lptvDesc.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.j8) * i + getResources().getDimensionPixelOffset(R.dimen.nj), 0);
                // The id lets the user-name view position itself with rule 0, LEFT_OF, against
                // this text.
                tvDesc.setId(R.id.tvDesc);
                tvDesc.setTextColor(ContextCompat.getColor(this, R.color.h));
                tvDesc.setTextSize(0, getResources().getDimension(R.dimen.r7));
                tvDesc.setText(bookFansRankName);
                tvDesc.setSingleLine(true);
                this.layoutFansImgs.addView(tvDesc, lptvDesc);
                String bookFansUserName = this.bookDetailItem.getBookFansUserName();
                TextView tvUserName = new TextView(this);
                RelativeLayout.LayoutParams lpUserName = new RelativeLayout.LayoutParams(-2, -2);
                lpUserName.addRule(15);
                lpUserName.addRule(0, tvDesc.getId());
                tvUserName.setTextColor(ContextCompat.getColor(this, R.color.h));
                tvUserName.setTextSize(0, getResources().getDimension(R.dimen.r7));
                tvUserName.setText(bookFansUserName);
                // Gravity 5 is RIGHT, so a long name is cut at the end and kept against the rank
                // text.
                tvUserName.setGravity(5);
                tvUserName.setEllipsize(TextUtils.TruncateAt.END);
                tvUserName.setSingleLine(true);
                tvUserName.setLayoutParams(lpUserName);
                this.layoutFansImgs.addView(tvUserName);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Shows the series strip for series books or books whose part list is non-empty, and hides it
     * otherwise. The ViewStub is inflated and its click handler wired only once.
     */
    private void bindSeriesBooks() {
        if (this.bookDetailItem != null) {
            BookPartInfoItem booInfo = this.bookDetailItem.getBookPartInfo();
            // A series book with no part list makes the layout visible if it was inflated before,
            // but binds nothing.
            if (isForSeriesBook() || (booInfo != null && booInfo.getBookPartList() != null && booInfo.getBookPartList().size() > 0)) {
                List<BookPartItem> bookParts;
                if (this.mSeriesBookLayout != null) {
                    this.mSeriesBookLayout.setVisibility(View.VISIBLE);
                }
                if (booInfo != null) {
                    bookParts = booInfo.getBookPartList();
                    if (bookParts != null && bookParts.size() > 0) {
                        // mSeriesBookList is null only before the stub has been inflated, so
                        // inflate runs once. Calling inflate on a ViewStub a second time would
                        // throw.
                        if (this.mSeriesBookList == null) {
                            this.mSeriesBookLayout = (LinearLayout) this.mSeriesBookViewStub.inflate();
                            View layoutTitle = this.mSeriesBookLayout.findViewById(R.id.layoutTitle);
                            TextView tvMore = (TextView) this.mSeriesBookLayout.findViewById(R.id.tvMore);
                            // The group title uses the source book name, or the first part's name
                            // when that is blank, together with the part count.
                            String rawName = this.bookDetailItem.getSourceBookName();
                            BookPartItem firstVolume = bookParts.get(0);
                            String firstName = firstVolume == null ? "" : firstVolume.getBookName();
                            ((TextView) layoutTitle.findViewById(R.id.tvTitle)).setText(getString(R.string.bv8));
                            tvMore.setText(String.format(getString(R.string.a3t), new Object[]{Integer.valueOf(bookParts.size())}));
                            this.mSeriesBookLayout.setOnClickListener(view -> {
                                Intent intent = new Intent();
                                intent.setClass(this, BookListActivity.class);
                                intent.putExtra("GroupName", String.format(getString(R.string.bh2), new Object[]{!StringUtil2.isBlank(rawName) ? rawName : firstName, Integer.valueOf(bookParts == null ? 0 : bookParts.size())}));
                                // Series books list the parts of their source book, and other
                                // books list their own parts.
                                long seriesOrBookId = isForSeriesBook() ? this.bookDetailItem.getSourceBookId() : this.bookDetailItem.getBookId();
                                intent.putExtra("Url", Urls.getBookPartListUrl(seriesOrBookId));
                                startActivity(intent);
                                TrackEvent trackEvent = new TrackEvent(20161017, String.valueOf(seriesOrBookId));
                                EventTracker.track("qd_E73", false, trackEvent);
                                if (isForSeriesBook()) {
                                    EventTracker.track("qd_E75", false, trackEvent);
                                }
                            });
                            this.mSeriesBookList = (SeriesBookHorizontalListView) this.mSeriesBookLayout.findViewById(R.id.seriesList);
                            this.mSeriesBookList.setPageSource("ShowBookView");
                            this.mSeriesBookList.setQDBookId(this.qdBookId);
                            EventTracker.track("qd_P_book details_more volumes", false, new TrackEvent(20161017, String.valueOf(isForSeriesBook() ? this.bookDetailItem.getSourceBookId() : this.bookDetailItem.getBookId())));
                        }
                        // The data, selection and items are set again on each load, so the strip
                        // follows the current part list.
                        this.mSeriesBookList.setData(bookParts);
                        this.mSeriesBookList.setSelectedIndex(booInfo.getPosition());
                        this.mSeriesBookList.populateItems(true);
                        // A series book also hides the month-ticket tile here, matching
                        // notifyData, and tracks the volume view.
                        if (isForSeriesBook()) {
                            this.yuepiaoLayout.setVisibility(View.GONE);
                            EventTracker.track("qd_P_volumes", false, new TrackEvent(20161017, String.valueOf(this.bookDetailItem.getBookId())));
                        }
                    }
                }
                return;
            }
            if (this.mSeriesBookLayout != null) {
                this.mSeriesBookLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the array or view is missing. count is passed separately from the array as
     * the total for the section.
     */
    private void bindRecommendWords(JSONArray items, int count) {
        if (items != null && this.recommendWordsView != null) {
            this.recommendWordsView.setBelongTo(TAG);
            this.recommendWordsView.setRelationParams(this.qdBookId, 1, count);
            this.recommendWordsView.setTitle(getString(R.string.b7f));
            this.recommendWordsView.setItems(items);
        }
    }

    /**
     * Requires a non-null bookDetailItem. The header is tagged as a publication or a text book
     * from IsPublication.
     */
    private void addCommentItem() {
        this.mBookCommentListRelativeView.bindHeader(this.qdBookId, this.bookDetailItem.getBookName(), this.bookDetailItem.getIsPublication() == 1 ? QDBookType.PUBLICATION.getValue() : QDBookType.TEXT.getValue(), this.bookDetailItem.getBookForumCount(), this.bookDetailItem.getAuthorPostCount(), 1L);
        this.mBookCommentListRelativeView.setPostList(this.bookDetailItem.getBookReviewList(), this.bookDetailItem.getBookForumCount());
    }

    /**
     * Handles message 626 from addBook: arg1 0 is success and arg2 1 asks for a toast. The bottom
     * bar is always refreshed. It returns true only for 626, so other messages go on to the
     * handler's default handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean z = false;
        switch (msg.what) {
            case 626:
                boolean isShowToast;
                boolean isSuccess;
                if (msg.arg2 == 1) {
                    isShowToast = true;
                } else {
                    isShowToast = false;
                }
                if (msg.arg1 == 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                if (!isSuccess) {
                    if (isShowToast) {
                        QDToast.show(this, getString(R.string.aih), false, ToastUtil.getToastOffset(this));
                    }
                } else if (isShowToast) {
                    QDToast.show(this, getString(R.string.aif), true, ToastUtil.getToastOffset(this));
                }
                updateBottom();
                z = true;
                break;
            default:
                break;
        }
        return z;
    }

    /**
     * Bus events with ids 1, 304, 305 or 307 trigger a reload without recomputing the header, and
     * other ids are ignored.
     */
    @Subscribe
    public void handleEvent(BaseParam event) {
        if (event != null) {
            switch (event.getEventId()) {
                case 1:
                case 304:
                case 305:
                case 307:
                    mergeBookDetail(false);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shares a red pocket only for event id 1 carrying exactly six params whose sixth is this
     * class's simple name. Params 0 to 2 must be Strings and 3 to 4 Longs, or the casts throw.
     */
    @Subscribe
    public void onRedPocketSendSuccess(RedPocketEvent event) {
        if (event != null) {
            switch (event.getEventId()) {
                case 1:
                    Object[] objArr = event.getParams();
                    if (objArr != null && objArr.length == 6 && ((String) objArr[5]).equals("QDBookDetailActivity")) {
                        new RedPocketShareHelper().share(this, (String) objArr[0], (String) objArr[1], (String) objArr[2], (Long) objArr[3], (Long) objArr[4]);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Routes taps by view id. The TrackEvent with the book id is built for every tap, though only
     * some branches send it.
     */
    @Override
    public void onClick(View view) {
        TrackEvent event = new TrackEvent(20161017, String.valueOf(this.qdBookId));
        switch (view.getId()) {
            case R.id.addBookShelfLayout:
                handleClickOnRightBtn();
                return;
            case R.id.authorLayout:
                openAuthorDetail();
                return;
            case R.id.bookInvestLayout:
                NewBookInvestDetailActivity.start(this, this.qdBookId);
                return;
            case R.id.dirLayout:
                openDirectory(event);
                return;
            // In teenager mode the download, recommend-ticket and month-ticket taps show an error
            // toast instead of acting.
            case R.id.downloadLayout:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    return;
                } else {
                    handleClickOnLeftBtnForSpecialBook();
                    return;
                }
            case R.id.fansLayout:
                openFansList(event);
                return;
            case R.id.goReadLayout:
                goToReaderActivity();
                return;
            case R.id.honourLayout:
                EventTracker.track("qd_E41", false, event);
                openBookHonors();
                return;
            // Joining membership needs a login, and without one the login flow opens.
            case R.id.joinMemberLayout:
                if (isLogin()) {
                    QDVipMonthPayActivity.start(this, true);
                    return;
                } else {
                    login();
                    return;
                }
            case R.id.more_layout:
                goToComment();
                return;
            // Stores a flag saying the operating entry was clicked, then opens the information
            // page.
            case R.id.operatingLayout:
                PreferenceUtil.putBoolean(this, "CLICK_BOOK_OPERATING", true);
                QDInformationDetailActivity.start(this, this.qdBookId);
                return;
            case R.id.recommendTicketLayout:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    return;
                }
                EventTracker.track("qd_E09", false, event);
                goToInteraction("tj");
                // The extra series event is tracked only after the detail has loaded and the book
                // is part of a series.
                if (this.bookDetailItem != null && isForSeriesBook()) {
                    EventTracker.track("qd_E79", false);
                    return;
                }
                return;
            case R.id.rlSection:
                openAddPostActivity();
                return;
            case R.id.tvNewUser:
                getNewUserFreeReadingGift();
                return;
            case R.id.yuepiaoLayout:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    return;
                } else {
                    EventTracker.track("qd_E08", false, event);
                    goToInteraction("yp");
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Opens the new-user training page and tracks which event applies: claiming the gift when
     * status is 0, or the free-reading entry otherwise.
     */
    private void goNewUser() {
        startActivity(new Intent(this, NewUserTrainingDetailActivity.class));
        if (this.bookDetailItem != null && this.bookDetailItem.getFreshManSimple() != null) {
            EventTracker.track(this.bookDetailItem.getFreshManSimple().getStatus() == 0 ? "qd_E_get_freeread" : "qd_E_freereading", false);
        }
    }

    private void getNewUserFreeReadingGift() {
        UserGiftActivity.start(this, true);
    }

    /**
     * ShareType 0 with the mini-program intent is always used. The extra actions are "add to book
     * list" at position 0 and, for books with author-recommend flag 1, an author recommendation at
     * position 1.
     */
    public void shareBook(long bookId, String shareDataId) {
        ShareItem item = new ShareItem();
        item.BookId = bookId;
        item.ShareType = 0;
        item.shareOption = shareDataId;
        item.wxMiniProgramIntent = true;
        ShareDialog dialog = new ShareDialog(this, item, true);
        List<ShareMoreItem> shareMoreList = new ArrayList<>();
        // The book-list action's flag is true unless the user is logged in and the detail has at
        // least one of their own book lists.
        boolean isMineListTabShow = (this.bookDetailItem == null || this.bookDetailItem.getListMineTabItems() == null || this.bookDetailItem.getListMineTabItems().size() <= 0 || !isLogin()) ? false : true;
        shareMoreList.add(new ShareMoreItem(R.drawable.atu, getString(R.string.cr), !isMineListTabShow));
        if (this.bookDetailItem != null && this.bookDetailItem.getAuthorRecommendFlag() == 1) {
            shareMoreList.add(new ShareMoreItem(R.drawable.a35, getString(R.string.c9p), false));
        }
        // Position 0 goes through the teenager check, then login, then a bound-phone check before
        // the add-to-book-list dialog opens.
        dialog.setShareMoreItems(shareMoreList).setOnShareMoreItemClickListener((view, shareMoreItem, position) -> {
            if (position == 0) {
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                } else if (isLogin()) {
                    QDSafeBindUtils.checkSafePhoneBind(this, (z, object) -> {
                        if (z && this.bookDetailItem != null) {
                            AddToBookListDialog addToBookListDialog = new AddToBookListDialog(this);
                            // The launch item may lack author or name when the page was opened by
                            // id alone, so they are filled from the detail before the dialog uses
                            // it.
                            if (this.mShowBookDetailItem.mAuthor == null) {
                                this.mShowBookDetailItem.mAuthor = this.bookDetailItem.getAuthor();
                            }
                            if (this.mShowBookDetailItem.mBookName == null) {
                                this.mShowBookDetailItem.mBookName = this.bookDetailItem.getBookName();
                            }
                            addToBookListDialog.setBookItem(this.mShowBookDetailItem);
                            addToBookListDialog.setMineTabItems(this.bookDetailItem.getListMineTabItems());
                            addToBookListDialog.showDialog();
                            EventTracker.track("qd_E60", false);
                        }
                    });
                } else {
                    login();
                    dialog.dismissDialog();
                }
            } else if (position == 1) {
                com.jaltelio.QDReader.util.NavigationHelper.openAuthorRecommendSelf(this, bookId);
            }
        });
        dialog.showDialog();
    }

    /**
     * Emits the award ShowFlag from Data.Awards, or "" when the response, its data or its awards
     * are missing or the request fails. It never errors, so it cannot fail the zip in
     * mergeBookDetail. It subscribes and emits on the IO pool.
     */
    public rx.Observable<String> getAwardFlag() {
        return rx.Observable.<String>create(subscriber -> {
            BookPeripheralApi.getBookAwardInfo(this.qdBookId, null, true, new BookPeripheralApi.OnResponseListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(QDHttpResp response) {
                    if (response == null || response.getJson() == null) {
                        subscriber.onNext("");
                        subscriber.onCompleted();
                        return;
                    }
                    JSONObject object = response.getJson().optJSONObject("Data");
                    if (object == null || object.optJSONObject("Awards") == null) {
                        subscriber.onNext("");
                        subscriber.onCompleted();
                        return;
                    }
                    subscriber.onNext(object.optJSONObject("Awards").optString("ShowFlag"));
                    subscriber.onCompleted();
                }

                @Override
                public void onError(QDHttpResp errorResponse) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            });
        }).observeOn(rx.schedulers.Schedulers.from(ThreadPools.getIoPool())).subscribeOn(rx.schedulers.Schedulers.from(ThreadPools.getIoPool()));
    }

    /**
     * Binds the AdView for the given position and emits the item it reports, which may be null.
     * The callback also stores the item and shows or hides the ad view. With no subscribeOn, the
     * AdView calls run on the thread that subscribes.
     */
    private rx.Observable<QDADItem> requestAD(String position) {
        return rx.Observable.<QDADItem>create(subscriber -> {
            if (this.mADView != null) {
                this.mADView.setPos(position);
                this.mADView.setHasFixedWidthAndHeight(true);
                // Each ad item is tagged with column "image" and the current book id before it is
                // stored.
                this.mADView.dataBind(this.qdBookId, (visible, item) -> {
                    this.mADItem = item;
                    if (this.mADItem != null) {
                        this.mADItem.Col = "image";
                        this.mADItem.BookId = this.qdBookId;
                    }
                    if (this.mADView != null) {
                        this.mADView.setVisibility(visible ? 0 : 8);
                    }
                    if (subscriber != null) {
                        subscriber.onNext(item);
                        subscriber.onCompleted();
                    }
                });
            }
        }).observeOn(rx.schedulers.Schedulers.from(ThreadPools.getIoPool()));
    }

    /**
     * Refreshes only the user's book lists for the share dialog. It keeps at most 20 entries, and
     * only when Result is 0 and Data is present. On error the previous list is kept.
     */
    public void reLoadMyBookListData() {
        AuthorFansApi.getMyBookLists(this, this.qdBookId, new AuthorFansApi.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(String msg, JSONObject result) {
                if (result != null && result.optInt("Result", -1) == 0 && result.has("Data")) {
                    JSONArray array = result.optJSONArray("Data");
                    ArrayList<QDRecomBookListMineTabItem> items = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        int len = array.length();
                        int i = 0;
                        while (i < len && i < 20) {
                            items.add(new QDRecomBookListMineTabItem(array.optJSONObject(i), 100));
                            i++;
                        }
                    }
                    if (QDBookDetailActivity.this.bookDetailItem != null) {
                        QDBookDetailActivity.this.bookDetailItem.setListMineTabItems(items);
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
            }
        });
    }

    /**
     * Opens the book circle's post tab with request code 204, so onActivityResult reloads the
     * detail on return. Publications use the publication book type.
     */
    public void goToComment() {
        int bookType = QDBookType.TEXT.getValue();
        if (this.bookDetailItem != null && this.bookDetailItem.getIsPublication() == 1) {
            bookType = QDBookType.PUBLICATION.getValue();
        }
        com.jaltelio.QDReader.util.NavigationHelper.openCircleHomePageForResult(this, 204, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, CircleStaticValue.TAB_TYPE_POST, this.qdBookId, bookType);
    }

    /**
     * The post editor opens only when the detail has a positive circle id.
     */
    private void openAddPostActivity() {
        if (this.bookDetailItem != null) {
            long cbid = this.bookDetailItem.getCbid();
            if (cbid > 0) {
                com.jaltelio.QDReader.util.NavigationHelper.startPostEdit(this, cbid, 1, this.qdBookId, QDBookType.TEXT.getValue());
            }
        }
    }

    /**
     * Reloads without recomputing the header height.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mergeBookDetail(false);
    }

    /**
     * Tracks the tap, then adds with a toast, so the user sees the result.
     */
    private void handleClickOnRightBtn() {
        cmfuUp("qd_E03");
        addBook(true);
    }

    public void addBook(boolean isShowToast) {
        ThreadPools.getIoPool().submit(() -> {
            // Runs on the pool thread because it waits on QDBookManager.addBook. The result is sent
            // back through mHandler as message 626: arg1 is 0 on success or -1 on failure, and
            // arg2 is 1 when a toast should be shown.
            if (this.bookDetailItem != null) {
                Message addBookMsg = new Message();
                addBookMsg.what = 626;
                addBookMsg.arg2 = isShowToast ? 1 : 0;
                if (this.bookDetailItem != null) {
                    BookItem bookItem = getBookItem();
                    if (QDBookManager.getInstance().addBook(bookItem, false).blockingGet()) {
                        addBookMsg.arg1 = 0;
                    } else {
                        addBookMsg.arg1 = -1;
                    }
                } else {
                    addBookMsg.arg1 = -1;
                }
                this.mHandler.sendMessage(addBookMsg);
            }
        });
    }

    /**
     * Needs mShowBookDetailItem, and does nothing without it. The launch id, alg info, source and
     * keyword go with the event.
     */
    private void cmfuUp(String eventName) {
        if (this.mShowBookDetailItem != null) {
            EventTracker.track(eventName, false, new TrackEvent(20161017, String.valueOf(this.mShowBookDetailItem.mQDBookId)), new TrackEvent(20161024, this.mShowBookDetailItem.mAlgInfo), new TrackEvent(20162009, this.mShowBookDetailItem.mFrom), new TrackEvent(20161025, this.mShowBookDetailItem.mKeyWord));
        }
    }

    /**
     * Inserts the book on the first visit and only refreshes its last-read time after that.
     */
    public void addBookToBrowserHistory() {
        if (this.bookDetailItem != null) {
            BookItem item = getBookItem();
            if (!BrowserHistoryDao.exists(item.QDBookId)) {
                BrowserHistoryDao.add(item, "qd");
            } else {
                BrowserHistoryDao.updateLastReadTime(item.QDBookId);
            }
        }
    }

    /**
     * Requires a non-null bookDetailItem, since each field is read from it. Empty text fields
     * become "" and CategoryId is always 0.
     */
    private BookItem getBookItem() {
        BookItem bookItem = new BookItem();
        bookItem.Type = "qd";
        bookItem.QDBookId = this.qdBookId;
        bookItem.CategoryId = 0;
        bookItem.Author = TextUtils.isEmpty(this.bookDetailItem.getAuthor()) ? "" : this.bookDetailItem.getAuthor();
        bookItem.BookName = TextUtils.isEmpty(this.bookDetailItem.getBookName()) ? "" : this.bookDetailItem.getBookName();
        bookItem.LastChapterTime = this.bookDetailItem.getLastChapterUpdateTime();
        bookItem.LastChapterName = TextUtils.isEmpty(this.bookDetailItem.getLastUpdateChapterName()) ? "" : this.bookDetailItem.getLastUpdateChapterName();
        bookItem.LastChapterId = this.bookDetailItem.getLastUpdateChapterID();
        bookItem.BookStatus = TextUtils.isEmpty(this.bookDetailItem.getBookStatus()) ? "" : this.bookDetailItem.getBookStatus();
        bookItem.IsPublication = this.bookDetailItem.getIsPublication();
        bookItem.IsJingPai = this.bookDetailItem.getIsJingPai();
        bookItem.WholeSale = this.bookDetailItem.getChargeType();
        bookItem.Adid = this.bookDetailItem.getAdid();
        bookItem.BookLevel = this.bookDetailItem.getBookLevel();
        bookItem.SourceBookId = this.bookDetailItem.getSourceBookId();
        bookItem.BookMode = this.bookDetailItem.getBookMode();
        return bookItem;
    }

    public void goToReaderActivity() {
        // Ignores rapid repeat taps and a book id of 0, which is what a page opened with a null
        // item has. The book is registered with QDBookManager before the reader opens.
        if (!DisplayUtil.isFastClick() && this.qdBookId > 0) {
            addPreBook();
            Intent intent = new Intent();
            intent.putExtra("QDBookId", this.qdBookId);
            intent.putExtra("AlgInfo", this.mShowBookDetailItem == null ? "" : this.mShowBookDetailItem.mAlgInfo);
            intent.putExtra("from", TAG);
            openReadingActivity(intent);
        }
    }

    /**
     * Registers the book with QDBookManager on the pool thread without waiting for the result, so
     * the reader or directory can open straight away.
     */
    public void addPreBook() {
        if (this.bookDetailItem != null) {
            ThreadPools.getIoPool().submit(() -> {
                BookItem tempBookItem = getBookItem();
                QDBookManager.getInstance().addBook(tempBookItem, true);
            });
        }
    }

    /**
     * A positive source book id marks the book as one part of a series.
     */
    private boolean isForSeriesBook() {
        return this.bookDetailItem != null && this.bookDetailItem.getSourceBookId() > 0;
    }

    /**
     * Charge type 1 marks a book sold whole.
     */
    private boolean isWholeSaleBook() {
        return this.bookDetailItem != null && this.bookDetailItem.getChargeType() == 1;
    }

    private boolean isPublicationBook() {
        return this.bookDetailItem != null && this.bookDetailItem.getIsPublication() == 1;
    }

    /**
     * During a limited-free window the download button opens the reader, unless an active member
     * is viewing a member book. Otherwise it opens the order dialog.
     */
    private void handleClickOnLeftBtnForSpecialBook() {
        if (!isDiscountFree() || (CloudConfig.getInstance().isMemberActive() && this.bookDetailItem != null && this.bookDetailItem.getIsMemberBook() == 1)) {
            if (isForSeriesBook()) {
                cmfuUp("qd_E01");
                goToDownload(1);
            } else {
                cmfuUp("qd_E01");
                goToDownload(0);
            }
        } else {
            cmfuUp("qd_E02");
            goToReaderActivity();
        }
    }

    /**
     * Adds the book to the shelf without a toast, then opens the order dialog that fits the book
     * type. An active download blocks the dialog and shows a toast instead.
     */
    private void goToDownload(int position) {
        addBook(false);
        if (QDBookDownloadManager.getInstance().isDownloading(this.qdBookId)) {
            QDToast.show(this, getString(R.string.m4), 1);
        } else if (isForSeriesBook()) {
            // Series books use the series dialog, and books sold whole need a login before the
            // full-chapter dialog.
            if (this.mBatchOrderDialogForWholeBook == null) {
                this.mBatchOrderDialogForWholeBook = new BatchOrderDialogForSeriesBook(this, this.qdBookId, (this.bookDetailItem == null || TextUtils.isEmpty(this.bookDetailItem.getBookName())) ? "" : this.bookDetailItem.getBookName());
            }
            if (!this.mBatchOrderDialogForWholeBook.isShowing()) {
                this.mBatchOrderDialogForWholeBook.show();
            }
        } else if (isWholeSaleBook()) {
            if (isLogin()) {
                String bookName = "";
                if (this.bookDetailItem != null) {
                    bookName = getBookItem().BookName;
                }
                if (this.mBatchOrderDialogForWholeBook == null) {
                    this.mBatchOrderDialogForWholeBook = new FullChapterBuyDialog(this, this.qdBookId, bookName);
                }
                if (!this.mBatchOrderDialogForWholeBook.isShowing()) {
                    this.mBatchOrderDialogForWholeBook.show();
                }
            } else {
                login();
            }
        } else if (this.bookDetailItem == null || this.bookDetailItem.getIsJingPai() != 1) {
            // Normal books order by chapter, starting from the shelf position when the book is on
            // the shelf and from 0 otherwise.
            BookItem item = QDBookManager.getInstance().getBookByQdId(this.qdBookId);
            if (this.mBatchOrderDialog == null) {
                this.mBatchOrderDialog = new BatchOrderDialog2(this, this.qdBookId, item != null ? item.Position : 0L);
                this.mBatchOrderDialog.setSourceTag("BookDetail");
            } else {
                // A reused dialog is pointed at the current book and position again and reloads
                // its chapters.
                this.mBatchOrderDialog.resetBookAndChapter(this.qdBookId, item != null ? item.Position : 0L);
                this.mBatchOrderDialog.loadChapterList();
            }
            if (!this.mBatchOrderDialog.isShowing()) {
                this.mBatchOrderDialog.show();
            }
        } else {
            // Jingpai books are bought whole through the full-chapter dialog.
            BookItem bookItem = getBookItem();
            String bookName = TextUtils.isEmpty(bookItem.BookName) ? "" : bookItem.BookName;
            if (this.mBatchOrderDialogForWholeBook == null) {
                this.mBatchOrderDialogForWholeBook = new FullChapterBuyDialog(this, this.qdBookId, bookName);
            }
            if (!this.mBatchOrderDialogForWholeBook.isShowing()) {
                this.mBatchOrderDialogForWholeBook.show();
            }
        }
    }

    /**
     * Ignores rapid repeat taps. Out books show an alert. Jingpai books open the epub directory
     * only when the background chapter check found chapters, and show a toast otherwise.
     */
    private void openDirectory(TrackEvent event) {
        if (DisplayUtil.isFastClick()) {
            return;
        }
        if (isShowAlert()) {
            showAlertDialog();
        } else {
            EventTracker.track("qd_E12", false, event);
            if (this.bookDetailItem == null || this.bookDetailItem.getIsJingPai() != 1) {
                goToDirectory();
            } else if (this.canShowEpubDirectory) {
                goToEpubDirectory();
            } else {
                QDToast.show(this, getString(R.string.c4g), false);
            }
        }
    }

    /**
     * Registers the book first, then opens the chapter directory with the member-book flag, which
     * is 0 before the detail loads.
     */
    public void goToDirectory() {
        addPreBook();
        Intent intent = new Intent();
        intent.setClass(this, QDDirectoryActivity.class);
        intent.putExtra("QDBookId", this.qdBookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("IsMemberBook", this.bookDetailItem != null ? this.bookDetailItem.getIsMemberBook() : 0);
        intent.putExtra("AlgInfo", this.mShowBookDetailItem == null ? "" : this.mShowBookDetailItem.mAlgInfo);
        startActivity(intent);
    }

    /**
     * Registers the book, then opens the epub directory used for jingpai books.
     */
    public void goToEpubDirectory() {
        addPreBook();
        Intent intent = new Intent();
        intent.setClass(this, QDEpubDirectoryActivity.class);
        intent.putExtra("QDBookId", this.qdBookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("AlgInfo", this.mShowBookDetailItem == null ? "" : this.mShowBookDetailItem.mAlgInfo);
        startActivity(intent);
    }

    /**
     * Needs an author id from the author info. It then opens the author page using the detail's
     * author id, and does nothing when that id is 0 or the detail is missing.
     */
    private void openAuthorDetail() {
        if (this.mAuthorId > 0) {
            long authorId = -1;
            if (!(this.bookDetailItem == null || this.bookDetailItem.getAuthorId() == 0)) {
                authorId = this.bookDetailItem.getAuthorId();
            }
            if (authorId >= 0) {
                com.jaltelio.QDReader.util.NavigationHelper.openAuthorHomePage(this, authorId);
                EventTracker.track("qd_E42", false, new TrackEvent(20161017, String.valueOf(this.qdBookId)));
            }
        }
    }

    /**
     * Out books show an alert. Otherwise the fan list opens with the book name, or "" when it is
     * unknown.
     */
    private void openFansList(TrackEvent event) {
        if (isShowAlert()) {
            showAlertDialog();
            return;
        }
        String bookName;
        EventTracker.track("qd_E11", false, event);
        Intent intent = new Intent();
        intent.setClass(this, FansListActivity.class);
        if (this.bookDetailItem == null || TextUtils.isEmpty(this.bookDetailItem.getBookName())) {
            bookName = "";
        } else {
            bookName = this.bookDetailItem.getBookName();
        }
        intent.putExtra("QDBookName", bookName);
        intent.putExtra("QDBookId", this.qdBookId);
        startActivity(intent);
    }

    /**
     * Opens the honour list only when there is at least one honour. The honour list itself is
     * passed only when the first honour has the special category, and the book id is always
     * passed.
     */
    private void openBookHonors() {
        Intent intent = new Intent();
        if (this.bookDetailItem != null) {
            ArrayList<BookHonorItem> honors = this.bookDetailItem.getBookHonor();
            if (honors != null && honors.size() > 0) {
                if (honors.get(0).Category.equals(BookHonorItem.HONOR_TYPE_SPECIAL)) {
                    intent.putExtra("HonorsFromShowBook", honors);
                }
                intent.putExtra("QDBookId", this.bookDetailItem.getBookId());
                intent.setClass(this, BookHonorListActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Out books show an alert. A new dialog is built only when the detail is loaded and no
     * interaction dialog is already showing. "yp" opens the month-ticket tab, and any other type
     * opens the recommend-ticket tab.
     */
    public void goToInteraction(String type) {
        if (isShowAlert()) {
            showAlertDialog();
        } else if (this.bookDetailItem != null && (this.mInteractionDialog == null || !this.mInteractionDialog.isShowing())) {
            String bookName;
            if (TextUtils.isEmpty(this.bookDetailItem.getBookName())) {
                bookName = "";
            } else {
                bookName = this.bookDetailItem.getBookName();
            }
            this.mInteractionDialog = InteractActionDialog.Companion.newBuilder().setBookId(this.qdBookId).setBookName(bookName).setPublication(this.bookDetailItem.getIsPublication() == 1).setHideYp(isForSeriesBook()).setPageSource(getClass().getSimpleName()).setActivityId(0L).build(this);
            this.mInteractionDialog.show("yp".equals(type) ? InteractActionDialog.TAB_YP : InteractActionDialog.TAB_TJP);
        }
    }

    /**
     * After login the page reloads with loadData true, since membership and free-reading rows
     * depend on login state.
     */
    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();
        mergeBookDetail(true);
    }

    /**
     * The isFinishing check avoids showing a dialog on an activity that is closing.
     */
    public void showAlertDialog() {
        if (!isFinishing()) {
            new QDAlertDialogBuilder(this).setIcon(android.R.drawable.ic_dialog_info).setMessage(getString(R.string.bic)).setPositiveButton(getString(R.string.bhw), null).show();
        }
    }

    /**
     * Out books are those with IsOutBook 1. The directory, fan list and interaction entries show
     * an alert for them.
     */
    private boolean isShowAlert() {
        return this.bookDetailItem != null && this.bookDetailItem.getIsOutBook() == 1;
    }

    /**
     * Returns the publication type only for a loaded publication. Before the detail loads it
     * returns the text type.
     */
    private int getBookType() {
        return this.bookDetailItem != null ? this.bookDetailItem.getIsPublication() == 1 ? QDBookType.PUBLICATION.getValue() : QDBookType.TEXT.getValue() : QDBookType.TEXT.getValue();
    }
}
