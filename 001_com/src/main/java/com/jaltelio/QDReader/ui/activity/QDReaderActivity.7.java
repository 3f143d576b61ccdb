package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.MztItemViewHelper;
import com.jaltelio.QDReader.bus.event.BaseParam;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.component.mzt.MZTManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.AvatarTipDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.QDReader.util.ChapterPreloader;
import com.jaltelio.QDReader.util.PackageChecker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageSaveCallback;
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel;

import app.resources.ResourceHub;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reader screen. It keeps the engine view inside mRootView and handles chapter actions, paragraph
 * comment likes, sharing, MZT items and reward or risk reports. Every method calls AppMethodBeat.o
 * with the same id as its AppMethodBeat.i on each return path, so early returns must keep that
 * pairing.
 */
public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {
    public QDBaseEngineView mEngineView;

    private long qdBookId;
    private int mBookId;
    private BookItem mBookItem;
    private AvatarTipDialog chapterActivityDialog;

    private MztItemViewHelper mMZTHelper;

    private RelativeLayout mRootView;
    private BatchOrderDialog batchOrderdialog;
    private BatchOrderFullBookDialog batchOrderDialogForWholeBook;
    private QDPageBenchmark pageBench;

    private boolean isProcessNewBookInvestTip;
    private boolean hasProcessNewBookInvestTip;

    private void onAddQQGroupClicked(JSONObject item) {
        AppMethodBeat.i(25224);
        if (item == null) {
            AppMethodBeat.o(25224);
            return;
        }
        ValidateActionLimitUtil.ActionLimitParams params = new ValidateActionLimitUtil.ActionLimitParams();
        params.bookId = this.mBookId;
        // optLong gives 0 when "Id" is absent, so objId and the tracked did can be 0.
        params.objId = item.optLong("Id");
        // The link opens only from onPassed. Every other outcome just shows the message it
        // receives.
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
        // The click is tracked as soon as validation starts, whatever the result. The success
        // event in onPassed is sent only when the action URL is not blank.
        AutoTracker.s(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setDt("56").setBtn("qqGroupAddActionTv").setCol("jiaqun").setDid(String.valueOf(params.objId)).buildClick());
        AppMethodBeat.o(25224);
    }

    private void onChapterChange() {
        AppMethodBeat.i(24269);
        QDBaseEngineView qDBaseEngineView = this.mEngineView;
        // Bookmarks are saved only by a QDSuperEngineView. Other engine views skip this on chapter
        // change.
        if (qDBaseEngineView != null && (qDBaseEngineView instanceof QDSuperEngineView)) {
            ((QDSuperEngineView) qDBaseEngineView).saveReadBookMark();
        }
        AppMethodBeat.o(24269);
    }

    private void openShareAssistance(final long bookId) {
        AppMethodBeat.i(24968);
        // Checks run in order: network first, then whether the required package is installed. The
        // share dialog is built only when both pass.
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
            // A share item's title, type and options are set here, and a click on a share target
            // hands all of them to requestShareData.
            shareItem.shareOption = "2,1";
            final ShareDialogBuilder shareBuilder = new ShareDialogBuilder(this, shareItem);
            shareBuilder.setShareItemClickListener((clickedItem, shareTarget) -> requestShareData(bookId, shareBuilder, clickedItem, shareTarget));
            // Closing the share dialog restores full-screen mode.
            shareBuilder.setDismissListener(() -> applyFullScreenMode());
            shareBuilder.show();
            AppMethodBeat.o(24968);
        }
    }

    private void postEvent(BaseParam event) {
        AppMethodBeat.i(24972);
        BusHolder.getBus().post(event);
        AppMethodBeat.o(24972);
    }

    private void praiseChapterComment(final long chapterId, final int paragraphId, RectF rect) {
        AppMethodBeat.i(25467);
        // A negative paragraph id skips everything, as does a paragraph with no cached comment
        // item.
        if (paragraphId >= 0) {
            final ChapterCommentItem item = ChapterCommentCache.getInstance().getChapterCommentItem(chapterId, paragraphId);
            if (item != null) {
                // Toggle the like state locally first, then sync it with the server
                if (item.getInteractionStatus() == 1) {
                    // The count is clamped at zero. An item with amount 0 and status 1 becomes
                    // amount 0 with status 2, never -1.
                    item.setAgreeAmount(item.getAgreeAmount() > 0 ? item.getAgreeAmount() - 1 : 0);
                    item.setInteractionStatus(2);
                } else {
                    // Status 1 is the state this branch switches into. For example, amount 5 with
                    // status 2 becomes amount 6 with status 1.
                    item.setAgreeAmount(item.getAgreeAmount() + 1);
                    item.setInteractionStatus(1);
                }
                QDBaseEngineView qDBaseEngineView = this.mEngineView;
                if (qDBaseEngineView != null) {
                    qDBaseEngineView.refreshScreen();
                }
                // This runs after the local toggle, so the server gets the new status, not the old
                // one. Results come back on the main thread because the rollback redraws the
                // engine view.
                RetrofitManager.getChapterCommentApi().praiseChapterComment(item.getReviewId(), this.mBookItem.QDBookId, chapterId, item.getInteractionStatus()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<Object>() {

                    // Roll back the local toggle when the request fails
                    @Override
                    protected boolean onHandleException(Throwable e) {
                        AppMethodBeat.i(20378);
                        // The rollback applies the same toggle again, which reverses the first
                        // one. For example, amount 6 with status 1 returns to 5 with status 2.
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

                    // On success the local state already matches the request, so nothing is done.
                    @Override
                    protected void onHandleSuccess(Object data) {
                    }
                });
            }
        }
        AppMethodBeat.o(25467);
    }

    private void processChapterActivityClick(JSONObject data) {
        AppMethodBeat.i(25201);
        if (data != null) {
            int type = data.optInt("Type");
            if (type == 1) {
                String actionUrl = data.optString("ActionUrl");
                if (!StringUtils2.isBlank(actionUrl)) {
                    openUrl(actionUrl);
                }
                // In this branch type is always 1, so the column is always "chapter_action". The
                // click is tracked even when the URL is blank and nothing opens.
                AutoTracker.s(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setDt("5").setDid(actionUrl).setBtn("layoutChapterAction").setCol(type != 1 ? "chapter_action_book" : "chapter_action").buildClick());
            } else if (type == 2) {
                final BookItem bookItem = new BookItem();
                bookItem.QDBookId = data.optLong("Id");
                bookItem.BookName = data.optString("BookName");
                bookItem.Author = data.optString("AuthorName");
                bookItem.BookCategoryName = data.optString("CategoryName");
                bookItem.BookStatus = data.optString("BookStatus");
                String book = bookItem.BookName;
                // The subtitle joins author, category, status and formatted word count, separated
                // by the same resource string and ending with a suffix string.
                String info = new StringBuffer().append(bookItem.Author).append(getString(R.string.afe)).append(bookItem.BookCategoryName).append(getString(R.string.afe)).append(bookItem.BookStatus).append(getString(R.string.afe)).append(NumberFormatter.formatChinese(data.optLong("WordsCnt"))).append(getString(R.string.dd2)).toString();
                String desc = data.optString("RecDesc");
                if (desc != null) {
                    desc = desc.trim();
                }
                boolean inBookShelf = QDBookManager.getInstance().isBookAvailable(bookItem.QDBookId);
                String buttonText = getString(inBookShelf ? R.string.a2z : R.string.b19);
                AvatarTipDialog.Builder builder = new AvatarTipDialog.Builder(this, TrackingLayoutInflater.from(this));
                builder.setTitle(book);
                builder.setSubTitle(info);
                builder.setDesc(desc);
                builder.setButtonText(buttonText);
                // A book that is already available in the shelf gets the alternate button text,
                // and its button is disabled.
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
                // Exposure is keyed by the tag plus "_ChapterActivityDialog" and carries the
                // current book id and the recommended book id.
                ExposureTracker.a(this.chapterActivityDialog, getTag() + "_ChapterActivityDialog", map, this.chapterActivityDialog.getIds(), item);
                // In this branch type is always 2, so the column is always "chapter_action_book".
                AutoTracker.s(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("1").setPdid(String.valueOf(this.mBookItem.QDBookId)).setDt("1").setDid(did).setBtn("layoutChapterAction").setCol(type != 1 ? "chapter_action_book" : "chapter_action").buildClick());
            } else if (type == 90001) {
                // Types other than 1, 2 and 90001 are ignored.
                onAddQQGroupClicked(data);
            }
        }
        AppMethodBeat.o(25201);
    }

    private void processFlipChapterFinish() {
        AppMethodBeat.i(25499);
        // After a chapter flip, the read task status is refreshed and the engine screen is redrawn
        // with the returned flag.
        ReadTimeABTestUtil.refreshReadTaskStatus(enabled -> refreshEngineScreen(enabled));
        AppMethodBeat.o(25499);
    }

    private void processMZTLogic(int pos) {
        AppMethodBeat.i(25395);
        if (isTeenagerModeOn()) {
            AppMethodBeat.o(25395);
        } else if (!isLogin()) {
            AppMethodBeat.o(25395);
        } else {
            // MZT items are fetched only for a non-null text book whose read type is 1, and only
            // after the teenager mode and login checks pass.
            if (!(this.mBookItem == null || this.mBookItem.getQDBookType() != QDBookType.TEXT.getValue() || this.mBookItem.getReadBookType() != 1)) {
                MZTManager.getInstance().fetchItems(this.qdBookId, pos, bindToLifecycle(), () -> reloadMztItems());
            }
            AppMethodBeat.o(25395);
        }
    }

    private void processNewBookInvestTipLogic() {
        AppMethodBeat.i(25068);
        if (!this.isProcessNewBookInvestTip && !this.hasProcessNewBookInvestTip) {
            // The flag is set before the task is submitted, so calls made while loading is still
            // running do not start a second load. Once either flag is set, the method does
            // nothing.
            this.isProcessNewBookInvestTip = true;
            ThreadPools.getIoPool().submit(() -> {
                loadNewBookInvestTip();
            });
        }
        AppMethodBeat.o(25068);
    }

    private void processVestDialog() {
        AppMethodBeat.i(25419);
        if (!isLogin()) {
            AppMethodBeat.o(25419);
        } else if (PreferenceUtils.getBoolean(this, "SettingFirstShowJueSeMajiaDialog", false)) {
            AppMethodBeat.o(25419);
        } else {
            VestManager.getInstance().loadVestInfo(this, vestManager -> onVestManagerReady(vestManager));
            AppMethodBeat.o(25419);
        }
    }

    private void saveUserId() {
        AppMethodBeat.i(26459);
        // This runs on an IO pool thread when called through reportReadTimeData.
        ChapterPreloader.instance.preload(getApplicationContext(), QDUserManager.getInstance().getUserId());
        AppMethodBeat.o(26459);
    }

    @SuppressLint("CheckResult")
    private void queryFollow(final long bookId) {
        AppMethodBeat.i(24213);
        // The subscription is bound to the activity lifecycle. Errors are swallowed, so a failed
        // lookup leaves the follow state unchanged.
        RetrofitManager.getFollowApi().getFollowStatus(QDUserManager.getInstance().getUserId(), Long.toString(bookId)).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onFollowResponse(bookId, response), e -> {});
        AppMethodBeat.o(24213);
    }

    private void startBookDownload() {
        AppMethodBeat.i(26825);
        QDBookDownloadManager.getInstance().startDownload(this.qdBookId, true);
        AppMethodBeat.o(26825);
    }

    private void refreshMZTView() {
        AppMethodBeat.i(25408);
        QDBaseEngineView qDBaseEngineView = this.mEngineView;
        // The helper shows MZT items only for a QDSuperEngineView that reports it can show them,
        // and only when mBookItem is set.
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

    private void reloadBook() {
        AppMethodBeat.i(25052);
        if (this.mBookItem != null) {
            // Open order dialogs are closed before the engine is rebuilt. The whole-book dialog
            // updates its button first.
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
            // onPause runs before removeEngineView, which destroys the view. After that init
            // builds a new one. Without an engine view, only init runs.
            this.mEngineView.onPause();
            removeEngineView();
            init();
        } else {
            init();
        }
        AppMethodBeat.o(25052);
    }

    private void removeEngineView() {
        AppMethodBeat.i(23965);
        if (this.mEngineView != null) {
            this.mEngineView.onDestroy();
            this.mEngineView = null;
        }
        // All child views of the root are cleared even when there is no engine view, so mRootView
        // must already be set.
        this.mRootView.removeAllViews();
        AppMethodBeat.o(23965);
    }

    private void reportBlank(String errorMsg) {
        AppMethodBeat.i(23376);
        YWPageBenchmarkReportModel errorModel = new YWPageBenchmarkReportModel();
        errorModel.setErrorMessage(errorMsg);
        // pageBench must be set before this is called. It is not null-checked.
        this.pageBench.report(errorModel);
        AppMethodBeat.o(23376);
    }

    private void reportReadTimeData() {
        AppMethodBeat.i(25065);
        Logger.d("packll", "reportReadTimeData call ");
        // The work is handed to the IO pool, so the caller returns right away.
        ThreadPools.getIoPool().submit(() -> {
            saveUserId();
        });
        AppMethodBeat.o(25065);
    }

    @SuppressLint("CheckResult")
    private Observable<ServerResponse<VerifyRiskWrapper>> reportVideoWithVerify(final Context context, VerifyResult verifyResult, final String sceneId, final String drawId, final String chapterName, final int playTime, final long chapterId) {
        AppMethodBeat.i(23540);
        // The response moves to the main thread before handleRiskResult runs, so risk verification
        // starts there with the given context.
        Observable observable = RetrofitManager.getVideoApi().reportVideo(sceneId, playTime, drawId, "", verifyResult.getSessionKey(), verifyResult.getBanId(), verifyResult.getTicket(), verifyResult.getRandStr(), verifyResult.getChallenge(), verifyResult.getValidate(), verifyResult.getSecode(), chapterName, chapterId).observeOn(AndroidSchedulers.mainThread()).flatMap(response -> handleRiskResult(context, sceneId, drawId, chapterName, playTime, chapterId, response));
        AppMethodBeat.o(23540);
        return observable;
    }

    @SuppressLint("CheckResult")
    private void requestMidPageReward(long nowChapterId, int type) {
        AppMethodBeat.i(23938);
        // Image preloading runs in doOnNext on the scheduler set by the first observeOn, before
        // the result reaches the main thread. Errors are only logged, and the caller gets no
        // callback.
        RetrofitManager.getMidPageApi().getMidPageReward(this.mBookItem.QDBookId, nowChapterId, type).observeOn(Schedulers.c()).doOnNext(response -> preloadMidPageImage(nowChapterId, response)).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onMidPageRewardChecked(nowChapterId, response), throwable -> {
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
        // The response passes through unchanged when it has no data, no risk config, or a ban id
        // of 0. Only a non-zero ban id starts verification and a second report.
        if (aServerResponse.data == null || ((VerifyRiskWrapper) aServerResponse.data).getRiskConf() == null || ((VerifyRiskWrapper) aServerResponse.data).getRiskConf().getBanId() == 0) {
            observableSource = Observable.just(aServerResponse);
        } else {
            Observable verified = UniversalRiskHelper.Companion.verifyRisk(context, ((VerifyRiskWrapper) aServerResponse.data).getRiskConf());
            // The verification result is sent again through reportVideoAfterVerify with the same
            // scene, draw, chapter and play time.
            observableSource = verified.flatMap(verifyResult -> reportVideoAfterVerify(context, sceneId, drawId, chapterName, playTime, chapterId, (VerifyResult) verifyResult));
        }
        AppMethodBeat.o(26853);
        return observableSource;
    }

    @SuppressLint("CheckResult")
    private void saveImage(String imagePath) {
        AppMethodBeat.i(24867);
        // The image is saved into the shared image directory. Success shows a centered toast, and
        // failure shows a short one.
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
            // The value is in milliseconds, so 60000 is one minute. The write fails without the
            // system settings permission.
            Settings.System.putInt(getContentResolver(), "screen_off_timeout", screenOffTime);
        } catch (Exception e) {
            // writing system settings may be denied; ignore
        }
        AppMethodBeat.o(24348);
    }
}
