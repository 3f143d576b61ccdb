/*
 * Static helpers for reader touch handling: tap zones (0 none, 1, 2, 3 center), swipe direction, a
 * 500 ms click debounce and vertical direction codes. Zone tests use integer thirds of width and
 * height. Single-hand mode from QDReaderUserSetting turns taps that would land in zone 1 into zone
 * 2. isFastClick keeps the last accepted click time in a static field shared by all callers.
 */
package com.jaltelio.QDReader.readerengine.utils;

import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 触摸区域判断工具类
 */
public class TouchZoneUtils {
    /**
     * Time of the last click isFastClick accepted. It starts at 0, so the first call returns
     * false.
     */
    private static long lastClickTime;

    /**
     * 判断触摸区域
     */
    public static int getTouchZone(float x, float y, int w, int h) {
        AppMethodBeat.i(111967);
        int result = 0;
        boolean singleHand = QDReaderUserSetting.getInstance().getSingleHandMode() == 1;
        // Example with w 1080 and h 1920: the thirds are 360 and 640, so (500,1000) gives 3,
        // (900,100) gives 2, and (100,100) gives 1, or 2 in single-hand mode. Points exactly on a
        // third line, such as (360,100), return 0.
        if (x > (w / 3) && x < ((w / 3) * 2) && y > (h / 3) && y < 2 * (h / 3)) {
            result = 3;//中间
        } else if (x > ((w / 3) * 2) || (x > w / 3 && y > (h / 3 * 2)) || singleHand) {
            result = 2;//右下
        } else if (x < w / 3 || (x > (w / 3) && x < ((w / 3) * 2) && y < (h / 3))) {
            result = 1;//左上
        }
        AppMethodBeat.o(111967);
        return result;
    }

    /**
     * 判断触摸区域
     */
    public static int getTouchZoneAlt(float x, float y, int w, int h) {
        AppMethodBeat.i(111974);
        int result = 0;
        boolean singleHand = QDReaderUserSetting.getInstance().getSingleHandMode() == 1;
        if (x > (w / 3) && x < ((w / 3) * 2) && y > (h / 3) && y < 2 * (h / 3)) {
            result = 3;//中间
        } else {
            // Outside the center only y matters. Below the top third gives 2; above it gives 1, or
            // 2 in single-hand mode; y exactly h/3 gives 0.
            if (y > h / 3) {
                result = 2;
            } else if (y < h / 3) {
                if (!singleHand) {
                    result = 1;
                } else {
                    result = 2;
                }
            }
        }
        AppMethodBeat.o(111974);
        return result;
    }

    /**
     * 获取滑动方向
     */
    public static int getSlideDirection(float downX, float downY, float upX, float upY, int w) {
        AppMethodBeat.i(111978);
        // Thresholds are raw coordinate units. A leftward move of more than 20 returns 2, and this
        // test runs first.
        if (downX - upX > 20) {
            AppMethodBeat.o(111978);
            return 2;
        } else if (upX - downX > 10 || (downX > (2 * w / 3)
                && Math.abs(downY - upY) > 10)) {
            AppMethodBeat.o(111978);
            return 1;
        } else {
            AppMethodBeat.o(111978);
            return 0;
        }
    }

    /**
     * 防快速点击
     */
    public static boolean isFastClick() {
        AppMethodBeat.i(111985);
        long time = System.currentTimeMillis();
        // Rejected clicks don't update lastClickTime, so clicks at 0, 300 and 600 ms return false,
        // true, false.
        if (time - lastClickTime < 500) {
            AppMethodBeat.o(111985);
            return true;
        }
        lastClickTime = time;
        AppMethodBeat.o(111985);
        return false;
    }

    /**
     * 比较方向
     */
    public static int compareDirection(float startY, float currentY) {
        // Returns 2 when currentY is smaller than startY, 1 when it is larger, and 0 when they are
        // equal.
        if (startY > currentY) return 2;
        if (startY < currentY) return 1;
        return 0;
    }

    /**
     * 比较滑动阈值
     */
    public static int compareWithThreshold(float startY, float currentY) {
        // Needs a change of more than 5. The codes are the reverse of compareDirection: a decrease
        // returns 1 and an increase returns 2.
        if (startY - currentY > 5.0f) return 1;
        if (currentY - startY > 5.0f) return 2;
        return 0;
    }
}
