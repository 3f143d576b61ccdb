/*
 * Animation listener that, when an animation ends, posts a MenuCheckRunnable on the menu. It does
 * so only if the overlay view exists, the menu is not locked, and no popup, sub menu, bottom menu
 * or more menu is showing.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuAnimCheckListener implements Animation.AnimationListener {

	MenuAnimCheckListener(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Any one of these open states or the lock blocks the post, so nothing follows the
		// animation while another panel is up.
		if (QDReaderMenu.getOverlayView(menu)!= null && !QDReaderMenu.isMenuLocked(menu)
				&& !QDReaderMenu.isPopupShowing(menu) && !QDReaderMenu.isSubMenuShown(menu)
				&& !QDReaderMenu.isBottomMenuShown(menu) && !QDReaderMenu.isMoreMenuShown(menu))
			menu.post(new MenuCheckRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	static QDReaderMenu getMenu(MenuAnimCheckListener menuanimchecklistener) {
		return menuanimchecklistener.menu;
	}

	final QDReaderMenu menu;
}
