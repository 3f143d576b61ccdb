/*
 * Finishes ChargeActivity only when the clicked view's id is R.id.charge_back. Any other id
 * returns without effect, because only that case breaks out of the switch to the finish call.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.ChargeActivity;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeBackClickListener implements View.OnClickListener {
  final ChargeActivity activity;
  
  ChargeBackClickListener(ChargeActivity paramChargeActivity) {
    this.activity = paramChargeActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView) {
    switch (paramView.getId()) {
      default:
        return;
      case R.id.charge_back:
        break;
    } 
    this.activity.finish();
  }
}
