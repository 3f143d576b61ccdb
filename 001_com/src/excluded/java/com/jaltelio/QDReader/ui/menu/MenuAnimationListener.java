/*
 * Reacts to the end of the menu's show animation by first reporting the end to the menu. If an
 * action is pending, no panel is requested and the menu is not locked, it posts a
 * MenuShowRunnable. Otherwise it reveals and animates whichever of the first and second panels has
 * been requested.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {
    final QDReaderMenu menu;

    MenuAnimationListener(QDReaderMenu qdReaderMenu) {
        menu = qdReaderMenu;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        QDReaderMenu.onShowAnimationEnd(menu);
        // All four conditions must hold. Posting runs the pending work later from the view's
        // message queue rather than inside this callback, and the return skips the panel checks.
        if (QDReaderMenu.getPendingAction(menu) != null && !QDReaderMenu.isFirstPanelRequested(menu)
                && !QDReaderMenu.isLocked(menu) && !QDReaderMenu.isSecondPanelRequested(menu)) {
            menu.post(new MenuShowRunnable(this));
            return;
        }
        // The two checks are independent, so both panels can be shown and animated in the same
        // call.
        if (QDReaderMenu.isFirstPanelRequested(menu)) {
            QDReaderMenu.getFirstPanel(menu).setVisibility(View.VISIBLE);
            QDReaderMenu.getFirstPanel(menu).startAnimation(QDReaderMenu.getFirstPanelAnimation(menu));
        }
        if (QDReaderMenu.isSecondPanelRequested(menu)) {
            QDReaderMenu.getSecondPanel(menu).setVisibility(View.VISIBLE);
            QDReaderMenu.getSecondPanel(menu).startAnimation(QDReaderMenu.getSecondPanelAnimation(menu));
        }
    }
}
