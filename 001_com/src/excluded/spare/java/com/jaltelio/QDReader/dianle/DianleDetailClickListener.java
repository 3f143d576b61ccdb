/*
 * Opens the detail screen for one AppInfo. The item goes in as the serializable extra "Model", and
 * the screen is started for a result with request code 126.
 */
package com.jaltelio.QDReader.dianle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class DianleDetailClickListener implements View.OnClickListener
{
  /**
   * Fixed when the listener is built, so each row needs its own listener.
   */
  private final AppInfo model;
  final SplendidAppAdapter owner;
  
  DianleDetailClickListener(SplendidAppAdapter splendidappadapter, AppInfo appinfo)
  {
    this.owner = splendidappadapter;
    this.model = appinfo;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(SplendidAppAdapter.getOwner(this.owner).activity, DianleDetailActivity.class);
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("Model", this.model);
    localIntent.putExtras(localBundle);
    // The owning activity must check for request code 126 when the result comes back in order to
    // pick it up.
    SplendidAppAdapter.getOwner(this.owner).activity.startActivityForResult(localIntent, 126);
  }
}
