package com.jaltelio.QDReader.components.user;

import com.jaltelio.QDReader.component.user.QDLoginRegistHandler;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.response.StatusResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The login helper of the older root login screens: signs in by a QQ number and its password. The
 * account sign-in goes through the sign-in service (LoginBridge.loginByAccount), and its ywKey/ywGuid
 * answer is turned into the app's own login by QDLoginRegistHandler, as the current login screens do.
 * The result reaches the caller's QQLoginCallBack on the main thread; release() drops a pending one.
 */
public class QDLoginManager {

    /** The result code of a finished login; any other code is the service's error code. */
    public static final int LOGIN_SUCCESS = 0;

    public interface QQLoginCallBack {
        void onLoginFinish(int result, String errorCode, String token, String userID);
    }

    private static QDLoginManager instance;

    private QQLoginCallBack qqLoginCallBack;

    public static synchronized QDLoginManager getInstance() {
        if (instance == null) {
            instance = new QDLoginManager();
        }
        return instance;
    }

    public void loginByQQ(String qq, String pwd, QQLoginCallBack callBack) {
        qqLoginCallBack = callBack;
        LoginBridge.loginByAccount("", qq, pwd, new AccountLoginCallback(callBack));
    }

    /** Forgets the callback of a login still under way, so its answer reaches no finished screen. */
    public void release() {
        qqLoginCallBack = null;
    }

    void finish(QQLoginCallBack callBack, int result, String message, String token, String userID) {
        if (callBack != null && callBack == qqLoginCallBack) {
            qqLoginCallBack = null;
            callBack.onLoginFinish(result, message, token, userID);
        }
    }

    private class AccountLoginCallback implements LoginCallback {
        private final QQLoginCallBack callBack;

        AccountLoginCallback(QQLoginCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(JSONObject json) {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                onError(-20028, "");
                return;
            }
            final String ywKey = data.optString("ywKey");
            final long ywGuid = data.optLong("ywGuid");
            QDLoginRegistHandler.loginWithYwAccount(ywKey, ywGuid, "", new com.jaltelio.QDReader.component.user.QDLoginManager.SimpleLoginListener() {
                @Override
                public void onLoginStart() {
                }

                @Override
                public void onLoginFinish() {
                }

                @Override
                public void onLoginResult(boolean result) {
                }

                @Override
                public void onLoginError(int errorCode, String errorMsg, String appName) {
                    // Code 0 is the app's login done (see QDLoginRegistHandler); it comes on the main thread.
                    finish(callBack, errorCode == 0 ? LOGIN_SUCCESS : errorCode, errorMsg, ywKey, String.valueOf(ywGuid));
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            finish(callBack, code == LOGIN_SUCCESS ? -1 : code, message, null, null);
        }

        @Override
        public void onVerifyCodeLogin(String code, String url) {
        }

        @Override
        public void onSendPhoneCode(String code) {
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
}
