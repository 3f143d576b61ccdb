/*
 * Receives the results of an automatic phone login: that auto login is possible, the LoginResponse
 * on success, a cancel with its request code, or an error. It keeps the caller's
 * LoginCallbackAdapter, the Activity and the ContentValues given at construction, and
 * PhoneAutoLoginInnerCallback links back to it to reach the same three.
 */
package com.ixlefen.ywlogin.ui.helper;

import android.app.Activity;
import android.content.ContentValues;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.response.LoginResponse;

import shellsuperv.vmppro;

final class PhoneAutoLoginCallback extends LoginCallbackAdapter {

    final LoginCallbackAdapter callback;
    final Activity activity;
    final ContentValues contentValues;

    static {
        vmppro.init(1598);
        vmppro.init(1597);
        vmppro.init(1596);
        vmppro.init(1595);
    }

    PhoneAutoLoginCallback(final LoginCallbackAdapter callback, final Activity activity, final ContentValues contentValues) {
        this.callback = callback;
        this.activity = activity;
        this.contentValues = contentValues;
    }

    @Override
    public native void onPhoneCanAutoLogin();

    @Override
    public native void onPhoneAutoLogin(LoginResponse response);

    @Override
    public native void onPhoneAutoLoginCancel(int requestCode, String msg);

    @Override
    public native void onError(int errorCode, String msg);
}
