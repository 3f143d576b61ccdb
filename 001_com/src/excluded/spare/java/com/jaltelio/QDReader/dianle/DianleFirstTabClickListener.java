/*
 * Click handler that moves the activity's view pager to its first page, index 0, with smooth
 * scrolling.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

final class DianleFirstTabClickListener implements View.OnClickListener
{

	final DianleActivity activity;
	DianleFirstTabClickListener(DianleActivity activity) { 
		this.activity = activity;
	}
  @Override
  public final void onClick(View paramView)
  {
    this.activity.viewPager.setCurrentItem(0, true);
  }
}
