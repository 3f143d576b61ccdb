/*
 * Receives charge broadcasts for ChargeDetailActivity. The base ChargeReceiver handles each intent
 * first, using the listener given at construction, and then this class routes two payment actions
 * to the matching payment fragment's handlePayResult.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.ChargeIntSelectListener;
import com.jaltelio.QDReader.fragment.charge.ChargeReceiver;

class ChargePayReceiver extends ChargeReceiver {
  final ChargeDetailActivity activity;
  
  ChargePayReceiver(ChargeDetailActivity paramChargeDetailActivity, ChargeIntSelectListener paramChargeIntSelectListener) {
    super(paramChargeIntSelectListener);
    this.activity = paramChargeDetailActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent) {
    // Base handling runs before the action checks, so it happens for every intent, including
    // actions that neither branch matches.
    super.onReceive(paramContext, paramIntent);
    // Expects every intent to carry an action, since equals is called on getAction() directly. A
    // fragment that is still null is skipped.
    if (paramIntent.getAction().equals("android.intent.action.WEIXIN_PAY")) {
      if (this.activity.weixinFragment != null)
        this.activity.weixinFragment.handlePayResult(); 
    } else if (paramIntent.getAction().equals("android.intent.action.QQWALLET_PAY") && 
      this.activity.qqWalletFragment != null) {
      this.activity.qqWalletFragment.handlePayResult();
    } 
  }
}
