/*
 * Dismiss listener that holds a RegisterMobileValidateView; onDismiss is empty, so a dismissal it
 * receives changes no state.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateDismissListener implements DialogInterface.OnDismissListener {
    final RegisterMobileValidateView view;

    ValidateDismissListener(RegisterMobileValidateView view) {
        this.view = view;
        // Prints the class reference only when DO_VERIFY_CLASSES is true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
