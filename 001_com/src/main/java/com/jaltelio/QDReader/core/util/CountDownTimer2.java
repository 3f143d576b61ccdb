package com.jaltelio.QDReader.core.util;

import android.os.CountDownTimer;

/**
 * A count down on the main thread: onTick every countDownInterval until millisInFuture has passed,
 * then onFinish; cancel stops it.
 */
public abstract class CountDownTimer2 extends CountDownTimer {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
