package com.ixlefen.ywlogin.authflow;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.http.ErrorMessages;
import app.login.callback.LoginResultDispatcher;

/**
 * Retries a sign-in that the server stopped for verification: with the captcha result written into
 * the first request's parameters ("sig", "code"), or with the image code the user typed.
 *
 * Stand-in: the sign-in service (its servers) is not part of this build. As in LoginBridge, each
 * request answers through its callback, on the main thread, as the service answers when it cannot
 * be reached (-20004, "network not connected"); nobody is signed in by them.
 */
public class LoginClient {

    private static final int ERROR_NOT_CONNECTED = -20004;

    private static final LoginClient INSTANCE = new LoginClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginClient() {
    }

    public static LoginClient getInstance() {
        return INSTANCE;
    }

    private void postNotConnected(LoginCallback callback) {
        LoginResultDispatcher.postError(ERROR_NOT_CONNECTED, ErrorMessages.describeError(ERROR_NOT_CONNECTED),
                mainHandler, callback);
    }

    /** Signs in again with param, which now holds the captcha's ticket and code; answers onSuccess or onError. */
    public void loginWithCaptchaResult(Context context, ContentValues param, LoginCallback callback, String loginSource) {
        postNotConnected(callback);
    }

    /**
     * Signs in phone (areaCode) again with the image code typed for ticket; answers onSuccess,
     * onVerifyCodeLogin when an SMS code is still needed, or onError.
     */
    public void loginWithImageCode(Context context, String phone, String areaCode, String ticket, String validateCode,
                                   LoginCallback callback) {
        postNotConnected(callback);
    }
}
