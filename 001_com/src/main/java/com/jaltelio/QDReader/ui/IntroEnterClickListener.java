package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;

/**
 * A click on the last intro page or its enter button: leaves the intro for the main screen, as back does.
 */
final class IntroEnterClickListener implements View.OnClickListener {

	final IntroActivity activity;

	IntroEnterClickListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, MainGroupActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
