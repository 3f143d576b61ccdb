/*
 * Click listener that calls setOperateChecked(2) on its MobileChargeView owner, whatever view was
 * clicked. The constructor stores the owner and prints the AntiLazyLoad class only when
 * DO_VERIFY_CLASSES is true.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Second operator button clicked listener.
 */
class OperateTwoClickListener implements View.OnClickListener {
  final MobileChargeView owner;

  /** Constructor. */
  OperateTwoClickListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(View v) {
    owner.setOperateChecked(2);
  }
}
