package com.jaltelio.QDReader.ui.widget;

/**
 * Told the new width and height of a MesureSizeLayout each time its size changes.
 */
public interface SizeChangeListener {

    void onSizeChanged(int width, int height);
}
