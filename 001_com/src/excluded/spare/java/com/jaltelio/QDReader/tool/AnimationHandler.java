/*
 * Handler that starts a LoadingView's frame animation whenever any message reaches it.
 */
package com.jaltelio.QDReader.tool;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler
{
  final LoadingView loadingView;

  AnimationHandler(LoadingView paramLoadingView)
  {
    this.loadingView = paramLoadingView;
  }

  /**
   * Overriding dispatchMessage skips handleMessage and callbacks, so message contents never
   * matter.
   */
  @Override
  public final void dispatchMessage(Message paramMessage)
  {
    LoadingView.getFrameAnimation(this.loadingView).start();
  }
}
