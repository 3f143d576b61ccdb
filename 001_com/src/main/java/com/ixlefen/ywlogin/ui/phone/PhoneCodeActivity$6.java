/*
 * Login callback for a PhoneCodeActivity. onPhoneBind takes no arguments, and onError takes a code
 * and message. Both handlers are native.
 */
package com.ixlefen.ywlogin.ui.phone;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

class PhoneCodeActivity$6 extends LoginCallbackAdapter {
    final PhoneCodeActivity this$0;

    static {
        vmppro.init(1615);
        vmppro.init(1614);
    }

    PhoneCodeActivity$6(PhoneCodeActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onPhoneBind();

    @Override
    public native void onError(int code, String msg);
}
