/*
 * Dialog button listener that forwards any button press to confirm() on the target held by the
 * given ConfirmDialogHolder; the which argument is ignored, so every button it is attached to
 * confirms.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DialogConfirmListener
  implements DialogInterface.OnClickListener
{
  final ConfirmDialogHolder holder;

  DialogConfirmListener(ConfirmDialogHolder holder)
  {
    this.holder = holder;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.holder.target.confirm();
  }
}
