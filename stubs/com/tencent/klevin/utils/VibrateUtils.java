// Stand-in for the Klevin ad SDK's vibration helper (not served): vibrates the device the given
// number of times, longer for a stronger style (1 light, 2 medium, 3 heavy; others light).
package com.tencent.klevin.utils;

import android.content.Context;
import android.os.Vibrator;

import com.tencent.klevin.SdkContext;

public final class VibrateUtils {

    private VibrateUtils() {
    }

    public static void vibrate(int style, int count) {
        Context context = SdkContext.getInstance().getContext();
        if (context == null || count <= 0) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        long length = style == 3 ? 300 : style == 2 ? 150 : 50;
        long[] pattern = new long[count * 2];
        for (int i = 0; i < count; i++) {
            pattern[2 * i] = i == 0 ? 0 : 100;
            pattern[2 * i + 1] = length;
        }
        vibrator.vibrate(pattern, -1);
    }
}
