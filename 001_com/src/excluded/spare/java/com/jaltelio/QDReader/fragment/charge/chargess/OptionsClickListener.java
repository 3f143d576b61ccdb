/*
 * Click listener that forwards any click to the owner's otherChargeWayListener by calling
 * showOtherChargeWays. That field is read at click time, so it must be set before the first click,
 * or the call throws a NullPointerException.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Alternative payment options clicked listener.
 */
class OptionsClickListener implements View.OnClickListener {
  final MobileChargeView owner;

  /** Constructor. */
  OptionsClickListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(View v) {
    owner.otherChargeWayListener.showOtherChargeWays();
  }
}
