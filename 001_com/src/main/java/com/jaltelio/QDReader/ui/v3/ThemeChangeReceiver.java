package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.ui.dialog.LoadingDialog;

/**
 * Hears that the theme switch is done (the ThemeChange broadcast ThemeChangeActivity registers
 * for): closes the screen's loading dialog and starts the screenshot's fade-out.
 */
final class ThemeChangeReceiver extends BroadcastReceiver {
    final ThemeChangeActivity activity;

    ThemeChangeReceiver(ThemeChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoadingDialog dialog = ThemeChangeActivity.getDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        ThemeChangeActivity.startFadeOut(activity);
    }
}
