/*
 * Focus listener that holds a RegisterMobileValidateView; its onFocusChange body is empty, so a
 * field it is attached to keeps its default focus behaviour.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class EmptyValidateFocusListener implements View.OnFocusChangeListener {
    final RegisterMobileValidateView view;

    EmptyValidateFocusListener(RegisterMobileValidateView view) {
        this.view = view;
        // The print runs only when DO_VERIFY_CLASSES is true; otherwise construction just stores
        // the view.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
