/*
 * Keeps the holder in step with the banner pager. A page selection updates the holder's current
 * position and its indicator. Scroll state changes switch the surrounding recycler view on or off.
 */
package com.jaltelio.QDReader.bookstore;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final BookStoreBannerHolder owner;

	BannerPageChangeListener(BookStoreBannerHolder owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (owner.recyclerView != null)
			owner.recyclerView.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentPosition = position;
		// The indicator gets the folded banner index, not the virtual pager position.
		owner.indicator.setPosition(owner.getRealPosition(owner.currentPosition));
		QDLog.d("---------onPageSelected-----------");
	}
}
