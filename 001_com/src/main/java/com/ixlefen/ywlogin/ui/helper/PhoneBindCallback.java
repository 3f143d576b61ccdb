/*
 * Receives phone-bind error, cancel and onPhoneBind success results. It holds the
 * PhoneAutoBindCallback it was built from, through which the original Activity, ContentValues and
 * caller callback remain reachable.
 */
package com.ixlefen.ywlogin.ui.helper;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

class PhoneBindCallback extends LoginCallbackAdapter {

    final PhoneAutoBindCallback outer;

    static {
        vmppro.init(1594);
        vmppro.init(1593);
        vmppro.init(1592);
    }

    PhoneBindCallback(final PhoneAutoBindCallback outer) {
        this.outer = outer;
    }

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onPhoneAutoBindCancel(int requestCode, String msg);

    @Override
    public native void onPhoneBind();
}
