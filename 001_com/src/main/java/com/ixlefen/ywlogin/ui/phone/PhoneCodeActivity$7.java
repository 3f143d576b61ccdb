/*
 * Countdown timer for a PhoneCodeActivity. The total time and tick interval, in milliseconds, go
 * straight to CountDownTimer, which calls onTick once per interval and then onFinish.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.os.CountDownTimer;

import shellsuperv.vmppro;

class PhoneCodeActivity$7 extends CountDownTimer {
    final PhoneCodeActivity this$0;

    static {
        vmppro.init(1624);
        vmppro.init(1623);
    }

    PhoneCodeActivity$7(PhoneCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this$0 = activity;
    }

    @Override
    public native void onTick(long millisUntilFinished);

    @Override
    public native void onFinish();
}
