/*
 * Click listener that tells its MobileChargeView owner to check operator index 1. The sibling
 * listeners pass 0 and 2, so each button maps to one fixed index.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * First operator button clicked listener.
 */
class OperateOneClickListener implements View.OnClickListener {
  final MobileChargeView owner;

  /** Constructor. */
  OperateOneClickListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(View v) {
    owner.setOperateChecked(1);
  }
}
