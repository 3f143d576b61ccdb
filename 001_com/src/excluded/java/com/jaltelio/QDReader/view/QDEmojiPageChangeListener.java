/*
 * Keeps a QDEmojiView's page indicator and its currentPage field in step with the ViewPager's
 * selected page. The scroll callbacks are no-ops.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDEmojiPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
	final QDEmojiView view;
	QDEmojiPageChangeListener(QDEmojiView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// The indicator is moved before currentPage is stored, so setIndicator still sees the
		// previous page in currentPage.
		view.setIndicator(index);
		view.currentPage = index;
	}
}
