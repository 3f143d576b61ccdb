/*
 * Deferred step that reaches the menu through MenuHideAnimListener's static getMenu and, when run,
 * calls animate() on that menu's animator.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuReloadRunnable implements Runnable
{
    MenuReloadRunnable(MenuHideAnimListener menuhideanimlistener)
    {
        owner = menuhideanimlistener;
    }

    @Override
    public final void run()
    {
        QDReaderMenu.getMenuAnimator(MenuHideAnimListener.getMenu(owner)).animate();
    }

    final MenuHideAnimListener owner;
}
