package com.jaltelio.QDReader.test;

import android.view.View;

/**
 * One of the ten timed steps of the loading-view test screen: it records the step in the
 * screen's counter, and the last step hides the four loading circles, ending the test.
 */
class LoadingDelayTask implements Runnable {
	private static final int STEPS = 10;

	private final LoadingViewTestActivity activity;
	private final int index;

	LoadingDelayTask(LoadingViewTestActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.counter = index + 1;
		if (activity.counter >= STEPS) {
			activity.progress1.setVisibility(View.INVISIBLE);
			activity.progress2.setVisibility(View.INVISIBLE);
			activity.progressWithArrow.setVisibility(View.INVISIBLE);
			activity.progressWithoutBg.setVisibility(View.INVISIBLE);
		}
	}
}
