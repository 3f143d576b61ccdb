/*
 * Receives automatic phone-bind error, cancel and success results while linked to a
 * PhoneIsBindCallback. That callback's Activity, ContentValues and caller callback are reachable
 * through the outer field, so this class keeps no copies of its own.
 */
package com.ixlefen.ywlogin.ui.helper;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

class PhoneAutoBindFallbackCallback extends LoginCallbackAdapter {

    final PhoneIsBindCallback outer;

    static {
        vmppro.init(1591);
        vmppro.init(1590);
        vmppro.init(1589);
    }

    PhoneAutoBindFallbackCallback(final PhoneIsBindCallback outer) {
        this.outer = outer;
    }

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onPhoneAutoBindCancel(int requestCode, String msg);

    @Override
    public native void onPhoneAutoBind();
}
