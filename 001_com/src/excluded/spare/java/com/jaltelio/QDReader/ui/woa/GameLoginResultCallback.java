/*
 * Handles a boolean login result. Success sends the same ACTION_GAME_LOGIN_COMPLETE broadcast with
 * CmfuToken to the caller's package, then backgrounds and finishes the activity. Failure hands the
 * activity's timeoutTask to its thread pool.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;

import com.jaltelio.QDReader.core.AppSettings;
import com.jaltelio.QDReader.ui.BooleanCallback;

final class GameLoginResultCallback
  implements BooleanCallback
{
  final GameLoginActivity activity;

  GameLoginResultCallback(GameLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void refresh(boolean success)
  {
    if (success)
    {
      Intent intent = new Intent("com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE");
      String packageName = this.activity.getIntent().getStringExtra("packageName");
      // Falls back to this app's own package when the packageName extra is null or empty.
      if ((packageName == null) || (packageName.equals("")))
        packageName = this.activity.getPackageName();
      intent.setPackage(packageName);
      intent.putExtra("CmfuToken", AppSettings.getString("SettingCmfuToken", ""));
      this.activity.sendBroadcast(intent);
      this.activity.moveTaskToBack(false);
      this.activity.finish();
      // Returns early, so the failure path below runs only when success is false.
      return;
    }
    this.activity.runInThreadPool(this.activity.timeoutTask);
  }
}
