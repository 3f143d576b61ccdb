/*
 * Receives auto-login success, cancel and error results, plus requests to open a web page URL. It
 * holds the PhoneAutoLoginCallback it was built from, so the caller's callback, Activity and
 * ContentValues stay reachable without being copied.
 */
package com.ixlefen.ywlogin.ui.helper;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.response.LoginResponse;

import shellsuperv.vmppro;

 class PhoneAutoLoginInnerCallback extends LoginCallbackAdapter {

    final PhoneAutoLoginCallback outer;

    static {
        vmppro.init(1588);
        vmppro.init(1587);
        vmppro.init(1586);
        vmppro.init(1585);
    }

    PhoneAutoLoginInnerCallback(PhoneAutoLoginCallback outer) {
        this.outer = outer;
    }

    @Override
    public native void onPhoneAutoLogin(LoginResponse response);

    @Override
    public native void onPhoneAutoLoginCancel(int requestCode, String msg) ;

    @Override
    public native void openWebPage(String webPageUrl) ;

    @Override
    public native void onError(int errorCode, String msg) ;
}
