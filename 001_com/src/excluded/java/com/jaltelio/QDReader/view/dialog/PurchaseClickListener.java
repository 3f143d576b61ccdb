/*
 * Reacts to a dialog button by telling the BatchOrderDialog's activity to open a charge screen or
 * a login, chosen by two flags fixed at construction.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PurchaseClickListener
  implements DialogInterface.OnClickListener
{
  final BatchOrderDialog owner;
  final boolean openBuyActivity;
  final boolean showPayment;
  
  PurchaseClickListener(BatchOrderDialog paramBatchOrderDialog, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.owner = paramBatchOrderDialog;
    this.openBuyActivity = paramBoolean1;
    this.showPayment = paramBoolean2;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // openBuyActivity takes priority: with both flags true only openCharge runs, and with both
    // false the click does nothing.
    if (this.openBuyActivity)
    {
      this.owner.activity.openCharge("BuyActivity");
      return;
    }
    if (this.showPayment)
    {
      this.owner.activity.openLogin();
      return;
    }
  }
}
