/*
 * Handles the soft keyboard's action key on the validation code field. Next drops focus from
 * validateCodeEditText, and Done hides the keyboard through a manager looked up from the editing
 * view's context.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateCodeEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterMobileValidateView view;

    ValidateCodeEditorActionListener(RegisterMobileValidateView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            view.validateCodeEditText.clearFocus();
            handled = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The InputMethodManager is fetched on each call from v's context rather than taken
            // from the outer view.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }
        // Only Next and Done return true; any other action returns false, which leaves the
        // platform's default handling in place.
        return handled;
    }
}
