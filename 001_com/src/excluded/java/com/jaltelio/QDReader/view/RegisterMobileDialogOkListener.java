/*
 * Dialog button listener that switches mobile registration to a checked account: it copies the
 * entity's step and area code into the activity, sets registerType to 2, refreshes the activity
 * and dismisses the dialog.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.CheckedAccountEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileDialogOkListener
  implements DialogInterface.OnClickListener
{
  final RegisterMobileInputView view;
  final CheckedAccountEntity entity;

  RegisterMobileDialogOkListener(RegisterMobileInputView view, CheckedAccountEntity entity)
  {
    this.view = view;
    this.entity = entity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.view.activity.setStep(this.entity.step);
    this.view.activity.areaCode = this.entity.areaCode;
    this.view.activity.registerType = 2;
    // refresh runs only after step, area code and type are all set, so it sees the new values.
    this.view.activity.refresh();
    dialogInterface.dismiss();
  }
}
