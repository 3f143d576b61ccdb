package com.jaltelio.QDReader.ui.widget;

/**
 * Told when the panel of a QDVeticalSlider has slid down to the bottom of the screen (90% of its
 * height or lower), so the screen can close.
 */
public interface SlideListener {

    void onSlideToBottom();
}
