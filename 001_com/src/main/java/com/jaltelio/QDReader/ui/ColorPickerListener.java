package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.view.ColorChangeListener;

/**
 * The colour picker test screen's listener: paints the picker's container with each colour
 * picked, so the pick can be seen. The screen keeps no picker position.
 */
final class ColorPickerListener implements ColorChangeListener {

	final TestActivity activity;
	final View container;

	ColorPickerListener(TestActivity activity, View container) {
		this.activity = activity;
		this.container = container;
	}

	@Override
	public final void onColorChanged(int color) {
		container.setBackgroundColor(color);
	}

	@Override
	public final void onPositionSaved(boolean hasInitial, float[] hsvPosition) {
	}
}
