package com.jaltelio.QDReader.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.jaltelio.QDReader.core.ApplicationContext;

import java.util.Locale;

/**
 * What kind of phone this is: its maker (for the makers' own permission and notch screens) and
 * whether it is a low-end device.
 */
public class DeviceUtil2 {

    private static boolean maker(String name) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        return manufacturer.contains(name) || brand.contains(name);
    }

    public static boolean isHuawei() {
        return maker("huawei") || maker("honor");
    }

    public static boolean isMeizu() {
        return maker("meizu");
    }

    /** A Xiaomi phone, which runs MIUI. */
    public static boolean isMiui() {
        return maker("xiaomi") || maker("redmi");
    }

    public static boolean isOppo() {
        return maker("oppo");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    /**
     * The system describes the screen's cutout in the framework's built-in cutout setting
     * (config_mainBuiltInDisplayCutout), whose value NotchHelper then reads.
     */
    public static boolean isBuiltInCutout() {
        return Resources.getSystem().getIdentifier("config_mainBuiltInDisplayCutout", "string", "android") > 0;
    }

    /** The system counts the device as low on memory. */
    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) ApplicationContext.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * Whether to create a WebView at start, so the first web page opens without loading the
     * WebView engine: worth it except on low-end devices.
     */
    public static boolean needWebViewWarmup() {
        return !isLowEndDevice();
    }
}
