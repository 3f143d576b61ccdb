package com.qd.ui.component.helper;

import android.app.Activity;

import androidx.annotation.ColorInt;

/**
 * Entry points for the status bar look of a screen, built on {@link StatusBarUtil}.
 */
public class StatusBarHelper {

    /** Colors the status bar, darkened by alpha as {@link StatusBarUtil#applyAlphaToColor} does. */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, int alpha) {
        StatusBarUtil.setStatusBarColorWithAlpha(activity, color, alpha);
    }

    /** A light status bar has dark text and icons. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        setStatusBarMode(activity, light);
    }

    /** Draws the status bar text and icons dark when darkIcons is true, and light otherwise. */
    public static void setStatusBarMode(Activity activity, boolean darkIcons) {
        StatusBarUtil.setStatusBarDarkMode(activity, darkIcons);
    }
}
