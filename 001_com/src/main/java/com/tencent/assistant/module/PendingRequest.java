/*
 * Records one in-flight send: seqNo holds the caller-visible request id, and cancelled, when true,
 * makes JceRequestEngine drop the result without calling any hook.
 */
package com.tencent.assistant.module;

import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

class PendingRequest
{
  public int seqNo;
  public boolean cancelled;

  PendingRequest()
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }
}
