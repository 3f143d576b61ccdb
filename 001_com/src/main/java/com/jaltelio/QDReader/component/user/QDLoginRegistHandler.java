/*
 * Turns server login replies into stored login state and listener callbacks. handleTokenResponse
 * reads a token reply and passes the access_token and openid to the callback on the handler's
 * thread, or reports a failure. loginWithYwAccount sends the account credentials or a ticket from
 * the IO pool. On success it stores the key, guid, cookie token and user token, tags the tracking
 * and crash-reporting libraries with the user id, starts the book, category and shelf reloads on a
 * second IO task, sends broadcasts and fetches feature switches. Every failure records a failed
 * login, timed from QDLoginManager's last login time, and reaches the listener through
 * postLoginCallback.
 */
package com.jaltelio.QDReader.component.user;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.readtime.ReadTimeReport;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.component.api.ReaderFlagApi;
import com.jaltelio.QDReader.component.api.SyncApi;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.RepairBookInfoManager;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.SwitchItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywbeacon.event.open.BeaconReport;
import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.callback.YWPushBindAliasCallback;
import com.ixlefen.push.util.YWPushLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QDLoginRegistHandler {
    /**
     * Failures carry no payload, so the listener sees the code and message with data set to null.
     */
    private static void notifyLoginFailure(int code, String message, Handler handler, QDLoginManager.LoginEventListener listener) {
        AppMethodBeat.i(131050);
        postLoginCallback(code, message, handler, null, listener);
        AppMethodBeat.o(131050);
    }

    /**
     * Delivers a result to listener.onLoginError on the handler's thread. With a null handler
     * nothing is delivered at all. A null or empty message becomes "", so the listener never
     * receives null text. The successful YW login also reports through here, with code 0 and the
     * raw response body as data.
     */
    private static void postLoginCallback(int code, String message, Handler handler, String data, QDLoginManager.LoginEventListener listener) {
        AppMethodBeat.i(131051);
        if (handler == null) {
            AppMethodBeat.o(131051);
            return;
        }
        handler.post(() -> {
            AppMethodBeat.i(131058);
            if (listener != null) {
                listener.onLoginError(code, TextUtils.isEmpty(message) ? "" : message, data);
            }
            AppMethodBeat.o(131058);
        });
        AppMethodBeat.o(131051);
    }

    /**
     * resultCode is used only when reading the reply throws. It then becomes the reported error
     * code, and ErrorCode turns it into the message.
     */
    public static void handleTokenResponse(QDHttpResp resp, Handler handler,
                                           QDLoginManager.WeiXinLoginCallBack callback, int resultCode) {
        AppMethodBeat.i(131052);
        // A failed HTTP response goes straight to the callback with the response's own code and
        // message, and no login report is made.
        if (resp.isSuccess()) {
            try {
                JSONObject json = resp.toJsonObject();
                String token = json.optString("access_token");
                String ywkey = json.optString("openid");

                // Both values must be non-empty. optString yields "" for a missing key, so if
                // either is absent the reply falls to the errcode branch.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(ywkey)) {
                    // With no handler the success is dropped, in the same way failures are dropped
                    // in postLoginCallback.
                    if (handler != null) {
                        handler.post(() -> {
                            AppMethodBeat.i(131057);
                            if (callback != null) {
                                callback.onAuthSuccess(token, ywkey);
                            }
                            AppMethodBeat.o(131057);
                        });
                    }
                } else {
                    // optInt gives 0 when errcode is missing, so such a reply reaches the callback
                    // as failure code 0.
                    int errCode = json.optInt("errcode");
                    String errMsg = json.optString("errmsg");
                    // The reported duration is the number of milliseconds since QDLoginManager's
                    // recorded last login time.
                    QDLoginManager.getInstance().reportLogin(false, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, String.valueOf(errCode));
                    notifyLoginFailure(errCode, errMsg, handler, callback);
                }
            } catch (Exception e) {
                QDLoginManager.getInstance().reportLogin(false, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, String.valueOf(resultCode));
                notifyLoginFailure(resultCode, ErrorCode.getResultMessage(resultCode), handler, callback);
            }
        } else {
            notifyLoginFailure(resp.getErrorCode(), resp.getErrorMessage(), handler, callback);
        }
        AppMethodBeat.o(131052);
    }

    /**
     * Returns at once, and the request and all follow-up work run on an IO pool thread.
     * onLoginResult, onLoginStart and onLoginFinish are called directly on that thread. Only
     * onLoginError is posted to the main thread.
     */
    public static void loginWithYwAccount(String ywkey, long ywguid, String ticket, QDLoginManager.LoginEventListener listener) {
        AppMethodBeat.i(131053);
        // This main-looper handler is used only by postLoginCallback, so error notifications and
        // the final code-0 notification arrive on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        ThreadPools.getIoPool().submit(() -> {
            AppMethodBeat.i(131054);
            try {
                ContentValues values = new ContentValues();
                // appId, areaId and loginfrom come from DeviceProfile values, turned into strings
                // by concatenation with "".
                values.put("appId", "" + DeviceProfile.getInstance().getCacheSize());
                values.put("areaId", "" + DeviceProfile.getInstance().getThreadCount());
                // A non-empty ticket replaces the guid/key pair, so the request never carries
                // both.
                if (!TextUtils.isEmpty(ticket)) {
                    values.put("ticket", ticket);
                } else {
                    values.put("ywguid", String.valueOf(ywguid));
                    values.put("ywkey", ywkey);
                }
                values.put("loginfrom", "" + DeviceProfile.getInstance().getNetType());
                values.put("fromSource", DeviceProfile.getInstance().getApkSource());
                // registState is sent as stored and defaults to "false" when it is unset.
                values.put("isFirstRegister", QDConfig.getInstance().GetSetting("registState", "false"));

                String url = Urls.p6();
                QDHttpClient client = new QDHttpClient.Builder().build();
                QDHttpResp resp = client.post(url, values);
                // A null response gives null json, which the next branch reports as failure
                // -20028.
                JSONObject json = (resp == null) ? null : resp.toJsonObject();

                if (json == null) {
                    QDLoginManager.getInstance().reportLogin(false, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, String.valueOf(-20028));
                    notifyLoginFailure(-20028,
                            ErrorCode.getResultMessage(-20028), handler, listener);
                } else {
                    // Result 0 means success. A missing Result reads as -1 and is reported as a
                    // server failure with code -1.
                    int res = json.optInt("Result", -1);
                    if (res == 0) {
                        // If Data or LoginResult is missing, the reads that follow throw and
                        // control goes to the catch block at the end.
                        QDLoginManager.getInstance().reportLogin(true, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, null);
                        JSONObject data = json.optJSONObject("Data");
                        JSONObject loginResultObj = data.optJSONObject("LoginResult");

                        String cmfuToken = loginResultObj.optString("CmfuToken");
                        String token = loginResultObj.optString("UserInfo");
                        // IsNewUser defaults to 0, so only an explicit 1 marks a new user.
                        int isNewUser = data.optInt("IsNewUser", 0);
                        boolean isNew1 = (isNewUser == 1);

                        // Both tokens must be non-empty. Otherwise the login is reported as
                        // failure -20028 even though Result was 0.
                        if (cmfuToken != null && cmfuToken.length() > 0 && token != null && token.length() > 0) {
                            // The key and guid are written only after the server accepts them, so
                            // a rejected attempt keeps the previous account's values.
                            QDConfig.getInstance().SetSetting("SettingYWKey", ywkey);
                            QDConfig.getInstance().SetSetting("SettingYWGuid", String.valueOf(ywguid));
                            CookieHelper.getInstance().setCmfuToken(cmfuToken);
                            // saveUserToken reparses the token at once, so getUserId on the next
                            // line already returns the new account's id.
                            QDUserManager.getInstance().saveUserToken(token);
                            long qdUserId = QDUserManager.getInstance().getUserId();

                            // The new id is passed to the tracking, event-reporting, read-time and
                            // crash-reporting libraries, and the tracker also gets the guid.
                            AutoTracker.setUserId(String.valueOf(qdUserId));
                            AutoTracker.setYwGuid(String.valueOf(ywguid));
                            BeaconReport.getInstance().setUserID(String.valueOf(qdUserId));
                            ReadTimeReport.existsById(qdUserId);
                            CrashReport.setUserId(String.valueOf(qdUserId));

                            ReaderFlagApi.setLoginFlag(true);
                            if (listener != null) {
                                // Called on the IO thread, before the book caches are cleared and
                                // the reload task is queued.
                                listener.onLoginResult(isNew1);
                            }

                            QDBookManager.getInstance().clearBookCachesAsync();

                            // This second IO task runs on its own, and the rest of this method
                            // continues without waiting for the push account, data reloads, shelf
                            // sync and config check.
                            ThreadPools.getIoPool().submit(() -> {
                                AppMethodBeat.i(131055);
                                YWPushSDK.setAccountId(String.valueOf(QDUserManager.getInstance().getUserId()));

                                QDBookManager.getInstance().clearGuestDataAsync();
                                QDBookManager.getInstance().reloadBooksAsync();
                                CategoryManager.getInstance().reloadCategories();
                                BookShelfSyncManager.getInstance().syncNow(false);
                                RepairBookInfoManager.getInstance().startRepair();
                                ReaderFlagApi.setSyncFlag(true);

                                // When the config check finishes, the callback sends
                                // ACTION_CLOUD_CONFIG_COMPLETED through LocalBroadcastManager. The
                                // lambda returns null as its required value.
                                AppConfig.INSTANCE.checkVersionAndLoad(() -> {
                                    AppMethodBeat.i(131056);
                                    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");
                                    LocalBroadcastManager.getInstance(ApplicationContext.getInstance()).sendBroadcast(intent);
                                    AppMethodBeat.o(131056);
                                    return null;
                                });
                                AppMethodBeat.o(131055);
                            });

                            ReaderFlagApi.setRefreshFlag(true);
                            if (listener != null) {
                                listener.onLoginStart();
                            }

                            // Records that the latest login attempt succeeded.
                            QDConfig.getInstance().SetSetting("SettingLoginFailed", "LoginSuccess");
                            NewUserTrainingInfoItem.getInstance().clear();
                            // setPackage limits this system broadcast to the app's own package. It
                            // carries the current cookies under the CmfuToken extra.
                            Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
                            intent.setPackage(ApplicationContext.getInstance().getApplicationContext().getPackageName());
                            intent.putExtra("CmfuToken", CookieHelper.getInstance().getCookies());
                            ApplicationContext.getInstance().getApplicationContext().sendBroadcast(intent);

                            // Success notification: it is posted to the main thread as
                            // onLoginError with code 0 and the raw response body.
                            postLoginCallback(0, null, handler, resp.getData(), listener);

                            // Feature switches are fetched after every successful login, and the
                            // results are observed on the main thread.
                            RetrofitManager.getCommonApi().getSwitchList(1)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new QDBaseObserver<List<SwitchItem>>() {
                                        // Maps each switch's biz type to its status. The map is a
                                        // raw HashMap, so getStatus casts the value back to
                                        // Integer.
                                        final HashMap mStatus;

                                        {
                                            AppMethodBeat.i(135989);
                                            mStatus = new HashMap();
                                            AppMethodBeat.o(135989);
                                        }

                                        @Override
                                        protected void onHandleSuccess(List<SwitchItem> data) {
                                            AppMethodBeat.i(135999);
                                            // Cleared first so the map holds only the entries from
                                            // this response.
                                            mStatus.clear();
                                            int len = data.size();
                                            SwitchItem item;
                                            for (int i = 0; i < len; i++) {
                                                item = data.get(i);
                                                mStatus.put(item.getBizType(), item.getStatus());
                                            }
                                            // Biz type 1 sets SettingAllowRecommend and type 2
                                            // sets SettingAllowAdv. Status 1 stores true, and 2 or
                                            // higher stores false. Status 0, a negative status or
                                            // a missing entry (-1) leaves the preference
                                            // untouched.
                                            int status = getStatus(1);
                                            if (status >= 1) {
                                                PreferenceUtils.setBoolean(ApplicationContext.getInstance(),
                                                        "SettingAllowRecommend", status == 1);
                                            }
                                            status = getStatus(2);
                                            if (status >= 1) {
                                                PreferenceUtils.setBoolean(ApplicationContext.getInstance(),
                                                        "SettingAllowAdv", status == 1);
                                            }
                                            try {
                                                // Posted after both preferences are written. An
                                                // exception while posting is printed and does not
                                                // stop the observer.
                                                BusHolder.getBus().post(new LabelParam(112));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            AppMethodBeat.o(135999);
                                        }

                                        @Override
                                        protected boolean onHandleError(int code, String message) {
                                            // On error onHandleSuccess does not run, so both
                                            // switch preferences keep their previous values.
                                            return true;
                                        }

                                        // The argument is a biz type, and the result is -1 when
                                        // the response had no entry for it.
                                        private int getStatus(int rating) {
                                            AppMethodBeat.i(135992);
                                            Integer status = (Integer) mStatus.get(rating);
                                            int res1 = status == null ? -1 : status;
                                            AppMethodBeat.o(135992);
                                            return res1;
                                        }
                                    });

                            // Sync and push alias binding are best effort: any exception is logged
                            // and the login still finishes.
                            try {
                                SyncApi.a();
                                // An id of 0, which getUserId returns when no token parses, skips
                                // alias binding.
                                if (qdUserId != 0L) {
                                    YWPushSDK.bindAlias(ApplicationContext.getInstance(), String.valueOf(qdUserId),
                                            new YWPushBindAliasCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    AppMethodBeat.i(136470);
                                                    YWPushLog.d("bindAlias: onSuccess");
                                                    AppMethodBeat.o(136470);
                                                }

                                                // Binding failures are ignored.
                                                @Override
                                                public void onFailure(int errCode, String error) {
                                                }
                                            });
                                }
                            } catch (Exception e) {
                                Logger.exception(e);
                            }

                            // Called directly on the IO thread, so the code-0 notification posted
                            // to the handler above may not have run yet.
                            if (listener != null) {
                                listener.onLoginFinish();
                            }
                        } else {
                            QDLoginManager.getInstance().reportLogin(false, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, String.valueOf(-20028));
                            notifyLoginFailure(-20028,
                                    ErrorCode.getResultMessage(-20028),
                                    handler, listener);
                        }
                    } else {
                        // Server rejection: the server's Result code and Message go to the
                        // listener.
                        QDLoginManager.getInstance().reportLogin(false, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, String.valueOf(res));
                        notifyLoginFailure(res, json.optString("Message"), handler, listener);
                    }
                }
            } catch (Exception e) {
                // Any exception during the request or parsing, including a missing Data object, is
                // reported as -20028. It is also uploaded as login_exception with the exception
                // message and the ywguid.
                QDLoginManager.getInstance().reportLogin(false, System.currentTimeMillis() - QDLoginManager.getInstance().getLastLoginTime(), -1L, String.valueOf(-20028));
                notifyLoginFailure(-20028,
                        ErrorCode.getResultMessage(-20028),
                        handler, listener);
                HashMap params = new HashMap();
                params.put("code", -20028);
                params.put("message", e.getMessage());
                params.put("ywguid", ywguid);
                MonitorUtil.uploadWithParams("login_exception", params);
            }
            AppMethodBeat.o(131054);
        });
        AppMethodBeat.o(131053);
    }
}
