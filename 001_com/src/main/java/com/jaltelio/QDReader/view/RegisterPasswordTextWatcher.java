/*
 * Watches the password field of RegisterEmailInputView. While the field has text, it shows the
 * visibility toggle and the clear button, picks the toggle icon from isPasswordVisible, and
 * enables register only for a valid email and password. Empty text hides both and disables
 * register.
 */
package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterPasswordTextWatcher
  implements TextWatcher
{
  final RegisterEmailInputView view;

  RegisterPasswordTextWatcher(RegisterEmailInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void afterTextChanged(Editable editable) {}
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if ((s != null) && (s.length() > 0))
    {
      this.view.passwordToggleLayout.setVisibility(View.VISIBLE);
      this.view.clearPasswordView.setVisibility(View.VISIBLE);
      // The icon follows the view's current visibility flag; this watcher reads the flag but never
      // changes it.
      if (this.view.isPasswordVisible) {
        this.view.passwordToggleView.setBackgroundDrawable(this.view.getResources().getDrawable(R.drawable.login_show_pwd_icon));
      } else {
        this.view.passwordToggleView.setBackgroundDrawable(this.view.getResources().getDrawable(R.drawable.login_hide_pwd_icon));
      }
      // The trimmed email must be non-empty and the untrimmed password must be 6 to 20 characters:
      // 5 disables the button, 6 and 20 enable it, and 21 disables it.
      if ((this.view.emailEditText.getText().toString().trim().length() > 0) && (s.length() >= 6) && (s.length() <= 20)) {
        this.view.registerButton.setEnabled(true);
      } else {
        this.view.registerButton.setEnabled(false);
      }
    }
    else
    {
      this.view.passwordToggleLayout.setVisibility(View.GONE);
      this.view.clearPasswordView.setVisibility(View.GONE);
      this.view.registerButton.setEnabled(false);
    }
  }
}
