/*
 * Requests task rewards and passes the outcome to registered RewardResultListeners. requestReward
 * turns an AppLaunchInfo into a GetRewardReq and sends it. The response's ret picks the success,
 * pending or fallback notifier, and a failed request picks the error notifier; each is broadcast
 * through the inherited callbacks. Transport codes below -800 are resent by JceRequestEngine up to
 * 3 times before the failure is reported.
 */
package com.tencent.assistant.module;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.model.AppLaunchInfo;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetRewardRsp;
import com.tencent.assistant.st.StatEventType;
import com.tencent.assistant.st.StatManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.assistant.utils.UiHandler;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

public final class TaskRewardEngine extends RequestCallbackEngine<RewardResultListener>
{
  public TaskRewardEngine()
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  protected final void onRequestSuccess(int paramInt, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
    // Without both the request and the response nothing is broadcast. The same is true for a ret
    // other than 0, 1 or 2, in which case listeners receive no result.
    if ((paramJceStruct2 == null) || (paramJceStruct1 == null))
      return;
    GetRewardRsp localGetRewardRsp = (GetRewardRsp)paramJceStruct2;
    GetRewardReq localGetRewardReq = (GetRewardReq)paramJceStruct1;
    if (localGetRewardRsp.ret == 0)
      this.callbacks.broadcast(new RewardSuccessNotifier(this, paramInt, localGetRewardReq, localGetRewardRsp));
    else if (localGetRewardRsp.ret == 1)
      this.callbacks.broadcast(new RewardPendingNotifier(this, paramInt, localGetRewardReq, localGetRewardRsp));
    else if (localGetRewardRsp.ret == 2)
      this.callbacks.broadcast(new RewardFallbackSuccessNotifier(this, localGetRewardReq, paramInt, localGetRewardRsp));
  }

  @Override
  protected final void onRequestFailed(int paramInt1, int paramInt2, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
    // A failure that arrives without its original request, such as an empty result list that
    // JceRequestEngine maps to -840, reaches no listener.
    if ((paramJceStruct1 != null) && ((paramJceStruct1 instanceof GetRewardReq)))
      this.callbacks.broadcast(new RewardErrorNotifier(this, paramInt2, (GetRewardReq)paramJceStruct1, paramInt1));
  }

  @Override
  protected final boolean canRetry()
  {
    return true;
  }

  @Override
  protected final int getMaxRetries()
  {
    // Together with the two true settings, this lets JceRequestEngine resend while the retry count
    // is under 3. Counts go 1, 2, 3 on successive failures, so one request makes at most 4 sends.
    return 3;
  }

  @Override
  protected final boolean isRetryEnabled()
  {
    return true;
  }

  /**
   * Returns -1 for a null info or an empty appName. Otherwise it returns the id from sendRequest,
   * which is also -1 if the send is refused.
   */
  public final int requestReward(AppLaunchInfo paramAppLaunchInfo)
  {
    int i = -1;
    if (paramAppLaunchInfo != null)
    {
      // An empty appName stops the request. MoneyUnitEmptyNotifier is dispatched to listeners on
      // the UI handler after 500 ms, so callers still get a result even though nothing is sent.
      if (TextUtils.isEmpty(paramAppLaunchInfo.appName))
      {
        MoneyUnitEmptyNotifier localMoneyUnitEmptyNotifier = new MoneyUnitEmptyNotifier(this, paramAppLaunchInfo);
        UiHandler.getHandler().postDelayed(new CallbackDispatchTask(this, localMoneyUnitEmptyNotifier), 500L);
        AppLogger.info("TASK_Sam", "moneyUnit为空");
        StatManager.getInstance().report(2, StatEventType.fromId(3), "moneyUnitEmptyError", "");
      }
      else
      {
        GetRewardReq localGetRewardReq = new GetRewardReq();
        // Fields map across under different names: installState becomes taskType, source becomes
        // taskGroup, appName becomes moneyUnit and priority becomes totalReward.
        localGetRewardReq.taskType = paramAppLaunchInfo.installState;
        localGetRewardReq.taskId = paramAppLaunchInfo.taskId;
        localGetRewardReq.appId = paramAppLaunchInfo.appId;
        localGetRewardReq.taskGroup = paramAppLaunchInfo.source;
        localGetRewardReq.moneyUnit = paramAppLaunchInfo.appName;
        localGetRewardReq.totalReward = paramAppLaunchInfo.priority;
        i = sendRequest(localGetRewardReq);
      }
    }
    return i;
  }
}
