/*
 * Click listener that calls setOperateChecked(0) on its MobileChargeView owner. The view argument
 * is ignored, so the same index is set whichever view the listener is attached to.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Zero operator button clicked listener.
 */
class OperateZeroClickListener implements View.OnClickListener {
  final MobileChargeView owner;

  /** Constructor. */
  OperateZeroClickListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(View v) {
    owner.setOperateChecked(0);
  }
}
