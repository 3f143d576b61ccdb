/*
 * TimerTask that compares the package owning the foreground task with one AdItem's package. While
 * that app is on top, the timer keeps running until the item's progress reaches its target, then
 * cancels itself. When any other app is on top, it resets the matching installed-app entry's start
 * time to "0", refreshes the service, shows a tip and cancels. Once the user leaves the app early,
 * the tracked session ends and has to start over.
 */
package com.obmelor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;
import java.util.TimerTask;

final class TopAppWatchTask extends TimerTask {

  private final AdItem entry;
  final DevInitService service;

  TopAppWatchTask(DevInitService service, AdItem entry) {
    super();
    this.service = service;
    this.entry = entry;
  }

  @Override
  public final void run() {

    ActivityManager activityManager = (ActivityManager) service
        .getSystemService(Context.ACTIVITY_SERVICE);

    List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
    // Newer systems list only this app's own tasks, possibly none: then this run decides nothing.
    if (runningTasks.isEmpty()) {
      return;
    }
    RunningTaskInfo runningTaskInfo = runningTasks.get(0);
    String topPackageName = runningTaskInfo.topActivity.getPackageName();

    // While the app stays on top with progress below target, nothing changes and the next tick
    // checks again.
    if (entry.getPackageName().equals(topPackageName)) {
      if (entry.progress >= entry.getTarget()) {
        cancel();
      }
    } else {
      // Searches the service's installed-app list by package name and resets only the first match
      // before refreshing.
      for (int i = 0; i < DevInitService.installedApps(service).size(); i++) {
        if (((AdItem) DevInitService.installedApps(service).get(i)).getPackageName()
            .equals(entry.getPackageName())) {
          ((AdItem) DevInitService.installedApps(service).get(i))
              .putValue(DevConstants.adStartTimeKey, "0");
          service.refresh();
          break;
        }
      }
      // The tip tells the user they were close to the reward and should go back and use the app
      // longer.
      DevInitService.showTip(service, entry.getName()
          + "还差一点点就得到奖励啦好可惜，回去多用一会吧~");
      cancel();
    }
  }
}
