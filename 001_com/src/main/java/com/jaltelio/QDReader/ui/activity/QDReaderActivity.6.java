package com.jaltelio.QDReader.ui.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.qd.ui.component.helper.DisplayUtils;
import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.component.bll.manager.BookReadStatManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.bridge.MidpageHostImpl;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.widget.base.dialog.BaseDialog;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntrance;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceBinder;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceManager;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VestProfessorBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.repository.entity.newuser.MonthTicketMsgBean;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.dialog.MonthTicketDialog;
import com.jaltelio.QDReader.ui.dialog.VestProfessorDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.view.midpage.AchievementWidgetView;
import com.jaltelio.QDReader.ui.view.midpage.AudioTileWidget;
import com.jaltelio.QDReader.ui.view.midpage.AvatarTileWidget2;
import com.jaltelio.QDReader.ui.view.midpage.MidPageAudioWidget;
import com.jaltelio.QDReader.ui.view.midpage.MidPageImageWidget;
import com.jaltelio.QDReader.ui.view.midpage.MidPageVideoWidget;
import com.jaltelio.QDReader.ui.view.midpage.MultiAvatarWidget2;
import com.jaltelio.QDReader.ui.view.midpage.SingleAudioWidget;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.util.MidPageOpenCache;
import com.ixlefen.midpage.util.YWMidPageManager;

import app.readtime.ReadTimeReport;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class QDReaderActivity extends BaseActivity
        implements Handler.Callback, BatchOrderDialog.OrderListener {
    public ActivityHandler mHandler;
    public QDBaseEngineView mEngineView;
    private BookItem mBookItem;
    private BatchOrderDialog batchOrderdialog;
    private LoadingDialog mLoadingDialog;
    private int mBatteryPercent;
    private Boolean mIsNeedGoToMidPage;
    private long qdBookId;
    private long chapterId;
    private long mMidPageId;
    private boolean mIsDialogShow;
    private boolean mIsInitEngine;
    private RemoteNotifyHelp mNotifyHelp;
    private RelativeLayout mRootView;
    private RelativeLayout mLoadingFullscreenLayout;
    private InteractActionDialog mInteractionDialog;

    private boolean isProcessNewBookInvestTip;
    /**
     * 已经处理过新书标签
     */
    private boolean hasProcessNewBookInvestTip;
    /**
     * 新书标签显示所需要的阅读时长
     */
    private long SHOW_NEWBOOK_INVEST_READTIME_MILLS;

    private RewardEntrance mReadTimeFetcher;
    @SuppressLint("CheckResult")
    private RewardEntranceBinder mRewardEntranceClickListener;


    private int mCheckLevel;

    private Intent mIntent;

    private YWMidPageModel.MidPageItem2.Widget bean;

    private void goToShareSentence(String content) {
        // Without login, only the login prompt is shown; sharing does not resume afterwards.
        if (!isLogin()) {
            login();

            return;
        }
        if (mBookItem == null) return;
        // Full screen is reapplied from the user setting, on non-notch screens only, before the
        // share UI opens.
        if (isFullScreen() && !ScreenUtil.isNotchScreen()) {
            SystemUiUtil.setFullScreen(this, QDReaderUserSetting.getInstance().getSettingFullScreen());
        }
        // Set before sharing so the activity knows a dialog covers the reader.
        mIsDialogShow = true;
        ShareHelper.shareSentence(this, mBookItem.QDBookId, mBookItem.BookName, content, null);
    }

    private kotlin.Unit refreshMztViewCallback() {
        // Adapts refreshMZTView to a Kotlin function type; the returned value is null, not
        // Unit.INSTANCE.
        refreshMZTView();
        return null;
    }

    private void handleActionUrlForGoToMidPage() {
        MidPageOpenCache cache = YWMidPageManager.getINSTANCE().getOpenActionUrlCache();
        cache.setNeedOpenMidPage(mIsNeedGoToMidPage);
        cache.setChapterId(chapterId);
        cache.setBookId(qdBookId);
        cache.setMidPageId(mMidPageId);
        // 单章（chapterId 为 -1）时默认打开最后一章
        cache.setSingleMidPageNoChapterId(chapterId == -1);
        if (mIsNeedGoToMidPage) {
            // Show the full-screen loading first, then dismiss the loading dialog, so two loading
            // indicators never show together.
            showFullScreenLoading();
            hideLoadingDialog();
            // 如果是单章，去打开最后一章
            if (cache.isSingleMidPageNoChapterId()) {
                // Resolve the single case to the last chapter and write it to the field, the
                // intent extra and the cache so all three agree. With an empty or null chapter
                // list, chapterId stays -1.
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

    private void handleYuePiao() {
        // delay(3, SECONDS) holds a successful result for three seconds after it arrives; in
        // RxJava this overload does not delay onError.
        RetrofitManager.getMonthTicketApi().getMonthTicketMsg(qdBookId).delay(3, TimeUnit.SECONDS)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<MonthTicketMsgBean>() {

                    @Override
                    protected void onHandleSuccess(
                            MonthTicketMsgBean monthTicketMsgBean) {
                        if (monthTicketMsgBean != null) {
                            // FirstGet 1 shows the full dialog, style 1 when the author name is
                            // empty and style 0 otherwise. FirstGet 0 shows the popup, and any
                            // other value shows nothing.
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
                                showMonthTicketPopup(monthTicketMsgBean.getImageUrl(), monthTicketMsgBean.getTitle(), monthTicketMsgBean.getSubTitle());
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
            // The background colour is reset while the layout is hidden, so the next showing
            // starts from R.color.a3b.
            mLoadingFullscreenLayout.setBackgroundColor(getResColor(R.color.a3b));
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Declared to throw Exception so it can be called inside an Rx error consumer.
     */
    private void showErrorToast(Throwable throwable) throws Exception {
        showToast(throwable.getMessage());
    }

    /**
     * Clears mIsInitEngine first so the engine counts as uninitialised until initReaderEngineView
     * runs again.
     */
    private void init() {
        mIsInitEngine = false;
        if (checkBookExists()) {
            if (isTeenagerModeOn()) {
                // In teenager mode a book with BookMode 0 is blocked and the loading dialog is
                // dismissed before the error view is shown.
                if (mBookItem != null && mBookItem.BookMode == 0) {
                    hideLoadingDialog();
                    showTeenagerErrorView(mBookItem.BookName);
                    return;
                }
            }
            // An EPUB book opened without login posts message 619 with arg1 401 instead of 618,
            // and skips the engine start.
            if (mBookItem != null && mBookItem.isEpubBook() && !isLogin()) {
                Message msg = new Message();
                msg.what = 619;
                msg.arg1 = 401;
                mHandler.sendMessage(msg);
                return;
            }
            mHandler.sendEmptyMessage(618);
        } else {
            // With check level 7 the book info is built locally from a response with Result 0 and
            // Data holding BookId, IsJingPai 1 and IsPublication 1, so getBookInfo is not called.
            if (mCheckLevel == 7) {
                try {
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
        // Only paths that reach the end record this book as the current read book; the
        // teenager-mode block and the EPUB login branch return early and leave the preference
        // unchanged.
        PreferenceUtils.putString(QDReaderActivity.this, "pref_current_read_book_sp", BookReadStatManager.ReadTimeKeyHelper.buildKey(qdBookId));
    }

    private void initAlarm(Integer... alarmDaysOfFrequencyCommon) {
        // The helper is created once and reused, so later calls only replace the alarms.
        if (mNotifyHelp == null) {
            mNotifyHelp = new RemoteNotifyHelp(this);
        }
        mNotifyHelp.setAlarms(alarmDaysOfFrequencyCommon);
    }

    /**
     * 激励视频广告所需的业务回调
     */
    private void initForRewardVideoEntrance() {
        RewardEntranceManager.getInstance().setReadTimeFetcher(mReadTimeFetcher);
        RewardEntranceManager.getInstance().setEntranceClickListener(mRewardEntranceClickListener);
    }

    private void initLoadingBackground() {
        int[] size = DisplayUtils.getScreenSize(this);
        int parentH = size[1];
        int titleHeight = 0;
        if (QDReaderUserSetting.getInstance().getSettingFullScreenMode() != 1) {//正常模式 计算手机顶部状态栏的高度
            titleHeight = StatusBarUtil.getStatusBarHeight(
                    this);
        }
        // Page height excludes the status bar unless full-screen mode is 1. For example, a screen
        // 2400 px high with an 80 px status bar gives 2320.
        int height = parentH - titleHeight;
        ReadAnalyticsReport.Companion.getInstance().initReadThemeStart();
        // The background is applied only from the theme callback, after the theme has been set up
        // for this book and size.
        QDReaderThemeManager.getInstance().initTheme(this.qdBookId, size[0], height, () -> applyReaderBackground());
    }



    private void initReaderEngineView() {
        ReadAnalyticsReport.Companion.getInstance().initReadEngine();
        mRootView.removeAllViews();
        if (mEngineView != null) {
            mEngineView.setIntent(mIntent);
            mEngineView.setBatteryPercent(mBatteryPercent);
            mEngineView.init();
            // Set only when an engine view exists, so mIsInitEngine stays false if mEngineView is
            // null.
            mIsInitEngine = true;
        }

        mRootView.addView(mEngineView);
    }

    private void initScreenOrientation() {
        int screenOrientation = mRootView.getResources().getConfiguration().orientation;
        // Landscape is chosen only when the setting is 2 and the book is neither QD EPUB nor FL.
        // The setting is then rewritten to 2 or 1 so it matches the requested orientation.
        int orient = (QDReaderUserSetting.getInstance().getSettingScreenOrientation() == 2) && !isQDEpubReader() && !isQDFLReader() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (screenOrientation != orient) {
            setRequestedOrientation(orient);
            if (orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                QDReaderUserSetting.getInstance().setSettingScreenOrientation(2);
            } else {
                QDReaderUserSetting.getInstance().setSettingScreenOrientation(1);
            }
        }
    }

    /**
     * 设置屏幕唤醒时间
     */
    private void initSettingWakeLock(int value) {
        // Values 2, 5 and 10 are minutes. 0 clears keep-screen-on, 1 sets it, and any other value
        // falls back to 120000 ms (two minutes).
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

    private void initYWMidPage() {
        YWMidPageSDK.setDebug(true);
        YWMidPageSDK.init(getApplication());

        YWMidPageSDK.setHost(new MidpageHostImpl());

        // Widget type ids map to their classes; the SDK is initialised and given its host before
        // any widget is registered.
        YWMidPageSDK.registerWidget(16, SingleAudioWidget.class);
        YWMidPageSDK.registerWidget(17, AudioTileWidget.class);
        YWMidPageSDK.registerWidget(11, AchievementWidgetView.class);
        YWMidPageSDK.registerWidget(13, MultiAvatarWidget2.class);
        YWMidPageSDK.registerWidget(14, AvatarTileWidget2.class);
        YWMidPageSDK.registerWidget(20, MidPageVideoWidget.class);
        YWMidPageSDK.registerWidget(21, MidPageAudioWidget.class);
        YWMidPageSDK.registerWidget(22, MidPageImageWidget.class);
    }

    private boolean isBuyPage() {
        if (mEngineView == null) return false;
        QDRichPageItem pageItem = mEngineView.getCurrentPageItem();
        if (pageItem == null) return false;
        // Normal and QD EPUB buy pages both count; no engine view or no current page means false.
        return pageItem.getPageType() == QDRichPageType.PAGE_TYPE_BUY || pageItem.getPageType() == QDRichPageType.PAGE_TYPE_QD_EPUB_BUY;
    }

    private boolean isInteractionDialogShow() {
        return mInteractionDialog != null && mInteractionDialog.isShowing();
    }

    private boolean isOrderDialogShow() {
        return batchOrderdialog != null && batchOrderdialog.isShowing();
    }

    /**
     * Intent 中 SavePosition 为 false 时不保存阅读位置
     */
    private boolean isSavePosition() {
        // A missing extra or a null intent both count as saving the position.
        if (mIntent != null && !mIntent.getBooleanExtra("SavePosition", true)) {
            return false;
        }
        return true;
    }

    /**
     * Makes a blocking network call through ListApi and posts the tip with runOnUiThread. The
     * "done" flag is keyed by userId_bookId and written only when InvestStatus is 1, so any other
     * outcome lets a later call try again.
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
                QDHttpResp resp = ListApi.getNewBookInvestStatus(qdBookId);
                if (resp != null && resp.isSuccess()) {
                    JSONObject json_response = resp.getJson();

                    if (json_response != null && json_response.optInt("Result", -1) == 0) {
                        if (json_response.optJSONObject("Data") != null && json_response.optJSONObject("Data").optInt("InvestStatus") == 1) {
                            String text = json_response.optJSONObject("Data").optString("Desc");
                            //记下来不再提示
                            PreferenceUtils.putInt(this, "NEWBOOK_INVEST_TIP",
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
            // Runs on every path, including the early returns and caught errors, so another check
            // can start later.
            isProcessNewBookInvestTip = false;
        }
    }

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
            // Any request failure only shows its message as a toast.
            showErrorToast(throwable);
        });
    }

    private void showVestProfessorDialog(VestManager vestManager) {
        // With no vests there is nothing to show, so no request is made.
        if (vestManager.getVestCount() == 0) {
            return;
        }
        RetrofitManager.getVestApi().getVestProfessor().compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<VestProfessorBean>() {
                    @Override
                    protected void onHandleSuccess(VestProfessorBean vestBean) {
                        if (vestBean == null) {
                            return;
                        }
                        // The flag is stored as soon as a non-null bean arrives, before the dialog
                        // is shown.
                        PreferenceUtils.putBoolean(QDReaderActivity.this, "SettingFirstShowJueSeMajiaDialog", true);
                        VestProfessorDialog dialog = new VestProfessorDialog(QDReaderActivity.this, new VestProfessorDialog.VestListener() {
                            @Override
                            public void onKnowMore(BaseDialog dialog, View v) {
                                // With no left-button URL the button only dismisses the dialog;
                                // otherwise it opens the URL and leaves the dialog open.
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

    private void showRewardVideoAd(VerifyResult verifyResult, Integer rewardType) throws Exception {
        // Only reward type 5 shows the reward dialog; other types are ignored.
        if (rewardType == 5) {
            ADUtil.showRewardDialog(this, () -> {
            }, reward -> {
                requestVideoReward(verifyResult, reward);
            }, "AD_POS_ID_PLACEHOLDER");
        }
    }

    private void handleFollowResponse(long authorId, ServerResponse<QDFollowFavListBean> response) throws Exception {
        if (response != null && response.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean qdFollowFavListBean = response.getData();
            if (qdFollowFavListBean != null) {
                List<QDFollowFavBean> qdFollowFavBeans = qdFollowFavListBean.getFollowList();
                // The user is followed only when the first entry reports IsFavor 0. A failed
                // response or an empty list does nothing.
                if (qdFollowFavBeans != null && qdFollowFavBeans.size() > 0) {
                    QDFollowFavBean qdFollowFavBean = qdFollowFavBeans.get(0);
                    if (qdFollowFavBean.getIsFavor() == 0) {
                        followUser(authorId);
                    }
                }
            }
        }
    }

    private ObservableSource reportVideoObservable(Context context, String adId, String rid, String chapterId, int adEntrance, long rewardId, VerifyResult verifyResult) throws Exception {
        // Only wraps reportVideoWithVerify; the parameters are passed on with verifyResult moved
        // to the front.
        Observable<ServerResponse<VerifyRiskWrapper>> observable = reportVideoWithVerify(context, verifyResult, adId, rid, chapterId, adEntrance, rewardId);
        return observable;
    }
}
