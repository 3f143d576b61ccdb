package com.ixlefen.ywlogin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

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
}
