/*
 * When a buy page is selected, updates the tab colors and the current tab, and redraws the slide
 * indicator.
 */
package com.jaltelio.QDReader.ui;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.ui.widget.SlideIndicatorView;

final class BuyPageChangeListener implements ViewPager.OnPageChangeListener
{
	final BuyActivity activity;

	BuyPageChangeListener(BuyActivity buyactivity)
	{
		activity = buyactivity;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		
		BuyActivity.updateTabColors(activity, position);
		BuyActivity.setCurrentTab(activity, position);
		// The indicator is built from the page count and the selected position, and the instance
		// is not kept.
		new SlideIndicatorView(activity, BuyActivity.getCursorView(activity), activity.pageViews.size(), position);
	}
}
