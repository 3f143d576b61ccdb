package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDEmojiPageChangeListener implements android.support.v4.view.dg {
	final QDEmojiView view;
	QDEmojiPageChangeListener(QDEmojiView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void b(int state) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	/**
	 * Moves the indicator to index and stores it as currentPage. The other two callbacks do
	 * nothing.
	 */
	@Override
	public void a_(int index) {
		view.setIndicator(index);
		view.currentPage = index;
	}
}
