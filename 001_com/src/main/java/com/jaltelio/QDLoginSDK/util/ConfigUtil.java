package com.jaltelio.QDLoginSDK.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The sign-in SDK's settings that the host app declares as <meta-data> of its application.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    /** The boolean meta-data key of the application; false when it is not declared. */
    public static boolean getBoolean(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
