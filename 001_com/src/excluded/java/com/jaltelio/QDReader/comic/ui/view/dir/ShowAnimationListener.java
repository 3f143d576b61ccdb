/*
 * Shows the offline download button as soon as an animation starts. End and repeat do nothing, so
 * the button is already visible while the animation runs.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

    final ListScrollListener host;

    ShowAnimationListener(ListScrollListener host) {
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        host.owner.offlineDownloadButton.setVisibility(0);
    }
}
