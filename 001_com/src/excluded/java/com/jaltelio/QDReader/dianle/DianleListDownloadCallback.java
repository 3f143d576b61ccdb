/*
 * Download callback for a DeepTaskView that calls restartActivity on its activity on finish and on
 * every progress report, ignoring both arguments.
 */
package com.jaltelio.QDReader.dianle;

import com.obmelor.DownloadStateListener;

final class DianleListDownloadCallback implements DownloadStateListener
{
	final DeepTaskView host; 

	DianleListDownloadCallback(DeepTaskView host) {
		this.host = host;
	}
  @Override
  public final void onFinish()
  {
    this.host.activity.restartActivity();
  }

  @Override
  public final void onProgress(String paramString, int paramInt)
  {
    this.host.activity.restartActivity();
  }
}
