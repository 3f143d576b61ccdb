/*
 * Animation listener that, when an animation ends, resets the menu's simple animation state. If
 * the overlay view exists, it then posts a SimpleMenuHideRunnable on the menu.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class SimpleMenuAnimListener implements Animation.AnimationListener {

	SimpleMenuAnimListener(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		QDReaderMenu.resetSimpleAnimState(menu);
		// With no overlay view, only the state reset happens.
		if (QDReaderMenu.getOverlayView(menu) != null)
			menu.post(new SimpleMenuHideRunnable(this));
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	static QDReaderMenu getMenu(SimpleMenuAnimListener simplemenuanimlistener) {
		return simplemenuanimlistener.menu;
	}

	final QDReaderMenu menu;
}
