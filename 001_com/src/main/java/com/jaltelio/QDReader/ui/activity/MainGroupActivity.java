/*
 * Hosts the bottom-tab home screen. MainTabAdapter builds the pager from the shelf, store, find
 * and profile fragments, leaving find out in teenager mode. It also keeps a list of tab items
 * keyed by tab type, into which an optional middle tab is inserted: new-user training (type 5) or
 * an ad (type 4). onCreate wires the pager and tab strip, queues startup dialogs through the
 * dialog manager, and routes the launch intent to the reader, a message screen or an action URL;
 * onNewIntent repeats that routing for later intents. The static MainScreen holds the type of the
 * selected tab and drives back-key handling, statistics and which tab the configured activity
 * popup may appear on. Red points travel as RedPointEvent posts on the event bus that return into
 * onProcessTabReddot, while a BroadcastReceiver registered in onStart reacts to login, message,
 * cloud-config and patch broadcasts.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qd.ui.component.helper.StatusBarHelper2;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.response.StatusResponse;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.activityoptions.ActivityOptionsManager;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.AutoTrackerHandler;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ActiveAddDialogHelper;
import com.jaltelio.QDReader.bll.helper.BKTHelper;
import com.jaltelio.QDReader.bll.helper.NavigationHelper;
import com.jaltelio.QDReader.component.ad.AdInfo;
import com.jaltelio.QDReader.component.ad.AdManager;
import com.jaltelio.QDReader.component.api.ConfigSwitch;
import com.jaltelio.QDReader.component.api.NewUserTrainingApi;
import com.jaltelio.QDReader.component.api.LikeInfoLoader;
import com.jaltelio.QDReader.component.api.OpenAppTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.StartupManager;
import com.jaltelio.QDReader.component.push.PushMessageHelper;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.manager.AbTestManager;
import com.jaltelio.QDReader.component.message.TeenagerModeEvent;
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.component.push.MessageDisplayQueue;
import com.jaltelio.QDReader.component.push.PushNotificationType;
import com.jaltelio.QDReader.component.push.PushStatistics;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.stat.TrackEvent;
import com.jaltelio.QDReader.component.stat.TrackerManager;
import com.jaltelio.QDReader.component.user.QDLoginRegistHandler;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.PatchDownloader;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.components.sqlite.UserBookDatabase;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.bus.TextMessageEvent;
import com.jaltelio.QDReader.events.RedPocketEvent;
import com.jaltelio.QDReader.events.RedPointEvent;
import com.jaltelio.QDReader.event.BookStoreTabIconEvent;
import com.jaltelio.QDReader.framework.imageloader.GlideImageLoaderConfig;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoader2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.DiscoverRedPointResponse;
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem;
import com.jaltelio.QDReader.repository.entity.UserGiftReceiveResult;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem;
import com.jaltelio.QDReader.repository.util.DateFormatUtil;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserTrainingDetailActivity;
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity;
import com.jaltelio.QDReader.ui.adapter.BaseFragmentPagerAdapter;
import com.jaltelio.QDReader.ui.dialog.PermissionDialog;
import com.jaltelio.QDReader.ui.dialog.WeekCheckInDialog;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.BookShelfFragment;
import com.jaltelio.QDReader.ui.fragment.FindFragment;
import com.jaltelio.QDReader.ui.fragment.QDStorePagerFragment;
import com.jaltelio.QDReader.ui.fragment.QDUserAccountFragment;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs;
import com.jaltelio.QDReader.ui.widget.maintab.MainTabItem;
import com.jaltelio.QDReader.ui.widget.maintab.PagerSlidingTabStrip;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.jaltelio.QDReader.util.RedPocketShareHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.message.YWPushMessage;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainGroupActivity extends BaseActivity implements Handler.Callback, QDBrowser {
    /**
     * Message code that initBKTResource sends to mHandler once the popup image has loaded or
     * failed; handleMessage matches it through the literal case 100, so both must change together.
     */
    private static final int BKT_RESOURCE_LOADED = 100;
    /**
     * Request code used by checkRWPermission when asking for storage permission and checked again
     * in onRequestPermissionsResult; the two places use the literal 1 rather than this constant.
     */
    private static final int REQUEST_CODE_WRITE_PERMISSION = 1;
    /**
     * Tab constants are tab types, not pager or strip positions: positions shift when a middle tab
     * is inserted or the find tab is removed, so callers convert with getPositionByType or
     * getTypeByPosition. Type 4 is the ad tab and type 5 the new-user tab, as inserted by
     * checkAdTab and bindNewUserTab.
     */
    public static final int TAB_EVENT = 4;
    public static final int TAB_FIND = 2;
    public static final int TAB_MAIN = 0;
    public static final int TAB_MINE = 3;
    public static final int TAB_NEWUSER = 5;
    public static final int TAB_STORE = 1;
    /**
     * Static count of activity popups shown in this process; onShow in doBKTAction increments it,
     * and while it is non-zero both doBKTAction and checkPointForPosition refuse to show or mark
     * the popup. Nothing in this class resets it.
     */
    public static int mBKTCount = 0;
    /**
     * Static type of the selected tab, shared with other classes; onPageSelected, checkOpenView,
     * getIntentData and the back key write it, and onDestroy resets it to 0 so a new instance
     * starts on the shelf.
     */
    public static int MainScreen = 0;
    // Set once the new-user gift screen has been offered in this process (BaseActivity.openUserGiftActivity).
    public static boolean isShowUserGiftActivity = false;
    /**
     * Storage-permission dialog, created on the first denial and reused for later denials.
     */
    private PermissionDialog dialog;
    /**
     * Becomes true only in the success callback of getGlobalMsg, so every onResume retries the
     * pull until one request succeeds.
     */
    private boolean hasGetGlobalMsg;
    private Intent intent;
    /**
     * Captured once at creation: true when the launch intent carried a data string. The gift
     * dialog's dismiss clears it, and checkUserGiftDialog consults it only for intents arriving
     * through onNewIntent.
     */
    private boolean isFromDeeplink;
    /**
     * Activity popup config last read from CloudConfig; doBKTAction and checkPointForPosition
     * overwrite it on each call, so it is not stable between calls.
     */
    private QDBKTActionItem item;
    private UpdateDialogController mAutoUpdateImpl;
    private SparseIntArray mBKTMap;
    /**
     * True once the popup image has been fetched; doBKTAction will not show the popup and
     * checkPointForPosition will not mark a tab until it is set.
     */
    private boolean mBKTResourceLoaded;
    /**
     * Local book kept while storage permission is requested, so onRequestPermissionsResult can
     * open it after the grant.
     */
    BookItem mBookItem;
    private BookShelfFragment mBookShelfFragment;
    private QDStorePagerFragment mBookStoreFragment;
    private Disposable mCheckInSubscriber;
    private FindFragment mFindFragment;
    private FragmentManager mFragmentManager;
    private MainTabAdapter mFragmentPagerAdapter;
    private ActivityHandler mHandler;
    /**
     * True while the book-update notification dialog is showing. It suppresses the update check in
     * onCreate and the activity popup on the first pager page. onCreate reads it right after
     * queuing the dialog, so the check is only skipped if the dialog manager has already called
     * show by then.
     */
    private boolean mIsShowNotificationSettingDialog;
    /**
     * Set from UserGiftActivity.start's result; while true the middle tab is not checked and the
     * popup is held back on the first page. Event 904 clears it.
     */
    private boolean mIsShowUserGiftDialog;
    private boolean mNewUserState;
    /**
     * Time of the last patch check, used to skip check broadcasts that arrive less than two
     * minutes apart.
     */
    private long mLastCheckPatchTime;
    /**
     * Cached icon for the new-user tab, reused by onNewUserTabIconChange while the stage marker on
     * the tab item is unchanged.
     */
    private Drawable mMiddleDrawable;
    /**
     * Set after a patch download succeeds; onStop then kills the process when the screen is off or
     * the app is in the background.
     */
    private boolean mNeedRestart;
    /**
     * Guards registration so later onStart calls do not register the receiver twice; nothing here
     * resets it, and onDestroy unregisters.
     */
    private boolean mReceiverRegistered;
    private QDUIPopupWindow mNewUserTrainingPop;
    private QDUserAccountFragment mProfileFragment;
    private QDViewPager pager;
    private PagerSlidingTabStrip tabs;
    /**
     * True during the 2.5 s window after the first exit press; onKeyDown and exit read it to
     * decide between hint and exit.
     */
    private boolean mBackKeyPressed = false;
    /**
     * Receives only the actions added to the filter in onStart; each branch compares the action
     * string and ignores the rest.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle;
            String action = intent.getAction();
            // After a login, fragments reload and sync flags are raised, the message read time is
            // reset to 0, both reader theme keys go back to "kraft", and the cached reader
            // background bitmap is dropped so it is rebuilt.
            if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)) {
                Logger.d("MainGroupActivity 重新登录了:");
                MainGroupActivity.this.onLoginComplete();
                if (MainGroupActivity.this.mProfileFragment != null) {
                    MainGroupActivity.this.mProfileFragment.onReload();
                }
                if (MainGroupActivity.this.mBookShelfFragment != null) {
                    ConfigSwitch.setBookShelfNeedSync(true);
                    MainGroupActivity.this.mBookShelfFragment.reLogin();
                }
                ConfigSwitch.setUserInfoNeedRefresh(true);
                QDConfig.getInstance().SetSetting("SettingMessageReadTime", String.valueOf(0));
                PreferenceUtil.putString(ApplicationContext.getInstance(), "reader_theme", "kraft");
                PreferenceUtil.putString(ApplicationContext.getInstance(), "general_reader_theme", "kraft");
                ImageCache.removeBitmap("cache_reader_background");
            } else if ("com.jaltelio.QDReader.message.NEW".equals(action)) {
                // A missing extras bundle is only logged; the message itself is the Parcelable
                // stored under "data".
                bundle = intent.getExtras();
                if (bundle == null) {
                    Logger.e("bundle is null, can't get message");
                } else {
                    try {
                        com.jaltelio.QDReader.component.entity.msg.Message pushMessage = (com.jaltelio.QDReader.component.entity.msg.Message) bundle.getParcelable("data");
                        if (pushMessage != null && pushMessage.isNewMsg()) {
                            AppConfig.getInstance().setHasNewMsg(true);
                            // Posts a profile-tab (type 3) red point only when the adapter exists
                            // and that tab is not already at state 1; the posted event comes back
                            // into onProcessTabReddot, which updates the tab item and redraws the
                            // strip.
                            if (!(MainGroupActivity.this.mFragmentPagerAdapter == null || MainGroupActivity.this.mFragmentPagerAdapter.getTabItemByType(3).getRedPointState() == 1)) {
                                RedPointEvent redPointEvent = new RedPointEvent(3, 1);
                                EventBus.getInstance().post(redPointEvent);
                            }
                        }
                    } catch (Exception exception) {
                        Logger.exception(exception);
                    }
                }
            } else if ("com.jaltelio.QDReader.message.NEW_UPDATE".equals(action)) {
                if (MainGroupActivity.this.mProfileFragment != null) {
                    MainGroupActivity.this.mProfileFragment.resetUnreadCount();
                }
            } else if ("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED".equals(action)) {
                Logger.d("MainGroupActivity  云配置更新了:");
                if (MainGroupActivity.this.mBookShelfFragment != null) {
                    MainGroupActivity.this.mBookShelfFragment.onRefreshBookShelfView(1);
                }
                MainGroupActivity.this.checkMiddleTab();
            } else if ("com.jaltelio.QDReader.CLOUD_CONFIG_UPDATED".equals(action)) {
                if (MainGroupActivity.this.mBookShelfFragment != null) {
                    MainGroupActivity.this.mBookShelfFragment.updateCloudConfig();
                }
            } else if ("com.jaltelio.QDReader.ACTION_CHECK_PATCH".equals(action)) {
                // Throttle for the check-patch broadcast: a second broadcast within 120000 ms (two
                // minutes) of the last accepted one does nothing. Example: accepted at t=0, one at
                // t=90000 is dropped, one at t=130000 runs.
                if (System.currentTimeMillis() - MainGroupActivity.this.mLastCheckPatchTime >= 120000) {
                    MainGroupActivity.this.mLastCheckPatchTime = System.currentTimeMillis();
                    // Cache is disabled so each accepted check reaches the server; the tag passed
                    // is the receiver object's toString, since this code runs inside the anonymous
                    // receiver.
                    new QDHttpClient.Builder().setCacheEnabled(false).build().get(toString(), Urls.getCheckPatchUrl(), new QDHttpCallback() {
                        @Override
                        public void onError(QDHttpResp qDHttpResp) {
                        }

                        @Override
                        public void onSuccess(QDHttpResp qDHttpResp) {
                            JSONObject jsonObject = qDHttpResp.getJson();
                            // The Data string is passed on for download only when the JSON parsed
                            // and Result is 0; errors are silently ignored.
                            if (jsonObject != null && jsonObject.optInt("Result") == 0) {
                                PatchDownloader.downloadPatch(jsonObject.optString("Data"));
                            }
                        }
                    });
                }
            } else if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_PATCH_SUCCESS".equals(action)) {
                // patchVersion falls back to -1 when the extra is missing and is tracked as text.
                int intExtra = intent.getIntExtra("patchVersion", -1);
                EventTracker.track("patchdown", true, new TrackEvent(20162015, String.valueOf(intExtra)));
                MainGroupActivity.this.mNeedRestart = true;
            } else if ("MsgServiceComponents.CONNECT_ACTION".equals(action)) {
                // The flag is set back to true on any failure, so the next connect broadcast
                // retries; it becomes false only after a response with Result 0.
                if (ConfigSwitch.isMsgUIInfoNeedUpdate()) {
                    LikeInfoLoader.getMsgUIInfo(MainGroupActivity.this, new QDHttpCallback() {
                        @Override
                        public void onError(QDHttpResp qDHttpResp) {
                            ConfigSwitch.setMsgUIInfoNeedUpdate(true);
                        }

                        @Override
                        public void onSuccess(QDHttpResp qDHttpResp) {
                            if (qDHttpResp != null) {
                                JSONObject jsonObject = qDHttpResp.getJson();
                                if (jsonObject == null || jsonObject.optInt("Result", -1) != 0) {
                                    ConfigSwitch.setMsgUIInfoNeedUpdate(true);
                                    return;
                                }
                                JSONObject optJSONObject = jsonObject.optJSONObject("Data");
                                if (optJSONObject != null) {
                                    JSONArray optJSONArray = optJSONObject.optJSONArray("UIInfo");
                                    // UIInfo may be absent, in which case optJSONArray yields null
                                    // and that null is what setUiInfos receives.
                                    QDMessageTypeInfo.getInstance().setUiInfos(optJSONArray);
                                }
                                ConfigSwitch.setMsgUIInfoNeedUpdate(false);
                            }
                        }
                    });
                }
            } else if ("com.jaltelio.QDReader.ACTION_PREBOOKS_LOAD_COMPLETE".equals(action) && MainGroupActivity.this.mBookShelfFragment != null) {
                // The shelf reloads once preset books have finished loading.
                MainGroupActivity.this.mBookShelfFragment.onRefreshBookShelfView(1);
            }
        }
    };

    /**
     * Source-only marker for int parameters that carry tab types; it has no members and no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TabType {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so it applies when the window and content are
        // created.
        setTheme(R.style.fc);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_group);
        setTransparent(true);
        // The handler must exist before anything below posts to it, including AutoUpdate,
        // BKTHelper and onCreateDeferred.
        this.mHandler = new ActivityHandler(this);
        // Registers the @Subscribe methods of this class; onDestroy unregisters.
        EventBus.getInstance().register(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.mFragmentManager = supportFragmentManager;
        // The adapter is built before initTab sets it on the pager. Its constructor also assigns
        // the four fragment fields, so code below can use them.
        this.mFragmentPagerAdapter = new MainTabAdapter(supportFragmentManager);
        // The BKT map must be filled before doBKTAction and checkPointForPosition look tab types
        // up in it.
        initBKTMap();
        initTab();
        // Dialog registrations (privacy, gift, notification) are queued here, before the update
        // check reads mIsShowNotificationSettingDialog.
        checkPrivacyVersion();
        checkUserGiftDialog(getIntent(), false);
        checkMiddleTab();
        // checkOpenView needs the tab strip from initTab and may set MainScreen, which doBKTAction
        // below then uses.
        checkOpenView(getIntent());
        checkOpenBook(getIntent());
        checkNotificationPermission();
        this.mAutoUpdateImpl = new UpdateDialogController(this);
        if (!this.mIsShowNotificationSettingDialog) {
            AutoUpdate.checkUpdate(this, this.mAutoUpdateImpl, this.mHandler, false);
        }
        checkLoadPreBooks(getIntent());
        // true selects the startup variant: shelf and store points are cleared, the find point is
        // fetched and the profile point is cleared without asking the fragment.
        checkRedPointInit(true);
        doBKTAction(MainScreen);
        getIntentData();
        autoCheckLoginStatus();
        checkPushPermission();
        StartupManager.getInstance().start();
        checkResumeReading();
        CmfuTracker("qd_O03", false);
        // Scheme handling and navigation observation are posted so they run after onCreate
        // returns.
        mHandler.post(() -> onCreateDeferred());
    }

    /**
     * Processes the launch intent's scheme or sender extras, then starts observing
     * NavigationHelper, which calls checkInThenNavigate.
     */
    final void onCreateDeferred() {
        doQDReaderScheme(getIntent());
        NavigationHelper.observe(this::checkInThenNavigate);
    }

    /**
     * Callback for NavigationHelper: runs the check-in flow, then shows the navigation. The
     * position argument is ignored; returning null satisfies the Kotlin Unit return type.
     */
    final Unit checkInThenNavigate(Integer position) {
        checkCheckInStatus();
        NavigationHelper.show(this);
        return null;
    }

    private void checkPrivacyVersion() {
        // Privacy-update entry for the dialog manager. show reports whether PrivacyManager
        // displayed a tip and hands it the runnable to signal completion. dismiss returns false,
        // so the manager cannot close it.
        getDialogManager().add(800, new QDDialogManager.ShowAble() {
            @Override
            public boolean dismiss() {
                return false;
            }

            @Override
            public boolean show(String str, @NonNull Runnable runnable) {
                return PrivacyManager.showUpdateTipIfNeeded(MainGroupActivity.this, runnable);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the flag limits registration to the
        // first call.
        if (this.mReceiverRegistered) {
            return;
        }
        this.mReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        intentFilter.addAction("com.jaltelio.QDReader.message.NEW");
        intentFilter.addAction("com.jaltelio.QDReader.message.NEW_UPDATE");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");
        intentFilter.addAction("com.jaltelio.QDReader.CLOUD_CONFIG_UPDATED");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_DOWNLOAD_PATCH_SUCCESS");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_CHECK_PATCH");
        intentFilter.addAction("com.jaltelio.QDReader.ACTION_PREBOOKS_LOAD_COMPLETE");
        intentFilter.addAction("MsgServiceComponents.CONNECT_ACTION");
        regReceiver(this.mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pulls global messages until one pull succeeds; teenager mode, a logged-out user or a
        // disabled switch skip it inside getGlobalMsg.
        if (!this.hasGetGlobalMsg) {
            getGlobalMsg();
        }
        try {
            // Red points are recomputed on each resume; failures are only logged so resume still
            // completes.
            checkRedPointInit(false);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a downloaded patch, the process is killed in onStop only when the user is not
        // looking (screen off or app not in the foreground), so the patch takes effect on the next
        // start.
        if (this.mNeedRestart && (isScreenOff() || !isAppOnForeground())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting the static tab type keeps a later instance from starting on a stale tab.
        MainScreen = 0;
        if (this.mAutoUpdateImpl != null) {
            this.mAutoUpdateImpl.clear();
        }
        if (this.mNewUserTrainingPop != null) {
            this.mNewUserTrainingPop.dismiss();
            this.mNewUserTrainingPop = null;
        }
        EventBus.getInstance().unregister(this);
        OpenAppTracker.getInstance().clear();
        // Removing all callbacks and messages drops pending posts such as delayed popups, deferred
        // onCreate work and BKT_RESOURCE_LOADED messages, so none runs after destruction.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        unRegReceiver(this.mReceiver);
        TrackerManager.getInstance().release();
        AutoTrackerHandler.getInstance().setAddItemListener(null);
        try {
            // Database closing failures are logged so super.onDestroy still runs.
            QDReaderDatabase.getInstance().close();
            UserBookDatabase.closeAll();
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
        PrivacyManager.clearPendingDialog();
    }

    private void checkResumeReading() {
        // Book id saved under "kill_process" elsewhere; -1 is treated as nothing saved.
        int b = PreferenceUtil.getInt(this, "kill_process");
        if (b != -1) {
            long c = PreferenceUtil.getLong(this, "kill_process_time");
            long currentTimeMillis = System.currentTimeMillis();
            // Reopens the book if it was saved today or less than 7200000 ms (two hours) ago.
            // Example: saved at 23:30 and opened at 00:45 the next day is not the same day, but 75
            // minutes is under two hours, so the reader opens. Both keys are removed only when the
            // book is reopened.
            if (DateFormatUtil.isSameDay(c, currentTimeMillis) || currentTimeMillis - c < 7200000) {
                Intent intent2 = new Intent();
                intent2.putExtra("BookId", b);
                intent2.putExtra("kill_process", true);
                openReadingActivity(intent2);
                PreferenceUtil.remove(this, "kill_process");
                PreferenceUtil.remove(this, "kill_process_time");
            }
        }
    }

    /**
     * Does nothing in teenager mode. When the A/B switch is 1 it may queue the weekly check-in
     * dialog. It then always fetches the check-in status, which may trigger an automatic check-in.
     */
    private void checkCheckInStatus() {
        if (!isTeenagerModeOn()) {
            if (AbTestManager.getInstance().getCheckInPopupSwitch() == 1) {
                // Time the check-in dialog was last queued; an empty or unparsable value leaves j
                // at -1, which counts as never shown.
                String GetSetting = QDConfig.getInstance().GetSetting("LatestShowOpenCheckInDialogTime", "");
                long j = -1;
                if (!TextUtils.isEmpty(GetSetting)) {
                    try {
                        j = Long.parseLong(GetSetting);
                    } catch (NumberFormatException e) {
                    }
                }
                // j below today's start limits the dialog to one per calendar day. It also
                // requires a logged-in user, no check-in yet and an inactive membership.
                if (j < DateFormatUtil.getTodayStart() && isLogin() && !AbTestManager.getInstance().isCheckedIn() && !CloudConfig.getInstance().isMemberActive()) {
                    // Both requests are bound to the DESTROY event so their results are dropped
                    // once the activity is destroyed.
                    RetrofitManager.getCheckInApi().getWeekCheckInInfo().compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(RxTransformers.extractServerData())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::showWeekCheckInDialog, throwable -> Logger.exception(throwable));
                }
            }
            AbTestManager.getInstance().fetchCheckInStatus().compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCheckInResult, throwable -> Logger.exception(throwable));
        }
    }

    private void showWeekCheckInDialog(CheckInWeekData weekData) throws Exception {
        // A today status below 1 is treated as not checked in; active members never see the
        // dialog.
        if (weekData.getTodayCheckInDetail().getCheckInStatus() < 1 && !CloudConfig.getInstance().isMemberActive()) {
            QDBKTActionItem activityPopup = CloudConfig.getInstance().getActivityPopup();
            // An activity popup for the current tab takes precedence over the check-in dialog.
            if (activityPopup == null || activityPopup.mPosition != this.mBKTMap.get(MainScreen, -1) || !BKTHelper.canShow(activityPopup)) {
                // The dialog goes through the dialog manager rather than being shown directly, so
                // it waits its turn among the other queued dialogs.
                getDialogManager().add(2100, new QDDialogManager.ShowAble() {
                    private WeekCheckInDialog checkInDialog;

                    @Override
                    public boolean show(String str, @NonNull Runnable runnable) {
                        this.checkInDialog = CheckInDialogs.showWeekCheckInDialog(MainGroupActivity.this, weekData, false);
                        // Dismissal runs the manager's runnable so the next queued dialog can
                        // show, then refreshes the shelf list.
                        this.checkInDialog.addOnDismissListener((DialogInterface dialogInterface) -> {
                            runnable.run();
                            if (MainGroupActivity.this.mBookShelfFragment != null && MainGroupActivity.this.mBookShelfFragment.getQDBookShelfPagerFragment() != null) {
                                MainGroupActivity.this.mBookShelfFragment.getQDBookShelfPagerFragment().refreshBookShelfList();
                            }
                        });
                        // Recording the time here, when the dialog is actually shown, is what
                        // limits it to once a day.
                        QDConfig.getInstance().SetSetting("LatestShowOpenCheckInDialogTime", String.valueOf(System.currentTimeMillis()));
                        return true;
                    }

                    @Override
                    public boolean dismiss() {
                        // Reports false when no dialog was created or it is no longer added, so
                        // the manager knows nothing was closed.
                        if (this.checkInDialog == null || !this.checkInDialog.isAdded()) {
                            return false;
                        }
                        this.checkInDialog.dismissAllowingStateLoss();
                        return true;
                    }
                });
            }
        }
    }

    private void onCheckInResult(Boolean resultData) throws Exception {
        // False from fetchCheckInStatus means not yet checked in, so an automatic check-in is
        // attempted.
        if (!resultData.booleanValue()) {
            AbTestManager.getInstance().autoCheckIn().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(this::showCheckInToast, throwable -> Logger.exception(throwable));
        }
    }

    private void showCheckInToast(Integer welfareValue) throws Exception {
        // The toast appears only when the automatic check-in returns 0; other values show nothing.
        if (welfareValue.intValue() == 0) {
            QDToast.showAtCenter(this, getString(R.string.afj), "", true);
        }
    }

    private void checkPushPermission() {
        try {
            // Reports whether notifications are enabled as "1" or "0" to both trackers; any
            // exception is only logged.
            boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            CmfuTracker("qd_O_app_push_permission", false, new TrackEvent(20162018, areNotificationsEnabled ? "1" : "0"));
            AutoTracker.trackExposure(new AutoTrackerItem.Builder().setPn("QDAppNotificationPermission").setPdt("8").setPdid(areNotificationsEnabled ? "1" : "0").buildPage());
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void checkNotificationPermission() {
        // Entry for the book-update notification dialog. show stores and returns whether
        // PushNotifyHelper displayed it.
        getDialogManager().add(900, new QDDialogManager.ShowAble() {
            @Override
            public boolean dismiss() {
                return false;
            }

            @Override
            public boolean show(String str, @NonNull Runnable runnable) {
                MainGroupActivity mainGroupActivity = MainGroupActivity.this;
                mainGroupActivity.mIsShowNotificationSettingDialog = PushNotifyHelper.tryShowBookUpdateNotifyDialog(mainGroupActivity, mainGroupActivity.mHandler,
                        (enabled, changed) -> onNotificationSettingResult(runnable, enabled, changed));
                return MainGroupActivity.this.mIsShowNotificationSettingDialog;
            }

            // Called when the user finishes with the notification dialog: clears the showing flag
            // and runs the runnable so the dialog manager moves on.
            void onNotificationSettingResult(Runnable runnable, boolean z, boolean z2) {
                MainGroupActivity.this.mIsShowNotificationSettingDialog = false;
                runnable.run();
            }
        });
    }

    // Maps a tab type to the activity popup position configured for it.
    private void initBKTMap() {
        this.mBKTMap = new SparseIntArray();
        // Example: the store tab (type 1) maps to 2, so a popup with mPosition 2 belongs to the
        // store tab; types without an entry give -1.
        this.mBKTMap.put(0, 1);
        this.mBKTMap.put(1, 2);
        this.mBKTMap.put(2, 3);
        this.mBKTMap.put(3, 4);
    }

    private void initTab() {
        this.tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        this.pager = (QDViewPager) findViewById(R.id.pager);
        // With scrolling disabled, only tab taps change pages.
        this.pager.disableScroll();
        this.pager.setAdapter(this.mFragmentPagerAdapter);
        // A limit of 5 keeps every page this adapter adds alive instead of recreating fragments on
        // tab switches.
        this.pager.setOffscreenPageLimit(5);
        this.pager.setCurrentItem(0);
        this.tabs.setViewPager(this.pager);
        this.tabs.setTextSize(getResources().getDimension(R.dimen.r5));
        this.tabs.setTextColorResource(R.color.jw);
        this.tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page position is converted to a tab type before refreshData, which reads
                // MainScreen for its statistics.
                MainGroupActivity.MainScreen = MainGroupActivity.this.mFragmentPagerAdapter.getTypeByPosition(i);
                MainGroupActivity.this.refreshData();
                if (MainGroupActivity.this.mFragmentPagerAdapter.getTabItem(i).getScrollTopState() == 1) {
                    MainGroupActivity.this.tabs.notifyDataSetChanged();
                }
                // When leaving the shelf while not checked in, the shelf point is shown at once
                // and the status is refetched. The mCheckInSubscriber check allows only one
                // request in flight.
                if (MainGroupActivity.MainScreen != 0 && !AbTestManager.getInstance().isCheckedIn() && (MainGroupActivity.this.mCheckInSubscriber == null || MainGroupActivity.this.mCheckInSubscriber.isDisposed())) {
                    MainGroupActivity.this.setPageRedPoint(0, true);
                    MainGroupActivity.this.mCheckInSubscriber = AbTestManager.getInstance().fetchCheckInStatus().compose(MainGroupActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCheckInSubscribed, throwable -> Logger.exception(throwable));
                }
            }

            void onCheckInSubscribed(Boolean bol) throws Exception {
                // The shelf point stays only while the fetched status says not checked in.
                MainGroupActivity.this.setPageRedPoint(0, !bol.booleanValue());
            }
        });
        // The tab strip reports a position here; onTabForceChange converts it to a type and
        // reloads that tab.
        this.tabs.setOnDataForceChangeListener(position -> onTabForceChange(position));
    }

    void onTabForceChange(int position) {
        // Any pending scroll-top state on this tab is cleared first.
        checkCurrentScrollTop(position);
        // Example: with the new-user tab inserted at position 2, position 3 may map to type 2, so
        // the switch below uses types, not positions.
        int f = this.mFragmentPagerAdapter.getTypeByPosition(position);
        if (f == 0) {
            if (this.mBookShelfFragment != null) {
                this.mBookShelfFragment.onRefreshBookShelfView(1);
                this.mBookShelfFragment.scrollToPosition(0);
            }
        } else if (f == 1) {
            if (this.mBookStoreFragment != null) {
                this.mBookStoreFragment.reload();
            }
        } else if (f == 2) {
            if (this.mFindFragment != null) {
                this.mFindFragment.reLoadData();
                this.mFindFragment.scrollToPosition(0);
            }
        } else if (f == 3 && this.mProfileFragment != null) {
            this.mProfileFragment.onReload();
        }
    }

    private void checkMiddleTab() {
        // The middle tab is skipped in teenager mode and while the gift dialog is up. The ad tab
        // is tried only when checkNewUserTab returns false, so the new-user tab takes precedence.
        if (!isTeenagerModeOn() && !this.mIsShowUserGiftDialog && !checkNewUserTab()) {
            checkAdTab();
        }
    }

    private boolean checkNewUserTab() {
        // Offline, nothing is changed and false is returned, which lets checkMiddleTab try the ad
        // tab.
        if (NetworkUtil.isAvailable()) {
            if (CloudConfig.getInstance().isFreshManTabShown()) {
                // A stored "1" marks training as finished; the method then returns false and the
                // ad tab may take the slot.
                if (!"1".equals(QDConfig.getInstance().GetSetting("SettingNewUserTrainingGraduated", "0"))) {
                    if (!isLogin()) {
                        // Logged-out users get stage 1 without a request.
                        bindNewUserTab(1);
                        return true;
                    }
                    // For logged-in users the stage comes from the server. Success binds the
                    // loaded stage, an error passes -1 (which removes the tab), and onLogin binds
                    // stage 1.
                    NewUserTrainingApi.loadTrainingInfo(this, new NewUserTrainingApi.GiftCallback() {
                        @Override
                        public void onSuccess() {
                            MainGroupActivity.this.bindNewUserTab(NewUserTrainingInfoItem.getInstance().getTabStage());
                        }

                        @Override
                        public void onGiftReceived(UserGiftReceiveResult userGiftReceiveResult) {
                        }

                        @Override
                        public void onError(int i, String str) {
                            MainGroupActivity.this.bindNewUserTab(-1);
                        }

                        @Override
                        public void onLogin() {
                            MainGroupActivity.this.bindNewUserTab(1);
                        }
                    });
                    // true means the method is handling the middle tab, even though the request is
                    // still in flight.
                    return true;
                }
            } else {
                // When cloud config hides the freshman tab, any existing new-user tab is removed
                // and false lets the ad tab in.
                removeBottomTabByType(5, true);
            }
        }
        return false;
    }

    private void removeBottomTabByType(int type, boolean notify) {
        boolean z = false;
        try {
            if (this.mFragmentPagerAdapter != null) {
                z = this.mFragmentPagerAdapter.removeTabByType(type);
            }
            // The strip is redrawn only when a tab was actually removed and notify is true;
            // callers that insert afterwards pass false and redraw once at the end.
            if (notify && z && this.tabs != null) {
                this.tabs.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void bindNewUserTab(int tabStage) {
        // Ignored once the activity is closing, since the callback may arrive late.
        if (this.mFragmentPagerAdapter != null && !isClosing()) {
            // A stage of 0 or below (including the -1 used for errors and event 900) removes the
            // new-user tab.
            if (tabStage <= 0) {
                removeBottomTabByType(5, true);
                return;
            }
            // The ad tab is removed without a redraw because the insert below ends with one.
            removeBottomTabByType(4, false);
            // Example: with four tabs after removing the ad tab, ceil(4 / 2) = 2, so the new-user
            // tab lands at index 2 between store and find; with three tabs (teenager layout)
            // ceil(1.5) = 2 as well.
            int count = this.mFragmentPagerAdapter.getTabCount();
            // If type 5 is already present this returns the existing item, so its listeners are
            // replaced and insertTab below rejects the duplicate; otherwise a new item is created
            // and inserted.
            MainTabItem tabItemByType = this.mFragmentPagerAdapter.getTabItemByType(5);
            tabItemByType.setTabStyle(2);
            tabItemByType.setOnIconChangeListener((imageView, selected) -> onNewUserTabIconChange(tabItemByType, tabStage, imageView, selected));
            tabItemByType.setOnTabClickListener(this::openNewUserTraining);
            // The new-user tab goes into the middle of the bottom bar.
            this.mFragmentPagerAdapter.insertTab((int) Math.min((double) count, Math.ceil(((double) count) / 2.0d)), tabItemByType, 5);
            if (this.tabs != null) {
                this.tabs.notifyDataSetChanged();
            }
        }
    }

    private void onNewUserTabDrawableLoaded(int i, Drawable drawable) {
        // The loaded icon is cached for reuse by onNewUserTabIconChange before the training popup
        // is considered.
        this.mMiddleDrawable = drawable;
        bindNewUserPop(i);
    }

    private void onNewUserTabIconChange(MainTabItem mainTabItem, int stage, ImageView imageView, boolean z) {
        // The selected-icon field of the tab item is used as a stage marker. A different stage or
        // no cached drawable starts a new load; otherwise the cached drawable is applied directly.
        if (mainTabItem.getSelectedIcon() == null || !mainTabItem.getSelectedIcon().toString().equals(String.valueOf(stage)) || this.mMiddleDrawable == null) {
            if (!isClosing()) {
                ImageLoader2.loadDrawable(imageView, getNewUserTabResId(stage), 1, null, new GlideImageLoaderConfig.DrawableLoadCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        MainGroupActivity.this.onNewUserTabDrawableLoaded(stage, drawable);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        Logger.exception(e);
                    }
                });
            }
            // The marker is set before the load finishes; until onLoaded stores mMiddleDrawable,
            // later calls still start another load because the cache is null.
            mainTabItem.setSelectedIcon(String.valueOf(stage));
            return;
        }
        imageView.setImageDrawable(this.mMiddleDrawable);
    }

    void openNewUserTraining(View view) {
        NewUserTrainingDetailActivity.start(this);
    }

    private void bindNewUserPop(int i) {
        // Only stages up to 1 trigger the popup. Posting to the tab strip defers it until the
        // strip has been laid out.
        if (this.tabs != null && i <= 1) {
            this.tabs.post(() -> showNewUserTrainingPop(i));
        }
    }

    private void showNewUserTrainingPop(int tabStage) {
        int i;
        // An anchored popup needs the strip to be attached to a window, so nothing happens before
        // that.
        if (this.tabs != null && this.tabs.getWindowToken() != null) {
            String GetSetting = QDConfig.getInstance().GetSetting("SettingNewUserTrainingPopTime", "0");
            // The popup shows at most once per calendar day; a non-numeric stored time counts as
            // never shown.
            if (!StringUtil2.isNumeric(GetSetting) || !DateFormatUtil.isSameDay(Long.valueOf(GetSetting).longValue(), System.currentTimeMillis())) {
                String GetSetting2 = QDConfig.getInstance().GetSetting("SettingNewUserTrainingPopState", "");
                if (StringUtil2.isNumeric(GetSetting2)) {
                    i = Integer.valueOf(GetSetting2).intValue();
                } else {
                    i = 0;
                }
                // At most three popups per training stage.
                if (tabStage > -1 && i < tabStage * 3) {
                    if (this.mNewUserTrainingPop == null) {
                        this.mNewUserTrainingPop = new QDUIPopupWindow.Builder(this).setStyle(1).setTitle(NewUserTrainingInfoItem.getInstance().getTabPopMessage()).setAnchored(true).setMargin(DensityUtil.dp2px(12.0f)).build();
                    }
                    // The new state is at least one past the start of the current stage's range,
                    // so it never moves backward.
                    int max = Math.max((tabStage - 1) * 3, i) + 1;
                    // Both settings are written before showing, so even a failed show counts
                    // against the daily and per-stage limits.
                    QDConfig.getInstance().SetSetting("SettingNewUserTrainingPopState", String.valueOf(max));
                    QDConfig.getInstance().SetSetting("SettingNewUserTrainingPopTime", String.valueOf(System.currentTimeMillis()));
                    if (!this.mNewUserTrainingPop.isShowing() && !isFinishing()) {
                        // Failures from showing the popup are only logged.
                        try {
                            this.mNewUserTrainingPop.showAtAnchor(this.tabs, 3000);
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                }
            }
        }
    }

    private int getNewUserTabResId(int tabStage) {
        // Stages 2 and 3 share one drawable, stage 4 has its own, and any other stage uses the
        // default.
        if (tabStage == 3 || tabStage == 2) {
            return R.drawable.apq;
        }
        return tabStage == 4 ? R.drawable.app : R.drawable.apr;
    }

    private void checkAdTab() {
        // Requests the "android_tab" ad, then reads whatever info is available; if getAdInfo
        // returns nothing, no tab is added in this call.
        AdManager.getInstance().load(this, "android_tab", true);
        AdInfo adInfo = AdManager.getInstance().getAdInfo("android_tab");
        if (adInfo != null && adInfo.getData() != null) {
            JSONObject b = adInfo.getData();
            String optString = b.optString("defaultImageUrl");
            String optString2 = b.optString("selectedImageUrl");
            String optString3 = b.optString("actionUrl");
            // Both an action URL and a default image are required; the selected image may be
            // empty.
            if (!TextUtils.isEmpty(optString3) && !TextUtils.isEmpty(optString)) {
                int count = this.mFragmentPagerAdapter.getTabCount();
                MainTabItem mainTabItem = new MainTabItem();
                mainTabItem.setSelectedIcon(optString2);
                mainTabItem.setNormalIcon(optString);
                mainTabItem.setTabStyle(2);
                mainTabItem.setOnTabClickListener(view -> onAdTabClick(optString3, "android_tab", view));
                // Inserted in the middle as type 4, as for the new-user tab. Example: with five
                // tabs, ceil(5 / 2) = 3. insertTab rejects a second type-4 tab, but the exposure
                // below is tracked even then.
                this.mFragmentPagerAdapter.insertTab((int) Math.min((double) count, Math.ceil(((double) count) / 2.0d)), mainTabItem, 4);
                AutoTracker.trackExposure(new AutoTrackerItem.Builder().setPn(getTag()).setDt("5").setDid(optString3).setCol("android_tab").setEx2("android_tab").buildCol());
            }
        }
    }

    private void onAdTabClick(String str, String str2, View view) {
        // Tab clicks open the ad's action URL and track the click with the same ids as the
        // exposure.
        openUrl(str);
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(getTag()).setBtn("layoutTab").setDt("5").setDid(str).setCol("android_tab").setEx2(str2).buildClick());
    }

    @Override
    protected void onNewIntent(Intent intent2) {
        super.onNewIntent(intent2);
        // setIntent comes first so getIntent-based helpers (getIntentActionUrl, checkUpdate) see
        // the new intent.
        setIntent(intent2);
        // Scheme routing runs before the tab switch and book opening, as in the deferred onCreate
        // path.
        doQDReaderScheme(intent2);
        checkOpenView(intent2);
        checkOpenBook(intent2);
        checkUserGiftDialog(intent2, true);
        // The update check runs on a new intent only when it carries the checkUpdate extra.
        checkUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6001 goes only to the store fragment; every result is forwarded to the
        // shelf and profile fragments.
        if (requestCode == 6001 && this.mBookStoreFragment != null) {
            this.mBookStoreFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (this.mBookShelfFragment != null) {
            this.mBookShelfFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (this.mProfileFragment != null) {
            this.mProfileFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Recorded when a login screen is opened from this screen: whether the user counted as a new
     * (or returning) user before logging in.
     */
    public void setNewUserState(boolean newUserState) {
        this.mNewUserState = newUserState;
    }

    @Override
    protected void onLoginComplete() {
        // The login broadcast calls this; after the base handling the store and find tabs reload
        // for the new account.
        super.onLoginComplete();
        if (this.mBookStoreFragment != null) {
            this.mBookStoreFragment.reLogin();
        }
        if (this.mFindFragment != null) {
            this.mFindFragment.reLoadData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; other keys take the default path.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Example: on the find tab, the first back press selects the shelf tab and refreshes it;
        // on the shelf, back calls exit, which shows a hint and exits on a second press within 2.5
        // s.
        if (MainScreen == 0 || this.mBackKeyPressed) {
            // With MainScreen 1 inside the 2.5 s window, a shelf screen index other than 0 selects
            // the first tab instead of exiting.
            if (MainScreen != 1 || this.mBookShelfFragment.getScreenIndex() == 0) {
                exit();
            } else {
                this.tabs.selectTab(0, this.pager.getCurrentItem(), false);
            }
        } else {
            MainScreen = 0;
            this.tabs.selectTab(0, this.pager.getCurrentItem(), false);
            if (this.mBookShelfFragment != null) {
                this.mBookShelfFragment.onRefreshBookShelfView(1);
            }
        }
        // Back is always consumed here; the default finish is never reached.
        return true;
    }

    private void checkCurrentScrollTop(int position) {
        // A tab in scroll-top state 1 clears that state on every tab, records the preference, and
        // redraws the strip.
        if (this.mFragmentPagerAdapter != null && this.mFragmentPagerAdapter.getTabItem(position).getScrollTopState() == 1) {
            PreferenceUtil.putBoolean(this, "NEW_USE_SCROLL_TOP", true);
            for (MainTabItem mainTabItem : this.mFragmentPagerAdapter.getTabItems()) {
                mainTabItem.setScrollTopState(0);
            }
            this.tabs.notifyDataSetChanged();
        }
    }

    private void getIntentData() {
        this.intent = getIntent();
        // Only an explicit MainScreen extra changes the page here.
        if (this.intent.hasExtra("MainScreen")) {
            MainScreen = this.intent.getIntExtra("MainScreen", 0);
            if (this.mFragmentPagerAdapter != null) {
                // The type is converted to a position. If the type has no tab (find in teenager
                // mode), the type value itself is used as the page index.
                int e = this.mFragmentPagerAdapter.getPositionByType(MainScreen);
                if (e >= 0) {
                    this.pager.setCurrentItem(e, false);
                    return;
                }
            }
            this.pager.setCurrentItem(MainScreen, false);
        }
    }

    public boolean isCurrentFragment(Fragment f) {
        int currentItem = this.pager.getCurrentItem();
        // Compares the fragment at the pager's current item, so a fragment that is not on screen
        // gives false.
        Fragment g = this.mFragmentPagerAdapter.getFragmentAt(currentItem);
        return g != null && g.equals(f);
    }

    private void refreshData() {
        // Statistics use MainScreen, which onPageSelected has already updated.
        tabClickStatistics();
        // The current tab type picks the status bar mode (the profile tab passes true, the others
        // false), the page name sent to sendPosition, the fragment refresh and the popup check for
        // that type.
        switch (this.mFragmentPagerAdapter.getTypeByPosition(this.pager.getCurrentItem())) {
            case 0:
                StatusBarHelper2.setStatusBarMode(this, false);
                sendPosition("BookShelfFragment");
                if (this.mBookShelfFragment != null) {
                    this.mBookShelfFragment.onRefreshBookShelfView(1);
                    this.mBookShelfFragment.setChildCurrentItem();
                }
                doBKTAction(0);
                return;
            case 1:
                if (this.mBookStoreFragment != null) {
                    this.mBookStoreFragment.setChildCurrentItem();
                }
                StatusBarHelper2.setStatusBarMode(this, false);
                sendPosition("QDBookStoreFragment");
                doBKTAction(1);
                return;
            case 2:
                StatusBarHelper2.setStatusBarMode(this, false);
                sendPosition("FindFragment");
                if (this.mFindFragment != null) {
                    this.mFindFragment.reLoadData();
                }
                doBKTAction(2);
                return;
            case 3:
                StatusBarHelper2.setStatusBarMode(this, true);
                sendPosition("ProfileFragment");
                doBKTAction(3);
                return;
            default:
                return;
        }
    }

    private void doBKTAction(int tabPosition) {
        boolean z;
        // Skipped in teenager mode. On the first pager page it is also skipped while the
        // notification or gift dialog is up, so the popup does not compete with them.
        if (!isTeenagerModeOn() && (this.pager.getCurrentItem() != 0 || (!this.mIsShowNotificationSettingDialog && !this.mIsShowUserGiftDialog))) {
            this.item = CloudConfig.getInstance().getActivityPopup();
            // tabPosition is a tab type here; the map turns it into the popup position used by the
            // config.
            int i = this.mBKTMap.get(tabPosition, -1);
            if (this.item != null) {
                // Nothing is shown if the popup targets another tab, has already been shown in
                // this process, or its image is not ready yet.
                if (this.item.mPosition != i || mBKTCount != 0 || !this.mBKTResourceLoaded) {
                    // With a picture URL and no loaded image, the image is fetched first. Its
                    // listener sends BKT_RESOURCE_LOADED, and handleMessage then calls this method
                    // again for the current tab.
                    if (!this.mBKTResourceLoaded && !StringUtil2.isEmpty(this.item.mPicUrl)) {
                        initBKTResource(this.item.mPicUrl, DensityUtil.dp2px(10.0f), 0, 0);
                        return;
                    }
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The popup is live only strictly between mStartTime and mEndTime; at either
                // boundary it is treated as expired.
                if (currentTimeMillis <= this.item.mStartTime || currentTimeMillis >= this.item.mEndTime) {
                    z = false;
                } else {
                    z = true;
                }
                if (!z) {
                    // Outside the window, red points are recomputed instead of showing anything.
                    checkRedPointInit(false);
                } else {
                    BKTHelper.showBKTWithDelay(this.mHandler, this.item, this, new BKTHelper.BKTCallback() {
                        @Override
                        public void onShow() {
                            // Counting the show blocks further popups and makes
                            // checkPointForPosition return false, so the red-point refresh clears
                            // the popup's tab point.
                            MainGroupActivity.mBKTCount++;
                            MainGroupActivity.this.checkRedPointInit(false);
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                }
            }
        }
    }

    @Override
    protected boolean getFlingBackFeature() {
        // Returns false, turning off the base class feature of this name for this screen.
        return false;
    }

    private void checkOpenBook(Intent openIntent) {
        int intExtra;
        // Four launch sources are checked independently, so one intent carrying several of them
        // can start the reader more than once.
        Uri data = openIntent.getData();
        if (data != null) {
            String path = data.getPath();
            if (!TextUtils.isEmpty(path)) {
                openLocalBook(data, path);
            }
        }
        // Shortcut ids are local book ids; only positive ids that exist in the book manager open.
        if (openIntent.hasExtra("ShortCutBookId") && (intExtra = openIntent.getIntExtra("ShortCutBookId", -1)) > 0) {
            BookItem a = QDBookManager.getInstance().getBookById(intExtra);
            if (a != null) {
                toLocalBook(a);
            }
        }
        if (openIntent.hasExtra("OpenQDBookId")) {
            // OpenQDBookId is looked up by the other book id, and the reader is started with the
            // local _Id of the match.
            long longExtra = openIntent.getLongExtra("OpenQDBookId", -1);
            if (longExtra > 0) {
                BookItem h = QDBookManager.getInstance().getBookByQdId(longExtra);
                if (h != null) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("BookId", h._Id);
                    intent2.setClass(this, QDReaderActivity.class);
                    startActivity(intent2);
                }
            }
        }
        if (openIntent.hasExtra("BookId")) {
            int intExtra2 = openIntent.getIntExtra("BookId", -1);
            if (intExtra2 > 0 && QDBookManager.getInstance().getBookById(intExtra2) != null) {
                // For BookId the incoming intent itself is retargeted at the reader, so all its
                // other extras reach the reader too.
                openIntent.setClass(this, QDReaderActivity.class);
                startActivity(openIntent);
            }
        }
    }

    private boolean checkRWPermission(BookItem bookItem) {
        // The book is remembered before asking, so a grant delivered to onRequestPermissionsResult
        // can still open it.
        mBookItem = bookItem;
        // Below Android M no runtime request is needed and the book opens at once. Otherwise the
        // result of requestPermissions decides, and a false result leaves the opening to the
        // permission callback.
        if (ScreenUtil.isAndroidMOrAbove()) {
            return PermissionUtils.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1, true);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's storage request (code 1) on M or above is handled here.
        if (requestCode == 1 && ScreenUtil.isAndroidMOrAbove()) {
            if (!PermissionUtils.checkPermissionsGranted(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                // A denial shows a non-closable dialog listing only storage, with a settings
                // button, reusing the same dialog object on later denials.
                if (dialog == null) {
                    dialog = new PermissionDialog(this, false);
                    dialog.setCloseable(false);
                    dialog.setShowPhonePermission(false).setShowLocationPermission(false).setShowStoragePermission(true).setShowSettingButton(true);
                }
                dialog.showDialog();
            } else if (mBookItem != null) {
                toLocalBook(mBookItem);
            }
        }
    }

    private void openLocalBook(Uri data, String path) {
        Cursor cursor = null;
        // Content URIs are resolved through the "_data" column to a file path that must exist; any
        // other scheme uses the URI path directly.
        if (TextUtils.equals(data.getScheme(), "content")) {
            try {
                String[] projection = {"_data"};
                cursor = getContentResolver().query(data, projection, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // An empty cursor or a missing column makes getString throw. The exception is
                    // caught below, logged, and the cursor is closed.
                    cursor.moveToFirst();
                    String string = cursor.getString(columnIndex);
                    if (new File(string).exists()) {
                        openBookByFile(string);
                    }
                }
                // The cursor is closed on success, on exceptions and on other throwables, and
                // other throwables are rethrown.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.exception(e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        } else {
            openBookByFile(path);
        }
    }

    private void openBookByFile(String path) {
        // Only .umd, .txt and .epub files open, matched case-insensitively. Example:
        // "/sdcard/A.TXT" qualifies and "/sdcard/a.pdf" is ignored.
        if (path.toLowerCase().endsWith(".umd") || path.toLowerCase().endsWith(".txt") || path.toLowerCase().endsWith(".epub")) {
            BookItem a = QDBookManager.getInstance().addLocalBookFile(path, 0);
            // A null result from addLocalBookFile stops here. A pending permission request also
            // stops here, leaving the opening to onRequestPermissionsResult.
            if (a != null && checkRWPermission(a)) {
                toLocalBook(a);
            }
        }
    }

    private void toLocalBook(BookItem bookItem) {
        Intent intent2 = new Intent();
        intent2.putExtra("BookId", bookItem._Id);
        intent2.setClass(this, QDReaderActivity.class);
        startActivity(intent2);
    }

    private void checkOpenView(Intent openIntent) {
        // -1 means no MainScreen extra. When present, the strip selects the tab for that type,
        // moving from the current pager item.
        int intExtra = openIntent.getIntExtra("MainScreen", -1);
        if (intExtra != -1) {
            MainScreen = intExtra;
            this.tabs.selectTab(this.mFragmentPagerAdapter.getPositionByType(MainScreen), this.pager.getCurrentItem(), false);
        }
        int intExtra2 = openIntent.getIntExtra("ChildScreen", -1);
        // ChildScreen is applied only to the shelf (main 0) or store (main 1) fragment, and only
        // together with that MainScreen extra.
        if (intExtra2 != -1 && intExtra == 0) {
            if (this.mBookShelfFragment != null) {
                this.mBookShelfFragment.setCurrentItem(intExtra2);
            }
        } else if (intExtra2 != -1 && intExtra == 1 && this.mBookStoreFragment != null) {
            this.mBookStoreFragment.setCurrentItem(intExtra2);
        }
    }

    private void checkLoadPreBooks(Intent intent2) {
        // Preset books are loaded only when LoadPreBooks is true; ReadingPreference arrives as a
        // string and is converted to an int.
        if (intent2 != null && intent2.getBooleanExtra("LoadPreBooks", false)) {
            new ActiveAddDialogHelper(this).loadPreBooks(true, StringUtil2.toInt(intent2.getStringExtra("ReadingPreference")));
        }
    }

    private void checkUserGiftDialog(Intent intent2, boolean fromNewIntent) {
        if (!isTeenagerModeOn()) {
            String dataString = intent2 == null ? null : intent2.getDataString();
            // The deep-link flag is captured only for the launch intent; new intents leave it
            // untouched so the gift logic can tell what started the activity.
            if (!fromNewIntent) {
                this.isFromDeeplink = !TextUtils.isEmpty(dataString);
            }
            // Intents whose data string names a book-opening action skip the gift dialog entirely,
            // so it does not cover the book being opened.
            if (dataString == null || !dataString.contains("openBookReader") && !dataString.contains("showBook") && !dataString.contains("ShowBook")
                    && !dataString.contains("openBook") && !dataString.contains("OpenBook")) {
                getDialogManager().add(950, new QDDialogManager.ShowAble() {
                    @Override
                    public boolean dismiss() {
                        // Being dismissed by the manager clears the deep-link flag; false reports
                        // that nothing was closed.
                        MainGroupActivity.this.isFromDeeplink = false;
                        return false;
                    }

                    @Override
                    public boolean show(String str, @NonNull Runnable runnable) {
                        // && binds tighter than ||. The dialog is attempted for a later intent
                        // after a deep-link launch, for a logged-out user, or when
                        // CheckUserGiftDialog is true.
                        if (MainGroupActivity.this.isFromDeeplink && fromNewIntent || !MainGroupActivity.this.isLogin()
                                || intent2 != null && intent2.getBooleanExtra("CheckUserGiftDialog", false)) {
                            // The result is stored as the gift-dialog flag that holds back the
                            // middle tab and popup; when the condition fails, the previous value
                            // is returned unchanged.
                            MainGroupActivity.this.mIsShowUserGiftDialog = UserGiftActivity.start(MainGroupActivity.this, false, str);
                        }
                        return MainGroupActivity.this.mIsShowUserGiftDialog;
                    }
                });
            }
        }
    }

    private void checkUpdate() {
        if (getIntent() != null && getIntent().getBooleanExtra("checkUpdate", false)) {
            AutoUpdate.checkUpdate(this, this.mAutoUpdateImpl, this.mHandler, false);
        }
    }

    public void refreshBookShelf() {
        if (this.mBookShelfFragment != null) {
            this.mBookShelfFragment.onRefreshBookShelfView(1);
        }
    }

    private void checkRedPointInit(boolean z) {
        // Shelf and store points start cleared. setPageRedPoint still shows a point when the
        // activity popup targets that tab.
        setPageRedPoint(0, false);
        setPageRedPoint(1, false);
        // The startup variant skips the profile fragment and the check-in state and returns early.
        if (z) {
            checkFindRedPoint();
            setPageRedPoint(3, false);
            return;
        }
        checkFindRedPoint();
        // A profile fragment updates its own point; without one the profile point is cleared.
        if (this.mProfileFragment != null) {
            this.mProfileFragment.updateRedPoint();
        } else {
            setPageRedPoint(3, false);
        }
        // A missing check-in lights the shelf point, overriding the cleared state set at the top.
        if (!AbTestManager.getInstance().isCheckedIn()) {
            setPageRedPoint(0, true);
        }
    }

    private boolean checkPointForPosition(int position) {
        boolean z;
        // Refreshes the shared popup config field before testing it.
        this.item = CloudConfig.getInstance().getActivityPopup();
        int i = this.mBKTMap.get(position, -1);
        // No config, or a popup already shown in this process, means no point for any tab.
        if (this.item == null || mBKTCount != 0) {
            return false;
        }
        // A new popup version resets the shown counter.
        if (!QDConfig.getInstance().GetSetting("SettingBKTCurrentVersion", "0").equals(String.valueOf(this.item.mVersion))) {
            QDConfig.getInstance().SetSetting("SettingBKTCurrentShowNum", "0");
            QDConfig.getInstance().SetSetting("SettingBKTCurrentVersion", String.valueOf(this.item.mVersion));
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis <= this.item.mStartTime || currentTimeMillis >= this.item.mEndTime) {
            z = false;
        } else {
            z = true;
        }
        // Example: a popup with mPosition 3 targets the find tab (type 2). Its point shows while
        // the time is inside the window, the stored show count is below mShowNum (say 2 < 3), no
        // popup has been shown, and the image has loaded.
        return this.item.mPosition == i && z && Integer.parseInt(QDConfig.getInstance().GetSetting("SettingBKTCurrentShowNum", "0")) < this.item.mShowNum && mBKTCount == 0 && this.mBKTResourceLoaded;
    }

    public void setPageRedPoint(int tabType, boolean needCheckSub) {
        // The popup test runs before the -1 check, so it also refreshes the shared item and
        // version counter for -1.
        boolean checkPointForPosition = checkPointForPosition(tabType);
        if (tabType != -1) {
            // State 1 when either the popup or the caller asks for a point, 0 otherwise; the event
            // reaches onProcessTabReddot through the bus.
            EventBus.getInstance().post(new RedPointEvent(tabType, (checkPointForPosition || needCheckSub) ? 1 : 0));
        }
    }

    @SuppressLint({"CheckResult"})
    public void checkFindRedPoint() {
        // Bound to DESTROY; success and failure both end in setPageRedPoint for the find tab (type
        // 2).
        RetrofitManager.getArgusApi2().getSimpleDiscover().compose(bindUntilEvent(ActivityEvent.DESTROY)).compose(RxTransformers.extractServerData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFindRedPoint, this::onFindRedPointError);
    }

    private void onFindRedPoint(DiscoverRedPointResponse discoverRedPointResponse) throws Exception {
        List<DiscoverRedPointResponse.ItemsBean> items = discoverRedPointResponse.getItems();
        // A missing or empty item list clears the find point apart from any popup point.
        if (items == null || items.isEmpty()) {
            setPageRedPoint(2, false);
            return;
        }
        int size = items.size();
        boolean z = false;
        for (int i = 0; i < size; i++) {
            DiscoverRedPointResponse.ItemsBean itemsBean = items.get(i);
            // An item is new when its point version exceeds the version stored under "Find_" plus
            // its key name, defaulting to "0". Example: stored 5 and server 6 lights the point.
            // The loop stops at the first new item.
            boolean z2 = itemsBean.getPointVersion() > Long.parseLong(QDConfig.getInstance().GetSetting("Find_" + itemsBean.getKeyName(), "0"));
            if (z2) {
                z = true;
            }
            if (z) {
                break;
            }
        }
        setPageRedPoint(2, z);
    }

    private void onFindRedPointError(Throwable th) throws Exception {
        // Request failures clear the find point rather than leaving a stale one.
        setPageRedPoint(2, false);
    }

    private void doQDReaderScheme(Intent dataIntent) {
        if (dataIntent != null) {
            // Without data, only a "sender" extra is handled, by opening MsgActivity for that
            // sender.
            if (dataIntent.getData() == null) {
                if (dataIntent.hasExtra("sender")) {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, MsgActivity.class);
                    intent2.putExtra("sender", (MsgSender) dataIntent.getParcelableExtra("sender"));
                    startActivity(intent2);
                    return;
                }
                return;
            }
            String uri = dataIntent.getData().toString();
            // An ActionUrl query parameter on the current intent wins over every other kind of
            // routing.
            String intentActionUrl = getIntentActionUrl();
            if (!StringUtil2.isEmpty(intentActionUrl)) {
                ActionUrlProcess.process(this, Uri.parse(intentActionUrl));
            } else if (dataIntent.getBooleanExtra("xgNotification", false)) {
                Logger.d("xg notification click---- data " + uri);
                if (!TextUtils.isEmpty(uri)) {
                    EventTracker.track("qd_O15", true, new TrackEvent(20161022, uri));
                }
                ActionUrlProcess.process(this, dataIntent.getData());
            } else if (dataIntent.getExtras() == null || !dataIntent.getBooleanExtra("localNotification", false)) {
                if (dataIntent.getBooleanExtra("addTracker", false)) {
                    // Extras tagged addTracker with a positive msgId have their message record
                    // updated on a background thread.
                    long longExtra = dataIntent.getLongExtra("msgId", 0);
                    CmfuTracker("qd_D11", false);
                    if (longExtra > 0) {
                        new MessagePullThread(longExtra).start();
                    }
                } else {
                    EventTracker.track("", true, new TrackEvent(20162001, "HtmlNav"), new TrackEvent(20162002, "HtmlNav"), new TrackEvent(20162003, uri), new TrackEvent(20162004, uri.contains("refer=baidu_applink") ? "baidu_applink" : ""));
                }
                // Push-click statistics: null extras become empty strings before logging, and the
                // msgFrom value selects the channel type.
                if (dataIntent.getExtras() != null) {
                    Object obj = dataIntent.getExtras().get("msgTypeId");
                    Object obj2 = dataIntent.getExtras().get("msgId");
                    Object obj3 = dataIntent.getExtras().get("msgPosition");
                    Object obj4 = dataIntent.getExtras().get("yw_push_message");
                    String stringExtra = dataIntent.getStringExtra("msgFrom");
                    if (TextUtils.equals(stringExtra, "web_socket")) {
                        PushStatistics.log("tuisong", "click", PushNotificationType.WEB_SOCKET.value(), obj2 == null ? "" : String.valueOf(obj2), obj == null ? "" : String.valueOf(obj), obj3 == null ? "" : String.valueOf(obj3));
                    } else if (TextUtils.equals(stringExtra, "xing_ge")) {
                        PushStatistics.log("tuisong", "click", PushNotificationType.XING_GE.value(), obj2 == null ? "" : String.valueOf(obj2), obj == null ? "" : String.valueOf(obj), obj3 == null ? "" : String.valueOf(obj3));
                        // When the yw_push_message extra is missing, String.valueOf gives the text
                        // "null", which Gson parses to null, so the null check stops the SDK call;
                        // malformed JSON is caught and printed.
                        if (!TextUtils.isEmpty(String.valueOf(obj4))) {
                            try {
                                YWPushMessage yWPushMessage = new Gson().fromJson(String.valueOf(obj4), YWPushMessage.class);
                                if (yWPushMessage != null) {
                                    YWPushSDK.onPassThroughNotificationClicked(this, yWPushMessage);
                                }
                            } catch (JsonSyntaxException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }
                // After tracking, the data URI is processed as an action URL.
                ActionUrlProcess.process(this, dataIntent.getData());
            } else {
                Logger.d("localNotification click---- data " + uri);
                // Local notifications are tracked, logged with their notifyId, and processed only
                // when the URI text is non-empty.
                if (!TextUtils.isEmpty(uri)) {
                    EventTracker.track("qd_O19", true, new TrackEvent(20161022, uri));
                    AutoTracker.trackEvent("SystemPush", "12", "layoutPush", "1", uri, "5", null, null, null);
                    Object obj5 = dataIntent.getExtras().get("notifyId");
                    PushStatistics.log("tuisong", "click", PushNotificationType.CLOUD_CONFIG.value(), uri, obj5 == null ? "" : String.valueOf(obj5), "");
                    ActionUrlProcess.process(this, dataIntent.getData());
                }
            }
        }
    }

    /**
     * Writes message state 3 for the current user on its own thread, keeping the database update
     * off the main thread.
     */
    private static class MessagePullThread extends Thread {
        public long messageId;

        public MessagePullThread(long j) {
            this.messageId = j;
        }

        @Override
        public void run() {
            MessageRecordDao2.updateStateByMsgId(QDUserManager.getInstance().getUserId(), this.messageId, 3);
            Logger.d("全端消息", "首页消息已显示=" + this.messageId);
        }
    }

    private String getIntentActionUrl() {
        Uri data;
        // Reads the activity's current intent rather than the one passed to doQDReaderScheme;
        // onNewIntent calls setIntent first, so both are the same intent.
        if (getIntent() == null || (data = getIntent().getData()) == null) {
            return "";
        }
        try {
            String queryParameter = data.getQueryParameter("ActionUrl");
            if (TextUtils.isEmpty(queryParameter)) {
                return "";
            }
            // The parameter is URL-decoded as UTF-8; an empty parameter or any failure yields "",
            // which makes doQDReaderScheme fall through to its other branches.
            return URLDecoder.decode(queryParameter, "UTF-8");
        } catch (Exception e) {
            Logger.exception(e);
            return "";
        }
    }

    @Override
    public void onNetworkStateChangeToConnected() {
    }

    public void exitStatistics(boolean isExit) {
        // isExit true records the actual exit and false the first back press. Each records one
        // event for tab types 0 to 3, and other types record nothing.
        if (isExit) {
            if (MainScreen == 0) {
                CmfuTracker("qd_A46", false);
            } else if (MainScreen == 1) {
                CmfuTracker("qd_B61", false);
            } else if (MainScreen == 2) {
                CmfuTracker("qd_C124", false);
            } else if (MainScreen == 3) {
                CmfuTracker("qd_D42", false);
            }
        } else if (MainScreen == 0) {
            CmfuTracker("qd_A45", false);
        } else if (MainScreen == 1) {
            CmfuTracker("qd_B60", false);
        } else if (MainScreen == 2) {
            CmfuTracker("qd_C123", false);
        } else if (MainScreen == 3) {
            CmfuTracker("qd_D41", false);
        }
    }

    private void tabClickStatistics() {
        // Called from refreshData after onPageSelected has stored the new type, so the event
        // matches the tab being entered.
        if (MainScreen == 0) {
            CmfuTracker("qd_A03", false);
        } else if (MainScreen == 1) {
            CmfuTracker("qd_B01", false);
        } else if (MainScreen == 2) {
            CmfuTracker("qd_C01", false);
        } else if (MainScreen == 3) {
            CmfuTracker("qd_D01", false);
        }
    }

    private void autoCheckLoginStatus() {
        Logger.d("-----------------开始续期了-----------------");
        // The stored guid is parsed with Long.valueOf and defaults to "0"; the stored key defaults
        // to "". Only onAutoCheckLoginStatus has behavior, the other callbacks are empty.
        LoginBridge.autoCheckLoginStatus(Long.valueOf(QDConfig.getInstance().GetSetting("SettingYWGuid", "0")).longValue(), QDConfig.getInstance().GetSetting("SettingYWKey", ""), new LoginCallback() {
            @Override
            public void onVerifyCodeLogin(String str, String str2) {
            }

            @Override
            public void onSendPhoneCode(String str) {
            }

            @Override
            public void onGetPhoneArea(JSONArray jSONArray) {
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
            }

            @Override
            public void onTeenagerStatus(StatusResponse teenagerStatusResult) {
            }

            @Override
            public void onPhoneIsBind(boolean isBind) {
            }

            @Override
            public void onPhoneBind() {
            }

            @Override
            public void onPhoneAutoBind() {
            }

            @Override
            public void onError(int i, String str) {
            }

            @Override
            public void onAutoCheckLoginStatus(int code, String str, JSONObject jSONObject) {
                Logger.d("-----------------续期成功了-----------------");
                // A renewed session returns a "data" object whose ywKey and ywGuid are used to log
                // in again; the status code is not checked.
                if (jSONObject != null) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    if (optJSONObject != null) {
                        long optLong = optJSONObject.optLong("ywGuid");
                        QDLoginRegistHandler.loginWithYwAccount(optJSONObject.optString("ywKey"), optLong, "", null);
                    }
                }
            }
        });
    }

    private boolean isScreenOff() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as the screen being on, so the process is not killed.
        return powerManager != null && !powerManager.isScreenOn();
    }

    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = null;
        if (activityManager != null) {
            runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        }
        if (runningAppProcessInfoList == null) {
            return false;
        }
        String packageName = getPackageName();
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcessInfoList.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = it.next();
            // 100 is IMPORTANCE_FOREGROUND. Only the process named after the package counts, so a
            // foreground side process of the app gives false.
            if (next.importance == 100 && next.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void startCheckPatch() {
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent("com.jaltelio.QDReader.ACTION_CHECK_PATCH"), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(1, System.currentTimeMillis(), 120000, broadcast);
        }
    }

    private void stopCheckPatch() {
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent("com.jaltelio.QDReader.ACTION_CHECK_PATCH"), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Whether the popup image loaded or failed, red points are recomputed and the
                // popup check is retried for the current tab type. The return value false reports
                // the message as not handled.
                checkRedPointInit(true);
                doBKTAction(MainScreen);
                break;
        }
        return false;
    }

    @Subscribe
    public void onProcessTabReddot(RedPointEvent redPointEvent) {
        if (redPointEvent != null && this.mFragmentPagerAdapter != null) {
            // A type without a tab gets a detached item from getTabItemByType, so the state change
            // is discarded, but the strip still redraws.
            this.mFragmentPagerAdapter.getTabItemByType(redPointEvent.getTabType()).setRedPointState(redPointEvent.getState());
            this.tabs.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onProcessTabScrollTop(BookStoreTabIconEvent tabIconEvent) {
        // The strip is redrawn only when the scroll-top state actually changes.
        if (tabIconEvent != null && this.mFragmentPagerAdapter.getTabItemByType(tabIconEvent.getTabType()).getScrollTopState() != tabIconEvent.getState()) {
            this.mFragmentPagerAdapter.getTabItemByType(tabIconEvent.getTabType()).setScrollTopState(tabIconEvent.getState());
            this.tabs.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onRedPocketSendSuccess(RedPocketEvent redPocketEvent) {
        if (redPocketEvent != null) {
            switch (redPocketEvent.getEventType()) {
                case 1:
                    Object[] objArr = redPocketEvent.getParams();
                    // Shares only for type 1 events with exactly six params whose last entry names
                    // QDBookShelfPagerFragment. The other entries are cast to three strings and
                    // two Longs, in that order.
                    if (objArr != null && objArr.length == 6 && ((String) objArr[5]).equals("QDBookShelfPagerFragment")) {
                        new RedPocketShareHelper().share(this, (String) objArr[0], (String) objArr[1], (String) objArr[2], (Long) objArr[3], (Long) objArr[4]);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Subscribe
    public void handleNewUserEvent(TextMessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            // 900 removes the new-user tab (stage -1) and lets the ad tab try the middle slot.
            case 900:
                if (this.mBookShelfFragment != null) {
                    this.mBookShelfFragment.initFreeReadingStatus();
                }
                bindNewUserTab(-1);
                checkAdTab();
                break;
            case 901:
                // 901 re-evaluates the new-user tab.
                checkNewUserTab();
                break;
            case 902:
                if (this.mBookShelfFragment != null) {
                    this.mBookShelfFragment.bindFreeReadingBtn();
                    break;
                }
                break;
            case 904:
                // 904 ends the gift-dialog block, refreshes free reading, and reruns the
                // middle-tab choice.
                this.mIsShowUserGiftDialog = false;
                if (this.mBookShelfFragment != null) {
                    this.mBookShelfFragment.initFreeReadingStatus();
                }
                checkMiddleTab();
                break;
        }
        // A non-empty text on the event is treated as a dialog id and removed from the dialog
        // manager, whatever the type.
        if (!StringUtil2.isEmpty(messageEvent.getText())) {
            getDialogManager().removeById(messageEvent.getText());
        }
    }

    @Subscribe
    public void handleTeenagerEvent(TeenagerModeEvent teenagerModeEvent) {
        switch (teenagerModeEvent.getEventType()) {
            case 90001:
                try {
                    // Turning teenager mode on removes both middle tabs and the find page, then
                    // switches the three remaining fragments to teenager mode; failures are only
                    // logged.
                    removeBottomTabByType(5, true);
                    removeBottomTabByType(4, true);
                    this.mFragmentPagerAdapter.removeFragment(this.mFindFragment);
                    this.mFindFragment = null;
                    this.tabs.notifyDataSetChanged();
                    this.mFragmentPagerAdapter.notifyDataSetChanged();
                    this.mBookShelfFragment.openTeenagerMode();
                    this.mBookStoreFragment.openTeenagerMode();
                    this.mProfileFragment.openTeenagerMode();
                    return;
                } catch (Exception e) {
                    Logger.exception(e);
                    return;
                }
            case 90002:
                try {
                    // Turning it off re-adds the find fragment as type 2 at position 2, creating
                    // it if it was dropped, then reruns the middle-tab choice.
                    if (this.mFindFragment == null) {
                        this.mFindFragment = new FindFragment();
                    }
                    this.mFragmentPagerAdapter.addFragment(this.mFindFragment, 2, 2);
                    this.tabs.notifyDataSetChanged();
                    this.mFragmentPagerAdapter.notifyDataSetChanged();
                    this.mBookShelfFragment.closeTeenagerMode();
                    this.mBookStoreFragment.closeTeenagerMode();
                    this.mProfileFragment.closeTeenagerMode();
                    checkMiddleTab();
                    return;
                } catch (Exception e2) {
                    Logger.exception(e2);
                    return;
                }
            default:
                return;
        }
    }

    @Subscribe
    public void handleRecommendEvent(LabelParam menuEvent) {
        switch (menuEvent.getType()) {
            // 112 switches the store's recommendation state and refreshes the shelf's daily
            // section.
            case 112:
                if (this.mBookStoreFragment != null) {
                    this.mBookStoreFragment.switchRecommendState();
                }
                if (this.mBookShelfFragment != null) {
                    this.mBookShelfFragment.refreshDaily();
                    return;
                }
                return;
            default:
                return;
        }
    }

    private class MainTabAdapter extends BaseFragmentPagerAdapter implements PagerSlidingTabStrip.TabDataProvider {
        /**
         * tabItems and tabTypes are parallel: index i in both describes the same tab, and
         * insertTab and removeTabByType update them together.
         */
        private List<MainTabItem> tabItems = new ArrayList<>();
        private List<Integer> tabTypes = new ArrayList<>();

        MainTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Restored fragments are picked up first so the checks below reuse them instead of
            // creating duplicates.
            collectExistingFragments(fragmentManager);
            if (MainGroupActivity.this.mBookShelfFragment == null) {
                MainGroupActivity.this.mBookShelfFragment = new BookShelfFragment();
            }
            addFragment(MainGroupActivity.this.mBookShelfFragment, 0);
            if (MainGroupActivity.this.mBookStoreFragment == null) {
                MainGroupActivity.this.mBookStoreFragment = new QDStorePagerFragment();
            }
            addFragment(MainGroupActivity.this.mBookStoreFragment, 1);
            if (MainGroupActivity.this.mFindFragment == null) {
                MainGroupActivity.this.mFindFragment = new FindFragment();
            }
            // The find fragment is created even in teenager mode but is only added to the pager
            // when that mode is off.
            if (!MainGroupActivity.this.isTeenagerModeOn()) {
                addFragment(MainGroupActivity.this.mFindFragment, 2);
            }
            if (MainGroupActivity.this.mProfileFragment == null) {
                MainGroupActivity.this.mProfileFragment = new QDUserAccountFragment();
            }
            addFragment(MainGroupActivity.this.mProfileFragment, 3);
        }

        @Override
        public String getTabTitle(int i) {
            String str = "";
            switch (i) {
                case 0:
                    return MainGroupActivity.this.getString(R.string.apm);
                case 1:
                    return MainGroupActivity.this.getString(R.string.api);
                case 2:
                    return MainGroupActivity.this.getString(R.string.a77);
                case 3:
                    return MainGroupActivity.this.getString(R.string.apo);
                default:
                    return str;
            }
        }

        @Override
        public int removeFragment(BasePagerFragment basePagerFragment) {
            // The type is read before removal because the fragment's position is no longer valid
            // afterwards.
            int f = getTypeByPosition(getItemPosition(basePagerFragment));
            int a = super.removeFragment(basePagerFragment);
            removeTabByType(f);
            return a;
        }

        @Override
        public int addFragment(BasePagerFragment basePagerFragment, int position) {
            // The position argument also serves as the tab type: its item is created for that type
            // and inserted at the index the base adapter returns.
            int a = super.addFragment(basePagerFragment, position);
            insertTab(a, createTabItem(position), position);
            return a;
        }

        @Override
        public int addFragment(BasePagerFragment basePagerFragment, int position, int extra) {
            // Here the third argument is the tab type used for the item.
            int a = super.addFragment(basePagerFragment, position, extra);
            insertTab(a, createTabItem(extra), extra);
            return a;
        }

        private MainTabItem createTabItem(int tabPosition) {
            MainTabItem mainTabItem = new MainTabItem();
            // Only types 0 to 3 get icons, animations and titles; any other type yields a blank
            // item.
            switch (tabPosition) {
                case 0:
                    mainTabItem.setNormalIconRes(R.drawable.axs);
                    mainTabItem.setSelectedIconRes(R.drawable.axr);
                    mainTabItem.setNormalAnimRes(R.raw.m);
                    mainTabItem.setSelectedAnimRes(R.raw.n);
                    mainTabItem.setTitle(MainGroupActivity.this.getString(R.string.apm));
                    break;
                case 1:
                    mainTabItem.setNormalIconRes(R.drawable.axv);
                    mainTabItem.setSelectedIconRes(R.drawable.axu);
                    mainTabItem.setNormalAnimRes(R.raw.o);
                    mainTabItem.setSelectedAnimRes(R.raw.p);
                    mainTabItem.setTitle(MainGroupActivity.this.getString(R.string.api));
                    break;
                case 2:
                    mainTabItem.setNormalIconRes(R.drawable.ayd);
                    mainTabItem.setSelectedIconRes(R.drawable.ayc);
                    mainTabItem.setNormalAnimRes(R.raw.q);
                    mainTabItem.setSelectedAnimRes(R.raw.r);
                    mainTabItem.setTitle(MainGroupActivity.this.getString(R.string.a77));
                    break;
                case 3:
                    mainTabItem.setNormalIconRes(R.drawable.ays);
                    mainTabItem.setSelectedIconRes(R.drawable.ayr);
                    mainTabItem.setNormalAnimRes(R.raw.s);
                    mainTabItem.setSelectedAnimRes(R.raw.t);
                    mainTabItem.setTitle(MainGroupActivity.this.getString(R.string.apo));
                    break;
            }
            return mainTabItem;
        }

        // Reuses fragments restored by the FragmentManager after a configuration change.
        private void collectExistingFragments(FragmentManager fragmentManager) {
            try {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    int size = fragments.size();
                    for (int i = 0; i < size; i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof BookShelfFragment) {
                            MainGroupActivity.this.mBookShelfFragment = (BookShelfFragment) fragment;
                        } else if (fragment instanceof QDStorePagerFragment) {
                            MainGroupActivity.this.mBookStoreFragment = (QDStorePagerFragment) fragment;
                        } else if (fragment instanceof FindFragment) {
                            MainGroupActivity.this.mFindFragment = (FindFragment) fragment;
                        } else if (fragment instanceof QDUserAccountFragment) {
                            MainGroupActivity.this.mProfileFragment = (QDUserAccountFragment) fragment;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors while scanning are printed and the adapter falls back to creating new
                // fragments.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        boolean insertTab(int index, @NonNull MainTabItem mainTabItem, int tabType) {
            // Rejects indexes outside 0 to size (size itself appends) and any type already
            // present, which is what keeps each type unique.
            if (index < 0 || index > this.tabItems.size() || this.tabTypes.contains(Integer.valueOf(tabType))) {
                return false;
            }
            this.tabItems.add(index, mainTabItem);
            this.tabTypes.add(index, Integer.valueOf(tabType));
            return true;
        }

        @NonNull
        List<MainTabItem> getTabItems() {
            return this.tabItems;
        }

        @NonNull
        MainTabItem getTabItemByType(int tabType) {
            int indexOf = this.tabTypes.indexOf(Integer.valueOf(tabType));
            // A missing type returns a new detached item instead of null; changes made to it are
            // not stored.
            return indexOf >= 0 ? this.tabItems.get(indexOf) : new MainTabItem();
        }

        boolean removeTabByType(int tabType) {
            // Removes the first entry of that type from both lists; false when the type has no
            // tab.
            int indexOf = this.tabTypes.indexOf(Integer.valueOf(tabType));
            if (indexOf < 0) {
                return false;
            }
            this.tabTypes.remove(indexOf);
            this.tabItems.remove(indexOf);
            return true;
        }

        @Override
        public MainTabItem getTabItem(int i) {
            // Out-of-range positions also get a detached item, so callers can read states without
            // bounds checks.
            return (i < 0 || i >= this.tabItems.size()) ? new MainTabItem() : this.tabItems.get(i);
        }

        @Override
        public int getTabCount() {
            return this.tabItems.size();
        }
    }

    public void getGlobalMsg() {
        // Skipped in teenager mode, when logged out, or when global messages are disabled in
        // AppConfig.
        if (!isTeenagerModeOn() && QDUserManager.getInstance().isLoggedIn() && !AppConfig.isGlobalMsgDisabled()) {
            LikeInfoLoader.getGlobalMsg(this, new QDHttpCallback() {
                @Override
                public void onError(QDHttpResp qDHttpResp) {
                }

                @Override
                public void onSuccess(QDHttpResp qDHttpResp) {
                    // Any successful response, even one without messages, marks the pull as done.
                    MainGroupActivity.this.hasGetGlobalMsg = true;
                    if (qDHttpResp.getJson() != null && "0".equals(qDHttpResp.getJson().optString("Result")) && qDHttpResp.getJson().optJSONObject("Data") != null) {
                        JSONArray optJSONArray = qDHttpResp.getJson().optJSONObject("Data").optJSONArray("MsgList");
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            // At most five pulled messages are shown.
                            int i = 0;
                            for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                                com.jaltelio.QDReader.component.entity.msg.Message pushMessage = new com.jaltelio.QDReader.component.entity.msg.Message(optJSONArray.optJSONObject(i2), AppConfig.getInstance().getUserId());
                                // A result other than -1 from saveMessage means the message was
                                // stored, and it is queued.
                                if (PushMessageHelper.saveMessage(pushMessage) != -1) {
                                    if (i < 5) {
                                        MessageDisplayQueue.getInstance().putMsg(pushMessage);
                                        i++;
                                        Logger.d("全端消息", i + "  主动拉取消息成功加入数据库 弹" + pushMessage.MessageId);
                                    } else {
                                        Logger.d("全端消息", "主动弹超过五条不处理" + pushMessage.MessageId);
                                    }
                                } else if (!MessageRecordDao2.hasUnreadByMsgId(QDUserManager.getInstance().getUserId(), pushMessage.MessageId)) {
                                    if (i < 5) {
                                        MessageDisplayQueue.getInstance().putMsg(pushMessage);
                                        i++;
                                        Logger.d("全端消息", i + "  主动拉取消息数据库中已存在 弹" + pushMessage.MessageId);
                                    } else {
                                        Logger.d("全端消息", "主动弹超过五条不处理" + pushMessage.MessageId);
                                    }
                                } else {
                                    Logger.d("全端消息", "主动拉取消息加入数据库失败" + pushMessage.MessageId);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void initBKTResource(String url, int radius, int width, int height) {
        try {
            // Loads the popup image with the given corner radius; both listeners return false so
            // Glide continues its normal handling.
            GlideLoaderUtil.loadDrawableFull(this, url, radius, width, height, 0, 0, new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                        DataSource dataSource, boolean isFirstResource) {
                    // Success and failure both send BKT_RESOURCE_LOADED; only the loaded flag
                    // differs, and handleMessage decides what follows.
                    MainGroupActivity.this.mBKTResourceLoaded = true;
                    if (MainGroupActivity.this.mHandler != null) {
                        MainGroupActivity.this.mHandler.sendEmptyMessage(100);
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                        boolean isFirstResource) {
                    MainGroupActivity.this.mBKTResourceLoaded = false;
                    if (MainGroupActivity.this.mHandler != null) {
                        MainGroupActivity.this.mHandler.sendEmptyMessage(100);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    // The first back press only shows a hint; a second one within 2.5 s exits the app.
    private void exit() {
        // The first-press statistic is recorded on every call, including the exiting one.
        exitStatistics(false);
        if (!this.mBackKeyPressed) {
            QDToast.show(this, String.format(getString(R.string.b2m), ActivityHelper.getAppName(this)), 3000);
            this.mBackKeyPressed = true;
            // The Timer thread clears the flag 2500 ms later, ending the window in which a second
            // press exits.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    MainGroupActivity.this.mBackKeyPressed = false;
                }
            }, 2500L);
        } else {
            exitStatistics(true);
            // A second press inside the window records the exit statistic and hands the exit to
            // ActivityOptionsManager.
            ActivityOptionsManager.getInstance().exitApp(this);
        }
    }

    /**
     * Browser commands go to the store fragment; without it the command is reported as not
     * handled.
     */
    public boolean performCommand(@Nullable String command, @NonNull String params, @Nullable JSONObject data, @Nullable QDBrowser.Callback<String> callback) {
        if (this.mBookStoreFragment != null) {
            return this.mBookStoreFragment.performCommand(command, params, data, callback);
        }
        return false;
    }

    /**
     * Only the store fragment receives the controller; this activity's own mAutoUpdateImpl is left
     * as it is.
     */
    public void setAutoUpdateImpl(UpdateDialogController autoUpdate) {
        if (this.mBookStoreFragment != null) {
            this.mBookStoreFragment.setAutoUpdateImpl(autoUpdate);
        }
    }

    /**
     * Back navigation inside the store fragment; false when there is no store fragment.
     */
    public boolean goBack() {
        if (this.mBookStoreFragment != null) {
            return this.mBookStoreFragment.goBack();
        }
        return false;
    }

    @Nullable
    public WebView getWebView() {
        // The store fragment supplies the web view; null when it is absent.
        if (this.mBookStoreFragment != null) {
            return this.mBookStoreFragment.getWebView();
        }
        return null;
    }
}
