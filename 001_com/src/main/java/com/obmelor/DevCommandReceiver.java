/*
 * Receives command broadcasts and dispatches on the action string. The two actions prefixed with
 * the service's package name call handleDownloadingApp or handleOpenApp with the static instance.
 * The stop action only reads its title and mId extras.
 */
package com.obmelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DevCommandReceiver extends BroadcastReceiver {

  final DevInitService service;

  DevCommandReceiver(DevInitService service) {
    super();
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // The package-name prefix keeps each host app answering only to its own add actions.
    if (action.equals(service.getPackageName()
        + ".j_android.intent.action.add_downloading_app")) {
        // When no static instance exists yet, the broadcast is dropped.
        if (DevInitService.instance != null)
        service.handleDownloadingApp(DevInitService.instance);
    } else if (action
        .equals("j_android.intent.action.stop_downloading_app")) {
      String title = intent.getStringExtra("title");
      int notifyId = intent.getIntExtra("mId", -1);
    } else if (action.equals(service.getPackageName()
        + ".j_android.intent.action.add_open_app")) {
        if (DevInitService.instance != null)
        service.handleOpenApp(DevInitService.instance);
    }
  }
}
