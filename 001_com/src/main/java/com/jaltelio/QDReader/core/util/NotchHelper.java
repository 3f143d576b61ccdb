/*
 * Finds whether the display has a cutout and how far it reaches in, and lets dialogs and windows
 * lay out into it. From API 28 it reads the DisplayCutout from a view's root window insets. On
 * older releases it dispatches on the DeviceUtil2 vendor checks to device-specific probes:
 * reflection on system classes, a system feature flag, framework resources or a system property.
 * Both hasNotch overloads share one static cache, and getHuaweiNotchSize keeps its array in
 * another, so once an answer is stored it is reused for the life of the process.
 */
package com.jaltelio.QDReader.core.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 全面屏手机刘海屏/水滴屏等适配帮助类
 */
public class NotchHelper {

    /**
     * Tri-state cache: null until a check stores an answer. It is written by checkDisplayCutout
     * and hasNotchByVendor and read by both hasNotch overloads, so the first stored answer holds
     * for later calls whatever view or activity they pass.
     */
    private static Boolean hasNotch;
    /**
     * Cached result of the reflective lookup in getHuaweiNotchSize; index 1 is the value used as
     * an inset.
     */
    private static int[] notchSize;

    /**
     * In dp; getDefaultNotchHeight converts it to pixels.
     */
    private static final int DEFAULT_NOTCH_HEIGHT = 27;

    /**
     * Leaves outInsets unchanged, all zero for a new Rect, when the view, its root insets or the
     * cutout is missing. Root insets are null while the view is not attached to a window.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void fillCutoutInsets(View decorView, Rect outInsets) {
        AppMethodBeat.i(50216);
        if (decorView == null) {
            AppMethodBeat.o(50216);
            return;
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            AppMethodBeat.o(50216);
            return;
        }
        DisplayCutout displayCutout
                = insets.getDisplayCutout();
        if (displayCutout != null) {
            outInsets.set(
                    displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                    displayCutout.getSafeInsetRight(),
                    displayCutout.getSafeInsetBottom());
        }
        AppMethodBeat.o(50216);
    }

    /**
     * 获取凹槽屏信息
     */
    public static Rect getNotchInsets(Activity activity) {
        AppMethodBeat.i(50183);
        // From API 28 the platform's safe insets fill all four sides. Before that, only one side
        // is filled, chosen by device check and rotation.
        if (isAndroidP()) {
            Rect outInsets = new Rect();
            fillCutoutInsets(activity.getWindow().getDecorView(), outInsets);
            AppMethodBeat.o(50183);
            return outInsets;
        } else {
            Rect insets = getRotatedNotchInsets(activity);
            AppMethodBeat.o(50183);
            return insets;
        }
    }

    /**
     * Only ROTATION_0 (inset on top) and ROTATION_90 (inset on the left) are handled; any other
     * rotation leaves every side zero. The first matching DeviceUtil2 check wins, so the order of
     * the branches decides which probe a device gets.
     */
    private static Rect getRotatedNotchInsets(Activity activity) {
        AppMethodBeat.i(50349);
        int rotation = getDisplayRotation(activity);
        Rect fixedInsets = null;
        Rect result = new Rect();

        if (DeviceUtil2.isVivo()) {
            if (rotation == Surface.ROTATION_0) {
                result.top = getDefaultNotchHeight();
                result.bottom = 0;
                result.right = 0;
                result.left = 0;
            } else if (rotation == Surface.ROTATION_90) {
                result.top = 0;
                result.bottom = 0;
                result.right = 0;
                result.left = getDefaultNotchHeight();
            }
        } else if (DeviceUtil2.isOppo()) {
            if (rotation == Surface.ROTATION_0) {
                result.top = ScreenUtil.getStatusBarHeight();
                result.bottom = 0;
                result.right = 0;
                result.left = 0;
            } else if (rotation == Surface.ROTATION_90) {
                result.top = 0;
                result.bottom = 0;
                result.right = 0;
                result.left = ScreenUtil.getStatusBarHeight();
            }
        } else if (DeviceUtil2.isHuawei()) {
            // When the reflective lookup fails, the cached array is {0, 0}, so the inset becomes
            // 0.
            int[] notchSize = getHuaweiNotchSize(activity);
            // The raw 0 and 1 here equal Surface.ROTATION_0 and Surface.ROTATION_90.
            if (rotation == 0) {
                result.top = notchSize[1];
                result.bottom = 0;
                result.right = 0;
                result.left = 0;
            } else if (rotation == 1) {
                result.top = 0;
                result.bottom = 0;
                result.right = 0;
                result.left = notchSize[1];
            }
        } else if (DeviceUtil2.isMiui()) {
            if (rotation == Surface.ROTATION_0) {
                result.top = getNotchHeight(activity);
                result.bottom = 0;
                result.right = 0;
                result.left = 0;
            } else if (rotation == Surface.ROTATION_90) {
                result.top = 0;
                result.bottom = 0;
                result.right = 0;
                result.left = getNotchHeight(activity);
            }
        } else if (DeviceUtil2.isBuiltInCutout()) {
            // The only branch that builds its own Rect; the return line prefers it over the
            // zero-filled result.
            fixedInsets = getFixedNotchInsets(activity, rotation);
        } else if (DeviceUtil2.isMeizu()) {
            if (rotation == Surface.ROTATION_0) {
                result.top = getFringeHeight(activity);
                result.bottom = 0;
                result.right = 0;
                result.left = 0;
            } else if (rotation == Surface.ROTATION_90) {
                result.top = 0;
                result.bottom = 0;
                result.right = 0;
                result.left = getFringeHeight(activity);
            }
        }
        AppMethodBeat.o(50349);
        return fixedInsets != null ? fixedInsets : result;
    }

    /**
     * Reads the framework dimen named fringe_height. Gives 0 when the resource is absent, since
     * getIdentifier then returns 0.
     */
    private static int getFringeHeight(Context context) {
        AppMethodBeat.i(50319);
        int result = 0;
        int resId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        AppMethodBeat.o(50319);
        return result;
    }

    /**
     * Converts the constant with the application's display density. For example, at density 3.0,
     * 27 * 3.0 + 0.5 truncates to 81 px.
     */
    private static int getDefaultNotchHeight() {
        AppMethodBeat.i(50308);
        int height = DensityUtil.dpToPx(DEFAULT_NOTCH_HEIGHT);
        AppMethodBeat.o(50308);
        return height;
    }

    /**
     * Falls back to the status bar height when the framework has no notch_height dimen.
     */
    private static int getNotchHeight(Context context) {
        AppMethodBeat.i(50304);
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            int height = context.getResources().getDimensionPixelSize(resourceId);
            AppMethodBeat.o(50304);
            return height;
        }
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        AppMethodBeat.o(50304);
        return statusBarHeight;
    }

    /**
     * The reflective call is tried at most once. notchSize is assigned {0, 0} before the call, so
     * any failure leaves zeros cached and later calls do not retry.
     */
    private static int[] getHuaweiNotchSize(Context context) {
        AppMethodBeat.i(50295);
        if (notchSize == null) {
            notchSize = new int[]{0, 0};
            try {
                ClassLoader cl = context.getClassLoader();
                Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                notchSize = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("QDUINotchHelper", "getNotchSizeInHuawei ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("QDUINotchHelper", "getNotchSizeInHuawei NoSuchMethodException");
            } catch (Exception e) {
                Log.e("QDUINotchHelper", "getNotchSizeInHuawei Exception");
            }
        }
        int[] size = notchSize;
        AppMethodBeat.o(50295);
        return size;
    }

    @SuppressLint("PrivateApi")
    @TargetApi(20)
    private static Rect getFixedNotchInsets(Context context, int rotation) {
        // Ignores context. For rotation 0 it sets 143 px on top, for rotation 1 it sets 143 px on
        // the left, and for any other rotation it returns an empty Rect.
        AppMethodBeat.i(50314);
        Rect bounds = new Rect();
        if (rotation == 0) {
            bounds.set(0, 143, 0, 0);
        } else if (rotation == 1) {
            bounds.set(143, 0, 0, 0);
        }
        AppMethodBeat.o(50314);
        return bounds;
    }

    private static int getDisplayRotation(Context context) {
        // Falls back to ROTATION_0 when no window manager or default display is available, so
        // callers then take the portrait branch.
        AppMethodBeat.i(50355);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            AppMethodBeat.o(50355);
            return Surface.ROTATION_0;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            AppMethodBeat.o(50355);
            return Surface.ROTATION_0;
        }
        int rotation = display.getRotation();
        AppMethodBeat.o(50355);
        return rotation;
    }

    /**
     * 是否有凹槽(刘海)
     */
    public static boolean hasNotch(Activity activity) {
        AppMethodBeat.i(50178);
        // On API 28 and up, a missing activity, window or root insets returns false without
        // storing an answer, so a later call, for example after the view is attached, checks
        // again. When checkDisplayCutout returns true it has already stored hasNotch.
        if (hasNotch == null) {
            if (isAndroidP()) {
                if (activity == null) {
                    AppMethodBeat.o(50178);
                    return false;
                }
                Window window = activity.getWindow();
                if (window == null) {
                    AppMethodBeat.o(50178);
                    return false;
                }
                View decorView = window.getDecorView();
                if (!checkDisplayCutout(decorView)) {
                    AppMethodBeat.o(50178);
                    return false;
                }
            } else {
                hasNotch = hasNotchByVendor(activity);
            }
        }
        // By this point hasNotch has been set by this call or an earlier one, through
        // checkDisplayCutout or hasNotchByVendor, so unboxing it does not meet null.
        boolean result = hasNotch;
        AppMethodBeat.o(50178);
        return result;
    }

    /**
     * 是否有凹槽(刘海)
     */
    public static boolean hasNotch(View rootView) {
        // Same flow as the Activity overload, applied directly to rootView. rootView must be
        // non-null, because both branches dereference it.
        AppMethodBeat.i(50173);
        if (hasNotch == null) {
            if (isAndroidP()) {
                if (!checkDisplayCutout(rootView)) {
                    AppMethodBeat.o(50173);
                    return false;
                }
            } else {
                hasNotch = hasNotchByVendor(rootView.getContext());
            }
        }
        boolean result = hasNotch;
        AppMethodBeat.o(50173);
        return result;
    }

    private static boolean hasNotchByVendor(Context context) {
        // Probes only the first vendor check that matches. A device that matches none is reported
        // as having no notch.
        AppMethodBeat.i(50196);
        if (DeviceUtil2.isHuawei()) {
            boolean result = hasHuaweiNotch(context);
            AppMethodBeat.o(50196);
            return result;
        }
        if (DeviceUtil2.isVivo()) {
            boolean result = hasVivoNotch(context);
            AppMethodBeat.o(50196);
            return result;
        }
        if (DeviceUtil2.isOppo()) {
            boolean result = hasOppoNotch(context);
            AppMethodBeat.o(50196);
            return result;
        }
        if (DeviceUtil2.isMiui()) {
            boolean result = hasMiuiNotch(context);
            AppMethodBeat.o(50196);
            return result;
        }
        if (DeviceUtil2.isBuiltInCutout()) {
            boolean result = hasBuiltInDisplayCutout(context);
            AppMethodBeat.o(50196);
            return result;
        }
        if (DeviceUtil2.isMeizu()) {
            boolean result = hasMeizuNotch(context);
            AppMethodBeat.o(50196);
            return result;
        }
        AppMethodBeat.o(50196);
        return false;
    }

    /**
     * 让弹窗内容延伸到刘海区域
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static boolean extendIntoNotch(@NonNull Dialog dialog) {
        // Clears fitsSystemWindows on the decor view and its first child so that neither pads the
        // content away from the system bars. It then allows short-edge cutout layout and lays out
        // over the full screen. Returns false only when the dialog has no window.
        AppMethodBeat.i(50191);
        Window window = dialog.getWindow();
        if (window == null) {
            AppMethodBeat.o(50191);
            return false;
        }
        View decorView = window.getDecorView();
        decorView.setFitsSystemWindows(false);
        if (decorView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) decorView;
            if (viewGroup.getChildCount() >= 1) {
                View content = viewGroup.getChildAt(0);
                content.setFitsSystemWindows(false);
            }
        }
        enableCutoutLayout(window);
        // Passing the same value as both flags and mask turns on exactly these two bits and leaves
        // the window's other flags as they were.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        AppMethodBeat.o(50191);
        return true;
    }

    /**
     * setAttributes is what applies the edited mode to the window. NoSuchFieldError is caught so
     * that a platform without the field only logs.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void enableCutoutLayout(Window window) {
        AppMethodBeat.i(50169);
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        } catch (NoSuchFieldError error) {
            Log.e("QDUINotchHelper", "NoSuchFieldError DisplayCutout");
        }
        AppMethodBeat.o(50169);
    }

    /**
     * Any reflection failure leaves the result false. When the feature field reports a notch, a
     * global setting of mz_fringe_hide equal to 1 turns the result to false; the setting reads as
     * 0 when it is absent.
     */
    @SuppressLint("NewApi")
    private static boolean hasMeizuNotch(Context context) {
        AppMethodBeat.i(50283);
        boolean hasNotch = false;
        try {
            Class<?> clashClass = Class.forName("flyme.config.FlymeFeature");
            Field IS_FRINGE_DEVICE = clashClass.getDeclaredField("IS_FRINGE_DEVICE");
            hasNotch = (boolean) IS_FRINGE_DEVICE.get(null);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
        if (hasNotch) {
            int ret = Settings.Global.getInt(context.getContentResolver(),
                "mz_fringe_hide",
                0);
            hasNotch = !(ret == 1);
        }
        AppMethodBeat.o(50283);
        return hasNotch;
    }

    /**
     * Any failure to load or invoke the reflective method is logged and yields false.
     */
    private static boolean hasHuaweiNotch(Context context) {
        AppMethodBeat.i(50228);
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.i("QDUINotchHelper", "hasNotchInHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("QDUINotchHelper", "hasNotchInHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("QDUINotchHelper", "hasNotchInHuawei Exception");
        }
        AppMethodBeat.o(50228);
        return hasNotch;
    }

    /**
     * The answer rests only on whether the package manager reports the named system feature.
     */
    private static boolean hasOppoNotch(Context context) {
        AppMethodBeat.i(50252);
        boolean hasFeature = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        AppMethodBeat.o(50252);
        return hasFeature;
    }

    /**
     * True when the framework string resource config_mainBuiltInDisplayCutout exists and is
     * non-empty. A missing resource or any exception yields false.
     */
    private static boolean hasBuiltInDisplayCutout(Context context) {
        AppMethodBeat.i(50271);
        boolean ret = false;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            if (spec != null && !TextUtils.isEmpty(spec)) {
                ret = true;
            }
        } catch (Exception e) {
            Log.w("QDUINotchHelper", "Can not update hasDisplayCutout. " + e.toString());
        }
        AppMethodBeat.o(50271);
        return ret;
    }

    /**
     * Invokes the first declared method named isFeatureSupport, matched case-insensitively, with
     * the argument 0x00000020. The result is false if no such method exists or the call fails.
     */
    private static boolean hasVivoNotch(Context context) {
        AppMethodBeat.i(50245);
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeatureCls = cl.loadClass("android.util.FtFeature");
            Method[] declaredMethods = ftFeatureCls.getDeclaredMethods();
            if (declaredMethods != null) {
                for (int i = 0; i < declaredMethods.length; i++) {
                    if (declaredMethods[i].getName().equalsIgnoreCase("isFeatureSupport")) {
                        ret = (boolean) declaredMethods[i].invoke(ftFeatureCls, 0x00000020);
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.i("QDUINotchHelper", "hasNotchInVivo ClassNotFoundException");
        } catch (Exception e) {
            Log.e("QDUINotchHelper", "hasNotchInVivo Exception");
        }
        AppMethodBeat.o(50245);
        return ret;
    }

    /**
     * Reads the named system property through the hidden SystemProperties.getInt, using reflection
     * and a default of 0; only the value 1 counts as a notch.
     */
    @SuppressLint("PrivateApi")
    private static boolean hasMiuiNotch(Context context) {
        AppMethodBeat.i(50261);
        boolean ret = false;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getInt = cls.getDeclaredMethod("getInt", String.class, int.class);
            getInt.setAccessible(true);
            ret = (int) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(50261);
        return ret;
    }

    /**
     * The return value says whether the root insets were available, not whether a cutout exists.
     * When they are available, it stores into hasNotch whether a DisplayCutout is present.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static boolean checkDisplayCutout(View decorView) {
        AppMethodBeat.i(50204);
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets != null) {
            DisplayCutout cutout
                    = insets.getDisplayCutout();
            hasNotch = cutout != null;
        } else {
            AppMethodBeat.o(50204);
            return false;
        }
        AppMethodBeat.o(50204);
        return true;
    }


    /**
     * API 28 (P) is the level that has DisplayCutout and the cutout layout mode used in this
     * class.
     */
    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

}
