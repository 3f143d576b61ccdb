package com.jaltelio.QDLoginSDK.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in SDK's saved values (one preferences file of its own).
 */
public final class PrefsUtil {

    private static final String PREFS_NAME = "qd_login_sdk";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
