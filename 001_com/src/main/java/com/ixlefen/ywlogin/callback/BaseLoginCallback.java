package com.ixlefen.ywlogin.callback;

import android.content.Context;

import shellsuperv.vmppro;

/**
 * Abstract callback base class with natively implemented helpers.
 */
public abstract class BaseLoginCallback extends LoginCallbackAdapter {

    /**
     * Null until assigned, because nothing in this class sets it.
     */
    public Context context;

    static {
        // Registers the native implementations of this class.
        vmppro.init(3492);
        vmppro.init(3491);
        vmppro.init(3490);
    }

    /**
     * LoginCallbackAdapter's static block runs before this class's, since a superclass is
     * initialized first.
     */
    public native boolean matchCredentials(String json1, String json2, String codes, String phone);

    public native void applyCredentials(String phone, String loginAuth, String secret, String country);

    @Override
    public native void openWebPage(String url);

    /**
     * The sign-in of phone (areaCode) needs an SMS code: verifyTitle and verifyInfo are the
     * server's prompt for it.
     */
    public abstract void loginWithVerifyCode(String phone, String areaCode, String verifyTitle, String verifyInfo);

    /**
     * The account sign-in of userName needs an image code first: sessionKey is the server's
     * session for it and imgSrc the image to show.
     */
    public abstract void onVerifyCodeLoginWithImage(String userName, String password, String sessionKey, String imgSrc);
}
