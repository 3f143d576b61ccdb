/*
 * Animation callback whose end event reloads the owning menu. If the menu has an animator, it
 * posts MenuRefreshRunnable so animate() runs after the callback returns. Start and repeat events
 * are ignored.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuHideAnimationListener implements
		android.view.animation.Animation.AnimationListener {

	MenuHideAnimationListener(QDReaderMenu qdreadermenu) {
		this.owner = qdreadermenu;
	}

	/**
	 * Static accessor that MenuRefreshRunnable uses to reach the menu.
	 */
	static QDReaderMenu getMenu(MenuHideAnimationListener menuhideanimationlistener) {
		return menuhideanimationlistener.owner;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		QDReaderMenu.reloadMenu(this.owner);
		if (QDReaderMenu.getMenuAnimator(this.owner) != null)
		    this.owner.post(new MenuRefreshRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	final QDReaderMenu owner;
}
