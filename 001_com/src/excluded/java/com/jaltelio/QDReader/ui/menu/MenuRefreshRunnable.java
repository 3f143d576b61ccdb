/*
 * Posted by MenuHideAnimationListener after a hide animation ends. When run, it fetches the menu's
 * animator again and calls animate() on it.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuRefreshRunnable implements Runnable
{
    MenuRefreshRunnable(MenuHideAnimationListener menuhideanimationlistener)
    {
        owner = menuhideanimationlistener;
    }

    @Override
    public final void run()
    {
        QDReaderMenu.getMenuAnimator(MenuHideAnimationListener.getMenu(owner)).animate();
    }

    final MenuHideAnimationListener owner;
}
