/*
 * Resets AboutActivity's counter to 0 when run, so any count kept in that field starts over from
 * zero afterwards.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ClearAboutFlagRunnable implements Runnable {
  final AboutActivity activity;
  
  ClearAboutFlagRunnable(AboutActivity paramAboutActivity) {
    this.activity = paramAboutActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void run() {
    this.activity.counter = 0;
  }
}
