/*
 * Listens for package-added broadcasts. When the new package matches a pending AdItem that the
 * service still treats as pending, the item moves from the pending list to the installed list and
 * the service refreshes.
 */
package com.obmelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageAddedReceiver extends BroadcastReceiver {

  final DevInitService service;

  PackageAddedReceiver(DevInitService service) {
    super();
    this.service = service;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent) {
    if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
      if (DevInitService.pendingApps(service).isEmpty())
        return;
      for (Object obj : DevInitService.pendingApps(service)) {
        AdItem item = (AdItem) obj;
        // The data string has the form "package:<name>", so index 1 after splitting on ':' is the
        // package name.
        if (item.getPackageName().equals(
            intent.getDataString().split(":")[1])
            && DevInitService.isPendingApp(service, item)) {
          DevInitService.installedApps(service).add(item);
          DevInitService.pendingApps(service).remove(item);

          service.refresh();
          // Stopping right after the removal avoids continuing the for-each over a list that was
          // just modified, which would throw ConcurrentModificationException.
          break;
        }
      }
    }
  }
}
