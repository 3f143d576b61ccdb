/*
 * Feeds pager swipes back into BookShelfFragment. The selected index becomes screenIndex, and
 * loadData runs with refresh source 1, which also syncs the tab view and logs the page. The scroll
 * callbacks do nothing.
 */
package com.jaltelio.QDReader.fragment;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookShelfPageListener
  implements ViewPager.OnPageChangeListener
{
  final BookShelfFragment fragment;
  
  BookShelfPageListener(BookShelfFragment paramBookShelfFragment)
  {
    this.fragment = paramBookShelfFragment;
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onPageSelected(int paramInt)
  {
    this.fragment.screenIndex = paramInt;
    this.fragment.loadData(this.fragment.screenIndex, 1);
  }
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public void onPageScrollStateChanged(int paramInt) {}
}
