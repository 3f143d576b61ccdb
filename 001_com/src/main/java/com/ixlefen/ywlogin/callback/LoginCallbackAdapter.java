/*
 * Gives a concrete LoginCallback in which every handler is native, so subclasses such as
 * BaseLoginCallback override only the events they need. The static block must run before any
 * handler is called, because until then the native methods are not bound. Handlers marked
 * @Override come from LoginCallback; the others, such as the operator and phone auto-login events,
 * exist only on this class, so a caller needs this type or a subclass to reach them.
 */
package com.ixlefen.ywlogin.callback;

import androidx.annotation.NonNull;

import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.authflow.LoginValidator;
import com.ixlefen.ywlogin.response.AuthTokenResult;
import com.ixlefen.ywlogin.response.LoginResponse;
import com.ixlefen.ywlogin.response.PhoneLoginConfig;
import com.ixlefen.ywlogin.response.PhoneLoginResult;
import com.ixlefen.ywlogin.response.StatusResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * Implementation of {@link LoginCallback} whose handlers are implemented natively.
 */
public class LoginCallbackAdapter implements LoginCallback {

    static {
        // Registers the native implementations of this class.
        vmppro.init(3489);
        vmppro.init(3488);
        vmppro.init(3487);
        vmppro.init(3486);
        vmppro.init(3485);
        vmppro.init(3484);
        vmppro.init(3483);
        vmppro.init(3482);
        vmppro.init(3481);
        vmppro.init(3480);
        vmppro.init(3479);
        vmppro.init(3478);
        vmppro.init(3477);
        vmppro.init(3476);
        vmppro.init(3475);
        vmppro.init(3474);
        vmppro.init(3473);
        vmppro.init(3472);
        vmppro.init(3471);
        vmppro.init(3470);
        vmppro.init(3469);
        vmppro.init(3468);
        vmppro.init(3467);
        vmppro.init(3466);
        vmppro.init(3465);
    }

    @Override
    public native void onSuccess(@NonNull org.json.JSONObject json);

    public native void openWebPage(String url);

    /**
     * This overloads the PhoneLoginResult version further down, and Java chooses between them by
     * the arguments, so a call without arguments reaches this one.
     */
    public native void onPhoneCanAutoLogin();

    @Override
    public native void onPhoneIsBind(boolean flag);

    public native void onOperatorLogin(@NonNull AuthTokenResult result);

    public native void onPhoneCodeLoginError(int errorCode, String errorMsg);

    public native void onReSendEmail(String data);

    /**
     * status and message come with an optional JSON body; LoginBridge.autoCheckLoginStatus reaches
     * this handler through LoginResultDispatcher.
     */
    @Override
    public native void onAutoCheckLoginStatus(int status, String message, org.json.JSONObject json);

    @Override
    public native void onError(int errorCode, String errorMsg);

    public native void onCheckAccount(boolean isExist);

    public native void onGetValidateCode(String code, String msg, boolean result);

    @Override
    public native void onGetPhoneArea(org.json.JSONArray array);

    public native void onSetting(PhoneLoginConfig config);

    public native void onPhoneAutoLoginUIStart(boolean result);

    public native void onPhoneAutoLogin(LoginResponse result);

    public native void onPhoneAutoLoginCancel(int errorCode, String errorMsg);

    public native void onPhoneAutoBindCancel(int errorCode, String errorMsg);

    public native void onOperatorPreLogin(@NonNull PhoneLoginResult phoneLoginResult);

    /**
     * This is the result-carrying overload of onPhoneCanAutoLogin, and it is chosen whenever a
     * PhoneLoginResult is passed.
     */
    public native void onPhoneCanAutoLogin(@NonNull PhoneLoginResult phoneLoginResult);

    @Override
    public native void onPhoneAutoBind();

    @Override
    public native void onTeenagerStatus(StatusResponse statusResponse);

    @Override
    public native void onSendPhoneCode(String msg);

    @Override
    public native void onVerifyCodeLogin(String msg, String state);

    /**
     * This takes the LoginValidator whose callback continues the flow, together with the state and
     * message from the server.
     */
    public native void doValidate(LoginValidator validator, String state, String msg);

    @Override
    public native void onPhoneBind();
}
