package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.adapter.EmailAutoCompleteAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Watches the email field; while it has text, the register button and email clear button follow
 * the password length, and an empty email disables the register button.
 */
class RegisterEmailTextWatcher
  implements TextWatcher
{
  final RegisterEmailInputView view;

  RegisterEmailTextWatcher(RegisterEmailInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // 0 is View.VISIBLE and 8 is View.GONE, so an empty field also frees the clear button's space.
    if (editable.length() > 0) {
      this.view.clearEmailView.setVisibility(View.VISIBLE);
    } else {
      this.view.clearEmailView.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String password = this.view.passwordEditText.getText().toString().trim();
    if ((s != null) && (s.length() > 0))
    {
      // The suggestion adapter is built once and reused on later keystrokes.
      if (this.view.emailAdapter == null)
      {
        this.view.emailAdapter = new EmailAutoCompleteAdapter(this.view.activity, R.layout.register_email_edittext_item, this.view.activity.getResources().getStringArray(R.array.email));
      }
      this.view.emailAdapter.setUsername(this.view.emailEditText.getText().toString());
      this.view.emailEditText.setType(1);
      this.view.emailEditText.setPwdText(this.view.passwordEditText);
      this.view.emailEditText.setAdapter(this.view.emailAdapter);
      // The trimmed password must be 6 to 20 characters: 5 disables the button, 20 enables it. An
      // empty email disables the button.
      if ((password.length() >= 6) && (password.length() <= 20))
      {
        this.view.registerButton.setEnabled(true);
        this.view.clearEmailView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.view.registerButton.setEnabled(false);
        this.view.clearEmailView.setVisibility(View.GONE);
      }
    }
    else
    {
      this.view.registerButton.setEnabled(false);
    }
  }
}
