package com.jaltelio.QDReader.view;

/**
 * Listener of QDColorPickerView: onColorChanged with each colour picked while a thumb moves,
 * onPositionSaved with the thumbs' final position (hue x, hue y, value y) when the touch ends;
 * hasInitial tells whether the position is the saved one or the default one.
 */
public interface ColorChangeListener {
	void onColorChanged(int color);

	void onPositionSaved(boolean hasInitial, float[] hsvPosition);
}
