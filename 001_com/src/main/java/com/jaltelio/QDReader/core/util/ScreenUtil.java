package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import app.display.ScreenUtils;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Screen and device facts for layout code: the screen size and status bar height (measured by
 * ScreenUtils from the window's DisplayMetrics), the navigation bar height, orientation and size
 * class, dp conversion, the locale, and whether the system asks for permissions at run time.
 */
public class ScreenUtil extends ScreenUtils {

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getContentWidth() {
        return getScreenWidth();
    }

    public static int getImageWidth() {
        return getScreenWidth();
    }

    public static int q() {
        return getScreenHeight();
    }

    /** The height of the system navigation bar, 0 where the system declares none. */
    public static int getNavigationBarHeight() {
        Resources resources = ApplicationContext.getInstance().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getNavBarHeight() {
        return getNavigationBarHeight();
    }

    public static boolean isLandscape() {
        return ApplicationContext.getInstance().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        int size = ApplicationContext.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * ApplicationContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /** Android 6.0 and later grant dangerous permissions at run time. */
    public static boolean isAndroidMOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsRuntimePermission() {
        return isAndroidMOrAbove();
    }

    public static boolean needRuntimePermission() {
        return isAndroidMOrAbove();
    }

    public static boolean requiresPermissionCheck() {
        return isAndroidMOrAbove();
    }

    public static boolean isPermissionCheckNeeded() {
        return isAndroidMOrAbove();
    }

    public static boolean supportsRuntimePermissions() {
        return isAndroidMOrAbove();
    }

    public static boolean shouldRequestPermission() {
        return isAndroidMOrAbove();
    }

    public static boolean shouldHandlePermissionResult() {
        return isAndroidMOrAbove();
    }

    public static boolean isRuntimePermissionSupported() {
        return isAndroidMOrAbove();
    }

    public static boolean isRuntimePermissionNeeded() {
        return isAndroidMOrAbove();
    }

    public static boolean canRequestPermission() {
        return isAndroidMOrAbove();
    }

    /** From Android 10 on apps cannot read the phone's identifiers, so the phone state permission is moot. */
    public static boolean shouldHidePhoneState() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The lower-case country of the current locale, such as "tw" or "cn". */
    public static String getLocaleCode() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    public static String getRegionCode() {
        return getLocaleCode();
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(ApplicationContext.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** A stable id of this device for when no other id is at hand: the Android id. */
    public static String getHardwareId() {
        return getAndroidId();
    }

    /** The key tried last to open a chapter that the device key and saved keys did not open. */
    public static String getFallbackKey() {
        return getHardwareId();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) ApplicationContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The IMEI of the given slot; "" when there is none or the app may not read it (from Android 10
     * only system apps may).
     */
    private static String imeiOfSlot(int slot) {
        try {
            TelephonyManager tm = telephony();
            String imei = tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? null : tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getImei() {
        return imeiOfSlot(0);
    }

    public static String getImei2() {
        return imeiOfSlot(1);
    }

    /** The MEID of a CDMA phone; "" when there is none or it may not be read. */
    public static String getMeid() {
        try {
            TelephonyManager tm = telephony();
            String meid = tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? null : tm.getMeid();
            return meid == null ? "" : meid;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** Whether the screen has changed size since the device profile read it, so it must read again. */
    public static boolean shouldRefreshConfig() {
        DeviceProfile profile = DeviceProfile.getInstance();
        int width = Math.min(getScreenWidth(), getScreenHeight());
        int height = Math.max(getScreenWidth(), getScreenHeight());
        return width != profile.getScreenWidth() || height != profile.getScreenHeight();
    }

    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private static final int HIDE_NAVIGATION_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Shows or hides the status bar (and, with showNavigationBar false, the navigation bar) on the
     * window of decorView.
     */
    public static void updateSystemUi(View decorView, Activity activity, boolean fullScreen, boolean showNavigationBar) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullScreen) {
            flags |= FULL_SCREEN_FLAGS;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (!showNavigationBar) {
            flags |= HIDE_NAVIGATION_FLAGS | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** As above, with the reader's navigation bar setting: 1 shows the navigation bar, else hides it. */
    public static void updateSystemUi(View decorView, Activity activity, boolean fullScreen, int navigationMode) {
        updateSystemUi(decorView, activity, fullScreen, navigationMode == 1);
    }

    public static void setFullScreen(View decorView, Activity activity, boolean fullScreen, int navigationMode) {
        updateSystemUi(decorView, activity, fullScreen, navigationMode);
    }

    public static void updateSystemBar(View decorView, Activity activity, boolean fullScreen, int navigationMode) {
        updateSystemUi(decorView, activity, fullScreen, navigationMode);
    }

    /** Hides the navigation bar unless the setting (1) asks to show it; the status bar stays as it is. */
    public static void hideNavigationBar(View decorView, int navigationMode) {
        if (navigationMode != 1) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | HIDE_NAVIGATION_FLAGS | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void enterFullScreen(Activity activity, int navigationMode) {
        updateSystemUi(activity.getWindow().getDecorView(), activity, true, navigationMode);
    }

    /** Shows the status and navigation bars again. */
    public static void exitFullScreen(Activity activity, View decorView) {
        updateSystemUi(decorView, activity, false, true);
    }

    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    /** Follows the activity in front, for the checks below that take none. */
    public static void watchActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (resumedActivity.get() == activity) {
                    resumedActivity.clear();
                }
            }
        });
    }

    /** Whether the activity in front shares the screen with another app (split screen). */
    public static boolean isMultiWindowMode() {
        Activity activity = resumedActivity.get();
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean isInMultiWindow() {
        return isMultiWindowMode();
    }

    /** Full screen is not possible while the screen is shared with another app. */
    public static boolean shouldSkipFullScreen() {
        return isMultiWindowMode();
    }

    public static boolean isFullScreenAvailable() {
        return !isMultiWindowMode();
    }

    /** Whether the screen of the activity in front has a cutout (notch). */
    public static boolean isNotchScreen() {
        return DisplayUtil.hasCutout(resumedActivity.get());
    }

    /** A long screen (at least 2:1), as the devices without a chin have. */
    public static boolean isFullScreenDevice() {
        int w = Math.min(getScreenWidth(), getScreenHeight());
        int h = Math.max(getScreenWidth(), getScreenHeight());
        return w > 0 && h / (float) w >= 2.0f;
    }

    /** Whether the system shows a software navigation bar on this device. */
    public static boolean isSupportNavBar() {
        Resources resources = ApplicationContext.getInstance().getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static boolean hasNavigationBar() {
        return isSupportNavBar();
    }

    /** Whether the activity's display keeps room for a navigation bar: its real size exceeds its usable size. */
    public static boolean hasNavBarOnDevice(Activity activity) {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }

    public static boolean hasNavigationBar(Activity activity) {
        return hasNavBarOnDevice(activity);
    }

    /** Whether the activity's window shows the navigation bar now (it is not hidden). */
    public static boolean isNavBarVisible(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 && hasNavBarOnDevice(activity);
    }

    public static boolean isNavigationBarShowing(Activity activity) {
        return isNavBarVisible(activity);
    }

    /** The lower-case country of the current locale, such as "tw" (getRegionCode). */
    public static String getRegion() {
        return getRegionCode();
    }
}
