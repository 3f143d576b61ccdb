package com.jaltelio.QDReader.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Flings of the slider: an upward fling opens the panel to the top, a downward fling of a panel
 * already dragged below its resting place closes the screen (the same two ends as a release).
 */
final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final QDVeticalSlider slider;

    SlideGestureListener(QDVeticalSlider slider) {
        this.slider = slider;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only mostly vertical flings count.
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        if (velocityY < 0) {
            slider.startAnim(1);
            return true;
        }
        if (slider.firstChild != null && slider.scrollOffset > slider.firstChild.getMeasuredHeight()) {
            slider.startAnim(0);
            return true;
        }
        return false;
    }
}
