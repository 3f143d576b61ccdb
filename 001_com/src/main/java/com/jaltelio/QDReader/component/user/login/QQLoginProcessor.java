/*
 * Drives a QQ login through the Tencent SDK and reports the outcome to one
 * QDLoginManager.QQLoginCallBack. sendLoginRequest stores the callback, creates the Tencent
 * instance if needed and starts the login. loginByQQ stores a callback and hands an activity
 * result Intent back to the SDK. The SDK replies through the shared uiListener, which reads the
 * callBack field when it fires, so the callback set last gets the result. After onDestroy clears
 * that field, every outcome is dropped.
 */
package com.jaltelio.QDReader.component.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.user.IQQLoginProcess;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginProcessor implements IQQLoginProcess {
    private Tencent tencent;
    private QDLoginManager.QQLoginCallBack callBack;
    /**
     * Shared by both entry points. Every failure path reports code -40003 except cancellation,
     * which reports -40004.
     */
    private IUiListener uiListener = new IUiListener() {

        @Override
        public void onCancel() {
            AppMethodBeat.i(123191);
            if (callBack != null) {
                callBack.onError("取消登录", -40004);
            }
            AppMethodBeat.o(123191);
        }

        @Override
        public void onComplete(Object response) {
            AppMethodBeat.i(123184);
            if (callBack != null) {
                if (null == response) {
                    callBack.onError("response is null", -40003);
                } else {
                    // Assumes the SDK delivers a JSONObject; any other non-null type would throw
                    // ClassCastException here.
                    JSONObject json = (JSONObject) response;
                    if (json.length() == 0) {
                        callBack.onError("response is null", -40003);
                    } else {
                        String accessToken = json.optString("access_token");
                        String expiresIn = json.optString("expires_in");
                        String openId = json.optString("openid");
                        // All three fields must be non-empty. For example, a response with
                        // access_token and openid but no expires_in is reported as "result not
                        // complete". onSuccess takes its arguments in the order openId,
                        // accessToken, expiresIn.
                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                            callBack.onSuccess(openId,accessToken,expiresIn);
                        } else {
                            callBack.onError("result not complete", -40003);
                        }
                    }
                }
            }
            AppMethodBeat.o(123184);
        }

        @Override
        public void onError(UiError e) {
            AppMethodBeat.i(123187);
            if (callBack != null) {
                callBack.onError(e.errorMessage, -40003);
            }
            AppMethodBeat.o(123187);
        }
    };

    public QQLoginProcessor() {
        AppMethodBeat.i(140322);
        AppMethodBeat.o(140322);
    }

    private void initTencent(Context context) {
        AppMethodBeat.i(140325);
        // The instance is created once and reused, so later calls keep the context from the first
        // call.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        AppMethodBeat.o(140325);
    }


    @Override
    public void sendLoginRequest(Activity context, String scope, QDLoginManager.QQLoginCallBack callBack) {
        AppMethodBeat.i(140326);
        if (callBack != null) {
            // onStart fires before the callback is stored and before the SDK is touched.
            callBack.onStart();
        }
        this.callBack = callBack;
        initTencent(context);
        quickLogin(context, scope);
        AppMethodBeat.o(140326);
    }

    private void quickLogin(Activity activity, String scope) {
        AppMethodBeat.i(140334);
        if (tencent != null) {
            // A non-zero return is only logged, so no error reaches the callback in that case.
            int ret = tencent.login(activity, "all", uiListener);
            if (ret != 0) {
                Logger.e("quickLogin failed ret:" + ret);
            }
        }
        AppMethodBeat.o(140334);
    }

    @Override
    public void loginByQQ(Context context, Intent intent, QDLoginManager.QQLoginCallBack callBack) {
        AppMethodBeat.i(140329);
        this.callBack = callBack;
        initTencent(context);
        Tencent.handleResultData(intent, uiListener);
        AppMethodBeat.o(140329);
    }


    @Override
    public void onDestroy() {
        // Results that arrive after this are ignored, because each listener method checks callBack
        // for null.
        this.callBack = null;
    }
}
