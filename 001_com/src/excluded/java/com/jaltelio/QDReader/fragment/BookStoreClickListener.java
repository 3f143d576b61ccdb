/*
 * Routes clicks from the book store screen to the owning BookStoreFragment and its activity. The
 * search and menu buttons both open QDSearchActivity, the menu button adding a ClickFrom extra,
 * and each logs its own tracker event. The tab button first has the fragment build its gender
 * popup and then shows it next to the clicked view. Every branch reads fragment.activity, which
 * the fragment sets in onCreate.
 */
package com.jaltelio.QDReader.fragment;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;

class BookStoreClickListener
  implements View.OnClickListener
{
  final BookStoreFragment fragment;
  
  BookStoreClickListener(BookStoreFragment paramBookStoreFragment)
  {
    this.fragment = paramBookStoreFragment;
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.bookstore_search_btn)
    {
      Intent localIntent1 = new Intent(this.fragment.activity, QDSearchActivity.class);
      this.fragment.activity.startActivity(localIntent1);
      this.fragment.activity.CmfuTracker("qd_B02", false);
    }
    else if (paramView.getId() == R.id.bookstore_menu_btn)
    {
      Intent localIntent2 = new Intent(this.fragment.activity, QDSearchActivity.class);
      localIntent2.putExtra("ClickFrom", "BookStoreFilter");
      this.fragment.activity.startActivity(localIntent2);
      this.fragment.activity.CmfuTracker("qd_B03", false);
    }
    // This switch runs after the id checks above rather than in place of them, so a search or menu
    // click also reaches it and falls to the default case.
    switch (paramView.getId())
    {
    case R.id.qdTabView: 
      this.fragment.showGenderMenu();
      // showGenderMenu must run first because it creates genderPopup on the first click. The
      // offsets of 0 and -33 dip are converted to pixels for the current screen density.
      this.fragment.genderPopup.showMenuAt(paramView, false, true, 48, DensityUtil.dip2px(this.fragment.activity, 0.0F), DensityUtil.dip2px(this.fragment.activity, -33.0F));
      break;
    default: 
      break;
    }
  }
}
