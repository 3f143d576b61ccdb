/*
 * List dialog handler for the wake lock choice. It shows the chosen label in the menu's wake lock
 * text, stores the matching value under SettingWakeLock in SettingsStore, and closes the dialog.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;

import com.jaltelio.QDReader.database.SettingsStore;

final class WakeLockClickListener implements DialogInterface.OnClickListener {

	WakeLockClickListener(QDReaderMenu qdreadermenu, String labels[]) {
		menu = qdreadermenu;
		wakelock = labels;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The label is set before the save. Positions 0 to 4 store 0, 2, 5, 10 and 1, so picking
		// position 2 stores 5. Any higher position stores nothing.
		QDReaderMenu.getWakeLockText(menu).setText(wakelock[i]);
		// Each list position maps to the stored wake lock setting value
		if (i == 0)
			SettingsStore.save("SettingWakeLock", "0");
		else if (i == 1)
			SettingsStore.save("SettingWakeLock", "2");
		else if (i == 2)
			SettingsStore.save("SettingWakeLock", "5");
		else if (i == 3)
			SettingsStore.save("SettingWakeLock", "10");
		else if (i == 4)
			SettingsStore.save("SettingWakeLock", "1");
		dialoginterface.dismiss();
	}

	final QDReaderMenu menu;
	private final String wakelock[];
}
