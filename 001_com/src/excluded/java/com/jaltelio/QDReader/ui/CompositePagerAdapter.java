/*
 * Serves the activity's tab views to a ViewPager, with each view acting as its own page key.
 */
package com.jaltelio.QDReader.ui;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class CompositePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
	
	final CompositeSpecialActivity activity;
	
	private CompositePagerAdapter(CompositeSpecialActivity activity) {
		this.activity = activity;
	}

	CompositePagerAdapter(CompositeSpecialActivity activity, byte byte0)
	{
		this(activity);
	}

	@Override
	public final int getCount()
	{
		// A null view list is reported as zero pages.
		return CompositeSpecialActivity.getTabViews(activity) == null ? 0 : CompositeSpecialActivity.getTabViews(activity)
				.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		// Because instantiateItem returns the view itself, this identity test is enough to match
		// page and view.
		return view == obj;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int position)
	{
		if (CompositeSpecialActivity.getTabViews(activity) == null)
			return null;
		// The view is inserted at index 0 of the container, and that same view is returned as the
		// page key.
		if (CompositeSpecialActivity.getTabViews(activity).size() != 0)
		{
			View v = (View) CompositeSpecialActivity.getTabViews(activity).get(position);
			viewgroup.addView(v, 0);
		}
		return CompositeSpecialActivity.getTabViews(activity).get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object obj)
	{
		((ViewPager) container).removeView((View) obj);
	}
}
