/*
 * Reads Android system properties by reflecting on android.os.SystemProperties.get(String, String)
 * and caches the class and method in static fields. getSystemPropertyOrDefault wraps the raw read
 * and substitutes a caller-supplied default.
 */
package com.tencent.tgpa.lite.util;

import android.annotation.SuppressLint;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

public class SystemPropertyUtil {

    /**
     * Set on the first successful lookup and reused afterwards; a failed lookup leaves it null, so
     * the next call tries again.
     */
    private static Class<?> systemPropsClass;
    private static Method getPropertyMethod;

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        AppMethodBeat.i(90434);
        try {
            if (systemPropsClass == null) {
                systemPropsClass = Class.forName("android.os.SystemProperties");
            }
            if (getPropertyMethod == null) {
                getPropertyMethod = systemPropsClass.getMethod("get", String.class, String.class);
            }
            String str = (String) getPropertyMethod.invoke(null, key, null);
            AppMethodBeat.o(90434);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(90434);
            return null;
        }
    }

    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        AppMethodBeat.i(90438);
        String systemProperty = getSystemProperty(key);
        // Both null and an empty value fall back, e.g. a property read as "" returns defaultValue.
        if (!StringUtil2.isNullOrEmpty(systemProperty)) {
            defaultValue = systemProperty;
        }
        AppMethodBeat.o(90438);
        return defaultValue;
    }
}
