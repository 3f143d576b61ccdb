/*
 * Vibrates the device once for the given number of milliseconds, using the Vibrator system service
 * obtained from an Activity. Android requires the VIBRATE permission for this call.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 震动工具
 */
public class VibratorUtil {
    /**
     * @param milliseconds 震动的时长，单位是毫秒
     */
    public static void vibrate2(Activity activity, long milliseconds) {
        AppMethodBeat.i(53080);
        // Service.VIBRATOR_SERVICE is the constant Service inherits from Context, so this is the
        // ordinary vibrator lookup.
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
        AppMethodBeat.o(53080);
    }
}
