/*
 * Dismisses the owning MoreMenuPopup when the MENU key reaches its scroll view and consumes that
 * key; every other key returns false, unhandled.
 */
package com.jaltelio.QDReader.view;

import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MenuKeyListener implements View.OnKeyListener {

	final MoreMenuPopup owner;

	MenuKeyListener(MoreMenuPopup owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 监听菜单键
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Both key-down and key-up land here; dismiss checks isShowing, so the repeat does
			// nothing.
			owner.dismiss();
			return true;
		}
		return false;
	}
}
