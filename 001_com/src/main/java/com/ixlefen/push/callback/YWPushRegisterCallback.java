package com.ixlefen.push.callback;

/**
 * Result of YWPushSDK.registerPush: onSuccess with the push registration id once the connection stands, onFailure with a code and reason otherwise.
 */
public interface YWPushRegisterCallback {

    void onSuccess(String message);

    void onFailure(int code, String message);
}
