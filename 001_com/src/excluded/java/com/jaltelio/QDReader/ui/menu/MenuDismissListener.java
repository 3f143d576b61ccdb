/*
 * When a popup tied to the menu closes, restores the menu bar by making it visible and replaying
 * its animation. This happens only if the bar was INVISIBLE; a GONE or already visible bar is left
 * as it is.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {
	final QDReaderMenu menu;

	MenuDismissListener(QDReaderMenu qdReaderMenu) {
		menu = qdReaderMenu;
	}

	@Override
	public final void onDismiss() {
		if (QDReaderMenu.getMenuBar(menu).getVisibility() == View.INVISIBLE) {
			QDReaderMenu.getMenuBar(menu).setVisibility(View.VISIBLE);
			QDReaderMenu.getMenuBar(menu).startAnimation(QDReaderMenu.getMenuBarAnimation(menu));
		}
	}
}
