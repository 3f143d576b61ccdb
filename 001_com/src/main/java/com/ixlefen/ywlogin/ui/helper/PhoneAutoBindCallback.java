/*
 * Receives the error, cancel and success results of an automatic phone bind. It holds the
 * Activity, ContentValues and caller's LoginCallbackAdapter from construction in final fields,
 * which its overrides and package classes such as PhoneBindCallback can reach.
 */
package com.ixlefen.ywlogin.ui.helper;

import android.app.Activity;
import android.content.ContentValues;

import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import shellsuperv.vmppro;

final class PhoneAutoBindCallback extends LoginCallbackAdapter {

    final Activity activity;
    final ContentValues contentValues;
    final LoginCallbackAdapter callback;

    static {
        vmppro.init(1572);
        vmppro.init(1571);
        vmppro.init(1570);
    }

    /**
     * Stores the three references exactly as passed, with no null check.
     */
    PhoneAutoBindCallback(final Activity activity, final ContentValues contentValues, final LoginCallbackAdapter callback) {
        this.activity = activity;
        this.contentValues = contentValues;
        this.callback = callback;
    }

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onPhoneAutoBindCancel(int requestCode, String msg);

    @Override
    public native void onPhoneAutoBind();
}
