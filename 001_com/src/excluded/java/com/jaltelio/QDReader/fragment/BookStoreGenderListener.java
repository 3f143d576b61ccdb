/*
 * Applies a choice from the book store's gender popup. Item 0 or 1 sets the tab button's label,
 * stores the index as SettingSiteTypeId and moves the fragment's pager to the page with that
 * index; any other index is ignored.
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.MoreMenuItemListener;

class BookStoreGenderListener
  implements MoreMenuItemListener
{
  final BookStoreFragment fragment;
  
  BookStoreGenderListener(BookStoreFragment paramBookStoreFragment)
  {
    this.fragment = paramBookStoreFragment;
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onItemSelected(int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      this.fragment.tabButton.setText(this.fragment.activity.getString(R.string.nansheng));
      // BookStoreFragment.refreshStore reads this setting back to pick a store, so item indices
      // must match page order, with the boy store first. When the page changes, the pager's own
      // listener also stores the index and reloads.
      QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));
      this.fragment.viewPager.setCurrentItem(0);
      break;
    case 1: 
      this.fragment.tabButton.setText(this.fragment.activity.getString(R.string.nvsheng));
      QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));
      this.fragment.viewPager.setCurrentItem(1);
      break;
    default: 
      break;
    }
  }
}
