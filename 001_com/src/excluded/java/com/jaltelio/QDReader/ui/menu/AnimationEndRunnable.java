/*
 * Deferred step that, when run, reaches the menu through the given end listener and calls
 * animate() on that menu's animator.
 */
package com.jaltelio.QDReader.ui.menu;

final class AnimationEndRunnable
    implements Runnable
{
    AnimationEndRunnable(MenuAnimationEndListener Listener)
    {
        listener = Listener;
    }

    @Override
    public final void run()
    {
        QDReaderMenu.getMenuAnimator(MenuAnimationEndListener.getMenu(listener)).animate();
    }

    final MenuAnimationEndListener listener;
}
