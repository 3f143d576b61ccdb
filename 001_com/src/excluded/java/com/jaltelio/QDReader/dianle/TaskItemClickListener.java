/*
 * Handles a tap on a task row: the view tag gives the adapter position, and the task there picks
 * which list DeepTaskView loads from its URL, then the tap is logged.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

import com.obmelor.AdTaskType;

final class TaskItemClickListener
  implements View.OnClickListener
{
  final DeepTaskAdapter adapter;
  
  TaskItemClickListener(DeepTaskAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    // A tag that does not parse as an int throws NumberFormatException here, including a null tag,
    // which becomes the string "null".
    int position = Integer.valueOf(String.valueOf(view.getTag()));
    DianleTask task = (DianleTask)this.adapter.getItem(position);
    if (task != null)
    {
      // Types 0, 1 and 2 map to the three AdTaskType lists in that order; any other type loads
      // nothing but is still logged below.
      if (task.getTaskType() == 0) {
        DeepTaskView.loadTasks(this.adapter.host, task.getUrl(), AdTaskType.ADSIGNTASKLIST);
      } else if (task.getTaskType() == 1) {
        DeepTaskView.loadTasks(this.adapter.host, task.getUrl(), AdTaskType.ADTIMETASKLIST);
      } else if (task.getTaskType() == 2) {
        DeepTaskView.loadTasks(this.adapter.host, task.getUrl(), AdTaskType.ADINSTALLTASKLIST);
      }
      this.adapter.host.activity.logEvent("DianleDeepTaskView", "", "", "DianleOpenApp", task.getAppName(), this.adapter.host.activity.app.channelCode);
    }
  }
}
