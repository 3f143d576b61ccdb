/*
 * Entry points for getting a phone number, an access code or an auth code, and for opening the
 * login page. Each one wraps the caller's ResultListener in a ResultDispatcher kept in callback.
 * For the first two, the operator type from DeviceUtils picks the route: a match with a fixed
 * value goes through CredentialManager.requestAuthToken, and anything else goes through the
 * OnePass or OneLogin helper, fetching the app id first if none is stored. getPhoneNumber's
 * OneLogin route chains preGetToken and requestToken and leaves the number, expiry, token, process
 * id and auth code in AuthPrefs. getAuthCode and openLoginPage read those values and refuse when
 * nothing was prefetched or it has expired. Because callback is a single field, a new call
 * replaces the dispatcher that listeners still pending from an earlier call will use.
 */
package com.unicom.xiaowo.account.shield.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.LoginThemeConfig;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.resource.AnimationResolver;
import com.unicom.xiaowo.account.shield.util.AppIdStore;
import com.unicom.xiaowo.account.shield.util.AuthPrefs;
import com.unicom.xiaowo.account.shield.util.DeviceUtils;
import com.unicom.xiaowo.account.shield.util.ErrorReporter;
import com.unicom.xiaowo.account.shield.util.Log2;
import com.unicom.xiaowo.account.shield.util.NetworkSwitcher;
import com.unicom.xiaowo.account.shield.ui.LoginActivity;

import org.json.JSONObject;

public class OneLoginManager {

    /**
     * Dispatcher for the current request. Every public entry point replaces it, and the
     * asynchronous listeners read it only when they fire.
     */
    private ResultDispatcher callback;

    private void loginWithOnePass(Context context) {
        AppMethodBeat.i(91468);
        // Uses the OnePass app id stored by requestAppId with type 2.
        String appId = AppIdStore.getOnePassAppId(context);
        OnePassHelper.with().getToken("", appId, new OnePassListener() {
            @Override
            public void onTokenSuccess(JSONObject jSONObject) {
                AppMethodBeat.i(91293);
                Log2.debug(jSONObject.toString());
                try {
                    // On success, accesscode is renamed to accessCode and process_id to msgId
                    // before delivery.
                    String optString = jSONObject.optString("accesscode");
                    String optString2 = jSONObject.optString("process_id");
                    JSONObject jSONObject1 = new JSONObject();
                    jSONObject1.put("accessCode", optString);
                    jSONObject1.put("msgId", optString2);
                    // expires is always 120 here, not a value read from the response.
                    jSONObject1.put("expires", 120);
                    callback.deliverSuccess("", jSONObject1.toString());
                } catch (Exception e) {
                    callback.notifyFailureWithTraceId("" + jSONObject.toString() + ")", AuthPrefs.getErrorCode());
                }
                AppMethodBeat.o(91293);
            }

            @Override
            public void onTokenFail(JSONObject jSONObject) {
                AppMethodBeat.i(91273);
                // A failure delivers the listener's JSON as text inside the failure message.
                callback.notifyFailure("" + jSONObject.toString());
                AppMethodBeat.o(91273);
            }
        });
        AppMethodBeat.o(91468);
    }

    private void preGetOneLoginToken(Context context, int operatorType) {
        AppMethodBeat.i(91472);
        // The second argument goes to preGetToken as given; getPhoneNumber passes its timeout
        // here.
        String appId = AppIdStore.getOneLoginAppId(context);
        OneLoginHelper.with().preGetToken(appId, operatorType, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jSONObject) {
                AppMethodBeat.i(91425);
                Log2.debug(jSONObject.toString());
                try {
                    int optInt = jSONObject.optInt("status");
                    // Status 200 means the number was prefetched. The number and expiry are saved
                    // with the fetch time set to now, and the operator is overwritten only when
                    // the response has one. requestToken is then chained.
                    if (optInt == 200) {
                        String optString = jSONObject.optString("number");
                        int optInt2 = jSONObject.optInt("expire_time");
                        String optString2 = jSONObject.optString("operator");
                        AuthPrefs.setNumber(optString);
                        AuthPrefs.setExpires((long) optInt2);
                        AuthPrefs.setFetchTime(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(optString2)) {
                            AuthPrefs.setOperator(optString2);
                        }
                        OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
                            @Override
                            public void onResult(JSONObject jSONObject) {
                                AppMethodBeat.i(91400);
                                Log2.debug(jSONObject.toString());
                                try {
                                    int optInt = jSONObject.optInt("status");
                                    // The token, process id and auth code saved here are what
                                    // getAuthCode returns later. The success result carries the
                                    // number and expires read back from AuthPrefs.
                                    if (optInt == 200) {
                                        String optString = jSONObject.optString("token");
                                        String optString2 = jSONObject.optString("process_id");
                                        String optString3 = jSONObject.optString("authcode");
                                        AuthPrefs.setToken(optString);
                                        AuthPrefs.setProcessId(optString2);
                                        AuthPrefs.setAuthCode(optString3);
                                        JSONObject jSONObject1 = new JSONObject();
                                        jSONObject1.put("number", AuthPrefs.getNumber());
                                        jSONObject1.put("expires", AuthPrefs.getExpires());
                                        callback.deliverSuccess("", jSONObject1.toString());
                                    } else {
                                        String optString4 = jSONObject.optString("errorCode");
                                        callback.notifyFailureWithTraceId("", optString4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.notifyFailureWithTraceId("" + jSONObject.toString() + ")", AuthPrefs.getErrorCode());
                                }
                                AppMethodBeat.o(91400);
                            }
                        });
                    } else {
                        String optString5 = jSONObject.optString("errorCode");
                        // If metadata is absent, optJSONObject returns null. The resulting
                        // NullPointerException is caught below, and the whole response is reported
                        // instead.
                        String optString6 = jSONObject.optJSONObject("metadata").optString("error_data");
                        callback.notifyFailureWithTraceId("" + optString6 + ")", optString5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.notifyFailure("" + jSONObject.toString() + ")");
                }
                AppMethodBeat.o(91425);
            }
        });
        AppMethodBeat.o(91472);
    }

    private void fetchAppIdType1(Context context, TokenCallback callback) {
        AppMethodBeat.i(91483);
        CredentialManager.getInstance().fetchAppIdType1(context, callback);
        AppMethodBeat.o(91483);
    }

    private void fetchAppIdType2(Context context, TokenCallback callback) {
        AppMethodBeat.i(91484);
        CredentialManager.getInstance().fetchAppIdType2(context, callback);
        AppMethodBeat.o(91484);
    }

    public void getAccessCode(Context context, int resultType, ResultListener callback) {
        AppMethodBeat.i(91465);
        this.callback = new ResultDispatcher(callback);
        String operatorType = DeviceUtils.getOperatorType(context);
        AuthPrefs.setOperator(operatorType);
        if ("".equals(operatorType)) {
            // resultType is passed as the timeout, with operator type 2. The cached-result
            // shortcut in requestAuthToken applies only to type 1, so it is never used from here.
            CredentialManager.getInstance().requestAuthToken(resultType, 2, new TokenCallback() {
                @Override
                public void onResult(String response) {
                    AppMethodBeat.i(91195);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int resultCode = jsonObject.optInt("resultCode");
                        String resultMsg = jsonObject.optString("resultMsg");
                        // Codes 10000 to 10099 are reported through ErrorReporter and reset
                        // NetworkSwitcher. For 10000 the message is replaced with AuthPrefs'
                        // stored error message. For example, 10005 is reported with its own
                        // resultMsg, while 0 is not reported.
                        if (resultCode >= 10000 && resultCode <= 10099) {
                            if (resultCode == 10000) {
                                resultMsg = "" + AuthPrefs.getErrorMessage();
                            }
                            ErrorReporter.report("" + resultCode, resultMsg);
                            NetworkSwitcher.getInstance().reset();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw response is delivered whether or not it parsed or was reported.
                    OneLoginManager.this.callback.deliver(response);
                    AppMethodBeat.o(91195);
                }
            });
        } else {
            // On the OnePass route, OnePass is initialised first. Only a "success" from the app-id
            // lookup goes on to loginWithOnePass; anything else reports a failure.
            OnePassHelper.with().init(context);
            String appId = AppIdStore.getOnePassAppId(context);
            if (TextUtils.isEmpty(appId)) {
                fetchAppIdType2(context, new TokenCallback() {
                    @Override
                    public void onResult(String result) {
                        AppMethodBeat.i(91243);
                        if ("success".equals(result)) {
                            loginWithOnePass(context);
                        } else {
                            OneLoginManager.this.callback.notifyFailure("请联系商务确认是否开通三网权限");
                        }
                        AppMethodBeat.o(91243);
                    }
                });
            } else {
                loginWithOnePass(context);
            }
        }
        AppMethodBeat.o(91465);
    }

    public void openLoginPage(Context context, LoginThemeConfig config, ResultListener callback) {
        AppMethodBeat.i(91476);
        this.callback = new ResultDispatcher(callback);
        // The theme is stored before the checks below, so it stays set even when the call fails.
        AuthSdkManager.getInstance().setThemeConfig(config);
        // Both checks depend on the values that preGetOneLoginToken saved; a page is started only
        // for an unexpired prefetch.
        if (!AuthPrefs.isPrefetched()) {
            this.callback.notifyFailure("");
            AppMethodBeat.o(91476);
        } else if (AuthPrefs.isExpired()) {
            this.callback.notifyFailure("预取号已过期，请重新获取");
            AppMethodBeat.o(91476);
        } else {
            // The dispatcher is handed to AuthSdkManager, which is where the login page gets it to
            // report its result.
            AuthSdkManager.getInstance().setCallback(this.callback);
            try {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(268435456);
                String authPageActIn = AuthSdkManager.getInstance().getThemeConfig().getAuthPageActIn();
                String activityOut = AuthSdkManager.getInstance().getThemeConfig().getActivityOut();
                // A custom transition is used only when both the enter and exit animation names
                // are set. AnimationResolver turns each name into a resource id.
                if (!(TextUtils.isEmpty(authPageActIn) || TextUtils.isEmpty(activityOut))) {
                    ContextCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, AnimationResolver.getAnimId(context, authPageActIn), AnimationResolver.getAnimId(context, activityOut)).toBundle());
                } else {
                    context.startActivity(intent);
                }
                AppMethodBeat.o(91476);
            } catch (Exception e) {
                // A failure to start the activity is only printed, and the dispatcher is not
                // called.
                e.printStackTrace();
                AppMethodBeat.o(91476);
            }
        }
    }

    public void getAuthCode(Context context, ResultListener callback) {
        AppMethodBeat.i(91482);
        this.callback = new ResultDispatcher(callback);
        if (!AuthPrefs.isPrefetched()) {
            this.callback.notifyFailure("");
            AppMethodBeat.o(91482);
        } else if (AuthPrefs.isExpired()) {
            this.callback.notifyFailure("授权码已过期，请重新获取");
            AppMethodBeat.o(91482);
        } else {
            // No request is made here. The token, auth code and process id come from AuthPrefs,
            // where the OneLogin requestToken step left them.
            try {
                String accessToken = AuthPrefs.getToken();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("access_token", accessToken);
                jSONObject.put("authCode", AuthPrefs.getAuthCode());
                jSONObject.put("msgId", AuthPrefs.getProcessId());
                this.callback.deliverSuccess("", jSONObject.toString());
                AppMethodBeat.o(91482);
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(91482);
            }
        }
    }

    public void getPhoneNumber(Context context, int timeout, ResultListener callback) {
        AppMethodBeat.i(91470);
        this.callback = new ResultDispatcher(callback);
        String operatorType = DeviceUtils.getOperatorType(context);
        AuthPrefs.setOperator(operatorType);
        if ("".equals(operatorType)) {
            // The timeout goes with operator type 1, so a cached result in AuthPrefs can answer at
            // once without a network call. Errors are reported the same way as in getAccessCode.
            CredentialManager.getInstance().requestAuthToken(timeout, 1, new TokenCallback() {
                @Override
                public void onResult(String response) {
                    AppMethodBeat.i(91321);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int resultCode = jsonObject.optInt("resultCode");
                        String resultMsg = jsonObject.optString("resultMsg");
                        if (resultCode >= 10000 && resultCode <= 10099) {
                            if (resultCode == 10000) {
                                resultMsg = "" + AuthPrefs.getErrorMessage();
                            }
                            ErrorReporter.report("" + resultCode, resultMsg);
                            NetworkSwitcher.getInstance().reset();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    OneLoginManager.this.callback.deliver(response);
                    AppMethodBeat.o(91321);
                }
            });
        } else {
            // On the OneLogin route, the app id is fetched first when missing. Only a "success"
            // result continues to preGetOneLoginToken, which receives the timeout as its second
            // argument.
            String appId = AppIdStore.getOneLoginAppId(context);
            if (TextUtils.isEmpty(appId)) {
                fetchAppIdType1(context, new TokenCallback() {
                    @Override
                    public void onResult(String result) {
                        AppMethodBeat.i(91365);
                        if ("success".equals(result)) {
                            preGetOneLoginToken(context, timeout);
                        } else {
                            OneLoginManager.this.callback.notifyFailure("请联系商务确认是否开通三网权限");
                        }
                        AppMethodBeat.o(91365);
                    }
                });
            } else {
                preGetOneLoginToken(context, timeout);
            }
        }
        AppMethodBeat.o(91470);
    }
}
