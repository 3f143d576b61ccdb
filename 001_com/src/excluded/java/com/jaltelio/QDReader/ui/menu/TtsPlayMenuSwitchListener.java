/*
 * When its animation ends, hides the play view, shows the switch view, refreshes the switch state
 * and then starts the switch view's enter animation, mirroring TtsPlayMenuHideListener.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.view.animation.Animation;

// 动画结束后处理逻辑
final class TtsPlayMenuSwitchListener implements Animation.AnimationListener {
    final com.jaltelio.QDReader.ui.menu.ReaderTTSPlayMenu menu;

    TtsPlayMenuSwitchListener(ReaderTTSPlayMenu menu) {
        this.menu = menu;
    }

    public void onAnimationEnd(Animation animation) {
        ReaderTTSPlayMenu.getPlayView(this.menu).setVisibility(View.GONE);
        ReaderTTSPlayMenu.getSwitchView(this.menu).setVisibility(View.VISIBLE);

        // The refresh happens after the view is made visible but before it animates in, so the
        // enter animation already shows the refreshed state.
        ReaderTTSPlayMenu.refreshSwitchState(this.menu);

        ReaderTTSPlayMenu.getSwitchView(this.menu).startAnimation(ReaderTTSPlayMenu.getSwitchEnterAnim(this.menu));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
