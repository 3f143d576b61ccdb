/*
 * Boots the reading app's process-wide services, and the setup differs by the process it runs in.
 * attachBaseContext resolves the process name and registers the global context holders. onCreate
 * then does one of three things: the main process runs initCore (networking, UI hooks, live-module
 * bridge, then a background initAfterStartup thread); the ":game" process only starts the ad SDK;
 * any other process just calls super. Once privacy is agreed, initByUserAgreePrivacy starts the
 * tracking, payment, login and push SDKs and asks for the OAID and the Beacon qimei. Both ids
 * arrive through asynchronous callbacks, and each one posts startAppTasks to the main-thread
 * handler, which can rerun initAfterPrivacy and initRuntimeConfig. The flags qimeiReady,
 * qimeiChanged, oaidChanged and isFirstLaunch are shared between these callbacks and the change
 * reports sent a second later.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import app.App;
import app.module.extra.ExtraModule;
import app.module.extra.ModuleSettings;
import app.platform.core.base.PlatformInit;
import app.resources.ResourceHub;
import app.storage.MmkvStore;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torrenix.wordsearchlib.search.WordSearchManager;
import com.dev.component.pag.PagGlideModule;
import com.google.gson.Gson;
import com.meituan.android.walle.WalleChannelReader;
import com.dalreto.Qt;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.activityoptions.ActivityMemoryManager;
import com.jaltelio.QDReader.audiobook.AudioBookApplication;
import com.jaltelio.QDReader.audiobook.util.ReadTimeTracker;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackerConfigManager;
import com.jaltelio.QDReader.autotracker.asm.ClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.bll.helper.ReadingServiceRegistry;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.bll.manager.ShortcutsManager;
import com.jaltelio.QDReader.color.ContextCallbackRegistry;
import com.jaltelio.QDReader.bridge.AppHostImpl;
import com.jaltelio.QDReader.bridge.BridgeInitializer;
import com.jaltelio.QDReader.bridge.UserBookInfoImpl;
import com.jaltelio.QDReader.component.api.ReaderFlagApi;
import com.jaltelio.QDReader.component.api.SyncApi;
import com.jaltelio.QDReader.component.app.SettingMigrator;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.ReadDurationTracker;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.crash.ActivityObserver;
import com.jaltelio.QDReader.components.CrashHandler;
import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.component.crash.QDCrashConfig;
import com.jaltelio.QDReader.components.QDCrashManager;
import com.jaltelio.QDReader.component.entity.msg.MsgConfig;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.manager.QDMemoryManager;
import com.jaltelio.QDReader.component.monitor.QDHttpMonitorReporter;
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.network.HttpParamsSigner;
import com.jaltelio.QDReader.component.network.SignedParams;
import com.jaltelio.QDReader.component.push.PushStatReporter;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.report.UedasUidFetcher;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.QDHttpMonitorEventListener;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.dns.HttpDnsManager;
import com.jaltelio.QDReader.component.retrofit.dns.HttpDnsSelector;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.user.ResponseCookieHandler;
import com.jaltelio.QDReader.component.util.FockUtil;
import com.jaltelio.QDReader.component.util.HttpsUtils;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.component.util.NotificationChannelUtil;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.component.util.SettingsMigration;
import com.jaltelio.QDReader.component.util.UrlEncodeUtil;
import com.jaltelio.QDReader.config.abtest.ABTestManager;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppInfo2;
import com.jaltelio.QDReader.core.config.AppLifecycleTimer;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.ReferrerInfo;
import com.jaltelio.QDReader.core.config.StoragePaths;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DeviceUtil2;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.JsonUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.extras.GlideGifModule;
import com.jaltelio.QDReader.framework.network.common.NetworkBase;
import com.jaltelio.QDReader.framework.network.common.RequestListener2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToastCompat;
import com.jaltelio.QDReader.network.config.ApplicationHolder;
import com.jaltelio.QDReader.network.config.ExecutorProvider;
import com.jaltelio.QDReader.network.config.ThreadPoolManager;
import com.jaltelio.QDReader.live.LiveProxy;
import com.jaltelio.QDReader.live.api.LiveApi;
import com.jaltelio.QDReader.live.api.LiveApiProxy;
import com.jaltelio.QDReader.live.entity.RoomInfo;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.other.ApmLogImpl;
import com.jaltelio.QDReader.other.DisabledMonitorConfig;
import com.jaltelio.QDReader.other.EnabledMonitorConfig;
import com.jaltelio.QDReader.other.GameDownloaderInitializer;
import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.repository.entity.QDPushMessage;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.notification.LocalNotificationEntity;
import com.jaltelio.QDReader.service.DailyWorksService;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.service.TaskIntentService;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookRecommendSheetActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostDetailActivity;
import com.jaltelio.QDReader.ui.activity.EmptyActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDCrashHandleActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageInfoActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginDialogActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.activity.SplashActivity;
import com.jaltelio.QDReader.ui.activity.chapter.publish.PublishLiveCommentActivity;
import com.jaltelio.QDReader.ui.activity.share.ShareCardActivity;
import com.jaltelio.QDReader.ui.activity.youzan.YouzanHelper;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.util.BackgroundTasks;
import com.jaltelio.QDReader.util.ChapterPreloader;
import com.jaltelio.QDReader.util.HiddenApiBypass;
import com.jaltelio.QDReader.util.LaunchTimeTracker;
import com.jaltelio.QDReader.util.LocalNotificationHelper;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.jaltelio.QDReader.util.ListenerHolder;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.ReadTimeUploader;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.ScreenshotMonitor;
import com.jaltelio.QDReader.util.StartupTasks;
import com.jaltelio.QDReader.util.ValidateActionLimitUtil;
import com.jaltelio.download.lib.DownloadInitializer;
import com.jaltelio.richtext.emoji.manager.QDEmojiManager;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.reader.abtest_sdk.network.BaseRequestListener;
import com.qq.reader.abtest_sdk.network.IRequest;
import com.qq.reader.apm.YAPM;
import com.qq.reader.apm.YAPMConfiguration;
import com.valbelix.callback.QtCallBack;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinCustomController;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;
import com.tencent.nywbeacon.event.open.BeaconConfig;
import com.tencent.nywbeacon.event.open.BeaconEvent;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.tencent.nywbeacon.event.open.EventType;
import com.tencent.nywbeacon.qimei.IAsyncQimeiListener;
import com.tencent.nywbeacon.qimei.Qimei;
import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.dtreport.DTReportComponent;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTReport;
import com.tencent.qqlive.module.videoreport.utils.IDetectionInterceptor;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageComponent;
import com.ixlefen.logreporter.YWLogReporter;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.activity.KeepActiveActivity;
import com.ixlefen.push.callback.YWPushBindAliasCallback;
import com.ixlefen.push.callback.YWPushCallback;
import com.ixlefen.push.callback.YWPushRegisterCallback;
import com.ixlefen.push.callback.YWPushSetTagsCallback;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.vodupload.VODUpload;
import com.ixlefen.ywlogin.AppContextHolder;
import com.ixlefen.ywlogin.HostType;
import com.ixlefen.ywlogin.LoginBridge;
import com.yw.baseutil.ActivityForegroundManager;
import com.yw.networkmonitor.NetworkMonitor;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Unit;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import startup.BootHelper;

/**
 * Besides being the Application, it is the OAID supplier callback (onIdsAvailable) and a
 * QtCallBack, whose uploadCallBack is left empty.
 */
public class QDApplication extends MultiDexApplication implements QtCallBack, DeviceIdHelper.SupplierCallback {
    /**
     * Each ping array holds one IPv6 ping URL. getPingUrls picks one array by environment and
     * hands it to NetworkMonitor.
     */
    private static final String[] debugPingUrls = {"http://testv6.api.example/argus/api/v1/common/ipv6/ping"};
    private static final String[] sandboxPingUrls = {"https://sandboxv6.api.example/argus/api/v1/common/ipv6/ping"};
    private static final String[] releasePingUrls = {"https://releasev6.api.example/argus/api/v1/common/ipv6/ping"};
    /**
     * Shared auth event stream. The auth interceptor in initNetwork emits 1 on it after a forced
     * logout, RetrofitManager receives the same subject, and getAuthEvents exposes it. A
     * PublishSubject delivers only to observers subscribed at emission time, so late subscribers
     * miss earlier logouts.
     */
    private static PublishSubject<Integer> authEventSubject = PublishSubject.create();
    /**
     * Assigned only in the main-process branch of onCreate, after super.onCreate. In other
     * processes it stays null, so the init methods that pass appContext are only meaningful in the
     * main process after that point.
     */
    private static Context appContext;
    /**
     * Resolved in attachBaseContext from the running-process list. It falls back to "unknown" when
     * the lookup fails, and every later process check compares against it.
     */
    private String processName;
    private String packageName;
    /**
     * True only when the process name equals the package name. startAppTasks uses it to decide
     * whether the full startAppInit path runs.
     */
    private boolean isMainProcess;
    /**
     * Set by initRuntimeConfig to whether a qimei was already available. startAppInit reads it
     * and, when false, schedules another initRuntimeConfig run on the IO pool.
     */
    private boolean qimeiReady;
    /**
     * Captured in the constructor, the earliest point in this class, and handed to
     * LaunchTimeTracker as the launch start.
     */
    private long appStartTime;
    /**
     * Qimei value stored from an earlier run, read inside the Beacon callback before the new
     * values are saved. reportQimeiChange sends it as the previous id.
     */
    private String lastQimei;
    /**
     * Holds PrivacyManager.isPrivacyAgreed, not a first-run flag: true means agreement was already
     * given. ApplicationContext receives the negated value, and both change reports use this field
     * to pick their condition and timing.
     */
    public boolean isFirstLaunch;
    /**
     * Set just before the device-id lookup starts, so reportOaidChange can measure how long the
     * OAID callback took.
     */
    private long initStartTime;
    private RefWatcher refWatcher;
    /**
     * True when the OAID from the supplier differs from the stored one. reportOaidChange uses it
     * to decide whether to report.
     */
    private boolean oaidChanged;
    /**
     * Bound to the main looper. SDK callbacks arrive on other threads and post through it, so
     * startAppTasks and the delayed reports run on the main thread.
     */
    private Handler mainHandler;
    /**
     * True when the Beacon callback's old qimei differs from the stored value. It also lets
     * startAppTasks run startAppInit outside the main process.
     */
    private boolean qimeiChanged;
    /**
     * Forwarded to NetworkBase.setHttpLogEnable and YouzanHelper.init to switch their HTTP
     * logging.
     */
    private static boolean httpLogEnabled;
    /**
     * Created in initUserModules, which immediately uploads the read time for the current user id.
     */
    private ReadTimeUploader userLoginHelper;
    /**
     * Given to VideoReport so that app events raised by KeepActiveActivity are ignored and do not
     * count as real foreground use.
     */
    IDetectionInterceptor detectionInterceptor = new IDetectionInterceptor() {
        @Override
        public boolean ignoreAppEvent(Activity activity) {
            return activity instanceof KeepActiveActivity;
        }
    };

    /**
     * Runs before attachBaseContext, so no Context is usable yet; it only resets the flags and
     * stamps the start time. The Handler is built on the main looper explicitly, so it does not
     * depend on the constructing thread's looper.
     */
    public QDApplication() {
        super();
        isMainProcess = false;
        qimeiReady = false;
        appStartTime = 0;
        lastQimei = "";
        isFirstLaunch = false;
        initStartTime = 0;
        oaidChanged = false;
        mainHandler = new Handler(Looper.getMainLooper());
        qimeiChanged = false;

        appStartTime = System.currentTimeMillis();
    }

    /**
     * Points AutoTracker at the default base URL and sets the current user id and guid before
     * TrackerConfigManager loads its config. It is called from initUserModules on the deferred-SDK
     * thread.
     */
    private void initTracker() {
        AutoTracker.setBaseUrl(Urls.getDefaultBaseUrl());
        AutoTracker.setUserId(String.valueOf(QDUserManager.getInstance().getUserId()));
        AutoTracker.setGuid(QDUserManager.getInstance().getUserIdStr());
        TrackerConfigManager.getInstance().init();
    }

    /**
     * 检测oaid是否有变
     */
    private void reportOaidChange(String lastOaid) {
        // Reports in two cases. If privacy was already agreed, it reports only when the OAID
        // changed from a non-empty stored value, and elapsed time is sent as -1. If privacy was
        // not agreed, it always reports with the elapsed time since initStartTime. For example,
        // agreed, stored "a", new "b" gives pdid "a", did "b", ex2 "-1", ex3 "true".
        if ((oaidChanged && !TextUtils.isEmpty(lastOaid)) || !isFirstLaunch) {
            long initCostTime = -1;
            if (!isFirstLaunch) {
                initCostTime = System.currentTimeMillis() - initStartTime;
            }
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("OKR_OaidChange")
                    .setPdt("1101")
                    .setPdid(lastOaid)
                    .setDt("1102")
                    .setDid(DeviceProfile.getOaid())
                    .setEx1("")
                    .setEx2(initCostTime + "")
                    .setEx3(isFirstLaunch + "").buildCol());
        }
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(this, "", true);
        CrashReport.setUserId(String.valueOf(QDUserManager.getInstance().getUserId()));
        CrashReport.setAppChannel(this, DeviceProfile.getInstance().getChannel());
        CrashReport.setSdkExtraData(this, "", DeviceProfile.getQimei());

        CrashReport.setAppVersion(this, DeviceProfile.getInstance().getVersionName() + "." + DeviceProfile.getInstance().getVersionCode());
    }

    /**
     * Configures the DT exposure-reporting component and routes every DT event it produces into
     * BeaconReport as a realtime or normal event. The detection interceptor is applied before the
     * component starts.
     */
    private void initVideoReport() {
        DTReportComponent dtConfiguration = DTReportComponent.builder(new ReportParamProvider())
                .enableDebug(DeviceProfile.isTestEnv())
                .independentPageOut(false)
                .elementFormatMode(1)
                .enablePageLink(true)
                //动态dt上报实现，将动态dt上报到Beacon平台。
                .dtReport(new IDTReport() {
                    @Override
                    public boolean dtEvent(Object view, String eventId, Map<String, String> params, boolean isRealtime) {
                        // The params map can be null, in which case the device extras are skipped.
                        // Each value is concatenated with "", so a null id is sent as the text
                        // "null" rather than omitted.
                        if (params != null) {
                            params.put("dt_imei2", ScreenUtil.getImei2() + "");
                            params.put("dt_meid", ScreenUtil.getMeid() + "");
                            params.put("", Build.MANUFACTURER + "");
                        }
                        // The return value reports whether Beacon accepted the event. This
                        // overload sends a fixed empty app key, while the overload below uses the
                        // caller's appKey and marks the event as succeeded.
                        return BeaconReport.getInstance().report(BeaconEvent.builder()
                                .withCode(eventId)
                                .withAppKey("")
                                .withParams(params)
                                .withType(isRealtime ? EventType.DT_REALTIME : EventType.DT_NORMAL)
                                .build()).isSuccess();
                    }

                    @Override
                    public boolean dtEvent(Object view, String eventId, Map<String, String> params, boolean isRealtime, String appKey) {
                        if (params != null) {
                            params.put("dt_imei2", ScreenUtil.getImei2() + "");
                            params.put("dt_meid", ScreenUtil.getMeid() + "");
                            params.put("", Build.MANUFACTURER + "");
                        }
                        return BeaconReport.getInstance().report(BeaconEvent.builder()
                                .withCode(eventId)
                                .withParams(params)
                                .withType(isRealtime ? EventType.DT_REALTIME : EventType.DT_NORMAL)
                                .withAppKey(appKey)
                                .withIsSucceed(true)
                                .build()).isSuccess();
                    }
                })
                .audioTimeReportHeartBeatInterval(60)
                .enableToast(false)
                .audioTimePinInterval(5)
                .appTimeReportHeartBeatInterval(60)
                .appTimeReportTimePinInterval(5)
                .build();
        // Installed before startWithComponent, so the KeepActiveActivity filter is already
        // registered when reporting begins.
        VideoReport.setDetectionInterceptor(detectionInterceptor);
        VideoReport.startWithComponent(this, dtConfiguration);
    }

    /**
     * Called first in onCreate in every process, before the process branch and before
     * super.onCreate.
     */
    private void initPlugin() {
        MmkvStore.getRootDir(this);
    }

    /**
     * Gives ReaderConfigHolder its UserBookInfoImpl implementation. It is registered during
     * initCore, before the UI hooks.
     */
    private void registerEventHandler() {
        ReaderConfigHolder.setImpl(new UserBookInfoImpl());
    }

    /**
     * Registers the host-side handlers the live module calls to log in, share, report, open author
     * pages and schedule reminders. The live module never references host screens directly.
     */
    private void initLiveProxy() {
        LiveProxy.registerLoginEvent(new LiveProxy.IEventProxy() {
            @Override
            public void actionProcess(Context context, String url) {
                // An empty URL is ignored, and anything else is parsed as a Uri and dispatched by
                // ActionUrlProcess.
                if (!TextUtils.isEmpty(url))
                    ActionUrlProcess.process(context, Uri.parse(url));
            }

            @Override
            public void login(Activity context) {
                Intent intent = new Intent();
                intent.setClass(context, QDLoginDialogActivity.class);
                // Launches the login dialog with request code 100, so the calling activity
                // receives the result. overridePendingTransition(0, 0) removes the open animation.
                context.startActivityForResult(intent, 100);
                context.overridePendingTransition(0, 0);
            }

            @Override
            public void toPublish(Activity context, int requestCode) {
                PublishLiveCommentActivity.start(context, requestCode);
            }

            @Override
            public void toBookRecommend(Context context, String entity, long questionId) {
                BookRecommendSheetActivity.start(context, entity, questionId);
            }

            @Override
            public void toShare(final Context context, RoomInfo.ShareInfo shareInfo, final String authorId, final LiveProxy.IShareCallback callback) {
                // Builds a share payload of type 37 from the room's share info, with the single
                // image wrapped in a one-element array.
                ShareItem mShare = new ShareItem();
                mShare.Title = shareInfo.OtherTitle;
                mShare.Description = shareInfo.OtherContent;
                mShare.Url = shareInfo.Url;
                mShare.ImageUrls = new String[]{shareInfo.Image};
                mShare.ShareType = 37;
                mShare.SpecalWeiboText = shareInfo.WeiboTitle;

                List<ShareMoreItem> items = new ArrayList<>();
                // Adds one extra entry of type 101. The click listener below matches that type and
                // opens a report request.
                items.add(new ShareMoreItem(R.drawable.vector_jubao, context.getString(R.string.c0f), 101));
                ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(context, mShare, true);
                shareDialogBuilder.setExtraItems(items);
                shareDialogBuilder.setShareExtraItemClickListener((view, item, position) -> {
                    if (item.type == 101) {
                        // An authorId that does not parse, e.g. "abc" or null, leaves 0, and the
                        // report is sent with 0. The context is cast to RxAppCompatActivity, so
                        // callers must pass such an activity or the cast throws.
                        long authorIdLong = 0;
                        //举报
                        try {
                            authorIdLong = Long.parseLong(authorId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new ReportH5Util((RxAppCompatActivity) context).requestReport(1200
                                , authorIdLong, authorIdLong);
                    }
                });
                // After the user picks a share target, the live module's callback receives true
                // and that target. A null callback is skipped.
                shareDialogBuilder.setAfterShareItemClickListener(item -> {
                    if (callback != null)
                        callback.callback(true, item.ShareTarget);
                });
                shareDialogBuilder.show();
            }

            @Override
            public void toAuthorMain(Context context, long authorId) {
                // Opens the author's home page, passing the id as the "UserId" extra.
                Intent intent = new Intent(context, QDHomePageInfoActivity.class);
                intent.putExtra("UserId", authorId);
                context.startActivity(intent);
            }

            @Override
            public void toReport(Context context, String id, String authorId) {
                // Only authorId is parsed, and the request sends it in both id positions. A parse
                // failure falls back to 0, as in toShare.
                long Id = 0;
                try {
                    Id = Long.parseLong(authorId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new ReportH5Util((RxAppCompatActivity) context).requestReport(1200, Id, Id);
            }

            @Override
            public void validateSendMsg(Context context, LiveProxy.IAuthorityCallback callback) {
                // Checks the send-message limit for action 3000. Only onPassed reaches
                // callback.onSuccess; every other outcome, including onError, hands its message
                // string to callback.onFailed.
                ValidateActionLimitUtil.validateAction(context, 3000, new ValidateActionLimitUtil.ActionLimitCallback() {
                    @Override
                    public void onAllPassed(String s, JSONObject jsonObject) {
                        callback.onFailed(s);
                    }

                    @Override
                    public void onLimitsFailed(String s, JSONArray jsonArray, JSONObject jsonObject) {
                        callback.onFailed(s);
                    }

                    @Override
                    public void onPermissionDenied(String s, JSONArray jsonArray, JSONObject jsonObject) {
                        callback.onFailed(s);
                    }

                    @Override
                    public void onPassed(String s, JSONObject jsonObject) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int i, String s) {
                        callback.onFailed(s);
                    }
                });
            }

            @Override
            public void onRemindClick(Context activity, String sid, long notifyId, String title, String desc, String actionUrl, long timeInMills, LiveProxy.IRemindCallback callback) {
                // With notifications enabled, the reminder is stored at once and the callback gets
                // true. Otherwise a tip dialog asks the user, and the reminder is stored only if
                // notifications end up enabled; if not, the callback gets false.
                if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    LocalNotificationEntity entity = new LocalNotificationEntity();
                    entity.notifyId = notifyId;
                    entity.title = title;
                    entity.desc = desc;
                    entity.actionUrl = actionUrl;
                    entity.timeInMills = timeInMills;

                    List<LocalNotificationEntity> entityList = new ArrayList<>();
                    entityList.add(entity);

                    // Stored through the application context rather than the activity, so the
                    // scheduled notification does not hold the screen that requested it.
                    LocalNotificationHelper.INSTANCE.addLocalNotification(getApplicationContext(), entityList);
                    callback.callback(true);
                } else {
                    List<QDUICommonTipDialog.DeclareInfo> infos = new ArrayList<>();
                    infos.add(new QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check, activity.getString(R.string.afg)));
                    // The context is cast to Activity here, so this branch requires an Activity
                    // caller.
                    PushNotifyHelper.showTipDialog((Activity) activity, "live_show_page", infos, new ListenerHolder.StateListener() {
                        @Override
                        public void onStateChanged(boolean isNotifyEnabled, boolean isToSettingPage) {
                            if (isNotifyEnabled) {
                                LocalNotificationEntity entity = new LocalNotificationEntity();
                                entity.notifyId = notifyId;
                                entity.title = title;
                                entity.desc = desc;
                                entity.actionUrl = actionUrl;
                                entity.timeInMills = timeInMills;

                                List<LocalNotificationEntity> entityList = new ArrayList<>();
                                entityList.add(entity);

                                LocalNotificationHelper.INSTANCE.addLocalNotification(getApplicationContext(), entityList);
                                callback.callback(true);
                            } else {
                                callback.callback(false);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean hasRemind(Context activity, long notifyId) {
                // A reminder counts as set when a local notification with this id is stored.
                return LocalNotificationHelper.INSTANCE.queryLocalNotification(notifyId) != null;
            }
        });
    }

    private void initGameDownloader() {
        GameDownloaderInitializer.init(this);
    }

    /**
     * Registers the permission requester, shows the permission guide dialog if its conditions are
     * met, then installs the book-share callback.
     */
    private void initUiComponents() {
        PermissionUtils.registerPermissionRequester();
        PermissionGuideDialog.showIfNeeded();

        registerBookShareHandler();
    }

    /**
     * Initializes the Klevin ad SDK. Location access is refused, while phone and Wi-Fi state defer
     * to the controller's defaults. The listener ignores every outcome, and any exception thrown
     * during setup is only logged. It needs appContext, so it must run after onCreate has set it.
     */
    private void initKlevin() {
        try {
            //Klevin初始化
            KlevinConfig config = new KlevinConfig.Builder()
                    // 应用唯一ID
                    .appId("YOUR_KLEVIN_APP_ID")
                    .debugMode(false)
                    .directDownloadNetworkType(16)
                    //场景定制控制器
                    .customController(new KlevinCustomController() {
                        @Override
                        public boolean isCanUsePhoneState() {
                            return super.isCanUsePhoneState();
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return super.isCanUseWifiState();
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return false;
                        }
                    })
                    .build();

            KlevinManager.init(appContext, config, new InitializationListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onIdentifier(boolean isLocalIdn, String client_identifier) {
                }
            });
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Reached from the OAID callback and from onQimeiReady, each posted to the main thread, so it
     * can run more than once per launch. The full startAppInit runs in the main process or after a
     * qimei change, while the config request is sent every time.
     */
    private void startAppTasks() {
        if (isMainProcess || qimeiChanged) {
            startAppInit();
        }
        TaskIntentService.requestConfig(appContext);
    }

    /**
     * Setting value 0 turns on cache-only loading, e.g. a "no images" choice keeps pages from
     * fetching new pictures. RGB_565 decoding uses 2 bytes per pixel instead of ARGB_8888's 4.
     */
    private void initImageLoader() {
        // The PAG and GIF Glide modules are passed as library modules, with decoding run on the
        // shared IO pool.
        List requestListeners = new ArrayList<>();
        requestListeners.add(new PagGlideModule());
        requestListeners.add(new GlideGifModule());
        int value = QDReaderUserSetting.getInstance().getReadTextNoImage();
        RequestOptionsConfig.setRequestConfig(RequestOptionsConfig.getRequestConfig().toBuilder().onlyCache(value == 0).build());
        YWImageComponent.setConfig(YWImageComponent.getConfig().toBuilder().decodeFormat(DecodeFormat.PREFER_RGB_565)
                .applicationContext(getApplicationContext())
                .libraryGlideModules(requestListeners)
                .executor(ThreadPools.getIoPool())
                .build()
        );
    }

    /**
     * Uploads the Gson-serialized network info only when DeviceProfile has collected it. The
     * response message is logged at debug level and failures go to Logger.exception.
     */
    private void uploadAppConfig() {
        ReferrerInfo networkInfo = DeviceProfile.getInstance().getNetworkInfo();
        if (networkInfo != null) {
            String networkInfoJson = QDGsonProvider.getGson().toJson(networkInfo);
            RetrofitManager.getCommonApi().uploadConfig(networkInfoJson)
                    .subscribe(response -> Logger.d(response.message), Logger::exception);
        }
    }

    private void registerIdleHandler() {
        // Looper.myQueue needs the calling thread to have a looper, which holds on the main thread
        // from onCreate. Because runIdleMonitor returns false, the idle handler is removed after
        // its first run, so MonitorUtil.init runs once at the first idle moment.
        Looper.myQueue().addIdleHandler(this::runIdleMonitor);
    }

    /**
     * 统计参数
     */
    private void sendPushStat(String type, String action, String actionUrl, String mc_severType,
                              String messageId, String messageType, String messageCategory) {
        // Arguments are reordered for the reporter: an empty third argument, actionUrl through
        // String.valueOf (so null becomes "null"), then messageType, mc_severType, messageCategory
        // and messageId last.
        PushStatReporter.report(type, action, "", String.valueOf(actionUrl),
                messageType, mc_severType, messageCategory, messageId);
    }

    /**
     * Runs from initDeferredSdks on a background thread. Everything sits in one try block, so an
     * exception in an early step skips every later step and is only logged.
     */
    private void initUserModules() {
        try {
            initTracker();
            ComicHelper.getInstance().init(this);
            ReadingServiceRegistry.getInstance().registerServices();
            ReadDurationTracker.mergeLegacyReadDuration();

            ModuleSettings.setLevel(7);

            userLoginHelper = new ReadTimeUploader();
            userLoginHelper.uploadReadTime(getApplicationContext(), QDUserManager.getInstance().getUserId());
            // Every ReadTimeTracker notification triggers syncUserData, which preloads chapters
            // for the current user.
            ReadTimeTracker.getInstance().setListener(this::syncUserData);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * The monitor is started with the environment-specific ping list from getPingUrls.
     */
    private void initNetworkMonitor() {
        // 网络监测
        NetworkMonitor.getInstance().init(this, getPingUrls(), null);
    }

    private void registerRemoteNotifications() {
        // Six reminder types are always scheduled. Two new-user reading reminders are added only
        // while "SettingNewuserReadNotify" is still "0", its default, and the setting is then
        // moved to "2". A fresh install therefore registers eight types and later launches
        // register six.
        List<Integer> listNotify = new ArrayList<>();
        listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_CHECKIN.getNotifyType());
        listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_LIMITFREE.getNotifyType());
        listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_MISSBOOK.getNotifyType());
        listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_READAWARD.getNotifyType());
        listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_ADDCHECKAWARD.getNotifyType());
        listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_CHECK_IN_SEVENTH.getNotifyType());
        if (QDConfig.getInstance().GetSetting("SettingNewuserReadNotify", "0").equals("0")) {
            QDConfig.getInstance().SetSetting("SettingNewuserReadNotify", "2");
            listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_READ_SEVENTH.getNotifyType());
            listNotify.add(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_READ_WEEK_REPEAT.getNotifyType());
        }
        // The list is copied into an exactly sized Integer array because initAlarms takes an
        // array.
        Integer[] arrInt = new Integer[listNotify.size()];
        new RemoteNotifyHelp(appContext).initAlarms(listNotify.toArray(arrInt));
    }

    private void initDeviceIdHelper() {
        // Stamped before the lookup starts. The ids arrive later through onIdsAvailable, where
        // startAppTasks and the OAID report are posted.
        initStartTime = System.currentTimeMillis();
        // OAID获取
        DeviceIdHelper deviceIdHelper = new DeviceIdHelper(this);
        deviceIdHelper.initDeviceIds(this);
    }

    /**
     * Must finish before RetrofitManager.initClient below. The event-listener factory, DNS
     * selector, auth subject and response callback are set on the network config first, so the
     * client is built with them.
     */
    private void initNetwork() {
        HttpDnsManager.getInstance().startRefresh();

        EventListener.Factory monitorFactory = QDHttpMonitorEventListener.listenerFactory;
        RetrofitManager.getNetworkConfig().setEventListenerFactory(monitorFactory);
        RetrofitManager.getNetworkConfig().setDns(HttpDnsSelector.instance);

        RetrofitManager.setEventSubject(authEventSubject);
        RetrofitManager.setResponseCallback(new AccountBlockHandler());
        RetrofitManager.initClient();
        // LiveApi is cached on RetrofitManager first, so the instance handed to LiveApiProxy comes
        // from the just-initialized client.
        RetrofitManager.cacheService(LiveApi.class);
        LiveApiProxy.setLiveApi(RetrofitManager.getService(LiveApi.class));
        NetworkBase.setHttpLogEnable(httpLogEnabled);

        // Network code gets the app's shared pools: IO work uses the IO pool, and "CPU" work uses
        // the download pool.
        ThreadPoolManager.setExecutorProvider(new ExecutorProvider() {
            @Override
            public ThreadPoolExecutor getIoExecutor() {
                return ThreadPools.getIoPool();
            }

            @Override
            public ThreadPoolExecutor getCpuExecutor() {
                return ThreadPools.getDownloadPool();
            }
        });
        // The header provider runs for each request, so signatures and cookies reflect the current
        // URL, path, body and login state.
        NetworkBase.getHeaderFactory().setHeaderProvider((url, path, body) -> {
            String qdinfoValue = DeviceProfile.getInstance().getEncryptedInfo();
            String deviceId = DeviceProfile.getInstance().getDeviceId();
            Map<String, String> headers = new HashMap<>();
            //如果是日志上传接口，则直接返回
            if (url.contains("qdclientlogreport")) {
                return headers;
            }
            // A null signing result skips both sign headers. A result with an empty signature
            // still sends the header, with an empty value.
            SignedParams sign = HttpParamsSigner.buildSignedParams(url, path, body, 1, QDAppConfigHelper.aegisSignOn());
            if (sign != null) {
                headers.put("QDSign", TextUtils.isEmpty(sign.getSignature()) ? "" : sign.getSignature());
                headers.put("AegisSign", TextUtils.isEmpty(sign.getNewSignature()) ? "" : sign.getNewSignature());
            }
            headers.put("QDInfo", qdinfoValue);
            // The User-Agent header carries the device id, URL-encoded when needed.
            headers.put("User-Agent", UrlEncodeUtil.encodeIfNeeded(deviceId));
            String abtestGzipRequest = ABTestManager.getAbtestGzip(url);
            // The abtest-gzip header is added only when ABTestManager returns a value for this
            // URL.
            if (!TextUtils.isEmpty(abtestGzipRequest)) {
                headers.put("abtest-gzip", abtestGzipRequest);
            }
            String unifyCookies = CookieHelper.getInstance().getCookies();
            headers.put("Cookie", unifyCookies);
            return headers;
        });
        // Cookies seen by NetworkBase are handed to CookieHelper, the same store the header
        // provider reads for the Cookie header.
        NetworkBase.getCookieFactory().setCookieListener(list -> {
            CookieHelper.getInstance().setCookies(list);
        });
        // When the interceptor detects a lost session, the user is logged out, the rich page cache
        // is rebuilt and 1 is emitted on authEventSubject, which observers use to react to the
        // logout.
        NetworkBase.setAuthInterceptor(new ResponseCookieHandler(() -> {
            QDLoginManager.logout(appContext);
            QDRichPageCache.getInstance().createCache();
            authEventSubject.onNext(1);
        }));
        // The same JSON response check is attached to the NetworkBase client, and it also uses the
        // same monitor factory and DNS selector as the Retrofit client.
        NetworkBase.getResponseFactory().setResponseListener(new AccountBlockHandler());
        NetworkBase.getHttpMonitorFactory().setHttpListener(new QDHttpMonitorReporter());
        NetworkBase.getHttpMonitorFactory().setEventListenerFactory(monitorFactory);
        NetworkBase.getHttpMonitorFactory().setDns(HttpDnsSelector.instance);

        // The TLS settings are applied only when the shared client and its builder exist. The
        // socket factory and trust manager come from HttpsUtils built with no arguments, and the
        // hostname verifier is the platform default.
        if (NetworkBase.getHttpClient() != null) {
            OkHttpClient.Builder newBuilder = NetworkBase.getHttpClient().getClientBuilder();
            if (newBuilder != null) {
                HttpsUtils.SslConfig sslParams = HttpsUtils.createSslConfig(null, null, null);
                newBuilder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
                newBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
        }
    }

    private void initQmSdk() {
        // Runs on the low-priority background pool from initAfterPrivacy. The callback only logs
        // the value it receives.
        Qt.init(this, DeviceProfile.getInstance().getChannel(), DeviceProfile.getQimei(), o -> {
            Logger.i("QDApplication", "qm init = " + o.toString());
        });
    }

    /**
     * Turns on ReaderFlagApi, starts the message and daily-work services, and asks for the stored
     * "reader_theme" to be made compatible. startService can throw when the app is not allowed to
     * start services, which is why the whole block is guarded and only logs.
     */
    private void startBackgroundServices() {
        try {
            ReaderFlagApi.setEnabled(true);
            Intent intent = new Intent(this, MsgService.class);
            startService(intent);
            Intent intentDaily = new Intent(this, DailyWorksService.class);
            startService(intentDaily);
            TaskIntentService.requestThemeCompat(this, PreferenceUtils.getString(this, "reader_theme", ""));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void initTtAd() {
        // "SettingAllowAdv" defaults to true. When it is false, the personal_ads_type value in the
        // data JSON becomes "0", e.g. [{"name":"personal_ads_type","value":"0"}]. This runs both
        // in the ":game" process before super.onCreate and in initByUserAgreePrivacy.
        boolean isAllowAdv = PreferenceUtils.getBoolean(getBaseContext(), "SettingAllowAdv", true);
        String isAllow = isAllowAdv ? "1" : "0";
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("")
                        .useTextureView(true)
                        .allowShowNotify(true)
                        .debug(DeviceProfile.isTestEnv())
                        .supportMultiProcess(true)
                        .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + isAllow + "\"}]")
                        .needClearTaskReset()
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }

    private void initToast() {
        QDToastCompat.init(this);
    }

    private void initBeacon() {
        // Kept so the delayed qimei report can state how long the id took to arrive, measured from
        // the start of Beacon setup.
        final long startTime = System.currentTimeMillis();
        String androidId = ScreenUtil.getAndroidId();
        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setLogAble(DeviceProfile.isTestEnv());
        beaconReport.setUserID(String.valueOf(QDUserManager.getInstance().getUserId()));
        beaconReport.setAndroidID(androidId);
        beaconReport.setAppVersion(DeviceProfile.getInstance().getVersionName() + "." + DeviceProfile.getInstance().getVersionCode());
        beaconReport.setChannelID(ChannelReporter.getChannelId(DeviceProfile.getInstance().getApkSource()));
        beaconReport.start(this, "", BeaconConfig.builder()
                .setImei(ScreenUtil.getImei())
                .setImei2(ScreenUtil.getImei2())
                .setMeid(ScreenUtil.getMeid())
                .setModel(Build.MODEL)
                .setAndroidID(androidId)
                .build());
        // The qimei arrives asynchronously on a thread other than main. State changes happen in
        // the callback itself, while the follow-up work is posted to the main handler.
        beaconReport.getQimei(new IAsyncQimeiListener() {
            @Override
            public void onQimeiDispatch(Qimei qimei) {
                // The stored value is read before the old and new ids are saved. A blank id is not
                // saved, and the new id is lowercased.
                lastQimei = PreferenceUtils.getString(appContext, "", "");
                if (!StringUtils2.isBlank(qimei.getQimeiOld())) {
                    PreferenceUtils.setString(appContext, "", qimei.getQimeiOld());
                }
                if (!StringUtils2.isBlank(qimei.getQimeiNew())) {
                    PreferenceUtils.setString(appContext, "", qimei.getQimeiNew().toLowerCase());
                }

                // Compares the earlier stored value with the callback's old id, e.g. stored "q1"
                // and old "q2" give qimeiChanged true. The flag is set before the posts below, so
                // startAppTasks and the report see it.
                qimeiChanged = !lastQimei.equals(qimei.getQimeiOld());
                String lastQimeiTemp = qimei.getQimeiOld();
                String newQimeiTemp = qimei.getQimeiNew();

                // onQimeiReady runs first on the main thread; the change report follows 1000 ms
                // later on the same handler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onQimeiReady(lastQimeiTemp);
                    }
                });
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportQimeiChange(lastQimeiTemp, startTime, newQimeiTemp);
                    }
                }, 1000);

                Logger.e("BeaconReport", qimei.getQimeiOld() + " ;; qimeinew = " + qimei.getQimeiNew());
                // The APM SDK receives DeviceProfile's qimei after this update.
                YAPM.updateQimei(DeviceProfile.getQimei());
            }
        });
    }

    /**
     * The login bridge and FockUtil get the id only when it is not blank. startAppTasks runs in
     * both cases.
     */
    private void onQimeiReady(String lastQimei) {
        if (!StringUtils2.isBlank(lastQimei)) {
            LoginBridge.setQimei("", lastQimei);
            FockUtil.INSTANCE.init(this, lastQimei);
        }
        startAppTasks();
    }

    //记录qimei发生变化
    private void reportQimeiChange(String qimeiNew, long beginTime, String currentQimei) {
        if ((qimeiChanged && !TextUtils.isEmpty(qimeiNew)) || !isFirstLaunch) {
            long initCostTime = -1;
            if (!isFirstLaunch) {
                initCostTime = System.currentTimeMillis() - beginTime;
            }
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("")
                    .setPdt("1101")
                    .setPdid(lastQimei)
                    .setDt("1102")
                    .setDid(qimeiNew)
                    .setEx1("")
                    .setEx2(initCostTime + "")
                    .setEx3(isFirstLaunch + "")
                    .setEx4(currentQimei).buildCol());
        }
    }

    private void initYapm() {
        // Overseas builds use environment 2 and the rest use 0. The monitor config switches
        // between its enabled and disabled forms by the AB-test flag.
        boolean isBandai = DeviceProfile.getInstance().isOverseasBuild();
        String appId = isBandai ? "" : "";
        YAPM.start(new YAPMConfiguration.Builder()
                .setAppId(appId)
                .setApplication(this)
                .setLogLevel(0)
                .setLogImp(new ApmLogImpl())
                .setEnvironment(isBandai ? 2 : 0)
                .setMonitorConfig(ABTestSwitches.isYapmEnabled() ? new EnabledMonitorConfig() : new DisabledMonitorConfig())
                .setChannel(AppInfo2.channel)
                .setQimei(DeviceProfile.getQimei())
                .setUid(QDUserManager.getInstance().getUserIdStr())
                .allowReportImmediately()
                .build());
    }

    /**
     * Static so it can be registered without an instance; initUiComponents calls it. Each callback
     * opens a type-25 share dialog offering options "1,2,3,5" and a mini-program intent. The extra
     * item of type 8 opens ShareCardActivity for the book and dismisses the dialog.
     */
    public static void registerBookShareHandler() {
        ContextCallbackRegistry.setCallback((context, bookId) -> {
            ShareItem mShare = new ShareItem();
            mShare.BookId = bookId;
            mShare.ShareType = 25;
            mShare.shareOption = "1,2,3,5";
            mShare.wxMiniProgramIntent = true;
            final ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(context, mShare, true);
            List<ShareMoreItem> items = new ArrayList<>();
            items.add(new ShareMoreItem(R.drawable.al0, context.getResources().getString(R.string.hq), 8));
            shareDialogBuilder.setExtraItems(items);
            shareDialogBuilder.setShareExtraItemClickListener((view, item, position) -> {
                ShareCardActivity.start(context, mShare.BookId + "", 25);
                shareDialogBuilder.dismiss();
            });
            shareDialogBuilder.show();
        });
    }

    private void initLoginSdk() {
        // The log reporter reads qimei, debug flag and user id through these methods when it needs
        // them, so later changes are picked up. The login parameters below, by contrast, are a
        // snapshot taken now.
        YWLogReporter.init(this, new YWLogReporter.YWLogReportConfig() {
            @Override
            public String getUniqueIdentifier() {
                return DeviceProfile.getQimei();
            }

            @Override
            public boolean isDebug() {
                return DeviceProfile.isTestEnv();
            }

            @Override
            public String getAppId() {
                return "YOUR_LOG_REPORTER_APP_ID";
            }

            @Override
            public String getUserId() {
                return QDUserManager.getInstance().getUserIdStr();
            }
        });
        int appId = DeviceProfile.getInstance().getAppId();
        int areaId = DeviceProfile.getInstance().getAreaId();
        String source = DeviceProfile.getInstance().getApkSource();
        String imei = DeviceProfile.getInstance().getImei();
        String qimei = DeviceProfile.getQimei();
        String version = String.valueOf(DeviceProfile.getInstance().getVersionCode());
        // devicetype joins brand and model with "_". osversion joins platform, version name and
        // code, e.g. "P", "1.2" and 300 give "P_1.2_300".
        String devicetype = DeviceProfile.getInstance().getDeviceBrand() + "_" + DeviceProfile.getInstance().getDeviceModel();
        String osversion = DeviceProfile.getInstance().getPlatform() + "_" + DeviceProfile.getInstance().getVersionName() + "_" + DeviceProfile.getInstance().getVersionCode();
        ContentValues metaData = new ContentValues();
        metaData.put("appid", appId);
        metaData.put("areaid", areaId);
        metaData.put("source", source);
        metaData.put("imei", imei);
        metaData.put("", qimei);
        metaData.put("version", version);
        metaData.put("devicetype", devicetype);
        metaData.put("osversion", osversion);
        metaData.put("sdkversion", "121");
        boolean isBandai = DeviceProfile.getInstance().isOverseasBuild();
        try {
            // Overseas builds use the OAPTLOGIN host type and others use PTLOGIN. A setup failure
            // is logged and uploaded as "YWLoginInitError" without stopping startup.
            LoginBridge.setLoginParams(appContext, metaData, isBandai ? HostType.OAPTLOGIN : HostType.PTLOGIN);
        } catch (Exception e) {
            Logger.exception(e);
            MonitorUtil.upload("YWLoginInitError", e);
        }
        // The user id is persisted only when the user is logged in with a positive id.
        if (QDUserManager.getInstance().getUserId() > 0) {
            PreferenceUtils.setLong(ApplicationContext.getInstance(), "login_user_id", QDUserManager.getInstance().getUserId());
        }
    }

    /**
     * The payment SDK receives the same app, area, source and imei values the login SDK gets. The
     * URL type is 0 for overseas builds and 2 otherwise.
     */
    private void initPaySdk() {
        //支付中台初始化
        int appId = DeviceProfile.getInstance().getAppId();
        int areaId = DeviceProfile.getInstance().getAreaId();
        String source = DeviceProfile.getInstance().getApkSource();
        String imei = DeviceProfile.getInstance().getImei();
        Map<String, String> customParam = new HashMap<>();
        customParam.put("", DeviceProfile.getQimei());
        customParam.put("deviceType", "1");
        YWPayCore.init(this, appId, areaId, imei, source, customParam);
        YWPayCore.setUrlType(DeviceProfile.getInstance().isOverseasBuild() ? 0 : 2);
    }

    private void initPush() {
        // Overseas builds pass true for both debug flags; other builds leave the SDK's debug
        // settings untouched.
        if (DeviceProfile.getInstance().isOverseasBuild()) {
            YWPushSDK.setDebugMode(DeviceProfile.getInstance().isOverseasBuild(), DeviceProfile.getInstance().isOverseasBuild());
        }
        YWPushSDK.registerPush(this, DeviceProfile.getQimei(), DeviceProfile.getInstance().getImei(), String.valueOf(QDUserManager.getInstance().getUserId()),
                DeviceProfile.getInstance().getVersionName(), DeviceProfile.getInstance().getVersionCode(), false, new YWPushRegisterCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        YWPushLog.e("registerPush onFailure: " + message);
                    }

                    @Override
                    public void onSuccess(String message) {
                        YWPushLog.d("registerPush onSuccess: " + message);
                        try {
                            long userId = QDUserManager.getInstance().getUserId();
                            // Once registration succeeds, the user id is bound as alias only when
                            // it is non-zero, and the lowercased qimei becomes the single tag when
                            // present. Exceptions here are caught and logged so the SDK callback
                            // does not throw.
                            if (userId != 0) {
                                YWPushSDK.bindAlias(ApplicationContext.getInstance(), String.valueOf(userId), new YWPushBindAliasCallback() {
                                    @Override
                                    public void onSuccess() {
                                        YWPushLog.d("bindAlias: onSuccess " + userId);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                    }
                                });
                            }
                            String qimei = DeviceProfile.getQimei();
                            if (!TextUtils.isEmpty(qimei)) {
                                Set set = new HashSet();
                                set.add(qimei.toLowerCase());
                                YWPushSDK.setTags(ApplicationContext.getInstance(), set, new YWPushSetTagsCallback() {
                                    @Override
                                    public void onSuccess() {
                                        YWPushLog.d("set push tags: onSuccess " + qimei.toLowerCase() + "" + qimei);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        YWPushLog.d("set push tags: onFailure " + qimei.toLowerCase() + "" + qimei);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                });
        //自定义监听推送回调
        YWPushSDK.setPushCallback(new YWPushCallback() {
            @Override
            public void onNotificationShowed(Context context, YWPushMessage ywPushMessage) {
                if (context == null || ywPushMessage == null) {
                    return;
                }
                // The capitalized "ActionUrl" key is tried first, then "actionurl". optJsonString
                // returns the text "null" for missing keys or bad JSON, so stats can carry "null"
                // instead of an empty value.
                String actionUrl = optJsonString(ywPushMessage.getExtra(), "ActionUrl");
                if (StringUtils2.isBlank(actionUrl)) {
                    actionUrl = optJsonString(ywPushMessage.getExtra(), "actionurl");
                }
                AutoTracker.trackEvent("SystemPush", "2", "12", actionUrl, "5", null, null);
                String messageType = "";
                String messageCategory = "";
                String mc_severType = "";
                mc_severType = (ywPushMessage.getServerType() == null) ? "" : ywPushMessage.getServerType().value();
                // specMap is a JSON string nested inside the extra payload and is parsed a second
                // time to get the message type and category.
                String specMap = optJsonString(ywPushMessage.getExtra(), "specMap");
                if (!TextUtils.isEmpty(specMap)) {
                    messageType = optJsonString(specMap, "mc_messageType");
                    messageCategory = optJsonString(specMap, "mc_messageCategory");
                }
                sendPushStat("tuisong", "impression", actionUrl, mc_severType, ywPushMessage.getId(), messageType, messageCategory);
            }

            @Override
            public void onNotificationClicked(Context context, YWPushMessage ywPushMessage) {
                if (context == null || ywPushMessage == null) {
                    return;
                }
                // In teenager mode a click is dropped entirely: no navigation and no click
                // statistics.
                if (QDAppConfigHelper.isTeenagerModeOn()) {
                    return;
                }
                String actionUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(ywPushMessage.getExtra());
                    // Navigation happens only when "actionurl" is present. FLAG_ACTIVITY_NEW_TASK
                    // is required because the context may not be an Activity. The xgNotification
                    // extra and the URL data tell MainGroupActivity where to go.
                    if (jsonObject.has("actionurl") && !TextUtils.isEmpty(jsonObject.optString("actionurl"))) {
                        actionUrl = jsonObject.getString("actionurl");
                        Intent intent = new Intent(context, MainGroupActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("xgNotification", true);
                        intent.setData(Uri.parse(actionUrl));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Click tracking and stats still run when the extra fails to parse, in which case
                // actionUrl stays "".
                AutoTracker.trackClick("SystemPush", "12", "layoutPush", "2", actionUrl, "5", null, null, null);
                String messageType = "";
                String messageCategory = "";
                String mc_severType = "";
                mc_severType = (ywPushMessage.getServerType() == null) ? "" : ywPushMessage.getServerType().value();
                String specMap = optJsonString(ywPushMessage.getExtra(), "specMap");
                if (!TextUtils.isEmpty(specMap)) {
                    messageType = optJsonString(specMap, "mc_messageType");
                    messageCategory = optJsonString(specMap, "mc_messageCategory");
                }
                sendPushStat("tuisong", "click", actionUrl, mc_severType, ywPushMessage.getId(), messageType, messageCategory);
            }

            @Override
            public void onPassThrough(Context context, YWPushMessage ywPushMessage) {
                // Pass-through messages are ignored in teenager mode or when context, message or
                // extra is missing.
                if (QDAppConfigHelper.isTeenagerModeOn()) {
                    return;
                }
                if (context == null || ywPushMessage == null || TextUtils.isEmpty(ywPushMessage.getExtra())) {
                    return;
                }
                // Overseas builds dump each message to a text file named by the formatted
                // timestamp, creating the directory first if it does not exist.
                if (DeviceProfile.getInstance().isOverseasBuild()) {
                    Date d = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("", Locale.getDefault());
                    final String timestamp = df.format(d).toString();
                    String dir = StoragePaths.getBaseDir() + "" + File.separator;
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        //创建目录
                        fileDir.mkdirs();
                    }
                    String fileName = dir + timestamp + ".txt";
                    FileUtil.writeTextFile(new File(fileName), "XG消息：onTextMessage message:" + ywPushMessage.toString());
                }
                try {
                    JSONObject jsonObject = new JSONObject(ywPushMessage.getExtra());
                    // A non-empty "data" field is forwarded to MsgService with the pass-through
                    // action, the data string and the Gson-serialized message. Messages without it
                    // are dropped.
                    if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                        String data = jsonObject.getString("data");
                        Intent intent = new Intent(context, MsgService.class);
                        intent.setAction("com.jaltelio.QDReader.message.ACTION_XG_ACTION");
                        intent.putExtra("action", data);
                        intent.putExtra("yw_push_message", new Gson().toJson(QDPushMessage.toQDPushMessage(ywPushMessage)));
                        context.startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Push is started on the low-priority pool so it stays off the main thread.
        ThreadPools.getBackgroundLowPool().submit(new Runnable() {
            @Override
            public void run() {
                if (getApplicationContext() != null)
                    YWPushSDK.startPush(getApplicationContext());
            }
        });
    }

    /**
     * Runs on its own thread from initByUserAgreePrivacy. It calls initRuntimeConfig directly, so
     * that method can also run again via startAppInit on the same launch.
     */
    private void initDeferredSdks() {
        ClickTracker.setEnabled(true);
        BridgeInitializer.init(this);
        initVodUpload();
        WordSearchManager.getInstance().setCredentials("", "");
        initUserModules();
        initRuntimeConfig();
        BackgroundTasks.start();
        registerActivityMemory();
        YouzanHelper.init(httpLogEnabled, this);
    }

    /**
     * Returning false removes the idle handler after this single run.
     */
    private boolean runIdleMonitor() {
        MonitorUtil.init(this);
        return false;
    }

    /**
     * Called when AppConfig has loaded. Returning null satisfies the Kotlin Unit return type.
     */
    private Unit onConfigReady() {
        registerRemoteNotifications();
        downloadTrackerPatch();
        clearDealBookCache();
        return null;
    }

    /**
     * Any exception is logged and otherwise ignored, so startup continues.
     */
    private void initSecurity() {
        try {
            SyncApi.a();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Refreshes DeviceProfile when ScreenUtil asks for it, reruns the post-privacy setup, and
     * schedules initRuntimeConfig on the IO pool when the last run had no qimei, e.g. an empty
     * qimei at first run leaves qimeiReady false, so the config work is repeated once the id has
     * arrived.
     */
    private void startAppInit() {
        if (ScreenUtil.shouldRefreshConfig()) {
            DeviceProfile.refresh();
        }

        initAfterPrivacy();

        if (!qimeiReady) {
            ThreadPools.getIoPool().submit(this::initRuntimeConfig);
        }
    }

    private void downloadTrackerPatch() {
        int currentVersion = TrackerConfigManager.getInstance().getPatchVersion();
        // Downloads only when the remote patch version is newer, e.g. remote 5 and local 3 start a
        // download while equal versions do not. An empty URL ends the task without a request.
        if (QDAppConfigHelper.getAutoTrackerPatchVersion() > currentVersion) {
            ThreadPools.getDownloadPool().submit(() -> {
                String url = QDAppConfigHelper.getAutoTrackerPatchUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String path = StoragePaths2.getAutoTrackerPath() + "android_tracker_patch.json";
                new QDHttpClient.Builder().build().download(url, path, false);
            });
        }
    }

    /**
     * The ReadTimeTracker listener set in initUserModules calls this to preload chapters for the
     * current user.
     */
    private void syncUserData() {
        ChapterPreloader.INSTANCE.preload(getApplicationContext(), QDUserManager.getInstance().getUserId());
    }

    /**
     * Clears the video and audio cache directories and sets "SettingFistTipWifi" to true. It is
     * called from initAfterStartup and from initRuntimeConfig, so it can run several times per
     * launch.
     */
    private void initSettingsDefaults() {
        FileUtil.deleteFiles(StoragePaths2.getVideoCachePath(), false);
        FileUtil.deleteFiles(StoragePaths2.getAudioCachePath(), false);
        PreferenceUtils.setBoolean(getApplicationContext(), "SettingFistTipWifi", true);
    }

    /**
     * Only members have the list cleared, on the IO pool. The preference file is named per user,
     * e.g. user 42 gives "MEMBER_USER_DEAL_BOOK_LIST_42".
     */
    private void clearDealBookCache() {
        if (QDAppConfigHelper.isMember()) {
            ThreadPools.getIoPool().submit(() -> PreferenceUtils.clearPrefs(ApplicationContext.getInstance().getApplicationContext(), "MEMBER_USER_DEAL_BOOK_LIST_" + QDUserManager.getInstance().getUserId()));
        }
    }

    /**
     * Runs its deletion once: the flag defaults to true and is set to false right after the files
     * are removed.
     */
    private void initTtsVersionFix() {
        boolean firstInstallFixTTSVersion = PreferenceUtils.getBoolean(this, "FirstInstallFixTTSVersion", true);
        if (firstInstallFixTTSVersion) {
            FileUtil.deleteFiles(StoragePaths2.getRootDir() + "", false);
            PreferenceUtils.setBoolean(this, "FirstInstallFixTTSVersion", false);
        }
    }

    /**
     * Runs on the plain thread started at the end of initCore. The AB-test setup is timed by the
     * base and end times around it.
     */
    private void initAfterStartup() {
        AppLifecycleTimer.getInstance().setBaseTime(System.currentTimeMillis());
        initAbTestRequest();
        AppLifecycleTimer.getInstance().setAbTestEndTime(System.currentTimeMillis());
        initTtsVersionFix();
        StartupTasks.run();
        PlatformInit.getInstance().init(appContext);
        AutoTracker.setBaseUrl(Urls.getDefaultBaseUrl());
        QDReaderUserSetting.getInstance().loadSettings();
        // Settings are loaded once and loaded again after the migration finishes, so migrated
        // values replace the first load.
        SettingsMigration.runMigration(() -> {
            QDReaderUserSetting.getInstance().loadSettings();
            return null;
        });
        initImageLoader();
        QDHttpMonitorEventListener.hookIxlefenClient();
        HttpDnsSelector.installDns();
        // A handler is installed only when none is set and the plugins are not locked down, so an
        // earlier handler is kept. It logs the throwable's cause rather than the throwable itself.
        if (RxJavaPlugins.getErrorHandler() == null && !RxJavaPlugins.isLockdown()) {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.exception(throwable.getCause());
                }
            });
        }
        ShortcutsManager.init(this);
        // Screenshot observation starts only when external storage read permission is already
        // granted.
        if (ContextCompat.checkSelfPermission(ApplicationContext.getInstance(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            ScreenshotMonitor screenshotMonitor = new ScreenshotMonitor();
            screenshotMonitor.startObserving();
        }
        initSettingsDefaults();
    }

    public static PublishSubject<Integer> getAuthEvents() {
        return authEventSubject;
    }

    /**
     * Finds this process by matching its pid in the running-process list. Any exception, including
     * a null list, is caught and "unknown" is returned, which matches none of the process names
     * checked later.
     */
    private String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            if (am != null) {
                Iterator iterator = am.getRunningAppProcesses().iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                    if (info.pid == android.os.Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    private RefWatcher createRefWatcher() {
        return null;
    }

    /**
     * Returns the stored watcher only when the given context is the QDApplication instance itself;
     * any other context gives null.
     */
    public static RefWatcher getRefWatcher(Context context) {
        if (context instanceof QDApplication) {
            QDApplication application = (QDApplication) context.getApplicationContext();
            return application.refWatcher;
        }
        return null;
    }

    /**
     * Returns the text "null", not a Java null, when root or key is blank, the key is missing, or
     * the JSON fails to parse.
     */
    private String optJsonString(String root, String Key) {
        if (StringUtils2.isBlank(root) || StringUtils2.isBlank(Key)) {
            return "null";
        }
        try {
            JSONObject object = new JSONObject(root);
            return object.optString(Key, "null");
        } catch (Exception e) {
            Logger.exception(e);
        }
        return "null";
    }

    /**
     * Reads the channel from the installed APK. A non-empty value replaces AppInfo2.channel and
     * re-initializes the flavor; an empty one keeps the built-in channel.
     */
    private void initChannel() {
        String channel = WalleChannelReader.getChannel(appContext);
        try {
            if (!TextUtils.isEmpty(channel)) {
                AppInfo2.channel = channel;
                DeviceProfile.initAppFlavor(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adapts ABTestManager's request interface to QDHttpClient. A successful response is parsed
     * into a JSONObject, and a parse failure is reported through onRequestFailed. A null callback
     * is skipped in every path.
     */
    private void initAbTestRequest() {
        ABTestManager.init(this, DeviceProfile.isTestEnv(), new IRequest() {
            @Override
            public void sendRequest(String url, String requestMethod, @NonNull Map<String, String> headers, @Nullable byte[] body, @Nullable BaseRequestListener callback) {
                new QDHttpClient.Builder().build().get(this.toString(), requestMethod, new ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        try {
                            JSONObject jsonObject = resp.toJsonObject();
                            if (callback != null) {
                                callback.onRequestCompleted(jsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onRequestFailed(e);
                            }
                        }
                    }

                    @Override
                    public void onError(QDHttpResp resp) {
                        if (callback != null) {
                            callback.onRequestFailed(new Exception(resp.getErrorMessage()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers detail, browser, post and ranking screens with ActivityMemoryManager, some with a
     * second argument of 2 or 1, and then lets it track this application's activities.
     */
    private void registerActivityMemory() {
        ActivityMemoryManager.add(QDBookDetailActivity.class);
        ActivityMemoryManager.add(QDRoleDetailActivity.class, 2);
        ActivityMemoryManager.add(QDBrowserActivity.class);
        ActivityMemoryManager.add(CirclePostDetailActivity.class, 2);
        ActivityMemoryManager.add(RankingActivity.class, 1);
        ActivityMemoryManager.manageActivity(this);

    }

    /**
     * A null supplier leaves lastOaid empty and oaidChanged unchanged, but startAppTasks and the
     * report are still posted. For example, stored "a" and new "b" set oaidChanged true, and the
     * report one second later sends pdid "a".
     */
    @Override
    public void onIdsAvailable(IdSupplier supplier) {
        String lastOaid = "";
        if (supplier != null) {
            lastOaid = PreferenceUtils.getString(appContext, "", "");
            String oaid = supplier.getOAID();
            oaidChanged = !lastOaid.equals(oaid);
            PreferenceUtils.setString(appContext, "", oaid);
            DeviceProfile.setOaid(oaid);
            Logger.e("oaid", "oaid = " + oaid);
        }
        mainHandler.post(() -> startAppTasks());
        // Copied into an effectively final local so the delayed lambda can capture it.
        String oaidForReport = lastOaid;
        mainHandler.postDelayed(() -> reportOaidChange(oaidForReport), 1000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The create time is recorded before super.attachBaseContext. The process name must be
        // resolved here because onCreate branches on it.
        AppLifecycleTimer.getInstance().setCreateTime(System.currentTimeMillis());
        super.attachBaseContext(base);
        processName = getProcessName(this);
        packageName = getPackageName();
        if (processName != null) {
            isMainProcess = processName.equals(packageName);
            boolean gameProcess = processName.equals(packageName + ":game");
            // Context holders and the App and ExtraModule init run only in the main, ":game" and
            // ":crash" processes; other processes skip them.
            if (isMainProcess || gameProcess || processName.equals(packageName + ":crash")) {
                ApplicationContext.setApplicationContext(this);
                AppContextHolder.setAppContext(this);
                AudioBookApplication.setApplication(this);
                ApplicationHolder.setApplication(this);
                App.init(this);
                ExtraModule.init(this);
            }
            if (gameProcess) {
                // The game process also installs the resource hub here, since initCore, which
                // installs it in the main process, does not run there.
                ResourceHub.install(new AppHostImpl(), this);
            }
        }
    }

    @Override
    public void onCreate() {
        initPlugin();
        if (processName != null && isMainProcess) {
            // isFirstLaunch receives whether privacy was agreed, and ApplicationContext is given
            // the inverse. Both are set before super.onCreate.
            isFirstLaunch = PrivacyManager.isPrivacyAgreed(this);
            ApplicationContext.setIsFirstLaunch(!isFirstLaunch);
            super.onCreate();
            appContext = getApplicationContext();
            // On devices where DeviceUtil2 asks for it, one WebView is created early. A failure is
            // only logged.
            if (DeviceUtil2.needWebViewWarmup()) {
                try {
                    new WebView(appContext);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            HiddenApiBypass.INSTANCE.disableHiddenApiWarning();
            initChannel();
            initCore();
            // SDKs that need consent start only when agreement already exists. Otherwise
            // initByUserAgreePrivacy is public for a later call.
            if (isFirstLaunch) {
                initByUserAgreePrivacy();
            }
            ActivityForegroundManager.INSTANCE.registerActivityLifecycle(this);
        } else if (processName != null && processName.equals(packageName + ":game")) {
            // The game process starts the ad SDK before super.onCreate and skips all other setup.
            initTtAd();
            super.onCreate();
        } else {
            super.onCreate();
        }
    }

    /**
     * URLs are refreshed before initNetwork so the clients pick up the current environment. The
     * remaining setup runs on the main thread, and initAfterStartup is moved to a new thread at
     * the end.
     */
    public void initCore() {
        BootHelper.init(this);
        ResourceHub.install(new AppHostImpl(), getApplicationContext());
        refWatcher = createRefWatcher();
        Urls.refreshUrls(DeviceProfile.isTestEnv());
        com.jaltelio.QDReader.components.api.Urls.initUrls(DeviceProfile.isTestEnv());

        AppLifecycleTimer.getInstance().setBaseTime(System.currentTimeMillis());
        initNetwork();
        AppLifecycleTimer.getInstance().setResumeDuration(System.currentTimeMillis());
        registerEventHandler();
        initUiComponents();
        initLiveProxy();
        DownloadInitializer.init(appContext);
        initNetworkMonitor();
        initToast();

        new Thread(() -> {
            initAfterStartup();
        }).start();
    }

    /**
     * With agreement, the regular CrashHandler is used. Without it, the crash manager shows
     * QDCrashHandleActivity and restarts through SplashActivity.
     */
    public void initCrashHandler(boolean hasAgreePrivacy) {
        QDCrashConfig.INSTANCE.initConfig();
        if (hasAgreePrivacy) {
            CrashHandler.getInstance().init(this);
        } else {
            QDCrashManager.setErrorActivity(QDCrashHandleActivity.class);
            QDCrashManager.setRestartActivity(SplashActivity.class);
            QDCrashManager.install(this);
        }
    }

    /**
     * Passes fixed numeric settings along with device, channel and user identity to the upload
     * SDK, then starts it. Exceptions are printed and ignored.
     */
    public void initVodUpload() {
        try {
            VODUpload.configureUpload(10, 12, 30, DeviceProfile.getQimei(), DeviceProfile.getInstance().getDeviceModel(), DeviceProfile.getInstance().getVersionCode(),
                    DeviceProfile.getInstance().getChannel(), "", QDUserManager.getInstance().getUserKey(),
                    QDUserManager.getInstance().getUserIdStr(), DeviceProfile.getInstance().isOverseasBuild());
            VODUpload.startUpload(this, 3, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the device-id lookup and initYapm run before initBeacon, so the APM SDK
     * exists before the qimei callback updates it, and initStartTime is set before the OAID can
     * arrive. Login setup precedes initAfterPrivacy, and the slower SDKs go to a separate thread.
     */
    public void initByUserAgreePrivacy() {
        Logger.d("QDApplication", "initByUserAgreePrivacy: ");
        registerIdleHandler();
        GDTADManager.getInstance().initWith(appContext, "");
        initGameDownloader();
        initDeviceIdHelper();
        AppLifecycleTimer.getInstance().setBaseTime(System.currentTimeMillis());

        initYapm();
        AppLifecycleTimer.getInstance().setApmInitTime(System.currentTimeMillis());
        initBeacon();

        initVideoReport();
        initPaySdk();
        LaunchTimeTracker.INSTANCE.init(this, appStartTime);

        NotificationChannelUtil.createNotificationChannels(this);
        QDActivityManager.getInstance().attachApplication(this);
        // On each activity creation, the top visible activity, or else the last valid created one,
        // handles clipboard info if it is a BaseActivity.
        QDActivityManager.getInstance().addObserver(new ActivityObserver() {
            @Override
            public void onCreate() {
                Activity activity = QDActivityManager.getInstance().getTopVisibleActivity();
                if (activity == null) {
                    activity = QDActivityManager.getInstance().getLastValidCreatedActivity();
                }
                if (activity != null && activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.handleClipInfo();
                }
            }

            @Override
            public void onDestroy() {

            }
        });
        initLoginSdk();
        initAfterPrivacy();
        TaskIntentService.requestAppFonts(appContext);
        TaskIntentService.requestReadFonts(appContext);

        TaskIntentService.requestPagSo(this);
        TaskIntentService.requestPagFile(this);
        initKlevin();
        initTtAd();
        new Thread(() -> {
            initDeferredSdks();
        }).start();

        // Privacy is checked again at the end, and the fallback crash manager is installed only
        // when agreement is still missing.
        if (!PrivacyManager.isPrivacyAgreed(this))
            initCrashHandler(false);
    }

    /**
     * Called from initByUserAgreePrivacy and again from startAppInit, so services, push and
     * FockUtil can be initialized more than once per launch.
     */
    public void initAfterPrivacy() {
        initDeviceInfo();
        startBackgroundServices();
        initPush();
        FockUtil.INSTANCE.init(this, DeviceProfile.getQimei());
        ThreadPools.getBackgroundLowPool().submit(new Runnable() {
            @Override
            public void run() {
                initQmSdk();
            }
        });
    }

    public void resetBookManager() {
        SettingMigrator.migrateSettings();
        QDBookManager.getInstance().upgradeBookShelf();
    }

    /**
     * Does nothing while the qimei is blank. Otherwise a new thread makes the sync call only when
     * the network is available, and exceptions are logged.
     */
    public void initDeviceInfo() {
        if (StringUtils2.isBlank(DeviceProfile.getQimei())) {
            return;
        }
        new Thread(() -> {
            try {
                if (NetworkUtils2.isNetworkAvailable()) {
                    SyncApi.b();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }).start();
    }

    public void initRuntimeConfig() {
        // qimeiReady is updated first, so a later startAppInit knows whether this run had an id.
        qimeiReady = !TextUtils.isEmpty(DeviceProfile.getQimei());
        initCrashReport();
        DeviceProfile.getInstance().setUserAgent("Mozilla/mobile");

        CookieHelper.getInstance().syncCookies();
        DeviceProfile.getInstance().initNetworkInfo();

        initSecurity();
        uploadAppConfig();

        UedasUidFetcher.fetchUid();

        // onConfigReady runs once AppConfig has finished its version check and load.
        AppConfig.INSTANCE.checkVersionAndLoad(() -> onConfigReady());
        DeviceProfile.getInstance().onBackground(true);

        QDEmojiManager.getInstance().requestUpdate(false);
        QDReaderThemeManager.getInstance().updateThemeSetting();

        //初始化消息分类关系模版
        RetrofitManager.getMessageApi().getConfig().subscribe(new QDBaseObserver<MsgConfig>() {
            @Override
            protected void onHandleSuccess(MsgConfig data) {
                QDMessageTypeInfo.getInstance().saveSettingJson(new Gson().toJson(data));
                QDMessageTypeInfo.getInstance().setMsgCenterCategories(data.getMsgCategoryList());
            }
        });

        // When the stored "APP_VERSION_CODE" differs from 676, the old value moves to
        // "APP_OLD_VERSION_CODE" and 676 is stored. "APP_FIRST_INSTALL_VERSION_CODE" is written
        // only if it is still -1. For example, stored -1 on a fresh install gives old -1, current
        // 676 and first-install 676.
        int smsVersionCode = PreferenceUtils.getInt(ApplicationContext.getInstance(), "APP_VERSION_CODE", -1);
        if (smsVersionCode != 676) {
            PreferenceUtils.setInt(ApplicationContext.getInstance(), "APP_OLD_VERSION_CODE", smsVersionCode);
            PreferenceUtils.setInt(ApplicationContext.getInstance(), "APP_VERSION_CODE", 676);
            int firstInstallCode= PreferenceUtils.getInt(ApplicationContext.getInstance(), "APP_FIRST_INSTALL_VERSION_CODE", -1);
            if(firstInstallCode==-1){
                PreferenceUtils.setInt(ApplicationContext.getInstance(), "APP_FIRST_INSTALL_VERSION_CODE", 676);
            }
        }
        // Resets the toast counter to 0 on every run.
        PreferenceUtils.setInt(ApplicationContext.getInstance(), "FIRST_SHOW_TOAST", 0);
        // The result is requested only for its side effects; the callback ignores it and returns
        // null for Kotlin's Unit.
        QDTeenagerHelper.queryTeenagerStatus((open) -> {
            return null;
        });
        QDHttpMonitorEventListener.hookDefaultClient();
        QDHttpMonitorEventListener.hookHttpOkClient();
        LocalNotificationHelper.INSTANCE.initLocalNotification(this);
        initSettingsDefaults();
    }

    @Override
    public void uploadCallBack(JSONObject jsonObject) {

    }

    /**
     * Releases callbacks and clears the tracker config. onTerminate is only called in emulated
     * process environments, not on production devices.
     */
    @Override
    public void onTerminate() {
        QDHttpClient.releaseCallback(this);
        TrackerConfigManager.getInstance().clear();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Memory trimming is forwarded only in the main process, where the managed caches are set
        // up.
        if (processName != null && processName.equals(packageName)) {
            QDMemoryManager.trimMemory(this, level);
        }
    }

    public String[] getPingUrls() {
        // Test builds use the debug list and Cepingtuan builds the sandbox list; every other build
        // uses the release list.
        if (DeviceProfile.isTestEnv()) {
            return debugPingUrls;
        } else if (DeviceProfile.isCepingtuan()) {
            return sandboxPingUrls;
        }
        return releasePingUrls;
    }

    /**
     * Serves as the Retrofit response callback and as the NetworkBase response listener, so every
     * response body passes through this check.
     */
    private class AccountBlockHandler implements RequestListener2 {
        @Override
        public void onResponseBody(String responseBody, Request request) {
            // A null body is ignored. A non-JSON body is reported with its URL and otherwise
            // dropped.
            if (responseBody != null) {
                if (!JsonUtil.isJson(responseBody)) {
                    if(request != null && request.url() != null && !TextUtils.isEmpty(request.url().toString())) {
                        LaunchTimeTracker.INSTANCE.reportErrorJson(request.url().toString(), responseBody, "not json");
                    }
                    return;
                }
                JSONObject responseJson;

                try {
                    responseJson = new JSONObject(responseBody);
                    // Only Result -1109315 with a Data object triggers the redirect. EmptyActivity
                    // gets the UserPhone and Message, and FLAG_ACTIVITY_NEW_TASK is needed because
                    // it starts from the application context.
                    if (responseJson.optInt("Result") == -1109315) {
                        JSONObject jsonData = responseJson.optJSONObject("Data");
                        if (jsonData != null) {
                            String userPhone = jsonData.optString("UserPhone");
                            String message = responseJson.optString("Message");

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("UserPhone", userPhone);
                            intent.putExtra("Message", message);
                            intent.setClass(ApplicationContext.getInstance(), EmptyActivity.class);
                            ApplicationContext.getInstance().startActivity(intent);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A body that passed the JSON check but failed to parse is reported with its
                    // URL and the parser's message.
                    if(request != null && request.url() != null && !TextUtils.isEmpty(request.url().toString())) {
                        LaunchTimeTracker.INSTANCE.reportErrorJson(request.url().toString(), responseBody, e.getMessage());
                    }
                    e.printStackTrace();
                }
            }
        }
    }
}
