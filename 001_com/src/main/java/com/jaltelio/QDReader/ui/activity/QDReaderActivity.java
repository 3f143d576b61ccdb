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
import com.jaltelio.QDReader.audiobook.playback.PlaybackActions;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.bll.helper.MztItemViewHelper;
import com.jaltelio.QDReader.common.dialog.base.BaseDialog;
import com.jaltelio.QDReader.component.bll.ChapterContentLoader;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.ReadingTimeRewardTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.config.abtest.ABTestSwitches;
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
import com.jaltelio.QDReader.reward.midpage.api.entity.MidPageRewardTask;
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

public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener{
    private static final int MIDPAGE_BOOK_TYPE = 11;


    public static final int MID_PAGE_NO_CHAPTER_ID = -1;
    private AvatarTipDialog chapterActivityDialog;
    public static final String PREF_CURRENT_READ_BOOK_SP = "pref_current_read_book_sp";
    public static final String KILL_PROCESS = "kill_process";
    public static final String KILL_PROCESS_TIME = "kill_process_time";
    private static final int[] TEENAGER_EXCLUDE_EVENT;
    public static final String TAG = QDReaderActivity.class.getSimpleName();

    public QDBaseEngineView mEngineView;
    public ActivityHandler mHandler;
    private MsgService mService;

    private QDPopupWindow mSuccessHongBaoWindow;
    private int bookType = 1;
    private int mBookId;
    private long qdBookId;
    private long chapterId;
    private Boolean mIsNeedGoToMidPage;
    private Job mRequestKeyJob;
    private boolean hasShownFreeToast = false;
    private boolean needUpdateChapterList = false;

    boolean callFinish=false;
    private String mDownloadMidPageImageUrl;
    private long mMidPageId;
    private boolean mHasPause;
    private BookItem mBookItem;
    private boolean mHasChapters;
    private long mLastChapterID;
    private Intent mIntent;
    private String mFrom = "";
    private int mStrategyType = -100;
    private long mStrategyTag = -100;
    private boolean mGoToHBSuccessWeb;
    private BatchOrderDialog batchOrderdialog;
    private BatchOrderFullBookDialog batchOrderDialogForWholeBook;
    private YWMidPageModel.DataBean.PageBean bean;
    /**
     * 是否要语音读书 听书
     */
    private boolean mAutoStartTTS;
    private boolean mIsLoadMidPageAdv = false;
    private long mTimeStamp = 0;

    private boolean mIsBeaconReport;
    private boolean mIsDialogShow;
    private int mIsMemberBook;

    private BroadcastReceiver mReaderReceiver;

    private boolean isLoginFromFollow = false;

    private QDUIPopupWindow taskTip;
    private UniversalVerify universalVerify = new UniversalVerify();
    private BaseDialog mHitAreaHelpDialog;
    private InteractActionDialog mInteractionDialog;
    private MztItemViewHelper mMZTHelper;
    private RemoteNotifyHelp mNotifyHelp;
    private String spdid;
    private RelativeLayout mRootView;
    private FrameLayout mRootContainer;

    private Disposable mAdDispose;
    private Disposable mShowRewardVideoDisposable;
    private RewardAd mRewardAD;
    private RelativeLayout mLoadingFullscreenLayout;
    private QDPageBenchmark pageBench = new QDPageBenchmark("readpage",this);

    private LoadingDialog mLoadingDialog;

    private RewardEntrance mReadTimeFetcher = new QDReaderRewardCallback(this);
    private Disposable mUniversalVerifyDispose;
    private ReadingTimeRewardTracker readTimeRewardManager;

    @SuppressLint("CheckResult")
    private RewardEntranceBinder mRewardEntranceClickListener = (view, result, controller) ->
            showRewardVideoAd(view, result, controller);

    private QDBookDownloadCallback mDownloadCallback = new QDBookDownloadCallback() {
        private void addNewChapter() {
            // Each AppMethodBeat.i is matched by an o with the same id on every return path,
            // including early returns.
            AppMethodBeat.i(23338);
            mEngineView.onAddNewChapter();
            AppMethodBeat.o(23338);
        }
        @Override
        protected void onDownloadProgress(long bookId, int percent) {
        }

        @Override
        protected void onDownloadCancelled(long bookId) {
            AppMethodBeat.i(23316);
            mHandler.sendEmptyMessage(1027);
            AppMethodBeat.o(23316);
        }

        @Override
        protected void onDownloadError(long bookId, int resultCode, String errorMsg) {
            AppMethodBeat.i(23329);
            // -10016 is handled directly. Every other code goes out as 619, with errorMsg in obj
            // and the code in arg1.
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
            if (isFinishing()) {
                AppMethodBeat.o(23306);
                return;
            }

            // Callbacks for any other book are dropped, since one download callback can report on
            // several books.
            if (bookId != qdBookId) {
                AppMethodBeat.o(23306);
                return;
            }

            // If the engine view is not built yet, 621 is posted and nothing else changes,
            // including mHasChapters.
            if (mEngineView == null) {
                mHandler.sendEmptyMessage(621);
                AppMethodBeat.o(23306);
                return;
            }

            // The updating flag is cleared before the result is inspected, so it is reset for
            // every result code.
            mEngineView.setIsUpdateChapters(false);
            if (resultCode == 0) {
                Logger.d(TAG, "章节更新完成 result:" + resultCode);
                // The first successful update after load sends 620 once. It then flips
                // mHasChapters, so later successes take the new-chapter path instead.
                if (!mHasChapters) {
                    mHandler.sendEmptyMessage(620);
                    mHasChapters = true;
                } else {
                    if (QDChapterManager.getInstance(bookId,true).hasNewChapters()) {
                        // Posted to mHandler so onAddNewChapter runs on that handler's thread
                        // rather than the download callback's thread.
                        mHandler.post(this :: addNewChapter);
                        // The free toast is gated on hasShownFreeToast.
                        if (!hasShownFreeToast) {
                            showFreeToast();
                        }
                    }
                }
            } else if (resultCode != -20020) {
                if (resultCode == -10022) {
                    Logger.d(TAG, "章节更新完成，有章节被删除 result:" + resultCode);

                    // On -10022 only a QDSuperEngineView is moved, to chapter -10000 with true.
                    // Other engine view types only get the toast.
                    if (mEngineView != null && mEngineView instanceof QDSuperEngineView) {
                        ((QDSuperEngineView) mEngineView).goToChapter(-10000L, true);
                    }
                    showToast(getString(R.string.d_r));
                } else {
                    Message msg = new Message();
                    msg.what = 619;
                    String strErrorMsg = ErrorCode.getResultMessage(resultCode);
                    // When ErrorCode has no text for the code, the a_m string is shown with the
                    // code appended. For example, -30001 gives the a_m text followed by
                    // "(-30001)".
                    msg.obj = TextUtils.isEmpty(strErrorMsg) ? getString(R.string.a_m) + "(" + resultCode + ")" : strErrorMsg;
                    mHandler.sendMessage(msg);
                }

            }
            AppMethodBeat.o(23306);
        }
    };

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppMethodBeat.i(18897);
            // Any failure while casting the binder or notifying falls back to resetting the book's
            // update-notice count to "0" on the IO pool.
            try {
                mService = (MsgService) ((MsgServiceComponents.LocalBinder) service).getService();
                // The service may connect before the book is loaded. In that case no notification
                // is sent.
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

        private void resetUpdateNoticeCount() {
            AppMethodBeat.i(18904);
            if (mBookItem != null) {
                QDBookManager.getInstance().setBookExtraAsync(mBookItem._Id, "BookExtraUpdateNoticeCount", "0");
            }
            AppMethodBeat.o(18904);
        }
    };
    private boolean isFirstFinish = true;

    class ThemeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(21420);
            // Broadcasts without an action are ignored.
            if (intent.getAction() == null) {
                AppMethodBeat.o(21420);
                return;
            }
            if ("com.jaltelio.reader.action.CHANGE_THEME".equals(intent.getAction())) {
                // Theme changes that arrive before the engine view exists are dropped, not queued.
                if (mEngineView == null) {
                    AppMethodBeat.o(21420);
                    return;
                }
                mEngineView.notifyReaderTheme();
            }
            AppMethodBeat.o(21420);
        }
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(17235);
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Integer percent, truncated. For example, level 45 and scale 100 give 45, and
                // level 2 and scale 3 give 66. A missing level reads as 0.
                mBatteryPercent = (level * 100) / scale;
                if (mEngineView != null) {
                    mEngineView.setBatteryPercent(mBatteryPercent);
                }
            }
            AppMethodBeat.o(17235);

        }
    };

    private ChargeReceiver.OnChargeCompleteListener onChargeReceiver = QDReaderActivity.this::afterCharge;

    private int mBatteryPercent;
    private int mSystemScreenLockTime;
    /**
     * 是否是分屏模式
     */
    private int isInMultiWindowMode;

    private BroadcastReceiver mChargeReceiver;
    private boolean isReadTimeStart;

    private boolean mIsInitEngine;
    /**
     * 是否重新打开
     */
    private boolean mIsCurrentActivityBeRetryReOpen;

    /**
     * 阅读时长上报
     */
    private ReadDurationTracker mReadDurationManager;
    private ReadTimeReport mReadTimeSDK;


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

                    // Only states 0 and 5 count as playing.
                    boolean isPlay = (playstate == 0 || playstate == 5);

                    if (!isPlay) {
                        // Passing -1 for book, chapter and position clears the highlighted
                        // sentence.
                        mEngineView.onPlaySentenceChanged(-1, -1, -1, isPlay);

                        // The audio bar stays visible while an auto-stop is pending.
                        if (!AudioServiceManager.isAutoStopPending() && mEngineView instanceof QDSuperEngineView) {
                            ((QDSuperEngineView) mEngineView).setAudioPlayShowing(false);
                        }
                    }
                }
            } else if (PlaybackActions.CMD_PLAY_SENTENCE.equals(intent.getAction())) {
                if (mEngineView != null) {
                    int playstate = intent.getIntExtra(PlaybackActions.KEY_PLAY_STATE, 0);
                    String extra = intent.getStringExtra(PlaybackActions.KEY_EXTRA);
                    // Malformed extra JSON is logged and the sentence highlight is left unchanged.
                    // Missing keys read as 0.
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

    private boolean isProcessNewBookInvestTip = false;
    private boolean hasProcessNewBookInvestTip = false;
    /**
     * 10 × 60 × 1000 = 600000 ms.
     */
    private long SHOW_NEWBOOK_INVEST_READTIME_MILLS = 10 * 60 * 1000L; // 默认10分钟

    boolean getReadNewsRequested = false;
    boolean vipNewsShowing = false;
    boolean readCommonTopViewShowing = false;
    boolean newUserLimitReadHasShow = false;
    boolean NewUserLimitReadShowing = false;
    QDNewTTSGuideHelpDialog dialog = null;

    /**
     * A false result sends 619 with -20004 both in arg1 and appended to the message. A true result
     * stores the book first, so handlers of 618 see it.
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
        AppMethodBeat.i(27398);
        int[] sEx= {202, 135, 148, 136, 138, 133, 168, 146, 133, 169, 139};
        TEENAGER_EXCLUDE_EVENT = sEx;
        AppMethodBeat.o(27398);
    }

    private boolean mIsNewUserTakeRewardUnLoginDialogShow;

    private void requestRewardForType(long id, MidPageRewardTask result) {
        AppMethodBeat.i(26747);
        // Only the task's type is forwarded; the rest of the task is not used.
        requestMidPageReward(id , result.getType());
        AppMethodBeat.o(26747);
    }

    private int mCheckLevel;

    private void onRecommendDismiss(DialogInterface dialogInterface, int position) {
        AppMethodBeat.i(26614);
        try {
            // A failed dismiss is only logged, so navigation and click tracking still run.
            dialogInterface.dismiss();
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        // In landscape or teenager mode the recommendation flag is not set, but the user still
        // goes to the bookcase.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || isTeenagerModeOn()) {
            //横屏 不弹推荐页
        } else {
            // Dialog types 5 and 6 set the flag only on the buy page. All other types always set
            // it.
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

    private void showErrorToast(Throwable throwable) throws Exception {
        AppMethodBeat.i(27010);
        showToast(throwable.getMessage());
        AppMethodBeat.o(27010);
    }

    private void removeCurrentBook() {
        AppMethodBeat.i(26631);
        QDBookManager.getInstance().addBook(mBookItem, false);
        AppMethodBeat.o(26631);
    }

    private void onExitConfirm(DialogInterface dialogInterface, int position) {
        AppMethodBeat.i(26627);
        // The bookshelf write runs on the IO pool, so it may finish after goToBookCase has
        // started.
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

    private void queryBoughtVipChapters(ObservableEmitter emitter) throws  Exception{
        AppMethodBeat.i(26286);
        boolean needDelCurBook = false;
        // The list of book ids already handled is kept as a JSON array of longs, under a file name
        // keyed by user id. A missing value starts an empty list.
        String value = PreferenceUtils.getString(this, "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId(), "deal_bookIds", null);
        List<Long> ids = new ArrayList<>();
         if (value != null) {
            try {
                // Unparseable stored JSON is logged and treated as an empty list. The book is then
                // queried again.
                ids.addAll(new Gson().fromJson(value, new TypeToken<List<Long>>(){}.getType()));
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        // This lookup runs at most once per book per user. The book id is recorded only after a
        // successful response, so failed or non-zero-result calls are retried on the next query.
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
                    // Only a response with Result 0 records the book and prunes files. Other
                    // results fall through without emitting anything.
                    if (result != null && result.optInt("Result", -1) == 0) {
                        List<Long> lBoughtIds = new ArrayList<>();
                        JSONArray data = result.optJSONArray("Data");
                        if (data != null) {
                            int dataCount = data.length();
                            for (int i = 0; i < dataCount; i++) {
                                lBoughtIds.add(data.optLong(i));
                            }
                        }
                        // The book is marked as handled before local files are deleted. A failure
                        // during deletion is therefore not retried.
                        ids.add(qdBookId);
                        value = new Gson().toJson(ids);
                        PreferenceUtils.setString(this, "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId(), "deal_bookIds", value);

                        List<ChapterItem> cItemList = QDChapterManager.getInstance(qdBookId,true).getChapterListCopy();
                        // 不在已购列表中的vip章节删除其本地内容文件，当前章节被删时需要通知
                        if (cItemList != null && !cItemList.isEmpty()) {
                            for (ChapterItem c : cItemList) {
                                // VIP chapters missing from the bought list lose their local
                                // content file. needDelCurBook turns true only when the deleted
                                // file belongs to the chapter the engine view is showing.
                                if (c.IsVip == 1 && !lBoughtIds.contains(c.ChapterId)) {

                                    if (FileUtil.deleteFile(ChapterContentLoader.getChapterFilePath(qdBookId, c))) {
                                        if (mEngineView != null && c.ChapterId == mEngineView.getCurrentChapterId()) {
                                            needDelCurBook = true;
                                        }
                                    }
                                }
                            }
                        }
                        // This emits at most one value and is reached only on the success path.
                        // The emitter never gets onComplete or onError here; exceptions are only
                        // logged.
                        emitter.onNext(needDelCurBook);
                    }
                }
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
        AppMethodBeat.o(26286);
    }

}
