/*
 * Debounces clicks with one static timestamp that every caller in the process shares, so a tap on
 * one view counts against taps on any other.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 避免重复点击的工具类
 *
 */
public class ClickGuard {
    private static long lastClickTime;

    /**
     * 点击频率超过0.5秒为有效点击，避免快速双击
     */
    public static boolean isRapidClick() {
        AppMethodBeat.i(64882);
        // A rejected call leaves lastClickTime unchanged, so the 500 ms window runs from the last
        // accepted click. If a click is accepted at 1000, a call at 1400 returns true and a call
        // at 1500 returns false. Because the field starts at zero, the first call is accepted.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 500) {
            AppMethodBeat.o(64882);
            return true;
        }
        lastClickTime = nowTime;
        AppMethodBeat.o(64882);
        return false;
    }
}
