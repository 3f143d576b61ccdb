/*
 * Enables the register button only while the watched text is non-empty and the trimmed password is
 * 6 to 18 characters long. This mirrors the check in ValidatePasswordTextWatcher, with the watched
 * text standing in for the code field.
 */
package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MobileValidateTextWatcher implements TextWatcher {
    final RegisterMobileValidateView view;

    MobileValidateTextWatcher(RegisterMobileValidateView view) {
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
        // The password is trimmed, so "abcde " counts as 5 and keeps the button disabled.
        int psLength = view.pwdEditText.getText().toString().trim().length();
        // Both bounds are inclusive: lengths 6 and 18 pass, 5 and 19 fail.
        if (charSequence.length() > 0 && psLength >= 6 && psLength <= 18) {
            view.registerButton.setEnabled(true);
        } else {
            view.registerButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
