package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bus.event.BusEvent;
import com.jaltelio.QDReader.bus.event.FormattedParam;
import com.jaltelio.QDReader.common.ui.dialog.BaseDialog;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.reader.state.ReaderStateCallback;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDReaderDrawLineHelpView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.readerengine.view.GestureGuideDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.repository.entity.MidPageGetRewardInfo;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.TaskDialogBean;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.ReadTaskDialog;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.view.HongBaoView;
import com.jaltelio.QDReader.ui.widget.MidPageAnimatorWidget;
import com.jaltelio.QDReader.ui.widget.MonthTicketAnimatorWidget;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.jaltelio.QDReader.util.HongBaoDiscussHelper;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;

/**
 * 阅读器页面
 */
public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {

    private Disposable mUniversalVerifyDispose;
    public QDBaseEngineView mEngineView;

    private long qdBookId;

    private boolean mGoToHBSuccessWeb; // 是否前往红包成功页

    private RelativeLayout mLoadingFullscreenLayout;
    private LoadingDialog mLoadingDialog;

    private RewardAd mRewardAD;

    public com.jaltelio.QDReader.core.ActivityHandler mHandler;

    private BaseDialog mHitAreaHelpDialog;
    private InteractActionDialog mInteractionDialog;
    private QDPopupWindow mSuccessHongBaoWindow;

    private BookItem mBookItem;
    private FrameLayout mRootContainer;

    /**
     * 阅读状态检查 封装
     */
    private class ReadStateChecker implements ReaderStateCallback {

        @Override
        public boolean isLoading() {
            AppMethodBeat.i(20271);
            // isLoading and isEmpty share checkReaderState and differ only in the flag, which is
            // true here and false in isEmpty.
            boolean p = QDReaderActivity.checkReaderState(QDReaderActivity.this, true);
            AppMethodBeat.o(20271);
            return p;
        }

        @Override
        public boolean isVisible() {
            AppMethodBeat.i(20274);
            boolean p = QDReaderActivity.isReaderVisible(QDReaderActivity.this);
            AppMethodBeat.o(20274);
            return p;
        }

        @Override
        public boolean isEmpty() {
            AppMethodBeat.i(20277);
            boolean p = QDReaderActivity.checkReaderState(QDReaderActivity.this, false);
            AppMethodBeat.o(20277);
            return p;
        }
    }


    /**
     * “切换主题”广播监听
     */
    class ThemeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(21420);
            // Every early return calls AppMethodBeat.o with the same id as the i call on entry so
            // the trace pairs stay balanced, and new exit paths must do the same. A missing action
            // or engine view is ignored.
            if (intent.getAction() == null) {
                AppMethodBeat.o(21420);
                return;
            }
            if ("com.jaltelio.reader.action.CHANGE_THEME".equals(intent.getAction())) {
                if (QDReaderActivity.this.mEngineView == null) {
                    AppMethodBeat.o(21420);
                    return;
                }
                QDReaderActivity.this.mEngineView.notifyReaderTheme();
            }
            AppMethodBeat.o(21420);
        }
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
        // Only "qd" books (any case) not yet available on the shelf get the prompt. Returning true
        // tells the caller the exit is now handled by the dialog.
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
     * 展示划线帮助浮层
     */
    private void showDrawLineHelpPopWindow() {
        AppMethodBeat.i(24774);
        if (isFinishing()) {
            AppMethodBeat.o(24774);
            return;
        }
        QDReaderDrawLineHelpView qdReaderDrawLineHelpView = new QDReaderDrawLineHelpView(this);

        // -1, -1 is MATCH_PARENT for width and height, so the help layer covers the whole screen.
        final QDPopupWindow drawlineHelpPopupWindow = new QDPopupWindow(qdReaderDrawLineHelpView, -1, -1);
        drawlineHelpPopupWindow.setFocusable(true);
        drawlineHelpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        drawlineHelpPopupWindow.setOutsideTouchable(false);

        // 关闭所有的popwindow
        mEngineView.closeAllWin();

        // The help layer is shown 100 ms later, after the other engine popups have been closed.
        mHandler.postDelayed(() -> showPopupAtEngineView(drawlineHelpPopupWindow), 100);

        qdReaderDrawLineHelpView.setPopupWindow(drawlineHelpPopupWindow);

        // The flag is written at once, not when the popup actually appears.
        QDReaderUserSetting.getInstance().setFirstSwitchPage(1);
        AppMethodBeat.o(24774);
    }

    /**
     * 先做风控校验，校验进行中时直接返回
     */
    @SuppressLint("CheckResult")
    private void showGdtAD() {
        AppMethodBeat.i(23530);
        // A risk check still in flight blocks a second one. Once it finishes or fails, the
        // subscription reports disposed and a new check may start.
        if (mUniversalVerifyDispose != null && !mUniversalVerifyDispose.isDisposed()) {
            AppMethodBeat.o(23530);
            return;
        }
        // The scene id "1903" must match the one sent with the reward request in showGameAD.
        mUniversalVerifyDispose = UniversalRiskHelper.INSTANCE
                .checkRisk(this, "1903")
                .subscribe(this::subscribeRewardVideo, this::showErrorToast2);
        AppMethodBeat.o(23530);
    }

    /**
     * 展示激励广告
     * @param verifyResult
     */
    @SuppressLint("CheckResult")
    private void showGameAD(VerifyResult verifyResult) {
        AppMethodBeat.i(23519);
        // Each call replaces the ad listener, and mRewardAD must already be set before this runs.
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
                // The reward callback can arrive after the page is destroyed. In that case no
                // dialog is shown and no reward is requested.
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
                // The chapter id is read when the reward is requested, not when the ad started, so
                // a page change during the ad changes which chapter is sent.
                requestRewardAd(QDReaderActivity.this,
                        QDReaderActivity.this,
                        verifyResult,
                        "1903",
                        "31333",
                        String.valueOf(mEngineView.getCurrentChapterId()),1,
                        reward.getRewardId()).subscribe(response -> {
                    handleRewardResponse(reward, response);
                }, error -> handleRewardError(error));
                AppMethodBeat.o(19359);
            }

            private void handleRewardResponse(final Reward reward, final ServerResponse response) throws Exception {
                AppMethodBeat.i(19386);
                // The current chapter is reloaded only on a successful response.
                if (response.isSuccess()) {
                    QDBaseEngineView engineView = QDReaderActivity.this.mEngineView;
                    if (engineView != null) {
                        engineView.refreshChapter(engineView.getCurrentChapterId());
                    }
                }
                // The pieces dialog appears only for rewardId 1 while the per-user counter is
                // below 3. The key is the user id followed by the suffix, so user 123 reads
                // "123SHOW_PIECES_DIALOG_TIME". This method only reads the counter. In every other
                // case the server message is toasted, even when the response did not succeed.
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

        boolean needShow = QDAppConfigHelper.getIsNewUserTrained2();

        if (!needShow) {
            AppMethodBeat.o(24786);
            return;
        }
        // The guide shows only once. The setting is set to 1 right after scheduling, so it will
        // not come back even if the delayed dialog never appears. An already showing guide is not
        // created again.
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
        // A null or empty list shows nothing.
        if (feedbackHongbaoListBeans == null || feedbackHongbaoListBeans.size() == 0) {
            AppMethodBeat.o(24742);
            return;
        }
        final HongBaoDiscussHelper discussHelper = new HongBaoDiscussHelper();
        String prefix = this.getClass().getSimpleName();
        discussHelper.showHongBaoDialog(this, feedbackHongbaoListBeans, 0, bookItem, prefix, new HongBaoView.HongBaoCallBack() {

            @Override
            public void onResult(final int errorCode, final HongBaoView hongBaoView) {
                AppMethodBeat.i(22594);
                final List<HongBaoItem> listHongBaoItems = hongBaoView.getHongbaoItems();
                // With no items left the chain ends. errorCode 0 plays the exit animation with the
                // given type and rewardId, and any other code closes the success window after 100
                // ms.
                if (listHongBaoItems == null || listHongBaoItems.size() == 0) {
                    if (errorCode == 0) {
                        hongBaoView.playExitAnimation(type, rewardId);
                    } else {
                        mHandler.postDelayed(this::dismissSuccessWindow, 100L);
                    }
                    AppMethodBeat.o(22594);
                    return;
                }
                // The dismiss listener must be set before handleResult runs, because closing the
                // success window is what posts the next batch. With errorCode 0 the window closes
                // 100 ms later. With any other code it stays open with mGoToHBSuccessWeb set, and
                // the next batch waits until the user closes it. mSuccessHongBaoWindow must
                // already exist here.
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
                grantHongBaoRewards(QDReaderActivity.this, listHongBaoItems, item, itemType, itemRewardId);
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

            @Override
            public void onCancel() {
            }
        });

        AppMethodBeat.o(24742);
    }

    private boolean showExitBookTaskDialog(boolean isFinishTask) {
        AppMethodBeat.i(24808);
        boolean isShow = false;
        QDReaderTaskManager taskManager = QDReaderTaskManager.INSTANCE;
        // A null bean means no exit dialog applies, and false is returned so the caller can go on
        // exiting.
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
                    // The column names here must match the exposure event below so that clicks and
                    // views are counted under the same column.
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

                // Runs whether or not receiving succeeded: the page is redrawn and the dialog
                // closed, which in turn resumes the task through the dismiss listener. Returns
                // null to fill the callback's return type.
                private kotlin.k refreshAfterReceive(final ReadTaskDialog dialog, Boolean isSuccess, String errorMsg) {
                    AppMethodBeat.i(23081);

                    QDReaderActivity.this.mEngineView.refreshView();
                    dialog.dismiss();

                    AppMethodBeat.o(23081);
                    return null;
                }

                @Override
                public void onTaskLeave() {
                    AppMethodBeat.i(23076);
                    // rejectTask runs before dismiss, so the resume from the dismiss listener
                    // comes after the rejection.
                    taskManager.rejectTask();

                    dialog.dismiss();
                    QDReaderActivity.onReadTaskLeft(QDReaderActivity.this);
                    AppMethodBeat.o(23076);
                }
            });
            dialog.setOnDismissListener(dialog1 -> {
                AppMethodBeat.i(26595);
                taskManager.resume();
                AppMethodBeat.o(26595);
            });
            // The task is paused while the dialog is up. The dismiss listener resumes it for every
            // way the dialog closes, including confirm and leave.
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
        // Does nothing until mLoadingDialog has been created.
        if (mLoadingDialog != null) {
            mLoadingDialog.showWithMessage(getString(R.string.b_k));
        }
        AppMethodBeat.o(23553);
    }

    /**
     * 显示互动弹窗
     */
    private void showInteractionDialog(String fromType, long chapterId) {
        AppMethodBeat.i(24755);
        if (mBookItem == null) {
            AppMethodBeat.o(24755);
            return;
        }
        // An open dialog is left as it is, and a second request is dropped rather than stacked.
        if (mInteractionDialog != null && mInteractionDialog.isShowing()) {
            AppMethodBeat.o(24755);
            return;
        }
        // In full screen outside multi-window mode the immersive flags are set again before the
        // dialog opens. The dismiss listener hands back to restoreFullScreenOnDismissB.
        if (isFullScreen() && !ScreenUtil.isInMultiWindow()) {
            SystemUiUtil.setImmersiveFlags(this, QDReaderUserSetting.getInstance().isHideNav());
        }
        InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
        builder.setBookId(mBookItem.QDBookId);
        builder.setBookName(mBookItem.BookName);
        builder.setSource(this.getClass().getSimpleName());
        builder.setChapterId(chapterId);
        builder.setListener(new InteractActionDialog.VoteTicketListener() {
            @Override
            public void onVoteStart() {
            }

            @Override
            public void onTicketChanged(int count) {
                AppMethodBeat.i(23400);
                // Event 301 carries the changed ticket count and 302 the voted count, each as the
                // single param.
                BusEvent formattedParam = new FormattedParam(301);
                formattedParam.setParams(new Object[]{count});
                dispatchBusEvent(QDReaderActivity.this, formattedParam);
                AppMethodBeat.o(23400);
            }

            @Override
            public void onTicketVoted(int count) {
                AppMethodBeat.i(23413);
                BusEvent formattedParam = new FormattedParam(302);
                formattedParam.setParams(new Object[]{count});
                dispatchBusEvent(QDReaderActivity.this, formattedParam);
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
        // fromType must not be null, since a switch on a null String throws NullPointerException.
        // The start index maps "tj" to 1, "yp" to 2, "ds" to 3 and "hb" to 4, and anything else to
        // 0.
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
        final MonthTicketAnimatorWidget widget = new MonthTicketAnimatorWidget(this);
        // The widget is layered full size over the root container and removed through its action
        // listener. Playback is posted so it starts after layout.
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

        widget.setAnimatorActionListener(new MidPageAnimatorWidget.ActionListener() {
            @Override
            public void onClose() {
                AppMethodBeat.i(21669);
                // The widget may already be gone when a button fires, and the parent check keeps
                // removeView from running twice.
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
                    // mBookItem must be set here.
                    RetrofitManager.getServiceF().getMidPageReward(mBookItem.QDBookId,rewardId).compose(bindToLifecycle())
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
}
