/*
 * Sets the detail screen's result. Both outcomes set RESULT_OK with a "Number" extra: onDownload
 * puts its int as a string, and onDismiss puts an empty string.
 */
package com.jaltelio.QDReader.dianle;

import android.content.Intent;

import com.obmelor.ActionType;

final class DianleDownloadCallback
  implements ActionType
{
  final DetailClickListener owner;
  
  DianleDownloadCallback(DetailClickListener paramDetailClickListener)
  {
    this.owner = paramDetailClickListener;
  }
  
  @Override
  public final void onDownload(String paramString, int paramInt)
  {
    Intent localIntent = new Intent();
    // Stored as a string so that it matches the empty string onDismiss puts under the same key.
    localIntent.putExtra("Number", String.valueOf(paramInt));
    DetailClickListener.getActivity(this.owner).setResult(-1, localIntent);
    // Only a download records an event, using the received string and the user id.
    DetailClickListener.getActivity(this.owner).trackEvent("DianleDetailActivity", "", "", "DianleDownload", paramString, DetailClickListener.getActivity(this.owner).app.userId);
  }
  
  @Override
  public final void onDismiss()
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("Number", "");
    DetailClickListener.getActivity(this.owner).setResult(-1, localIntent);
  }
}
