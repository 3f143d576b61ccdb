/*
 * A click handler that looks up the deep task for the clicked row, requests the task list that
 * matches its status, and records an event with the task title and the user id.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

import com.obmelor.AdListType;

final class DianleDeepTaskClickListener
  implements View.OnClickListener
{
  final DetailAdapter owner;
  
  DianleDeepTaskClickListener(DetailAdapter detailadapter)
  {
    this.owner = detailadapter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The row position comes from the view's tag and is parsed as a decimal string.
    DianleDeepTask localDianleDeepTask = (DianleDeepTask)this.owner.getItem(Integer.valueOf(String.valueOf(paramView.getTag())).intValue());
    // A null item skips both the request and the event.
    if (localDianleDeepTask != null)
    {
      // Status 0 maps to the sign task list, 1 to the time task list and 2 to the install task
      // list. Any other status requests nothing but still records the event.
      if (localDianleDeepTask.getStatus() == 0) {
        DeepTaskView.requestTasks(DetailAdapter.getOwner(this.owner), localDianleDeepTask.getPackageName(), AdListType.ADSIGNTASKLIST);
      } else if (localDianleDeepTask.getStatus() == 1) {
        DeepTaskView.requestTasks(DetailAdapter.getOwner(this.owner), localDianleDeepTask.getPackageName(), AdListType.ADTIMETASKLIST);
      } else if (localDianleDeepTask.getStatus() == 2) {
        DeepTaskView.requestTasks(DetailAdapter.getOwner(this.owner), localDianleDeepTask.getPackageName(), AdListType.ADINSTALLTASKLIST);
      }
      DetailAdapter.getOwner(this.owner).activity.trackEvent("DianleDeepTaskView", "", "", "DianleOpenApp", localDianleDeepTask.getTitle(), DetailAdapter.getOwner(this.owner).activity.app.userId);
    }
  }
}
