/*
 * Focus listener for the password field of RegisterEmailInputView. On focus it tints a non-empty
 * hint with the text_nine_color resource and shows the clear-password button only when there is
 * text. On losing focus the button is hidden.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterEmailFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterEmailInputView view;

  RegisterEmailFocusListener(RegisterEmailInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onFocusChange(View focusedView, boolean hasFocus)
  {
    // The text is read untrimmed, so a password made only of spaces still shows the clear button.
    String password = this.view.passwordEditText.getText().toString();
    if (hasFocus)
    {
      if (this.view.passwordEditText.getHint().toString().length() > 0) {
        this.view.passwordEditText.setHintTextColor(this.view.getResources().getColor(R.color.text_nine_color));
      }
      if (password.length() > 0) {
        this.view.clearPasswordView.setVisibility(View.VISIBLE);
      } else {
        this.view.clearPasswordView.setVisibility(View.GONE);
      }
    }
    else
    {
      this.view.clearPasswordView.setVisibility(View.GONE);
    }
  }
}
