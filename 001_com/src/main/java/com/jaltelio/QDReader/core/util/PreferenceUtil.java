package com.jaltelio.QDReader.core.util;

import android.content.Context;

/**
 * The app's preferences under the put/remove names some callers use; reading and writing are
 * those of PreferenceUtils.
 */
public class PreferenceUtil extends PreferenceUtils {

    public static boolean putBoolean(Context context, String key, boolean value) {
        return setBoolean(context, key, value);
    }

    public static boolean putString(Context context, String key, String value) {
        return setString(context, key, value);
    }

    public static boolean remove(Context context, String key) {
        return removePref(context, key);
    }

    public static boolean removeSetting(Context context, String key) {
        return removePref(context, key);
    }
}
