package com.jaltelio.QDReader.core.util;

import android.content.Context;

/**
 * The page key that QDToast takes (the activity's class name, so the toast shows only while that
 * activity is on top), under the names some callers use.
 */
public class ToastUtil extends TextMeasureUtil {

    public static String getDuration(Context activity) {
        return getToastTag(activity);
    }

    public static String getPosition(Context activity) {
        return getToastTag(activity);
    }
}
