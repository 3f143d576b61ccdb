/*
 * When its animation ends, hides the switch view, shows the play view and starts the play view's
 * enter animation, which is the reverse of TtsPlayMenuSwitchListener.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.view.animation.Animation;

final class TtsPlayMenuHideListener implements Animation.AnimationListener {
    final com.jaltelio.QDReader.ui.menu.ReaderTTSPlayMenu menu;

    TtsPlayMenuHideListener(ReaderTTSPlayMenu menu) {
        this.menu = menu;
    }

    public void onAnimationEnd(Animation animation) {
        // Visibility is swapped before the enter animation starts, because a GONE view is not
        // drawn.
        ReaderTTSPlayMenu.getSwitchView(this.menu).setVisibility(View.GONE);
        ReaderTTSPlayMenu.getPlayView(this.menu).setVisibility(View.VISIBLE);

        ReaderTTSPlayMenu.getPlayView(this.menu).startAnimation(ReaderTTSPlayMenu.getPlayEnterAnim(this.menu));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
