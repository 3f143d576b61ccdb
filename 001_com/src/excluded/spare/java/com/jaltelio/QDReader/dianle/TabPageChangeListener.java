/*
 * Keeps DianleActivity in step with its ViewPager: on each page selection it makes the page load
 * its data, updates the tab state and current index, and rebuilds the sliding cursor indicator.
 */
package com.jaltelio.QDReader.dianle;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.callbacks.PageLoader;
import com.jaltelio.QDReader.ui.widget.SlideIndicatorView;

final class TabPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final DianleActivity activity;
  
  TabPageChangeListener(DianleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public final void onPageSelected(int position)
  {
    ((PageLoader)this.activity.pageViews.get(position)).loadData();
    DianleActivity.selectPage(this.activity, position);
    this.activity.currentIndex = position;
    this.activity.cursorAnimator = new SlideIndicatorView(this.activity, this.activity.cursorImage, 2, position);
  }
}
