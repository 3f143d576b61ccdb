/*
 * Submits the mobile-number input on click, but only after the owning view's inputHelper reports
 * the input as valid.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MobileInputSubmitListener implements View.OnClickListener {
    final RegisterMobileInputView view;

    MobileInputSubmitListener(RegisterMobileInputView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // An invalid input returns without calling submitInput, so that click has no effect.
        if (view.inputHelper.isInputValid()) {
            view.inputHelper.submitInput();
        }
    }
}
