package com.jaltelio.QDReader.core.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells vendor ROMs apart by the system properties that each of them sets. A "special" device runs
 * a vendor-customised ROM (MIUI, EMUI, Flyme, ColorOS, Funtouch), whose resource handling differs
 * from stock Android.
 */
public class RomUtil {

    private static Boolean sSpecialDevice;

    public static boolean isSpecialDevice() {
        if (sSpecialDevice == null) {
            sSpecialDevice = !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))
                    || !TextUtils.isEmpty(getProp("ro.build.version.emui"))
                    || !TextUtils.isEmpty(getProp("ro.build.version.opporom"))
                    || !TextUtils.isEmpty(getProp("ro.vivo.os.version"))
                    || getProp("ro.build.display.id").toLowerCase().contains("flyme");
        }
        return sSpecialDevice;
    }

    /** The value of a system property, or "" when it is not set or cannot be read. */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
