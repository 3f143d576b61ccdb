/*
 * Singleton broadcast receiver that logs the current network type whenever a connectivity-change
 * broadcast arrives. It takes no other action.
 */
package com.tencent.upgrade.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.NetworkTypeUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
  public static NetworkChangeReceiver instance = new NetworkChangeReceiver();
  private static final String TAG = "NetworkChangeReceiver";
  private static final String CONNECTIVITY_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;
  /**
   * The private constructor makes the static instance the only one.
   */
  private NetworkChangeReceiver() {

  }

  @Override
  public synchronized void onReceive(Context context, Intent intent) {
    // Intents with any other action are ignored.
    if (CONNECTIVITY_ACTION.equals(intent.getAction())) {
      LogUtil.d(TAG, "network type = " + NetworkTypeUtil.getNetworkType());
    }
  }

  /**
   * Always registers the shared static instance, not the receiver this method is called on, with a
   * filter for connectivity changes only.
   */
  public void register(Context context) {
    IntentFilter filter = new IntentFilter(CONNECTIVITY_ACTION);
    context.registerReceiver(NetworkChangeReceiver.instance, filter);
  }
}
