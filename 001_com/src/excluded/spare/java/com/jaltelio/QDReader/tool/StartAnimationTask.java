/*
 * Runnable that starts the given LoadingView's frame animation each time it runs.
 */
package com.jaltelio.QDReader.tool;

final class StartAnimationTask
  implements Runnable
{
  final LoadingView loadingView;

  StartAnimationTask(LoadingView paramLoadingView)
  {
    this.loadingView = paramLoadingView;
  }

  @Override
  public final void run()
  {
    LoadingView.getFrameAnimation(this.loadingView).start();
  }
}
