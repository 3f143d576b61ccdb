package com.qd.ui.component.helper;

import android.app.Activity;
import android.content.Context;

/**
 * {@link StatusBarHelper} with the calls that also make the status bar transparent, so that the
 * screen draws beneath it.
 */
public class StatusBarHelper2 extends StatusBarHelper {

    /** Sets the screen's usual status bar: transparent, with dark text and icons. */
    public static void apply(Activity activity) {
        apply(activity, true);
    }

    public static void apply(Activity activity, boolean darkIcons) {
        setStatusBarMode(activity, darkIcons, true);
    }

    public static void setStatusBarMode(Activity activity, boolean darkIcons, boolean transparent) {
        if (transparent) {
            // This resets the system UI flags, so the icon color is set after it.
            StatusBarUtil.setTransparentStatusBar(activity);
        }
        setStatusBarMode(activity, darkIcons);
    }

    public static void setStatusBarStyle(Activity activity, boolean darkIcons) {
        setStatusBarMode(activity, darkIcons);
    }

    public static void setStatusBarStyle(Activity activity, boolean darkIcons, boolean transparent) {
        setStatusBarMode(activity, darkIcons, transparent);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
