package com.tencent.klevin.utils;

import android.content.Context;

/**
 * The Klevin SDK's own preferences (per-download flags such as "<tag>_secondconfirm").
 */
public final class PrefUtils {
    private static final String PREF_NAME = "klevin_sdk_prefs";

    private PrefUtils() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
