package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.view.TabSelectListener;

/**
 * The intro pager's page change: the page indicator follows the page shown.
 */
final class IntroPageChangeListener implements TabSelectListener {

	final IntroActivity activity;

	IntroPageChangeListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabSelected(int index) {
		activity.pageIndicator.setCurrentPage(index);
	}
}
