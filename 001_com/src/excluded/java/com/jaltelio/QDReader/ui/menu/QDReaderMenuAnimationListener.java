/*
 * Runs when a menu animation ends and posts a QDReaderMenuShowRunnable to the menu. It does this
 * only if the menu's popup window exists and none of the read-option, progress, auto-scroll,
 * brightness or TTS panels is shown.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.animation.Animation;

final class QDReaderMenuAnimationListener implements Animation.AnimationListener {
    final com.jaltelio.QDReader.ui.menu.QDReaderMenu menu;

    QDReaderMenuAnimationListener(QDReaderMenu menu) {
        this.menu = menu;
    }

    public void onAnimationEnd(Animation animation) {
        if ((QDReaderMenu.getPopupWin(this.menu) == null)
                || ((QDReaderMenu.isReadOptionShown(this.menu)) || (QDReaderMenu.isProgressShown(this.menu))
                || (QDReaderMenu.isAutoScrollFadeIn(this.menu))
                || (QDReaderMenu.isBrightnessShown(this.menu)) || (QDReaderMenu.isTtsShown(this.menu)))) {
            return;
        }

        // Posting defers the show to the menu's message queue instead of running it inside the
        // animation callback.
        this.menu.post(new QDReaderMenuShowRunnable(this));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
