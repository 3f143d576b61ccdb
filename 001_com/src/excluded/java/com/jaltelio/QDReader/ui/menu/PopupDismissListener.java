/*
 * When the popup window closes, the menu bar is made visible again with its animation. This
 * happens only if the bar was INVISIBLE, so a bar that is visible or GONE stays as it is.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	PopupDismissListener(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void onDismiss() {
		if (QDReaderMenu.getMenuBar(menu).getVisibility() == View.INVISIBLE) {
			QDReaderMenu.getMenuBar(menu).setVisibility(View.VISIBLE);
			QDReaderMenu.getMenuBar(menu).startAnimation(QDReaderMenu.getMenuBarAnim(menu));
		}
	}

	final QDReaderMenu menu;
}
