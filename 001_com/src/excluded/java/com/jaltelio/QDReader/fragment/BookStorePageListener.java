/*
 * Keeps the saved site type in step with the book store pager. When a page is selected, its index
 * is stored, the fragment reloads, and a tracker event for that page is logged; the scroll
 * callbacks do nothing.
 */
package com.jaltelio.QDReader.fragment;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookStorePageListener
  implements ViewPager.OnPageChangeListener
{
  final BookStoreFragment fragment;
  
  BookStorePageListener(BookStoreFragment paramBookStoreFragment)
  {
    this.fragment = paramBookStoreFragment;
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onPageSelected(int paramInt)
  {
    // The setting must be stored before reloadData, because refreshStore picks the boy or girl
    // store from it. Page 0 logs the boy event and every other index logs the girl event.
    QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(paramInt));
    this.fragment.reloadData();
    this.fragment.activity.CmfuTracker(paramInt == 0 ? "qd_P_CarefullyChosen_boy" : "qd_P_CarefullyChosen_girl", false);
  }
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public void onPageScrollStateChanged(int paramInt) {}
}
