/*
 * Runnable that, when run, hides the menu view reached through the animation listener's host.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

final class HideMenuRunnable implements Runnable {
    final AnimationEndListener listener;

    HideMenuRunnable(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.host.menuView.hide();
    }

}
