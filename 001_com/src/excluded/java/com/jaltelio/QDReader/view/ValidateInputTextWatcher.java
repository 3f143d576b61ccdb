/*
 * Enables the given TextView only while the watched text is non-empty, serving the validate view
 * the same way MobileInputTextWatcher serves the input view.
 */
package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateInputTextWatcher implements TextWatcher {
    final RegisterMobileValidateView outerView;
    final TextView textView;

    /**
     * textView is the control being toggled; the text being checked comes from the field this
     * watcher is attached to.
     */
    ValidateInputTextWatcher(RegisterMobileValidateView outerView, TextView textView) {
        this.outerView = outerView;
        this.textView = textView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every character counts, spaces included: typing " " enables the control and deleting the
        // last character disables it.
        if (charSequence.length() > 0) {
            textView.setEnabled(true);
        } else {
            textView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
