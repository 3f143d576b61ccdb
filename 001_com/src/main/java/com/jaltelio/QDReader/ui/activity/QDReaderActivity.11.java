package com.jaltelio.QDReader.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.player.PlaybackActions;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.bll.helper.MztItemViewHelper;
import com.jaltelio.QDReader.bll.manager.ShortcutsManager;
import com.jaltelio.QDReader.common.event.BaseParam;
import com.jaltelio.QDReader.common.event.LabelParam;
import com.jaltelio.QDReader.common.video.VideoPreloader;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.ReadingTimeRewardTracker;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.bll.manager.ReaderStateHolder;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.monitor.ReadAnalyticsReport;
import com.jaltelio.QDReader.component.mzt.MZTManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.midpage.reward.task.MidPageRewardManager;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.readerengine.decoration.rolelink.BookExtraLinkHelper;
import com.jaltelio.QDReader.readerengine.manager.QDParagraphPreLoadHelper;
import com.jaltelio.QDReader.readerengine.utils.QDMidPageHelper;
import com.jaltelio.QDReader.readerengine.utils.ReadTimeABTestUtil;
import com.jaltelio.QDReader.readerengine.view.QDBaseEngineView;
import com.jaltelio.QDReader.readerengine.view.QDSuperEngineView;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.CommentLauncher;
import com.squareup.otto.Subscribe;
import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.entity.YWMidPageModel;
import com.ixlefen.midpage.view.YWMidPageContentView;

import app.readtime.ReadTimeReport;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reader screen. It is the callback for its own ActivityHandler and receives batch order results.
 * It registers bus, broadcast and service hooks in onCreate and releases them in onDestroy.
 */
public class QDReaderActivity extends com.jaltelio.QDReader.ui.activity.BaseActivity implements Handler.Callback, BatchOrderDialog.OrderListener  {

    private ReadTimeReport mReadTimeSDK;
    private BookItem mBookItem;
    private boolean mAutoStartTTS;
    private RelativeLayout mRootView;

    private MsgService mService;

    private FrameLayout mRootContainer;

    private Intent mIntent;

    private RelativeLayout mLoadingFullscreenLayout;

    private String mFrom;

    public ActivityHandler mHandler;

    /**
     * Cleared again in onDestroy.
     */
    private boolean hasProcessNewBookInvestTip = false;

    private MztItemViewHelper mMZTHelper;

    private BroadcastReceiver mReaderReceiver;

    private boolean isLoginFromFollow;  // 登录事件 是否来自 关注操作
    private YWMidPageModel.MidPageItem2.Widget bean;

    private QDPageBenchmark pageBench;

    /**
     * Set once in onCreate and sent with the activity data.
     */
    private int isInMultiWindowMode;//是否处于分屏模式，0否 1是

    private ReadDurationTracker mReadDurationManager;
    // 设备锁屏时间
    private int mSystemScreenLockTime;

    private ReadingTimeRewardTracker readTimeRewardManager;

    private String spdid;
    private long qdBookId;
    private long chapterId;
    /**
     * When true, onDestroy removes the kill_process and kill_process_time preferences.
     */
    boolean callFinish = false;

    private BroadcastReceiver mAudioReceiver;

    public QDBaseEngineView mEngineView;

    private ChargeReceiver.OnChargeCompleteListener onChargeReceiver;
    private QDBookDownloadCallback mDownloadCallback;

    private ServiceConnection conn;

    private BatchOrderFullBookDialog batchOrderDialogForWholeBook;
    private BatchOrderDialog batchOrderdialog;
    private BroadcastReceiver mChargeReceiver;
    private LoadingDialog mLoadingDialog;
    private UniversalVerify universalVerify;

    public void initReadTimeReward() {
        // Rewards are tracked for "qd" books, compared ignoring case. When no book item is loaded
        // yet, the tracker is still created.
        if (mBookItem != null && !"qd".equalsIgnoreCase(mBookItem.Type)) {
            return;
        }
        readTimeRewardManager = new ReadingTimeRewardTracker(this, QDUserManager.getInstance().getUserId());
        // Tips from the tracker are shown in the reader's common top view.
        readTimeRewardManager.setTipsListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                showReadCommonTopView(s);
                return null;
            }
        });
    }

    /**
     * Only a stored setting of 1 means full screen.
     */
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

    /**
     * The type is compared ignoring case. Returns false while no book item is set.
     */
    public boolean isQDReader() {
        if (mBookItem != null && "qd".equalsIgnoreCase(mBookItem.Type)) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The engine view is told before the base class handles the change.
        if (null != mEngineView) {
            mEngineView.onConfigurationChanged();
        }
        super.onConfigurationChanged(newConfig);
        // From here on the order dialog reference is null, so the request 100 and 119 branches and
        // releaseResources in onDestroy no longer reach a dialog created before the change.
        batchOrderdialog = null;
        universalVerify.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019) {
            if (resultCode == 1012 || resultCode == 1013) {
                // The extra defaults to -999 when absent. Only the value 6 sets the last argument
                // of getReadTimeBuilder.
                int yunYingType = data.getIntExtra("SettingPageSwitch", -999);

                // A missing book item reports book id 0 and the TEXT book type.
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
                if (bean != null && bean.getData() != null) {
                    queryFollow(bean.getData().getBookId());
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

        // The engine view sees every result, after this activity's own login and follow handling
        // and before the request-code switch.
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
                    // Dismissing and showing again rebuilds the whole-book order dialog with
                    // current data.
                    if (batchOrderDialogForWholeBook != null && batchOrderDialogForWholeBook.isShowing()) {
                        batchOrderDialogForWholeBook.dismiss();
                        batchOrderDialogForWholeBook.show();
                    }
                }
                break;
            // On RESULT_OK the dialogs reload only for a normal charge and execution continues to
            // the reInit below. On RESULT_CANCELED the dialogs refresh and the case breaks early,
            // skipping reInit. Any other result code does neither.
            case 119:
                if (resultCode == RESULT_OK) {
                    if (batchOrderdialog != null && batchOrderdialog.isShowing()) {
                        if (batchOrderdialog.isNormalCharge) {
                            batchOrderdialog.reload(false);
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
                    // Leaving here keeps a cancelled charge from resetting the reader view below.
                    break;
                }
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
        // isInMultiWindowMode exists only from API 24, so on older devices the field stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.isInMultiWindowMode = isInMultiWindowMode() ? 1 : 0;
        }
        super.onCreate(savedInstanceState);

        pageBench.start();
        ReadAnalyticsReport.Companion.getInstance().onCreate(1);

        mHandler = new ActivityHandler(this);

        // The full-screen and navigation-bar flags are applied before the layout is inflated.
        SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, isFullScreen(), QDReaderUserSetting.getInstance().isHideNav());

        setContentView(R.layout.textread_activity_layout);

        // The configured size is scaled by 1000 before use, so 300 becomes 300000.
        VideoPreloader.setMinCompleteSize(QDAppConfigHelper.getVideoPreloadSize2() * 1000);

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
        // onDestroy unbinds only when both mService and the book item are set.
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

        // This receiver also subscribes to the cloud config action, but its onReceive only acts on
        // CHANGE_THEME.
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

        // All values are sent as strings. A null spdid becomes the text "null", and multi-window
        // mode is sent as "0" or "1".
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
        // Returning false means no system options menu is shown. The engine view only gets the
        // callback.
        return false;
    }

    @Override
    protected void onDestroy() {
        ReadAnalyticsReport.Companion.getInstance().onDestroy();
        QDReaderTaskManager.INSTANCE.closeTaskFromRead(qdBookId); // 当书籍关闭时,关闭对应书籍的所有任务
        if (readTimeRewardManager != null) {
            readTimeRewardManager.onPause();
        }

        // The kill_process preferences are cleared only when callFinish was set before
        // destruction.
        if(callFinish){
            PreferenceUtils.removePref(this, "kill_process");
            PreferenceUtils.removePref(this, "kill_process_time");
        }
        unRegReceiver(mChargeReceiver);
        unRegLocalReceiver(mAudioReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReaderReceiver);

        hideLoadingDialog();
        mLoadingDialog = null;

        if (QDAppConfigHelper.getFreeReadDayPloy2()) {
            RemoteNotifyHelp remoteNotifyHelp = new RemoteNotifyHelp(getApplicationContext());
            remoteNotifyHelp.triggerNotify(RemoteNotifyHelp.RemoteNotify.TYPE_READAWARD.getNotifyType());
        }
        if (null != mEngineView) {
            mEngineView.onDestroy();
        }

        mDownloadCallback.unregister(QDReaderActivity.this);

        // Pending handler messages are dropped so none run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);

        if (batchOrderdialog != null) {
            batchOrderdialog.releaseResources();
        }

        if (null != batchOrderDialogForWholeBook) {
            batchOrderDialogForWholeBook.releaseResources();
        }
        // The message service is notified about this book before it is unbound. Both steps are
        // skipped without a book item.
        if (mService != null && mBookItem != null) {
            mService.notifyMessage(mBookItem._Id, mBookItem.QDBookId);
            try {
                unbindService(conn);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // 保存最后一次看书时间
        QDConfig.getInstance().SetSetting("SettingLastReadTime", String.valueOf(System.currentTimeMillis()));
        // 添加阅读推送
        startReadNotify();

        // The bus is unregistered before LabelParam(113) is posted below, so this activity's own
        // subscriber does not receive that post.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        if (mReadDurationManager != null) {
            mReadDurationManager.onDestroy();
        }

        // Global reader state is reset only after super.onDestroy and the duration tracker are
        // done.
        ReaderStateHolder.reset(); // 退出阅读时，重置全局参数
        if (mBookItem != null) {
            ShortcutsManager.updateLastRead(ApplicationContext.getInstance(), mBookItem.QDBookId);
            PreferenceUtils.setLong(this, "LAST_READ_BOOK", mBookItem.QDBookId);
        }

        hasProcessNewBookInvestTip = false;

        CommentLauncher.getInstance().release();
        MZTManager.getInstance().clearCache();
        YWMidPageSDK.clear2();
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
        // The engine view gets the key first. Only keys it does not consume reach the default
        // handling.
        if (null != mEngineView && mEngineView.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void handleVideoEvent(BaseParam param) {
        // Any exception from an event is caught and printed, so a malformed event does not
        // propagate out of the subscriber.
        try {
            Object[] objs = param.getParams();
            switch (param.getEventId()) {
                //看激励视频广告
                case 500:
                    if (objs.length > 0 && objs[0] instanceof String) {
                        String tag = (String) objs[0];
                        Long tt = MidPageRewardManager.getInstance().getUrlTimestamp(tag);
                        // Only a positive timestamp for the tag queues task type 1 for the current
                        // book.
                        if (null != tt && tt > 0) {
                            MidPageRewardManager.getInstance().addTask(1, mBookItem.QDBookId, tt);
                        }
                    }
                    break;
                //发表书评
                case 405:
                    if (objs != null && objs.length > 0 && objs[0] instanceof ShareItem) {
                        ShareItem shareItem = (ShareItem) objs[0];
                        // Reviews without a positive id are ignored. Task type 6 uses the review
                        // id as its value.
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
        // Only FL books are reloaded after login.
        if (mBookItem != null && mBookItem.isFLBook()) {
            reloadBook();
        }
        ReadTimeABTestUtil.refreshReadTaskStatus(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                return refreshScreenOnToggle(aBoolean);
            }
        });
        // A task state of 2 replays the tag click once the user has logged in.
        if (QDReaderTaskManager.INSTANCE.getTaskState() == 2){
            tagClick();
        }
    }

    class ThemeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action, or arriving while no engine view exists, are ignored.
            if (intent.getAction() == null)
                return;
            if ("com.jaltelio.reader.action.CHANGE_THEME".equals(intent.getAction())) {
                if (mEngineView == null)
                    return;
                mEngineView.notifyReaderTheme();
            }
        }
    }
}
