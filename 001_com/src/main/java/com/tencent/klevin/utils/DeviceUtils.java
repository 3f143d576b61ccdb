package com.tencent.klevin.utils;

import android.os.Build;

/**
 * Facts about the device that the ad SDK sends with its requests.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The Android version name, e.g. "11". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
