/*
 * Dialog button handler that switches the app from site type 0 to 1, saves both settings, then
 * dismisses.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class SwitchToGirlModeListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    SwitchToGirlModeListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Any other site type leaves the settings untouched; the dialog is dismissed either way.
        if (this.activity.app.siteType == 0) {
            this.activity.app.siteType = 1;
            com.jaltelio.QDReader.database.SettingsStore.putString("SettingSiteTypeId", "1");
            com.jaltelio.QDReader.database.SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
        }
        dialog.dismiss();
    }
}
