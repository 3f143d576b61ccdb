package com.jaltelio.QDReader.ui.widget;

import android.content.Context;

import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 * The older screens' toast helper (kept as a field of the tab screens and also called by class):
 * shows the app's toast.
 */
public class Toaster {

    /** @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1) */
    public static void show(Context context, String message, int duration) {
        QDToast.show(context, message, duration);
    }
}
