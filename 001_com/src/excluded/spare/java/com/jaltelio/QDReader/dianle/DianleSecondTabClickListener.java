/*
 * Click handler that moves the activity's view pager to its second page, index 1, with smooth
 * scrolling.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

final class DianleSecondTabClickListener implements View.OnClickListener
{
  final DianleActivity activity;

  DianleSecondTabClickListener(DianleActivity activity)
  {
	this.activity = activity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.viewPager.setCurrentItem(1, true);
  }
}
