/*
 * Carries an initialization error code to the global event dispatcher. When run, it wraps the code
 * in an Android Message with what 1027 and sends it. InitializeEngine posts it to the main thread
 * once handleError stops resending.
 */
package com.tencent.assistant.module;

import android.os.Message;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

final class AuthFailedEventTask
  implements Runnable
{
  private int errorCode;

  AuthFailedEventTask(InitializeEngine paramInitializeEngine, int paramInt)
  {
    this.errorCode = paramInt;
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public final void run()
  {
    Message localMessage = new Message();
    Integer localInteger = new Integer(this.errorCode);
    localMessage.what = 1027;
    localMessage.obj = localInteger;
    GlobalManager.self().getEventDispatcher().sendMessage(localMessage);
  }
}
