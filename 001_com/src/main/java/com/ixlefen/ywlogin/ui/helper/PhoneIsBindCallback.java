/*
 * Receives either a boolean telling whether the phone is already bound, or an error. It keeps the
 * caller's LoginCallbackAdapter, the Activity and the ContentValues, and heads a chain:
 * PhoneAutoBindFallbackCallback points to it and PhoneBindFallbackCallback points to that, so both
 * reach these fields through outer references.
 */
package com.ixlefen.ywlogin.ui.helper;

import android.app.Activity;
import android.content.ContentValues;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

final class PhoneIsBindCallback extends LoginCallbackAdapter {

    final LoginCallbackAdapter callback;
    final Activity activity;
    final ContentValues contentValues;

    static {
        vmppro.init(1600);
        vmppro.init(1599);
    }

    PhoneIsBindCallback(final LoginCallbackAdapter callback, final Activity activity, final ContentValues contentValues) {
        this.callback = callback;
        this.activity = activity;
        this.contentValues = contentValues;
    }

    @Override
    public native void onPhoneIsBind(boolean isBind);

    @Override
    public native void onError(int errorCode, String msg);
}
