/*
 * Sends message 1026, with no payload, to the global event dispatcher when run. InitializeEngine
 * posts it to the main thread after an initialize response that has page URLs and no patch info.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class AuthPassedEventTask
  implements Runnable
{
  AuthPassedEventTask(InitializeEngine paramInitializeEngine)
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void run()
  {
    GlobalManager.self().getEventDispatcher().sendEmptyMessage(1026);
  }
}
