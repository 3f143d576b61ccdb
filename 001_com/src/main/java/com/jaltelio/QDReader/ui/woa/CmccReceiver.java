/*
 * Receives broadcasts without acting on them; onReceive has an empty body.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CmccReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
  }
}
