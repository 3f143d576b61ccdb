package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.helper.abtest.ABTestSwitches;
import com.jaltelio.QDReader.helper.history.BrowserHistoryDao;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.decoration.reward.RewardEntranceController;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookJudge;
import com.jaltelio.QDReader.repository.entity.BookNews;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.MidPageCheckRewardInfo;
import com.jaltelio.QDReader.repository.entity.Reward;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.jaltelio.QDReader.util.BookOpenRecorder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.ixlefen.midpage.entity.MidPageDivideModel;
import com.ixlefen.midpage.entity.YWMidPageModel;
import app.readtime.ReadTimeReport;
import io.reactivex.disposables.Disposable;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class QDReaderActivity extends BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener {
    public QDBaseEngineView mEngineView;
    private long qdBookId;
    boolean callFinish;

    boolean vipNewsShowing;

    boolean readCommonTopViewShowing;

    public ActivityHandler mHandler;

    private ReadDurationTracker mReadDurationManager;

    private boolean mHasPause;

    private boolean mIsInitEngine;

    private boolean needUpdateChapterList;

    private boolean mHasChapters;

    private BookItem mBookItem;

    private YWMidPageModel.MidPageItem2.Widget bean;

    private boolean hasShownFreeToast;

    boolean newUserLimitReadHasShow;

    boolean NewUserLimitReadShowing;

    private Intent mIntent;

    private int isInMultiWindowMode;

    /**
     * The dialog cannot be dismissed by touching outside. Its single OK button opens the
     * investment detail.
     */
    private void showNewBookInvestTipDialog(final String info){

        AppMethodBeat.i(25082);
        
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

    /**
     * Returns true only when the banner has been scheduled. The gates run from cheapest to
     * costliest: already shown in this activity, the FreshMan2 config is off, the book has no
     * freshman tip text, the per-book flag is "1", there is no current chapter, the chapter is not
     * VIP (IsVip != 1), its pages are not cached, or the cached pages are a buy page.
     */
    private boolean showNewUserLimitRead(){
        AppMethodBeat.i(25382);

        if(newUserLimitReadHasShow){
            AppMethodBeat.o(25382);
            return false;
        }

        if(!QDAppConfigHelper.getFreshMan2()){
            AppMethodBeat.o(25382);
            return false;
        }
        String msg = QDChapterManager.getInstance(this.qdBookId, true).getFreshmanTips();
        if(TextUtils.isEmpty(msg)){
            // With no tip text, the per-book flag is reset to "0", so a later open that does
            // receive tips is checked again.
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

        // When the common top message is on screen, the banner waits 2000 ms so the two do not
        // overlap. Otherwise it is posted with no delay.
        int time = readCommonTopViewShowing ? 2000 : 0;

        mHandler.postDelayed(() -> showNewUserLimitBanner(msg), time);
        // This is set before the delayed post runs, so showVipNews is suppressed even during the
        // 2000 ms wait.
        NewUserLimitReadShowing = true;
        AppMethodBeat.o(25382);
        return true;
    }

    private void showNewsWindow(BookNews news) {
        AppMethodBeat.i(25270);
        // Nothing is stored or shown when the news or its content is null.
        if (news == null || news.Content == null) {
            AppMethodBeat.o(25270);
            return;
        }

        // The news id is saved for the book before the message is displayed.
        QDBookManager.getInstance().setBookExtraAsync(qdBookId, "BOOK_NEWS_ID", String.valueOf(news.NewsId));
        showReadCommonTopView(news.Content);
        AppMethodBeat.o(25270);
    }

    private void showReadCommonTopView(String newsContent) {
        AppMethodBeat.i(25303);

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

        // This animates translationY from the view's current height down to 0 over 2500 ms. When
        // it ends, the view is detached and readCommonTopViewShowing is cleared.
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
        // The flag stays true until the animation end listener clears it. showNewUserLimitRead
        // reads it to delay its banner.
        readCommonTopViewShowing = true;
        AppMethodBeat.o(25303);
    }
    
    private void showRewardVideo() {
        AppMethodBeat.i(23513);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(23513);
            return;
        }

        if (ABTestSwitches.isVideoLastAdGame()) {
            // A risk check that is still subscribed blocks a second request, so repeated taps do
            // not start parallel ad loads.
            if (mAdDispose != null && !mAdDispose.isDisposed()) {
                AppMethodBeat.o(23513);
                return;
            }
            // On success the reward ad is loaded and shown. On error the request error is shown.
            mAdDispose = UniversalRiskHelper.INSTANCE.checkRisk(this, "1903")
                    .subscribe(this::loadRewardAdAndShow, this::showRequestError);
        } else {
            showGdtAD();
        }
        AppMethodBeat.o(23513);
    }

    private void showVipNews(BookJudge msg) {
        AppMethodBeat.i(25340);

        // The VIP message never shows while the new-user limit banner is pending or showing.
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
            // Without a notch, the status bar height is added to the top padding. With a notch but
            // null insets, the layout's own padding is kept.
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

                // vipNewsShowing is true only from the start of the animation until this listener
                // runs.
                vipNewsShowing = false;
                AppMethodBeat.o(19763);
            }
        });
        vipNewsShowing = true;
        AppMethodBeat.o(25340);
    }
    
    // 以下为阅读时长上报相关方法
    private ReadTimeReport mReadTimeSDK; // 阅读时长SDK
    private boolean isReadTimeStart = false; // 阅读时长上报是否开启

    /**
     * 新阅读时间上报
     */
    private void startNewReadTime(int type) {
        AppMethodBeat.i(24305);
        Logger.d("readerdbg","startNewReadTime call type = " + type);
        try {
            ReadTimeReport.Builder builder = getReadTimeBuilder(
                    mEngineView.getCurrentChapterId(),
                    qdBookId,
                    getIsVip(),
                    mEngineView.isScrollFlipView());
            builder.withBookType(type);

            mReadTimeSDK = builder.build();
            mReadTimeSDK.report();
            // isReadTimeStart becomes true only after report() returns. Any exception, including a
            // null mEngineView, leaves it unchanged and is swallowed.
            isReadTimeStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24305);
    }

    private void startReadNotify() {
        //未读通知
        AppMethodBeat.i(24824);
        long readTime = Long.parseLong(QDConfig.getInstance().GetSetting("SettingLastReadTime", "0"));
        Logger.e("initReadNotify lastReadTime:" + readTime);

        // A stored time of 0 means no last read time was recorded, so no reminder is scheduled.
        if (readTime == 0) {
            AppMethodBeat.o(24824);
            return;
        }

        String noReadNotifys = QDConfig.getInstance().GetSetting("SettingNoReadNotify", "0");
        // The alarm is scheduled only while the setting is "0". Writing "2" first means later
        // calls skip it.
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

    private RemoteNotifyHelp mNotifyHelp;

    private void stopReadNotify() {
        // 取消未阅读通知
        AppMethodBeat.i(24815);
        // Notification cancellation runs on a pool thread, not the caller's thread.
        ThreadPools.getPool().submit(() -> {
            cancelNoReadNotifications();
        });
        AppMethodBeat.o(24815);
    }

    private void stopReadTime() {
        AppMethodBeat.i(24284);
        stopReadTime(true);
        AppMethodBeat.o(24284);
    }

    private Disposable mAdDispose;

    private void downloadBookChapters() {
        AppMethodBeat.i(26818);
        QDBookDownloadManager.getInstance().startDownload(qdBookId, false);
        AppMethodBeat.o(26818);
    }

    private void tagClick() {
        AppMethodBeat.i(24929);
        // Task state 2 requires login when logged out. Every other case is passed to the task
        // manager with both dialog callbacks.
        if(!isLogin() && QDReaderTaskManager.INSTANCE.getTaskState() == 2) {
            loginByDialog();
        }else {
            QDReaderTaskManager.INSTANCE.tagClick(this, qdBookId, taskTake -> showBookReadTaskDialog(taskTake), (bean, flag) -> showTaskDialog(bean, flag));
        }
        AppMethodBeat.o(24929);
    }

    private void toggleBookShelf() {
        AppMethodBeat.i(26758);
        if (null != mBookItem) {
            // An existing history entry only has its time updated, so a book is never added twice.
            // A null mBookItem does nothing.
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
        // Only code 0 is acted on. The image is fetched only while the current page is still the
        // mid page with this pageId.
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
        if (response.code == 0) {
            // response.data is expected to be a MidPageCheckRewardInfo whenever code is 0.
            MidPageCheckRewardInfo info = (MidPageCheckRewardInfo) response.data;
            String desc = info.getRewardDesc();
            showInteractAnimator(pageId, info.getImgUrl(), desc, info.getActionUrl());
        }
        AppMethodBeat.o(26718);
    }

    private void downloadBookWithEngine() {
        AppMethodBeat.i(26812);
        // The download starts only when an engine view exists.
        if (mEngineView != null) {
            QDBookDownloadManager.getInstance().startDownload(qdBookId, false);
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
                // When the intent has no ChapterId, -10000 is looked up. The chapter list is then
                // downloaded whenever that id is not among the chapters.
                long desChapterId = mIntent.getLongExtra("ChapterId", -10000);
                if (QDChapterManager.getInstance(qdBookId, true).getChapterById(desChapterId) == null) {
                    mHasChapters = false;
                    mHandler.post(() -> downloadBookChapters());
                    AppMethodBeat.o(26791);
                    // This returns without sending 620, so the engine is not initialised from this
                    // path.
                    return;
                }
            }
            mHasChapters = true;
            // 620 is handled in handleMessage and initialises the engine with the chapters now
            // known to exist.
            mHandler.sendEmptyMessage(620);

            if(checkChapterPosition()){
                mHandler.post(() -> downloadBookWithEngine());
            } else {
                // This path starts the download 2000 ms later. That method rechecks mEngineView
                // because it runs after the delay.
                mHandler.postDelayed(() -> downloadBookAfterDelay(), 2000);
            }

        }
        AppMethodBeat.o(26791);
    }


    private void downloadBookAfterDelay() {
        AppMethodBeat.i(26798);
        if (mEngineView != null) {
            QDBookDownloadManager.getInstance().startDownload(qdBookId, false);
        }
        AppMethodBeat.o(26798);
    }

    private void notifyUpdatedChapter() {
        AppMethodBeat.i(26472);
        if (mBookItem != null) {
            int curInx = QDChapterManager.getInstance(qdBookId, isQDReader()).getChapterIndex(mBookItem.Position);
            List<ChapterItem> tmpItems = QDChapterManager.getInstance(qdBookId, isQDReader()).getChapterListCopy();
            // The size guard keeps indices 0..curInx-1 inside the list. For example, curInx 5 with
            // 10 chapters scans items 0 to 4. A negative index scans nothing.
            if (tmpItems.size() > curInx) {
                for (int i = 0; i < curInx; i++) {
                    ChapterItem item = tmpItems.get(i);
                    // Only the first earlier chapter updated after the last read time is reported,
                    // because of the break. Case 1028 then shows at most one toast per activity.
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
        if(response.isSuccess()) {
            // The entrance is hidden only on success.
            controller.hide();
        }

        // Reward id 1 shows the pieces dialog while this user's stored count is below 3. Otherwise
        // the server message is shown as a toast. Both happen whether or not the reward succeeded.
        if(reward.getRewardId() == 1 && PreferenceUtils.getInt(this, QDUserManager.getInstance().getUserId() + "SHOW_PIECES_DIALOG_TIME") < 3) {
            ADUtil.showPiecesDialog(this, reward.getSuccessDesc(), reward.getSuccessActionUrl());
        } else {
            showToast(response.message);
        }

        AppMethodBeat.o(27021);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(23793);
        init();
        AppMethodBeat.o(23793);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppMethodBeat.i(24135);
        // The engine view sees key events first. When it consumes one, the activity's default
        // handling is skipped.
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
        super.finish();
        // This is set after super.finish() returns.
        callFinish = true;
        AppMethodBeat.o(24107);
    }

    public int getIsInMultiWindowMode() {
        return isInMultiWindowMode;
    }

    @Override
    public long getPositionBookid() {
        return qdBookId;
    }

    @Override
    public long getPositionChapterid() {
        if (mBookItem != null) {
            return mBookItem.Position;
        }
        // -1 means no book is loaded.
        return -1L;
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(23369);
        switch (msg.what) {
            case 618:
                initScreenOrientation();
                addBookToBrowserHistory();
                BookOpenRecorder.getInstance().onBookOpened(this, mBookItem);
                if (mEngineView == null) {
                    createReaderEngineView();
                }
                // The engine view is created before the chapter check, so later steps that use
                // mEngineView have it.
                checkChaptersExists();
                AppMethodBeat.o(23369);
                return true;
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
                // The engine view is initialised only once. Later 619 messages just refresh the
                // screen.
                if (!mIsInitEngine) {
                    initReaderEngineView();
                } else {
                    mEngineView.refreshScreen();
                }
                // Offline handling runs only while the activity has not been paused and the book
                // is marked offline.
                if (!mHasPause && mBookItem != null && mBookItem.isOffline()) {
                    goToOffline();
                }
                beaconReport(false, "");
                AppMethodBeat.o(23369);
                return true;
            case 620:
                ReadAnalyticsReport.Companion.getInstance().onReaderContentReady();
                if (mEngineView == null) {
                    createReaderEngineView();
                }
                // Unlike 619, this always initialises the engine view. It then checks full-book
                // purchase info or limit-free info, never both.
                initReaderEngineView();
                beaconReport(true, "");
                if (QDBookManager.getInstance().isFullBookBuy(qdBookId)) {
                    checkFullBookBuyInfo();
                } else {
                    checkLimitFreeInfo();
                }
                openUserGiftActivity();
                AppMethodBeat.o(23369);
                return true;
            case 621: {
                String errorText = getString(R.string.az8);
                QDToast.show(this, errorText, false, ToastUtil.getPosition(this));
                reportBlank(errorText);
                AppMethodBeat.o(23369);
                return true;
            }
            case 1027:
                reloadBook();
                AppMethodBeat.o(23369);
                return true;
            case 1028: {
                ChapterItem chapterItem = (ChapterItem) msg.obj;
                // A null chapter or an earlier toast leaves this a no-op.
                if (chapterItem != null && !hasShownFreeToast) {
                    hasShownFreeToast = true;
                    QDToast.show(this, getResources().getString(R.string.dej, chapterItem.ChapterName), 1);
                }
                AppMethodBeat.o(23369);
                return true;
            }
            // This is a heartbeat chain: each 1029 sends one heartbeat and reposts itself 180000
            // ms (3 minutes) later. The chain ends once the tracker or the handler is null.
            case 1029:
                // 每3分钟上报一次阅读时长心跳
                if (mReadDurationManager != null) {
                    mReadDurationManager.sendHeartbeat();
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
        // Only reached through the 401 break above.
        AppMethodBeat.o(23369);
        return false;
    }
}
