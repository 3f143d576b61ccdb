/*
 * Handles the keyboard action key for a given EditText in the validate view. Next clears that
 * field's focus, and Done hides the keyboard through the outer view's inputMethodManager. Unlike
 * ValidateCodeEditorActionListener, it takes the field as an argument and reuses one manager.
 */
package com.jaltelio.QDReader.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterMobileValidateView outerView;
    final EditText editText;

    ValidateEditorActionListener(RegisterMobileValidateView outerView, EditText editText) {
        this.outerView = outerView;
        this.editText = editText;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only Next and Done are consumed; any other action returns false for default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            editText.clearFocus();
            handled = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            outerView.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
