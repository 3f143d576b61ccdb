/*
 * Adds a listener registry to JceRequestEngine. Subclasses broadcast Caller objects through
 * callbacks, either directly from request hooks or later through CallbackDispatchTask and
 * postToMainThread on the UI handler.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.ActionCallback;
import com.tencent.assistant.module.callback.CallbackHelper;
import com.tencent.assistant.utils.UiHandler;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

public abstract class RequestCallbackEngine<T extends ActionCallback> extends JceRequestEngine
{
  protected CallbackHelper<T> callbacks;

  public RequestCallbackEngine()
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
    this.callbacks = new CallbackHelper();
  }

  /**
   * Despite its name, this registers the listener in callbacks so that it receives later
   * broadcasts; it does not notify anything itself.
   */
  public final void notifyListener(T paramT)
  {
    this.callbacks.register(paramT);
  }

  protected final void notifyTask(CallbackHelper.Caller<T> paramCaller)
  {
    this.callbacks.broadcast(paramCaller);
  }

  /**
   * Posts with no delay on the shared UI handler. InitializeEngine uses it to deliver its pass and
   * fail events.
   */
  protected static void postToMainThread(Runnable paramRunnable)
  {
    UiHandler.getHandler().post(paramRunnable);
  }
}
