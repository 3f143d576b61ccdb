package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;

/**
 * Night-theme helpers for views and menus. The night theme is the user's "SettingIsNight"
 * setting that QDThemeManager keeps.
 */
public class NightModeUtil {

    /** True when the user has turned the night theme on. */
    public static boolean isNightModeEnabled(Context context) {
        return QDThemeManager.getNightMode() == 1;
    }

    /** True when pictures and avatars should be shown dimmed: the night theme is on. */
    public static boolean shouldDim(Context context) {
        return isNightModeEnabled(context);
    }

    /** The menu entry that switches the theme: "night mode" in day theme, "day mode" in night theme. */
    public static String getNightModeText(Activity activity) {
        return activity.getString(QDThemeManager.getNightMode() == 0 ? R.string.yejianmoshi : R.string.rijianmoshi);
    }
}
