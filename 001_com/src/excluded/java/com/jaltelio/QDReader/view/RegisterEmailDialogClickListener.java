/*
 * Click listener that closes the captcha dialog of a RegisterEmailInputView; it dismisses the
 * dialog only while it is showing, so clicks after the dialog has closed do nothing.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterEmailDialogClickListener
  implements View.OnClickListener
{
  final RegisterEmailInputView view;

  RegisterEmailDialogClickListener(RegisterEmailInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View clickedView)
  {
    if (this.view.captchaDialog.isShowing()) {
      this.view.captchaDialog.dismiss();
    }
  }
}
