/*
 * Turns login-related HTTP responses into callbacks on a LoginCallback, posting every callback
 * through the given Handler so it runs on that handler's thread. Most handlers first pass the
 * record through checkLoginResponse, which posts an error and returns false on failure, or stores
 * the response's data section back into the record via setJson. Login results then go either to
 * handleLoginSuccess, which saves the data section to LoginStorage, or to dispatchNextAction,
 * which starts an SMS challenge, image captcha or verify-code flow. Operator (carrier) handlers
 * parse a raw string rather than an HttpRecord and check resultCode instead of code.
 */
package app.login.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.http.ErrorMessages;
import app.http.HttpRecord;

import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.authflow.LoginStorage;
import com.ixlefen.ywlogin.callback.BaseLoginCallback;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.listener.ResultCallback;
import com.ixlefen.ywlogin.mta.YWLoginMtaUtil;
import com.ixlefen.ywlogin.response.BaseResponse2;
import com.ixlefen.ywlogin.response.LoginResponse;
import com.ixlefen.ywlogin.response.OperatorTokenResponse;
import com.ixlefen.ywlogin.response.PhoneLoginConfig;
import com.ixlefen.ywlogin.response.PhoneLoginResponse;
import com.ixlefen.ywlogin.response.StatusResponse;

import login.sdk.core.LoginLog;
import login.sdk.core.PasswordCipher;
import verify.captcha.CaptchaManager;
import login.sms.SmsVerifyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果处理和下一步的业务分发
 */
public class LoginResultDispatcher {

    /**
     * 处理登录请求的结果
     */
    public static void handleLoginResult(Context context, String userName, String password, HttpRecord record, Handler handler, LoginCallback callback) {
        // Passing true makes a response without a data section count as a failure, so getJson
        // below is non-null when the branch is taken.
        if (checkLoginResponse(record, handler, callback, true)) {

            //成功
            JSONObject json = record.getJson();
            // nextAction is read from the data section that checkLoginResponse stored, while
            // handleLoginSuccess and dispatchNextAction receive the whole parsed body, including
            // code, message and data.
            if (!json.has("nextAction")) {
                handleLoginSuccess(record, record.parseContent(), handler, callback);
            } else {
                dispatchNextAction(record, context, userName, password, json.optInt("nextAction"), record.parseContent(), handler, callback);
            }
        } else {
            // Only reports the failure to statistics; checkLoginResponse has already posted the
            // error to the callback.
            YWLoginMtaUtil.reportLoginResult(record, false);
        }

    }

    /**
     * 登录成功
     */
    public static void handleLoginSuccess(HttpRecord record, @NonNull JSONObject json, Handler handler, LoginCallback callback) {
        YWLoginMtaUtil.reportLoginResult(record, true);
        // Saves only the data section of the full body; the statistics report is sent first, so it
        // is recorded even if saving fails.
        LoginStorage.getInstance().saveJson(json.optJSONObject("data"));
        // The callback is delivered later on the handler's thread, after the data has been saved
        // on the calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(json);
                }
            }
        });
    }


    /**
     * 登录结果带上下一步业务时，业务分发
     */
    public static void dispatchNextAction(HttpRecord record, Context context, String userName, String password, int nextAction, @NonNull final JSONObject json, Handler handler, LoginCallback callback) {
        LoginLog.log("nextAction", nextAction+"");
        // Any value other than 0, 8, 11 or 12 matches no case, so neither a success nor an error
        // callback is posted for it. For example, nextAction 12 reports a challenge and then opens
        // the SMS dialog with the data's sessionKey and challenge.
        switch (nextAction) {
            case 0:
                handleLoginSuccess(record, json, handler, callback);
                break;
            case 8:
                YWLoginMtaUtil.reportVerifyCode(record);
                handleVerifyCodeLogin( userName, password, json, handler, callback);
                break;
            case 11:
                YWLoginMtaUtil.reportImageVerify(record);
                // The request URL is passed on so the captcha flow can resubmit to the same
                // endpoint.
                String url = record.getUrl();
                handleImageVerifyLogin(context, userName, password, json, handler, callback, url);
                break;
            case 12:
                YWLoginMtaUtil.reportChallenge(record);
                handleChallengeLogin(context, json, handler, callback);
                break;
        }
    }

    /**
     * 登录异常
     */
    public static void postError(final int errorCode, final String message, Handler handler, final LoginCallback callback) {
        // With no handler there is nowhere to post, so the error is dropped silently rather than
        // delivered on the calling thread.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * 通知自动登录状态检查结果
     */
    public static void postAutoCheckStatus(final int code, final String message, Handler handler, final LoginCallback callback) {
        // Same as postError: a null handler means the status result is silently dropped, and the
        // callback always receives null as its data argument.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAutoCheckLoginStatus(code, message, null);
                }
            }
        });
    }

    /**
     * 服务端要求输入验证码时的处理
     */
    public static void handleVerifyCodeLogin(final String userName, final String password, final JSONObject json, Handler handler, final LoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // These checks run inside the posted Runnable, so a missing data section only ends
                // that Runnable and no error callback is sent.
                if (callback == null || json == null) {
                    return;
                }
                JSONObject dateSection = json.optJSONObject("data");
                if (dateSection == null) {
                    return;
                }
                // BaseLoginCallback implementations also receive the user name and password so
                // they can retry the login themselves; plain callbacks get only sessionKey and
                // imgSrc.
                if (callback instanceof BaseLoginCallback) {
                    ((BaseLoginCallback)callback).onVerifyCodeLoginWithImage(userName, password, dateSection.optString("sessionKey"), dateSection.optString("imgSrc"));
                } else {
                    callback.onVerifyCodeLogin(dateSection.optString("sessionKey"), dateSection.optString("imgSrc"));
                }
            }
        });
    }

    /**
     * 登录返回response校验
     */
    public static boolean checkLoginResponse(HttpRecord record, Handler handler, LoginCallback callback, boolean needCheckData) {
        // Checks run in a fixed order: record validity (-20001), parseable body (-20006), business
        // code, then optional data presence (-20006). Each failure stores the code in the record
        // through setDuration before posting the error, and statistics later read it back through
        // getDuration.
        if (record.isValid()) {
            JSONObject jsonObject = record.parseContent();
            if (jsonObject == null) {
                record.setDuration(-20006L);
                postError(-20006, "", handler, callback);
                return false;
            }
            LoginLog.log("response", jsonObject.toString());
            BaseResponse2 baseResponse = new BaseResponse2(jsonObject);
            // A non-zero server code is passed to the callback unchanged together with the
            // server's message.
            if (baseResponse.code != 0) {
                record.setDuration(baseResponse.code);
                postError(baseResponse.code, baseResponse.message, handler, callback);
                return false;
            }
            // With needCheckData false, a response with code 0 and no data still succeeds, and
            // setJson then stores null.
            if (needCheckData && baseResponse.data == null) {
                record.setDuration(-20006L);
                postError(-20006, "", handler, callback);
                return false;
            }
            // Callers read this back through getJson, so it must run before returning true.
            record.setJson(baseResponse.data);
            return true;
        } else {
            record.setDuration(-20001L);
            postError(-20001, "", handler, callback);
            return false;
        }
    }

    /**
     * 处理自动登录续期的响应
     */
    public static void handleAutoLoginRefresh(long startTime, String url, HttpRecord record, Handler handler, LoginCallback callback) {
        // Only a successful check with nextAction 0 produces a callback; any other nextAction
        // value ends here with no callback and nothing saved.
        if (checkLoginResponse(record, handler, callback, true)) {
            JSONObject json = record.getJson();
            int nextAction = json.optInt("nextAction");
            String ywKey = json.optString("ywKey");
            // A missing nextAction reads as 0 through optInt, so it counts as a successful
            // renewal.
            if (nextAction == 0) {// 自动登录续期成功
                // The renewal time is stored in milliseconds under LastAutoLoginTime.
                LoginStorage.getInstance().putLong("LastAutoLoginTime", System.currentTimeMillis());
                YWLoginMtaUtil.reportEvent("refresh_login", "2", "登录续期成功");
                // The callback gets the full parsed body, whereas LoginStorage below receives only
                // the data section.
                final JSONObject content = record.parseContent();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAutoCheckLoginStatus(0, "", content);
                        }
                    }
                });
                LoginStorage.getInstance().saveJson(json);
            }
        } else {
            // The error code that checkLoginResponse stored via setDuration is reported here as
            // the failure code.
            YWLoginMtaUtil.reportEventError("refresh_login", "3", record.getDuration(), "");
        }
    }

    /**
     * 处理手机号是否已绑定的查询结果
     */
    public static void handlePhoneIsBind(HttpRecord record, Handler handler, LoginCallback callback) {
        // nextAction 为 1 时表示未绑定
        if (checkLoginResponse(record, handler, callback, false)) {
            // Only a value of exactly 1 means unbound. A missing field defaults to 0 and values
            // such as 2 both count as bound.
            final boolean isBind = record.getJson().optInt("nextAction", 0) != 1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPhoneIsBind(isBind);
                    }

                }
            });
        }
    }

    /**
     * Passes needCheckData false, so a code of 0 is enough for success, and the callback carries
     * no data.
     */
    public static void handlePhoneAutoBind(HttpRecord record, Handler handler, LoginCallback callback) {
        if (checkLoginResponse(record, handler, callback, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPhoneAutoBind();
                    }
                }
            });
        }
    }

    /**
     * Same rule as handlePhoneAutoBind: a code of 0 is enough for success, and the callback
     * carries no data.
     */
    public static void handlePhoneBind(HttpRecord record, Handler handler, LoginCallback callback) {
        if (checkLoginResponse(record, handler, callback, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPhoneBind();
                    }
                }
            });
        }
    }


    /**
     * 处理验证码登录
     */
    public static void handleChallengeLogin(final Context context, final JSONObject challengeResponse, Handler handler, final LoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the data section inside the posted Runnable; if it is absent, no dialog is
                // shown and no callback is made.
                JSONObject challengeData = challengeResponse.optJSONObject("data");
                if (challengeData != null) {
                    SmsVerifyHelper.getInstance().showSmsVerifyDialog(context, challengeData.optString("sessionKey"), challengeData.optString("challenge"), callback);
                }
            }
        });
    }

    /**
     * 处理图片验证码登录逻辑
     */
    public static void handleImageVerifyLogin(final Context context, final String userName, final String password, final JSONObject imgVerifyCodeResponse, Handler handler, final LoginCallback callback, String api) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || imgVerifyCodeResponse == null) {
                    return;
                }
                JSONObject dateSection = imgVerifyCodeResponse.optJSONObject("data");
                if (dateSection == null) {
                    return;
                }
                // Builds the login parameters for the captcha flow to resubmit: the session key, a
                // login type of 23, and the URL-encoded user name and password.
                ContentValues map = new ContentValues();
                map.put("sessionkey", dateSection.optString("sessionKey"));
                map.put("loginType", 23);
                try {
                    map.put("username", URLEncoder.encode(userName, "utf-8"));
                    // The password is encrypted by PasswordCipher first, and the ciphertext is
                    // then URL-encoded as UTF-8.
                    map.put("password", URLEncoder.encode(PasswordCipher.encrypt(password), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    // If encoding throws, username and password are left out of the map, but the
                    // captcha flow still starts with the remaining parameters.
                    e.printStackTrace();
                }
                CaptchaManager.getInstance().verifyWithCaptcha(context, dateSection.optString("imgSrc"), map, callback, api);


            }
        });
    }




    /**
     * Takes a LoginCallbackAdapter so it can call onPhoneAutoLogin, and data must be present for
     * the check to pass.
     */
    public static void handlePhoneAutoLogin(HttpRecord result, Handler handler, final LoginCallbackAdapter callback) {
        if (!checkLoginResponse(result, handler, callback, true)) {
            return;
        }
        // The response object is built and the data section saved on the calling thread, before
        // the callback is posted.
        final LoginResponse response = new LoginResponse(result.getJson());
        LoginStorage.getInstance().saveJson(result.getJson());
        // 不在子线程调用callback
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPhoneAutoLogin(response);
                }
            }
        });
    }

    /**
     * 校验响应，成功时分发登录成功，并通知结果监听
     */
    public static void handleLoginResultWithListener(HttpRecord record, Handler handler, LoginCallback callback, ResultCallback resultCallback) {
        // Unlike the other handlers, this parses code and data itself instead of using
        // checkLoginResponse. resultCallback is called directly on the calling thread, must be
        // non-null, and is notified on every path.
        if (record.isValid()) {
            JSONObject json = record.parseContent();
            if (json != null) {
                // A missing code reads as 0, so a body with no code but with a data object is
                // treated as success.
                int code = json.optInt("code");
                String message = json.optString("message");
                if (code != 0) {
                    postError(code, message, handler, callback);
                    resultCallback.onFailure();
                } else if (json.optJSONObject("data") != null) {
                    handleLoginSuccess(record, json, handler, callback);
                    resultCallback.onSuccess("", "");
                } else {
                    resultCallback.onFailure();
                }
            } else {
                resultCallback.onFailure();
            }
        } else {
            postError(-20001, "", handler, callback);
            resultCallback.onFailure();
        }
    }

    /**
     * The raw string is wrapped in an HttpRecord only to reuse its parseContent parsing.
     */
    public static void handleOperatorPreLogin(String content, Handler handler, final LoginCallbackAdapter callback) {
        final JSONObject jsonObject = new HttpRecord(true, content).parseContent();
        // Both an unparseable body and an empty JSON object post -20006.
        if (jsonObject == null || jsonObject.length() == 0) {
            postError(-20006, "", handler, callback);
            return;
        }
        final PhoneLoginResponse response = new PhoneLoginResponse(jsonObject);
        // Success is judged by the operator's resultCode, and a non-zero resultCode is passed on
        // with its resultMsg.
        if (response.resultCode == 0) {
            // 不在子线程调用callback
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onOperatorPreLogin(response);
                    }
                }
            });
        } else {
            postError(response.resultCode, response.resultMsg, handler, callback);
        }
    }

    public static void handleOperatorLogin(String content, Handler handler, final LoginCallbackAdapter callback) {
        final JSONObject jsonObject = new HttpRecord(true, content).parseContent();
        if (jsonObject == null || jsonObject.length() == 0) {
            postError(-20006, "", handler, callback);
            return;
        }
        final OperatorTokenResponse response = new OperatorTokenResponse(jsonObject);
        if (response.resultCode == 0) {
            // A resultCode of 0 is not enough on its own: an empty or missing token posts -20012
            // instead of onOperatorLogin.
            if (!TextUtils.isEmpty(response.getToken())) {
                // 不在子线程调用callback
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onOperatorLogin(response);
                        }
                    }
                });
            } else {
                postError(-20012, "", handler, callback);
            }
        } else {
            postError(response.resultCode, response.resultMsg, handler, callback);
        }
    }

    public static void handleSettingResult(HttpRecord result, @NonNull Handler handler, final LoginCallbackAdapter callback) {
        // The statistics report runs on both branches, so the settings request is counted like a
        // login result.
        if (checkLoginResponse(result, handler, callback, true)) {
            YWLoginMtaUtil.reportLoginResult(result, true);
            final PhoneLoginConfig config = new PhoneLoginConfig(result.getJson());
            // 不在子线程调用callback
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSetting(config);
                    }
                }
            });
        } else {
            YWLoginMtaUtil.reportLoginResult(result, false);
        }
    }

    /**
     * Uses the normal login path with a null context and empty credentials, so any next-action
     * flow it starts receives those values.
     */
    public static void handleDefaultLogin(final HttpRecord record, Handler handler, final LoginCallback callback) {
        handleLoginResult(null, "", "", record, handler, callback);
    }

    /**
     * 获取未成年信息
     */
    public static void handleTeenagerStatus(HttpRecord record, Handler handler, LoginCallback callback) {
        // Passing false lets a response with no data reach StatusResponse, which is then built
        // from a null JSON object.
        if (!checkLoginResponse(record, handler, callback, false)) {
            return;
        }
        final StatusResponse response = new StatusResponse(record.getJson());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTeenagerStatus(response);
                }
            }
        });
    }


    /**
     * 处理手机号获取区号的返回
     */
    public static void handlePhoneArea(HttpRecord record, Handler handler, LoginCallback callback) {
        // An invalid record returns without any callback, unlike the other handlers, which post
        // -20001 in this case.
        if (!record.isValid()) {
            return;
        }
        try {
            // The body must be a top-level JSON array, so it is parsed directly and not through
            // checkLoginResponse.
            final JSONArray areas = new JSONArray(record.getContent());
            // An empty array is treated as an error, with the same -20001 code and message as a
            // parse failure.
            if (areas.length() > 0) {
                // A null handler drops the result silently, in the same way postError does on the
                // error paths.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onGetPhoneArea(areas);
                            }
                        }
                    });
                }
            } else {
                postError(-20001, ErrorMessages.describeError(-20001), handler, callback);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            postError(-20001, ErrorMessages.describeError(-20001), handler, callback);
        }
    }

    /**
     * 校验通过后回调完整的响应内容
     */
    public static void handlePhoneLoginSuccess(HttpRecord record, Handler handler, LoginCallback callback) {
        // Passes needCheckData false, so a code of 0 succeeds even without a data section.
        if (checkLoginResponse(record, handler, callback, false)) {
            // The callback receives the whole parsed body, not the data section that
            // checkLoginResponse stored in the record.
            final JSONObject content = record.parseContent();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onSuccess(content);
                    }
                }
            });
        }
    }
}
