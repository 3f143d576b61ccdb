/*
 * Runnable that, when run, shows the tip view reached through the tip animation listener's host.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

final class UpdateRunnable implements Runnable {
    final TipAnimationListener listener;

    UpdateRunnable(TipAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.host.tipView.showTip();
    }
}
