package com.ixlefen.ywlogin.listener;

/**
 * Told how a slider captcha ended: verified (with the ticket and random string the server
 * checks), failed, or cancelled by the user.
 */
public interface CaptchaListener {

    void onVerifySuccess(String ticket, String randStr);

    void onVerifyError();

    void cancel();
}
