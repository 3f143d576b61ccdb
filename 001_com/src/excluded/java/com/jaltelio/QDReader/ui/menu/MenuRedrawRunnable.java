/*
 * Deferred step that reaches the menu through SimpleMenuAnimListener's static getMenu and, when
 * run, calls animate() on that menu's animator.
 */
package com.jaltelio.QDReader.ui.menu;

final class MenuRedrawRunnable implements Runnable
{
    MenuRedrawRunnable(SimpleMenuAnimListener simplemenuanimlistener)
    {
        task = simplemenuanimlistener;
    }

    @Override
    public final void run()
    {
        QDReaderMenu.getMenuAnimator(SimpleMenuAnimListener.getMenu(task)).animate();
    }

    final SimpleMenuAnimListener task;
}
