/*
 * Dialog button handler for MainGroupActivity that saves the auto-switch setting as "1" and
 * dismisses the dialog, without changing the app's site type.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class SetAutoSwitchListener implements DialogInterface.OnClickListener {

    final com.jaltelio.QDReader.ui.activity.MainGroupActivity activity;

    SetAutoSwitchListener(final com.jaltelio.QDReader.ui.activity.MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        com.jaltelio.QDReader.database.SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
        dialog.dismiss();
    }
}
