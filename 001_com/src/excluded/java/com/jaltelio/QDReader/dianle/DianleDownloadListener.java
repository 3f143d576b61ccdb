/*
 * Reacts to download callbacks for an app row by calling restartActivity on the host activity,
 * reached through the click listener's adapter and its host.
 */
package com.jaltelio.QDReader.dianle;

import com.obmelor.DownloadStateListener;

final class DianleDownloadListener implements DownloadStateListener
{
	final AppClickListener detail;

	DianleDownloadListener(AppClickListener detail) {
		this.detail = detail;
	}
  @Override
  public final void onFinish()
  {
    this.detail.adapter.host.activity.restartActivity();
  }

  @Override
  public final void onProgress(String paramString, int paramInt)
  {
	  detail.adapter.host.activity.restartActivity();
	  // Progress also logs an event whose fifth argument is the reported string, tagged with the
	  // app key; the int argument is ignored.
	  detail.adapter.host.activity.logEvent("DianleSplendidAppView", "", "", "DianleDownload", paramString, detail.adapter.host.activity.app.appKey);
  }
}
