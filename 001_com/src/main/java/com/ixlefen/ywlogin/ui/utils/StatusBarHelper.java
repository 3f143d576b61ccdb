package com.ixlefen.ywlogin.ui.utils;

import android.os.Build;

/**
 * Status bar checks of the sign-in screens.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** Whether the system can draw the status bar translucent over the screen (Android 4.4 on). */
    public static boolean supportTranslucent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
