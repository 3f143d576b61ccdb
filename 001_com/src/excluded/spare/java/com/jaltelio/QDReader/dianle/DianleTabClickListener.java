/*
 * Moves the activity's pager to page index 1 with a smooth scroll, whichever view was clicked.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

final class DianleTabClickListener
  implements View.OnClickListener
{
  final DianleActivity activity;
  
  DianleTabClickListener(DianleActivity dianleactivity)
  {
    this.activity = dianleactivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.viewPager.setCurrentItem(1, true);
  }
}
