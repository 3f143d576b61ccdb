/*
 * Reads a value from the app's manifest meta-data by key, returning it as a string or the default
 * dv when it is absent or empty.
 */
package com.prilelor.core.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class MetaDataUtils {
    public static String getMetaData(final Context context, final String key,
                                     final String dv) {
        String value = null;
        try {
            value = readMetaData(context, key);
            // Empty and null values both fall back to dv.
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                return dv;
            }
        } catch (final Exception e) {

        }
        return "";
    }

    /**
     * Returns null when the package lookup fails, there is no meta-data, or the key has no entry;
     * non-string values come back through toString, e.g. an integer 5 becomes "5".
     */
    private static String readMetaData(final Context context, final String key) {
        Object value = null;
        String des = null;
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                value = appInfo.metaData.get(key);
            }
            if (null != value) {
                des = value.toString();
            }
        } catch (final Exception e) {

        }
        return des;
    }
}
