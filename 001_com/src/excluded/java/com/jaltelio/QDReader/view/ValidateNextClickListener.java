/*
 * On click, dismisses the image validation dialog if it is showing, and leaves it alone when it is
 * already closed; nothing is submitted.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateNextClickListener implements View.OnClickListener {
    final RegisterMobileValidateView view;

    ValidateNextClickListener(RegisterMobileValidateView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (view.imageValidateDialog.isShowing()) {
            view.imageValidateDialog.dismissDialog();
        }
    }
}
