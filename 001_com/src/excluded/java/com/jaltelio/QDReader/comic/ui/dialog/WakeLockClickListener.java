/*
 * Handles a pick in the screen wake-lock dialog: shows the chosen label in the menu's wake-lock
 * text, stores a setting string for the chosen index, then closes the dialog.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.AppSettings;

final class WakeLockClickListener implements DialogInterface.OnClickListener {
    final String[] options;
    final MenuClickListener menuListener;

    WakeLockClickListener(MenuClickListener listener, String[] options) {
        menuListener = listener;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 设置屏幕常亮
        ComicPopupHost.getWakeLockText(menuListener.view).setText(options[which]);
        // Each index maps to a fixed stored string, e.g. which 1 stores "2" and which 4 stores
        // "1"; an index above 4 saves nothing, though the label still changes and the dialog still
        // closes.
        if (which == 0) {
            AppSettings.set("SettingWakeLock", "0");
        } else if (which == 1) {
            AppSettings.set("SettingWakeLock", "2");
        } else if (which == 2) {
            AppSettings.set("SettingWakeLock", "5");
        } else if (which == 3) {
            AppSettings.set("SettingWakeLock", "10");
        } else if (which == 4) {
            AppSettings.set("SettingWakeLock", "1");
        }
        dialog.dismiss();
    }

}
