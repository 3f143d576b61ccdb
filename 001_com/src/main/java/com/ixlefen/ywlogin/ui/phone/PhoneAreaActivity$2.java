/*
 * Login callback tied to a PhoneAreaActivity. It receives the phone area list as a JSONArray
 * through onGetPhoneArea, or a failure code and message through onError. Both handlers are native.
 */
package com.ixlefen.ywlogin.ui.phone;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import org.json.JSONArray;

import shellsuperv.vmppro;

class PhoneAreaActivity$2 extends LoginCallbackAdapter {
    final PhoneAreaActivity this$0;

    static {
        vmppro.init(1647);
        vmppro.init(1646);
    }

    PhoneAreaActivity$2(PhoneAreaActivity activity) {
        super();
        this$0 = activity;
    }

    @Override
    public native void onGetPhoneArea(JSONArray array);

    @Override
    public native void onError(int code, String msg);
}
