package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.R;

/**
 * The skin screen's button: saves the day skin, the one skin the app names, as the chosen theme
 * (read back by SkinManagerActivity.getSavedTheme) and closes the screen.
 */
final class SkinButtonClickListener implements View.OnClickListener {

	final SkinManagerActivity activity;

	SkinButtonClickListener(SkinManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SkinManagerActivity.saveTheme(activity, R.style.AppTheme_day);
		activity.finish();
	}
}
