package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.StorageUtil;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.reader.listener.ReaderStatusQuery;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceController;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookReadConcat;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.TaskDialogBean;
import com.jaltelio.QDReader.repository.entity.newuser.ReaderStrategyBean;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.ReadTaskProcessDialog;
import com.jaltelio.QDReader.ui.dialog.AvatarTipDialog;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.view.YWMidPageContentView;

import app.readtime.ReadTimeReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Locale;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {
    boolean getReadNewsRequested;
    public ActivityHandler mHandler;
    private BookItem mBookItem;
    private Intent mIntent;
    public QDBaseEngineView mEngineView;
    private UniversalVerify universalVerify;
    private RelativeLayout mRootView;
    private String spdid;
    private Disposable mShowRewardVideoDisposable;
    private boolean mIsCurrentActivityBeRetryReOpen;
    private int mStrategyType;
    private long mStrategyTag;
    private YWMidPageModel.MidPageItem2.Widget bean;
    private AvatarTipDialog chapterActivityDialog;
    private long qdBookId;
    private boolean isReadTimeStart;

    /**
     * Each status query is answered by a redirect handler. isLoading passes true to
     * handlePageRedirect and isEmpty passes false.
     */
    private class ReadStateChecker implements ReaderStatusQuery {

        @Override
        public boolean isVisible() {
            AppMethodBeat.i(20274);
            boolean z = QDReaderActivity.this.handleRedirect();
            AppMethodBeat.o(20274);
            return z;
        }

        @Override
        public boolean isLoading() {
            AppMethodBeat.i(20271);
            boolean z = QDReaderActivity.this.handlePageRedirect(true);
            AppMethodBeat.o(20271);
            return z;
        }

        @Override
        public boolean isEmpty() {
            AppMethodBeat.i(20277);
            boolean z = QDReaderActivity.this.handlePageRedirect(false);
            AppMethodBeat.o(20277);
            return z;
        }
    }

    /**
     * When this returns false the activity is already finishing, so callers must not continue
     * setting up.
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
     * The background is switched only once the engine view exists.
     */
    private void clearLoadingBackground() {
        AppMethodBeat.i(23650);
        if (this.mEngineView != null) {
            this.mRootView.setBackgroundColor(getResColor(R.color.a3b));
        }
        AppMethodBeat.o(23650);
    }

    private void configReadMenuLayouts() {
        AppMethodBeat.i(23619);
        // Positional arguments fill the tracking string, and booleans are written as 1 or 0. For
        // example, kill_process true gives "kill:1".
        this.spdid = String.format(Locale.getDefault(), "{screen:%1$d,flip:%2$d,theme:%3$s,kill:%4$d,p1:%5$d,p2:%6$d,p3:%7$d,p4:%8$d}", Integer.valueOf(QDReaderUserSetting.getInstance().getScreenSetting()), Integer.valueOf(QDReaderUserSetting.getInstance().getFlipSetting()), PreferenceUtils.getString(this, "reader_theme"), Integer.valueOf(getIntent().getBooleanExtra("kill_process", false) ? 1 : 0), Integer.valueOf(QDReaderUserSetting.getInstance().getSettingP1()), Integer.valueOf(QDReaderUserSetting.getInstance().getSettingP2()), Integer.valueOf(QDReaderUserSetting.getInstance().getSettingP3()), Integer.valueOf(QDReaderUserSetting.getInstance().isSettingP4() ? 1 : 0));
        int[] iArr = {R.id.ivBack, R.id.ivDownload, R.id.ivVote, R.id.imgChapterComment, R.id.ivMore, R.id.tvPrePage, R.id.tvNextPage, R.id.layoutCatalogue, R.id.layoutFansCircle, R.id.layoutNight, R.id.layoutSetting, R.id.layoutAddBookShelf, R.id.btnEditChapterComment, R.id.btnAudio};
        BookItem bookItem = this.mBookItem;
        // The tracker item uses an empty id when no book is loaded yet.
        configLayoutData(iArr, new SingleTrackerItem(bookItem != null ? String.valueOf(bookItem.QDBookId) : ""));
        "OpenBook".equals(this.mIntent.getStringExtra("ShortCuts"));
        AppMethodBeat.o(23619);
    }

    /**
     * Every failure path posts message 619 to mHandler. When the response is null or its Result is
     * non-zero, arg1 is always -20002 and obj carries the actual Result in parentheses. For
     * example, Result 5 gives "...(5)" with arg1 -20002. A JingPai book opened while logged out
     * posts arg1 401 with no obj. Only a book that passes every check is saved, and onBookSaved
     * runs later when addBook emits.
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
        if (bookItem.isJingPai() && !QDUserManager.getInstance().isLoggedIn()) {
            Message message3 = new Message();
            message3.what = 619;
            message3.arg1 = 401;
            this.mHandler.sendMessage(message3);
            AppMethodBeat.o(23841);
            return;
        }
        QDBookManager.getInstance().addBook(bookItem, true).subscribe(added -> onBookSaved(bookItem, added));
        AppMethodBeat.o(23841);
    }

    private void createReaderEngineView() {
        AppMethodBeat.i(23879);
        this.mEngineView = new QDSuperEngineView(this, this.mBookItem, this.universalVerify);
        // The value -1 is MATCH_PARENT in both directions, so the engine view fills the root
        // layout.
        this.mEngineView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.mEngineView.setOnLoadingFinishListener(new ReadTaskListenerImpl());
        this.mEngineView.setRedirectListener(new ReadStateChecker());
        this.mEngineView.setReaderMenuShowingListener(new AudioViewListener());
        // A missing "AlgInfo" extra passes null to the engine view.
        String stringExtra = this.mIntent.getStringExtra("AlgInfo");
        this.mEngineView.setAlgInfo(stringExtra);
        this.mEngineView.setRootView(this.mRootView);
        this.mEngineView.setIsCurrentActivityBeRetryOpen(this.mIsCurrentActivityBeRetryReOpen);
        this.mEngineView.setTTSStateListener(new QDBaseEngineView.TtsStateListener() {
            @Override
            public boolean isSpeaking() {
                AppMethodBeat.i(20514);
                // The engine asks the audio service rather than local state whether TTS is
                // speaking.
                boolean isServicePlaying = AudioServiceManager.isServicePlaying();
                AppMethodBeat.o(20514);
                return isServicePlaying;
            }
        });
        setMidPageListener();
        AppMethodBeat.o(23879);
    }

    /**
     * Only one ad load runs at a time, and a new load starts only when there is no earlier
     * subscription or it has been disposed. The subscription is disposed on DESTROY, and load
     * errors are swallowed.
     */
    private void showRewardVideoAd(final View view, final CheckReaderRewardEntranceResult checkReaderRewardEntranceResult, final RewardEntranceController rewardEntranceController) {
        AppMethodBeat.i(26957);
        Disposable disposable = this.mShowRewardVideoDisposable;
        if (disposable == null || disposable.isDisposed()) {
            this.mShowRewardVideoDisposable = GDTHelper.loadAdResult(this, checkReaderRewardEntranceResult.verifyAppId, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", "").compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(adResult -> onRewardVideoResult(checkReaderRewardEntranceResult, rewardEntranceController, adResult), throwable -> {
            });
            AppMethodBeat.o(26957);
        } else {
            // a reward video is already being shown
            AppMethodBeat.o(26957);
        }
    }

    /**
     * The work runs on the IO pool, so handleBookItemInBackground must not touch views directly.
     * The dialog and button arguments are ignored.
     */
    private void onBookItemDialogClick(final BookItem bookItem, DialogInterface dialogInterface, int i10) {
        AppMethodBeat.i(26376);
        ThreadPools.getIoPool().submit(() -> handleBookItemInBackground(bookItem));
        AppMethodBeat.o(26376);
    }

    /**
     * The method returns null so it can serve as a Kotlin callback returning Unit.
     */
    private Unit showTaskDialog(TaskDialogBean taskDialogBean, Boolean bool) {
        AppMethodBeat.i(26496);
        ReadTaskProcessDialog readTaskProcessDialog = new ReadTaskProcessDialog(this, taskDialogBean, bool);
        // Resuming on dismiss pairs with the pauseTask call below. Every way of closing the dialog
        // therefore restarts the task.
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
        // Cache deletion runs on the scheduler supplied by applySchedulers. The reload callback is
        // bound to the activity lifecycle, so it does not fire after the activity is destroyed.
        Observable.<Boolean>create(emitter -> deleteFileCache(emitter)).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(deleted -> onFileCacheDeleted(deleted));
        AppMethodBeat.o(25428);
    }

    private void dismissChapterActivityDialog() {
        AppMethodBeat.i(25229);
        AlertDialog alertDialog = this.chapterActivityDialog;
        // The dialog is dismissed only while it is showing, so calling this repeatedly or before
        // any dialog exists does nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.chapterActivityDialog.dismiss();
        }
        AppMethodBeat.o(25229);
    }

    /**
     * The screen is refreshed only for true and only once the engine view exists. Returning null
     * satisfies the Kotlin Unit signature.
     */
    private Unit refreshEngineScreen(Boolean bool) {
        AppMethodBeat.i(25654);
        if (bool.booleanValue() && this.mEngineView != null) {
            this.mEngineView.refreshScreen();
        }
        AppMethodBeat.o(25654);
        return null;
    }

    private void followUser(long j10) {
        AppMethodBeat.i(24222);
        // Follow errors are ignored. On success, only the stored mid-page widget is redrawn.
        MicroBlogApi.follow(this, j10, false, new QDHttpCallbackForData() {
            @Override
            public void onError(int i10, String str) {
            }

            @Override
            public void onSuccess(Object obj, String str, int i10) {
                AppMethodBeat.i(20818);
                // This bridges the untyped callback to the JSONObject overload. A payload that is
                // not a JSONObject throws a ClassCastException here.
                onSuccess((JSONObject) obj, str, i10);
                AppMethodBeat.o(20818);
            }

            public void onSuccess(JSONObject jSONObject, String str, int i10) {
                AppMethodBeat.i(20809);
                // The cast holds because createReaderEngineView always builds a QDSuperEngineView.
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

    private void handleRewardResponse(Reward reward, ServerResponse serverResponse) throws Exception {
        AppMethodBeat.i(26914);
        // The current chapter is reloaded only on success, so that the granted reward is reflected
        // on the page.
        if (serverResponse.isSuccess() && this.mEngineView != null) {
            this.mEngineView.refreshChapter(this.mEngineView.getCurrentChapterId());
        }
        // The pieces dialog appears only for reward id 1 while the per-user counter is below 3.
        // The counter key is the user id followed by "SHOW_PIECES_DIALOG_TIME", for example
        // "123SHOW_PIECES_DIALOG_TIME". This method never increments the counter. In every other
        // case the server message is toasted, including for a failed response.
        if (reward.getRewardId() == 1 && PreferenceUtils.getInt(this, QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME") < 3) {
            ADUtil.showPiecesDialog(this, reward.getSuccessDesc(), reward.getSuccessActionUrl());
        } else {
            showToast(serverResponse.getMessage());
        }
        AppMethodBeat.o(26914);
    }

    private void getBookInfo() {
        AppMethodBeat.i(23801);
        String bookInfoUrl = Urls.getBookInfoUrl(this.qdBookId, 0);
        // The request is tagged with this activity's toString(). beforeSuccess builds the book and
        // onSuccess then starts the read-time reward. In teenager mode a Result of -1011 skips
        // building the book, and onSuccess shows the teenager error instead of calling
        // initReadTimeReward.
        new QDHttpClient.Builder().build().get(toString(), bookInfoUrl, new com.jaltelio.QDReader.framework.network.qd.ResultCallback() {
            @Override
            public void beforeSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(22564);
                JSONObject jSONObject = qDHttpResp.toJSONObject();
                if (jSONObject != null) {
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
                        JSONObject jSONObject = qDHttpResp.toJSONObject();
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
     * This builds a comma-separated list of prefixed groups. With prefix "ab" and groups "1,2" the
     * result is "AB1,AB2". An empty group string yields just the prefix, "AB". When the test is
     * disabled the result is "A".
     */
    private String getBuyPageABTest() {
        AppMethodBeat.i(25551);
        String sb2;
        if (QDAppConfigHelper.isBuyPageABTestEnabled()) {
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
     * This returns entry i10 of the chapter's "RecList". It returns null when the chapter JSON or
     * the list is missing, or when the index is negative or out of range.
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
     * The result is -1 when the read book type is not 1. It is 0 when the book is both a
     * publication and JingPai, or when the current chapter is not found. Otherwise it is that
     * chapter's IsVip. For type 1 books, mEngineView must already exist.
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
        // The menu data is unwrapped on the main thread and dropped once the lifecycle ends.
        RetrofitManager.getServiceF().getReadMenu(this.qdBookId).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(RxTransformers.extractServerData()).subscribe(data -> onReadMenuDataLoaded(data));
        AppMethodBeat.o(25510);
    }

    @SuppressLint({"CheckResult"})
    private void getReadNews() {
        AppMethodBeat.i(25259);
        if (this.mBookItem == null) {
            AppMethodBeat.o(25259);
            return;
        }
        String bookExtraOrDefault = QDBookManager.getInstance().getBookExtraOrDefault(this.mBookItem.QDBookId, "BOOK_NEWS_ID", "0");
        // The stored news id must be a decimal long; "0" is used when the book has no saved id.
        final long longValue = Long.valueOf(bookExtraOrDefault).longValue();
        // zip emits only after both requests complete. Each part is filled only when its code is
        // 0, so the combined object may hold news, judge, both or neither.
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
        }).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(concat -> onReadNewsLoaded(concat));
        // The flag is set as soon as the request is issued, whatever the outcome.
        this.getReadNewsRequested = true;
        AppMethodBeat.o(25259);
    }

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

    private void getReaderStrategyInfo() {
        AppMethodBeat.i(24280);
        // Request errors are ignored, so the previous strategy type and tag remain in effect.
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
                // These fields must be assigned before the report is rebuilt, because
                // getReadTimeBuilder reads mStrategyType and mStrategyTag. The running report is
                // stopped and isReadTimeStart cleared so that the next start uses the new values.
                QDReaderActivity.this.mStrategyType = readerStrategyBean.getReportType();
                QDReaderActivity.this.mStrategyTag = readerStrategyBean.getStrategyTag();
                QDReaderActivity.this.stopReportTimeTag();
                QDReaderActivity.this.isReadTimeStart = false;
                QDReaderActivity qDReaderActivity = QDReaderActivity.this;
                qDReaderActivity.setReadTimeReportParams(qDReaderActivity.getIsVip());
                AppMethodBeat.o(19972);
            }
        });
        AppMethodBeat.o(24280);
    }
}
