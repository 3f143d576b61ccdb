/*
 * Concrete TeenagerCallBack with native bodies for all four callbacks: building an agreement
 * SpannableStringBuilder, reacting to a status change, going back with a status, and a login
 * request.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.text.SpannableStringBuilder;

import shellsuperv.vmppro;

/**
 * describe: 防沉迷回调的实现类
 */
public class TeenagerCallBackImpl implements TeenagerCallBack {

    static {
        vmppro.init(3395);
        vmppro.init(3394);
        vmppro.init(3393);
        vmppro.init(3392);
    }

    @Override
    public native SpannableStringBuilder buildAgreement();

    @Override
    public native void onTeenagerStatusChanged(int status);

    @Override
    public native void onTeenagerBack(int status);

    @Override
    public native void onTeenagerToLogin();
}
