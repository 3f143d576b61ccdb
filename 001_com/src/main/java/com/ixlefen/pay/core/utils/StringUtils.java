package com.ixlefen.pay.core.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device strings of the pay module's reports.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** This device's Android id, or "" before YWPayCore.init or when the system has none. */
    public static String getDeviceId() {
        Context context = AppContext.getInstance();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
