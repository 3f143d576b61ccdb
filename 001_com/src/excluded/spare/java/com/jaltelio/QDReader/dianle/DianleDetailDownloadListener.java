/*
 * Reports download state back to the caller of the detail activity: each callback sets an OK
 * result carrying a Number extra, and progress also logs an event with the app key.
 */
package com.jaltelio.QDReader.dianle;

import android.content.Intent;

import com.obmelor.DownloadStateListener;

final class DianleDetailDownloadListener implements DownloadStateListener
{
	final DianleDetailClickListener detail;

	DianleDetailDownloadListener(DianleDetailClickListener detail) {
		this.detail = detail;
	}
  @Override
  public final void onFinish()
  {
    Intent localIntent = new Intent();
    // On finish the Number extra is an empty string, not a count.
    localIntent.putExtra("Number", "");
    detail.activity.setResult(-1, localIntent);
  }

  @Override
  public final void onProgress(String paramString, int paramInt)
  {
    Intent localIntent = new Intent();
    // A progress value of 42 becomes the string "42"; the -1 passed to setResult is
    // Activity.RESULT_OK.
    localIntent.putExtra("Number", String.valueOf(paramInt));
    detail.activity.setResult(-1, localIntent);
    detail.activity.logEvent("DianleDetailActivity", "", "", "DianleDownload", paramString, detail.activity.app.appKey);
  }
}
