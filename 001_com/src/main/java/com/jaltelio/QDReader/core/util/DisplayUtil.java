package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

/**
 * Display helpers: dp and px, resources of the application, the display cutout, the page key that
 * toasts take, and a few small value helpers.
 */
public class DisplayUtil {

    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;

    private static float density(Context context) {
        Context c = context == null ? ApplicationContext.getInstance() : context;
        return c.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(null, dp);
    }

    /** Whole dp values, which Kotlin callers pass as Int. */
    public static int dp2px(int dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(int dp) {
        return dip2px(null, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int px2dp(float px) {
        return px2dip(null, px);
    }

    /**
     * The class name of the activity: QDToast shows a toast only while that activity is on top.
     * Null gives null, which shows it anywhere.
     */
    public static String getToastOffset(Context context) {
        return context == null ? null : context.getClass().getName();
    }

    public static String getTag(Context context) {
        return getToastOffset(context);
    }

    public static String getActivityTag(Context context) {
        return getToastOffset(context);
    }

    public static String getStatusBarHeight(Context context) {
        return getToastOffset(context);
    }

    public static String getScreenWidth(Context context) {
        return getToastOffset(context);
    }

    public static String getActionBarHeight(Context context) {
        return getToastOffset(context);
    }

    /** The height of the status bar in pixels. */
    public static int getStatusBarHeight() {
        return ScreenUtil.getStatusBarHeight();
    }

    public static String getRegion() {
        return ScreenUtil.getRegionCode();
    }

    public static String getString(int resId) {
        return ApplicationContext.getInstance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ApplicationContext.getInstance(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ApplicationContext.getInstance(), resId);
    }

    /** Whether the screen of the activity has a cutout (notch). */
    public static boolean hasCutout(Activity activity) {
        return getCutoutRect(activity) != null;
    }

    /** The first cutout area of the activity's window, or null when there is none. */
    public static Rect getCutoutRect(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return null;
        }
        return cutout.getBoundingRects().get(0);
    }

    /** True when called again within half a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The long value of the key, 0 when the object or the key is missing. */
    public static long optLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    /** Runs block with both values when neither is null; else returns null. */
    public static <A, B, R> R safeLet(A first, B second, Function2<? super A, ? super B, ? extends R> block) {
        if (first == null || second == null) {
            return null;
        }
        return block.invoke(first, second);
    }
}
