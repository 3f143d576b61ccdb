package com.jaltelio.QDReader.ui.widget;

/**
 * Told by QDColorPickerView about the picked colour, and about where its picker points stand so
 * that they can be saved and restored later.
 */
public interface ColorChangeListener {
    void onFontColorPicked(int color);

    /**
     * @param fontMode true for the font colour picker, false for the background one
     * @param pos the main point's x and y and the secondary point's y
     */
    void onColorPosChanged(boolean fontMode, float[] pos);
}
