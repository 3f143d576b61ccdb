/*
 * Keeps a given TextView enabled exactly while the watched text is non-empty, acting as a
 * TextWatcher for the mobile input view; the before and after hooks change nothing.
 */
package com.jaltelio.QDReader.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MobileInputTextWatcher implements TextWatcher {
    final RegisterMobileInputView outerView;
    final TextView textView;

    /**
     * textView is the control being toggled, not the text being checked; the checked text comes
     * from whichever field this watcher is added to.
     */
    MobileInputTextWatcher(RegisterMobileInputView outerView, TextView textView) {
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
        // Length counts raw characters, so a single space is enough to enable it.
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
