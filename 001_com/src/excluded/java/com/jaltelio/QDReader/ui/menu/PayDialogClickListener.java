/*
 * Dialog button handler whose action is fixed by the type given at construction. Type 0 submits a
 * SubscribeRunnable for the stored chapter id, and type 1 opens CMReadAlipayActivity. Any other
 * type does nothing.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.v3.CMReadAlipayActivity;

final class PayDialogClickListener implements DialogInterface.OnClickListener {

	PayDialogClickListener(QDReaderMenu qdreadermenu, int i, String s) {
		menu = qdreadermenu;
		type = i;
		chapterId = s;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The clicked button index is ignored; only the constructor's type decides.
		if (type == 0)
			QDReaderMenu.getActivity(menu).submitTask(new SubscribeRunnable(this, chapterId));
		else if (type == 1) {
			Intent intent = new Intent(QDReaderMenu.getActivity(menu), CMReadAlipayActivity.class);
			QDReaderMenu.getActivity(menu).startActivity(intent);
		}
	}

	static QDReaderMenu getMenu(PayDialogClickListener paydialogclicklistener) {
		return paydialogclicklistener.menu;
	}

	final QDReaderMenu menu;
	private final int type;
	private final String chapterId;
}
