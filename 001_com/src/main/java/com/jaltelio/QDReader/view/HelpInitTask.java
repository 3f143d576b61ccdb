package com.jaltelio.QDReader.view;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Posted once the new-user help overlay is built: sets its wheel image (lunImage) turning, one
 * turn every two seconds, until hideHelp stops it.
 */
class HelpInitTask implements Runnable {
    private static final long TURN_MS = 2000;

    private final QDReaderNewUserHelpView helpView;

    HelpInitTask(QDReaderNewUserHelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public void run() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(TURN_MS);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        helpView.lunImage.startAnimation(rotate);
    }
}
