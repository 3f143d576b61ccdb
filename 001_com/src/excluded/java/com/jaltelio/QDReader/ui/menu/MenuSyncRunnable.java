/*
 * Deferred step that reaches the menu through MenuAnimCheckListener's static getMenu and, when
 * run, calls animate() on that menu's animator.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuSyncRunnable implements Runnable
{
    MenuSyncRunnable(MenuAnimCheckListener menuanimchecklistener)
    {
        owner = menuanimchecklistener;
    }

    @Override
    public final void run()
    {
        QDReaderMenu.getMenuAnimator(MenuAnimCheckListener.getMenu(owner)).animate();
    }

    final MenuAnimCheckListener owner;
}
