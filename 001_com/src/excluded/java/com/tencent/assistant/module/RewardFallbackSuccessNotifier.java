/*
 * Broadcast by TaskRewardEngine when a GetRewardRsp has ret 2. It records a success stat for the
 * app, then calls listeners with result code 2, both flags false, the task index from the
 * response, and zero reward, total reward, issue number and issue time.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardRsp;
import com.tencent.assistant.st.StatEventType;
import com.tencent.assistant.st.StatManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class RewardFallbackSuccessNotifier
  implements CallbackHelper.Caller<RewardResultListener>
{
  private GetRewardReq request;
  private int requestId;
  private GetRewardRsp response;

  RewardFallbackSuccessNotifier(TaskRewardEngine paramTaskRewardEngine, GetRewardReq paramGetRewardReq, int paramInt, GetRewardRsp paramGetRewardRsp)
  {
    this.request = paramGetRewardReq;
    this.requestId = paramInt;
    this.response = paramGetRewardRsp;
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void call(RewardResultListener paramRewardResultListener)
  {
    StatManager.getInstance().report(2, StatEventType.fromId(3), "GetRewardResponseSucc2", "appId," + this.request.appId);
    // Unlike the ret 0 and ret 1 notifiers, no reward amounts or signature are passed; the last
    // argument is an empty string, and the money unit comes from the request.
    paramRewardResultListener.onRewardResult(2, false, false, this.request.appId, this.request.taskId, this.request.taskGroup, this.response.taskIndex, 0, 0, 0L, 0L, this.request.moneyUnit, "");
  }
}
