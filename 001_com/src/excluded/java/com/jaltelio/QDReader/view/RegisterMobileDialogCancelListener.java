/*
 * Dialog button listener that finishes the activity of a RegisterMobileInputView whatever button
 * index is pressed, so choosing this button leaves the registration screen.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final RegisterMobileInputView view;

  RegisterMobileDialogCancelListener(RegisterMobileInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.view.activity.finish();
  }
}
