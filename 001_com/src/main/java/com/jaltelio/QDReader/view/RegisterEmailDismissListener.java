/*
 * Dismiss listener for a RegisterEmailInputView dialog whose onDismiss does nothing, so attaching
 * it adds no behavior when the dialog closes; it only holds a reference to the view.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterEmailDismissListener
  implements DialogInterface.OnDismissListener
{
  final RegisterEmailInputView view;

  RegisterEmailDismissListener(RegisterEmailInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface) {}
}
