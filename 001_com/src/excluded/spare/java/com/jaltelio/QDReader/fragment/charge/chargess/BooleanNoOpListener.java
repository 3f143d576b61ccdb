/*
 * An OnStateChangeListener for a MobileChargeView that ignores every state change. Its constructor
 * stores the owner and prints the AntiLazyLoad class only when DO_VERIFY_CLASSES is true.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.OnStateChangeListener;

/**
 * Do nothing when the flag changes.
 */
class BooleanNoOpListener implements OnStateChangeListener {
  final MobileChargeView owner;

  /** Constructor. */
  BooleanNoOpListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onStateChanged(boolean flag) {
  }
}
