package com.jaltelio.QDReader.ui.v3;

import android.view.animation.Animation;

/**
 * Closes ThemeChangeActivity once the old screen's screenshot has faded out, uncovering the
 * screen below in its new theme.
 */
final class ScreenShotFadeOutListener implements Animation.AnimationListener {
    final ThemeChangeActivity activity;

    ScreenShotFadeOutListener(ThemeChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
