/*
 * PopupWindow tied to QDReaderMenu. A normal dismiss call is sent to the menu's hideMenus, while
 * dismissPopup does the real close. Showing the window also shows the menu's progress menu, and
 * exceptions from either path are logged rather than thrown.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.ActivateRunnable;

public class ReaderMenuPopupWin extends PopupWindow {
	private QDReaderMenu menu;

	public ReaderMenuPopupWin(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public ReaderMenuPopupWin(QDReaderMenu viewgroup, int i, int j) {
		super(viewgroup, i, j);
		menu = viewgroup;
	}

	// Dismissal is routed through the menu, which closes the window itself
	@Override
	public void dismiss() {
		menu.hideMenus();
	}

	public final void dismissPopup() {
		try {
			super.dismiss();
		} catch (Exception e) {
			ActivateRunnable.log(e.getMessage());
		}
	}

	@Override
	public void showAtLocation(View view, int i, int j, int k) {
		try {
			super.showAtLocation(view, i, j, k);
			// The progress menu is shown only after the window shows. If showing throws, this step
			// is skipped.
			menu.showProgressMenu();
		} catch (Exception e) {
			ActivateRunnable.log(e.getMessage());
		}
	}
}
