/*
 * Updates the password row as its text changes. It shows or hides the show-password icon, picks
 * that icon from the current pwdVisible state, and enables the register button only when the code
 * field is non-empty and the password is 6 to 18 characters long.
 */
package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidatePasswordTextWatcher implements TextWatcher {
    final RegisterMobileValidateView view;

    ValidatePasswordTextWatcher(RegisterMobileValidateView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Null or empty text hides the icon and disables the button at once, with no length check.
        if (charSequence == null || charSequence.length() <= 0) {
            view.showPwdTextView.setVisibility(View.GONE);
            view.registerButton.setEnabled(false);
        } else {
            view.showPwdTextView.setVisibility(View.VISIBLE);
            if (view.pwdVisible) {
                view.showPwdTextView.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.login_show_pwd_icon));
            } else {
                view.showPwdTextView.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.login_hide_pwd_icon));
            }
            // The code is trimmed but the password length is raw, so "abcde " counts as 6 and
            // enables the button when a code is present.
            int vcLength = view.validateCodeEditText.getText().toString().trim().length();
            int psLength = charSequence.length();
            // With code "1234", a 5-character password stays disabled, 6 to 18 characters enable
            // the button, and 19 disables it again.
            if (vcLength > 0 && psLength >= 6 && psLength <= 18) {
                view.registerButton.setEnabled(true);
            } else {
                view.registerButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
