/*
 * Reports whether a call comes within one second of the previous one, and updates the shared
 * timestamp on every call.
 */
package com.geetest.onelogin.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 点击节流控制类
 */
public class ClickThrottle {

    private static long lastCallTime;

    public static boolean isRapidCall() {
        AppMethodBeat.i(80977);
        long currentTime = System.currentTimeMillis();
        // The first call compares against 0 and returns false; calls at 800 ms and then 1500 ms
        // give 700 <= 1000, so true.
        boolean result = currentTime - lastCallTime <= 1000L;
        lastCallTime = currentTime;
        AppMethodBeat.o(80977);
        return result;
    }
}
