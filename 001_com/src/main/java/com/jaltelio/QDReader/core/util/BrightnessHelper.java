/*
 * Reads the system brightness and its auto mode, and overrides brightness for a single Activity
 * window rather than changing the system setting. saveAndSetBrightness records the system values
 * in the public saved fields once, on first use, before applying an override; resetBrightness
 * drops the override so the window follows the system again.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class BrightnessHelper {
    /**
     * -1 means not yet saved; otherwise 1 for automatic mode and 0 for manual.
     */
    public int savedAutoBrightness = -1;
    /**
     * -99999 means not yet saved; otherwise the system brightness read by saveAndSetBrightness.
     */
    public int savedBrightness = -99999;
    /**
     * Read once in the constructor; setBrightness does not update it.
     */
    private int currentBrightness;

    public BrightnessHelper(Context context) {
        AppMethodBeat.i(60828);
        this.currentBrightness = getSystemBrightness(context);
        isAutoBrightness(context);
        AppMethodBeat.o(60828);
    }

    public void resetBrightness(Activity activity) {
        AppMethodBeat.i(60898);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // -1 clears the per-window override, so the system brightness applies.
        attributes.screenBrightness = -1.0f;
        activity.getWindow().setAttributes(attributes);
        AppMethodBeat.o(60898);
    }

    public int getBrightness() {
        return this.currentBrightness;
    }

    public int getSystemBrightness(Context context) {
        int i;
        AppMethodBeat.i(60833);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            i = Settings.System.getInt(contentResolver, "screen_brightness");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing setting or failed read is reported as 0.
            i = 0;
        }
        AppMethodBeat.o(60833);
        return i;
    }

    public int getBrightnessMode(Context context) {
        int i;
        AppMethodBeat.i(60891);
        try {
            i = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        AppMethodBeat.o(60891);
        return i;
    }

    public boolean isAutoBrightness(Context context) {
        boolean autoBrightness;
        AppMethodBeat.i(60876);
        // Releases starting with "1." report manual mode without reading the setting.
        if (Build.VERSION.RELEASE.startsWith("1.")) {
            AppMethodBeat.o(60876);
            return false;
        }
        try {
            autoBrightness = getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
            autoBrightness = false;
        }
        AppMethodBeat.o(60876);
        return autoBrightness;
    }

    public void setBrightness(Activity activity, int i) {
        AppMethodBeat.i(60841);
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Maps a 0-255 setting value onto the 0.0-1.0 window scale, e.g. 128 gives about
            // 0.502.
            attributes.screenBrightness = ((float) i) / 255.0f;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(60841);
    }

    public void saveAndSetBrightness(Activity activity, int i) {
        AppMethodBeat.i(60837);
        boolean isAutoBrightness = isAutoBrightness(activity);
        // Only the first call saves, so repeated calls keep the values seen before any override.
        if (this.savedAutoBrightness == -1) {
            this.savedAutoBrightness = isAutoBrightness ? 1 : 0;
        }
        if (this.savedBrightness == -99999) {
            this.savedBrightness = getSystemBrightness(activity);
        }
        setBrightness(activity, i);
        AppMethodBeat.o(60837);
    }
}
