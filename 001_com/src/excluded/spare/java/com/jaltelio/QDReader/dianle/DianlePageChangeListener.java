/*
 * Keeps the activity in step with the pager: on each page selection it refreshes that page's view,
 * recolours the tab buttons, stores the index in currentTab and rebuilds the cursor animator for
 * that tab.
 */
package com.jaltelio.QDReader.dianle;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.ui.widget.TabCursorAnimator;
import com.jaltelio.QDReader.view.Refreshable;

// viewpager页面切换监听器
final class DianlePageChangeListener implements ViewPager.OnPageChangeListener{
	final DianleActivity activity;
	
	DianlePageChangeListener(DianleActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state){

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

	}

	@Override
	public final void onPageSelected(int position){
		((Refreshable) activity.pageViews.get(position)).refresh();
		DianleActivity.selectTab(activity, position);
		activity.currentTab = position;
		activity.cursorAnimator = new TabCursorAnimator(activity, activity.cursorView, 2, position);
	}
}
