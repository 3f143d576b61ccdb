/*
 * Animation listener for the offline entry popup. It makes the owner's offline entry menu visible
 * as the animation starts, so the menu is on screen while it animates; end and repeat do nothing.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.view.View;
import android.view.animation.Animation;

final class ChapterAnimationListener implements Animation.AnimationListener {
    final OfflineEntryPopup popup;

    ChapterAnimationListener(OfflineEntryPopup offlineentrypopup) {
        this.popup = offlineentrypopup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        OfflineEntryPopup.getOwner(this.popup).offlineEntryMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
