/*
 * Dialog button handler that runs subscription cancelling as a task: it submits a
 * CancelSubscribeRunnable through the menu's activity, and that runnable reads the menu back
 * through getMenu.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;

final class CancelSubscribeClickListener implements DialogInterface.OnClickListener {

	CancelSubscribeClickListener(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		QDReaderMenu.getActivity(menu).submitTask(new CancelSubscribeRunnable(this));
	}

	static QDReaderMenu getMenu(CancelSubscribeClickListener cancelsubscribeclicklistener) {
		return cancelsubscribeclicklistener.menu;
	}

	final QDReaderMenu menu;
}
