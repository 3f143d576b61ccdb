/*
 * Tells reward listeners that a GetRewardReq failed. It passes the error code, the request's app
 * id, task id, task group and money unit, with zero for every reward and issue field.
 * TaskRewardEngine builds it in onRequestFailed and broadcasts it through its callbacks.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.st.StatEventType;
import com.tencent.assistant.st.StatManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class RewardErrorNotifier
  implements CallbackHelper.Caller<RewardResultListener>
{
  private int errorCode;
  private GetRewardReq request;
  private int requestId;

  RewardErrorNotifier(TaskRewardEngine paramTaskRewardEngine, int paramInt1, GetRewardReq paramGetRewardReq, int paramInt2)
  {
    this.errorCode = paramInt1;
    this.request = paramGetRewardReq;
    this.requestId = paramInt2;
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void call(RewardResultListener paramRewardResultListener)
  {
    // Error -2 is reported under its own stat name and passed with the second argument true. Any
    // other code goes through the else branch: for example -5 is reported as
    // "GetRewardResponseError-5" and passed with that argument false.
    if (this.errorCode == -2)
    {
      StatManager.getInstance().report(2, StatEventType.fromId(3), "GetRewardResponseError-2", "appId," + this.request.appId);
      paramRewardResultListener.onRewardResult(this.errorCode, true, false, this.request.appId, this.request.taskId, this.request.taskGroup, 0, 0, 0, 0L, 0L, this.request.moneyUnit, "");
    }
    else
    {
      StatManager.getInstance().report(2, StatEventType.fromId(3), "GetRewardResponseError" + this.errorCode, "appId," + this.request.appId);
      // The third argument is false in both branches, and the last is an empty string, so no
      // signature reaches the listener on failure.
      paramRewardResultListener.onRewardResult(this.errorCode, false, false, this.request.appId, this.request.taskId, this.request.taskGroup, 0, 0, 0, 0L, 0L, this.request.moneyUnit, "");
    }
  }
}
