package com.jaltelio.QDReader.core.util;

import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DensityUtil {

    /**
     * Uses the application context density. Adding 0.5 rounds positive values to the nearest
     * pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dpVal) {
        AppMethodBeat.i(62880);
        int px = (int) (dpVal * ApplicationContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
        AppMethodBeat.o(62880);
        return px;
    }

    /** For whole dp values, which Kotlin callers pass as Int. */
    public static int dpToPx(int dpVal) {
        return dpToPx((float) dpVal);
    }

    /**
     * Same rounding: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10.
     */
    public static int pxToDp(float pxVal) {
        AppMethodBeat.i(62881);
        int dp = (int) (pxVal / ApplicationContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
        AppMethodBeat.o(62881);
        return dp;
    }

    public static int dip2px(float dpVal) {
        return dpToPx(dpVal);
    }

    public static int dp2px(float dpVal) {
        return dpToPx(dpVal);
    }

    public static int dipToPx(float dpVal) {
        return dpToPx(dpVal);
    }

    /** With the given context's density (the application's when it is null). */
    public static int dip2px(Context context, float dpVal) {
        return DisplayUtil.dip2px(context, dpVal);
    }

    /** For dp values given as double, as the page indicators pass them. */
    public static int dip2px(Context context, double dpVal) {
        return dip2px(context, (float) dpVal);
    }

    public static int dp2px(Context context, float dpVal) {
        return DisplayUtil.dip2px(context, dpVal);
    }

    /** For dp values given as double, as the page indicators pass them. */
    public static int dp2px(Context context, double dpVal) {
        return dp2px(context, (float) dpVal);
    }

    /** The page key that QDToast takes: the activity's class name. */
    public static String getToastOffset(Context context) {
        return DisplayUtil.getToastOffset(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth();
    }

    /** The lower-case country of the current locale, such as "tw". */
    public static String getLanguage() {
        return ScreenUtil.getRegionCode();
    }

    public static String getLocale() {
        return ScreenUtil.getRegionCode();
    }

    /** Whether a phone area code belongs outside the mainland ("+86"); none given counts as +86. */
    public static boolean isOverseas(String areaCode) {
        return areaCode != null && areaCode.length() > 0 && !"+86".equals(areaCode) && !"86".equals(areaCode);
    }

    /** Deletes the downloaded update package, so a failed download starts again from nothing. */
    public static void clearDownloadCache() {
        FileUtil.deleteFile(StoragePaths2.getApkPath());
    }

    /** True when called again within half a second of the last call. */
    public static boolean isFastClick() {
        return DisplayUtil.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return DisplayUtil.isFastClick();
    }

    public static float measureText(android.graphics.Paint paint, String text) {
        return TextMeasureUtil.measureText(paint, text);
    }

    public static String getToastOffsetY(Context context) {
        return DisplayUtil.getToastOffset(context);
    }
}
