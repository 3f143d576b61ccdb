/*
 * Handles the server reply to a captcha request. A successful reply with data opens the slider
 * captcha at its JsAddress through CaptchaManager; failures show a message or start login, then
 * report onFailure(-1).
 */
package com.jaltelio.QDReader.ui.view.captcha;

import android.content.Context;

import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

/**
 * 图形验证码请求回调
 */
class CaptchaRequestCallback extends JsonHttpCallback {

    /**
     * These fields have no setter or constructor here and must be set before a reply arrives;
     * onJsonSuccess and onLogin call manager directly, so a null manager throws.
     */
    Context context;
    CaptchaManager.CaptchaCallback callback;
    CaptchaManager manager;

    @Override
    public void onFailed(QDHttpResp resp, String url) {
        AppMethodBeat.i(9135);
        if(resp!= null) {
            CaptchaManager.showMessage(resp.getErrorMessage());
        }
        if (callback != null) {
            callback.onFailure(-1);
        }
        AppMethodBeat.o(9135);
    }

    @Override
    public void onJsonSuccess(JSONObject result, String url, int dataTag) {
        AppMethodBeat.i(9124);
        int resultCode = result.optInt("Result", -1);
        JSONObject data = result.optJSONObject("Data");
        if (resultCode == 0 && data != null) {
            String js = data.optString("JsAddress", "");
            manager.showSliderVerify(context, js, callback);
        } else {
            // Result -2 starts the login screen and still reports failure, so the callback hears
            // back on every path.
            if (resultCode == -2) {
                onLogin();
                if (callback != null) {
                    callback.onFailure(-1);
                }
            } else {
                CaptchaManager.showMessage(result.optString("Message", ""));
                if (callback != null) {
                    callback.onFailure(-1);
                }
            }
        }
        AppMethodBeat.o(9124);
    }

    @Override
    public void onLogin() {
        AppMethodBeat.i(9137);
        manager.startLogin(context);
        AppMethodBeat.o(9137);
    }

}
