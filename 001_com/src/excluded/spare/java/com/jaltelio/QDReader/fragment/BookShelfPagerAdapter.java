/*
 * Supplies BookShelfFragment's prebuilt page views to a ViewPager, without creating or caching any
 * views itself. The count and each item are read live from the fragment's pageViews list. Each
 * page's key object is the view itself, which is why isViewFromObject compares by identity.
 */
package com.jaltelio.QDReader.fragment;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BookShelfPagerAdapter
  extends PagerAdapter
{
  final BookShelfFragment fragment;
  
  public BookShelfPagerAdapter(BookShelfFragment paramBookShelfFragment)
  {
    this.fragment = paramBookShelfFragment;
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public int getCount()
  {
    return this.fragment.pageViews.size();
  }
  
  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
  
  @Override
  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    ((ViewPager)paramViewGroup).addView((View)this.fragment.pageViews.get(paramInt));
    // The view is returned as its own key. Adding a view that still has a parent throws, so a page
    // must be removed by destroyItem before it is instantiated again.
    return this.fragment.pageViews.get(paramInt);
  }
  
  /**
   * The view is removed by its position in the current list, not by the object passed in, so the
   * list must not be reordered while pages are attached.
   */
  @Override
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ((ViewPager)paramViewGroup).removeView((View)this.fragment.pageViews.get(paramInt));
  }
}
