package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.component.api.BookmarkApi2;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.extras.PopupParams;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.module.dialog.base.BaseDialog;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceController;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookReadConcat;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult;
import com.jaltelio.QDReader.repository.entity.ReadMenuData;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.modules.interact.RewardAdLoader;
import com.jaltelio.QDReader.ui.widget.MonthTicketAnimatorWidget;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.json.JSONObject;

public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {

    boolean NewUserLimitReadShowing;
    public QDBaseEngineView mEngineView;
    private FrameLayout mRootContainer;
    private BaseDialog mHitAreaHelpDialog;
    private Disposable mShowRewardVideoDisposable;
    boolean newUserLimitReadHasShow;
    private RelativeLayout mRootView;
    private RewardAd mRewardAD;
    private int mIsMemberBook;

    private RemoteNotifyHelp mNotifyHelp;

    private long qdBookId;

    private void showPopupAtEngineView(QDPopupWindow popupWindow) {

        AppMethodBeat.i(26644);
        try {
            popupWindow.showAtLocation(mEngineView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(26644);

    }

    private void requestRewardVerify(PopupParams param, CheckReaderRewardEntranceResult entrance, int showAd, RewardEntranceController rewardEntranceController, Reward reward) {
        AppMethodBeat.i(26995);
        GDTHelper.verifyRisk(this, param.verifyInfo, entrance.verifyAppId, "", "", showAd, reward.getRewardId())
                .subscribe(result -> onRewardResult(rewardEntranceController, reward, result),
                        throwable -> showErrorToast(throwable));
        AppMethodBeat.o(26995);
    }

    private void refreshChapterOnResult(Boolean isSuccess) throws Exception {
        AppMethodBeat.i(26203);
        if (isSuccess) {
            if (mEngineView != null) {
                mEngineView.refreshChapter(mEngineView.getCurrentChapterId());
            }
        }
        AppMethodBeat.o(26203);
    }

    private void subscribeRewardVideo(VerifyResult verifyResult) throws Exception {
        AppMethodBeat.i(26882);
        if (mShowRewardVideoDisposable != null && !mShowRewardVideoDisposable.isDisposed()) {
            mShowRewardVideoDisposable.dispose();
        }
        this.mShowRewardVideoDisposable = GDTHelper.getRewardCount(this, "", "")
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onVerifyResult(verifyResult, result));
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

    private void handleReadConcat(BookReadConcat readConcat) throws Exception {
        AppMethodBeat.i(26354);
        if (readConcat != null) {
            showNewsWindow(readConcat.getBookNews());
            if (readConcat.getBookJudge() != null) {
                mIsMemberBook = readConcat.getBookJudge().IsMemberBook;
            }
            final boolean newUserLimitShowing = showNewUserLimitRead();
            if (readConcat.getBookJudge() != null && readConcat.getBookJudge().IsMemberBook == 1 &&
                    QDAppConfigHelper.isMember2() && !newUserLimitShowing) {
                Observable.just(readConcat).delay(readConcat.getBookNews() != null ? 5000L : 2500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(readConcat1 -> showVipNewsIfNeeded(newUserLimitShowing, readConcat1));
            }
        }
        AppMethodBeat.o(26354);
    }

    private void showVipNewsIfNeeded(boolean newUserLimitShowing, BookReadConcat readConcat1) throws Exception {
        AppMethodBeat.i(26361);
        Logger.d("readConcat");
        if (!newUserLimitShowing) {
            showVipNews(readConcat1.getBookJudge());
        }
        AppMethodBeat.o(26361);

    }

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

    private void showHitAreaHelpDialog() {
        AppMethodBeat.i(26638);
        try {
            mHitAreaHelpDialog.showAtCenter();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(26638);
    }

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

    private void removeMonthTicketWidget(final MonthTicketAnimatorWidget rocketWidget) {
        AppMethodBeat.i(25663);
        if (rocketWidget.getParent() != null) {
            mRootContainer.removeView(rocketWidget);
        }
        AppMethodBeat.o(25663);
    }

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

    private void openNewBookInvestDetail(DialogInterface dialog, int which) {
        AppMethodBeat.i(26403);
        NewBookInvestDetailActivity.start(QDReaderActivity.this, qdBookId);
        AppMethodBeat.o(26403);
    }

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
     * 显示新用户限制阅读banner
     */
    private void showNewUserLimitBanner(String content) {
        AppMethodBeat.i(26335);
        final View rootView = LayoutInflater.from(this).inflate(R.layout.view_new_user_limit, null);
        ((TextView) rootView.findViewById(R.id.tvVip)).setText(content);
        FrameLayout layoutRoot = rootView.findViewById(R.id.layoutRoot);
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
        newUserLimitReadHasShow = true;
        QDConfig.getInstance().SetSetting("SettingBookShowNewUserLimit" + qdBookId, "1");
        AppMethodBeat.o(26335);
    }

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

    private void showRequestError(Throwable throwable) throws Exception {
        AppMethodBeat.i(26925);
        showToast(throwable.getMessage());
        AppMethodBeat.o(26925);
    }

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

    private void requestShareData(long id, final ShareDialogBuilder ui_ShareDialog, final ShareItem shareItem, final int shareTarget) {
        AppMethodBeat.i(26488);
        BookmarkApi2.removeBookmark(this, this.qdBookId, id, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, String message, int code) {
                AppMethodBeat.i(20711);
                if (result != null && shareItem != null) {
                    shareItem.Title = result.optString("Title", getString(R.string.alp));
                    shareItem.Description = result.optString("Description", "");
                    shareItem.Url = result.optString("Url", "");
                    shareItem.ImageUrls = new String[]{Urls.getBookCoverUrl(qdBookId)};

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
                        handleRewardAdLoadFailed();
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

    private void applyFullScreenMode() {
        AppMethodBeat.i(26482);
        boolean isFullScreen = QDReaderUserSetting.getInstance().getFullScreen() == 1;
        if (isFullScreen && !ScreenUtil.isLandscape()) {
            SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, isFullScreen,true);

            setDialogShow(false);
        }
        AppMethodBeat.o(26482);
    }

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


}
