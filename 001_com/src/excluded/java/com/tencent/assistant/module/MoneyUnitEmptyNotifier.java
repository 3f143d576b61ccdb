/*
 * Delivers the result for a reward request that TaskRewardEngine never sent because the
 * AppLaunchInfo had an empty appName. Listeners get result code 2 with zero reward and issue
 * fields, then at most one stat report is made, depending on the task info.
 */
package com.tencent.assistant.module;

import android.text.TextUtils;

import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.model.AppLaunchInfo;
import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.st.StatEventType;
import com.tencent.assistant.st.StatManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class MoneyUnitEmptyNotifier
  implements CallbackHelper.Caller<RewardResultListener>
{
  /**
   * Task whose ids, source, type and appName fill the listener callback and the stat reports.
   */
  private AppLaunchInfo taskInfo;

  MoneyUnitEmptyNotifier(TaskRewardEngine paramTaskRewardEngine, AppLaunchInfo paramAppLaunchInfo)
  {
    this.taskInfo = paramAppLaunchInfo;
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void call(RewardResultListener paramRewardResultListener)
  {
    DebugManager.getInstance().printUILog("on MoneyUnit null");
    paramRewardResultListener.onRewardResult(2, true, false, this.taskInfo.appId, this.taskInfo.taskId, this.taskInfo.source, this.taskInfo.type, 0, 0, 0L, 0L, this.taskInfo.appName, "");
    // A priority of 0 takes precedence: it reports the total-reward error and skips the appName
    // check. Otherwise an empty appName reports the money-unit error, and a non-empty one reports
    // nothing.
    if (this.taskInfo.priority == 0)
    {
      StatManager.getInstance().report(2, StatEventType.fromId(3), "paramTotalReward0Error", "appId," + this.taskInfo.appId);
      return;
    }
    if (TextUtils.isEmpty(this.taskInfo.appName))
    {
      StatManager.getInstance().report(2, StatEventType.fromId(3), "paramMoneyUnitNullError", "appId," + this.taskInfo.appId);
      return;
    }
  }
}
