/*
 * When a tab page is selected, fills its view with data and recolors the tabs.
 */
package com.jaltelio.QDReader.ui;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.ui.view.BookStoreRecommendView;

final class CompositePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final CompositeSpecialActivity activity;

	CompositePageChangeListener(CompositeSpecialActivity compositespecialactivity)
	{
		activity = compositespecialactivity;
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
		// Page 0 is bound with the activity's tab data, while every other page loads its own data.
		// The casts require every tab view to be a BookStoreRecommendView.
		if (position == 0)
			((BookStoreRecommendView) CompositeSpecialActivity.getTabViews(activity).get(position))
					.bindData(CompositeSpecialActivity.getTabsData(activity));
		else
			((BookStoreRecommendView) CompositeSpecialActivity.getTabViews(activity).get(position)).loadData();
		CompositeSpecialActivity.refreshTabColors(activity, position);
	}
}
