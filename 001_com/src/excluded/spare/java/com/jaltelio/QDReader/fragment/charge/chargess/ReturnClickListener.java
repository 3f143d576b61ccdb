/*
 * Click listener that opens the owner's extraText through its context cast to BaseActivity. If the
 * cast or openBrowser throws, the exception is only logged.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

/**
 * Return button clicked listener.
 */
class ReturnClickListener implements View.OnClickListener {
  final MobileChargeView owner;

  /** Constructor. */
  ReturnClickListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(View v) {
    try {
      ((BaseActivity) owner.context).openBrowser(owner.extraText);
    } catch (Exception e) {
      QDLog.exception(e);
    }
  }
}
