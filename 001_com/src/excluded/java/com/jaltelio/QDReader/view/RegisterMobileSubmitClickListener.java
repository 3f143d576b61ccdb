/*
 * Click listener for the captcha dialog's submit button: it stores the trimmed captcha text on the
 * activity, asks the saved login api to check it against the activity's session key, then closes
 * the dialog if it is showing.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileSubmitClickListener
  implements View.OnClickListener
{
  final RegisterMobileInputView view;
  final EditText editText;

  RegisterMobileSubmitClickListener(RegisterMobileInputView view, EditText editText)
  {
    this.view = view;
    this.editText = editText;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View clickedView)
  {
    String str = this.editText.getText().toString().trim();
    this.view.activity.setCaptchaCode(str);
    // With no saved api the code is stored but not checked, and the dialog is still closed.
    if (this.view.loginApi != null) {
      this.view.loginApi.checkCaptcha(this.view.activity.getSessionKey(), str, this.view.loginCallback);
    }
    if (this.view.captchaDialog.isShowing()) {
      this.view.captchaDialog.dismiss();
    }
  }
}
