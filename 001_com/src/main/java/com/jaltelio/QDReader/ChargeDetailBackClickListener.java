/*
 * Closes ChargeDetailActivity on any click, without checking which view was pressed, unlike
 * ChargeBackClickListener, which filters on one id.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChargeDetailBackClickListener implements View.OnClickListener {
  final ChargeDetailActivity activity;
  
  ChargeDetailBackClickListener(ChargeDetailActivity paramChargeDetailActivity) {
    this.activity = paramChargeDetailActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView) {
    this.activity.finish();
  }
}
