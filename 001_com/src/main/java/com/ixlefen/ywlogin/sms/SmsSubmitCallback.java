package com.ixlefen.ywlogin.sms;

/**
 * The outcome of submitting an SMS verification code (AuthFlowManager.postSmsCode). The sign-in
 * result itself goes to the LoginCallback passed beside this one; this tells the SMS dialog
 * whether to close (onSuccess), to let the user try again (onFailed), or that the user gave up
 * (cancel).
 */
public interface SmsSubmitCallback {

    void onSuccess(String errCode, String errMsg);

    void onFailed();

    void cancel();
}
