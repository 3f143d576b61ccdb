/*
 * Broadcast by TaskRewardEngine when a GetRewardRsp has ret 1. Listeners get result code 1 with
 * the first flag true and the second false, together with the full reward data.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardRsp;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class RewardPendingNotifier
  implements CallbackHelper.Caller<RewardResultListener>
{
  private int requestId;
  private GetRewardReq request;
  private GetRewardRsp response;

  RewardPendingNotifier(TaskRewardEngine paramTaskRewardEngine, int paramInt, GetRewardReq paramGetRewardReq, GetRewardRsp paramGetRewardRsp)
  {
    this.requestId = paramInt;
    this.request = paramGetRewardReq;
    this.response = paramGetRewardRsp;
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void call(RewardResultListener paramRewardResultListener)
  {
    // Reward, issue number, issue time, task index and signature come from the response. App id,
    // task id, group, total reward and money unit come from the request that onRequestSuccess
    // paired with that response.
    paramRewardResultListener.onRewardResult(1, true, false, this.request.appId, this.request.taskId, this.request.taskGroup, this.response.taskIndex, this.response.reward, this.request.totalReward, this.response.issueNum, this.response.issueTime, this.request.moneyUnit, this.response.signature);
  }
}
