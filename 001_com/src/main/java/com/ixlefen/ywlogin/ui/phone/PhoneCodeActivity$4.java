/*
 * Login callback for a PhoneCodeActivity. onSendPhoneCode delivers a phoneKey string, and onError
 * delivers a code and message. Both handlers are native.
 */
package com.ixlefen.ywlogin.ui.phone;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

class PhoneCodeActivity$4 extends LoginCallbackAdapter {
    final PhoneCodeActivity this$0;

    static {
        vmppro.init(1650);
        vmppro.init(1649);
    }

    PhoneCodeActivity$4(PhoneCodeActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onSendPhoneCode(String phoneKey);

    @Override
    public native void onError(int code, String msg);
}
