/*
 * Reports whether the screen is on via PowerManager, returning false if the lookup or the call
 * throws.
 */
package com.prilelor.core.common;

import android.content.Context;
import android.os.PowerManager;

public final class ScreenUtils {
    public static boolean isScreenOn(final Context context) {
        boolean screenOn = false;
        try {
            screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                    .isScreenOn();
        } catch (final Exception e) {

        }
        return screenOn;
    }
}
