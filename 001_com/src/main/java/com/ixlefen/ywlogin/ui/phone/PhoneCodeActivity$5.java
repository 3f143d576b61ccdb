/*
 * Login callback for a PhoneCodeActivity. onSuccess delivers a result JSONObject marked non-null,
 * and onError delivers a code and message. Both handlers are native, and the activity is held in
 * this$0.
 */
package com.ixlefen.ywlogin.ui.phone;

import androidx.annotation.NonNull;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import org.json.JSONObject;

import shellsuperv.vmppro;

class PhoneCodeActivity$5 extends LoginCallbackAdapter {
    final PhoneCodeActivity this$0;

    static {
        vmppro.init(1603);
        vmppro.init(1602);
    }

    PhoneCodeActivity$5(PhoneCodeActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onSuccess(@NonNull JSONObject result);

    @Override
    public native void onError(int code, String msg);
}
