/*
 * Static entry points for opening the login screen and for running phone-number login and bind
 * flows. Each takes the calling Activity, optional ContentValues and, for the phone flows, a
 * LoginCallbackAdapter that receives the outcome. Every member is static and native, so the class
 * keeps no Java-side state, and the static block runs once when the class is first used.
 */
package com.ixlefen.ywlogin.ui.helper;

import android.app.Activity;
import android.content.ContentValues;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

public class LoginHelper {

    static {
        // These init calls run once, in this descending order, during class initialization, which
        // the JVM completes before any static method here can execute.
        vmppro.init(1584);
        vmppro.init(1583);
        vmppro.init(1582);
        vmppro.init(1581);
        vmppro.init(1580);
        vmppro.init(1579);
        vmppro.init(1578);
        vmppro.init(1577);
        vmppro.init(1576);
    }

    /**
     * Package-private, unlike the public flows, so only classes in this helper package, such as
     * the callback classes, can call it directly.
     */
    static native void _access$000(Activity activity, ContentValues data, LoginCallbackAdapter callbackAdapter);

    public static native void startYWLoginActivity(final Activity activity, final int yw_token);

    public static native void startYWLoginActivity(final Activity activity, final int yw_token, final ContentValues data);

    public static native void phoneAutoLogin(final Activity activity, final ContentValues data, LoginCallbackAdapter callbackAdapter);


    public static native void phoneAutoBindAfterLogin(final Activity activity, final ContentValues data, final LoginCallbackAdapter callbackAdapter) ;

    public static native void phoneAutoBind(final Activity activity, final ContentValues data, final LoginCallbackAdapter callbackAdapter);

    public static native void phoneBind(final Activity activity, final ContentValues data, LoginCallbackAdapter callbackAdapter);

    public static native void phoneLogin(final Activity activity ,final ContentValues data, LoginCallbackAdapter callbackAdapter);
    /**
     * 登录
     *
     * @param activity        页面
     * @param callbackAdapter 结果回调
     */
    private static native void phoneLoginOrBind(final Activity activity, final ContentValues data, LoginCallbackAdapter
            callbackAdapter);


}
