/*
 * Runs the book reading screen. It finds the book from the launch extras, the local database or a
 * server request, builds a QDSuperEngineView, and moves the load forward through mHandler
 * messages: 618 once the book is known, 620 once chapters exist, 619 on errors or a missing list,
 * and 1027 to reload. The engine reports user actions as TimedParam events on the bus.
 * handleReaderEvent sends them on to navigation, purchase, share, comment, reward and read-time
 * code. ReadTaskListenerImpl.onTip runs after each page and starts, stops or restarts the
 * read-time report in mReadTimeSDK and the duration tracker, depending on chapter changes and buy
 * pages. The lifecycle methods register and release the receivers, the message-service binding,
 * the bus subscription and the engine view, and onDestroy saves the last-read data.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.bll.helper.MztItemViewHelper;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.bll.ChapterContentLoader;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.ReadingTimeRewardTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntrance;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceBinder;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDNewTTSGuideHelpDialog;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.midpage.MidPageRewardManager.MidPageRewardTask;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.dialog.newuser.QDNewUserRecommendDispatcher;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.ui.dialog.AvatarTipDialog;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.entity.YWMidPageModel;

import app.readtime.ReadTimeReport;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jaltelio.QDReader.component.api.BookmarkApi2;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.extras.PopupParams;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceController;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.repository.entity.BookReadConcat;
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult;
import com.jaltelio.QDReader.repository.entity.ReadMenuData;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.modules.interact.RewardAdLoader;
import com.jaltelio.QDReader.ui.widget.MonthTicketAnimatorWidget;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.midpage.MidPageRewardManager;
import com.jaltelio.QDReader.component.api.ReadingStatusApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.repository.entity.BookReadTaskTake;
import com.jaltelio.QDReader.ui.dialog.ReadTaskResultDialog;
import com.ixlefen.midpage.util.Logger2;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.concurrent.CancellationException;
import android.app.AlertDialog;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.callback.ReaderStatusQuery;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.TaskDialogBean;
import com.jaltelio.QDReader.repository.entity.newuser.ReaderStrategyBean;
import com.jaltelio.QDReader.ui.dialog.ReadTaskProcessDialog;
import com.ixlefen.midpage.view.YWMidPageContentView;
import java.util.Locale;
import org.jetbrains.annotations.NotNull;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.Settings;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.component.bll.manager.AuthorCommentManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.AuthorCommentsInfo;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialogForSeriesBook;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import java.util.Collections;
import android.view.WindowManager;
import com.qd.ui.component.helper.DisplayUtils;
import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.bridge.MidpageHostImpl;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceManager;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VestProfessorBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.repository.entity.newuser.MonthTicketMsgBean;
import com.jaltelio.QDReader.ui.dialog.MonthTicketDialog;
import com.jaltelio.QDReader.ui.dialog.VestProfessorDialog;
import com.jaltelio.QDReader.ui.view.midpage.AchievementWidgetView;
import com.jaltelio.QDReader.ui.view.midpage.AudioTileWidget;
import com.jaltelio.QDReader.ui.view.midpage.AvatarTileWidget2;
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioWidget;
import com.jaltelio.QDReader.ui.view.midpage.MidPageImageWidget;
import com.jaltelio.QDReader.ui.view.midpage.MidPageVideoWidget;
import com.jaltelio.QDReader.ui.view.midpage.MultiAvatarWidget2;
import com.jaltelio.QDReader.ui.view.midpage.SingleAudioWidget;
import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.util.MidPageOpenCache;
import com.ixlefen.midpage.util.YWMidPageManager;
import io.reactivex.ObservableSource;
import android.graphics.RectF;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.component.mzt.MZTManager;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.QDReader.util.ChapterPreloader;
import com.jaltelio.QDReader.util.PackageChecker;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageSaveCallback;
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel;
import app.resources.ResourceHub;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import com.jaltelio.QDReader.bus.FormattedParam;
import com.jaltelio.QDReader.readerengine.view.QDReaderDrawLineHelpView;
import com.jaltelio.QDReader.readerengine.view.GestureGuideDialog;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.repository.entity.MidPageGetRewardInfo;
import com.jaltelio.QDReader.ui.dialog.ReadTaskDialog;
import com.jaltelio.QDReader.ui.view.HongBaoView;
import com.jaltelio.QDReader.ui.widget.MidPageAnimatorWidget;
import com.jaltelio.QDReader.util.HongBaoDiscussHelper;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.repository.entity.BookJudge;
import com.jaltelio.QDReader.repository.entity.BookNews;
import com.jaltelio.QDReader.repository.entity.MidPageCheckRewardInfo;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.ixlefen.midpage.entity.MidPageDivideModel;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.qd.ui.component.util.ActivityCallbackHolder;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MarkShareItem;
import com.jaltelio.QDReader.repository.entity.common.CommonResult;
import com.jaltelio.QDReader.ui.activity.chapter.ParagraphRewardActivity;
import com.jaltelio.QDReader.ui.activity.chapter.ReaderHotCommentActivity;
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity;
import com.jaltelio.QDReader.ui.activity.share.MarkShareActivity;
import com.jaltelio.QDReader.ui.dialog.LimitDialog;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.squareup.otto.Subscribe;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.jaltelio.QDReader.bll.manager.ShortcutsManager;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.video.cache.VideoPreloader;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.readerengine.decoration.rolelink.BookExtraLinkHelper;
import com.jaltelio.QDReader.readerengine.utils.QDMidPageHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import kotlin.jvm.functions.Function1;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.animation.TranslateAnimation;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.callback.ReaderLayoutCallback;
import com.jaltelio.QDReader.component.util.FockUtil;
import com.jaltelio.QDReader.event.ChapterHolder;
import com.jaltelio.QDReader.util.TipDialogHelper;
import com.jaltelio.QDReader.callback.TipCallback;
import com.jaltelio.QDReader.repository.entity.BookTaskDialog;
import com.jaltelio.QDReader.util.LaunchTimeTracker;

/**
 * handleMessage receives the what codes that this class sends through mHandler (618, 619, 620,
 * 621, 1027, 1028 and 1029). As a BatchOrderDialog.OrderListener, a finished chapter order reaches
 * onOrdered, which refreshes that chapter in the engine. Many handlers below return early or skip
 * their work while mEngineView or mBookItem is still null, so the order in which the load messages
 * arrive matters.
 */
public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener{
    private static final int MIDPAGE_BOOK_TYPE = 11;


    /**
     * Same -1 value that checkBookExists uses as the default ChapterId when isNeedGoToMidPage is
     * set. handleActionUrlForGoToMidPage reads a chapterId of -1 as a mid page opened without a
     * chapter and then switches to the last chapter of the local list.
     */
    public static final int MID_PAGE_NO_CHAPTER_ID = -1;
    /**
     * Book recommendation dialog that processChapterActivityClick builds for a type 2 chapter
     * activity. dismissChapterActivityDialog closes it after a successful shelf add or when the
     * header opens the book detail page.
     */
    private AvatarTipDialog chapterActivityDialog;
    /**
     * init writes the read-time key of the opened book, built by
     * BookReadStatManager.ReadTimeKeyHelper from qdBookId, under this preference name at the end
     * of every load.
     */
    public static final String PREF_CURRENT_READ_BOOK_SP = "pref_current_read_book_sp";
    /**
     * onPause stores mBookId and the current time under these two preference names unless the
     * intent came from the OpenBook shortcut, in which case it removes them. onDestroy removes
     * both only when finish() ran before it, so the values remain when the activity is destroyed
     * without finishing.
     */
    public static final String KILL_PROCESS = "kill_process";
    public static final String KILL_PROCESS_TIME = "kill_process_time";

    /**
     * Event types that handleReaderEvent refuses while teenager mode is on. A matching event only
     * shows the teenager toast and returns before any other branch runs. The values are filled in
     * by the static initializer below.
     */
    private static final int[] TEENAGER_EXCLUDE_EVENT;
    public static final String TAG = QDReaderActivity.class.getSimpleName();
    /**
     * 阅读引擎
     */
    public QDBaseEngineView mEngineView;
    /**
     * Created in onCreate before init runs, because init already sends 618 or 619 through it.
     * onDestroy removes all pending callbacks and messages, which also ends the self-repeating
     * 1029 read-duration heartbeat.
     */
    public ActivityHandler mHandler;
    /**
     * Set by conn when the MsgService binding connects and reset to null on disconnect. onDestroy
     * sends the book notice only while it is still set.
     */
    private MsgService mService;

    /**
     * Red-packet success window. The red-packet list callback installs a dismiss listener on it to
     * chain the next list, and onResume dismisses it once mGoToHBSuccessWeb has been set.
     */
    private QDPopupWindow mSuccessHongBaoWindow;
    /**
     * 1 when the book's Type is qd, 2 otherwise. checkBookExists recomputes it each time a book is
     * found.
     */
    private int bookType = 1;
    /**
     * BookId database
     */
    private int mBookId;
    /**
     * Server-side book id. It comes first from the QDBookId extra and is then overwritten from the
     * stored BookItem. onNewIntent compares the new intent's id with it to choose between a full
     * reload and staying on the same book.
     */
    private long qdBookId;
    /**
     * Chapter to open. The ChapterId extra defaults to -1 for mid-page opens and to -10000
     * otherwise. handleActionUrlForGoToMidPage may replace -1 with the last chapter, and a found
     * book then sets it to its saved Position.
     */
    private long chapterId;
    /**
     * Boxed flag from the isNeedGoToMidPage extra. checkBookExists unboxes it to choose the
     * ChapterId default, and it is copied into the mid-page open cache.
     */
    private Boolean mIsNeedGoToMidPage;
    /**
     * Key request that onNewIntent starts for a retried reopen. cancelRequestKeyJob cancels it
     * with a CancellationException from onDestroy.
     */
    private Job mRequestKeyJob;
    /**
     * Shared by the limit-free toast, both whole-book toasts and the updated-chapter toast of
     * message 1028. Each checks and sets it, so at most one of these toasts appears during the
     * life of this activity instance.
     */
    private boolean hasShownFreeToast = false;
    /**
     * From the NeedUpdateChapterList extra. When set, loadChapterList downloads the chapter list
     * if the requested ChapterId is missing from the local one, instead of opening the engine at
     * once.
     */
    private boolean needUpdateChapterList = false;

    /**
     * Set by finish() after the framework call. onDestroy clears the kill_process preferences only
     * when it is true.
     */
    boolean callFinish=false;
    /**
     * URL from event 206. It is kept so that onRequestPermissionsResult can still save the image
     * after the storage permission has been granted.
     */
    private String mDownloadMidPageImageUrl;
    /**
     * MidPageId extra, -1 when absent, copied into the mid-page open cache by
     * handleActionUrlForGoToMidPage.
     */
    private long mMidPageId;
    /**
     * True from onPause until the next onResume. Message 619 skips the offline redirect while it
     * is set, and onTip resumes the read task only while it is false.
     */
    private boolean mHasPause;
    /**
     * Book being read. It is null until checkBookExists finds a stored book or onBookLoaded stores
     * a fetched one. Most navigation helpers return early while it is null.
     */
    private BookItem mBookItem;
    /**
     * False while no local chapter list is known. The first successful chapter update with it
     * false sends 620 to build the engine; later successful updates only add new chapters to the
     * open engine.
     */
    private boolean mHasChapters;
    /**
     * Chapter id seen by the last onTip. A different current id on the next page counts as a
     * chapter change, which restarts the read-time report and fetches a new strategy.
     */
    private long mLastChapterID;
    /**
     * Intent in effect: getIntent() from onCreate, replaced in onNewIntent. checkBookExists,
     * loadChapterList, isSavePosition and the engine (through setIntent) read their extras from
     * it.
     */
    private Intent mIntent;
    private String mFrom = "";
    /**
     * Read-time strategy returned by getReaderStrategyInfo and copied into every report builder.
     * -100 means no strategy, and onTip resets both fields to -100 on each chapter change before
     * the count restarts.
     */
    private int mStrategyType = -100;
    private long mStrategyTag = -100;

    /**
     * Set when a red-packet result comes back with a non-zero error code. onResume clears it and
     * dismisses mSuccessHongBaoWindow.
     */
    private boolean mGoToHBSuccessWeb; // 是否前往红包成功页
    /**
     * 当前弹出的购买对话框
     */
    private BatchOrderDialog batchOrderdialog;
    /**
     * Series or whole-sale purchase dialog. goToBuy dismisses and replaces the previous one on
     * each call. afterCharge pauses or resumes its view depending on the charge result, and
     * requests 100 and 119 rebuild it by dismissing and showing it again.
     */
    private BatchOrderFullBookDialog batchOrderDialogForWholeBook;
    /**
     * Mid-page widget that event 213 stores before a login triggered by a follow tap. When request
     * 100 returns, onActivityResult either checks the follow state for its book or just redraws
     * this widget.
     */
    private YWMidPageModel.MidPageItem2.Widget bean;
    /**
     * 是否要语音读书 听书
     */
    private boolean mAutoStartTTS;
    private boolean mIsLoadMidPageAdv = false;
    /**
     * Time of the last read-time upload. The upload runs again only after more than 180000 ms. For
     * example, with the last upload at time t, a page event at t + 200 s runs reportReadTimeData
     * and moves the stamp forward, while an event at t + 100 s leaves both unchanged.
     */
    private long mTimeStamp = 0;
    /**
     * Makes the DEV_ReaderShow channel event go out once per activity, from whichever of messages
     * 619 and 620 reaches beaconReport first. pageBench.reportLoad still runs on every call.
     */
    private boolean mIsBeaconReport;
    /**
     * Set before a share, sentence or settings screen opens, and cleared by applyFullScreenMode.
     * onResume then tells the engine to restore full screen and clears it.
     */
    private boolean mIsDialogShow;
    /**
     * IsMemberBook from the book judge response. goToDirectory passes it on to the catalogue
     * screen.
     */
    private int mIsMemberBook;

    /**
     * ThemeChangeReceiver, registered with LocalBroadcastManager in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mReaderReceiver;

    /**
     * True only between event 213 and the next request 100 result, so onActivityResult treats that
     * login as one started by a follow tap.
     */
    private boolean isLoginFromFollow = false;

    /**
     * Popup that event 231 shows for the task manager's text. Event 167 shows its paragraph tip
     * only when this popup is absent or no longer showing.
     */
    private QDUIPopupWindow taskTip;
    /**
     * Shared with the engine view. It is initialized in onCreate, receives configuration changes
     * from onConfigurationChanged and is disposed in onDestroy.
     */
    private UniversalVerify universalVerify = new UniversalVerify();
    private BaseDialog mHitAreaHelpDialog;
    private InteractActionDialog mInteractionDialog;
    /**
     * Created in onCreate. refreshMZTView shows the fetched items through it and does nothing
     * while it is null.
     */
    private MztItemViewHelper mMZTHelper;
    /**
     * Created on first use by cancelAlarmCommon, initAlarm, cancelNoReadNotifications or
     * startReadNotify.
     */
    private RemoteNotifyHelp mNotifyHelp;
    /**
     * Settings snapshot built by configReadMenuLayouts and reported through configActivityData at
     * the end of onCreate.
     */
    private String spdid;
    /**
     * Holds the engine view. It receives the theme background, and removeEngineView and
     * initReaderEngineView clear it whenever the engine view is rebuilt.
     */
    private RelativeLayout mRootView;
    /**
     * Parent of the full-size month-ticket and mid-page reward animation widgets. Each widget
     * removes itself from here when its animation ends.
     */
    private FrameLayout mRootContainer;

    /**
     * Risk check on the game-ad path of showRewardVideo. While it is not disposed, another tap
     * returns without starting a second check.
     */
    private Disposable mAdDispose;
    /**
     * Current reward-video subscription. showRewardVideoAd starts a new one only when none is
     * active, while subscribeRewardVideo disposes the old one first.
     */
    private Disposable mShowRewardVideoDisposable;
    /**
     * Loaded game ad. loadRewardAdAndShow reuses it while isValid() holds and loads a new one
     * otherwise.
     */
    private RewardAd mRewardAD;
    private RelativeLayout mLoadingFullscreenLayout;
    /**
     * start() runs in onCreate, reportLoad runs from beaconReport when the first load result
     * arrives, and report runs from reportBlank on a blank-page error.
     */
    private QDPageBenchmark pageBench = new QDPageBenchmark("readpage",this);

    /**
     * Set to null in onDestroy after being hidden, so showLoadingDialog and hideLoadingDialog
     * check it before use.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Business callback that initForRewardVideoEntrance hands to RewardEntranceManager.
     */
    private RewardEntrance mReadTimeFetcher = new QDReaderRewardCallback(this);
    /**
     * Risk check started by showGdtAD. A second call returns while this one is still running.
     */
    private Disposable mUniversalVerifyDispose;
    /**
     * Created by initReadTimeReward unless the book is known and not of type qd. It receives page
     * turns from onTip and the foreground and background changes from onResume and onPause.
     */
    private ReadingTimeRewardTracker readTimeRewardManager;

    /**
     * Entrance click handler handed to RewardEntranceManager. Each click goes to showRewardVideoAd
     * with the clicked view, the entrance data and the entrance's controller.
     */
    @SuppressLint("CheckResult")
    private RewardEntranceBinder mRewardEntranceClickListener = (view, result, controller) ->
            showRewardVideoAd(view, result, controller);

    /**
     * Download results from QDBookDownloadManager. It is registered in onCreate and unregistered
     * in onDestroy. Errors, cancellations and new chapters reach the engine through mHandler
     * messages or posts rather than direct calls, except for the chapter-deleted jump.
     */
    private QDBookDownloadCallback mDownloadCallback = new QDBookDownloadCallback() {
        // Posted to mHandler rather than called directly, so the engine adds the new chapters from
        // the handler's thread.
        private void addNewChapter() {
            AppMethodBeat.i(23338);
            mEngineView.onAddNewChapter();
            AppMethodBeat.o(23338);
        }
        @Override
        protected void onDownloadProgress(long bookId, int percent) {
        }

        // A cancelled download reloads the whole book through message 1027.
        @Override
        protected void onDownloadCancelled(long bookId) {
            AppMethodBeat.i(23316);
            mHandler.sendEmptyMessage(1027);
            AppMethodBeat.o(23316);
        }

        @Override
        protected void onDownloadError(long bookId, int resultCode, String errorMsg) {
            // -10016 leaves for the lost-book page. Any other code becomes a 619 message carrying
            // the text and code, which hides the loading views and shows the engine.
            AppMethodBeat.i(23329);
            if (resultCode == -10016) {
                handleChapterDownloadDenied();
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 619;
                msg.obj = errorMsg;
                msg.arg1 = resultCode;
                mHandler.sendMessage(msg);
            }
            AppMethodBeat.o(23329);
        }

        @Override
        protected void onDownloadFinished(long bookId) {

        }

        @Override
        protected void onChapterUpdated(long bookId, int resultCode) {
            AppMethodBeat.i(23306);
            // Skip results once the activity is finishing, and results for other books, since this
            // callback hears about every download.
            if (isFinishing()) {
                AppMethodBeat.o(23306);
                return;
            }

            if (bookId != qdBookId) {
                AppMethodBeat.o(23306);
                return;
            }

            // A chapter result arrived before any engine exists: 621 shows a toast and reports a
            // blank page instead.
            if (mEngineView == null) {
                mHandler.sendEmptyMessage(621);
                AppMethodBeat.o(23306);
                return;
            }

            mEngineView.setIsUpdateChapters(false);
            // 0 means the chapter update succeeded.
            if (resultCode == 0) {
                Logger.d(TAG, "章节更新完成 result:" + resultCode);
                // First chapter list for this book: 620 initializes the engine. mHasChapters is
                // set after the send, so later successful updates take the new-chapter branch.
                if (!mHasChapters) {
                    mHandler.sendEmptyMessage(620);
                    mHasChapters = true;
                } else {
                    if (QDChapterManager.getInstance(bookId,true).hasNewChapters()) {
                        mHandler.post(this :: addNewChapter);
                        // The updated-chapter toast (message 1028) is gated on hasShownFreeToast.
                        if (!hasShownFreeToast) {
                            checkIfHasChapterUpdate();
                        }
                    }
                }
            } else if (resultCode != -20020) {
                if (resultCode == -10022) {
                    Logger.d(TAG, "章节更新完成，有章节被删除 result:" + resultCode);

                    if (mEngineView != null && mEngineView instanceof QDSuperEngineView) {
                        ((QDSuperEngineView) mEngineView).goToChapter(-10000L, true);
                    }
                    showToast(getString(R.string.d_r));
                } else {
                    // Other failures go to 619 with the ErrorCode text or, when that is empty, the
                    // R.string.a_m text followed by the code in parentheses. For example, code -5
                    // with no ErrorCode text gives that string plus "(-5)".
                    Message msg = new Message();
                    msg.what = 619;
                    String strErrorMsg = ErrorCode.getResultMessage(resultCode);
                    msg.obj = TextUtils.isEmpty(strErrorMsg) ? getString(R.string.a_m) + "(" + resultCode + ")" : strErrorMsg;
                    mHandler.sendMessage(msg);
                }

            }
            AppMethodBeat.o(23306);
        }
    };

    /**
     * Connection for the MsgService that onCreate binds with BIND_AUTO_CREATE and onDestroy
     * unbinds.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppMethodBeat.i(18897);
            try {
                // The binder is cast to MsgServiceComponents.LocalBinder. Any exception here,
                // including a failed cast, makes the book's update notice count reset on the IO
                // pool instead of notifying the service.
                mService = (MsgService) ((MsgServiceComponents.LocalBinder) service).getService();
                if (mBookItem != null) {
                    mService.notifyMessage(mBookItem._Id, mBookItem.QDBookId);
                }
            } catch (Exception e) {
                ThreadPools.getIoPool().submit(() -> resetUpdateNoticeCount());
            }
            AppMethodBeat.o(18897);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppMethodBeat.i(18883);
            mService = null;
            AppMethodBeat.o(18883);
        }

        // Writes "0" to the BookExtraUpdateNoticeCount extra of the current book, asynchronously
        // through QDBookManager.
        private void resetUpdateNoticeCount() {
            AppMethodBeat.i(18904);
            if (mBookItem != null) {
                QDBookManager.getInstance().setBookExtraAsync(mBookItem._Id, "BookExtraUpdateNoticeCount", "0");
            }
            AppMethodBeat.o(18904);
        }
    };
    /**
     * Lets onTip request the entry and exit task dialog once, on the first page shown.
     */
    private boolean isFirstFinish = true;

    /**
     * Registered for both the theme-change and the cloud-config action, but only the theme change
     * acts: it asks the engine to redraw with the new reader theme when an engine exists.
     */
    class ThemeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(21420);
            if (intent.getAction() == null) {
                AppMethodBeat.o(21420);
                return;
            }
            if ("com.jaltelio.reader.action.CHANGE_THEME".equals(intent.getAction())) {
                if (mEngineView == null) {
                    AppMethodBeat.o(21420);
                    return;
                }
                mEngineView.notifyReaderTheme();
            }
            AppMethodBeat.o(21420);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so battery updates reach the engine only
     * while the screen is in the foreground.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(17235);
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // The percent is level * 100 / scale; for example, level 45 of scale 50 gives 90.
                // Missing extras default to 0 and 100, which gives 0.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                mBatteryPercent = (level * 100) / scale;
                if (mEngineView != null) {
                    mEngineView.setBatteryPercent(mBatteryPercent);
                }
            }
            AppMethodBeat.o(17235);

        }
    };

    /**
     * Charge completion callback that onCreate hands to QDReChargeUtil.registerPayReceiver.
     */
    private ChargeReceiver.OnChargeCompleteListener onChargeReceiver = QDReaderActivity.this::afterCharge;

    /**
     * Last computed battery percent. initReaderEngineView passes it to each new engine, so a
     * rebuilt engine does not wait for the next broadcast.
     */
    private int mBatteryPercent;
    // 设备锁屏时间
    private int mSystemScreenLockTime;
    /**
     * 是否是分屏模式
     */
    private int isInMultiWindowMode;

    /**
     * Pay receiver returned by registerPayReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver mChargeReceiver;
    /**
     * True while mReadTimeSDK is counting; every stop path clears it. Page events use it to choose
     * between calling report() on the current report and building a new one.
     */
    private boolean isReadTimeStart;

    /**
     * Cleared at the start of init and set once initReaderEngineView has initialized an engine.
     * Message 619 initializes the engine only while it is false and otherwise just refreshes the
     * screen.
     */
    private boolean mIsInitEngine;
    /**
     * 是否重新打开
     */
    private boolean mIsCurrentActivityBeRetryReOpen;

    /**
     * 阅读时长上报
     */
    private ReadDurationTracker mReadDurationManager;
    
    // 以下为阅读时长上报相关方法
    private ReadTimeReport mReadTimeSDK; // 阅读时长SDK


    /**
     * Local broadcasts from the audio player, registered in onCreate and unregistered in
     * onDestroy. They keep the engine's TTS sentence highlight in step with playback.
     */
    private BroadcastReceiver mAudioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(20621);

            if (intent == null || intent.getAction() == null) {
                AppMethodBeat.o(20621);
                return;
            }

            if (PlaybackActions.ACTION_PLAYSTATE_CHANGED.equals(intent.getAction())) {
                if (mEngineView != null) {
                    int playstate = intent.getIntExtra(PlaybackActions.KEY_PLAY_STATE, 0);

                    // States 0 and 5 count as playing. Any other state clears the highlight by
                    // passing -1 ids.
                    boolean isPlay = (playstate == 0 || playstate == 5);

                    if (!isPlay) {
                        mEngineView.onPlaySentenceChanged(-1, -1, -1, isPlay);

                        // The engine's audio-play display is hidden unless an automatic stop is
                        // pending, so a planned stop keeps it visible.
                        if (!AudioServiceManager.isAutoStopPending() && mEngineView instanceof QDSuperEngineView) {
                            ((QDSuperEngineView) mEngineView).setAudioPlayShowing(false);
                        }
                    }
                }
            } else if (PlaybackActions.CMD_PLAY_SENTENCE.equals(intent.getAction())) {
                if (mEngineView != null) {
                    int playstate = intent.getIntExtra(PlaybackActions.KEY_PLAY_STATE, 0);
                    // The extra is JSON with BookId, ChapterId and CurrentPosition. A malformed
                    // string is printed and the highlight stays as it was.
                    String extra = intent.getStringExtra(PlaybackActions.KEY_EXTRA);
                    try {
                        JSONObject json = new JSONObject(extra);
                        long bookId = json.optLong("BookId");
                        long chapterId = json.optLong("ChapterId");
                        int currentPosition = json.optInt("CurrentPosition");

                        boolean isPlay = playstate == 0 || playstate == 5;

                        mEngineView.onPlaySentenceChanged(bookId, chapterId, currentPosition, isPlay);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            AppMethodBeat.o(20621);
        }
    };

    /**
     * True while checkNewBookInvestTip runs on the IO pool; its finally block resets it.
     */
    private boolean isProcessNewBookInvestTip = false;

    /**
     * True once the invest tip was shown, or was found already shown for this user and book.
     * onDestroy resets it.
     */
    private boolean hasProcessNewBookInvestTip = false;
    /**
     * 600000 ms. checkNewBookInvestTip only asks the server once today's reading of this book
     * exceeds this time.
     */
    private long SHOW_NEWBOOK_INVEST_READTIME_MILLS = 10 * 60 * 1000L; // 默认10分钟

    /**
     * Set by getReadNews, so event 209 requests the news only once and afterwards only tries the
     * new-user banner again.
     */
    boolean getReadNewsRequested = false;
    boolean vipNewsShowing = false;
    /**
     * While the news banner is showing, showNewUserLimitRead delays its own banner by 2000 ms.
     */
    boolean readCommonTopViewShowing = false;
    boolean newUserLimitReadHasShow = false;
    /**
     * True from the moment the new-user banner is scheduled until its animation ends. showVipNews
     * returns while it is set.
     */
    boolean NewUserLimitReadShowing = false;
    /**
     * TTS guide dialog. showTtsGuideDialog dismisses a showing one before creating the next.
     */
    QDNewTTSGuideHelpDialog dialog = null;

    /**
     * Result of storing a fetched book. Success keeps the item and sends 618, so loading continues
     * as it does for a local book; failure sends 619 with code -20004.
     */
    private void onBookLoaded(BookItem bookItem1, Boolean result) throws Exception {
        AppMethodBeat.i(26773);
        if (result) {
            this.mBookItem = bookItem1;
            mHandler.sendEmptyMessage(618);
        } else {
            Message msg = new Message();
            msg.what = 619;
            msg.obj = getString(R.string.a_m) + "(-20004)";
            msg.arg1 = -20004;
            mHandler.sendMessage(msg);
        }
        AppMethodBeat.o(26773);
    }

    static {
        // Fills TEENAGER_EXCLUDE_EVENT. Each value is an event type tested at the top of
        // handleReaderEvent.
        AppMethodBeat.i(27398);
        int[] sEx= {202, 135, 148, 136, 138, 133, 168, 146, 133, 169, 139};
        TEENAGER_EXCLUDE_EVENT = sEx;
        AppMethodBeat.o(27398);
    }

    private boolean mIsNewUserTakeRewardUnLoginDialogShow;

    /**
     * Delayed step of checkMidPageReward: requests the reward of the ready task's type for the
     * page id.
     */
    private void requestRewardForType(long id, MidPageRewardTask result) {
        AppMethodBeat.i(26747);
        requestMidPageReward(id , result.getType());
        AppMethodBeat.o(26747);
    }

    /**
     * CheckLevel extra. With 7, init builds a stub book instead of fetching it, and goToBuy and
     * event 113 show toasts instead of opening their dialogs.
     */
    private int mCheckLevel;

    /**
     * Listener of the add-shelf prompt from showAddShelfDialog. It closes the prompt, may flag the
     * new-user recommendation for this book, and then leaves the reader through goToBookCase.
     */
    private void onRecommendDismiss(DialogInterface dialogInterface, int position) {
        AppMethodBeat.i(26614);
        try {
            dialogInterface.dismiss();
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        // In landscape or teenager mode no recommendation is flagged.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || isTeenagerModeOn()) {
            //横屏 不弹推荐页
        } else {
            // Dialog types 5 and 6 flag the recommendation only when the reader leaves from a buy
            // page; any other type flags it in every case.
            if (ABTestSwitches.getNuDialogType(1) == 5 || ABTestSwitches.getNuDialogType(1) == 6 ) {
                if (isBuyPage()){
                    //购买页
                    QDNewUserRecommendDispatcher.INSTANCE.setShouldJudgeRecommend(true, qdBookId);
                }
            } else {
                QDNewUserRecommendDispatcher.INSTANCE.setShouldJudgeRecommend(true, qdBookId);
            }
        }
        goToBookCase();

        AppClickTracker.onDialogClick(dialogInterface, position);
        AppMethodBeat.o(26614);
    }

    /**
     * Error handler for the entrance reward verification: toasts the throwable's message.
     */
    private void showErrorToast(Throwable throwable) throws Exception {
        AppMethodBeat.i(27010);
        showToast(throwable.getMessage());
        AppMethodBeat.o(27010);
    }

    /**
     * Stores mBookItem through QDBookManager.addBook with false as the second argument.
     * onExitConfirm runs it on the IO pool.
     */
    private void removeCurrentBook() {
        AppMethodBeat.i(26631);
        QDBookManager.getInstance().addBook(mBookItem, false);
        AppMethodBeat.o(26631);
    }

    /**
     * Other listener of the add-shelf prompt. It stores the book in the background, closes the
     * dialog and leaves to the shelf.
     */
    private void onExitConfirm(DialogInterface dialogInterface, int position) {
        AppMethodBeat.i(26627);
        ThreadPools.getIoPool().submit(this :: removeCurrentBook);
        try {
            dialogInterface.dismiss();
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        goToBookCase();
        getIntent().getStringExtra("AlgInfo");
        AppClickTracker.onDialogClick(dialogInterface, position);
        AppMethodBeat.o(26627);
    }

    /**
     * Runs on the IO scheduler for deleteFileCacheAndReload. A book already in the user's deal
     * list (a JSON list of ids kept in preferences) is skipped. Otherwise the bought chapter ids
     * are fetched, the book is recorded so later opens skip the request, and local files of VIP
     * chapters not bought are deleted. It emits whether the current chapter's file was deleted,
     * and emits nothing when the request fails or Result is not 0.
     */
    private void queryBoughtVipChapters(ObservableEmitter emitter) throws  Exception{
        AppMethodBeat.i(26286);
        boolean needDelCurBook = false;
        String value = PreferenceUtils.getString(this, "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId(), "deal_bookIds", null);
        List<Long> ids = new ArrayList<>();
         if (value != null) {
            try {
                // A corrupt stored list is logged and treated as empty, so the request still runs.
                ids.addAll(new Gson().fromJson(value, new TypeToken<List<Long>>(){}.getType()));
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (!ids.contains(qdBookId)) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("bookid", String.valueOf(qdBookId));

                QDHttpClient.Builder builder = new QDHttpClient.Builder();
                builder.setCacheEnabled(true);
                QDHttpClient httpClient = builder.build();
                QDHttpResp response = httpClient.post(Urls.getBoughtChaptersUrl(), contentValues);
                if (response.isSuccess()) {
                    JSONObject result = response.toJsonObject();
                    if (result != null && result.optInt("Result", -1) == 0) {
                        List<Long> lBoughtIds = new ArrayList<>();
                        JSONArray data = result.optJSONArray("Data");
                        if (data != null) {
                            int dataCount = data.length();
                            for (int i = 0; i < dataCount; i++) {
                                lBoughtIds.add(data.optLong(i));
                            }
                        }
                        // Recorded before the cleanup, so one successful response covers this user
                        // and book for later opens.
                        ids.add(qdBookId);
                        value = new Gson().toJson(ids);
                        PreferenceUtils.setString(this, "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId(), "deal_bookIds", value);

                        List<ChapterItem> cItemList = QDChapterManager.getInstance(qdBookId,true).getChapterListCopy();
                        // 不在已购列表中的vip章节删除其本地内容文件，当前章节被删时需要通知
                        if (cItemList != null && !cItemList.isEmpty()) {
                            for (ChapterItem c : cItemList) {
                                // Example: with bought ids 11 and 12 and VIP chapters 11, 12 and
                                // 13, only chapter 13's content file is deleted.
                                if (c.IsVip == 1 && !lBoughtIds.contains(c.ChapterId)) {

                                    if (FileUtil.deleteFile(ChapterContentLoader.getChapterFilePath(qdBookId, c))) {
                                        // Only a deleted file of the chapter on screen makes the
                                        // emitted value true, which makes refreshChapterOnResult
                                        // reload that chapter.
                                        if (mEngineView != null && c.ChapterId == mEngineView.getCurrentChapterId()) {
                                            needDelCurBook = true;
                                        }
                                    }
                                }
                            }
                        }
                        emitter.onNext(needDelCurBook);
                    }
                }
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
        AppMethodBeat.o(26286);
    }

    /**
     * Shows the popup at the bottom centre of the engine view. A failure to show is logged.
     */
    private void showPopupAtEngineView(QDPopupWindow popupWindow) {

        AppMethodBeat.i(26644);
        try {
            popupWindow.showAtLocation(mEngineView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(26644);

    }

    /**
     * Runs the risk verification for the entrance reward. onRewardResult then hides the entrance
     * on success and shows the pieces dialog or a toast; errors are toasted.
     */
    private void requestRewardVerify(PopupParams param, CheckReaderRewardEntranceResult entrance, int showAd, RewardEntranceController rewardEntranceController, Reward reward) {
        AppMethodBeat.i(26995);
        GDTHelper.verifyRisk(this, param.verifyInfo, entrance.verifyAppId, "", "", showAd, reward.getRewardId())
                .subscribe(result -> onRewardResult(rewardEntranceController, reward, result),
                        throwable -> showErrorToast(throwable));
        AppMethodBeat.o(26995);
    }

    /**
     * True from queryBoughtVipChapters means the current chapter's file was deleted, so the
     * chapter is reloaded.
     */
    private void refreshChapterOnResult(Boolean isSuccess) throws Exception {
        AppMethodBeat.i(26203);
        if (isSuccess) {
            if (mEngineView != null) {
                mEngineView.refreshChapter(mEngineView.getCurrentChapterId());
            }
        }
        AppMethodBeat.o(26203);
    }

    /**
     * Receives the risk-check result from showGdtAD. It replaces any running reward-video
     * subscription with one that ends at the activity's DESTROY event and hands the reward type to
     * showRewardVideoAd.
     */
    private void subscribeRewardVideo(VerifyResult verifyResult) throws Exception {
        AppMethodBeat.i(26882);
        if (mShowRewardVideoDisposable != null && !mShowRewardVideoDisposable.isDisposed()) {
            mShowRewardVideoDisposable.dispose();
        }
        this.mShowRewardVideoDisposable = GDTHelper.getRewardCount(this, "", "")
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showRewardVideoAd(verifyResult, result));
        AppMethodBeat.o(26882);
    }

    private void setReadMenu(ReadMenuData menu) throws Exception {
        AppMethodBeat.i(25646);
        if (menu != null && mEngineView != null){
            mEngineView.setReadMenuData(menu);
        }
        AppMethodBeat.o(25646);
    }

    private void showNewBookInvestTip(String message) {
        AppMethodBeat.i(26452);
        if (!isFinishing()) {
            showNewBookInvestTipDialog(message);
        }
        AppMethodBeat.o(26452);
    }

    private void toastErrorMessage(Throwable throwable) throws Exception {
        AppMethodBeat.i(26869);
        showToast(throwable.getMessage());
        AppMethodBeat.o(26869);
    }

    /**
     * Consumer of getReadNews. It shows the news banner, keeps the member flag and tries the
     * new-user banner first. A member book read by a member user gets the VIP banner later: 5000
     * ms after a news banner or 2500 ms without one, and only when the new-user banner did not
     * start.
     */
    private void handleReadConcat(BookReadConcat readConcat) throws Exception {
        AppMethodBeat.i(26354);
        if (readConcat != null) {
            showNewsWindow(readConcat.getBookNews());
            if (readConcat.getBookJudge() != null) {
                mIsMemberBook = readConcat.getBookJudge().IsMemberBook;
            }
            final boolean newUserLimitShowing = showNewUserLimitRead();
            if (readConcat.getBookJudge() != null && readConcat.getBookJudge().IsMemberBook == 1 &&
                    QDAppConfigHelper.isMember() && !newUserLimitShowing) {
                Observable.just(readConcat).delay(readConcat.getBookNews() != null ? 5000L : 2500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(readConcat1 -> showVipNewsIfNeeded(newUserLimitShowing, readConcat1));
            }
        }
        AppMethodBeat.o(26354);
    }

    /**
     * The new-user flag captured when the VIP banner was scheduled is checked here, and
     * showVipNews also checks NewUserLimitReadShowing at show time.
     */
    private void showVipNewsIfNeeded(boolean newUserLimitShowing, BookReadConcat readConcat1) throws Exception {
        AppMethodBeat.i(26361);
        Logger.d("readConcat");
        if (!newUserLimitShowing) {
            showVipNews(readConcat1.getBookJudge());
        }
        AppMethodBeat.o(26361);

    }

    /**
     * Only popup code 5 offers the reward dialog. showAd becomes 0 when verification is required
     * and 1 otherwise, and is passed to the risk verification.
     */
    private void showRewardAd(CheckReaderRewardEntranceResult response, RewardEntranceController rewardEntranceController, PopupParams popupParams) throws Exception {
        AppMethodBeat.i(26982);
        if (popupParams.code == 5) {
            final int showAd = popupParams.verifyRequired ? 0 : 1;
            ADUtil.showRewardDialog(this, () -> {

            }, reward -> {
                requestRewardVerify(popupParams, response, showAd, rewardEntranceController, reward);
            }, "");
        }
        AppMethodBeat.o(26982);

    }

    /**
     * Posted 100 ms after creation by showHitAreaHelpPopWindow. A failure to show is logged.
     */
    private void showHitAreaHelpDialog() {
        AppMethodBeat.i(26638);
        try {
            mHitAreaHelpDialog.showAtCenter();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(26638);
    }

    /**
     * Dismiss listener of the series-book purchase dialog. In portrait full screen it reapplies
     * the full-screen flags, then tells the engine to restore full screen.
     */
    private void restoreFullScreenOnDismissA(DialogInterface dialog) {
        AppMethodBeat.i(26676);
        if (this.isFullScreen() && !ScreenUtil.isLandscape()) {
            SystemUiUtil.setFullScreen(getWindow().getDecorView(), QDReaderUserSetting.getInstance().isHideNav());
        }
        if (mEngineView != null) {
            mEngineView.setResumeFullScreen(true);
        }
        AppMethodBeat.o(26676);
    }

    /**
     * Runs on the IO pool from onBookItemDialogClick, so the blocking addBook call stays off the
     * main thread. On success the toast shows and the recommendation dialog is dismissed through
     * an empty observable observed on the main thread; on failure only the failure toast shows.
     */
    private void showBookShelfResultToast(BookItem bookItem) {
        AppMethodBeat.i(26391);
        Boolean isSuccess = QDBookManager.getInstance().addBook(bookItem,false).blockingGet();
        if (isSuccess){
            QDToast.show(QDReaderActivity.this,
                    getString(R.string.b1_),0,
                    TextMeasureUtil.getToastOffset(QDReaderActivity.this));
            Observable.empty()
                    .observeOn(AndroidSchedulers.mainThread())//主线程处理
                    .doOnComplete(this::dismissChapterActivityDialog)
                    .subscribe();
        }else{
            QDToast.show(QDReaderActivity.this,
                    getString(R.string.b1b),0,
                    TextMeasureUtil.getToastOffset(QDReaderActivity.this));
        }
        AppMethodBeat.o(26391);
    }

    /**
     * Dismiss listener of the interaction dialog; same steps as restoreFullScreenOnDismissA.
     */
    private void restoreFullScreenOnDismissB(DialogInterface dialog) {
        AppMethodBeat.i(26652);
        if (this.isFullScreen() && !ScreenUtil.isLandscape()) {
            SystemUiUtil.setFullScreen(getWindow().getDecorView(), QDReaderUserSetting.getInstance().isHideNav());
        }
        if (mEngineView != null) {
            mEngineView.setResumeFullScreen(true);
        }
        AppMethodBeat.o(26652);
    }

    /**
     * Dismiss listener of the whole-sale purchase dialog; same steps as
     * restoreFullScreenOnDismissA.
     */
    private void restoreFullScreenOnDismissC(DialogInterface dialog) {
        AppMethodBeat.i(26670);
        if (this.isFullScreen() && !ScreenUtil.isLandscape()) {
            SystemUiUtil.setFullScreen(getWindow().getDecorView(), QDReaderUserSetting.getInstance().isHideNav());
        }
        if (mEngineView != null) {
            mEngineView.setResumeFullScreen(true);
        }
        AppMethodBeat.o(26670);
    }

    /**
     * Called when the month-ticket animation ends; removes the widget if it is still attached.
     */
    private void removeMonthTicketWidget(final MonthTicketAnimatorWidget rocketWidget) {
        AppMethodBeat.i(25663);
        if (rocketWidget.getParent() != null) {
            mRootContainer.removeView(rocketWidget);
        }
        AppMethodBeat.o(25663);
    }

    /**
     * Dismiss listener of the chapter purchase dialog; same steps as restoreFullScreenOnDismissA.
     */
    private void restoreFullScreenOnDismissD(DialogInterface dialog) {
        AppMethodBeat.i(26661);
        if (this.isFullScreen() && !ScreenUtil.isLandscape()) {
            SystemUiUtil.setFullScreen(getWindow().getDecorView(), QDReaderUserSetting.getInstance().isHideNav());
        }
        if (mEngineView != null) {
            mEngineView.setResumeFullScreen(true);
        }
        AppMethodBeat.o(26661);
    }

    /**
     * OK button of the new-book invest tip: opens the invest detail page for this book.
     */
    private void openNewBookInvestDetail(DialogInterface dialog, int which) {
        AppMethodBeat.i(26403);
        NewBookInvestDetailActivity.start(QDReaderActivity.this, qdBookId);
        AppMethodBeat.o(26403);
    }

    /**
     * Kotlin callback for request 1019. It refreshes the screen when the read task status came
     * back true, and returns null as the Unit value.
     */
    private Unit refreshScreenOnResult(Boolean saved) {
        AppMethodBeat.i(26694);
        if (saved) {
            if (mEngineView != null) {
                mEngineView.refreshScreen();
            }
        }
        AppMethodBeat.o(26694);
        return null;
    }

    /**
     * Reloads the current chapter when an engine exists. Events 222 and 228 post it 200 ms later.
     */
    private void refreshCurrentChapter() {
        AppMethodBeat.i(26571);
        if(mEngineView == null) {
            AppMethodBeat.o(26571);
            return;
        }
        mEngineView.refreshChapter(mEngineView.getCurrentChapterId());
        AppMethodBeat.o(26571);
    }

    /**
     * Redraws the current page. Events 226 and 227 post it 200 ms later.
     */
    private void refreshCurrentPage() {
        if (mEngineView != null) {
            mEngineView.refreshScreen();
        }
    }

    /**
     * 显示新用户限制阅读banner
     */
    private void showNewUserLimitBanner(String content) {
        AppMethodBeat.i(26335);
        final View rootView = LayoutInflater.from(this).inflate(R.layout.view_new_user_limit, null);
        ((TextView) rootView.findViewById(R.id.tvVip)).setText(content);
        FrameLayout layoutRoot = rootView.findViewById(R.id.layoutRoot);
        // The top padding is 4 dp plus the notch inset or, without a notch, the status bar height,
        // so the text clears the top of the screen. A notch without inset data leaves the layout's
        // own padding.
        if (NotchHelper.hasNotch(getWindow().getDecorView())) {
            Rect notchHeight = NotchHelper.getNotchInsets(this);
            if (notchHeight != null) {
                layoutRoot.setPadding(0, dip2px(4) + notchHeight.top, 0, dip2px(4));
            }
        } else {
            layoutRoot.setPadding(0, dip2px(4) + com.qd.ui.component.helper.StatusBarUtil.getStatusBarHeight(this), 0, dip2px(4));
        }
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addContentView(rootView, param);
        // Slides from its height to 0 over 2500 ms. The end listener removes the view and clears
        // NewUserLimitReadShowing.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getHeight(), 0.0f).setDuration(2500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(19263);
                if (rootView != null && rootView.getParent() != null) {
                    ViewGroup parent = ((ViewGroup) rootView.getParent());
                    parent.removeView(rootView);
                }
                NewUserLimitReadShowing = false;
                AppMethodBeat.o(19263);
            }
        });
        // Recorded in memory and in the per-book SettingBookShowNewUserLimit key, so
        // showNewUserLimitRead skips this book from now on.
        newUserLimitReadHasShow = true;
        QDConfig.getInstance().SetSetting("SettingBookShowNewUserLimit" + qdBookId, "1");
        AppMethodBeat.o(26335);
    }

    /**
     * Posted for event 150. Only an extend chapter on screen is reloaded; other chapters are left
     * as they are.
     */
    private void refreshExtendChapter() {
        AppMethodBeat.i(26567);
        if(mEngineView == null) {
            AppMethodBeat.o(26567);
            return;
        }
        long currentChapterId = mEngineView.getCurrentChapterId();
        ChapterItem chapterItem = QDChapterManager.getInstance(qdBookId,true).getChapterById(currentChapterId);
        if (chapterItem != null && chapterItem.isExtendChapter()){
            mEngineView.refreshChapter(mEngineView.getCurrentChapterId());
        }
        AppMethodBeat.o(26567);
    }

    /**
     * Kotlin callback after login: refreshes the screen when the read task status came back true.
     */
    private Unit refreshScreenOnToggle(Boolean toggle) {
        AppMethodBeat.i(26193);
        if (toggle) {
            if (mEngineView != null) {
                mEngineView.refreshScreen();
            }
        }
        AppMethodBeat.o(26193);
        return null;
    }

    /**
     * Error handler for the game-ad risk check in showRewardVideo: toasts the message.
     */
    private void showRequestError(Throwable throwable) throws Exception {
        AppMethodBeat.i(26925);
        showToast(throwable.getMessage());
        AppMethodBeat.o(26925);
    }

    /**
     * Maps night mode 0 to skin id -1 and any other value to -2. The skin is reloaded, and then
     * theme and night mode refreshed, only when that id differs from the saved previous skin id.
     */
    private void applyNightModeTheme() {
        AppMethodBeat.i(26551);
        int newSkinId = QDThemeManager.getNightMode() == 0 ? -1 : -2;
        int oldSkinId = app.skin.SkinManager3.INSTANCE.getPrevSkinId();
        if (newSkinId != oldSkinId) {
            app.skin.SkinManager3.savePrevSkinId(newSkinId);
            app.skin.SkinManager.getInstance().loadSkin(this::refreshThemeAndNightMode);
        }
        AppMethodBeat.o(26551);
    }

    /**
     * Item click of the share dialog from openShareAssistance. The server data fills the title
     * (with a default), description and URL, and the book cover becomes the image before
     * ShareActivity starts. A null result goes through onError with -10021, which toasts and
     * closes the dialog.
     */
    private void requestShareData(long id, final ShareDialogBuilder ui_ShareDialog, final ShareItem shareItem, final int shareTarget) {
        AppMethodBeat.i(26488);
        BookmarkApi2.a(this, this.qdBookId, id, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, String message, int code) {
                AppMethodBeat.i(20711);
                if (result != null && shareItem != null) {
                    shareItem.Title = result.optString("Title", getString(R.string.alp));
                    shareItem.Description = result.optString("Description", "");
                    shareItem.Url = result.optString("Url", "");
                    shareItem.ImageUrls = new String[]{Urls.getCoverUrl(qdBookId)};

                    Intent intent = new Intent();
                    shareItem.ShareTarget = shareTarget;
                    intent.putExtra("ShareItem", shareItem);
                    intent.setClass(QDReaderActivity.this, ShareActivity.class);
                    startActivity(intent);
                    if (ui_ShareDialog != null) {
                        ui_ShareDialog.dismiss();
                    }
                    QDRichPageCache.getInstance().createCache();
                } else {
                    onError(-10021, ErrorCode.getResultMessage(-10021));
                }
                AppMethodBeat.o(20711);
            }

            @Override
            public void onError(int code, String ex) {
                AppMethodBeat.i(20721);
                showToast(ex);
                if (ui_ShareDialog != null) {
                    ui_ShareDialog.dismiss();
                }
                AppMethodBeat.o(20721);
            }
        });
        AppMethodBeat.o(26488);
    }

    /**
     * Shows the cached game ad while it is still valid. Otherwise it loads one, caches it and
     * shows it; a loaded ad that is not valid only produces an empty toast.
     */
    private void loadRewardAdAndShow(VerifyResult info) throws Exception {
        AppMethodBeat.i(26938);
        if (mRewardAD != null && mRewardAD.isValid()) {
            showGameAD(info);
        } else {
            RewardAdLoader.loadRewardAd("", new RewardAd.RewardAdLoadListener() {
                @Override
                public void onVideoPrepared(RewardAd rewardAd) {

                }

                public void handleLoadedAd(RewardAd rewardAd) {
                    AppMethodBeat.i(16940);
                    if (rewardAd != null && rewardAd.isValid()) {
                        mRewardAD = rewardAd;
                        showGameAD(info);
                    } else {
                        showToast("");
                    }
                    AppMethodBeat.o(16940);
                }

                @Override
                public void onAdLoadError(int errorCode, String errorMsg) {
                    AppMethodBeat.i(16925);
                    if (errorCode == 1207 || errorCode == 1250 || errorCode == 1251 || errorCode == 5300 || errorCode == 5301 || errorCode == 5302) {
                        // No game ad to show: fall back to the GDT reward video, as showRewardVideo does.
                        showGdtAD();
                    } else {
                        showToast("");
                    }
                    AppMethodBeat.o(16925);
                }

                @Override
                public void onAdLoaded(RewardAd ad) {
                    AppMethodBeat.i(16949);
                    handleLoadedAd(ad);
                    AppMethodBeat.o(16949);
                }
            });
        }
        AppMethodBeat.o(26938);
    }

    /**
     * Callback of prepareThemeBackground from initLoadingBackground. It reports the theme, then
     * uses the prepared bitmap as the root background; an OutOfMemoryError falls back to the
     * theme's plain background colour.
     */
    private void applyReaderBackground() {
        AppMethodBeat.i(26836);
        try {
            String currentTheme = PreferenceUtils.getString(ApplicationContext.getInstance(), "reader_theme", "");
            ReadAnalyticsReport.Companion.getInstance().initReadThemeFinish(currentTheme);
            Bitmap bitmap = QDReaderThemeManager.getInstance().getBackgroundBitmap();
            if (bitmap != null) {
                mRootView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        } catch (OutOfMemoryError e) {
            Logger.exception(e);
            mRootView.setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundColor());
        }
        AppMethodBeat.o(26836);
    }

    /**
     * Dismiss listener of the share dialog. It reapplies full screen in portrait when the setting
     * is on and clears mIsDialogShow.
     */
    private void applyFullScreenMode() {
        AppMethodBeat.i(26482);
        boolean isFullScreen = QDReaderUserSetting.getInstance().getFullScreen() == 1;
        if (isFullScreen && !ScreenUtil.isLandscape()) {
            SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, isFullScreen,true);

            setDialogShow(false);
        }
        AppMethodBeat.o(26482);
    }

    /**
     * Runs on the IO pool from stopReadNotify in onCreate. The two new-user alarms are cancelled
     * the first time SettingNewuserReadNotify is not "1". The no-read alarm is cancelled whenever
     * SettingNoReadNotify is not "0", and resetting it to "0" lets startReadNotify schedule it
     * again in onDestroy.
     */
    private void cancelNoReadNotifications() {
        AppMethodBeat.i(26593);
        if (!QDConfig.getInstance().GetSetting("SettingNewuserReadNotify", "0").equals("1")) {
            QDConfig.getInstance().SetSetting("SettingNewuserReadNotify", "1");
            if (mNotifyHelp == null) {
                mNotifyHelp = new RemoteNotifyHelp(this);
            }
            cancelAlarmCommon(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_READ_SEVENTH.getNotifyAction());
            cancelAlarmCommon(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_READ_WEEK_REPEAT.getNotifyAction());
        }
        if (!QDConfig.getInstance().GetSetting("SettingNoReadNotify", "0").equals("0")) {
            QDConfig.getInstance().SetSetting("SettingNoReadNotify", "0");
            if (mNotifyHelp == null) {
                mNotifyHelp = new RemoteNotifyHelp(this);
            }
            cancelAlarmCommon(RemoteNotifyHelp.RemoteNotify.TYPE_NO_READ_SEVENTH.getNotifyAction());
        }
        AppMethodBeat.o(26593);
    }

    /**
     * Called on message 618. Only qd books enter the browser history, and an intent with
     * SavePosition false only shows a toast.
     */
    private void addBookToBrowserHistory() {
        AppMethodBeat.i(23850);
        if (mBookItem != null) {
            if (!"qd".equalsIgnoreCase(mBookItem.Type)) {
                AppMethodBeat.o(23850);
                return;
            }
            if (!isSavePosition()) {
                QDToast.show(this, R.string.bj_, 1);
                AppMethodBeat.o(23850);
                return;
            }
            ThreadPools.getIoPool().submit(this::toggleBookShelf);
        }
        AppMethodBeat.o(23850);
    }

    /**
     * Reads the launch extras, fills the mid-page open cache and looks the book up by row id, or
     * by server id when BookId is -1. Returns false when no stored book exists, which makes init
     * fetch or stub it. Otherwise the ids and chapterId come from the stored item, and the engine
     * is created or given the item.
     */
    private boolean checkBookExists() {
        AppMethodBeat.i(23700);
        mBookId = mIntent.getIntExtra("BookId", -1);
        qdBookId = mIntent.getLongExtra("QDBookId", -1);
        needUpdateChapterList = mIntent.getBooleanExtra("NeedUpdateChapterList", false);
        mCheckLevel = mIntent.getIntExtra("CheckLevel", 0);
        mMidPageId = mIntent.getLongExtra("MidPageId", -1L);
        mIsNeedGoToMidPage = mIntent.getBooleanExtra("isNeedGoToMidPage", false);
        long defaultChapterId = mIsNeedGoToMidPage.booleanValue()?-1L:-10000L;
        chapterId = mIntent.getLongExtra("ChapterId",defaultChapterId);

        handleActionUrlForGoToMidPage();

        if (mBookId == -1) {
            this.mBookItem = QDBookManager.getInstance().getBookByQdId(qdBookId);
            if (this.mBookItem != null) {
                this.mBookId = this.mBookItem._Id;
            }
        } else {
            this.mBookItem = QDBookManager.getInstance().getBookById(mBookId);
        }
        if (this.mBookItem == null) {
            AppMethodBeat.o(23700);
            return false;
        } else {
            this.qdBookId = this.mBookItem.QDBookId;
            this.mBookId = this.mBookItem._Id;

            // The saved Position replaces the intent's chapter here; the engine still receives the
            // intent itself through setIntent.
            this.chapterId = this.mBookItem.Position;

            bookType = isQDReader() ? 1 : 2;
            if (mEngineView == null) {
                createReaderEngineView();
            } else {
                mEngineView.setBookItem(mBookItem);
            }

            AppMethodBeat.o(23700);
            return true;
        }
    }

    /**
     * 判断阅读位置是否为章节列表中的最后一章
     */
    private boolean checkChapterPosition() {
        AppMethodBeat.i(23790);
        List<ChapterItem> list = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy();
        // An empty or missing list gives false. loadChapterList uses the answer to start the
        // download at once when reading the last chapter, instead of after 2000 ms.
        if (list != null && list.size() > 0) {
            int size = list.size();
            if (mBookItem != null && mBookItem.Position == list.get(size - 1).ChapterId) {
                AppMethodBeat.o(23790);
                return true;
            }
        }
        AppMethodBeat.o(23790);
        return false;
    }

    /**
     * 检查当前书籍的章节列表
     */
    private void checkChaptersExists() {
        AppMethodBeat.i(23773);
        if (mBookItem == null) {
            AppMethodBeat.o(23773);
            return;
        }
        ReadAnalyticsReport.Companion.getInstance().checkChapterList();

        // JingPai books with a server id skip the list load and go straight to 620. qd books load
        // the list on the IO pool, and other local books with a row id go to 620. A book matching
        // none of these sends nothing and stays on the loading view.
        if (mBookItem.QDBookId > 0 && mBookItem.isJingPai()) {
            mHandler.sendEmptyMessage(620);
        } else if (mBookItem.QDBookId > 0 && "qd".equalsIgnoreCase(
                mBookItem.Type)) {
            ThreadPools.getIoPool().submit(this::loadChapterList);
        } else if (mBookItem._Id > 0) {
            mHandler.sendEmptyMessage(620);
        }
        AppMethodBeat.o(23773);
    }

    /**
     * Cancels the key request of a retried reopen, if one was started.
     */
    private void cancelRequestKeyJob() {
        AppMethodBeat.i(24104);
        Job job = mRequestKeyJob;
        if (job != null){
            job.cancel(new CancellationException("QDReaderActivity onDestroy"));
        }
        AppMethodBeat.o(24104);
    }

    private void cancelAlarmCommon(String componentName) {
        AppMethodBeat.i(24838);
        if (mNotifyHelp == null) {
            mNotifyHelp = new RemoteNotifyHelp(this);
        }
        mNotifyHelp.cancelAlarm(componentName);
        AppMethodBeat.o(24838);
    }

    /**
     * Only for qd books. When the reading status reports ReadingType 1 the book is limit free: a
     * reader who is not reading a member book as a member may see the remaining time once, and the
     * book leaves the deal list so queryBoughtVipChapters runs again on a later open. Any other
     * type runs deleteFileCacheAndReload. Errors are ignored.
     */
    private void checkLimitFreeInfo() {
        AppMethodBeat.i(25009);
        if (!isQDReader()) {
            AppMethodBeat.o(25009);
            return;
        }
        ReadingStatusApi.b(this, qdBookId, false, false,
                new ReadingStatusApi.ReadingStatusListener() {
                    @Override
                    public void onResult(JSONObject responseObject, JSONObject dataObject) {
                        AppMethodBeat.i(21065);
                        if (dataObject == null) {
                            AppMethodBeat.o(21065);
                            return;
                        }
                        JSONObject bookStatus = dataObject.optJSONObject("ReadingInfo");
                        if (bookStatus == null) {
                            AppMethodBeat.o(21065);
                            return;
                        }

                        int isMemberBook = bookStatus.optInt("IsMemberBook");
                        int readingType = bookStatus.optInt("ReadingType");

                        // 限免数据
                        JSONObject limitFreeObj = bookStatus.optJSONObject("FavourableInfo");

                        boolean isLimitFree = (readingType == 1);
                        if (isLimitFree) {

                            // 如果是包月读者， 不弹出限免提示
                            final boolean isMemberReader = (isMemberBook == 1 && QDAppConfigHelper.isMember());
                            if (!isMemberReader && limitFreeObj != null) {
                                long remainingTime = limitFreeObj.optLong("RemainingTime");
                                // Only times of at least a minute are shown: 90000 ms is formatted
                                // and toasted, 30000 ms is not.
                                if (remainingTime >= 60 * 1000 && !hasShownFreeToast) {
                                    hasShownFreeToast = true;
                                    String timeText = DateUtil.formatDuration(remainingTime);
                                    QDToast.show(QDReaderActivity.this,
                                            getString(R.string.bvs, timeText), 1,
                                            TextMeasureUtil.getToastPosition(QDReaderActivity.this));
                                }
                            }
                            // Runs clearDealBookIds on the IO pool; the emitted value is not used.
                            Observable.create(emitter -> clearDealBookIds(emitter))
                                    .subscribeOn(Schedulers.from(ThreadPools.getIoPool())).subscribe();
                        } else {
                            deleteFileCacheAndReload();
                        }
                        AppMethodBeat.o(21065);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
        AppMethodBeat.o(25009);
    }

    /**
     * Removes qdBookId from the user's stored deal list and emits true whether or not the id was
     * present. A corrupt list is logged and left as it is.
     */
    private void clearDealBookIds(ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(21100);
        // 取缓存的数据
        final String json = PreferenceUtils.getString(QDReaderActivity.this,
                "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId(),
                "deal_bookIds", null);
        if (json != null) {
            try {
                Gson gson = new Gson();
                TypeToken<List<Long>> typeToken = new TypeToken<List<Long>>() {
                };
                List<Long> bookIds = gson.fromJson(json, typeToken.getType());
                if (bookIds != null && bookIds.size() > 0 && bookIds.contains(qdBookId)) {
                    // Long.valueOf selects remove(Object), so the id is removed by value and not
                    // read as an index.
                    bookIds.remove(Long.valueOf(qdBookId));
                    String dealBookJson = gson.toJson(bookIds);

                    PreferenceUtils.setString(QDReaderActivity.this,
                            "MEMBER_USER_DEAL_BOOK_LIST_"
                                    + QDUserManager.getInstance().getUserId(),
                            "deal_bookIds", dealBookJson);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        emitter.onNext(true);
        AppMethodBeat.o(21100);
    }

    /**
     * pageBench reports every load, while DEV_ReaderShow is sent once per activity. isInit is true
     * when called from 620 and false when called from 619.
     */
    private void beaconReport(boolean isInit, String launch) {
        AppMethodBeat.i(24848);
        pageBench.reportLoad(isInit);
        if (!mIsBeaconReport) {
            ChannelReporter.reportEvent(isInit,-1L,-1L,launch,"DEV_ReaderShow");
            mIsBeaconReport = true;
        }
        AppMethodBeat.o(24848);
    }

    /**
     * Header click of the recommendation dialog: closes it and opens the recommended book's detail
     * page.
     */
    private void goToBookDetailFromDialog(BookItem bookItem, DialogInterface dialog, int which) {
        AppMethodBeat.i(26398);
        dismissChapterActivityDialog();
        QDBookDetailActivity.start(QDReaderActivity.this, bookItem.QDBookId);
        AppMethodBeat.o(26398);
    }

    /**
     * Result of a task tag click. With a result, the task is paused while the result dialog shows
     * and resumed on dismiss; without one, only the no-result click is tracked.
     */
    private kotlin.Unit showBookReadTaskDialog(BookReadTaskTake bookReadTaskTake) {
        AppMethodBeat.i(26532);
        if (bookReadTaskTake != null) {
            ReadTaskResultDialog bookReadTaskDialog = new ReadTaskResultDialog(this, bookReadTaskTake);
            bookReadTaskDialog.setOnDismissListener(dialog -> {
                AppMethodBeat.i(26538);
                QDReaderTaskManager.INSTANCE.resume();
                AppMethodBeat.o(26538);
            });
            QDReaderTaskManager.INSTANCE.pauseTask();
            bookReadTaskDialog.showAtCenter();
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag())
                    .setCol("fulifafang")
                    .setPdt("1")
                    .setPdid(QDReaderTaskManager.INSTANCE.getTrackBookId() + "")
                    .setSpdt("55")
                    .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                    .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                    .buildCol());
        } else {
            AutoTrackerItem trackerItem = new AutoTrackerItem.Builder()
                    .setPn(getTag())
                    .setCol("fulifafangno")
                    .setPdt("1")
                    .setBtn("clickTag")
                    .setPdid(QDReaderTaskManager.INSTANCE.getTrackBookId() + "")
                    .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                    .setSpdt("55")
                    .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                    .buildCol();
            AutoTracker.track(trackerItem);
        }
        AppMethodBeat.o(26532);
        return null;
    }

    /**
     * 检测整本购买的书籍信息
     */
    private void checkFullBookBuyInfo() {
        AppMethodBeat.i(25037);
        if (!isQDReader()) {
            AppMethodBeat.o(25037);
            return;
        }
        // Code 0 shows a whole-book toast once, and for JingPai whole-sale books replaces the
        // trial file on the IO pool. Code 401 with MTMActivityType 1 shows the remaining time
        // once, when it is at least 60000 ms. Failures are ignored.
        UserApi.loadUserPrivacy(this, qdBookId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject result, String arg1, int arg2) {
                AppMethodBeat.i(22662);
                int code = result.optInt("Result", -1);
                if (code == 0) {
                    // 如果已经Toast了，就不再第2次弹出
                    if (!hasShownFreeToast) {
                        hasShownFreeToast = true;
                        QDToast.show(QDReaderActivity.this, getString(R.string.dac), 1,
                                TextMeasureUtil.getToastPosition(QDReaderActivity.this));
                    }
                    if (QDBookManager.getInstance().isJingPai(qdBookId)) {
                        if (QDBookManager.getInstance().isWholeSale(qdBookId)) {
                            ThreadPools.getIoPool().submit(QDReaderActivity.this::replaceTrialFile);
                        }
                    }
                } else if (code == 401) {
                    JSONObject data = result.optJSONObject("Data");
                    if (data != null) {
                        int mTMActivityType = data.optInt("MTMActivityType", -1);
                        if (mTMActivityType == 1) {
                            long remainingTime = data.optLong("RemainingTime");
                            if (remainingTime >= 60 * 1000) {
                                if (hasShownFreeToast) {
                                    AppMethodBeat.o(22662);
                                    return;
                                }
                                hasShownFreeToast = true;
                                String timeText = DateUtil.formatDuration(remainingTime);
                                QDToast.show(QDReaderActivity.this,
                                        getString(R.string.bvs, timeText), 1,
                                        TextMeasureUtil.getToastPosition(QDReaderActivity.this));
                            }
                        }
                    }
                }
                AppMethodBeat.o(22662);
            }

            @Override
            public void onFailed(QDHttpResp error, String message) {
            }
        });
        AppMethodBeat.o(25037);
    }

    /**
     * Deletes <path><id>.qteb when it exists, points the book's file path at <path><id>.trial and
     * sends 1027 to reload. Nothing changes when that file is absent; exceptions are logged.
     */
    private void replaceTrialFile() {
        AppMethodBeat.i(22688);
        try {
            String path = StoragePaths2
                    .getEpubChapterPath(qdBookId, QDUserManager.getInstance().getUserId());
            String filePath = path + qdBookId + ".qteb";
            File qteb = new File(filePath);
            if (qteb.exists()) {
                FileUtil.deleteFile(filePath);
                String path2 = path + qdBookId + ".trial";
                QDBookManager.getInstance().updateFilePath(qdBookId, path2);
                mHandler.sendEmptyMessage(1027);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(22688);
    }

    /**
     * Runs notifyUpdatedChapter on the IO pool; it sends 1028 for the first updated chapter found.
     */
    private void checkIfHasChapterUpdate() {
        AppMethodBeat.i(25060);
        ThreadPools.getIoPool().submit(this::notifyUpdatedChapter);
        AppMethodBeat.o(25060);
    }

    /**
     * Charge result from the pay receiver. 0 forwards request 107 with RESULT_OK to the engine
     * (the request code goToCharge uses), lets the chapter dialog schedule its automatic buy and
     * pauses the whole-book dialog's view. Any other result resumes that view.
     */
    private void afterCharge(int result) {
        AppMethodBeat.i(24989);
        if (result == 0) {
            // 充值成功
            if (mEngineView != null) {
                mEngineView.onActivityResult(107, RESULT_OK, null);
            }
            if (batchOrderdialog != null) {
                batchOrderdialog.scheduleAutoBuy();
            }
            if (null != batchOrderDialogForWholeBook) {
                batchOrderDialogForWholeBook.onPauseView();
            }
        } else {
            if (batchOrderDialogForWholeBook != null) {
                batchOrderDialogForWholeBook.onResumeView();
            }
        }
        AppMethodBeat.o(24989);
    }

    /**
     * For logged-in users only. The first visit to a mid page, keyed by page id followed by user
     * id (page 123 and user 45 give "12345"), requests reward type 7 and clears all pending tasks.
     * Later visits take the ready task; when it belongs to this page, its type is removed and that
     * reward is requested 500 ms later.
     */
    private void checkMidPageReward(long midPageId) {
        AppMethodBeat.i(23922);
        if (isLogin()) {
            String key = String.valueOf(midPageId)+QDUserManager.getInstance().getUserId();
            boolean isFirstEnter = PreferenceUtils.getBoolean(getApplicationContext(),key,false);
            if (!isFirstEnter){
                Logger.d("MidPageReward","first enter");
                requestMidPageReward(midPageId, 7);
                PreferenceUtils.setBoolean(getApplicationContext(),key,true);
                MidPageRewardManager.getInstance().clearAll();
                AppMethodBeat.o(23922);
                return;
            }
            MidPageRewardManager.MidPageRewardTask task = MidPageRewardManager.getInstance().pollReadyTask();
            if (task != null && midPageId == task.getMidPageId()){
                Logger2.log("MidPageReward","task type:"+task.getType());
                MidPageRewardManager.getInstance().removeTask(task.getType());
                if (mHandler != null){
                    mHandler.postDelayed(()-> requestRewardForType(midPageId,task),500);
                }
            }
        }
        AppMethodBeat.o(23922);
    }

    /**
     * The engine asks these on going back: isVisible shows the add-to-shelf prompt, isLoading
     * the running task's exit dialog (showExitBookTaskDialog(true)) and isEmpty the exit task
     * offer (false). Each returns true when its dialog now handles the exit.
     */
    private class ReadStateChecker implements ReaderStatusQuery {

        @Override
        public boolean isVisible() {
            AppMethodBeat.i(20274);
            boolean z = QDReaderActivity.this.showAddShelfDialog();
            AppMethodBeat.o(20274);
            return z;
        }

        @Override
        public boolean isLoading() {
            AppMethodBeat.i(20271);
            boolean z = QDReaderActivity.this.showExitBookTaskDialog(true);
            AppMethodBeat.o(20271);
            return z;
        }

        @Override
        public boolean isEmpty() {
            AppMethodBeat.i(20277);
            boolean z = QDReaderActivity.this.showExitBookTaskDialog(false);
            AppMethodBeat.o(20277);
            return z;
        }
    }

    /**
     * Without mounted external storage it toasts and finishes. onPause and onResume stop their
     * remaining work when it returns false.
     */
    private boolean checkSDCard() {
        AppMethodBeat.i(24372);
        if (StorageUtil.isExternalStorageMounted()) {
            AppMethodBeat.o(24372);
            return true;
        }
        QDToast.show(this, getResources().getString(R.string.c3t), 0, TextMeasureUtil.getMeasureConfig(this));
        finish();
        AppMethodBeat.o(24372);
        return false;
    }

    /**
     * Switches to the plain background colour once an engine exists.
     */
    private void clearLoadingBackground() {
        AppMethodBeat.i(23650);
        if (this.mEngineView != null) {
            this.mRootView.setBackgroundColor(getResColor(R.color.a3b));
        }
        AppMethodBeat.o(23650);
    }

    /**
     * spdid records the reader settings, for example
     * {screen:1,flip:0,theme:<theme>,kill:0,p1:0,p2:0,p3:0,p4:1}. The menu view ids are then
     * registered for tracking with the book id, or with an empty id when no book is known.
     */
    private void configReadMenuLayouts() {
        AppMethodBeat.i(23619);
        this.spdid = String.format(Locale.getDefault(), "{screen:%1$d,flip:%2$d,theme:%3$s,kill:%4$d,p1:%5$d,p2:%6$d,p3:%7$d,p4:%8$d}", Integer.valueOf(QDReaderUserSetting.getInstance().getScreenOrientation()), Integer.valueOf(QDReaderUserSetting.getInstance().getPageSwitch()), PreferenceUtils.getString(this, "reader_theme"), Integer.valueOf(getIntent().getBooleanExtra("kill_process", false) ? 1 : 0), Integer.valueOf(QDReaderUserSetting.getInstance().getSettingP1()), Integer.valueOf(QDReaderUserSetting.getInstance().getSettingP2()), Integer.valueOf(QDReaderUserSetting.getInstance().getSettingP3()), Integer.valueOf(QDReaderUserSetting.getInstance().isSettingP4() ? 1 : 0));
        int[] iArr = {R.id.ivBack, R.id.ivDownload, R.id.ivVote, R.id.imgChapterComment, R.id.ivMore, R.id.tvPrePage, R.id.tvNextPage, R.id.layoutCatalogue, R.id.layoutFansCircle, R.id.layoutNight, R.id.layoutSetting, R.id.layoutAddBookShelf, R.id.btnEditChapterComment, R.id.btnAudio};
        BookItem bookItem = this.mBookItem;
        configLayoutData(iArr, new SingleTrackerItem(bookItem != null ? String.valueOf(bookItem.QDBookId) : ""));
        "OpenBook".equals(this.mIntent.getStringExtra("ShortCuts"));
        AppMethodBeat.o(23619);
    }

    /**
     * Turns a book-info response into a stored book. A null response or a non-zero Result sends
     * 619 whose text shows the Result code (-20002 for null) while arg1 is -20002. A missing Data
     * object also sends -20002.
     */
    private void createBookInfo(JSONObject jSONObject) {
        AppMethodBeat.i(23841);
        if (jSONObject == null || jSONObject.optInt("Result") != 0) {
            Message message = new Message();
            message.what = 619;
            int resultCode = jSONObject == null ? -20002 : jSONObject.optInt("Result");
            message.obj = getString(R.string.a_m) + "(" + resultCode + ")";
            message.arg1 = -20002;
            this.mHandler.sendMessage(message);
            AppMethodBeat.o(23841);
            return;
        }
        final JSONObject optJSONObject = jSONObject.optJSONObject("Data");
        if (optJSONObject == null) {
            Message message2 = new Message();
            message2.what = 619;
            message2.obj = getString(R.string.a_m) + "(-20002)";
            message2.arg1 = -20002;
            this.mHandler.sendMessage(message2);
            AppMethodBeat.o(23841);
            return;
        }
        BookItem bookItem = new BookItem(optJSONObject);
        // A JingPai book needs login: 619 with arg1 401 makes handleMessage start login and
        // finish.
        if (bookItem.isJingPai() && !QDUserManager.getInstance().isLoggedIn()) {
            Message message3 = new Message();
            message3.what = 619;
            message3.arg1 = 401;
            this.mHandler.sendMessage(message3);
            AppMethodBeat.o(23841);
            return;
        }
        // Stored with true as the second argument. onBookLoaded continues with 618, or reports
        // -20004 when storing fails.
        QDBookManager.getInstance().addBook(bookItem, true).subscribe(added -> onBookLoaded(bookItem, added));
        AppMethodBeat.o(23841);
    }

    private void createReaderEngineView() {
        AppMethodBeat.i(23879);
        // mAutoStartTTS is the intent's "AutoStartTTS" flag. The activity follows TTS through the
        // player broadcasts, so it hands no TTS listener; the view checks it for null.
        this.mEngineView = new QDSuperEngineView(this, this.mBookItem, this.mAutoStartTTS, this.universalVerify, null);
        this.mEngineView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // ReadTaskListenerImpl receives loading messages, the loading end and each onTip;
        // ReadStateChecker answers the engine's exit questions; AudioFloatLayoutCallback follows
        // the reader menu.
        this.mEngineView.setOnLoadingFinishListener(new ReadTaskListenerImpl());
        this.mEngineView.setRedirectListener(new ReadStateChecker());
        this.mEngineView.setReaderMenuShowingListener(new AudioFloatLayoutCallback());
        String stringExtra = this.mIntent.getStringExtra("AlgInfo");
        this.mEngineView.setAlgInfo(stringExtra);
        this.mEngineView.setRootView(this.mRootView);
        this.mEngineView.setIsCurrentActivityBeRetryOpen(this.mIsCurrentActivityBeRetryReOpen);
        this.mEngineView.setTTSStateListener(new QDBaseEngineView.TtsStateListener() {
            @Override
            public boolean isSpeaking() {
                AppMethodBeat.i(20514);
                // The engine counts TTS as speaking whenever the audio service reports playing.
                boolean isServicePlaying = AudioServiceManager.isServicePlaying();
                AppMethodBeat.o(20514);
                return isServicePlaying;
            }
        });
        setMidPageListener();
        AppMethodBeat.o(23879);
    }

    /**
     * Starts one reward-video load at a time; a click while one is active is ignored. The
     * subscription ends with DESTROY, and errors are swallowed by the empty handler.
     */
    private void showRewardVideoAd(final View view, final CheckReaderRewardEntranceResult checkReaderRewardEntranceResult, final RewardEntranceController rewardEntranceController) {
        AppMethodBeat.i(26957);
        Disposable disposable = this.mShowRewardVideoDisposable;
        if (disposable == null || disposable.isDisposed()) {
            this.mShowRewardVideoDisposable = GDTHelper.loadAdResult(this, checkReaderRewardEntranceResult.verifyAppId, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", "").compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(adResult -> showRewardAd(checkReaderRewardEntranceResult, rewardEntranceController, adResult), throwable -> {
            });
            AppMethodBeat.o(26957);
        } else {
            // a reward video is already being shown
            AppMethodBeat.o(26957);
        }
    }

    /**
     * The work runs on the IO pool, so showBookShelfResultToast runs off the main thread.
     * The dialog and button arguments are ignored.
     */
    private void onBookItemDialogClick(final BookItem bookItem, DialogInterface dialogInterface, int i10) {
        AppMethodBeat.i(26376);
        ThreadPools.getIoPool().submit(() -> showBookShelfResultToast(bookItem));
        AppMethodBeat.o(26376);
    }

    /**
     * Task dialog from tagClick. The task is paused while it shows and resumed when it is
     * dismissed.
     */
    private Unit showTaskDialog(TaskDialogBean taskDialogBean, Boolean bool) {
        AppMethodBeat.i(26496);
        ReadTaskProcessDialog readTaskProcessDialog = new ReadTaskProcessDialog(this, taskDialogBean, bool);
        readTaskProcessDialog.setOnDismissListener(dialogInterface -> {
            AppMethodBeat.i(26502);
            QDReaderTaskManager.INSTANCE.resume();
            AppMethodBeat.o(26502);
        });
        // the task stays paused while the dialog is shown
        QDReaderTaskManager.INSTANCE.pauseTask();
        readTaskProcessDialog.showAtCenter();
        AppMethodBeat.o(26496);
        return null;
    }

    @SuppressLint({"CheckResult"})
    private void deleteFileCacheAndReload() {
        AppMethodBeat.i(25428);
        // applySchedulers moves queryBoughtVipChapters off the main thread and binds it to the
        // lifecycle; refreshChapterOnResult reloads the chapter when its file was removed.
        Observable.<Boolean>create(emitter -> queryBoughtVipChapters(emitter)).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(deleted -> refreshChapterOnResult(deleted));
        AppMethodBeat.o(25428);
    }

    /**
     * Closes the recommendation dialog if it is showing.
     */
    private void dismissChapterActivityDialog() {
        AppMethodBeat.i(25229);
        AlertDialog alertDialog = this.chapterActivityDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.chapterActivityDialog.dismiss();
        }
        AppMethodBeat.o(25229);
    }

    /**
     * Kotlin callback after a chapter flip: redraws when the read task status came back true.
     */
    private Unit refreshEngineScreen(Boolean bool) {
        AppMethodBeat.i(25654);
        if (bool.booleanValue() && this.mEngineView != null) {
            this.mEngineView.refreshScreen();
        }
        AppMethodBeat.o(25654);
        return null;
    }

    /**
     * Follows user j10. On success, the mid-page container redraws the stored widget bean, if both
     * exist; errors are ignored.
     */
    private void followUser(long j10) {
        AppMethodBeat.i(24222);
        MicroBlogApi.a(this, j10, false, new QDHttpCallbackForData() {
            @Override
            public void onError(int i10, String str) {
            }

            @Override
            public void onSuccess(Object obj, String str, int i10) {
                AppMethodBeat.i(20818);
                onSuccess((JSONObject) obj, str, i10);
                AppMethodBeat.o(20818);
            }

            public void onSuccess(JSONObject jSONObject, String str, int i10) {
                AppMethodBeat.i(20809);
                YWMidPageContentView midPageView = ((QDSuperEngineView) QDReaderActivity.this.mEngineView).getMidPageContainerView();
                if (midPageView == null || QDReaderActivity.this.bean == null) {
                    AppMethodBeat.o(20809);
                } else {
                    midPageView.refreshWidget(QDReaderActivity.this.bean);
                    AppMethodBeat.o(20809);
                }
            }
        });
        AppMethodBeat.o(24222);
    }

    /**
     * Answer to the video reward report. Success reloads the current chapter. Reward id 1 shows
     * the pieces dialog while the per-user counter is below 3; other cases toast the server
     * message.
     */
    private void handleRewardResponse(Reward reward, ServerResponse serverResponse) throws Exception {
        AppMethodBeat.i(26914);
        if (serverResponse.isSuccess() && this.mEngineView != null) {
            this.mEngineView.refreshChapter(this.mEngineView.getCurrentChapterId());
        }
        if (reward.getRewardId() == 1 && PreferenceUtils.getInt(this, QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME") < 3) {
            ADUtil.showPiecesDialog(this, reward.getSuccessDesc(), reward.getSuccessActionUrl());
        } else {
            showToast(serverResponse.getMessage());
        }
        AppMethodBeat.o(26914);
    }

    /**
     * Fetches book info, tagged with this activity's toString(). beforeSuccess stores the book,
     * turning an exception into -20007 and an unreadable body into -20002. onSuccess checks
     * teenager mode and sets up the read-time reward. onError sends the transport error code and
     * text to 619.
     */
    private void getBookInfo() {
        AppMethodBeat.i(23801);
        String bookInfoUrl = Urls.getBookInfoUrl(this.qdBookId, 0);
        new QDHttpClient.Builder().build().get(toString(), bookInfoUrl, new com.jaltelio.QDReader.framework.network.qd.ResultCallback() {
            @Override
            public void beforeSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(22564);
                JSONObject jSONObject = qDHttpResp.toJsonObject();
                if (jSONObject != null) {
                    // A teenager-mode -1011 is left to onSuccess, which shows the teenager error
                    // view.
                    if (QDReaderActivity.this.isTeenagerModeOn() && jSONObject.optInt("Result") == -1011) {
                        AppMethodBeat.o(22564);
                        return;
                    }
                    try {
                        QDReaderActivity.this.createBookInfo(jSONObject);
                    } catch (Exception e10) {
                        Logger.exception(e10);
                        Message message = new Message();
                        message.what = 619;
                        message.obj = QDReaderActivity.this.getString(R.string.a_m) + "(-20007)";
                        message.arg1 = -20007;
                        QDReaderActivity.this.mHandler.sendMessage(message);
                    }
                } else {
                    Message message2 = new Message();
                    message2.what = 619;
                    message2.obj = QDReaderActivity.this.getString(R.string.a_m) + "(-20002)";
                    message2.arg1 = -20002;
                    QDReaderActivity.this.mHandler.sendMessage(message2);
                }
                AppMethodBeat.o(22564);
            }

            @Override
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(22583);
                Message message = new Message();
                message.what = 619;
                message.obj = qDHttpResp.getErrorMessage();
                message.arg1 = qDHttpResp.getErrorCode();
                QDReaderActivity.this.mHandler.sendMessage(message);
                AppMethodBeat.o(22583);
            }

            @Override
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(22579);
                if (QDReaderActivity.this.isTeenagerModeOn() && qDHttpResp != null && qDHttpResp.isSuccess()) {
                    try {
                        JSONObject jSONObject = qDHttpResp.toJsonObject();
                        if (jSONObject != null && jSONObject.optInt("Result") == -1011) {
                            QDReaderActivity.this.dealTeenagerError();
                            QDReaderActivity.this.showTeenagerErrorView("");
                            AppMethodBeat.o(22579);
                            return;
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
                QDReaderActivity.this.initReadTimeReward();
                AppMethodBeat.o(22579);
            }
        });
        AppMethodBeat.o(23801);
    }

    /**
     * Joins the AB groups with the upper-cased prefix: prefix "ab" and groups "1,2" give
     * "AB1,AB2". With the test off the value is "A". Event 164 sends it with the VIP buy click.
     */
    private String getBuyPageABTest() {
        AppMethodBeat.i(25551);
        String sb2;
        if (QDAppConfigHelper.isBuyPageABTestOpen()) {
            String[] groups = QDAppConfigHelper.getBuyPageABTestGroups().split(",");
            StringBuffer buffer = new StringBuffer();
            for (int i10 = 0; i10 < groups.length; i10++) {
                // every group is prefixed with the upper-cased test prefix
                buffer.append(QDAppConfigHelper.getBuyPageABTestPrefix().toUpperCase());
                buffer.append(groups[i10]);
                if (i10 < groups.length - 1) {
                    buffer.append(",");
                }
            }
            sb2 = buffer.toString();
        } else {
            sb2 = "A";
        }
        AppMethodBeat.o(25551);
        return sb2;
    }

    /**
     * Entry i10 of the chapter's RecList. Null for a negative index, no chapter JSON, no list, or
     * an index past the end; event 148 passes -1 when its index argument is missing.
     */
    private JSONObject getChapterActivityItem(long j10, int i10) {
        AppMethodBeat.i(25241);
        JSONArray optJSONArray;
        JSONObject chapterJson = QDChapterManager.getInstance(this.qdBookId, true).getChapterJson(j10);
        if (chapterJson != null && i10 >= 0 && (optJSONArray = chapterJson.optJSONArray("RecList")) != null && optJSONArray.length() > i10) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i10);
            AppMethodBeat.o(25241);
            return optJSONObject;
        }
        AppMethodBeat.o(25241);
        return null;
    }

    /**
     * For read type 1: the current chapter's IsVip, or 0 when the chapter is unknown or the book
     * is both a publication and JingPai. Any other read type gives -1.
     */
    private int getIsVip() {
        AppMethodBeat.i(24318);
        int i10 = 0;
        if (this.mBookItem.getReadBookType() == 1) {
            BookItem bookItem = this.mBookItem;
            if (bookItem.IsPublication != 1 || bookItem.IsJingPai != 1) {
                ChapterItem chapterItem = QDChapterManager.getInstance(bookItem.QDBookId, true).getChapterById(this.mEngineView.getCurrentChapterId());
                if (chapterItem != null) {
                    i10 = chapterItem.IsVip;
                }
            }
        } else {
            i10 = -1;
        }
        AppMethodBeat.o(24318);
        return i10;
    }

    private int getReadBookType() {
        AppMethodBeat.i(24270);
        int readBookType = this.mBookItem.getReadBookType();
        AppMethodBeat.o(24270);
        return readBookType;
    }

    @SuppressLint({"CheckResult"})
    private void getReadMenuData() {
        AppMethodBeat.i(25510);
        // Menu data is observed on the main thread, unwrapped and passed to the engine; the call
        // is bound to the lifecycle.
        RetrofitManager.getServiceF().getReadMenu(this.qdBookId).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(RxTransformers.extractServerData()).subscribe(data -> setReadMenu(data));
        AppMethodBeat.o(25510);
    }

    /**
     * Requests the news after the stored BOOK_NEWS_ID ("0" when none) together with the book
     * judge. Each part is kept only when its response code is 0, so one failing part still lets
     * the other through to handleReadConcat.
     */
    @SuppressLint({"CheckResult"})
    private void getReadNews() {
        AppMethodBeat.i(25259);
        if (this.mBookItem == null) {
            AppMethodBeat.o(25259);
            return;
        }
        String bookExtraOrDefault = QDBookManager.getInstance().getBookExtraOrDefault(this.mBookItem.QDBookId, "BOOK_NEWS_ID", "0");
        final long longValue = Long.valueOf(bookExtraOrDefault).longValue();
        Observable.zip(RetrofitManager.getServiceF().getBookNews(this.mBookItem.QDBookId, longValue), RetrofitManager.getServiceF().getBookJudge(this.mBookItem.QDBookId), (serverResponse, serverResponse2) -> {
            AppMethodBeat.i(26371);
            BookReadConcat bookReadConcat = new BookReadConcat();
            if (serverResponse.code == 0) {
                bookReadConcat.setBookNews(serverResponse.getData());
            }
            if (serverResponse2.code == 0) {
                bookReadConcat.setBookJudge(serverResponse2.getData());
            }
            AppMethodBeat.o(26371);
            return bookReadConcat;
        }).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(concat -> handleReadConcat(concat));
        // Set as soon as the request starts, so event 209 does not request twice.
        this.getReadNewsRequested = true;
        AppMethodBeat.o(25259);
    }

    /**
     * Builds the report base. The last flag selects a 1200000 ms interval and a 1500000 ms flush
     * (20 and 25 minutes) when true, or 180000 and 600000 ms (3 and 10 minutes) when false, and 2
     * or 1 for the chapter field. The strategy fields go in as stored, -100 when none.
     */
    @NotNull
    private ReadTimeReport.Builder getReadTimeBuilder(long j10, long j11, int i10, boolean z10) {
        AppMethodBeat.i(24337);
        ReadTimeReport.Builder builder = new ReadTimeReport.Builder();
        builder.withStartTime(QDUserManager.getInstance().getUserId());
        builder.withEndTime(j11);
        builder.withIntervalMs(z10 ? 1200000 : 180000);
        builder.withFlushMs(z10 ? 1500000 : 600000);
        builder.withBookName(this.mBookItem.BookName);
        builder.withUserId(j10);
        builder.withStartChapter(i10);
        builder.withEndChapter(z10 ? 2 : 1);
        builder.withReportType(this.mStrategyType);
        builder.withReadTime(this.mStrategyTag);
        builder.withDateStart(BookReadStatManager.ReadTimeKeyHelper.buildKey(j11));
        AppMethodBeat.o(24337);
        return builder;
    }

    /**
     * The read-time strategy switch the page turns check: 1 asks the server for each chapter's
     * report strategy (getReaderStrategyInfo). Kept in the app settings under its own key; on
     * unless set otherwise.
     */
    private int getStrategyType() {
        return Integer.parseInt(QDConfig.getInstance().GetSetting("SettingReaderStrategyType", "1"));
    }

    private void getReaderStrategyInfo() {
        AppMethodBeat.i(24280);
        // Fetches the strategy for the current chapter; errors are ignored.
        RetrofitManager.getServiceK().getReaderStrategy(this.qdBookId, this.mEngineView.getCurrentChapterId()).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new QDBaseObserver<ReaderStrategyBean>() {
            @Override
            public void onError(Throwable th2) {
            }

            @Override
            protected void onHandleSuccess(ReaderStrategyBean readerStrategyBean) {
                AppMethodBeat.i(19972);
                // the strategy only applies while the reader is still on the requested chapter
                if (readerStrategyBean.getChapterId() != QDReaderActivity.this.mEngineView.getCurrentChapterId()) {
                    AppMethodBeat.o(19972);
                    return;
                }
                // A strategy for the chapter on screen stops the running report and rebuilds it
                // with the new values, without starting it.
                QDReaderActivity.this.mStrategyType = readerStrategyBean.getReportType();
                QDReaderActivity.this.mStrategyTag = readerStrategyBean.getStrategyTag();
                QDReaderActivity.this.stopReadTime();
                QDReaderActivity.this.isReadTimeStart = false;
                QDReaderActivity qDReaderActivity = QDReaderActivity.this;
                qDReaderActivity.setReadTimeReportParams(qDReaderActivity.getIsVip());
                AppMethodBeat.o(19972);
            }
        });
        AppMethodBeat.o(24280);
    }

    /**
     * Rebuilds the read-time report with the strategy just received and the given VIP state,
     * without starting it: the next page turn or onResume starts it.
     */
    private void setReadTimeReportParams(int isVip) {
        if (mEngineView == null || mBookItem == null) {
            return;
        }
        ReadTimeReport.Builder builder = getReadTimeBuilder(mEngineView.getCurrentChapterId(), qdBookId, isVip, mEngineView.isScrollFlipView());
        builder.withBookType(getReadBookType());
        mReadTimeSDK = builder.build();
    }

    /**
     * System screen-off timeout in ms, or 0 when it cannot be read. onResume reads it again while
     * it is 0.
     */
    private int getScreenOffTime() {
        AppMethodBeat.i(24344);
        int screenOffTime;
        try {
            screenOffTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception exception) {
            Logger.exception(exception);
            screenOffTime = 0;
        }
        AppMethodBeat.o(24344);
        return screenOffTime;
    }

    /**
     * Reached from the audio button or from the TTS guide (str "FromTTS"). When the same book is
     * already playing and the call comes from TTS, only the player opens. Otherwise buy pages of
     * extend chapters and mid pages refuse with a toast, TTS starts from the page start, and other
     * calls move the running playlist to this chapter.
     */
    private void goToAudioPlayActivity(String str) {
        AppMethodBeat.i(25638);
        long j = this.mBookItem == null ? 0L : this.mBookItem.QDBookId;
        boolean isSameBook = false;
        boolean isTTS = true;
        boolean isPlaying = false;
        IAudioPlayerService service = AudioServiceManager.service;
        if (service != null) {
            try {
                SongInfo curSong = service.getCurrentSong();
                if (curSong != null) {
                    isSameBook = j == curSong.getBookId();
                    // From here j holds the playing book, so the player opens that book.
                    j = curSong.getBookId();
                    isTTS = curSong.isTTS();
                }
                isPlaying = AudioServiceManager.service.isPlaying();
            } catch (RemoteException e) {
                Logger.exception(e);
                isPlaying = false;
            }
        }
        this.mEngineView.hideReadBar();
        if (isSameBook && isPlaying && "FromTTS".equals(str)) {
            AudioPlayActivity.universalStart(this, j, 0L, isTTS);
        } else {
            QDRichPageItem qDRichPageItem = this.mEngineView.getCurrentPageItem();
            if (qDRichPageItem != null && this.mBookItem != null) {
                ChapterItem chapterItem = this.mEngineView.getChapterItem();
                if (this.mEngineView.isBuyPage() && chapterItem != null && chapterItem.isExtendChapter()) {
                    QDToast.show(this, R.string.bqk, false);
                    AppMethodBeat.o(25638);
                    return;
                } else if (this.mEngineView.isMiddlePage() || (chapterItem != null && chapterItem.ChapterId == -10000L)) {
                    QDToast.show(this, R.string.d8o, false);
                    AppMethodBeat.o(25638);
                    return;
                } else {
                    if ("FromTTS".equals(str)) {
                        // In scroll mode the scroll position replaces the page start.
                        int startPos = qDRichPageItem.getStartPos();
                        if (this.mEngineView.isMiddlePage()) {
                            QDToast.show(this, R.string.d8o, 0);
                        } else {
                            if (this.mEngineView instanceof QDSuperEngineView) {
                                QDSuperEngineView qDSuperEngineView = (QDSuperEngineView) this.mEngineView;
                                if (this.mEngineView.isScrollFlipView()) {
                                    startPos = qDSuperEngineView.getScrollStartPos();
                                }
                            }
                            AudioPlayActivity.startTTS(this, qDRichPageItem.getQdBookId(), qDRichPageItem.getChapterId(), startPos, true);
                        }
                    } else if (AudioServiceManager.service != null) {
                        try {
                            SongInfo[] list = AudioServiceManager.service.getList();
                            // index of the current chapter in the play list, or the list length when it is absent
                            int i = 0;
                            if (list != null) {
                                while (i < list.length && list[i].getId() != qDRichPageItem.getChapterId()) {
                                    i++;
                                }
                            }
                            // clearStopSettings(false) runs only when the playing chapter's list
                            // position differs from the index found above. Clearing that state is
                            // also decoupled from the autoStopPending flag set just before it.
                            boolean isCurrentIndex = AudioServiceManager.service.getCurrentIndex() == i;
                            int startPos = qDRichPageItem.getStartPos();
                            if (this.mEngineView instanceof QDSuperEngineView) {
                                QDSuperEngineView qDSuperEngineView2 = (QDSuperEngineView) this.mEngineView;
                                if (this.mEngineView.isScrollFlipView()) {
                                    startPos = qDSuperEngineView2.getScrollStartPos();
                                }
                            }
                            AudioServiceManager.service.playSongAt(i, startPos, true);
                            AudioServiceManager.setAutoStopPending(true);
                            if (!isCurrentIndex) {
                                AudioServiceManager.clearStopSettings(false);
                            }
                        } catch (Exception e2) {
                            Logger.exception(e2);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(25638);
    }

    /**
     * Closes engine popups, opens tab 1 of the main screen when the intent has BackToShelf, then
     * finishes.
     */
    private void goToBookCase() {
        AppMethodBeat.i(24484);
        if (this.mEngineView != null) {
            this.mEngineView.closeAllWin();
        }
        if (getIntent() != null && getIntent().hasExtra("BackToShelf")) {
            Intent intent = new Intent();
            intent.setClass(this, MainGroupActivity.class);
            intent.putExtra("MainScreen", 1);
            startActivity(intent);
        }
        finish();
        AppMethodBeat.o(24484);
    }

    /**
     * Tracks an event and opens the detail page of the current book.
     */
    private void goToBookDes() {
        AppMethodBeat.i(24676);
        ReportHelper2.getInstance().track("\u9605\u8bfb\u5f15\u64ce");
        showBookDetail(new ShowBookDetailItem(this.mBookItem));
        AppMethodBeat.o(24676);
    }

    private void goToBookDetail(long j) {
        AppMethodBeat.i(24683);
        QDBookDetailActivity.start(this, j);
        AppMethodBeat.o(24683);
    }

    /**
     * Buy event for chapter j. CheckLevel 7 and a running download refuse with toasts. Series
     * books get BatchOrderDialogForSeriesBook and whole-sale books FullChapterBuyDialog, each
     * replacing the previous whole-book dialog; other books reuse one BatchOrderDialog reset to
     * chapter j.
     */
    private void goToBuy(long j, int i, String str) {
        AppMethodBeat.i(24525);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24525);
            return;
        }
        if (this.mCheckLevel == 7) {
            QDToast.show(this, getString(R.string.dex), 0);
            AppMethodBeat.o(24525);
        } else if (QDBookDownloadManager.getInstance().isDownloading(this.mBookItem.QDBookId)) {
            QDToast.show(this, getString(R.string.vo), 1);
            AppMethodBeat.o(24525);
        } else {
            if (isFullScreen()) {
                if (!ScreenUtil.isTablet()) {
                    SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
                }
            }
            if (this.mBookItem.isSeriesBook()) {
                if (this.batchOrderDialogForWholeBook != null) {
                    this.batchOrderDialogForWholeBook.dismiss();
                    this.batchOrderDialogForWholeBook = null;
                }
                this.batchOrderDialogForWholeBook = new BatchOrderDialogForSeriesBook(this, this.qdBookId, this.mBookItem.BookName);
                this.batchOrderDialogForWholeBook.setOnDismissListener(di -> restoreFullScreenOnDismissA(di));
                if (!this.batchOrderDialogForWholeBook.isShowing()) {
                    this.batchOrderDialogForWholeBook.show();
                }
                AppMethodBeat.o(24525);
            } else if (this.mBookItem.isWholeSale()) {
                if (this.batchOrderDialogForWholeBook != null) {
                    this.batchOrderDialogForWholeBook.dismiss();
                    this.batchOrderDialogForWholeBook = null;
                }
                this.batchOrderDialogForWholeBook = new FullChapterBuyDialog(this, this.qdBookId, this.mBookItem.BookName);
                this.batchOrderDialogForWholeBook.setOnDismissListener(di -> restoreFullScreenOnDismissC(di));
                if (!this.batchOrderDialogForWholeBook.isShowing()) {
                    this.batchOrderDialogForWholeBook.show();
                }
                AppMethodBeat.o(24525);
            } else {
                if (this.batchOrderdialog == null) {
                    this.batchOrderdialog = new BatchOrderDialog(this, this.qdBookId, j);
                    this.batchOrderdialog.setRefPage("QDReaderEngine");
                    this.batchOrderdialog.setOrderListener(this);
                    this.batchOrderdialog.setOnDismissListener(di -> restoreFullScreenOnDismissD(di));
                } else {
                    this.batchOrderdialog.setBookAndChapterIds(this.qdBookId, j);
                    this.batchOrderdialog.init();
                }
                if (!this.batchOrderdialog.isShowing()) {
                    this.batchOrderdialog.show();
                }
                AppMethodBeat.o(24525);
            }
        }
    }

    /**
     * args[0] is an optional string and args[1] an optional int; both are passed with chapter j to
     * the comment list.
     */
    private void goToChapterCommentListActivity(Object[] objArr, long j) {
        AppMethodBeat.i(24716);
        String str = "";
        int i = 0;
        if (objArr != null) {
            if (objArr.length > 0) {
                str = (String) objArr[0];
            }
            if (objArr.length > 1) {
                i = ((Integer) objArr[1]).intValue();
            }
        }
        CommentLauncher.startChapterCommentActivity(this, this.mBookItem, j, str, i);
        AutoTracker.trackEvent(TAG, "1", "layoutChapterComment", String.valueOf(this.qdBookId), null, null, String.valueOf(j), null, null);
        AppMethodBeat.o(24716);
    }

    /**
     * Charge uses request 107, the same code that afterCharge forwards to the engine.
     */
    private void goToCharge(String str) {
        AppMethodBeat.i(24686);
        charge(str, 107);
        AppMethodBeat.o(24686);
    }

    /**
     * Catalogue with request 1000; the result reaches the engine through the forwarding in
     * onActivityResult.
     */
    private void goToDirectory(boolean z, boolean z2) {
        AppMethodBeat.i(24396);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24396);
            return;
        }
        Intent intent = new Intent(this, QDDirectoryActivity.class);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("QDUserId", this.mBookItem.QDUserId);
        intent.putExtra("CategoryId", this.mBookItem.CategoryId);
        intent.putExtra("GoToBookmark", z);
        intent.putExtra("IsLandScape", z2);
        intent.putExtra("IsMemberBook", this.mIsMemberBook);
        intent.putExtra("FromSource", "reading");
        startActivityForResult(intent, 1000);
        AppMethodBeat.o(24396);
    }

    /**
     * Epub catalogue, also with request 1000.
     */
    private void goToEpubDirectory(boolean z, boolean z2) {
        AppMethodBeat.i(24416);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24416);
            return;
        }
        Intent intent = new Intent(this, QDEpubDirectoryActivity.class);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("QDUserId", this.mBookItem.QDUserId);
        intent.putExtra("CategoryId", this.mBookItem.CategoryId);
        intent.putExtra("GoToBookmark", z);
        intent.putExtra("fromReaderActivity", true);
        startActivityForResult(intent, 1000);
        AppMethodBeat.o(24416);
    }

    private void goToFeedBack() {
        AppMethodBeat.i(24626);
        ActivityNavigator.openSupport(this);
        AppMethodBeat.o(24626);
    }

    private void goToInteraction(String str) {
        AppMethodBeat.i(24477);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24477);
            return;
        }
        // Opens the book circle's post tab with request 204.
        NavigationHelper.openCircleHomePageForResult(this, 204, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE,
                CircleStaticValue.TAB_TYPE_POST, this.mBookItem.QDBookId, QDBookType.TEXT.getValue());
        AppMethodBeat.o(24477);
    }

    /**
     * Offline books open the lost-book page and finish when logged in, or start login otherwise.
     * Other books open the last page, new or old depending on the config, with request 203.
     */
    private void goToLastPage() {
        AppMethodBeat.i(24609);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24609);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("BookId", this.mBookItem._Id);
        intent.putExtra("QDBookName", this.mBookItem.BookName);
        intent.putExtra("BookType", this.mBookItem.Type);
        if (this.mBookItem.isOffline()) {
            if (isLogin()) {
                intent.setClass(this, ShowLostBookActivity.class);
                startActivity(intent);
                finish();
            } else {
                login();
            }
        } else {
            intent.setClass(this, QDAppConfigHelper.isEnableNewLastPage() ? BookLastPageNewActivity.class : BookLastPageActivity.class);
            startActivityForResult(intent, 203);
        }
        AppMethodBeat.o(24609);
    }

    /**
     * Local book catalogue with request 1001.
     */
    private void goToLocalDirectory(String[] strArr, int i, boolean z, boolean z2) {
        AppMethodBeat.i(24428);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24428);
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, strArr);
        Intent intent = new Intent(this, QDLocalDirectoryActivity.class);
        intent.putExtra("ChapterIndex", i);
        intent.putExtra("BookId", this.mBookId);
        intent.putStringArrayListExtra("DirectoryList", arrayList);
        intent.putExtra("GoToBookmark", z);
        intent.putExtra("IsLandScape", z2);
        intent.putExtra("fromReaderActivity", true);
        startActivityForResult(intent, 1001);
        AppMethodBeat.o(24428);
    }

    /**
     * In-book search with request 10001.
     */
    private void goToLocalSearch() {
        AppMethodBeat.i(24693);
        Intent intent = new Intent(this, QDBookSearchActivity.class);
        intent.putExtra("bookItem", this.mBookItem);
        startActivityForResult(intent, 10001);
        AppMethodBeat.o(24693);
    }

    /**
     * Settings with request 1019. Results 1012 and 1013 make onActivityResult rebuild the
     * read-time report.
     */
    private void goToMoreSetting(boolean z, boolean z2, boolean z3) {
        AppMethodBeat.i(24440);
        Intent intent = new Intent(this, QDReaderSettingActivity.class);
        intent.putExtra("isQDReader", z);
        intent.putExtra("isQDEpubReader", z2);
        intent.putExtra("isQDFLReader", z3);
        if (this.mEngineView instanceof QDSuperEngineView) {
            intent.putExtra("currentPageType", ((QDSuperEngineView) this.mEngineView).getCurrentPageType());
        }
        startActivityForResult(intent, 1019);
        AppMethodBeat.o(24440);
    }

    /**
     * Note editor with request 1006.
     */
    private void goToNoteActivity(QDBookMarkItem qDBookMarkItem, long j) {
        AppMethodBeat.i(24468);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24468);
            return;
        }
        Intent intent = new Intent(this, QDReaderNoteActivity.class);
        intent.putExtra("selectStr", qDBookMarkItem.MarkSelectedContent);
        intent.putExtra("noteStr", qDBookMarkItem.Description);
        intent.putExtra("chapterId", j);
        intent.putExtra("qdbookId", this.mBookItem.QDBookId);
        startActivityForResult(intent, 1006);
        overridePendingTransition(R.anim.q, R.anim.o);
        AppMethodBeat.o(24468);
    }

    /**
     * -10016 (the book is forbidden, as ErrorCode reads it) from the chapter download: its
     * chapters cannot be had, so the lost-book page replaces the reader, posted to the handler
     * like every other download error.
     */
    private void handleChapterDownloadDenied() {
        mHandler.post(this::goToOffline);
    }

    /**
     * A book blocked in teenager mode: the loading dialog goes first, as in init, before the
     * teenager error view replaces the reader.
     */
    private void dealTeenagerError() {
        hideLoadingDialog();
    }

    /**
     * Lost-book page for the current book; this screen finishes.
     */
    private void goToOffline() {
        AppMethodBeat.i(24620);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24620);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("BookId", this.mBookItem._Id);
        intent.putExtra("QDBookName", this.mBookItem.BookName);
        intent.putExtra("BookType", this.mBookItem.Type);
        intent.setClass(this, ShowLostBookActivity.class);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        startActivity(intent);
        finish();
        AppMethodBeat.o(24620);
    }

    /**
     * Password red packet of chapter j. A non-positive id or a missing action URL shows a toast;
     * otherwise the URL is processed.
     */
    private void goToPasswordRedPacketActivity(long j) {
        AppMethodBeat.i(24453);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24453);
        } else if (j <= 0) {
            QDToast.show(this, R.string.b5q, 0, TextMeasureUtil.getBottomOffset(this));
            AppMethodBeat.o(24453);
        } else {
            AuthorCommentsInfo authorCommentsInfo = AuthorCommentManager.getInstance().getAuthorCommentsInfo(this.qdBookId, j);
            if (!(authorCommentsInfo == null || authorCommentsInfo.getPwdHongBaoInfo() == null || TextUtils.isEmpty(authorCommentsInfo.getPwdHongBaoInfo().getActionUrl()))) {
                ActionUrlProcess.process(this, Uri.parse(authorCommentsInfo.getPwdHongBaoInfo().getActionUrl()));
            } else {
                QDToast.show(this, R.string.b5q, 0, TextMeasureUtil.getBottomOffset(this));
            }
            AppMethodBeat.o(24453);
        }
    }

    /**
     * Starts the reader again with ReTry set for chapter j. onNewIntent reads that flag when the
     * intent reaches this instance.
     */
    private void goToReTry(long j) {
        AppMethodBeat.i(24612);
        if (this.mBookItem == null) {
            AppMethodBeat.o(24612);
            return;
        }
        Intent intent = new Intent(this, QDReaderActivity.class);
        intent.putExtra("ChapterId", j);
        intent.putExtra("QDBookId", this.mBookItem.QDBookId);
        intent.putExtra("ReTry", true);
        intent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
        startActivity(intent);
        AppMethodBeat.o(24612);
    }

    private void goToRoleList() {
        AppMethodBeat.i(24699);
        BookRoleListActivity.start(this, this.qdBookId);
        AppMethodBeat.o(24699);
    }

    /**
     * Login first; then the red-packet type chooser with request 1013.
     */
    private void goToSendHongBaoActivity() {
        AppMethodBeat.i(24729);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(24729);
        } else if (this.mBookItem == null) {
            AppMethodBeat.o(24729);
        } else {
            Intent intent = new Intent(this, ChooseHongbaoTypeActivity.class);
            intent.putExtra("bookName", this.mBookItem.BookName);
            intent.putExtra("bookId", this.mBookItem.QDBookId);
            intent.putExtra("from", "InteractionBarView");
            startActivityForResult(intent, 1013);
            AppMethodBeat.o(24729);
        }
    }

    /**
     * Sets mIsDialogShow so onResume restores full screen, then opens settings with request 3.
     */
    private void goToSetting() {
        AppMethodBeat.i(24627);
        this.mIsDialogShow = true;
        Intent intent = new Intent(this, MoreActivity.class);
        startActivityForResult(intent, 3);
        AppMethodBeat.o(24627);
    }

    /**
     * Login first. z true shares a chapter, and the -10000 placeholder chapter is replaced by the
     * next one in the list. Otherwise the book is shared after immersive flags are set on phones.
     */
    private void goToShare(boolean z) {
        AppMethodBeat.i(24558);
        if (isLogin()) {
            if (this.mBookItem == null) {
                AppMethodBeat.o(24558);
                return;
            } else if (z) {
                long currentChapterId = this.mEngineView.getCurrentChapterId();
                if (currentChapterId == -10000L) {
                    int chapterIndex = QDChapterManager.getInstance(this.qdBookId, true).getChapterIndex(currentChapterId);
                    currentChapterId = QDChapterManager.getInstance(this.qdBookId, true).getChapterIdAt(chapterIndex + 1);
                }
                NavigationHelper.openChapterShare(this, this.qdBookId, currentChapterId);
            } else {
                if (isFullScreen()) {
                    if (!ScreenUtil.isTablet()) {
                        SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
                    }
                }
                this.mIsDialogShow = true;
                ShareHelper.sharedTimestamp = this.qdBookId;
                ShareHelper.shareItem(this, this.mBookItem.QDBookId, "", "", null, 0, "qd".equals(this.mBookItem.Type));
            }
            AppMethodBeat.o(24558);
        } else {
            login();
            AppMethodBeat.o(24558);
        }
    }

    /**
     * Login first; null content or no book does nothing.
     */
    private void goToShareParagraph(String str) {
        AppMethodBeat.i(24587);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(24587);
        } else if (str == null) {
            AppMethodBeat.o(24587);
        } else if (this.mBookItem == null) {
            AppMethodBeat.o(24587);
        } else {
            if (isFullScreen()) {
                if (!ScreenUtil.isTablet()) {
                    SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
                }
            }
            this.mIsDialogShow = true;
            ShareHelper.shareParagraph(this, this.mBookItem.QDBookId, this.mBookItem.BookName, str, null);
            AppMethodBeat.o(24587);
        }
    }

    private void goToShareSentence(String content) {
        if (!isLogin()) {
            login();

            return;
        }
        if (mBookItem == null) return;
        // Full screen is reapplied only on screens without a notch.
        if (isFullScreen() && !ScreenUtil.isNotchScreen()) {
            SystemUiUtil.setFullScreen(getWindow().getDecorView(), QDReaderUserSetting.getInstance().isHideNav());
        }
        mIsDialogShow = true;
        ShareHelper.shareSentence(this, mBookItem.QDBookId, mBookItem.BookName, content, null);
    }

    /**
     * Kotlin callback of MZTManager.fetchItems; returns null as Unit.
     */
    private kotlin.Unit refreshMztViewCallback() {
        refreshMZTView();
        return null;
    }

    /**
     * Fills the mid-page open cache from the launch state. For a mid-page open, the full-screen
     * loader replaces the loading dialog, and a chapterId of -1 becomes the last chapter, also
     * written back into the intent. For example, with 120 chapters chapterId becomes the id of the
     * 120th.
     */
    private void handleActionUrlForGoToMidPage() {
        MidPageOpenCache cache = YWMidPageManager.getINSTANCE().getOpenActionUrlCache();
        cache.setNeedOpenMidPage(mIsNeedGoToMidPage);
        cache.setChapterId(chapterId);
        cache.setBookId(qdBookId);
        cache.setMidPageId(mMidPageId);
        // 单章（chapterId 为 -1）时默认打开最后一章
        cache.setSingleMidPageNoChapterId(chapterId == -1);
        if (mIsNeedGoToMidPage) {
            showFullScreenLoading();
            hideLoadingDialog();
            // 如果是单章，去打开最后一章
            if (cache.isSingleMidPageNoChapterId()) {
                List<ChapterItem> chapterItemList = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy();
                if (chapterItemList != null && chapterItemList.size() > 0) {
                    ChapterItem chapterItem = chapterItemList.get(chapterItemList.size() - 1);
                    chapterId = chapterItem.ChapterId;
                    mIntent.putExtra("ChapterId", chapterId);
                    cache.setChapterId(chapterItem.ChapterId);
                }
            }
        }
    }

    /**
     * Month ticket message, 3 seconds after the request. FirstGet 1 shows the dialog, style 1
     * without author name and 0 with one; FirstGet 0 plays the animation.
     */
    private void handleYuePiao() {
        RetrofitManager.getMonthTicketApi().getMonthTicketMsg(qdBookId).delay(3, TimeUnit.SECONDS)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<MonthTicketMsgBean>() {

                    @Override
                    protected void onHandleSuccess(
                            MonthTicketMsgBean monthTicketMsgBean) {
                        if (monthTicketMsgBean != null) {
                            if (monthTicketMsgBean.getFirstGet() == 1) {
                                MonthTicketDialog.Builder builder = new MonthTicketDialog.Builder(QDReaderActivity.this);
                                if (TextUtils.isEmpty(monthTicketMsgBean.getAuthorName())) {
                                    builder.setStyle(1);
                                } else {
                                    builder.setStyle(0);
                                }
                                builder.setTitle(monthTicketMsgBean.getTitle());
                                builder.setSubtitle(monthTicketMsgBean.getSubTitle());
                                builder.setTip(monthTicketMsgBean.getTips());
                                builder.setImageUrl(monthTicketMsgBean.getImageUrl());
                                builder.setButton1Url(monthTicketMsgBean.getMonthHelpUrl());
                                builder.setButton2Url(monthTicketMsgBean.getVoteActionUrl());
                                builder.build().show();
                            } else if (monthTicketMsgBean.getFirstGet() == 0) {
                                showMonthTicketAnimator(monthTicketMsgBean.getTitle(), monthTicketMsgBean.getSubTitle(), monthTicketMsgBean.getImageUrl());
                            }
                        }
                    }
                });
    }

    /**
     * 隐藏全屏loading视图
     */
    private void hideFullScreenLoading() {
        if(null != mLoadingFullscreenLayout) {
            mLoadingFullscreenLayout.setVisibility(View.GONE);
            mLoadingFullscreenLayout.setBackgroundColor(getResColor(R.color.a3b));
        }
    }

    /**
     * Closes the loading dialog if it is showing.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Entry point of every load and reload. A stored book continues with 618 unless teenager mode
     * blocks it or an epub book needs login (401). An unknown book is built from a stub with
     * CheckLevel 7 or fetched otherwise. The current-read key is written in every case.
     */
    private void init() {
        // Cleared so the next 619 initializes the new engine.
        mIsInitEngine = false;
        if (checkBookExists()) {
            if (isTeenagerModeOn()) {
                if (mBookItem != null && mBookItem.BookMode == 0) {
                    hideLoadingDialog();
                    showTeenagerErrorView(mBookItem.BookName);
                    return;
                }
            }
            if (mBookItem != null && mBookItem.isEpubBook() && !isLogin()) {
                Message msg = new Message();
                msg.what = 619;
                msg.arg1 = 401;
                mHandler.sendMessage(msg);
                return;
            }
            mHandler.sendEmptyMessage(618);
        } else {
            if (mCheckLevel == 7) {
                try {
                    // The stub response is
                    // {"Result":0,"Data":{"BookId":id,"IsJingPai":1,"IsPublication":1}}.
                    // createBookInfo stores it, or sends 401 when the user is not logged in, since
                    // the book is JingPai.
                    mBookItem = new BookItem();
                    mBookItem.QDBookId = qdBookId;
                    mBookItem.IsJingPai = 1;
                    mBookItem.IsPublication = 1;
                    JSONObject json_response = new JSONObject();
                    json_response.put("Result", 0);
                    JSONObject json_data = new JSONObject();
                    json_data.put("BookId", qdBookId);
                    json_data.put("IsJingPai", 1);
                    json_data.put("IsPublication", 1);
                    json_response.put("Data", json_data);
                    createBookInfo(json_response);
                } catch (Exception e) {
                    Logger.d("Exception e");
                }
            } else {
                getBookInfo();
            }
        }
        PreferenceUtils.setString(QDReaderActivity.this, "pref_current_read_book_sp", BookReadStatManager.ReadTimeKeyHelper.buildKey(qdBookId));
    }

    /**
     * Schedules the given notification types through mNotifyHelp.
     */
    private void initAlarm(Integer... alarmDaysOfFrequencyCommon) {
        if (mNotifyHelp == null) {
            mNotifyHelp = new RemoteNotifyHelp(this);
        }
        mNotifyHelp.initAlarms(alarmDaysOfFrequencyCommon);
    }

    /**
     * 激励视频广告所需的业务回调
     */
    private void initForRewardVideoEntrance() {
        // Installs the reward callback and the click host that routes entrance clicks to
        // showRewardVideoAd.
        RewardEntranceManager.getInstance().setCallback(mReadTimeFetcher);
        RewardEntranceManager.getInstance().setEntranceHost(mRewardEntranceClickListener);
    }

    /**
     * Sizes the background to the reading area: the screen height minus the status bar outside
     * full screen, so 2400 minus 80 gives 2320. applyReaderBackground runs when the background is
     * ready.
     */
    private void initLoadingBackground() {
        int[] size = DisplayUtils.getScreenSize(this);
        int parentH = size[1];
        int titleHeight = 0;
        if (QDReaderUserSetting.getInstance().getFullScreen() != 1) {//正常模式 计算手机顶部状态栏的高度
            titleHeight = StatusBarUtil.getStatusBarHeight(
                    this);
        }
        int height = parentH - titleHeight;
        ReadAnalyticsReport.Companion.getInstance().initReadThemeStart();
        QDReaderThemeManager.getInstance().prepareThemeBackground(this.qdBookId, size[0], height, () -> applyReaderBackground());
    }



    /**
     * Clears the root, initializes the engine with the current intent and battery, and adds it
     * back.
     */
    private void initReaderEngineView() {
        ReadAnalyticsReport.Companion.getInstance().initReadEngine();
        mRootView.removeAllViews();
        if (mEngineView != null) {
            mEngineView.setIntent(mIntent);
            mEngineView.setBatteryPercent(mBatteryPercent);
            mEngineView.init();
            mIsInitEngine = true;
        }

        mRootView.addView(mEngineView);
    }

    /**
     * Landscape only when the setting is 2 and the book is neither epub nor FL. When the current
     * orientation differs, the requested one is applied and the setting rewritten: 2 for
     * landscape, 1 for portrait.
     */
    private void initScreenOrientation() {
        int screenOrientation = mRootView.getResources().getConfiguration().orientation;
        int orient = (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) && !isQDEpubReader() && !isQDFLReader() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (screenOrientation != orient) {
            setRequestedOrientation(orient);
            if (orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                QDReaderUserSetting.getInstance().setScreenOrientation(2);
            } else {
                QDReaderUserSetting.getInstance().setScreenOrientation(1);
            }
        }
    }

    /**
     * 设置屏幕唤醒时间
     */
    private void initSettingWakeLock(int value) {
        // Values 2, 5 and 10 are minutes. 1 sets keep-screen-on, and any other value falls back to
        // 120000 ms (two minutes). Keep-screen-on is cleared first, so only 1 keeps it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        switch (value) {
            case 0:
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1:
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2:
                setScreenOffTime(2 * 60 * 1000);
                break;
            case 5:
                setScreenOffTime(5 * 60 * 1000);
                break;
            case 10:
                setScreenOffTime(10 * 60 * 1000);
                break;
            default:
                setScreenOffTime(120000);
                break;
        }
    }

    /**
     * Sets up the mid-page SDK with the host bridge and maps widget type ids to views, for example
     * 16 to SingleAudioWidget and 22 to MidPageImageWidget.
     */
    private void initYWMidPage() {
        YWMidPageSDK.setDebug(true);
        YWMidPageSDK.init(getApplication());

        YWMidPageSDK.setParam(new MidpageHostImpl());

        YWMidPageSDK.registerWidget(16, SingleAudioWidget.class);
        YWMidPageSDK.registerWidget(17, AudioTileWidget.class);
        YWMidPageSDK.registerWidget(11, AchievementWidgetView.class);
        YWMidPageSDK.registerWidget(13, MultiAvatarWidget2.class);
        YWMidPageSDK.registerWidget(14, AvatarTileWidget2.class);
        YWMidPageSDK.registerWidget(20, MidPageVideoWidget.class);
        YWMidPageSDK.registerWidget(21, MidPageAudioWidget.class);
        YWMidPageSDK.registerWidget(22, MidPageImageWidget.class);
    }

    /**
     * True when the page on screen is a buy page or an epub buy page; false without an engine or a
     * page.
     */
    private boolean isBuyPage() {
        if (mEngineView == null) return false;
        QDRichPageItem pageItem = mEngineView.getCurrentPageItem();
        if (pageItem == null) return false;
        return pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY || pageItem.getPageType() == QDRichPageType.PAGE_TYPE_QD_EPUB_BUY;
    }

    /**
     * Whether the interaction dialog is showing; onResume uses it.
     */
    private boolean isInteractionDialogShow() {
        return mInteractionDialog != null && mInteractionDialog.isShowing();
    }

    /**
     * Whether the chapter order dialog is showing; onResume uses it.
     */
    private boolean isOrderDialogShow() {
        return batchOrderdialog != null && batchOrderdialog.isShowing();
    }

    /**
     * Intent 中 SavePosition 为 false 时不保存阅读位置
     */
    private boolean isSavePosition() {
        if (mIntent != null && !mIntent.getBooleanExtra("SavePosition", true)) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the IO pool. It stops when the per-user-and-book flag is 1. Otherwise today's
     * reading must exceed 600000 ms (nine minutes stops here) before the invest label is
     * requested. InvestStatus 1 saves the flag and shows the tip on the UI thread. finally clears
     * the running flag, so a later event can try again.
     */
    private void checkNewBookInvestTip() {
        try {
            int hasShow = PreferenceUtils.getInt(this, "NEWBOOK_INVEST_TIP",
                    QDUserManager.getInstance().getUserId() + "_" + qdBookId, 0);
            if (hasShow == 1) {//该书提示过了
                hasProcessNewBookInvestTip = true;
                return;
            } else {//该书没提示过
                long todayReadMills = 0;
                try {
                    todayReadMills = ReadTimeReport.sumReadTimeRange(
                            QDUserManager.getInstance().getUserId(), qdBookId, DateUtil.getDayStart(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //判断下阅读的情况是否满足显示标签条件
                if (todayReadMills <= SHOW_NEWBOOK_INVEST_READTIME_MILLS) {//阅读情况不满足显示条件停止
                    return;
                }

                //请求新书标签
                QDHttpResp resp = ListApi.g(qdBookId);
                if (resp != null && resp.isSuccess()) {
                    JSONObject json_response = resp.getJson();

                    if (json_response != null && json_response.optInt("Result", -1) == 0) {
                        if (json_response.optJSONObject("Data") != null && json_response.optJSONObject("Data").optInt("InvestStatus") == 1) {
                            String text = json_response.optJSONObject("Data").optString("Desc");
                            //记下来不再提示
                            PreferenceUtils.setInt(this, "NEWBOOK_INVEST_TIP",
                                    QDUserManager.getInstance().getUserId() + "_" + qdBookId, 1);
                            hasProcessNewBookInvestTip = true;
                            //切回主线程显示提示
                            runOnUiThread(() -> showNewBookInvestTip(text));
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            Logger.exception(e);
        } finally {
            isProcessNewBookInvestTip = false;
        }
    }

    /**
     * Reports the watched video for the current chapter and reward. handleRewardResponse deals
     * with the answer; errors are toasted.
     */
    private void requestVideoReward(VerifyResult verifyResult, Reward reward) {
        reportVideoWithVerify(this, verifyResult,
                "1903",
                "AD_POS_ID_PLACEHOLDER",
                String.valueOf(mEngineView.getCurrentChapterId()),
                1,
                reward.getRewardId()
        ).subscribe(resp -> {
            handleRewardResponse(reward, resp);
        }, throwable -> {
            showErrorToast(throwable);
        });
    }

    private void showVestProfessorDialog(VestManager vestManager) {
        // Without vest power (HasVestPower 0) there is nothing to show, so no request is made.
        if (vestManager.getVestPower() == 0) {
            return;
        }
        // On a non-null answer the first-show flag is saved before the dialog shows, so
        // processVestDialog skips later calls. The left button opens its URL or, without one,
        // closes the dialog.
        RetrofitManager.getServiceK().getProfessor().compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<VestProfessorBean>() {
                    @Override
                    protected void onHandleSuccess(VestProfessorBean vestBean) {
                        if (vestBean == null) {
                            return;
                        }
                        PreferenceUtils.setBoolean(QDReaderActivity.this, "SettingFirstShowJueSeMajiaDialog", true);
                        VestProfessorDialog dialog = new VestProfessorDialog(QDReaderActivity.this, new VestProfessorDialog.VestListener() {
                            @Override
                            public void onKnowMore(BaseDialog dialog, View v) {
                                if (TextUtils.isEmpty(vestBean.getLeftBtnUrl())) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    openInternalUrl(vestBean.getLeftBtnUrl());
                                }
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog, View v) {

                            }
                        }, vestBean);
                        dialog.showAtCenter();
                    }
                });
    }

    /**
     * Only reward type 5 shows the reward dialog.
     */
    private void showRewardVideoAd(VerifyResult verifyResult, Integer rewardType) throws Exception {
        if (rewardType == 5) {
            ADUtil.showRewardDialog(this, () -> {
            }, reward -> {
                requestVideoReward(verifyResult, reward);
            }, "AD_POS_ID_PLACEHOLDER");
        }
    }

    /**
     * Follows only when the first follow entry says the book is not favoured.
     */
    private void handleFollowResponse(long authorId, ServerResponse<QDFollowFavListBean> response) throws Exception {
        if (response != null && response.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean qdFollowFavListBean = response.getData();
            if (qdFollowFavListBean != null) {
                List<QDFollowFavBean> qdFollowFavBeans = qdFollowFavListBean.getFollowList();
                if (qdFollowFavBeans != null && qdFollowFavBeans.size() > 0) {
                    QDFollowFavBean qdFollowFavBean = qdFollowFavBeans.get(0);
                    if (qdFollowFavBean.getIsFavor() == 0) {
                        followUser(authorId);
                    }
                }
            }
        }
    }

    /**
     * Repeats the report with the verification result; arguments are passed through in the same
     * order.
     */
    private ObservableSource reportVideoObservable(Context context, String adId, String rid, String chapterId, int adEntrance, long rewardId, VerifyResult verifyResult) throws Exception {
        Observable<ServerResponse<VerifyRiskWrapper>> observable = reportVideoWithVerify(context, verifyResult, adId, rid, chapterId, adEntrance, rewardId);
        return observable;
    }

    /**
     * Group link of a chapter activity. The action-limit check 3030 with book and item id opens
     * ActionUrl on pass; the other outcomes toast their message. A click is tracked either way.
     */
    private void onAddQQGroupClicked(JSONObject item) {
        AppMethodBeat.i(25224);
        if (item == null) {
            AppMethodBeat.o(25224);
            return;
        }
        ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.bookId = this.mBookId;
        params.objId = item.optLong("Id");
        ValidateActionLimitUtil.validateActionWithParams(this, 3030, params, new ValidateActionLimitUtil.ActionLimitCallback() {

            @Override
            public void onPassed(String msg, JSONObject extra) {
                AppMethodBeat.i(20242);
                String actionUrl = item.optString("ActionUrl");
                if (!StringUtils2.isBlank(actionUrl)) {
                    QDReaderActivity.this.openUrl(actionUrl);
                    AutoTracker.s(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(QDReaderActivity.this.mBookItem.QDBookId)).setDt("56").setBtn("qqGroupAddSuccess").setCol("jiaqun").setDid(String.valueOf(params.objId)).buildClick());
                }
                AppMethodBeat.o(20242);
            }

            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(20268);
                QDReaderActivity.this.showToast(msg);
                AppMethodBeat.o(20268);
            }

            @Override
            public void onAllPassed(String msg, JSONObject extra) {
                AppMethodBeat.i(20262);
                QDReaderActivity.this.showToast(msg);
                AppMethodBeat.o(20262);
            }

            @Override
            public void onLimitsFailed(String message, JSONArray failedList, JSONObject actionJSON) {
                AppMethodBeat.i(20256);
                QDReaderActivity.this.showToast(message);
                AppMethodBeat.o(20256);
            }

            @Override
            public void onPermissionDenied(String message, JSONArray failedList, JSONObject actionJSON) {
                AppMethodBeat.i(20249);
                QDReaderActivity.this.showToast(message);
                AppMethodBeat.o(20249);
            }
        });
        AutoTracker.s(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setDt("56").setBtn("qqGroupAddActionTv").setCol("jiaqun").setDid(String.valueOf(params.objId)).buildClick());
        AppMethodBeat.o(25224);
    }

    /**
     * Saves the reading bookmark at each chapter change.
     */
    private void onChapterChange() {
        AppMethodBeat.i(24269);
        QDBaseEngineView qDBaseEngineView = this.mEngineView;
        if (qDBaseEngineView != null && (qDBaseEngineView instanceof QDSuperEngineView)) {
            ((QDSuperEngineView) qDBaseEngineView).saveReadBookMark();
        }
        AppMethodBeat.o(24269);
    }

    /**
     * Needs network and a specific app package installed; otherwise toasts. Opens a share dialog:
     * a pick fetches the share data, and dismissal restores full screen.
     */
    private void openShareAssistance(final long bookId) {
        AppMethodBeat.i(24968);
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(24968);
        } else if (!PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mm")) {
            showToast(getString(R.string.bqm));
            AppMethodBeat.o(24968);
        } else {
            ShareItem shareItem = new ShareItem();
            shareItem.Title = getString(R.string.alp);
            shareItem.ShareType = 15;
            shareItem.shareOption = "2,1";
            final ShareDialogBuilder shareBuilder = new ShareDialogBuilder(this, shareItem);
            shareBuilder.setShareItemClickListener((clickedItem, shareTarget) -> requestShareData(bookId, shareBuilder, clickedItem, shareTarget));
            shareBuilder.setDismissListener(() -> applyFullScreenMode());
            shareBuilder.show();
            AppMethodBeat.o(24968);
        }
    }

    /**
     * Posts the event to the shared bus.
     */
    private void postEvent(BaseParam event) {
        AppMethodBeat.i(24972);
        BusHolder.getBus().post(event);
        AppMethodBeat.o(24972);
    }

    private void praiseChapterComment(final long chapterId, final int paragraphId, RectF rect) {
        AppMethodBeat.i(25467);
        // Negative paragraph ids and unknown comments do nothing. For example, status 1 with 5
        // agrees becomes status 2 with 4, and the count does not go below 0.
        if (paragraphId >= 0) {
            final ChapterCommentItem item = ChapterCommentCache.getInstance().getChapterCommentItem(chapterId, paragraphId);
            if (item != null) {
                // Toggle the like state locally first, then sync it with the server
                if (item.getInteractionStatus() == 1) {
                    item.setAgreeAmount(item.getAgreeAmount() > 0 ? item.getAgreeAmount() - 1 : 0);
                    item.setInteractionStatus(2);
                } else {
                    item.setAgreeAmount(item.getAgreeAmount() + 1);
                    item.setInteractionStatus(1);
                }
                QDBaseEngineView qDBaseEngineView = this.mEngineView;
                if (qDBaseEngineView != null) {
                    qDBaseEngineView.refreshScreen();
                }
                RetrofitManager.getChapterCommentApi().interactComment(item.getReviewId(), this.mBookItem.QDBookId, chapterId, item.getInteractionStatus()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<Object>() {

                    // Roll back the local toggle when the request fails
                    @Override
                    protected boolean onHandleException(Throwable e) {
                        AppMethodBeat.i(20378);
                        if (item.getInteractionStatus() == 1) {
                            item.setAgreeAmount(item.getAgreeAmount() > 0 ? item.getAgreeAmount() - 1 : 0);
                            item.setInteractionStatus(2);
                        } else {
                            item.setAgreeAmount(item.getAgreeAmount() + 1);
                            item.setInteractionStatus(1);
                        }
                        if (QDReaderActivity.this.mEngineView != null) {
                            QDReaderActivity.this.mEngineView.refreshScreen();
                        }
                        boolean onHandleException = super.onHandleException(e);
                        AppMethodBeat.o(20378);
                        return onHandleException;
                    }

                    @Override
                    protected void onHandleSuccess(Object data) {
                    }
                });
            }
        }
        AppMethodBeat.o(25467);
    }

    /**
     * Chapter activity click. Type 1 opens its URL, type 2 shows a book recommendation dialog and
     * 90001 starts the group add; null or other types do nothing.
     */
    private void processChapterActivityClick(JSONObject data) {
        AppMethodBeat.i(25201);
        if (data != null) {
            int type = data.optInt("Type");
            if (type == 1) {
                String actionUrl = data.optString("ActionUrl");
                if (!StringUtils2.isBlank(actionUrl)) {
                    openUrl(actionUrl);
                }
                AutoTracker.s(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setDt("5").setDid(actionUrl).setBtn("layoutChapterAction").setCol(type != 1 ? "chapter_action_book" : "chapter_action").buildClick());
            } else if (type == 2) {
                final BookItem bookItem = new BookItem();
                bookItem.QDBookId = data.optLong("Id");
                bookItem.BookName = data.optString("BookName");
                bookItem.Author = data.optString("AuthorName");
                bookItem.BookCategoryName = data.optString("CategoryName");
                bookItem.BookStatus = data.optString("BookStatus");
                String book = bookItem.BookName;
                // Subtitle: author, category, status and word count, joined with the R.string.afe
                // separator and ending with R.string.dd2.
                String info = new StringBuffer().append(bookItem.Author).append(getString(R.string.afe)).append(bookItem.BookCategoryName).append(getString(R.string.afe)).append(bookItem.BookStatus).append(getString(R.string.afe)).append(NumberFormatter.formatChinese(data.optLong("WordsCnt"))).append(getString(R.string.dd2)).toString();
                String desc = data.optString("RecDesc");
                if (desc != null) {
                    desc = desc.trim();
                }
                // A book already on the shelf gets a disabled button.
                boolean inBookShelf = QDBookManager.getInstance().isBookAvailable(bookItem.QDBookId);
                String buttonText = getString(inBookShelf ? R.string.a2z : R.string.b19);
                AvatarTipDialog.Builder builder = new AvatarTipDialog.Builder(this, TrackingLayoutInflater.from(this));
                builder.setTitle(book);
                builder.setSubTitle(info);
                builder.setDesc(desc);
                builder.setButtonText(buttonText);
                builder.setButtonDisabled(inBookShelf);
                builder.setAvatarId(bookItem.QDBookId);
                builder.setHeadListener((dialogInterface, which) -> goToBookDetailFromDialog(bookItem, dialogInterface, which));
                builder.setOkListener((dialogInterface, which) -> onBookItemDialogClick(bookItem, dialogInterface, which));
                this.chapterActivityDialog = builder.build();
                this.chapterActivityDialog.setCanceledOnTouchOutside(true);
                this.chapterActivityDialog.show(true);
                String did = String.valueOf(bookItem.QDBookId);
                SingleTrackerItem item = new SingleTrackerItem.Builder().setId(String.valueOf(this.mBookItem.QDBookId)).setSpdid(String.valueOf(bookItem.QDBookId)).setCol("chapter_action_dialog").build();
                Map map = new HashMap();
                map.put("qdBookId", item.getId());
                map.put("recommendId", item.getSpdid());
                map.put("col", "chapter_action_dialog");
                ExposureTracker.a(this.chapterActivityDialog, getTag() + "_ChapterActivityDialog", map, this.chapterActivityDialog.getIds(), item);
                AutoTracker.s(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setDt("1").setDid(did).setBtn("layoutChapterAction").setCol(type != 1 ? "chapter_action_book" : "chapter_action").buildClick());
            } else if (type == 90001) {
                onAddQQGroupClicked(data);
            }
        }
        AppMethodBeat.o(25201);
    }

    /**
     * After a chapter flip, refreshes the read task status and redraws the screen.
     */
    private void processFlipChapterFinish() {
        AppMethodBeat.i(25499);
        ReadTimeABTestUtil.refreshReadTaskStatus(enabled -> refreshEngineScreen(enabled));
        AppMethodBeat.o(25499);
    }

    /**
     * Only logged-in users outside teenager mode, and only text books with read type 1, fetch
     * items; refreshMZTView then shows them.
     */
    private void processMZTLogic(int pos) {
        AppMethodBeat.i(25395);
        if (isTeenagerModeOn()) {
            AppMethodBeat.o(25395);
        } else if (!isLogin()) {
            AppMethodBeat.o(25395);
        } else {
            if (!(this.mBookItem == null || this.mBookItem.getQDBookType() != QDBookType.TEXT.getValue() || this.mBookItem.getReadBookType() != 1)) {
                MZTManager.getInstance().fetchItems(this.qdBookId, pos, bindToLifecycle(), () -> refreshMztViewCallback());
            }
            AppMethodBeat.o(25395);
        }
    }

    /**
     * Starts the invest check when none is running and it is not yet handled.
     */
    private void processNewBookInvestTipLogic() {
        AppMethodBeat.i(25068);
        if (!this.isProcessNewBookInvestTip && !this.hasProcessNewBookInvestTip) {
            this.isProcessNewBookInvestTip = true;
            ThreadPools.getIoPool().submit(() -> {
                checkNewBookInvestTip();
            });
        }
        AppMethodBeat.o(25068);
    }

    /**
     * Logged in and first time only: loads the vest info and lets showVestProfessorDialog decide.
     */
    private void processVestDialog() {
        AppMethodBeat.i(25419);
        if (!isLogin()) {
            AppMethodBeat.o(25419);
        } else if (PreferenceUtils.getBoolean(this, "SettingFirstShowJueSeMajiaDialog", false)) {
            AppMethodBeat.o(25419);
        } else {
            VestManager.getInstance().loadVestInfo(this, vestManager -> showVestProfessorDialog(vestManager));
            AppMethodBeat.o(25419);
        }
    }

    /**
     * Preloads chapters for the current user; reportReadTimeData runs it on the IO pool.
     */
    private void saveUserId() {
        AppMethodBeat.i(26459);
        ChapterPreloader.INSTANCE.preload(getApplicationContext(), QDUserManager.getInstance().getUserId());
        AppMethodBeat.o(26459);
    }

    /**
     * Checks whether the user follows bookId; errors are ignored.
     */
    @SuppressLint("CheckResult")
    private void queryFollow(final long bookId) {
        AppMethodBeat.i(24213);
        RetrofitManager.getFollowApi().checkFavor(QDUserManager.getInstance().getUserId(), Long.toString(bookId)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> handleFollowResponse(bookId, response), e -> {});
        AppMethodBeat.o(24213);
    }

    /**
     * Download with true; used when no chapter list exists at all.
     */
    private void startBookDownload() {
        AppMethodBeat.i(26825);
        QDBookDownloadManager.getInstance().startDownloadThread(this.qdBookId, true);
        AppMethodBeat.o(26825);
    }

    /**
     * Shows the MZT items when the super engine can show them.
     */
    private void refreshMZTView() {
        AppMethodBeat.i(25408);
        QDBaseEngineView qDBaseEngineView = this.mEngineView;
        if (qDBaseEngineView == null || this.mBookItem == null) {
            AppMethodBeat.o(25408);
        } else if (!(qDBaseEngineView instanceof QDSuperEngineView)) {
            AppMethodBeat.o(25408);
        } else if (!((QDSuperEngineView) qDBaseEngineView).canShowMZY()) {
            AppMethodBeat.o(25408);
        } else {
            FrameLayout mztView = ((QDSuperEngineView) this.mEngineView).getMZTView();
            if (this.mMZTHelper != null) {
                this.mMZTHelper.show(mztView, this.mBookItem.QDBookId);
            }
            AppMethodBeat.o(25408);
        }
    }

    /**
     * Updates or closes the purchase dialogs, tears down the engine and runs init again, which
     * reads the book afresh.
     */
    private void reloadBook() {
        AppMethodBeat.i(25052);
        if (this.mBookItem != null) {
            if (this.mBookItem.isJingPai()) {
                if (this.batchOrderDialogForWholeBook != null) {
                    this.batchOrderDialogForWholeBook.updateActionButton();
                    this.batchOrderDialogForWholeBook.dismiss();
                }
            } else if (this.mBookItem.isFLBook() && this.batchOrderdialog != null) {
                this.batchOrderdialog.dismiss();
            }
        }
        if (this.mEngineView != null) {
            this.mEngineView.onPause();
            removeEngineView();
            init();
        } else {
            init();
        }
        AppMethodBeat.o(25052);
    }

    /**
     * Destroys and drops the engine and clears the root.
     */
    private void removeEngineView() {
        AppMethodBeat.i(23965);
        if (this.mEngineView != null) {
            this.mEngineView.onDestroy();
            this.mEngineView = null;
        }
        this.mRootView.removeAllViews();
        AppMethodBeat.o(23965);
    }

    /**
     * Reports a blank page with the error text.
     */
    private void reportBlank(String errorMsg) {
        AppMethodBeat.i(23376);
        YWPageBenchmarkReportModel errorModel = new YWPageBenchmarkReportModel();
        errorModel.setErrorMessage(errorMsg);
        this.pageBench.report(errorModel);
        AppMethodBeat.o(23376);
    }

    /**
     * Its work is saveUserId on the IO pool. It runs from onCreate and onPause, and on page events
     * at least 180000 ms apart.
     */
    private void reportReadTimeData() {
        AppMethodBeat.i(25065);
        Logger.d("packll", "reportReadTimeData call ");
        ThreadPools.getIoPool().submit(() -> {
            saveUserId();
        });
        AppMethodBeat.o(25065);
    }

    /**
     * Reports the video callback with the verification fields. handleRiskResult may run a
     * verification and report again.
     */
    @SuppressLint("CheckResult")
    private Observable<ServerResponse<VerifyRiskWrapper>> reportVideoWithVerify(final Context context, VerifyResult verifyResult, final String sceneId, final String drawId, final String chapterName, final int playTime, final long chapterId) {
        AppMethodBeat.i(23540);
        Observable observable = RetrofitManager.getVideoApi().reportVideoCallback(sceneId, playTime, drawId, "", verifyResult.getSessionKey(), verifyResult.getBanId(), verifyResult.getTicket(), verifyResult.getRandStr(), verifyResult.getChallenge(), verifyResult.getValidate(), verifyResult.getSecode(), chapterName, chapterId).observeOn(AndroidSchedulers.mainThread()).flatMap(response -> handleRiskResult(context, sceneId, drawId, chapterName, playTime, chapterId, response));
        AppMethodBeat.o(23540);
        return observable;
    }

    /**
     * The image fetch runs on io, then the animation on the main thread. Errors are logged.
     */
    @SuppressLint("CheckResult")
    private void requestMidPageReward(long nowChapterId, int type) {
        AppMethodBeat.i(23938);
        RetrofitManager.getServiceF().checkMidPageReward(this.mBookItem.QDBookId, nowChapterId, type).observeOn(Schedulers.io()).doOnNext(response -> preloadMidPageImage(nowChapterId, response)).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onMidPageRewardChecked(nowChapterId, response), throwable -> {
            AppMethodBeat.i(26707);
            if (throwable != null) {
                Logger.e("mid page reward fail:" + throwable.getMessage());
            }
            AppMethodBeat.o(26707);
        }, () -> {
            AppMethodBeat.i(26697);
            Logger.d("mid page reward onComplete:");
            AppMethodBeat.o(26697);
        });
        AppMethodBeat.o(23938);
    }

    // When the server asks for a risk check, run the verification and report again with its result
    private ObservableSource handleRiskResult(Context context, String sceneId, String drawId, String chapterName, int playTime, long chapterId, ServerResponse aServerResponse) throws Exception {
        ObservableSource observableSource;
        AppMethodBeat.i(26853);
        // No data, no risk configuration or a ban id of 0 passes the response on unchanged.
        if (aServerResponse.data == null || ((VerifyRiskWrapper) aServerResponse.data).getRiskConf() == null || ((VerifyRiskWrapper) aServerResponse.data).getRiskConf().getBanId() == 0) {
            observableSource = Observable.just(aServerResponse);
        } else {
            Observable verified = UniversalRiskHelper.INSTANCE.showVerify(context, ((VerifyRiskWrapper) aServerResponse.data).getRiskConf());
            // The verification result is sent again through reportVideoObservable with the same
            // scene, draw, chapter and play time.
            observableSource = verified.flatMap(verifyResult -> reportVideoObservable(context, sceneId, drawId, chapterName, playTime, chapterId, (VerifyResult) verifyResult));
        }
        AppMethodBeat.o(26853);
        return observableSource;
    }

    /**
     * Saves the image to the resource directory, with toasts for success and failure.
     */
    @SuppressLint("CheckResult")
    private void saveImage(String imagePath) {
        AppMethodBeat.i(24867);
        YWImageLoader.saveBitmap(this, imagePath, ResourceHub.getImageSaveDir(), "", true, new ImageSaveCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(@Nullable String result) {
                AppMethodBeat.i(17301);
                QDToast.showAtCenter(QDReaderActivity.this, QDReaderActivity.this.getString(R.string.ou), "", true);
                AppMethodBeat.o(17301);
            }

            @Override
            public void onFail(@Nullable String result) {
                AppMethodBeat.i(17307);
                QDToast.show(QDReaderActivity.this, QDReaderActivity.this.getString(R.string.ot), 0);
                AppMethodBeat.o(17307);
            }
        });
        AppMethodBeat.o(24867);
    }

    /**
     * Mid-page changes run checkMidPageReward with the page id.
     */
    private void setMidPageListener() {
        AppMethodBeat.i(23885);
        if (this.mEngineView != null && (this.mEngineView instanceof QDSuperEngineView)) {
            ((QDSuperEngineView) this.mEngineView).setOnMidPageChangedListener(chapterId -> checkMidPageReward(chapterId));
        }
        AppMethodBeat.o(23885);
    }

    private void setScreenOffTime(int screenOffTime) {
        AppMethodBeat.i(24348);
        try {
            // Writes the system screen-off timeout in ms; onPause writes the saved value back.
            Settings.System.putInt(getContentResolver(), "screen_off_timeout", screenOffTime);
        } catch (Exception e) {
            // writing system settings may be denied; ignore
        }
        AppMethodBeat.o(24348);
    }

    /**
     * 弹出加入书架提示对话框，弹出时返回 true
     */
    private boolean showAddShelfDialog() {
        AppMethodBeat.i(24789);
        if (mBookItem == null) {
            AppMethodBeat.o(24789);
            return false;
        }
        // Only qd books not yet on the shelf get the prompt. Returning true tells the engine the
        // back press is taken.
        if (!"qd".equalsIgnoreCase(mBookItem.Type)
                || QDBookManager.getInstance().isBookAvailable(mBookItem.QDBookId)) {
            AppMethodBeat.o(24789);
            return false;
        }
        TipDialogHelper2.showTipDialogWithTracker(this,
                getResources().getString(R.string.cm_),
                null,
                getResources().getString(R.string.b19),
                getResources().getString(R.string.btf),
                this::onExitConfirm,
                this::onRecommendDismiss,
                new SingleTrackerItem(String.valueOf(qdBookId)));
        AppMethodBeat.o(24789);
        return true;
    }

    /**
     * On a page turn: the draw-line guide shows once, until SettingFirstSwitchPage is 1.
     */
    private void registerGuideDialog() {
        if (mEngineView == null || "1".equals(QDReaderUserSetting.getInstance().getSetting("SettingFirstSwitchPage", "-1"))) {
            return;
        }
        showDrawLineHelpPopWindow();
    }

    /**
     * On a page turn: the TTS guide that AudioFloatLayoutCallback shows on the menu's audio
     * button, once, when its tip has not been shown yet and the button is on screen.
     */
    private void showTtsGuideDialogForFirstTimeIfNecessary() {
        if (PreferenceUtils.getBoolean(this, "SettingNewTTSTip", false)) {
            return;
        }
        View ttsButton = findViewById(R.id.btnAudio);
        if (ttsButton != null && ttsButton.isShown()) {
            new AudioFloatLayoutCallback().showTtsGuideDialog(ttsButton);
        }
    }

    /**
     * 展示划线帮助浮层
     */
    private void showDrawLineHelpPopWindow() {
        AppMethodBeat.i(24774);
        if (isFinishing()) {
            AppMethodBeat.o(24774);
            return;
        }
        // Closes the engine popups, shows the guide 100 ms later and saves first-switch 1 so
        // registerGuideDialog stops.
        QDReaderDrawLineHelpView qdReaderDrawLineHelpView = new QDReaderDrawLineHelpView(this);

        final QDPopupWindow drawlineHelpPopupWindow = new QDPopupWindow(qdReaderDrawLineHelpView, -1, -1);
        drawlineHelpPopupWindow.setFocusable(true);
        drawlineHelpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        drawlineHelpPopupWindow.setOutsideTouchable(false);

        // 关闭所有的popwindow
        mEngineView.closeAllWin();

        mHandler.postDelayed(() -> showPopupAtEngineView(drawlineHelpPopupWindow), 100);

        qdReaderDrawLineHelpView.setPopupWindow(drawlineHelpPopupWindow);

        QDReaderUserSetting.getInstance().setFirstSwitchPage(1);
        AppMethodBeat.o(24774);
    }

    /**
     * 先做风控校验，校验进行中时直接返回
     */
    @SuppressLint("CheckResult")
    private void showGdtAD() {
        AppMethodBeat.i(23530);
        // A running check ends the call. The result goes to subscribeRewardVideo, errors to a
        // toast.
        if (mUniversalVerifyDispose != null && !mUniversalVerifyDispose.isDisposed()) {
            AppMethodBeat.o(23530);
            return;
        }
        mUniversalVerifyDispose = UniversalRiskHelper.INSTANCE
                .checkRisk(this, "1903")
                .subscribe(this::subscribeRewardVideo, this::toastErrorMessage);
        AppMethodBeat.o(23530);
    }

    /**
     * 展示激励广告
     * @param verifyResult
     */
    @SuppressLint("CheckResult")
    private void showGameAD(VerifyResult verifyResult) {
        AppMethodBeat.i(23519);
        // Attaches the listener, then shows the ad. The reward dialog reports with scene 1903 and
        // tag 31333.
        mRewardAD.setListener(new RewardAd.RewardAdListener() {
            @Override
            public void onAdShow() {
                AppMethodBeat.i(19337);
                AutoTracker.trackEvent(
                        new AutoTrackerItem.Builder()
                                .setPn(getTag())
                                .setPdid(String.valueOf(41))
                                .setPdid("31333")
                                .buildPage());
                AppMethodBeat.o(19337);
            }

            @Override
            public void onAdClick() {
                AppMethodBeat.i(19344);
                AutoTracker.trackEvent(
                        new AutoTrackerItem.Builder()
                                .setPn(getTag())
                                .setPdid(String.valueOf(41))
                                .setPdid("31333")
                                .buildClick());
                AppMethodBeat.o(19344);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            @SuppressLint("CheckResult")
            public void onReward() {
                AppMethodBeat.i(19324);
                // The reward can arrive after the activity is destroyed.
                if (isDestroyed()) {
                    AppMethodBeat.o(19324);
                    return;
                }
                ADUtil.showRewardDialog(QDReaderActivity.this,
                        () -> {},
                        reward -> requestReward(verifyResult,reward),
                        "31333");
                AppMethodBeat.o(19324);
            }

            @SuppressLint("CheckResult")
            private void requestReward(final VerifyResult verifyResult, final Reward reward) {
                AppMethodBeat.i(19359);
                reportVideoWithVerify(QDReaderActivity.this,
                        verifyResult,
                        "1903",
                        "31333",
                        String.valueOf(mEngineView.getCurrentChapterId()),1,
                        reward.getRewardId()).subscribe(response -> {
                    handleRewardResponse(reward, response);
                }, error -> handleRewardError(error));
                AppMethodBeat.o(19359);
            }

            // Same handling as the outer handleRewardResponse, using the base context.
            private void handleRewardResponse(final Reward reward, final ServerResponse response) throws Exception {
                AppMethodBeat.i(19386);
                if (response.isSuccess()) {
                    QDBaseEngineView engineView = QDReaderActivity.this.mEngineView;
                    if (engineView != null) {
                        engineView.refreshChapter(engineView.getCurrentChapterId());
                    }
                }
                if (reward.getRewardId() == 1 && PreferenceUtils.getInt(getBaseContext(), QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME") < 3) {
                    ADUtil.showPiecesDialog(QDReaderActivity.this.getBaseContext(), reward.getSuccessDesc(), reward.getSuccessActionUrl());
                } else {
                    QDReaderActivity.this.showToast(response.getMessage());
                }
                AppMethodBeat.o(19386);
            }

            private void handleRewardError(final Throwable error) throws Exception {
                AppMethodBeat.i(19362);
                QDReaderActivity.this.showToast(error.getMessage());
                AppMethodBeat.o(19362);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdError(int code, String msg) {
            }
        });
        mRewardAD.show();
        AppMethodBeat.o(23519);
    }

    /**
     * 展示点击区域帮助弹窗
     */
    private void showHitAreaHelpPopWindow() {
        AppMethodBeat.i(24786);
        if (isClosing() || mEngineView == null) {
            AppMethodBeat.o(24786);
            return;
        }

        // Only when the trained config is on and the help has not been shown; it is then marked as
        // shown.
        boolean needShow = QDAppConfigHelper.getIsNewUserTrained();

        if (!needShow) {
            AppMethodBeat.o(24786);
            return;
        }
        if (QDReaderUserSetting.getInstance().getShowHelpReader() != 1) {
            if (mHitAreaHelpDialog != null && mHitAreaHelpDialog.isShowing()) {
                AppMethodBeat.o(24786);
                return;
            }
            mHitAreaHelpDialog = new GestureGuideDialog(this);
            mHandler.postDelayed(this::showHitAreaHelpDialog, 100L);
            QDReaderUserSetting.getInstance().setShowHelpReader(1);
        }
        AppMethodBeat.o(24786);
    }

    /**
     * 显示红包列表弹窗
     *
     * @param feedbackHongbaoListBeans 红包列表
     * @param bookItem                 书籍
     * @param type                     类型
     * @param rewardId                 奖励ID
     */
    private void showHongBaoPopupWin(List<HongBaoItem> feedbackHongbaoListBeans, BookItem bookItem, int type, int rewardId) {
        AppMethodBeat.i(24742);
        if (isFinishing()) {
            AppMethodBeat.o(24742);
            return;
        }
        if (feedbackHongbaoListBeans == null || feedbackHongbaoListBeans.size() == 0) {
            AppMethodBeat.o(24742);
            return;
        }
        final HongBaoDiscussHelper discussHelper = new HongBaoDiscussHelper();
        String prefix = this.getClass().getSimpleName();
        discussHelper.showHongBaoList(this, feedbackHongbaoListBeans, 0, bookItem, prefix, new HongBaoView.HongBaoCallBack() {

            @Override
            public void onResult(final int errorCode, final HongBaoView hongBaoView) {
                AppMethodBeat.i(22594);
                // The list dialog reports its own close with no view: the chain ends there.
                if (hongBaoView == null) {
                    AppMethodBeat.o(22594);
                    return;
                }
                // Each result with items left installs a dismiss listener that shows the remaining
                // list 100 ms later, so the packets play one at a time.
                final List<HongBaoItem> listHongBaoItems = hongBaoView.getHongbaoItems();
                if (listHongBaoItems == null || listHongBaoItems.size() == 0) {
                    // No items left: code 0 plays the exit animation, other codes close the
                    // window.
                    if (errorCode == 0) {
                        hongBaoView.playExitAnimation(type, rewardId);
                    } else {
                        mHandler.postDelayed(this::dismissSuccessWindow, 100L);
                    }
                    AppMethodBeat.o(22594);
                    return;
                }
                mSuccessHongBaoWindow.setOnDismissListener(() -> postNextHongBao(listHongBaoItems, bookItem, type, rewardId));
                mHandler.postDelayed(() -> handleResult(errorCode), 100L);
                AppMethodBeat.o(22594);
            }

            private void handleResult(final int errorCode) {
                AppMethodBeat.i(22602);
                if (errorCode == 0) {
                    mSuccessHongBaoWindow.dismiss();
                } else {
                    mGoToHBSuccessWeb = true;
                }
                AppMethodBeat.o(22602);
            }

            private void postNextHongBao(final List<HongBaoItem> listHongBaoItems, final BookItem item, final int itemType, final int itemRewardId) {
                AppMethodBeat.i(22606);
                mHandler.postDelayed(() -> showNextHongBao(listHongBaoItems, item, itemType, itemRewardId), 100L);
                AppMethodBeat.o(22606);
            }

            private void showNextHongBao(final List<HongBaoItem> listHongBaoItems, final BookItem item, final int itemType, final int itemRewardId) {
                AppMethodBeat.i(22610);
                QDReaderActivity.this.showHongBaoPopupWin(listHongBaoItems, item, itemType, itemRewardId);
                AppMethodBeat.o(22610);
            }

            private void dismissSuccessWindow() {
                AppMethodBeat.i(22615);
                mSuccessHongBaoWindow.dismiss();
                AppMethodBeat.o(22615);
            }

            @Override
            public void onClose() {
            }

            public void onCancel() {
            }
        });

        AppMethodBeat.o(24742);
    }

    /**
     * Exit task dialog. Returns false when the manager has none. Otherwise the task pauses while
     * the dialog shows; confirm receives bookreader_out and refreshes, leave rejects the task and
     * goes to the shelf.
     */
    private boolean showExitBookTaskDialog(boolean isFinishTask) {
        AppMethodBeat.i(24808);
        boolean isShow = false;
        QDReaderTaskManager taskManager = QDReaderTaskManager.INSTANCE;
        TaskDialogBean bean = taskManager.showReadExitDialog(isFinishTask, qdBookId);
        if (bean != null) {
            isShow = true;
            ReadTaskDialog dialog = new ReadTaskDialog(this, bean, false, isFinishTask);
            dialog.setListener(new ReadTaskDialog.OnTaskDialogListener() {

                @Override
                public void onTaskConfirm() {
                    AppMethodBeat.i(23067);

                    taskManager.receiveTask(QDReaderActivity.this, "bookreader_out", qdBookId,
                            (isSuccess, errorMsg) -> refreshAfterReceive(dialog, isSuccess, errorMsg));
                    AutoTracker.trackEvent(
                            new AutoTrackerItem.Builder()
                                    .setPn(getTag())
                                    .setCol(isFinishTask ? "renwuwanhui" : "tuichuwanhui")
                                    .setBtn("btnConfirm")
                                    .setPdt(String.valueOf(1))
                                    .setPdid(qdBookId + "")
                                    .setSpdt("55")
                                    .setSpdid(taskManager.getTrackConfigId())
                                    .setEx1(taskManager.getTrackUserStrategyId()).buildClick());
                    AppMethodBeat.o(23067);
                }

                private kotlin.Unit refreshAfterReceive(final ReadTaskDialog dialog, Boolean isSuccess, String errorMsg) {
                    AppMethodBeat.i(23081);

                    QDReaderActivity.this.mEngineView.refreshView();
                    dialog.dismiss();

                    AppMethodBeat.o(23081);
                    return null;
                }

                @Override
                public void onTaskLeave() {
                    AppMethodBeat.i(23076);
                    taskManager.rejectTask();

                    dialog.dismiss();
                    QDReaderActivity.this.goToBookCase();
                    AppMethodBeat.o(23076);
                }
            });
            dialog.setOnDismissListener(dialog1 -> {
                AppMethodBeat.i(26595);
                taskManager.resume();
                AppMethodBeat.o(26595);
            });
            taskManager.pauseTask();
            dialog.show();

            AutoTracker.trackColumn(
                    new AutoTrackerItem.Builder()
                            .setPn(getTag())
                            .setCol(isFinishTask ? "renwuwanhui" : "tuichuwanhui")
                            .setPdt(String.valueOf(1))
                            .setPdid(qdBookId + "")
                            .setSpdt("55")
                            .setSpdid(taskManager.getTrackConfigId())
                            .setEx1(taskManager.getTrackUserStrategyId()).buildCol());
        }
        AppMethodBeat.o(24808);
        return isShow;
    }

    /**
     * 展示自定义loadingview
     */
    private void showFullScreenLoading() {
        AppMethodBeat.i(23746);
        // Shows the full-screen loader with the theme bitmap, or the theme colour after an
        // OutOfMemoryError.
        if (mLoadingFullscreenLayout != null) {
            mLoadingFullscreenLayout.setVisibility(View.VISIBLE);
            try {
                Bitmap bitmap = QDReaderThemeManager.getInstance().getBackgroundBitmap();
                if (bitmap != null) {
                    mLoadingFullscreenLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            } catch (OutOfMemoryError error) {
                Logger.exception(error);
                mLoadingFullscreenLayout.setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundColor());
            }
        }
        AppMethodBeat.o(23746);
    }

    private void showLoadingDialog() {
        AppMethodBeat.i(23553);
        if (mLoadingDialog != null) {
            // Shows the loading dialog with the default text.
            mLoadingDialog.showWithMessage(getString(R.string.b_k));
        }
        AppMethodBeat.o(23553);
    }

    /**
     * 显示互动弹窗
     */
    private void showInteractionDialog(String fromType, long chapterId) {
        AppMethodBeat.i(24755);
        // Calls without a book or while the dialog is showing are ignored.
        if (mBookItem == null) {
            AppMethodBeat.o(24755);
            return;
        }
        if (mInteractionDialog != null && mInteractionDialog.isShowing()) {
            AppMethodBeat.o(24755);
            return;
        }
        if (isFullScreen() && !ScreenUtil.isInMultiWindow()) {
            SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
        }
        InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
        builder.setBookId(mBookItem.QDBookId);
        builder.setBookName(mBookItem.BookName);
        builder.setPageSource(this.getClass().getSimpleName());
        builder.setChapterId(chapterId);
        builder.setVoteListener(new InteractActionDialog.VoteTicketListener() {
            @Override
            public void onVoteStart() {
            }

            @Override
            public void onTicketChanged(int count) {
                AppMethodBeat.i(23400);
                // Ticket changes go to the bus as event 301, votes as event 302.
                FormattedParam formattedParam = new FormattedParam(301);
                formattedParam.setArgs(new Object[]{count});
                BusHolder.getBus().post(formattedParam);
                AppMethodBeat.o(23400);
            }

            @Override
            public void onTicketVoted(int count) {
                AppMethodBeat.i(23413);
                FormattedParam formattedParam = new FormattedParam(302);
                formattedParam.setArgs(new Object[]{count});
                BusHolder.getBus().post(formattedParam);
                AppMethodBeat.o(23413);
            }

            @Override
            public void onVoteFinish() {
            }

            @Override
            public void onVoteCancel() {
            }
        });
        mInteractionDialog = builder.build(this);
        mInteractionDialog.setOnDismissListener(dialog1 -> restoreFullScreenOnDismissB(dialog1));

        int index;
        // Tab index: tj 1, yp 2, ds 3, hb 4, anything else 0. For example, "hb" opens index 4.
        switch (fromType) {
            case "tj":
                index = 1;
                break;
            case "hb":
                index = 4;
                break;
            case "ds":
                index = 3;
                break;
            case "yp":
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        mInteractionDialog.show(index);
        AppMethodBeat.o(24755);
    }

    /**
     * 展示月票动画
     * @param title
     * @param desc
     * @param imageUrl
     */
    private void showMonthTicketAnimator(String title, String desc, String imageUrl) {
        AppMethodBeat.i(25493);
        // Adds the animation at full size, removes it at the end and plays it after layout.
        final MonthTicketAnimatorWidget widget = new MonthTicketAnimatorWidget(this);
        mRootContainer.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        widget.bindData(title, desc, imageUrl);
        widget.setAnimatorActionListener(() -> removeMonthTicketWidget(widget));
        widget.post(widget::loadImageAndPlay);
        AppMethodBeat.o(25493);
    }

    /**
     * 展示互动奖励动画
     */
    private void showInteractAnimator(long rewardId, String title, String desc, String readerActionUrl) {
        AppMethodBeat.i(25482);
        MidPageAnimatorWidget widget = new MidPageAnimatorWidget(this);
        mRootContainer.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        widget.setContent(title,desc);

        // Close removes the widget. Confirm also opens the URL and, when logged in, claims the
        // reward with a toast.
        widget.setAnimatorActionListener(new MidPageAnimatorWidget.ActionListener() {
            @Override
            public void onClose() {
                AppMethodBeat.i(21669);
                if (widget.getParent() != null) {
                    mRootContainer.removeView(widget);
                }
                AppMethodBeat.o(21669);
            }

            @Override
            public void onConfirm() {
                AppMethodBeat.i(21690);
                if (widget.getParent() != null) {
                    mRootContainer.removeView(widget);
                }
                if (!TextUtils.isEmpty(readerActionUrl)) {
                    openInternalUrl(readerActionUrl);
                }

                //必须是登录状态下
                if (isLogin()) {
                    RetrofitManager.getServiceF().addMidPageReward(mBookItem.QDBookId,rewardId).compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new QDBaseObserver<MidPageGetRewardInfo>() {
                                @Override
                                protected void onHandleSuccess(MidPageGetRewardInfo osResult) {
                                    AppMethodBeat.i(17997);
                                    showToast(getString(R.string.b8r));
                                    AppMethodBeat.o(17997);
                                }
                            });
                }

                AppMethodBeat.o(21690);
            }
        });
        widget.post(widget::show);
        AppMethodBeat.o(25482);
    }

    private void showNewBookInvestTipDialog(final String info){

        AppMethodBeat.i(25082);
        
        // Invest tip dialog; OK opens the detail page.
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(0);
        builder.setTitle(info);
        builder.setOkText(getString(R.string.brg));
        builder.setOkListener((dialogInterface, which) -> openNewBookInvestDetail(dialogInterface, which));
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        QDUICommonTipDialog commonDialog = builder.build();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show(true);

        AppMethodBeat.o(25082);
    }

    private boolean showNewUserLimitRead(){
        AppMethodBeat.i(25382);

        // Each check returns false: already shown, not a freshman, no tips (which saves "0"),
        // shown before for this book, no chapter, a non-VIP chapter, no cached pages, or a cached
        // buy page. Otherwise the banner is scheduled, 2000 ms later while the news banner shows.
        if(newUserLimitReadHasShow){
            AppMethodBeat.o(25382);
            return false;
        }

        if(!QDAppConfigHelper.getFreshMan()){
            AppMethodBeat.o(25382);
            return false;
        }
        String msg = QDChapterManager.getInstance(this.qdBookId, true).getFreshmanTips();
        if(TextUtils.isEmpty(msg)){
            QDConfig.getInstance().SetSetting("SettingBookShowNewUserLimit" + qdBookId, "0");
            Logger.e("readerdbg","如果没有下发， 则不展示");
            AppMethodBeat.o(25382);
            return false;
        }
        
        String isShow = QDConfig.getInstance().GetSetting("SettingBookShowNewUserLimit" + qdBookId, "0");
        if(isShow.equals("1")){
            Logger.e("readerdbg","显示过限免 ");
            AppMethodBeat.o(25382);
            return false;
        }
        //章节是不是vip
        //章节是不是单点购买
        ChapterItem chapterItem = null;
        if (mEngineView != null) {
            chapterItem = mEngineView.getChapterItem();
        }
        if(chapterItem == null){
            Logger.e("readerdbg","chapterItem == null ");
            AppMethodBeat.o(25382);
            return false;
        }
        int isVip = chapterItem.IsVip;
        if (isVip!=  1){
            Logger.e("readerdbg","is not vip ");
            AppMethodBeat.o(25382);
            return false;
        }

        QDRichPageCacheItem qdRichPageCacheItem = QDRichPageCache.getInstance().getCacheItem(chapterItem.ChapterId, qdBookId);
        
        if (qdRichPageCacheItem == null){
            Logger.e("readerdbg","qdRichPageCacheItem == null");
            AppMethodBeat.o(25382);
            return false;
        }

        if (qdRichPageCacheItem != null && qdRichPageCacheItem.isBuyPageCache()) {
            Logger.e("readerdbg","is not isBuyPageCache ");
            AppMethodBeat.o(25382);
            return false;
        }


        Logger.d("readerdbg","pass !!!! ");

        int time = readCommonTopViewShowing ? 2000 : 0;

        mHandler.postDelayed(() -> showNewUserLimitBanner(msg), time);
        NewUserLimitReadShowing = true;
        AppMethodBeat.o(25382);
        return true;
    }

    private void showNewsWindow(BookNews news) {
        AppMethodBeat.i(25270);
        if (news == null || news.Content == null) {
            AppMethodBeat.o(25270);
            return;
        }

        // Saves the news id, which getReadNews sends next time, and shows the banner.
        QDBookManager.getInstance().setBookExtraAsync(qdBookId, "BOOK_NEWS_ID", String.valueOf(news.NewsId));
        showReadCommonTopView(news.Content);
        AppMethodBeat.o(25270);
    }

    private void showReadCommonTopView(String newsContent) {
        AppMethodBeat.i(25303);

        // Shared top banner for news and read-time reward tips; it slides for 2500 ms and is then
        // removed.
        View topView = LayoutInflater.from(this).inflate(R.layout.view_top_message, null);

        TextView tvMessage = topView.findViewById(R.id.tv_top_news);
        LinearLayout layoutRoot = topView.findViewById(R.id.layoutRoot);

        boolean isNotched =   NotchHelper.hasNotch(this.getWindow().getDecorView());
        if(isNotched) {
            Rect notchInsets = NotchHelper.getNotchInsets(this);
            if(notchInsets!=null) {
                // 有刘海屏
                layoutRoot.setPadding(0, dip2px(4.0F) + notchInsets.top, 0, dip2px(4.0F));
            }
        }

        layoutRoot.setBackgroundColor(QDReaderThemeManager.getInstance().getHighLightColor());
        tvMessage.setText(newsContent);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        addContentView(topView, layoutParams);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topView, "translationY", topView.getHeight(), 0);
        objectAnimator.setDuration(2500).start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(20634);
                if (topView != null && topView.getParent() != null) {
                    ((ViewGroup) topView.getParent()).removeView(topView);
                }

                readCommonTopViewShowing = false;
                AppMethodBeat.o(20634);
            }
        });
        readCommonTopViewShowing = true;
        AppMethodBeat.o(25303);
    }
    
    private void showRewardVideo() {
        AppMethodBeat.i(23513);
        // Login first. With the game-ad switch, a risk check feeds loadRewardAdAndShow unless one
        // is running; otherwise showGdtAD.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(23513);
            return;
        }

        if (ABTestSwitches.isVideoLastAdGame()) {
            if (mAdDispose != null && !mAdDispose.isDisposed()) {
                AppMethodBeat.o(23513);
                return;
            }
            mAdDispose = UniversalRiskHelper.INSTANCE.checkRisk(this, "1903")
                    .subscribe(this::loadRewardAdAndShow, this::showRequestError);
        } else {
            showGdtAD();
        }
        AppMethodBeat.o(23513);
    }

    private void showVipNews(BookJudge msg) {
        AppMethodBeat.i(25340);

        // VIP banner, skipped while the new-user banner shows or without data; removed after 2500
        // ms.
        if (NewUserLimitReadShowing) {
            AppMethodBeat.o(25340);
            return;
        }

        if (msg == null) {
            AppMethodBeat.o(25340);
            return;
        }

        View topView = LayoutInflater.from(this).inflate(R.layout.view_vip_top_message, null);

        
        FrameLayout layoutRoot = topView.findViewById(R.id.layoutRoot);
        boolean isNotched =   NotchHelper.hasNotch(this.getWindow().getDecorView());
        if(isNotched) {
            Rect notchInsets = NotchHelper.getNotchInsets(this);
            if(notchInsets!=null) {
                // 有刘海屏
                layoutRoot.setPadding(0, dip2px(4.0F) + notchInsets.top, 0, dip2px(4.0F));
            }
        }else {
            layoutRoot.setPadding(0, dip2px(4.0F) + StatusBarUtil.getStatusBarHeight(this), 0, dip2px(4.0F));
        }
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addContentView(topView, layoutParams);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topView, "translationY", topView.getHeight(), 0);
        objectAnimator.setDuration(2500).start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(19763);
                if (topView != null && topView.getParent() != null) {
                    ((ViewGroup) topView.getParent()).removeView(topView);
                }

                vipNewsShowing = false;
                AppMethodBeat.o(19763);
            }
        });
        vipNewsShowing = true;
        AppMethodBeat.o(25340);
    }

    /**
     * 新阅读时间上报
     */
    private void startNewReadTime(int type) {
        AppMethodBeat.i(24305);
        Logger.d("readerdbg","startNewReadTime call type = " + type);
        // Builds a new report and starts it. An exception is printed and isReadTimeStart keeps its
        // value.
        try {
            ReadTimeReport.Builder builder = getReadTimeBuilder(
                    mEngineView.getCurrentChapterId(),
                    qdBookId,
                    getIsVip(),
                    mEngineView.isScrollFlipView());
            builder.withBookType(type);

            mReadTimeSDK = builder.build();
            mReadTimeSDK.report();
            isReadTimeStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24305);
    }

    private void startReadNotify() {
        //未读通知
        AppMethodBeat.i(24824);
        // Called from onDestroy. With a last read time and no alarm scheduled ("0"), it saves "2"
        // and schedules the no-read alarm.
        long readTime = Long.parseLong(QDConfig.getInstance().GetSetting("SettingLastReadTime", "0"));
        Logger.e("initReadNotify lastReadTime:" + readTime);

        if (readTime == 0) {
            AppMethodBeat.o(24824);
            return;
        }

        String noReadNotifys = QDConfig.getInstance().GetSetting("SettingNoReadNotify", "0");
        if (!noReadNotifys.equals("0")) {
            AppMethodBeat.o(24824);
            return;
        }

        if (mNotifyHelp == null) {
            mNotifyHelp = new RemoteNotifyHelp(this);
        }
        QDConfig.getInstance().SetSetting("SettingNoReadNotify", "2");
        initAlarm(
                RemoteNotifyHelp.RemoteNotify.TYPE_NO_READ_SEVENTH.getNotifyType()
        );
        AppMethodBeat.o(24824);
    }

    private void stopReadNotify() {
        // 取消未阅读通知
        AppMethodBeat.i(24815);
        // Cancels the no-read notifications on the IO pool.
        ThreadPools.getIoPool().submit(() -> {
            cancelNoReadNotifications();
        });
        AppMethodBeat.o(24815);
    }

    private void stopReadTime() {
        AppMethodBeat.i(24284);
        // Sends the count now and checks the teenager limit.
        stopReadTime(true);
        AppMethodBeat.o(24284);
    }

    private void downloadBookChapters() {
        AppMethodBeat.i(26818);
        // Download with false.
        QDBookDownloadManager.getInstance().startDownloadThread(qdBookId, false);
        AppMethodBeat.o(26818);
    }

    private void tagClick() {
        AppMethodBeat.i(24929);
        // Task state 2 without login asks for login through a dialog, and onLoginComplete retries.
        // Otherwise the manager handles the click.
        if(!isLogin() && QDReaderTaskManager.INSTANCE.getTaskState() == 2) {
            loginByDialog();
        }else {
            QDReaderTaskManager.INSTANCE.tagClick(this, qdBookId, taskTake -> showBookReadTaskDialog(taskTake), (bean, flag) -> showTaskDialog(bean, flag));
        }
        AppMethodBeat.o(24929);
    }

    private void toggleBookShelf() {
        AppMethodBeat.i(26758);
        // Adds the book to browser history, or updates the read time of an existing entry.
        if (null != mBookItem) {
            if (BrowserHistoryDao.exists(mBookItem.QDBookId)) {
                BrowserHistoryDao.updateLastReadTime(mBookItem.QDBookId);
            } else {
                BrowserHistoryDao.add(mBookItem, mBookItem.Type);
            }
        }
        AppMethodBeat.o(26758);
    }

    private void preloadMidPageImage(long pageId, ServerResponse response) throws Exception {
        AppMethodBeat.i(26738);
        // Runs on io. With code 0, and the reward page still showing, it fetches the reward image
        // with empty callbacks.
        if (response.code == 0) {
            MidPageDivideModel model = mEngineView.getCurrentPageItem().getMidPageModel();
            if (model != null && pageId == model.getPageId()) {
                String url = ((MidPageCheckRewardInfo) response.data).getImgUrl();
                if (url != null)
                    YWImageLoader.getBitmapAsync(getApplicationContext(), url, new ImageLoadListener() {
                        @Override
                        public void onSuccess(@Nullable Bitmap resource) {

                        }

                        @Override
                        public void onFail(@Nullable String reason) {

                        }
                    });
            }
        }
        AppMethodBeat.o(26738);
    }

    private void onMidPageRewardChecked(long pageId, ServerResponse response) throws Exception {
        AppMethodBeat.i(26718);
        // Code 0 starts the reward animation.
        if (response.code == 0) {
            MidPageCheckRewardInfo info = (MidPageCheckRewardInfo) response.data;
            String desc = info.getRewardDesc();
            showInteractAnimator(pageId, info.getImgUrl(), desc, info.getActionUrl());
        }
        AppMethodBeat.o(26718);
    }

    private void downloadBookWithEngine() {
        AppMethodBeat.i(26812);
        // Download, when an engine exists.
        if (mEngineView != null) {
            QDBookDownloadManager.getInstance().startDownloadThread(qdBookId, false);
        }
        AppMethodBeat.o(26812);
    }

    private void loadChapterList() {
        AppMethodBeat.i(26791);
        // 加载章节信息
        List<ChapterItem> tmpItems = QDChapterManager.getInstance(qdBookId, true).getChapterListCopy();
        if (tmpItems == null || tmpItems.size() == 0) {
            mHasChapters = false;
            mHandler.post(() -> startBookDownload());
        } else {
            // 校验要阅读的章节是否存在，不存在则下载章节信息
            if (needUpdateChapterList) {
                long desChapterId = mIntent.getLongExtra("ChapterId", -10000);
                if (QDChapterManager.getInstance(qdBookId, true).getChapterById(desChapterId) == null) {
                    mHasChapters = false;
                    mHandler.post(() -> downloadBookChapters());
                    AppMethodBeat.o(26791);
                    return;
                }
            }
            mHasChapters = true;
            mHandler.sendEmptyMessage(620);

            if(checkChapterPosition()){
                mHandler.post(() -> downloadBookWithEngine());
            } else {
                mHandler.postDelayed(() -> downloadBookAfterDelay(), 2000);
            }

        }
        AppMethodBeat.o(26791);
    }


    private void downloadBookAfterDelay() {
        AppMethodBeat.i(26798);
        // Delayed download after 2000 ms, when an engine exists.
        if (mEngineView != null) {
            QDBookDownloadManager.getInstance().startDownloadThread(qdBookId, false);
        }
        AppMethodBeat.o(26798);
    }

    private void notifyUpdatedChapter() {
        AppMethodBeat.i(26472);
        // Scans the chapters before the current one; the first with UpdateTime newer than
        // LastReadTime sends 1028. For current index 5, indices 0 to 4 are checked.
        if (mBookItem != null) {
            int curInx = QDChapterManager.getInstance(qdBookId, isQDReader()).getChapterIndex(mBookItem.Position);
            List<ChapterItem> tmpItems = QDChapterManager.getInstance(qdBookId, isQDReader()).getChapterListCopy();
            if (tmpItems.size() > curInx) {
                for (int i = 0; i < curInx; i++) {
                    ChapterItem item = tmpItems.get(i);
                    if (item.UpdateTime > mBookItem.LastReadTime) {
                        Message msg = new Message();
                        msg.what = 1028;
                        msg.obj = tmpItems.get(i);
                        mHandler.sendMessage(msg);
                        break;
                    }
                }
            }
        }
        AppMethodBeat.o(26472);
    }

    private void onRewardResult(RewardEntranceController controller, Reward reward, ServerResponse response) throws Exception {
        AppMethodBeat.i(27021);
        // Entrance reward answer: success hides the entrance, then the pieces dialog or a toast.
        if(response.isSuccess()) {
            controller.hide();
        }

        if(reward.getRewardId() == 1 && PreferenceUtils.getInt(this, QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME") < 3) {
            ADUtil.showPiecesDialog(this, reward.getSuccessDesc(), reward.getSuccessActionUrl());
        } else {
            showToast(response.message);
        }

        AppMethodBeat.o(27021);
    }

    @Override
    public void checkTeenagerMode() {
        // Runs init again when teenager mode is checked.
        AppMethodBeat.i(23793);
        init();
        AppMethodBeat.o(23793);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppMethodBeat.i(24135);
        // The engine gets the key event first.
        if (mEngineView != null && mEngineView.dispatchKeyEvent(event)) {
            AppMethodBeat.o(24135);
            return true;
        }
        boolean handled = super.dispatchKeyEvent(event);
        AppMethodBeat.o(24135);
        return handled;
    }

    @Override
    public void finish() {
        AppMethodBeat.i(24107);
        // callFinish is set after super.finish().
        super.finish();
        callFinish = true;
        AppMethodBeat.o(24107);
    }

    public int getIsInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    @Override
    public long getPositionBookid() {
        // The position book id.
        return qdBookId;
    }

    @Override
    public long getPositionChapterid() {
        // The saved chapter, or -1 when no book is loaded.
        if (mBookItem != null) {
            return mBookItem.Position;
        }
        return -1L;
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(23369);
        switch (msg.what) {
            // 618: the book is known. Orientation, history, statistics key and engine, then the
            // chapter check.
            case 618:
                initScreenOrientation();
                addBookToBrowserHistory();
                // The opened book's statistics key becomes the current one, as a shelf open does.
                if (mBookItem != null) {
                    BookReadStatManager.ReadTimeKeyHelper.onBookOpened(mBookItem.QDBookId, mBookItem.Sp);
                }
                if (mEngineView == null) {
                    createReaderEngineView();
                }
                checkChaptersExists();
                AppMethodBeat.o(23369);
                return true;
            // 619: error. Hides the loaders; 401 starts login and finishes. Otherwise the engine
            // is shown once, the offline redirect runs unless paused, and a report is sent.
            case 619:
                hideLoadingDialog();
                hideFullScreenLoading();
                // 未登录
                if (msg.arg1 == 401) {
                    login();
                    finish();
                    break;
                }
                if (mEngineView == null) {
                    createReaderEngineView();
                }
                if (!mIsInitEngine) {
                    initReaderEngineView();
                } else {
                    mEngineView.refreshScreen();
                }
                if (!mHasPause && mBookItem != null && mBookItem.isOffline()) {
                    goToOffline();
                }
                beaconReport(false, "");
                AppMethodBeat.o(23369);
                return true;
            // 620: chapters are ready. Initializes the engine, reports, runs the whole-sale or
            // limit-free check and opens the user gift.
            case 620:
                ReadAnalyticsReport.Companion.getInstance().updateChapterList();
                if (mEngineView == null) {
                    createReaderEngineView();
                }
                initReaderEngineView();
                beaconReport(true, "");
                if (QDBookManager.getInstance().isWholeSale(qdBookId)) {
                    checkFullBookBuyInfo();
                } else {
                    checkLimitFreeInfo();
                }
                openUserGiftActivity();
                AppMethodBeat.o(23369);
                return true;
            // 621: blank page toast and report.
            case 621: {
                String errorText = getString(R.string.az8);
                QDToast.show(this, errorText, false, ToastUtil.getPosition(this));
                reportBlank(errorText);
                AppMethodBeat.o(23369);
                return true;
            }
            // 1027: full reload.
            case 1027:
                reloadBook();
                AppMethodBeat.o(23369);
                return true;
            // 1028: toasts the updated chapter name once.
            case 1028: {
                ChapterItem chapterItem = (ChapterItem) msg.obj;
                if (chapterItem != null && !hasShownFreeToast) {
                    hasShownFreeToast = true;
                    QDToast.show(this, getResources().getString(R.string.dej, chapterItem.ChapterName), 1);
                }
                AppMethodBeat.o(23369);
                return true;
            }
            // 1029: heartbeat every 180000 ms; onPause removes it.
            case 1029:
                // 每3分钟上报一次阅读时长心跳
                if (mReadDurationManager != null) {
                    mReadDurationManager.onHeartbeat();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(1029, 180000L);
                    }
                }
                AppMethodBeat.o(23369);
                return true;
            default:
                AppMethodBeat.o(23369);
                return false;
        }
        AppMethodBeat.o(23369);
        return false;
    }

    @Subscribe
    public void handleReaderEvent(TimedParam bEvent) {
        // Bus subscriber for engine events; getTime usually carries a chapter id. Exceptions, such
        // as wrong argument casts, are logged.
        try {
            Object[] args = bEvent.getArgs();
            int eventType = bEvent.getType();
            if (isTeenagerModeOn()) {
                for (int e : TEENAGER_EXCLUDE_EVENT) {
                    if (eventType == e) {
                        showTeenagerErrorToast();
                        return;
                    }
                }
            }
            // 120: red-packet list with the list, position and count arguments.
            if (eventType == 120) {
                ArrayList list = (ArrayList) args[0];
                int position = (Integer) args[1];
                int count = (Integer) args[2];
                showHongBaoPopupWin(list, mBookItem, position, count);
                return;
            }
            if (eventType == 121) {
                showHitAreaHelpPopWindow();
                return;
            }
            // 125 and 126 schedule or cancel the no-balance alarm.
            if (eventType == 125) {
                initAlarm(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyType());
                return;
            }
            if (eventType == 126) {
                cancelAlarmCommon(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_BALANCE_SEVENTH.getNotifyAction());
                return;
            }
            switch (eventType) {
                // 216: book detail.
                case 216:
                    if (args.length > 0) {
                        try {
                            goToBookDetail((long) args[0]);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                // 12: buy with the chapter id.
                case 12: {
                    int type = (int) args[0];
                    String buychapterlistStr = (String) args[1];
                    goToBuy(bEvent.getTime(), type, buychapterlistStr);
                    break;
                }
                case 101:
                    goToSetting();
                    break;
                case 102:
                    goToBookCase();
                    break;
                case 103:
                    goToBookDes();
                    break;
                // 105: share with the chapter flag.
                case 105: {
                    boolean result = false;
                    if (args.length > 0) {
                        try {
                            result = (boolean) args[0];
                        } catch (Exception ex) {
                        }
                    }
                    goToShare(result);
                    break;
                }
                // 113: interaction. pj opens the circle; others open the dialog when a chapter id
                // is given.
                case 113: {
                    String lastType = (String) args[0];
                    if (mCheckLevel == 7) {
                        QDToast.show(this, getString(R.string.dew),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    if (lastType.equals(
                            "pj")) {
                        goToInteraction(lastType);
                    } else {
                        if (args.length == 2) {
                            showInteractionDialog(lastType, (long) args[1]);
                        }
                    }
                    break;
                }
                case 106:
                    goToShare((QDBookMarkItem) args[0]);
                    break;
                case 114:
                    goToNoteActivity((QDBookMarkItem) args[0], bEvent.getTime());
                    break;
                case 107:
                    goToLastPage();
                    break;
                case 115:
                    goToDirectory((Boolean) args[0], (Boolean) args[1]);
                    break;
                case 108:
                    goToReTry(bEvent.getTime());
                    break;
                case 109:
                    goToFeedBack();
                    break;
                case 116:
                    goToLocalDirectory((String[]) args[0],
                            (Integer) args[1],
                            (Boolean) args[2],
                            (Boolean) args[3]);
                    break;
                // 110: charge.
                case 110:
                    if (args != null && args.length > 0) {
                        String linkUrl = (String) args[0];
                        goToCharge(linkUrl);
                    } else {
                        goToCharge("");
                    }
                    break;
                // 117: dialog login or plain login.
                case 117: {
                    boolean isFromMonthDialog = false;
                    if (args != null && args.length > 0) {
                        isFromMonthDialog = (boolean) args[0];
                    }
                    if (isFromMonthDialog) {
                        loginByDialog();
                    } else {
                        login();
                    }
                    break;
                }
                // 128: page turn for the duration tracker.
                case 128:
                    if (mReadDurationManager != null && mEngineView != null) {
                        mReadDurationManager.onPageTurn();
                    }
                    break;
                case 137:
                    setEyeProtectionTheme();
                    break;
                // 138: paragraph comment list; needs 3 arguments.
                case 138:
                    if (args.length >= 3) {
                        try {
                            CommentLauncher.getInstance().openParagraphCommentList(
                                    this, mBookItem, bEvent.getTime(),
                                    (RectF) args[0], (QDParaItem) args[1],
                                    (String) args[2]);
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }

                    }

                    break;
                case 144:
                    if (args.length == 2) {
                        try {
                            CommentLauncher.getInstance().openSentenceCommentList(
                                    this, mBookItem, bEvent.getTime(),
                                    (RectF) args[0], (QDBookMarkItem) args[1]);
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }
                    }

                    break;
                // 139: opens a non-blank URL.
                case 139: {
                    String landscapQDBookId = "";
                    if (args != null && args.length > 0) {
                        landscapQDBookId = (String) args[0];
                    }
                    if (!StringUtils2.isBlank(landscapQDBookId)) {
                        openInternalUrl(landscapQDBookId);
                    }
                    break;
                }
                // 220 and 221: URL plus tracking.
                case 220:
                    if (args != null && args.length > 0) {
                        String tjURL = (String) args[0];
                        openInternalUrl(tjURL);
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn("QDReaderActivity")
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setCol("yunying")
                                        .setEx2("android_readpage_toolbar")
                                        .setDt("5")
                                        .setBtn("adLayout")
                                        .setDid(!StringUtils2.isBlank(tjURL) ? tjURL : "")
                                        .buildClick()
                        );
                    }
                    break;
                case 221:
                    if (args != null && args.length > 0) {
                        String tjURL = (String) args[0];
                        openInternalUrl(tjURL);
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn("QDReaderActivity")
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setDt("5")
                                        .setBtn("albumLayout")
                                        .setChapid(String.valueOf(bEvent.getTime()))
                                        .buildClick()
                        );
                    }
                    break;
                case 161:
                    goToRoleList();
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setBtn("roleLayout")
                                    .setChapid(String.valueOf(bEvent.getTime()))
                                    .buildClick()
                    );
                    break;
                case 160: {
                    Object[] args1 = bEvent.getArgs();
                    if (args1 != null && args1.length > 0 && args1[0] instanceof String) {
                        String linkUrl = (String) args1[0];
                        openInternalUrl(linkUrl);
                        AutoTracker.trackClick(
                                new AutoTrackerItem.Builder()
                                        .setPn(getTag())
                                        .setPdt("1")
                                        .setPdid(String.valueOf(qdBookId))
                                        .setDt("5")
                                        .setDid(linkUrl)
                                        .setBtn("layoutRoleLink")
                                        .setCol("role")
                                        .buildClick()
                        );
                    }
                    break;
                }
                case 153:
                    goToOffline();
                    break;
                case 152:
                    showToast(getString(R.string.d_r));
                    hideFullScreenLoading();
                    break;
                case 215:
                    showRewardVideo();
                    break;
                case 162:
                    refreshMZTView();
                    break;
                // 163: MZT fetch; the month ticket runs only when this activity is on top.
                case 163:
                    processMZTLogic(2);
                    if (QDActivityManager.getInstance()
                            .getTopVisibleActivity() instanceof QDReaderActivity) {
                        handleYuePiao();
                    }
                    break;
                case 164:
                    QDVipMonthPayActivity.start(this, true);
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn(getTag())
                                    .setPdt("1")
                                    .setPdid(String.valueOf(mBookItem.QDBookId))
                                    .setAbtest(getBuyPageABTest())
                                    .setChapid(String.valueOf(mEngineView.getCurrentChapterId()))
                                    .setBtn("btnBuyVIP")
                                    .buildClick()
                    );
                    break;
                case 133:
                    goToChapterCommentListActivity(args, bEvent.getTime());
                    break;
                // 132: on a mid page, its report URL or a toast; otherwise report 801.
                case 132:
                    if (mEngineView.getCurrentPageItem() != null
                            && mEngineView.getCurrentPageItem().getMidPageModel() != null) {
                        long pageId = mEngineView.getCurrentPageItem().getMidPageModel().getPageId();
                        YWMidPageModel.MidPageItem2 pageData = YWMidPageSDK.getMidPageInfoById(qdBookId,
                                mEngineView.getCurrentChapterId(), pageId);
                        String reportUrl = pageData != null && pageData.getData() != null
                                ? pageData.getData().getReportUrl() : null;
                        if (StringUtils2.isBlank(reportUrl)) {
                            QDToast.show(this, R.string.apm, false);
                            break;
                        }
                        new ReportH5Util(this).openReportUrl(reportUrl);
                        break;
                    }
                    new ReportH5Util(this).requestReport(801, bEvent.getTime(), qdBookId);
                    break;
                // 135: publish a chapter comment, refused on mid pages.
                case 135:
                    if (mEngineView instanceof QDSuperEngineView) {
                        if (isTeenagerModeOn()) {
                            showTeenagerErrorToast();
                            return;
                        }
                        if (((QDSuperEngineView) mEngineView).getCurrentPageType()
                                == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                            QDToast.show(this, R.string.a9t, false);
                            return;
                        }
                    }
                    CommentLauncher.startPublishChapterComment(this, mBookItem, bEvent.getTime());
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setBtn("chapterCommentLayout")
                                    .setChapid(String.valueOf(bEvent.getTime()))
                                    .buildClick()
                    );
                    break;
                case 182:
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    if (args != null && args.length > 1) {
                        RetrofitManager.getServiceN().like(1800,
                                (long) args[0], (long) args[1], (int) args[2], 0L)
                                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                .subscribe(
                                        new QDBaseObserver<CommonResult>() {

                                            @Override
                                            protected void onHandleSuccess(
                                                    CommonResult commonResult) {
                                            }

                                        }
                                );
                    }
                    break;
                case 183:
                    login();
                    break;
                case 168:
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    if (args != null && args.length > 1) {
                        int status = (int) args[0];
                        RectF rectF = (RectF) args[1];
                        praiseChapterComment(bEvent.getTime(), status, rectF);
                    }
                    break;
                // 167: paragraph tip. The last argument is 1 when the top is below 65 dp, 0
                // otherwise.
                case 167:
                    if (args != null && args.length > 0) {
                        PopupWindow popupWindow = taskTip;
                        if (popupWindow == null || !popupWindow.isShowing()) {
                            QDUIPopupWindow.Builder popupBuilder = new QDUIPopupWindow.Builder(this);
                            popupBuilder.setDirection(1);
                            popupBuilder.setDividerEnabled(false);
                            popupBuilder.setTheme(1);
                            popupBuilder.setTitle(getString(R.string.bly));
                            popupBuilder.setOutsideTouchable(true);
                            QDUIPopupWindow popupWindow2 = popupBuilder.build();
                            Rect rect = new Rect((Integer) args[0], (Integer) args[1],
                                    (Integer) args[2], (Integer) args[3]);
                            if (mEngineView != null && !mEngineView.isStartTTS() && !isFinishing()) {
                                if (rect.top > DensityUtil.dpToPx(65f)) {
                                    popupWindow2.showAtRectWithOffset(mRootView,
                                            rect, 2000, 1);
                                } else {
                                    popupWindow2.showAtRectWithOffset(mRootView,
                                            rect, 2000, 0);
                                }
                            }
                        }
                    }
                    Logger.e("packllPop", "paragraph");
                    break;
                // 169: hot comment ids joined, for example [3,7,9] becomes "3,7,9".
                case 169:
                    if (args != null && args.length > 0) {
                        List<Integer> commentIds = (List<Integer>) args[0];
                        if (commentIds != null && !commentIds.isEmpty()) {
                            // 以逗号拼接段落编号
                            StringBuffer buffer = new StringBuffer();
                            int count = 0;
                            for (Integer commentId : commentIds) {
                                if (++count > 1) {
                                    buffer.append(",");
                                }
                                buffer.append(commentId);
                            }
                            boolean showAll = (Boolean) args[1];
                            ReaderHotCommentActivity.start(this, qdBookId,
                                    bEvent.getTime(), buffer.toString(), showAll);
                        }
                    }
                    break;
                // 206: saves the image after the permission check 11002.
                case 206:
                    if (args != null && args.length == 1) {
                        mDownloadMidPageImageUrl = (String) args[0];
                        if (ActivityCallbackHolder.dispatchIntercept(QDReaderActivity.this,
                                11002)
                        ) {
                            saveImage(mDownloadMidPageImageUrl);
                        }
                    }
                    break;
                case 136:
                    if (isTeenagerModeOn()) {
                        showTeenagerErrorToast();
                        return;
                    }
                    goToPasswordRedPacketActivity(bEvent.getTime());
                    break;
                case 143: {
                    QDBookMarkItem readMarkItem = null;
                    if (args != null && args.length > 0) {
                        readMarkItem = (QDBookMarkItem) args[0];
                    }
                    CommentLauncher.startBookmarkComment(this, mBookItem, bEvent.getTime(), readMarkItem);
                    break;
                }
                case 141:
                    if (args.length == 1) {
                        String content = (String) args[0];
                        goToShareParagraph(content);
                    }
                    break;
                case 146: {
                    QDParaItem para = null;
                    String paraStr = null;
                    if (args != null && args.length > 0) {
                        para = (QDParaItem) args[0];
                    }
                    if (args != null && args.length > 1) {
                        paraStr = (String) args[1];
                    }
                    CommentLauncher.startPublishParagraphComment(this, mBookItem, bEvent.getTime(), para, paraStr);
                    break;
                }
                case 145: {
                    String sentence = (String) args[0];
                    goToShareSentence(sentence);
                    break;
                }
                case 147:
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    new LimitDialog(this, 2, (JSONObject) args[0]).show();
                    break;
                case 166: {
                    if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                        showToast(getString(R.string.aui));
                        return;
                    }
                    QDParaItem par = null;
                    String parStr = null;
                    if (args != null && args.length > 0) {
                        par = (QDParaItem) args[0];
                    }
                    if (args != null && args.length > 1) {
                        parStr = (String) args[1];
                    }
                    CommentLauncher.startParagraphDubbing(this, mBookItem, bEvent.getTime(), par, parStr);
                    break;
                }
                case 142:
                    goToAudioPlayActivity(bEvent.getName());
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .setBtn("audioLayout")
                                    .setChapid(String.valueOf(chapterId))
                                    .buildClick()
                    );
                    break;
                // 148: chapter activity item at an index, -1 when missing.
                case 148: {
                    if (isTeenagerModeOn()) {
                        showTeenagerErrorToast();
                        return;
                    }
                    int index = -1;
                    if (args != null && args.length > 0) {
                        try {
                            index = (int) args[0];
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                    processChapterActivityClick(getChapterActivityItem(bEvent.getTime(), index));
                    break;
                }
                case 155:
                    openShareAssistance(bEvent.getTime());
                    break;
                case 214:
                    ParagraphRewardActivity.start(this, mBookItem.QDBookId, (long) args[0],
                            (long) args[1], (String) args[2], 1, 0.0F, 0.0F);
                    break;
                case 184:
                    mHandler.postDelayed(this::hideFullScreenLoading, 300L);
                    break;
                case 185: {
                    long bookId = (Long) args[0];
                    long paragraphChapterId = (Long) args[1];
                    long paragraphId = (Long) args[2];
                    QDParagraphPreLoadHelper.INSTANCE.updateDataSourceByParagraphId(bookId,
                            paragraphChapterId, paragraphId);
                    break;
                }
                case 187:
                    if (mEngineView != null && mEngineView.getCurrentPageItem() != null
                            && mEngineView.getCurrentPageItem().getPageType()
                            == QDRichPageType.PAGE_TYPE_MID_PAGE) {
                        MidPageDivideModel midPageModel = mEngineView.getCurrentPageItem().getMidPageModel();
                        checkMidPageReward(midPageModel != null ? midPageModel.getPageId() : 0L);
                    }
                    break;
                case 190:
                    if (args != null && args.length > 0 && args[0] instanceof Long) {
                        checkMidPageReward((Long) args[0]);
                    }
                    break;
                // 202: needs TongRenSwitch 1, login and text.
                case 202: {
                    if (mEngineView instanceof QDSuperEngineView) {
                        if (isTeenagerModeOn()) {
                            showTeenagerErrorToast();
                            return;
                        }
                        if (((QDSuperEngineView) mEngineView).getCurrentPageType()
                                == QDRichPageType.PAGE_TYPE_MID_PAGE.ordinal()) {
                            QDToast.show(this, R.string.a9u, false);
                            return;
                        }
                    }
                    if (mEngineView == null) {
                        return;
                    }
                    JSONObject chapterExtra = QDChapterManager.getInstance(qdBookId, true)
                            .getChapterJson(mEngineView.getCurrentChapterId());
                    if (chapterExtra == null || chapterExtra.optInt("TongRenSwitch") != 1) {
                        return;
                    }
                    if (!isLogin()) {
                        login();
                        return;
                    }
                    String tongRenText = chapterExtra.optString("TongRenTextV2");
                    long currentChapterId = chapterId;
                    String chapterName;
                    if (mEngineView != null && mEngineView.getChapterItem() != null) {
                        chapterName = mEngineView.getChapterItem().ChapterName;
                        currentChapterId = mEngineView.getChapterItem().ChapterId;
                    } else {
                        chapterName = "";
                    }
                    long circleId = chapterExtra.optLong("CircleId", 0L);
                    if (!TextUtils.isEmpty(tongRenText)) {
                        CirclePostEditActivity.startFromBook(this, 0, circleId, qdBookId, currentChapterId,
                                chapterName, QDBookType.TEXT.getValue());
                    }
                    break;
                }
                case 203:
                    if (args != null && args.length > 1 && args[0] instanceof Long
                            && args[1] instanceof Integer) {
                        Long pageId = (Long) args[0];
                        int rewardType = (Integer) args[1];
                        requestMidPageReward(pageId, rewardType);
                    }
                    break;
                // 209: requests the news once, then the banner.
                case 209:
                    if (getReadNewsRequested) {
                        showNewUserLimitRead();
                    } else {
                        getReadNews();
                    }
                    break;
                case 210:
                    showNewUserLimitRead();
                    break;
                case 211: {
                    QDBookMarkItem markItem = (QDBookMarkItem) args[0];
                    if (markItem != null) {
                        String chapterName = QDChapterManager.getInstance(mBookItem.QDBookId, true)
                                .getChapterName(markItem.Position);
                        long cbid = 0L;
                        try {
                            cbid = new JSONObject(markItem.JsonContent).optLong("Cbid", 0L);
                        } catch (Exception ignored) {
                        }
                        MarkShareActivity.start(this, new MarkShareItem(mBookItem.QDBookId,
                                mBookItem.BookName, markItem.Position, chapterName,
                                markItem.CreateTime,
                                QDUserManager.getInstance().getNickName(),
                                QDUserManager.getInstance().getHeadImageUrl(),
                                markItem.MarkSelectedContent, markItem.MarkID,
                                mBookItem.Author, cbid));
                    }
                    break;
                }
                // 213: stores the follow widget.
                case 213:
                    if (args != null && args.length > 0) {
                        bean = (YWMidPageModel.MidPageItem2.Widget) args[0];
                        isLoginFromFollow = true;
                    }
                    break;
                case 130:
                    initLoadingBackground();
                    break;
                case 131:
                    goToMoreSetting((Boolean) args[0], (Boolean) args[1], (Boolean) args[2]);
                    break;
                case 150: {
                    mHandler.post(this::refreshExtendChapter);
                    break;
                }
                case 151: {
                    mHandler.sendEmptyMessage(1027);
                    break;
                }
                case 157:
                    if (mEngineView != null && mEngineView instanceof QDSuperEngineView) {
                        ((QDSuperEngineView) mEngineView).setHasChapterHandSwitch();
                    }
                    if (!isTeenagerModeOn()) {
                        processNewBookInvestTipLogic();
                        processVestDialog();
                    }
                    break;
                case 158:
                    goToLocalSearch();
                    break;
                case 159:
                    goToEpubDirectory((Boolean) args[0], (Boolean) args[1]);
                    break;
                // 222 and 228: delayed chapter refresh.
                case 222:
                case 228: {
                    mHandler.postDelayed(this::refreshCurrentChapter, 200L);
                    break;
                }
                case 226:
                case 227: {
                    mHandler.postDelayed(this::refreshCurrentPage, 200L);
                    break;
                }
                case 229:
                    tagClick();
                    AutoTracker.reportClick(
                            new AutoTrackerItem.Builder()
                                    .setPn("QDReaderActivity")
                                    .setBtn("clickTag")
                                    .setDt("15")
                                    .setDid("" + QDReaderTaskManager.INSTANCE.getTaskState())
                                    .setCol("fulitubiao")
                                    .setPdt("1")
                                    .setPdid("" + QDReaderTaskManager.INSTANCE.getTrackBookId())
                                    .setSpdt("55")
                                    .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                                    .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                                    .buildClick()
                    );
                    break;
                // 231: task tip popup.
                case 231: {
                    String popStr = QDReaderTaskManager.INSTANCE.getPopStr();
                    if (args != null && args.length > 0 && !TextUtils.isEmpty(popStr)) {
                        Rect rect = (Rect) args[0];
                        QDUIPopupWindow.Builder popupBuilder = new QDUIPopupWindow.Builder(this);
                        popupBuilder.setDirection(1);
                        popupBuilder.setDividerEnabled(false);
                        popupBuilder.setTheme(1);
                        popupBuilder.setTitle(popStr);
                        popupBuilder.setOutsideTouchable(true);
                        taskTip = popupBuilder.build();
                        taskTip.showAtRectWithOffset(mRootView, rect, 3000, 0);
                    }
                    Logger.e("packllPop", "taskTip = " + popStr);
                    break;
                }
                // 232: dialog only for a matching book status.
                case 232:
                    if (mBookItem != null
                            && mBookItem.BookStatus.equals(getResources().getString(R.string.b7f))) {
                        PushNotifyHelper.tryShowSceneNotifyDialog(6, this, qdBookId);
                    }
                    break;
                case 233:
                    PushNotifyHelper.tryShowSceneNotifyDialog(3, this, qdBookId);
                    break;
                case 234:
                    finish();
                    break;
                case 172:

                    UserGiftActivity.start(this, true);
                    AutoTracker.trackClick(
                            new AutoTrackerItem.Builder()
                                    .setPn(getTag())
                                    .setBtn("tvNewUserFreeRead")
                                    .setPdt("1")
                                    .setPdid(String.valueOf(qdBookId))
                                    .buildClick()

                    );
                    break;
                // 180: scroll-mode chapter change; restarts the report.
                case 180:
                    if (mReadTimeSDK == null || mBookItem == null || !mEngineView.isScrollFlipView()) {
                        return;
                    }
                    onChapterChange();
                    if (isBuyPage()) {
                        stopReadTime();
                        isReadTimeStart = false;
                    } else {
                        stopReadTime();
                        isReadTimeStart = false;
                        startNewReadTime(getReadBookType());
                    }
                    // 距上次上报超过三分钟时上报阅读时长
                    if (System.currentTimeMillis() - mTimeStamp > 180 * 1000) {
                        mTimeStamp = System.currentTimeMillis();
                        reportReadTimeData();
                    }
                    break;

                // 181: states 0 and 1 continue or start, 2 restarts, 4 restarts with type 11.
                case 181: {
                    if (args == null || args.length <= 0 || mReadTimeSDK == null || isBuyPage()) {
                        return;
                    }
                    int state = (int) args[0];
                    switch (state) {
                        case 0:
                        case 1:
                            if (isReadTimeStart) {
                                mReadTimeSDK.report();
                            } else {
                                startNewReadTime(getReadBookType());
                            }
                            break;
                        case 2:
                            stopReadTime();
                            isReadTimeStart = false;
                            startNewReadTime(getReadBookType());
                            break;
                        case 4:
                            stopReadTime();
                            isReadTimeStart = false;
                            startNewReadTime(11);
                            break;
                        default:
                            break;
                    }
                    // 距上次上报超过三分钟时上报阅读时长
                    if (System.currentTimeMillis() - mTimeStamp > 180 * 1000) {
                        mTimeStamp = System.currentTimeMillis();
                        reportReadTimeData();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }

    }

    public void initReadTimeReward() {
        // Skipped for known non-qd books.
        if (mBookItem != null && !"qd".equalsIgnoreCase(mBookItem.Type)) {
            return;
        }
        readTimeRewardManager = new ReadingTimeRewardTracker(this, QDUserManager.getInstance().getUserId());
        readTimeRewardManager.setTipsListener(s -> showReadCommonTopView(s));
    }

    public boolean isFullScreen() {
        return QDReaderUserSetting.getInstance().getFullScreen() == 1;
    }

    public boolean isQDEpubReader() {
        if (mBookItem != null && mBookItem.isEpubBook()) {
            return true;
        }
        return false;
    }

    public boolean isQDFLReader() {
        if (mBookItem != null && mBookItem.isFLBook()) {
            return true;
        }
        return false;
    }

    public boolean isQDReader() {
        if (mBookItem != null && "qd".equalsIgnoreCase(mBookItem.Type)) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mEngineView) {
            mEngineView.onConfigurationChanged();
        }
        super.onConfigurationChanged(newConfig);
        // An order dialog that is not showing is released and dropped, so the next order builds a
        // new one. A showing one is kept, so the request 100 and 119 branches and onDestroy still
        // reach it.
        if (batchOrderdialog != null && !batchOrderdialog.isShowing()) {
            batchOrderdialog.release();
            batchOrderdialog = null;
        }
        universalVerify.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 1019: rebuilds the report. 100: follow login. Then forwards to the engine and handles
        // the rest.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019) {
            if (resultCode == 1012 || resultCode == 1013) {
                int yunYingType = data.getIntExtra("SettingPageSwitch", -999);

                // SettingPageSwitch 6 is passed where others pass isScrollFlipView().
                ReadTimeReport.Builder builder = getReadTimeBuilder(mEngineView.getCurrentChapterId(), mBookItem == null ? 0 : mBookItem.QDBookId, getIsVip(), yunYingType == 6);
                builder.withBookType(mBookItem == null ? QDBookType.TEXT.getValue() : mBookItem.getReadBookType());
                mReadTimeSDK = builder.build();

                ReadTimeABTestUtil.refreshReadTaskStatus(new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        return refreshScreenOnResult(aBoolean);
                    }
                });
            }
        } else if (requestCode == 100 && isLoginFromFollow) { //登录事件 是否来自 关注操作
            isLoginFromFollow = false;
            if (resultCode == RESULT_OK) {
                //获取bookid 去后端查询 用户是否已经关注
                if (bean != null && bean.getTrackInfo() != null) {
                    queryFollow(bean.getTrackInfo().getBookId());
                }
            } else {
                //更新关注模块UI刷新  点击逻辑不变
                if (mEngineView != null) {
                    YWMidPageContentView widget2 = ((QDSuperEngineView) mEngineView).getMidPageContainerView();
                    if (widget2 != null && bean != null) {
                        widget2.refreshWidget(bean);
                    }
                }
            }
        }

        if (mEngineView != null) {
            mEngineView.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 1041:
                if (resultCode == 1101) {
                    onLoginComplete();
                }
                break;
            case 12002:
                if (resultCode == RESULT_OK) {
                    String url = data.getStringExtra("ActionUrl");
                    openInternalUrl(url);
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {

                    if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                        batchOrderdialog.init();
                    }
                    if (batchOrderDialogForWholeBook != null && batchOrderDialogForWholeBook.isShowing()) {
                        batchOrderDialogForWholeBook.dismiss();
                        batchOrderDialogForWholeBook.show();
                    }
                }
                break;
            case 119:
                if (resultCode == RESULT_OK) {
                    if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                        if (batchOrderdialog.isOtherCharge) {
                            batchOrderdialog.loadOrderInfo(false);
                        }
                    }
                    if (batchOrderDialogForWholeBook != null && batchOrderDialogForWholeBook.isShowing()) {
                        if (batchOrderDialogForWholeBook.isNormalCharge) {
                            batchOrderDialogForWholeBook.dismiss();
                            batchOrderDialogForWholeBook.show();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                        batchOrderdialog.refreshView();
                    }
                    if (batchOrderDialogForWholeBook != null && batchOrderDialogForWholeBook.isShowing()) {
                        batchOrderDialogForWholeBook.dismiss();
                        batchOrderDialogForWholeBook.show();
                    }
                    break;
                }
                // After 119 OK the engine is reset; cancel breaks first.
                if (resultCode == RESULT_OK) {
                    //复位界面
                    if (mEngineView != null) {
                        mEngineView.reInit(false,true);
                    }
                }
                break;
            case 10002:
                if (resultCode == RESULT_OK) {
                    //复位界面
                    if (mEngineView != null) {
                        mEngineView.reInit(false,true);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Multi-window state is read before super.onCreate; the handler exists before init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.isInMultiWindowMode = isInMultiWindowMode() ? 1 : 0;
        }
        super.onCreate(savedInstanceState);

        pageBench.start();
        ReadAnalyticsReport.Companion.getInstance().onCreate(1);

        mHandler = new ActivityHandler(this);

        SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, isFullScreen(), QDReaderUserSetting.getInstance().isHideNav());

        setContentView(R.layout.textread_activity_layout);

        VideoPreloader.setMinCompleteSize(QDAppConfigHelper.getVideoPreloadSize() * 1000);

        mIntent = getIntent();
        mFrom = getIntent().getStringExtra("from");
        mAutoStartTTS = getIntent().getBooleanExtra("AutoStartTTS", false);

        mRootView = (RelativeLayout) findViewById(R.id.qd_reader_layoutRoot);
        mRootContainer = (FrameLayout) findViewById(R.id.root_container);
        mLoadingFullscreenLayout = (RelativeLayout) findViewById(R.id.layoutFullScreenLoading);
        mLoadingDialog = new LoadingDialog(this, R.style.wv);

        initScreenOrientation();
        showLoadingDialog();
        universalVerify.init(this);

        QDMidPageHelper.getInstance().setMidPageEnabled(false);
        // 获取系统锁屏时间
        mSystemScreenLockTime = getScreenOffTime();

        //下载的回调
        mDownloadCallback.register(this);

        init();
        initLoadingBackground();
        // A binding failure is only logged, so the reader keeps running without mService.
        // onDestroy unbinds it in every case.
        Intent service = new Intent(QDReaderActivity.this, com.jaltelio.QDReader.service.MsgService.class);
        try {
            bindService(service, conn, BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.exception(e);
        }

        BusHolder.getBus().register(this);
        //注册购买支付订阅广播
        mChargeReceiver = QDReChargeUtil.registerPayReceiver(this, onChargeReceiver);
        //取消通知
        stopReadNotify();
        // 初始化阅读时长的奖励类
        initReadTimeReward();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PlaybackActions.ACTION_PLAYSTATE_CHANGED);
        intentFilter.addAction(PlaybackActions.CMD_PLAY_SENTENCE);
        regLocalReceiver(mAudioReceiver, intentFilter);

        mReaderReceiver = new ThemeChangeReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.jaltelio.reader.action.CHANGE_THEME");
        intentFilter2.addAction("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReaderReceiver, intentFilter2);

        reportReadTimeData();
        // 刷新阅读任务状态
        ReadTimeABTestUtil.refreshReadTaskStatus(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                return null;
            }
        });
        initYWMidPage();
        configReadMenuLayouts();
        mMZTHelper = new MztItemViewHelper();
        initForRewardVideoEntrance();
        getReadMenuData();
        BookExtraLinkHelper.INSTANCE.loadBookDerivativeLinks(qdBookId);
        QDReaderTaskManager.INSTANCE.enterReader(this);
        teenagerReadLimit();

        Map<String, Object> map = new HashMap<>();
        map.put("qdBookId", String.valueOf(qdBookId));
        map.put("chapterId", String.valueOf(chapterId));
        map.put("spdid", String.valueOf(spdid));
        map.put("isInMultiWindowMode", String.valueOf(isInMultiWindowMode));
        configActivityData(this,map);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        if (null != mEngineView) {
            mEngineView.onCreateOptionsMenu();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // onDestroy releases tasks, receivers, dialogs, the service and caches, then saves
        // last-read data.
        ReadAnalyticsReport.Companion.getInstance().onDestroy();
        QDReaderTaskManager.INSTANCE.closeTaskFromRead(qdBookId); // 当书籍关闭时,关闭对应书籍的所有任务
        if (readTimeRewardManager != null) {
            readTimeRewardManager.onPause();
        }

        if(callFinish){
            PreferenceUtils.removePref(this, "kill_process");
            PreferenceUtils.removePref(this, "kill_process_time");
        }
        unRegReceiver(mChargeReceiver);
        unRegLocalReceiver(mAudioReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReaderReceiver);

        hideLoadingDialog();
        mLoadingDialog = null;

        if (QDAppConfigHelper.getFreeReadDayPloy()) {
            RemoteNotifyHelp remoteNotifyHelp = new RemoteNotifyHelp(getApplicationContext());
            remoteNotifyHelp.initAlarms(RemoteNotifyHelp.RemoteNotify.TYPE_READAWARD.getNotifyType());
        }
        if (null != mEngineView) {
            mEngineView.onDestroy();
        }

        mDownloadCallback.unregister(QDReaderActivity.this);

        mHandler.removeCallbacksAndMessages(null);

        if (batchOrderdialog != null) {
            batchOrderdialog.release();
        }

        if (null != batchOrderDialogForWholeBook) {
            batchOrderDialogForWholeBook.releaseResources();
        }
        // The message service is notified about this book before it is unbound. The notice is
        // skipped without a book item; the binding made in onCreate is always released.
        if (mService != null && mBookItem != null) {
            mService.notifyMessage(mBookItem._Id, mBookItem.QDBookId);
        }
        try {
            unbindService(conn);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // 保存最后一次看书时间
        QDConfig.getInstance().SetSetting("SettingLastReadTime", String.valueOf(System.currentTimeMillis()));
        // 添加阅读推送
        startReadNotify();

        BusHolder.getBus().unregister(this);
        super.onDestroy();
        if (mReadDurationManager != null) {
            mReadDurationManager.onDestroy();
        }

        ReaderStateHolder.reset(); // 退出阅读时，重置全局参数
        if (mBookItem != null) {
            ShortcutsManager.updateLastRead(ApplicationContext.getInstance(), mBookItem.QDBookId);
            PreferenceUtils.setLong(this, "LAST_READ_BOOK", mBookItem.QDBookId);
        }

        hasProcessNewBookInvestTip = false;

        CommentLauncher.getInstance().release();
        MZTManager.getInstance().clearCache();
        YWMidPageSDK.clear();
        QDParagraphPreLoadHelper.INSTANCE.deleteAllDataSource();
        //赋值给首次阅读的QDBookId
        if ("0".equals(QDConfig.getInstance().GetSetting("SettingFirstOpenQDBookId", "0"))) {
            QDConfig.getInstance().SetSetting("SettingFirstOpenQDBookId", String.valueOf(qdBookId));
        }
        try {
            BusHolder.getBus().post(new LabelParam(113));
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoPreloader.getInstance().release();

        universalVerify.dispose();
        stopReadTime(false);
        cancelRequestKeyJob();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the engine first.
        if (null != mEngineView && mEngineView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void handleVideoEvent(BaseParam param) {
        try {
            Object[] objs = param.getParams();
            // 500 adds a type 1 task with the URL time; 405 adds type 6 with the review id.
            switch (param.getEventId()) {
                //看激励视频广告
                case 500:
                    if (objs.length > 0 && objs[0] instanceof String) {
                        String tag = (String) objs[0];
                        Long tt = MidPageRewardManager.getInstance().getUrlTimestamp(tag);
                        if (null != tt && tt > 0) {
                            MidPageRewardManager.getInstance().addTask(1, mBookItem.QDBookId, tt);
                        }
                    }
                    break;
                //发表书评
                case 405:
                    if (objs != null && objs.length > 0 && objs[0] instanceof ShareItem) {
                        ShareItem shareItem = (ShareItem) objs[0];
                        if (shareItem.ReviewId > 0) {
                            MidPageRewardManager.getInstance().addTask(6, shareItem.BookId, shareItem.ReviewId);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoginComplete() {
        // FL books reload; state 2 retries tagClick.
        if (mBookItem != null && mBookItem.isFLBook()) {
            reloadBook();
        }
        ReadTimeABTestUtil.refreshReadTaskStatus(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                return refreshScreenOnToggle(aBoolean);
            }
        });
        if (QDReaderTaskManager.INSTANCE.getTaskState() == 2){
            tagClick();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A different book reloads fully. The same book reloads for a mid page or chapter 0,
        // reopens with a key on ReTry, and otherwise hands the intent to the engine.
        AppMethodBeat.i(24263);
        super.onNewIntent(intent);
        if (intent == null) {
            AppMethodBeat.o(24263);
            return;
        }

        com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport.Companion.getInstance().onCreate(0);

        mIntent = intent;
        mFrom = mIntent.getStringExtra("from");
        mAutoStartTTS = mIntent.getBooleanExtra("AutoStartTTS", false);

        long newBookId = mIntent.getLongExtra("QDBookId", -1L);
        if (newBookId != qdBookId) {
            if (mEngineView != null) {
                mEngineView.hideReadBar();
            }
            removeEngineView();
            showLoadingDialog();
            initLoadingBackground();
            init();
        } else {
            long newChapterId = mIntent.getLongExtra("ChapterId", -1L);
            if (mIntent.getBooleanExtra("isNeedGoToMidPage", false)) {
                removeEngineView();
                showLoadingDialog();
                initLoadingBackground();
                init();
            } else if (newChapterId == 0) {
                if (mEngineView != null) mEngineView.hideReadBar();
                showLoadingDialog();
                init();
            } else {
                if (mEngineView != null) {
                    mIsCurrentActivityBeRetryReOpen = mIntent.getBooleanExtra("ReTry", false);
                    mEngineView.setIsCurrentActivityBeRetryOpen(mIsCurrentActivityBeRetryReOpen);

                    if (mIsCurrentActivityBeRetryReOpen) {
                        long bookId = mBookItem != null ? mBookItem.QDBookId : 0;
                        mRequestKeyJob = FockUtil.INSTANCE.requestKey(this, bookId);
                        showLoadingDialog();
                        init();
                    } else {
                        mEngineView.onNewIntent(intent);
                        if (!isSavePosition()) {
                            QDToast.show(this, R.string.bj_, 1);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(24263);
    }

    @Override
    public void onOrdered(long serialID) {
        // Refreshes the ordered chapter.
        AppMethodBeat.i(24531);
        if (mEngineView != null) {
            mEngineView.refreshChapter(serialID);
        }
        AppMethodBeat.o(24531);
    }

    @Override
    public void onDownLoadChanged(long chapterId) {
    }

    @Override
    protected void onPause() {
        // Pauses timers, restores the screen-off timeout, stops the report and saves the
        // kill_process data.
        AppMethodBeat.i(24021);
        super.onPause();
        if (readTimeRewardManager != null) {
            readTimeRewardManager.onEnterBackground();
        }
        mHasPause = true;
        if (!checkSDCard()) {
            AppMethodBeat.o(24021);
            return;
        }
        setScreenOffTime(mSystemScreenLockTime);
        unRegReceiver(mBatInfoReceiver);
        if (mEngineView != null) {
            mEngineView.onPause();
        }

        if (mReadDurationManager != null && mEngineView != null) {
            mReadDurationManager.onPause();
            if (mHandler != null) mHandler.removeMessages(1029);
        }
        if (mReadTimeSDK != null && mEngineView != null) {
            stopReadTime(false);
            reportReadTimeData();
        }

        QDReaderTaskManager.INSTANCE.pauseTask();

        if (mIntent != null && !"OpenBook".equals(mIntent.getStringExtra("ShortCuts"))) {
            PreferenceUtils.setInt(QDReaderActivity.this, "kill_process", mBookId);
            PreferenceUtils.setLong(QDReaderActivity.this, "kill_process_time", System.currentTimeMillis());
        } else {
            PreferenceUtils.removePref(QDReaderActivity.this, "kill_process");
            PreferenceUtils.removePref(QDReaderActivity.this, "kill_process_time");
        }
        AppMethodBeat.o(24021);
    }

    @Subscribe
    public void onRedPocketSendSuccess(ChapterHolder chapterHolder) {
        // Six parameters; the last one must name this activity.
        AppMethodBeat.i(24953);
        if (chapterHolder == null) {
            AppMethodBeat.o(24953);
            return;
        }
        switch (chapterHolder.getEventType()) {
            case 1:
                try {
                    Object[] objects = chapterHolder.getParams();
                    if (objects != null && objects.length == 6) {
                        if ("QDReaderActivity".equals((String) objects[5])) {
                            TipDialogHelper tipDialogHelper = new TipDialogHelper();
                            tipDialogHelper.showConfirmDialog(this, (String) objects[0], (String) objects[1], (String) objects[2], (Long) objects[3], (Long) objects[4]);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(24953);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppMethodBeat.i(24875);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11002:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean granted = (ContextCompat.checkSelfPermission(QDReaderActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    if (granted) {
                        saveImage(mDownloadMidPageImageUrl);
                    } else {
                        // Denied: the storage guide dialog the other image savers show
                        // (ChapterShareActivity, FileBrowserActivity); it does not finish this screen.
                        PermissionGuideDialog guideDialog = new PermissionGuideDialog(this, false);
                        guideDialog.setCanceledOnTouchOutside(false);
                        guideDialog.setShowPrimaryItem(false);
                        guideDialog.setShowQuaternaryItem(false);
                        guideDialog.setShowSecondaryItem(true);
                        guideDialog.setGranted(true);
                        guideDialog.show();
                    }
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(24875);
    }

    @Override
    protected void onResume() {
        // Resumes the engine, the heartbeat and the report, unless a buy page is showing.
        AppMethodBeat.i(24010);
        super.onResume();

        com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport.Companion.getInstance().onResume();

        if (readTimeRewardManager != null) {
            readTimeRewardManager.onForeground();
        }

        if (mEngineView != null && !ScreenUtil.isMultiWindowMode() && (isInteractionDialogShow() || isOrderDialogShow() || mIsDialogShow)) {
            if (null != mEngineView) {
                mEngineView.setResumeFullScreen(true);
            }
            mIsDialogShow = false;
        }

        mHasPause = false;
        if (!checkSDCard()) {
            AppMethodBeat.o(24010);
            return;
        }
        if (mSystemScreenLockTime == 0) {
            mSystemScreenLockTime = getScreenOffTime();
        }

        initSettingWakeLock(QDReaderUserSetting.getInstance().getWakeLock());
        regReceiver(mBatInfoReceiver, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        if (mEngineView != null) {
            mEngineView.onResume();
        }

        if (mInteractionDialog != null) {
            mInteractionDialog.onResume();
        }

        if (isInteractionDialogShow()) {
            mInteractionDialog.dismiss();
        }

        if (mGoToHBSuccessWeb) {
            mGoToHBSuccessWeb = false;
            if (mSuccessHongBaoWindow != null) {
                mSuccessHongBaoWindow.dismiss();
            }
        }

        if (mReadDurationManager != null && mEngineView != null) {
            mReadDurationManager.onResume();
            if (mHandler != null) mHandler.sendEmptyMessageDelayed(1029, 60 * 3 * 1000L);
        }

        if (null != mReadTimeSDK && !isBuyPage()) {
            mReadTimeSDK.report();
            isReadTimeStart = true;
        }

        QDReaderTaskManager.INSTANCE.resume();

        AppMethodBeat.o(24010);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(24030);
        super.onStart();
        if (mEngineView != null)
            mEngineView.onStart();
        AppMethodBeat.o(24030);
    }

    @Override
    protected void onStop() {
        // Also stops the audio refresh timer.
        AppMethodBeat.i(24038);
        super.onStop();
        if (mEngineView != null)
            mEngineView.onStop();
        stopAudioRefreshTime();
        AppMethodBeat.o(24038);
    }

    private void stopReadTime(boolean status) {
        // Sends now; true also checks the teenager limit.
        AppMethodBeat.i(24294);
        Logger.d("packll", "stopReadTime call ");
        try {
            mReadTimeSDK.sendNow();
            if (status) teenagerReadLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24294);
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    public void setDialogShow(boolean dialogShow) {
        mIsDialogShow = dialogShow;
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    /**
     * Shows the audio float while the menu shows and hides it afterwards.
     */
    private class AudioFloatLayoutCallback implements ReaderLayoutCallback {
        @Override
        public void onLayoutStart() {
            AppMethodBeat.i(20522);
            showAudioFloatView(QDReaderActivity.this);
            AppMethodBeat.o(20522);
        }

        @Override
        public void onLayoutEnd() {
            AppMethodBeat.i(20518);
            hideAutoFlatView();
            AppMethodBeat.o(20518);
        }

        @Override
        public void onLayoutChange() {
            AppMethodBeat.i(20512);
            animateAudioFloat(true);
            hideAutoFlatView();
            AppMethodBeat.o(20512);
        }

        @Override
        public void onSizeMeasured(int width, int height) {
            AppMethodBeat.i(20503);
            showAudioFloatView(QDReaderActivity.this);
            animateAudioFloat(false);
            boolean hasShownTip = PreferenceUtils.getBoolean(QDReaderActivity.this, "SettingNewTTSTip", false);
            if (!hasShownTip) {
                // 延迟显示
                View ttsButton = findViewById(R.id.btnAudio);
                if (ttsButton != null) {
                    ttsButton.postDelayed(() -> {
                        showTtsGuideDialog(ttsButton);
                    }, 300);
                }
            }
            AppMethodBeat.o(20503);
        }

        private void animateAudioFloat(boolean isShowAnim) {
            // True slides it out over 200 ms, false slides it in.
            AppMethodBeat.i(20497);
            if (mAudioFloatView != null && mAudioFloatView.getVisibility() == View.VISIBLE) {
                float startY = isShowAnim ? 0f : mAudioFloatView.getHeight();
                float endY = isShowAnim ? mAudioFloatView.getHeight() : 0f;
                TranslateAnimation comeInAnim = new TranslateAnimation(0f, 0f, startY, endY);
                comeInAnim.setDuration(200);
                mAudioFloatView.setAnimation(comeInAnim);
            }
            AppMethodBeat.o(20497);
        }

        private void showTtsGuideDialog(View anchor) {
            AppMethodBeat.i(20551);
            // An anchor off screen is skipped; the tip is then marked as shown.
            if (QDReaderActivity.this == null) {
                AppMethodBeat.o(20551);
                return;
            }
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            if (rect.isEmpty()) {
                AppMethodBeat.o(20551);
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new QDNewTTSGuideHelpDialog(
                    QDReaderActivity.this,
                    new RectF(rect.left, rect.top, rect.right, rect.bottom),
                    getString(R.string.ch2),
                    0,
                    true);
            dialog.setListener(this::openTtsFromGuide);
            dialog.show();
            PreferenceUtils.setBoolean(QDReaderActivity.this, "SettingNewTTSTip", true);
            AppMethodBeat.o(20551);
        }

        private void openTtsFromGuide() {
            AppMethodBeat.i(20556);
            goToAudioPlayActivity("FromTTS");
            AppMethodBeat.o(20556);
        }
    }

    private class ReaderStatusChecker implements ReaderStatusQuery {

        /**
         * The same answers as ReadStateChecker: isLoading and isEmpty share
         * showExitBookTaskDialog and differ only by its flag.
         */
        @Override
        public boolean isVisible() {
            AppMethodBeat.i(20274);
            boolean result = QDReaderActivity.this.showAddShelfDialog();
            AppMethodBeat.o(20274);
            return result;
        }

        @Override
        public boolean isLoading() {
            AppMethodBeat.i(20271);
            boolean result = QDReaderActivity.this.showExitBookTaskDialog(true);
            AppMethodBeat.o(20271);
            return result;
        }

        @Override
        public boolean isEmpty() {
            AppMethodBeat.i(20277);
            boolean result = QDReaderActivity.this.showExitBookTaskDialog(false);
            AppMethodBeat.o(20277);
            return result;
        }
    }

    //tts和音频重写
    @Override
    protected void showAudioFloatView(Activity activity) {
        // Only while the menu shows; the bottom margin is 180 dp.
        AppMethodBeat.i(25567);
        if (mEngineView == null || !mEngineView.isMenuShowing()) {
            AppMethodBeat.o(25567);
            return;
        }

        super.showAudioFloatView(activity);
        if (mAudioFloatView != null && mAudioFloatView.getVisibility() == View.VISIBLE && mAudioFloatView.getContentLayout() != null) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAudioFloatView.getContentLayout().getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dpToPx(180.0F);
        }
        AppMethodBeat.o(25567);
    }

    private void goToShare(QDBookMarkItem qdBookMarkItem) {
        AppMethodBeat.i(24572);
        // Login first; then shares the mark's text.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(24572);
            return;
        }

        if (mBookItem == null) {
            AppMethodBeat.o(24572);
            return;
        }
        if (isFullScreen() && !ScreenUtil.isMultiWindowMode()) {
            SystemUiUtil.setImmersiveFlags(QDReaderActivity.this, QDReaderUserSetting.getInstance().isHideNav());
        }

        mIsDialogShow = true;
        String title = qdBookMarkItem.MarkSelectedContent;
        String desc = qdBookMarkItem.Description;

        ShareHelper.shareMark(QDReaderActivity.this, mBookItem.QDBookId, mBookItem.BookName, title, desc);
        AppMethodBeat.o(24572);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }

    /**
     * The engine's loading listener; onTip runs the per-page work.
     */
    private class ReadTaskListenerImpl implements TipCallback {

        private Unit showTaskDialog(TaskDialogBean bean, BookTaskDialog bookTaskDialog) {
            AppMethodBeat.i(23498);
            // Entry dialog: confirm receives bookreader_in, leave rejects the task.
            if (bean != null) {
                ReadTaskDialog taskDialog = new ReadTaskDialog(QDReaderActivity.this, bean, true, false);
                taskDialog.setListener(new ReadTaskDialog.OnTaskDialogListener() {
                    private Unit onTaskReceived(ReadTaskDialog readTaskDialog, BookTaskDialog taskInfo, Boolean success, String message) {
                        AppMethodBeat.i(16997);
                        QDReaderActivity.this.mEngineView.refreshView();
                        readTaskDialog.dismiss();
                        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                .setPn(QDReaderActivity.this.getTag()).setCol("yuedurenwu").setPdt("1")
                                .setBtn("btnConfirm").setPdid("" + QDReaderActivity.this.qdBookId).setSpdt("55")
                                .setSpdid(taskInfo.getMConfigId()).setEx1("" + taskInfo.getMUserStrategyId()).buildClick());
                        AppMethodBeat.o(16997);
                        return null;
                    }

                    @Override
                    public void onTaskConfirm() {
                        AppMethodBeat.i(16982);
                        QDReaderTaskManager manager = QDReaderTaskManager.INSTANCE;
                        QDReaderActivity activity = QDReaderActivity.this;
                        manager.receiveTask(activity, "bookreader_in", activity.qdBookId,
                                (success, message) -> onTaskReceived(taskDialog, bookTaskDialog, success, message));
                        AppMethodBeat.o(16982);
                    }

                    @Override
                    public void onTaskLeave() {
                        AppMethodBeat.i(16988);
                        QDReaderTaskManager.INSTANCE.rejectTask();
                        taskDialog.dismiss();
                        AppMethodBeat.o(16988);
                    }
                });
                taskDialog.show();
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn(QDReaderActivity.this.getTag()).setCol("yuedurenwu").setPdt("1")
                        .setPdid("" + QDReaderActivity.this.qdBookId).setSpdt("55").setSpdid(bookTaskDialog.getMConfigId())
                        .setEx1("" + bookTaskDialog.getMUserStrategyId()).buildCol());
            }
            AppMethodBeat.o(23498);
            return null;
        }

        @Override
        public void onMessage(String str) {
            AppMethodBeat.i(23394);
            if (QDReaderActivity.this.mLoadingDialog != null) {
                QDReaderActivity.this.mLoadingDialog.showWithMessage(str);
            }
            AppMethodBeat.o(23394);
        }

        /**
         * The engine's chapter-list check that onMessage announced has finished: its loading
         * dialog closes.
         */
        @Override
        public void onLoadingFinished() {
            QDReaderActivity.this.hideLoadingDialog();
        }

        @Override
        public void onTip() {
            // Reward tracker and guides first, then the task pause, the duration tracker and the
            // report logic; the task dialog once.
            AppMethodBeat.i(23465);
            if (QDReaderActivity.this.readTimeRewardManager != null && QDReaderActivity.this.mEngineView != null && (QDReaderActivity.this.mEngineView instanceof QDSuperEngineView)) {
                QDReaderActivity.this.readTimeRewardManager.onPageTurn(QDReaderActivity.this.isLogin(), QDUserManager.getInstance().getUserId(), ((QDSuperEngineView) QDReaderActivity.this.mEngineView).mIsAutoScroll);
            } else if (QDReaderActivity.this.readTimeRewardManager != null) {
                QDReaderActivity.this.readTimeRewardManager.onPageTurn(QDReaderActivity.this.isLogin(), QDUserManager.getInstance().getUserId(), false);
            }
            QDReaderActivity.this.registerGuideDialog();
            LaunchTimeTracker.INSTANCE.recordBookReaderLaunch();
            QDReaderActivity.this.showTtsGuideDialogForFirstTimeIfNecessary();

            if (QDReaderActivity.this.isBuyPage()) {
                QDReaderTaskManager.INSTANCE.pauseTask();
            } else if (!QDReaderActivity.this.mHasPause) {
                QDReaderTaskManager.INSTANCE.resume();
            }
            if (QDReaderActivity.this.mReadDurationManager == null && QDReaderActivity.this.mBookItem != null && QDReaderActivity.this.mEngineView != null) {
                QDReaderActivity qDReaderActivity = QDReaderActivity.this;
                QDReaderActivity qDReaderActivity2 = QDReaderActivity.this;
                qDReaderActivity.mReadDurationManager = new ReadDurationTracker(qDReaderActivity2, qDReaderActivity2.isQDReader() ? 1 : 4, QDReaderActivity.this.mBookItem._Id, QDReaderActivity.this.mBookItem.QDBookId, QDReaderActivity.this.mBookItem.BookName, QDBookManager.getInstance().isBookAvailable(QDReaderActivity.this.qdBookId));
            }
            if (QDReaderActivity.this.mReadTimeSDK == null && QDReaderActivity.this.mBookItem != null && QDReaderActivity.this.mEngineView != null) {
                if (!QDReaderActivity.this.isBuyPage()) {
                    QDReaderActivity qDReaderActivity3 = QDReaderActivity.this;
                    qDReaderActivity3.startNewReadTime(qDReaderActivity3.getReadBookType());
                    if (QDReaderActivity.this.getStrategyType() == 1) {
                        QDReaderActivity.this.getReaderStrategyInfo();
                    }
                }
                QDReaderActivity.this.mTimeStamp = System.currentTimeMillis();
                QDReaderActivity.this.mLastChapterID = QDReaderActivity.this.mEngineView.getCurrentChapterId();
            } else if (QDReaderActivity.this.mReadTimeSDK != null && QDReaderActivity.this.mBookItem != null && QDReaderActivity.this.mEngineView != null) {
                if (QDReaderActivity.this.mEngineView.getCurrentChapterId() != QDReaderActivity.this.mLastChapterID) {
                    QDReaderActivity.this.onChapterChange();
                    // Both strategy fields go back to -100 on a chapter change, before the count
                    // restarts.
                    QDReaderActivity.this.mStrategyType = -100;
                    QDReaderActivity.this.mStrategyTag = -100L;
                    if (QDReaderActivity.this.isBuyPage()) {
                        QDReaderActivity.this.stopReadTime();
                        QDReaderActivity.this.isReadTimeStart = false;
                    } else {
                        QDReaderActivity.this.stopReadTime();
                        QDReaderActivity.this.isReadTimeStart = false;
                        QDReaderActivity qDReaderActivity4 = QDReaderActivity.this;
                        qDReaderActivity4.startNewReadTime(qDReaderActivity4.getReadBookType());
                    }
                    QDReaderActivity.this.mLastChapterID = QDReaderActivity.this.mEngineView.getCurrentChapterId();
                    if (QDReaderActivity.this.getStrategyType() == 1 && !QDReaderActivity.this.isBuyPage()) {
                        QDReaderActivity.this.getReaderStrategyInfo();
                    }
                    // upload read time once more than three minutes have passed since the last upload
                    if (System.currentTimeMillis() - QDReaderActivity.this.mTimeStamp > 180000L) {
                        QDReaderActivity.this.mTimeStamp = System.currentTimeMillis();
                        QDReaderActivity.this.reportReadTimeData();
                    }
                    QDReaderActivity.this.processFlipChapterFinish();
                } else if (QDReaderActivity.this.isBuyPage()) {
                    QDReaderActivity.this.stopReadTime();
                    QDReaderActivity.this.isReadTimeStart = false;
                } else if (!QDReaderActivity.this.isReadTimeStart) {
                    QDReaderActivity qDReaderActivity5 = QDReaderActivity.this;
                    qDReaderActivity5.startNewReadTime(qDReaderActivity5.getReadBookType());
                }
            }
            if (QDReaderActivity.this.isFirstFinish) {
                QDReaderActivity.this.isFirstFinish = false;
                QDReaderTaskManager manager = QDReaderTaskManager.INSTANCE;
                QDReaderActivity activity = QDReaderActivity.this;
                manager.getBookTaskDialog(activity, "bookreader_in,bookreader_out", activity.qdBookId,
                        (bean, dialog) -> showTaskDialog(bean, dialog));
            }
            AppMethodBeat.o(23465);
        }
    }

}
