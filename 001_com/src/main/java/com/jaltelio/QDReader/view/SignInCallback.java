package com.jaltelio.QDReader.view;

import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.response.StatusResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of one sign-in service request of the root login/register pages: a request answers
 * onSuccess, onSendPhoneCode or onError; the other answers belong to other requests and are dropped.
 */
abstract class SignInCallback implements LoginCallback {

    @Override
    public void onSuccess(JSONObject json) {
    }

    @Override
    public void onSendPhoneCode(String phoneKey) {
    }

    @Override
    public void onVerifyCodeLogin(String code, String url) {
    }

    @Override
    public void onTeenagerStatus(StatusResponse response) {
    }

    @Override
    public void onAutoCheckLoginStatus(int code, String msg, JSONObject json) {
    }

    @Override
    public void onPhoneIsBind(boolean bind) {
    }

    @Override
    public void onGetPhoneArea(JSONArray array) {
    }

    @Override
    public void onPhoneBind() {
    }

    @Override
    public void onPhoneAutoBind() {
    }
}
