/*
 * Pages a fixed list of prebuilt views in a ViewPager, with optional titles; each page object is
 * the view itself.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter
{
	private List<View> views;
	private List<String> titles;
	
	public ViewListPagerAdapter(List<View> views)
	{
	  this.views = views;
	}

	public void setTitles(List<String> titles) {
	  this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
	  if (titles == null || position < 0 || position >= titles.size()) {
	    return null;
	  }
	  return titles.get(position);
	}

	/**
	 * Uses the View-container overloads: the page view is looked up by position and detached from
	 * the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	  ((ViewPager)container).removeView(views.get(position));
	 
	}

	@Override
	public int getCount() {
	  return views.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
	  return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
	  ((ViewPager)container).addView(views.get(position));
	  return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	  // The identity check works because instantiateItem returns the same view it adds.
	  return view==object;
	}
	
}
