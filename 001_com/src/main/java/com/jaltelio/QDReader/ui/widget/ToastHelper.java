package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes a toast with the given text and duration; the caller shows it.
 */
public class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
