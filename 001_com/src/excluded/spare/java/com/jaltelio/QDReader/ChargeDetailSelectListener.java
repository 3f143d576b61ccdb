/*
 * Forwards an integer picked in a charge selection to ChargeDetailActivity, which closes itself
 * with that value through finishWithResult. The listener keeps no state besides the activity it
 * was built with.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.ChargeIntSelectListener;

class ChargeDetailSelectListener implements ChargeIntSelectListener {
  final ChargeDetailActivity activity;
  
  ChargeDetailSelectListener(ChargeDetailActivity paramChargeDetailActivity) {
    this.activity = paramChargeDetailActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onResult(int paramInt) {
    this.activity.finishWithResult(paramInt);
  }
}
