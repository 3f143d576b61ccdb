/*
 * Broadcast by TaskRewardEngine when a GetRewardRsp has ret 0. Listeners get result code 0 with
 * both flags true, plus the reward data from the response and the ids from the request.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardRsp;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class RewardSuccessNotifier
  implements CallbackHelper.Caller<RewardResultListener>
{
  private int requestId;
  private GetRewardReq request;
  private GetRewardRsp response;

  RewardSuccessNotifier(TaskRewardEngine paramTaskRewardEngine, int paramInt, GetRewardReq paramGetRewardReq, GetRewardRsp paramGetRewardRsp)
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
    // The arguments are laid out exactly as in the pending case. Only the result code 0 and the
    // second flag set to true tell a listener that the reward was granted.
    paramRewardResultListener.onRewardResult(0, true, true, this.request.appId, this.request.taskId, this.request.taskGroup, this.response.taskIndex, this.response.reward, this.request.totalReward, this.response.issueNum, this.response.issueTime, this.request.moneyUnit, this.response.signature);
  }
}
