package com.jaltelio.QDReader.widget;

import android.content.Context;

import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 * Shows a share or charge result: the app's toast with the success or failure icon.
 */
public class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, int textId, boolean success) {
        QDToast.show(context, textId, success);
    }
}
