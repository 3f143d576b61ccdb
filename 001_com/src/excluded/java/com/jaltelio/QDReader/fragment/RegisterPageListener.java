/*
 * Refreshes the registration page that becomes selected in RegisterFragment's pager, reading it
 * from the fragment's shared pageViews list. Index 1 is treated as the DiscardConfirmCallback page
 * and every other index as the InputTextWatcher page, which matches the order initPages adds them
 * in.
 */
package com.jaltelio.QDReader.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.DiscardConfirmCallback;
import com.jaltelio.QDReader.view.InputTextWatcher;

class RegisterPageListener
  implements ViewPager.OnPageChangeListener
{
  final RegisterFragment fragment;
  
  RegisterPageListener(RegisterFragment paramRegisterFragment)
  {
    this.fragment = paramRegisterFragment;
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onPageScrollStateChanged(int paramInt) {}
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public void onPageSelected(int paramInt)
  {
    // For example, selecting index 0 fetches the first view and refreshes it as an
    // InputTextWatcher. An index outside the list would make get throw.
    View localView = (View)this.fragment.pageViews.get(paramInt);
    if (paramInt == 1)
    {
      ((DiscardConfirmCallback)localView).refresh();
      return;
    }
    ((InputTextWatcher)localView).refresh();
  }
}
