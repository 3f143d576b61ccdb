/*
 * Lets teenager screens report back presses, status changes and login requests, and fetch
 * agreement text.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.text.SpannableStringBuilder;

public interface TeenagerCallBack {
    void onTeenagerBack(int businessCode);

    void onTeenagerStatusChanged(int businessCode);

    void onTeenagerToLogin();//去登录

    SpannableStringBuilder buildAgreement();
}
