/*
 * Drives account sign-in and sign-out. WeiXin login checks the client and sends an authorization
 * request, and requestWeixinToken exchanges an authorization code for a token on the IO pool. QQ
 * login goes through a processor created on first use and dropped by releaseLoginProcess. A lazily
 * created instance from getInstance holds the application context, the last login time and that
 * processor. logout acts locally, clearing tokens and cached data. logoutYwAccount first asks
 * LoginBridge to log out; on success it resets settings, tracking identities and the push alias,
 * reloads cloud config and broadcasts the logout.
 */
package com.jaltelio.QDReader.component.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.component.api.ReaderFlagApi;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.component.user.login.QQLoginProcessor;
import com.jaltelio.QDReader.component.util.WeiXinUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.CountryCodeItem;
import com.jaltelio.QDReader.res.R;
import app.readtime.ReadTimeReport;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.callback.YWPushUnBindAliasCallback;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class QDLoginManager {

    public interface LoginEventListener {
        void onLoginStart();

        void onLoginFinish();

        void onLoginResult(boolean result);

        void onLoginError(int errorCode, String errorMsg, String appName);
    }

    public interface SimpleLoginListener extends LoginEventListener {
    }

    public interface QQLoginCallBack {
        void onStart();

        void onSuccess(String openId, String accessToken, String expiresIn);

        void onError(String msg, int code);
    }

    public interface WeiXinLoginErrorListener {
        void onError(int code, String msg);
    }

    /**
     * Passed to requestWeixinToken, which hands it with the token response to
     * QDLoginRegistHandler.handleTokenResponse.
     */
    public interface WeiXinLoginCallBack extends LoginEventListener {
        void onAuthSuccess(String code, String state);
    }

    public interface LogoutCallBack {
        void onSuccess();

        void onError(int code, String msg);
    }

    /**
     * Always the application context captured in the constructor; it is used for string lookups
     * and the WeiXin checks.
     */
    private Context context;
    private static QDLoginManager instance;
    /**
     * Milliseconds since the epoch once loginByWeixin or setLastLoginTime stores a time; 0 until
     * then.
     */
    private long lastLoginTime = 0;

    /**
     * Null until initLoginProcess builds it, and null again after releaseLoginProcess; the QQ
     * entry points check it after initialising.
     */
    private IQQLoginProcess loginProcess;

    public QDLoginManager() {
        AppMethodBeat.i(140518);
        context = ApplicationContext.getInstance();
        AppMethodBeat.o(140518);
    }

    /**
     * Builds the processor only when it is absent. If construction throws, the exception is logged
     * and the field stays null, which the QQ methods report as error -9999.
     */
    private void initLoginProcess() {
        AppMethodBeat.i(140531);
        if (loginProcess == null) {
            try {
                loginProcess = new QQLoginProcessor();
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(140531);
    }

    /**
     * Converts each JSON object into a CountryCodeItem in array order; a null or empty array
     * yields an empty list.
     */
    public static List<CountryCodeItem> parseCountryCodes(JSONArray dataArray) {
        AppMethodBeat.i(140524);
        List<CountryCodeItem> countryCodeList = new ArrayList<>();
        JSONObject item;
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                item = dataArray.optJSONObject(i);
                CountryCodeItem info = new CountryCodeItem();
                info.setCode(item.optString("code"));
                info.setCountryName(item.optString("chineseName"));
                String section = item.optString("section");
                // Sort letters group the entries. Section "hot" gets the fixed hot label and any
                // other section is upper-cased, so "b" becomes "B", and a missing section gives an
                // empty string.
                if ("hot".equals(section)) {
                    info.setSortLetters("热门");
                } else {
                    info.setSortLetters(section.toUpperCase());
                }
                countryCodeList.add(info);
            }
        }
        AppMethodBeat.o(140524);
        return countryCodeList;
    }

    /**
     * Local sign-out: clears the cookie token and saved user token, clears book caches and guest
     * data, reloads books and categories, raises the refresh flag and refreshes app config on the
     * IO pool. No server request is made.
     */
    public static void logout(Context context) {
        AppMethodBeat.i(140526);
        CookieHelper.getInstance().setCmfuToken("");
        QDUserManager.getInstance().saveUserToken("");
        QDBookManager.getInstance().clearBookCachesAsync();
        QDBookManager.getInstance().clearGuestDataAsync();
        QDBookManager.getInstance().reloadBooksAsync();
        CategoryManager.getInstance().reloadCategories();
        ReaderFlagApi.setRefreshFlag(true);
        ThreadPools.getIoPool().submit(AppConfig.INSTANCE::refreshConfig);
        AppMethodBeat.o(140526);
    }

    /**
     * Synchronized so concurrent first calls create one shared instance, which every later call
     * returns.
     */
    public static synchronized QDLoginManager getInstance() {
        AppMethodBeat.i(140517);
        if (instance == null) {
            instance = new QDLoginManager();
        }
        QDLoginManager qDLoginManager = instance;
        AppMethodBeat.o(140517);
        return qDLoginManager;
    }

    /**
     * 退出登录
     */
    public static void logoutYwAccount(@NonNull final Context context, final long guid, @NonNull final String key, @Nullable LogoutCallBack callBack) {
        // Server logout via LoginBridge with the guid and key. Local state changes only in
        // onSuccess; onError just forwards the code and message to the optional callback.
        AppMethodBeat.i(140527);
        LoginBridge.logout(guid, key, new LoginCallback() {
            // These LoginCallback hooks have no work in logout and are left empty.
            @Override
            public void onAutoCheckLoginStatus(int code, String msg, JSONObject journeyJson) {
            }

            @Override
            public void onTeenagerStatus(StatusResponse statusResponse) {
            }

            @Override
            public void onSendPhoneCode(String phone) {
            }

            @Override
            public void onVerifyCodeLogin(String phone, String phoneCode) {
            }

            @Override
            public void onPhoneBind() {
            }

            @Override
            public void onPhoneAutoBind() {
            }

            @Override
            public void onPhoneIsBind(boolean result) {
            }

            @Override
            public void onGetPhoneArea(JSONArray data) {
            }

            @Override
            public void onSuccess(@NonNull @NotNull JSONObject data) {
                AppMethodBeat.i(125419);
                // Read before the session is cleared so the push alias bound to this user id can
                // be unbound below.
                long uid = QDUserManager.getInstance().getUserId();
                // Records that the user logged out and resets the stored key and guid settings to
                // "0".
                QDConfig.getInstance().SetSetting("SettingLogoutByUser", "LogoutByUser");
                QDConfig.getInstance().SetSetting("SettingYWKey", "0");
                QDConfig.getInstance().SetSetting("SettingYWGuid", "0");
                QDUserManager.getInstance().saveUserToken("");
                CookieHelper.getInstance().setCmfuToken(" ");
                QDBookManager.getInstance().reloadBooksAsync();
                CategoryManager.getInstance().reloadCategories();
                // Resets the user identity to "0" in tracking, beacon, crash and push reporting.
                AutoTracker.setUserId("0");
                AutoTracker.setGuid("0");
                BeaconReport.getInstance().setUserID("0");
                CrashReport.setUserId("0");
                ReadTimeReport.existsById(0L);
                YWPushSDK.setAccountId("0");
                // Wrapped so a failure to unbind is only logged and cannot stop the remaining
                // reset steps or the caller's onSuccess.
                try {
                    YWPushSDK.unBindAlias(ApplicationContext.getInstance(), String.valueOf(uid), new YWPushUnBindAliasCallback() {
                        @Override
                        public void onSuccess() {
                            AppMethodBeat.i(124388);
                            YWPushLog.d("unBindAlias: onSuccess");
                            AppMethodBeat.o(124388);
                        }

                        @Override
                        public void onFailure(final int code, String msg) {
                            YWPushLog.d("unBindAlias: onFailure code=" + code + " msg=" + msg);
                        }
                    });
                } catch (Exception e) {
                    Logger.exception(e);
                }
                ReaderFlagApi.setReloadFlag(true);
                ReaderFlagApi.setRefreshFlag(true);
                ReaderFlagApi.setResetFlag(true);

                // 重新加载云端配置，完成后发广播
                ThreadPools.getIoPool().submit(() -> {
                    AppMethodBeat.i(125448);
                    AppConfig.INSTANCE.checkVersionAndLoad(() -> {
                        AppMethodBeat.i(125452);
                        LocalBroadcastManager.getInstance(ApplicationContext.getInstance()).sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED"));
                        AppMethodBeat.o(125452);
                        return null;
                    });
                    AppMethodBeat.o(125448);
                });
                // Unlike the config notice, this broadcast goes through the application context
                // rather than LocalBroadcastManager.
                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGOUT_BY_USER");
                ApplicationContext.getInstance().getApplicationContext().sendBroadcast(intent);
                if (callBack != null) {
                    callBack.onSuccess();
                }
                AppMethodBeat.o(125419);
            }

            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(125424);
                if (callBack != null) {
                    callBack.onError(code, message);
                }
                AppMethodBeat.o(125424);
            }
        });
        AppMethodBeat.o(140527);
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void onLoginTagChanged(final String loginTag) {
    }

    public void loginByWeixin(WeiXinLoginErrorListener listener) {
        AppMethodBeat.i(140528);
        // The time is recorded before the checks, so it is set even when the request is refused.
        // Error 3001 means the app is not installed, 3002 that its version is not supported, and
        // the listener may be null.
        setLastLoginTime(System.currentTimeMillis());
        WeiXinUtil weiXinUtil = new WeiXinUtil();
        if (!weiXinUtil.isInstalled(context)) {
            if (listener != null) {
                listener.onError(3001, context.getString(R.string.weixing_not_exisits));
            }
            AppMethodBeat.o(140528);
            return;
        }
        if (!weiXinUtil.isVersionSupported(context)) {
            if (listener != null) {
                listener.onError(3002, context.getString(R.string.weixing_low_version));
            }
            AppMethodBeat.o(140528);
            return;
        }
        // No listener callback is made here on the success path.
        weiXinUtil.sendLoginRequest(context, 0);
        AppMethodBeat.o(140528);
    }

    public void requestWeixinToken(final String code, WeiXinLoginCallBack loginEventListener) {
        AppMethodBeat.i(140529);
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the handler is passed to handleTokenResponse with the response.
        final Handler handler = new Handler();
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(140536);
            // The token URL is built from the WX app id, the app secret and the auth code, and
            // fetched on the IO pool; this method returns before the response is handled.
            String url = com.jaltelio.QDReader.component.api.Urls.getWeixinLoginAccessTokenUrl(QDAppConfigHelper.getExternalAppConfig("WX").getAppId(), QDAppConfigHelper.getExternalAppConfig("WX").getAppSecret(), code);
            QDHttpClient client = new QDHttpClient.Builder().build();
            QDLoginRegistHandler.handleTokenResponse(client.get(url), handler, loginEventListener, -10006);
            AppMethodBeat.o(140536);
        });
        AppMethodBeat.o(140529);
    }

    public void reportLogin(boolean isSuccess, long mLoginStartTime, long ext, String target) {
        AppMethodBeat.i(140530);
        // Forwards the outcome, start time, extra value and target to ChannelReporter under the
        // DEV_LOGIN event.
        ChannelReporter.reportEvent(isSuccess, mLoginStartTime, ext, target, "DEV_LOGIN");
        AppMethodBeat.o(140530);
    }

    /**
     * 首次登陆QQ时用于登录
     */
    public void loginByQQ(Intent data, QQLoginCallBack call) {
        AppMethodBeat.i(140533);
        // call must be non-null: it is used directly when the processor cannot be created,
        // receiving the init-failure text and -9999.
        initLoginProcess();
        if (loginProcess == null) {
            call.onError(context.getString(R.string.init_fail), -9999);
            AppMethodBeat.o(140533);
            return;
        }
        // Handling of the returned intent is delegated to the processor, together with the
        // application context.
        loginProcess.loginByQQ(context, data, call);
        AppMethodBeat.o(140533);
    }

    /**
     * 首次登陆QQ时用于发起授权登录请求
     */
    public void sendQQLoginRequest(Activity context, QQLoginCallBack call) {
        AppMethodBeat.i(140532);
        // The Activity parameter shadows the field, so the error text is resolved through it; the
        // device id is passed to the processor as a string.
        initLoginProcess();
        if (loginProcess == null) {
            call.onError(context.getString(R.string.init_fail), -9999);
            AppMethodBeat.o(140532);
            return;
        }
        loginProcess.sendLoginRequest(context, String.valueOf(DeviceProfile.getInstance().getDeviceId()), call);
        AppMethodBeat.o(140532);
    }

    /**
     * QQ 页面释放时调用
     */
    public void releaseLoginProcess() {
        AppMethodBeat.i(140534);
        // Destroys and drops the processor, so the next QQ call builds a fresh one.
        if (loginProcess != null) {
            loginProcess.onDestroy();
            loginProcess = null;
        }
        AppMethodBeat.o(140534);
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

}
