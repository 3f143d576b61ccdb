/*
 * Receives phone-bind error, cancel and onPhoneBind success results. It holds the
 * PhoneAutoBindFallbackCallback it was built from, whose own outer link leads on to the
 * PhoneIsBindCallback that holds the Activity, ContentValues and caller callback.
 */
package com.ixlefen.ywlogin.ui.helper;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

class PhoneBindFallbackCallback extends LoginCallbackAdapter {

    final PhoneAutoBindFallbackCallback outer;

    static {
        vmppro.init(1575);
        vmppro.init(1574);
        vmppro.init(1573);
    }

    PhoneBindFallbackCallback(final PhoneAutoBindFallbackCallback outer) {
        this.outer = outer;
    }

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onPhoneAutoBindCancel(int requestCode, String msg);

    @Override
    public native void onPhoneBind();
}
