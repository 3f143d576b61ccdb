/*
 * Stores the wake-lock option picked in a dialog and updates the menu's label with the matching
 * name. It then asks the read controller to reload settings and closes the dialog.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.data.AppSettings;

final class WakeLockDialogListener implements DialogInterface.OnClickListener {
    final QDReaderMenu menu;
    final String[] names;

    WakeLockDialogListener(QDReaderMenu qdReaderMenu, String[] ss) {
        menu = qdReaderMenu;
        names = ss;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        QDReaderMenu.getWakeLockText(menu).setText(names[i]);
        // Indexes 0 to 4 map to the stored values 0, 2, 5, 10 and 1, so picking index 3 stores
        // "10". Any other index still sets the label but writes no setting, and names must have an
        // entry at i or the label update throws.
        if (i == 0)
            AppSettings.setSetting("SettingWakeLock", "0");
        else if  (i == 1)
            AppSettings.setSetting("SettingWakeLock", "2");
        else if (i == 2)
            AppSettings.setSetting("SettingWakeLock", "5");
        else if (i == 3)
            AppSettings.setSetting("SettingWakeLock", "10");
        else if (i == 4)
            AppSettings.setSetting("SettingWakeLock", "1");
        QDReaderMenu.getReadController(menu).refreshSettings();
        dialog.dismiss();
    }
}
