package com.jaltelio.QDReader.ui;

import android.widget.TextView;

/**
 * Keeps the prompts of intro pages four and five as many lines high as the first page's prompt,
 * so the pages line up whatever the screen width wraps.
 */
final class IntroTextUpdater implements IntroStatusListener {

	final IntroActivity activity;
	final TextView fourPrompt;
	final TextView fivePrompt;

	IntroTextUpdater(IntroActivity activity, TextView fourPrompt, TextView fivePrompt) {
		this.activity = activity;
		this.fourPrompt = fourPrompt;
		this.fivePrompt = fivePrompt;
	}

	@Override
	public final void onStatusChanged(int lineCount) {
		// 0 until the first prompt has been laid out: nothing to follow yet.
		if (lineCount > 0) {
			fourPrompt.setLines(lineCount);
			fivePrompt.setLines(lineCount);
		}
	}

	@Override
	public final void onProgressChanged(int width, int height) {
		// The line count set above sizes the prompts; the first prompt's pixels are not copied.
	}
}
