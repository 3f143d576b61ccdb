/*
 * Animation callback that makes the scroll listener's host menu container visible when an
 * animation starts; its end and repeat callbacks do nothing.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {
    final ScrollStateListener scrollListener;

    MenuAnimationListener(ScrollStateListener scrollStateListener) {
        this.scrollListener = scrollStateListener;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        // Visibility is set at the start, so the container shows whether or not the animation runs
        // to its end.
        this.scrollListener.host.menuContainer.setVisibility(0);
    }
}
