/*
 * Listener for the menu's hide animation. When it ends, it resets the menu's animation state, then
 * either posts a MenuHideRunnable or re-shows a still-active popup top menu or bottom menu with
 * its animation.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.view.animation.Animation;

final class MenuHideAnimListener implements Animation.AnimationListener {

	MenuHideAnimListener(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		QDReaderMenu.resetAnimState(menu);
		// The hide runnable is posted only when the overlay exists and no popup, colour picker or
		// bottom menu is showing. The return then skips the re-show steps.
		if (QDReaderMenu.getOverlayView(menu) != null && !QDReaderMenu.isPopupShowing(menu)
				&& !QDReaderMenu.isColorPickerShown(menu) && !QDReaderMenu.isBottomMenuShown(menu)) {
			menu.post(new MenuHideRunnable(this));
			return;
		}
		// The popup and bottom-menu checks are independent, so both bars can be made visible and
		// animated in one call.
		if (QDReaderMenu.isPopupShowing(menu)) {
			QDReaderMenu.getTopMenu(menu).setVisibility(View.VISIBLE);
			QDReaderMenu.getTopMenu(menu).startAnimation(QDReaderMenu.getTopMenuAnim(menu));
		}
		if (QDReaderMenu.isBottomMenuShown(menu)) {
			QDReaderMenu.getBottomMenu(menu).setVisibility(View.VISIBLE);
			QDReaderMenu.getBottomMenu(menu).startAnimation(QDReaderMenu.getBottomMenuAnim(menu));
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	static QDReaderMenu getMenu(MenuHideAnimListener menuhideanimlistener) {
		return menuhideanimlistener.menu;
	}

	final QDReaderMenu menu;
}
