package com.ixlefen.ywlogin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import app.http.ErrorMessages;
import app.login.callback.LoginResultDispatcher;

import shellsuperv.vmppro;

/**
 * Login entry points, implemented natively.
 */
public class LoginBridge {

    /**
     * Public and mutable: readers see whatever value was last assigned, starting from 220.
     */
    public static int defaultValue = 220;

    /**
     * Null until assigned, because the static block never sets it.
     */
    public static ContentValues loginParams;

    static {
        // Registers the native implementations of this class.
        vmppro.init(1347);
        vmppro.init(1346);
        vmppro.init(1345);
        vmppro.init(1344);
        vmppro.init(1343);
        vmppro.init(1342);
        vmppro.init(1341);
        vmppro.init(1340);
        vmppro.init(1339);
        vmppro.init(1338);
        vmppro.init(1337);
        vmppro.init(1336);
        vmppro.init(1335);
        vmppro.init(1334);
        vmppro.init(1333);
        vmppro.init(1332);
        vmppro.init(1331);
        vmppro.init(1330);
        vmppro.init(1329);
        vmppro.init(1328);
        vmppro.init(1327);
        vmppro.init(1326);
        vmppro.init(1325);
        vmppro.init(1324);
        vmppro.init(1323);
    }

    /**
     * Calling any static native here first initializes the class, which runs the registration
     * block above.
     */
    public static native void setLoginParams(
            Context context,
            ContentValues params,
            HostType hostType
    );

    /**
     * Returns void, so results arrive only through callback.
     */
    public static native void startLogin(
            Context context,
            String phone,
            String ccode,
            String country,
            String curpos,
            LoginCallback callback
    );

    public static native ContentValues loadLoginParams();

    public static native void requestById(long id, String value, LoginCallback callback);

    /**
     * LoginCallbackAdapter implements LoginCallback, so an adapter instance can also be passed
     * wherever a LoginCallback is expected.
     */
    public static native void sendWithAdapter(String first, String second, String third, String fourth, LoginCallbackAdapter callback);

    public static native void requestWithAdapter(String first, String second, String third, LoginCallbackAdapter callback);

    public static native void queryWithAdapter(String first, String second, String third, LoginCallbackAdapter callback);

    public static native void requestWithCallback(LoginCallback callback);

    public static native void fetchWithAdapter(String first, String second, LoginCallbackAdapter callback);

    /** Asks for the teenager-mode status of the account; the answer comes to onTeenagerStatus or onError. */
    public static native void getTeenagerStatus(String ywguid, String ywkey, LoginCallbackAdapter callback);

    /**
     * requestById and queryById share the signature (long, String, LoginCallback), so only the
     * method name selects between them.
     */
    public static native void queryById(long id, String value, LoginCallback callback);

    public static native void submitById(long id, String first, String second, LoginCallback callback);

    public static native void openWithActivity(Activity activity, String first, String second, LoginCallbackAdapter callback);

    public static native void startWithActivity(Activity activity, LoginCallbackAdapter callback);

    public static native void submitWithAdapter(String first, String second, String third, String fourth, String fifth, LoginCallbackAdapter callback);

    /**
     * Has the same signature as startWithActivity, so only the name tells the two apart.
     */
    public static native void launchWithActivity(Activity activity, LoginCallbackAdapter callback);

    public static native void applyWithAdapter(String first, String second, LoginCallbackAdapter callback);

    public static native void sendWithCallback(String first, String second, String third, LoginCallback callback);

    public static native void runWithActivity(Activity activity, String first, String second, LoginCallback callback);

    public static native void queryWithCallback(String first, String second, LoginCallback callback);

    public static native void fetchWithCallback(String first, String second, int number, LoginCallback callback);

    public static native void applyValues(String first, String second);

    public static native void loadWithContext(Context context, String value, int first, int second, LoginCallback callback);

    public static native void postWithAdapter(String first, String second, String third, LoginCallbackAdapter callback);

    public static native void updateActivity(Activity activity, int first, int second, int third);

    public static native void submitWithCallback(String first, String second, LoginCallback callback);

    // ---- The entry points that the app calls by name. ----
    // Stand-in: the sign-in service (its servers and the shell that runs the natives above) is not
    // part of this build. Each request below answers through its callback, on the main thread, as
    // the service answers when it cannot be reached (-20004, "network not connected"); nobody is
    // signed in, checked or bound by them.

    private static final int ERROR_NOT_CONNECTED = -20004;

    /** QIMEI device ids that the sign-in requests carry (the old one may be empty). */
    private static volatile String qimeiOld = "";
    private static volatile String qimei = "";

    public static void setQimei(String oldQimei, String newQimei) {
        qimeiOld = oldQimei == null ? "" : oldQimei;
        qimei = newQimei == null ? "" : newQimei;
    }

    /** The login screen's parameters (colours and texts) that setLoginParams handed in, or null. */
    public static ContentValues getLoginParams() {
        return loginParams;
    }

    private static void postNotConnected(LoginCallback callback) {
        LoginResultDispatcher.postError(ERROR_NOT_CONNECTED, ErrorMessages.describeError(ERROR_NOT_CONNECTED),
                new Handler(Looper.getMainLooper()), callback);
    }

    /** Renews the saved sign-in of ywGuid/ywKey; answers onAutoCheckLoginStatus. */
    public static void autoCheckLoginStatus(long ywGuid, String ywKey, LoginCallback callback) {
        LoginResultDispatcher.postAutoCheckStatus(ERROR_NOT_CONNECTED,
                ErrorMessages.describeError(ERROR_NOT_CONNECTED), new Handler(Looper.getMainLooper()), callback);
    }

    /** Checks the teenager-mode password; answers onTeenagerStatus when it is right, else onError. */
    public static void checkTeenagerPassword(String ywGuid, String ywKey, String password, LoginCallbackAdapter callback) {
        postNotConnected(callback);
    }

    /** Signs the account out on the server; answers onSuccess or onError. */
    public static void logout(long ywGuid, String ywKey, LoginCallback callback) {
        postNotConnected(callback);
    }

    /** Asks whether this phone can sign in by its number (operator one-tap sign-in). */
    public static void checkAutoLogin(Activity activity, LoginCallbackAdapter callback) {
        postNotConnected(callback);
    }

    /** Starts the operator one-tap sign-in. */
    public static void startPhoneAutoLogin(Activity activity, LoginCallbackAdapter callback) {
        postNotConnected(callback);
    }

    public static void loginByAccount(String ywKey, String account, String password, LoginCallback callback) {
        postNotConnected(callback);
    }

    /** Sends a sign-in code by SMS to the phone; answers onSendPhoneCode. */
    public static void sendPhoneCode(Context context, String countryCode, String phone, LoginCallback callback) {
        postNotConnected(callback);
    }

    public static void loginByOpenId(String appKey, String openId, LoginCallback callback) {
        postNotConnected(callback);
    }

    public static void loginByThirdPartyCode(String appKey, String code, LoginCallback callback) {
        postNotConnected(callback);
    }

    /** Signs in by the SMS code, with the image code the server asked for. */
    public static void loginWithValidateCode(Context context, String countryCode, String phone, String phoneCode,
                                             String validateCode, LoginCallback callback) {
        postNotConnected(callback);
    }

    /** Opens an account for the email and mails its validation link; answers onSuccess (data.emailkey). */
    public static void registerByEmail(String email, String password, LoginCallback callback) {
        postNotConnected(callback);
    }

    /** Fetches the country calling codes; answers onGetPhoneArea. */
    public static void getPhoneArea(LoginCallback callback) {
        postNotConnected(callback);
    }

    /**
     * Opens the web sign-in page of a third party (1 Sina, 2 Baidu, 3 Alipay) for the app
     * appId/areaId; its result comes back to the activity. The web sign-in service is not in this
     * build, so no page opens and nobody is signed in.
     */
    public static void startWebLogin(Activity activity, int type, int appId, int areaId) {
        android.util.Log.w("LoginBridge", "web sign-in " + type + " is not available in this build");
    }

    /** Asks whether the signed-in account (of the app appId/areaId) has a phone bound; answers onPhoneIsBind. */
    public static void checkPhoneBind(int appId, int areaId, LoginCallbackAdapter callback) {
        postNotConnected(callback);
    }

    /** Binds this phone's number to the account by the operator; answers onPhoneAutoBind. */
    public static void phoneAutoBind(Activity activity, String ywGuid, String ywKey, LoginCallbackAdapter callback) {
        postNotConnected(callback);
    }

    /** Binds a phone number to the account by its SMS code; answers onPhoneBind. */
    public static void phoneBind(String ywGuid, String ywKey, String phone, String code, String phoneKey,
                                 LoginCallbackAdapter callback) {
        postNotConnected(callback);
    }
}
