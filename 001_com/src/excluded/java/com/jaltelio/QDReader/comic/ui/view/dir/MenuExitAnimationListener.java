package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the directory menu once its exit animation has played; the counterpart of
 * MenuAnimationListener, which shows it when the enter animation starts.
 */
final class MenuExitAnimationListener implements Animation.AnimationListener {
    final ScrollStateListener scrollListener;

    MenuExitAnimationListener(ScrollStateListener scrollStateListener) {
        this.scrollListener = scrollStateListener;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.scrollListener.host.menuContainer.setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
