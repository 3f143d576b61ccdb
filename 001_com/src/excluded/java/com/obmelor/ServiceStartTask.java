/*
 * Runnable that, when run, calls AdManager's updateSignTasks and then getQueryString on the
 * manager it was built with.
 */
package com.obmelor;

final class ServiceStartTask implements Runnable {

  final AdManager owner;
  
  ServiceStartTask(AdManager owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    AdManager.updateSignTasks(owner);
    AdManager.getQueryString(owner);
  }
}
