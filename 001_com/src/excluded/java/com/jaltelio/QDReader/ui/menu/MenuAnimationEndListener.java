/*
 * Animation callback for a menu in which only the end event acts. It resets the menu's state and,
 * when the menu has an animator, posts AnimationEndRunnable so animate() runs after this callback
 * returns.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class MenuAnimationEndListener implements android.view.animation.Animation.AnimationListener
{
    MenuAnimationEndListener(QDReaderMenu qdreadermenu)
    {
        owner = qdreadermenu;
    }

    /**
     * Static accessor that AnimationEndRunnable uses to reach the owning menu.
     */
    static QDReaderMenu getMenu(MenuAnimationEndListener menuanimationendlistener)
    {
        return menuanimationendlistener.owner;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
		QDReaderMenu.resetMenuState(this.owner);
		// The animator is only checked here; the runnable fetches it again when it runs.
		if (QDReaderMenu.getMenuAnimator(this.owner) != null)
		    this.owner.post(new AnimationEndRunnable(this));
	}

    final QDReaderMenu owner;
}
