/*
 * Holds the login screen's logic for phone, password, WeChat SDK, QQ and token-based web logins
 * around one BaseActivity. The constructor derives a LayoutInflater, the InputMethodManager and a
 * loading dialog from that activity. The remaining state, including login type, dialog type,
 * credentials, session keys and image validate code data, lives in fields. The ywCallBack adapter
 * holds the handlers for send-code, success, error and validate-code events, and the host
 * registers an ILoginCallBack through setCallBack. Package classes such as FinishActivityTask
 * reach the model's internals through the static _access methods.
 */
package com.ixlefen.ywlogin.ui.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.authflow.LoginValidator;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.ui.activity.BaseActivity;
import com.ixlefen.ywlogin.ui.dialog.DialogBuilder;
import com.ixlefen.ywlogin.ui.dialog.LoadingRechargeDialog;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class LoginModel {
    /**
     * Declared package-private, so the listener classes in this package can read and write them
     * directly.
     */
    String temp = "";
    boolean resetText = false;
    private LoginValidator imgValidateInterface;
    private BaseActivity mActivity;

    private DialogBuilder dialogBuilder;

    private LayoutInflater inflater;
    private LoadingRechargeDialog loadingDilog;
    private InputMethodManager imm;

    private int dialogType = -1;

    /**
     * Starts at -1, a value outside the LOGIN_TYPE constants 0 to 3 below, so any comparison
     * against those constants finds no match until the field changes.
     */
    private int mLoginType = -1;

    private WebView mWebView;

    /**
     * The four login types use distinct values 0 to 3: password is 0, phone 1, QQ 2 and WeChat SDK
     * 3. Comparisons must use the constants rather than rely on declaration order.
     */
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_PWD = 0;
    public static final int LOGIN_TYPE_WX_SDK =  3;
    public static final int LOGIN_TYPE_QQ_SDK_WT = 2;

    static {
        vmppro.init(2824);
        vmppro.init(2823);
        vmppro.init(2822);
        vmppro.init(2821);
        vmppro.init(2820);
        vmppro.init(2819);
        vmppro.init(2818);
        vmppro.init(2817);
        vmppro.init(2816);
        vmppro.init(2815);
        vmppro.init(2814);
        vmppro.init(2813);
        vmppro.init(2812);
        vmppro.init(2811);
        vmppro.init(2810);
        vmppro.init(2809);
        vmppro.init(2808);
        vmppro.init(2807);
        vmppro.init(2806);
        vmppro.init(2805);
        vmppro.init(2804);
        vmppro.init(2803);
        vmppro.init(2802);
        vmppro.init(2801);
        vmppro.init(2800);
        vmppro.init(2799);
        vmppro.init(2798);
        vmppro.init(2797);
        vmppro.init(2796);
        vmppro.init(2795);
    }

    public native void setmLoginType(int type);

    /**
     * Derives every helper from the given activity at once, so the activity must already be usable
     * as a Context here. The AppMethodBeat.i and o calls pass the same id so the trace tool can
     * pair this constructor's entry and exit.
     */
    public LoginModel(BaseActivity activity) {
        AppMethodBeat.i(51899);
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        loadingDilog = new LoadingRechargeDialog(mActivity);
        AppMethodBeat.o(51899);
    }

    /**
     * Static package-level entries that take the model explicitly; FinishActivityTask, for
     * example, gets the BaseActivity it finishes through _access$300. Those whose names end in 2,
     * such as _access$1002, _access$1102 and _access$602, take an extra argument of the same type
     * they return.
     */
    static native int _access$000(LoginModel model);

    static native String _access$100(LoginModel model);

    static native LoginValidator _access$1000(LoginModel model);

    static native LoginValidator _access$1002(LoginModel model, LoginValidator validator);

    static native String _access$1102(LoginModel model, String value);

    static native LoginCallback _access$1200(LoginModel model);

    static native String _access$1300(LoginModel model);

    static native InputMethodManager _access$1400(LoginModel model);

    static native void _access$200(LoginModel model, String value);

    static native BaseActivity _access$300(LoginModel model);

    static native ILoginMobileValidateCallBack _access$400(LoginModel model);

    static native ILoginCallBack _access$500(LoginModel model);

    static native String _access$600(LoginModel model);

    static native String _access$602(LoginModel model, String value);

    static native DialogBuilder _access$700(LoginModel model);

    static native void _access$800(LoginModel model, String value);

    static native WebView _access$900(LoginModel model);


    // 图片验证码的位置
    private String imageValidateCodeUrl = "";
    /**
     * mSessionKey and mPhoneKey, like guId below, start as null rather than the empty string used
     * for the URL, user name and password fields.
     */
    private String mSessionKey,mPhoneKey;

    private String guId;
    private int loginErrorCount = 0;
    private String userName = "";
    //密码
    private String passWord = "";
    /**
     * Anonymous LoginCallbackAdapter stored as a LoginCallback and created with each model
     * instance. Its overrides cover the phone-code, verify-code login, success, error and
     * image-validate-code events.
     */
    private LoginCallback ywCallBack = new LoginCallbackAdapter() {

        static {
            vmppro.init(2794);
            vmppro.init(2793);
            vmppro.init(2792);
            vmppro.init(2791);
            vmppro.init(2790);
            vmppro.init(2789);
        }

        @Override
        public native void onSendPhoneCode(String msg);

        @Override
        public native void onVerifyCodeLogin(String type, String msg);

        // The success payload is marked @NonNull, so handlers may read it without a null check.
        @Override
        public native void onSuccess(@NonNull JSONObject msg);

        @Override
        public native void onError(int source, String msg);

        // Carries a validate-code image URL and a guid, the same kinds of values held in
        // imageValidateCodeUrl and guId.
        @Override
        public native void onGetValidateCode(String validateCodeUrl, String guid, boolean isRefresh);

        // Receives a LoginValidator together with a cookie and a URL; LoginValidator is also the
        // type of imgValidateInterface and the type returned by _access$1000 and _access$1002.
        @Override
        public native void doValidate(LoginValidator validator, String cookie, String url);
    };

    private ILoginMobileValidateCallBack mLoginMobileValidateCallBack;

    /**
     * Callback the host implements for mobile validation, receiving either a success message or an
     * error message.
     */
    public interface ILoginMobileValidateCallBack {
        void onSuccess(String msg);

        void onError(String msg);
    }

    /**
     * Host-side callback for login results: a success flag, an error message, a separate
     * onMultiError case, notices that a dialog is about to show or was dismissed, and published
     * messages. It is registered through setCallBack.
     */
    public interface ILoginCallBack {
        void onSuccess(boolean isSuccess);

        void onError(String msg);


        void onMultiError();

        void onDialogStartToShow();

        void onDialogDismiss();

        void onPublishMessage(String msg);
    }

    private ILoginCallBack mLoginCallBack;

    public native void setCallBack(ILoginCallBack callback);


    /**
     * Takes the WebView as a parameter rather than reading mWebView, so callers choose which
     * WebView is affected.
     */
    public native void removeJsInterface(WebView webView);


    private native void saveAccount(String userName);

    /**
     * Checks userName against an array of stored accounts and returns a boolean; deleteOldData
     * below takes the same pair of arguments and returns a String.
     */
    private native boolean userAccountisAlreadyExist(String oldAccounts[],String userName);

    private native String deleteOldData(String[] oldAccounts,String userName);

    public native String getAccounts();

    /**
     * The second parameter has the same name as the mSessionKey field, so the caller supplies the
     * session key as an argument.
     */
    public native void phoneLogin(String message, String mSessionKey);

    public native void pwdLogin(String userName, String password);

    public native void webLogin(String token, long timeStamp);

    public native void weixinConnectLoginBySdk(String openId,String accessToken);

    public native void qqLogin(String openId,String accessToken);

    //显示输入验证码对话框
    private native void showValidateCodeDialog(String validateCodeUrl);

}
