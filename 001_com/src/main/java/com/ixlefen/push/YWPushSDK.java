/*
 * Static entry point for push registration and targeting, with JPush as the transport. The
 * registerPush overloads all end in the nine-argument version, which stores the device and app
 * identifiers in shared YWPushParam fields, resolves the app key from manifest meta-data,
 * initialises the report API and, by default, calls startPush. Alias and tag calls first park the
 * caller's callback in YWPushCallbackManager, then send MD5 digests to JPush and the plain values
 * to the backend through YWNetHelper. A vendor token is fetched by a delayed runnable on
 * ReportManager, and the listener installed by setPushCallback stores it and binds it. Every
 * method is wrapped in a matching AppMethodBeat.i/o pair for Matrix tracing, including early
 * returns.
 */
package com.ixlefen.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.push.HmsMessaging;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.callback.YWPushBindAliasCallback;
import com.ixlefen.push.callback.YWPushCallback;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.callback.YWPushDeleteTagsCallback;
import com.ixlefen.push.callback.YWPushRegisterCallback;
import com.ixlefen.push.callback.YWPushSetTagsCallback;
import com.ixlefen.push.callback.YWPushUnBindAliasCallback;
import com.ixlefen.push.event.YWPushEventType;
import com.ixlefen.push.event.YWPushReportAPI;
import com.ixlefen.push.event.report.ReportManager;
import com.ixlefen.push.event.report.YWPushParam;
import com.ixlefen.push.event.report.YWReportAPI;
import com.ixlefen.push.event.report.YWReportConfig;
import com.ixlefen.push.message.YWPushMessage;
import com.ixlefen.push.net.ServerUrl;
import com.ixlefen.push.net.YWNetHelper;
import com.ixlefen.push.util.DeviceBrandUtil;
import com.ixlefen.push.util.MD5Util;
import com.ixlefen.push.util.PreferenceHelper;
import com.ixlefen.push.util.YWPushLog;

import java.util.HashSet;
import java.util.Set;

public class YWPushSDK {

    /**
     * Returned by getVersion whatever context is passed.
     */
    private static final String SDK_VERSION = "2.2.6.1";

    /**
     * Set only by registerPush, to the application context when one exists, so getContext returns
     * null until then; the token runnable and the setPushCallback task both read it.
     */
    private static Context context;

    /**
     * Lazy cache for the app key: null means not read yet. getYWPushKey fills it, and because the
     * field is public, code outside this class can also assign it.
     */
    public static String YW_PUSH_APPKEY = null;

    private static boolean sIsLogDebug;

    private static boolean sIsAPIDebug;

    /**
     * The callback is stored before either request goes out, so it is in place for whichever reply
     * arrives. JPush receives only the MD5 of the alias, with sequence 1, while the backend
     * receives the plain alias and an empty pass-through string.
     */
    public static void bindAlias(Context context, String alias, YWPushBindAliasCallback callback) {
        AppMethodBeat.i(112021);
        YWPushCallbackManager.getInstance().setBindAliasCallback(callback);
        String md5Alias = MD5Util.md5(alias);
        String passThrough = "";
        JPushInterface.setAlias(context, 1, md5Alias);
        YWNetHelper.bindAlias(getYWPushKey(context), getQimei(), alias, passThrough);
        AppMethodBeat.o(112021);
    }

    /**
     * Follows the same split as bindAlias: JPush deletes the hashed tags with sequence 0, and the
     * backend unbinds the raw tag set.
     */
    public static void deleteTags(Context context, Set<String> tags, YWPushDeleteTagsCallback callback) {
        AppMethodBeat.i(112030);
        YWPushCallbackManager.getInstance().setDeleteTagsCallback(callback);
        Set<String> md5Tags = encodeTags(tags);
        JPushInterface.deleteTags(context, 0, md5Tags);
        YWNetHelper.unBindTags(getYWPushKey(context), getQimei(), tags, "");
        AppMethodBeat.o(112030);
    }

    /**
     * Returns a new set holding the MD5 digest of each value, leaving the input unchanged. Values
     * must not be null, or the for-each loop throws NullPointerException. An empty set gives an
     * empty set.
     */
    private static Set<String> encodeTags(Set<String> values) {
        AppMethodBeat.i(112036);
        Set<String> encodeTags = new HashSet<>();
        for (String value : values) {
            String encodeTag = MD5Util.md5(value);
            encodeTags.add(encodeTag);
        }
        AppMethodBeat.o(112036);
        return encodeTags;
    }

    public static String getAccountId() {
        return YWPushParam.ACCOUNT_ID;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads the strategy held in the shared YWPushParam.sIpStrategy, which registerPush and
     * setIPStrategy write.
     */
    public static String getIPStrategy() {
        AppMethodBeat.i(112005);
        String ipStrategy = YWPushParam.sIpStrategy.getIpStrategy();
        AppMethodBeat.o(112005);
        return ipStrategy;
    }

    public static String getImei() {
        return YWPushParam.IMEI;
    }

    /**
     * Returns the JPush registration ID. This is separate from the vendor token that
     * setPushCallback's listener saves under "factory_token".
     */
    public static String getPushToken(Context context) {
        AppMethodBeat.i(112018);
        String pushToken = JPushInterface.getRegistrationID(context);
        AppMethodBeat.o(112018);
        return pushToken;
    }

    public static String getQimei() {
        return YWPushParam.Q_IMEI;
    }

    public static String getVersion(Context context) {
        return SDK_VERSION;
    }

    /**
     * The meta-data is read as an int and turned into its decimal string; for example, meta-data
     * 12345 gives "12345". Bundle.getInt gives 0 for a missing key, so that case caches "0".
     */
    public static String getYWPushKey(Context context) {
        AppMethodBeat.i(112016);
        if (YW_PUSH_APPKEY == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                YW_PUSH_APPKEY = String.valueOf(appInfo.metaData.getInt("YW_PUSH_APPKEY"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // The early return has to close the trace pair itself, because the normal o call
                // further down is skipped. The failure is not cached, so a later call tries the
                // lookup again.
                AppMethodBeat.o(112016);
                return "";
            }
        }
        String appKey = YW_PUSH_APPKEY;
        AppMethodBeat.o(112016);
        return appKey;
    }

    public static boolean isAPIDebug() {
        return sIsAPIDebug;
    }

    public static boolean isConnected(Context context) {
        AppMethodBeat.i(112052);
        boolean isConnected = JPushInterface.getConnectionState(context);
        AppMethodBeat.o(112052);
        return isConnected;
    }

    public static boolean isLogDebug() {
        return sIsLogDebug;
    }

    /**
     * Reports a CLICK event for the message; the context argument is not used.
     */
    public static void onPassThroughNotificationClicked(Context context, YWPushMessage message) {
        AppMethodBeat.i(112045);
        YWPushReportAPI.report(message, YWPushEventType.CLICK);
        AppMethodBeat.o(112045);
    }

    /**
     * Reports a SHOW event for the message; the context argument is not used.
     */
    public static void onPassThroughNotificationShowed(Context context, YWPushMessage message) {
        AppMethodBeat.i(112042);
        YWPushReportAPI.report(message, YWPushEventType.SHOW);
        AppMethodBeat.o(112042);
    }

    /**
     * The shared runnable is removed and then queued again with a 3000 ms delay. Provided
     * removeTask drops a pending entry, calls that come close together give one fetch 3 s after
     * the last call. For example, startPush at t=0 followed by setQimei at t=1 s gives one pull at
     * about t=4 s.
     */
    private static void pullToken() {
        AppMethodBeat.i(111979);
        ReportManager.getInstance().removeTask(sGetFactoryTokenRunnable);
        ReportManager.getInstance().addTaskDelay(sGetFactoryTokenRunnable, 3000L);
        AppMethodBeat.o(111979);
    }

    /**
     * Reads the static context at run time, so it depends on registerPush having set it before the
     * 3 s delay ends.
     */
    private static Runnable sGetFactoryTokenRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(111859);
            TokenHelper.pullFactoryToken(context);
            AppMethodBeat.o(111859);
        }
    };

    /**
     * Convenience overload: startPush is true, and the next overload fills in ipStrategy "1".
     */
    public static void registerPush(Context context, String qimei, String imei, String accountId, String versionName, int versionCode, YWPushRegisterCallback callback) {
        AppMethodBeat.i(111949);
        registerPush(context, qimei, imei, accountId, versionName, versionCode, true, callback);
        AppMethodBeat.o(111949);
    }

    public static void setAccountId(String accountId) {
        YWPushParam.ACCOUNT_ID = accountId;
    }

    public static void setAppVersionCode(int versionCode) {
        YWPushParam.APP_VERSION_CODE = versionCode;
    }

    public static void setAppVersionName(String versionName) {
        YWPushParam.APP_VERSION_NAME = versionName;
    }

    public static void setChannel(Context context, String channel) {
        AppMethodBeat.i(111944);
        JPushInterface.setChannel(context, channel);
        AppMethodBeat.o(111944);
    }

    /**
     * The single-argument form always turns API debug off; use the two-argument overload to turn
     * it on. JPush logging follows the flag passed in.
     */
    public static void setDebugMode(boolean debug) {
        AppMethodBeat.i(111938);
        sIsLogDebug = debug;
        sIsAPIDebug = false;
        JPushInterface.setDebugMode(debug);
        AppMethodBeat.o(111938);
    }

    public static void setIPStrategy(String strategy) {
        AppMethodBeat.i(112003);
        YWPushParam.sIpStrategy.setIpStrategy(strategy);
        AppMethodBeat.o(112003);
    }

    public static void setImei(String imei) {
        YWPushParam.IMEI = imei;
    }

    /**
     * Stores the push callback and installs a TokenHelper listener. The listener only logs and
     * queues work on ReportManager. That queued task persists the vendor token, hands it to
     * TokenHelper and calls YWNetHelper.bindToken, in that order.
     */
    public static void setPushCallback(YWPushCallback callback) {
        AppMethodBeat.i(112040);
        YWPushCallbackManager.getInstance().setPushCallback(callback);
        TokenHelper.setCallBack(new TokenHelper.GetTokenCallBack() {

            @Override
            public void onResult(String token) {
                AppMethodBeat.i(111900);
                YWPushLog.d("factory token: " + token);
                ReportManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(111877);
                        // TextUtils.isEmpty is true for both null and "", so neither value
                        // overwrites a stored token or starts a bind.
                        if (!TextUtils.isEmpty(token)) {
                            PreferenceHelper.put(getContext(), "factory_token", token);
                            TokenHelper.setFactoryToken(token);
                            YWNetHelper.bindToken();
                        }
                        AppMethodBeat.o(111877);
                    }
                });
                AppMethodBeat.o(111900);
            }
        });
        AppMethodBeat.o(112040);
    }

    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        AppMethodBeat.i(112050);
        JPushInterface.setPushTime(context, days, startHour, endHour);
        AppMethodBeat.o(112050);
    }

    /**
     * A new qimei also schedules a fresh vendor-token pull, debounced through pullToken.
     */
    public static void setQimei(String qimei) {
        AppMethodBeat.i(111988);
        YWPushParam.Q_IMEI = qimei;
        pullToken();
        AppMethodBeat.o(111988);
    }

    /**
     * Mirror of deleteTags: JPush adds the hashed tags with sequence 1, and the backend binds the
     * raw tags.
     */
    public static void setTags(Context context, Set<String> tags, YWPushSetTagsCallback callback) {
        AppMethodBeat.i(112026);
        YWPushCallbackManager.getInstance().setSetTagsCallback(callback);
        Set<String> md5Tags = encodeTags(tags);
        JPushInterface.setTags(context, 1, md5Tags);
        YWNetHelper.bindTags(getYWPushKey(context), getQimei(), tags, "");
        AppMethodBeat.o(112026);
    }

    /**
     * JCore wake-up is disabled before JPush.init. Huawei HMS auto-init and the vivo state hook
     * run only when DeviceBrandUtil matches the device. The vendor-token pull is then scheduled 3
     * s out, while bindToken runs at once.
     */
    public static void startPush(Context context) {
        AppMethodBeat.i(111976);
        //关闭 JCore 唤醒
        JCoreInterface.setWakeEnable(context, false);
        JPushInterface.init(context);

        if (DeviceBrandUtil.isPushMatchHuaWei(context)) {
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
        }

        if(DeviceBrandUtil.isPushMatchVivo(context)) {
            TokenHelper.onVivoState();
        }

        YWPushSDK.pullToken();
        YWNetHelper.bindToken();
        AppMethodBeat.o(111976);
    }

    /**
     * JPush deleteAlias takes only a sequence number, so no alias value is sent to it. The backend
     * still receives the plain alias to unbind.
     */
    public static void unBindAlias(Context context, String alias, YWPushUnBindAliasCallback callback) {
        AppMethodBeat.i(112024);
        MD5Util.md5(alias);
        YWPushCallbackManager.getInstance().setUnBindAliasCallback(callback);
        JPushInterface.deleteAlias(context, 0);
        YWNetHelper.unBindAlias(getYWPushKey(context), getQimei(), alias, "");
        AppMethodBeat.o(112024);
    }

    /**
     * Supplies the default IP strategy "1".
     */
    public static void registerPush(Context context, String qimei, String imei, String accountId, String versionName, int versionCode, boolean startPush, YWPushRegisterCallback callback) {
        AppMethodBeat.i(111951);
        registerPush(context, qimei, imei, accountId, versionName, versionCode, startPush, "1", callback);
        AppMethodBeat.o(111951);
    }

    /**
     * Always starts push after registering.
     */
    public static void registerPush(Context context, String qimei, String imei, String accountId, String versionName, int versionCode, String ipStrategy, YWPushRegisterCallback callback) {
        AppMethodBeat.i(111958);
        registerPush(context, qimei, imei, accountId, versionName, versionCode, true, ipStrategy, callback);
        AppMethodBeat.o(111958);
    }

    /**
     * Sets the log and API flags separately; JPush debug mode follows logDebug only.
     */
    public static void setDebugMode(boolean logDebug, boolean apiDebug) {
        AppMethodBeat.i(111940);
        sIsLogDebug = logDebug;
        sIsAPIDebug = apiDebug;
        JPushInterface.setDebugMode(logDebug);
        AppMethodBeat.o(111940);
    }

    /**
     * Order matters here. The callback, the context and every YWPushParam field are set before the
     * report API is initialised and before startPush runs, because startPush calls bindToken and
     * schedules the token pull.
     */
    public static void registerPush(Context context, String qimei, String imei, String accountId, String versionName, int versionCode, boolean startPush, String ipStrategy, YWPushRegisterCallback callback) {
        AppMethodBeat.i(111969);
        YWPushCallbackManager.getInstance().setRegisterCallback(callback);

        YWPushSDK.context = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        if (YWPushSDK.context == null) {
            YWPushSDK.context = context;
        }

        YWPushParam.Q_IMEI = qimei;
        YWPushParam.IMEI = imei;
        YWPushParam.APP_VERSION_NAME = versionName;
        YWPushParam.APP_VERSION_CODE = versionCode;
        YWPushParam.ACCOUNT_ID = accountId;
        YWPushParam.sIpStrategy.setIpStrategy(ipStrategy);
        // The result is dropped; the call is made so that the YW_PUSH_APPKEY cache is filled
        // early.
        YWPushSDK.getYWPushKey(getContext());
        String basePlatformReportUrl = ServerUrl.getBasePlatformReportUrl();
        YWReportConfig reportConfig = new YWReportConfig.Builder(basePlatformReportUrl).build();
        YWReportAPI.init(getContext(), reportConfig);

        // Callers who pass false must call startPush themselves later.
        if (startPush) {
            startPush(getContext());
        }
        AppMethodBeat.o(111969);
    }
}
