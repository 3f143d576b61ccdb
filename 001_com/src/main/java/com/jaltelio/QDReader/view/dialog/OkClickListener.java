/*
 * Closes its InteractionResultDialog when the OK text is tapped, with no other effect; the
 * dialog's getView attaches it.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class OkClickListener
  implements View.OnClickListener
{
  final InteractionResultDialog dialog;
  
  OkClickListener(InteractionResultDialog paramInteractionResultDialog)
  {
    this.dialog = paramInteractionResultDialog;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
