package com.ixlefen.ywlogin.authflow;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlefen.ywlogin.sms.SmsSubmitCallback;

import app.http.ErrorMessages;
import app.login.callback.LoginResultDispatcher;

/**
 * The sign-in flow's verification steps: the SMS code that a risky sign-in must confirm (session
 * key from the server, then the code the user types) and the code sent to bind a phone number.
 *
 * Stand-in: the sign-in service (its servers) is not part of this build. As in LoginBridge, each
 * request answers through its callback, on the main thread, as the service answers when it cannot
 * be reached (-20004, "network not connected"); nobody is signed in or bound by them.
 */
public class AuthFlowManager {

    private static final int ERROR_NOT_CONNECTED = -20004;

    private static final AuthFlowManager INSTANCE = new AuthFlowManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthFlowManager() {
    }

    public static AuthFlowManager getInstance() {
        return INSTANCE;
    }

    private void postNotConnected(LoginCallback callback) {
        LoginResultDispatcher.postError(ERROR_NOT_CONNECTED, ErrorMessages.describeError(ERROR_NOT_CONNECTED),
                mainHandler, callback);
    }

    /**
     * Asks the server to send the SMS code for the sign-in session in values ("sessionkey");
     * answers onSendPhoneCode, or onError.
     */
    public void postSession(ContentValues values, LoginCallback callback) {
        postNotConnected(callback);
    }

    /**
     * Submits the SMS code ("sessionkey", "code") that finishes the sign-in: the sign-in result goes
     * to callback, and submitCallback hears whether the code went through (onSuccess) or not
     * (onFailed).
     */
    public void postSmsCode(ContentValues values, LoginCallback callback, final SmsSubmitCallback submitCallback) {
        postNotConnected(callback);
        if (submitCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    submitCallback.onFailed();
                }
            });
        }
    }

    /**
     * Sends the SMS code that binds phone to the signed-in account ywGuid/ywKey; answers
     * onSendPhoneCode, or onError.
     */
    public void sendBindPhoneCode(Context context, String ywGuid, String ywKey, String phone, int type, int subType,
                                  LoginCallback callback) {
        postNotConnected(callback);
    }
}
