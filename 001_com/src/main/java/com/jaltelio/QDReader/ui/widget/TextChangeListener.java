package com.jaltelio.QDReader.ui.widget;

/**
 * Told by IntroTextView when its size changes: first the line count, then the new size.
 */
public interface TextChangeListener {
    void onLineCountChanged(int lineCount);

    void onSizeChanged(int width, int height);
}
