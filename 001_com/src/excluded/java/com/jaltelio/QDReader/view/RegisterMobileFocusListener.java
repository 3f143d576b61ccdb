/*
 * Focus listener that, on any focus change either way, sets the captcha dialog window's soft input
 * mode to 5, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE. When the view has no
 * captcha dialog, nothing happens.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterMobileInputView view;

  RegisterMobileFocusListener(RegisterMobileInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onFocusChange(View focusedView, boolean hasFocus)
  {
    if (this.view.captchaDialog != null) {
      this.view.captchaDialog.dialog.getWindow().setSoftInputMode(5);
    }
  }
}
