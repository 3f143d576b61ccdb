/*
 * A Runnable that hands a stored Caller to its engine's notifyTask, which broadcasts it to the
 * engine's registered callbacks. TaskRewardEngine posts one on the UI handler with a 500 ms delay,
 * so a locally produced result reaches listeners from that handler.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class CallbackDispatchTask
  implements Runnable
{
  private RequestCallbackEngine engine;
  private CallbackHelper.Caller task;

  CallbackDispatchTask(RequestCallbackEngine paramRequestCallbackEngine, CallbackHelper.Caller paramCaller)
  {
    this.engine = paramRequestCallbackEngine;
    this.task = paramCaller;
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void run()
  {
    this.engine.notifyTask(this.task);
  }
}
