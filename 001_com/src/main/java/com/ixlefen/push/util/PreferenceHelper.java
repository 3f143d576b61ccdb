package com.ixlefen.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values the push module keeps between runs (the push tokens).
 */
public final class PreferenceHelper {

    private static final String NAME = "yw_push_sdk";

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }
}
