/*
 * Focus listener that clears the hint of the view's phone field when the field gains focus;
 * nothing here restores the hint when focus is lost.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileHintFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterMobileInputView view;

  RegisterMobileHintFocusListener(RegisterMobileInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onFocusChange(View focusedView, boolean hasFocus)
  {
    if (hasFocus) {
      this.view.phoneEditText.setHint("");
    }
  }
}
