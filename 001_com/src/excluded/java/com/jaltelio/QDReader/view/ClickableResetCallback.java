/*
 * Makes the validate view's secondTextView clickable when a countdown reports completion, by
 * keeping the owning RegisterMobileValidateView and setting its field in onFinish.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ClickableResetCallback implements com.jaltelio.QDReader.util.CountDownCallback {
    final RegisterMobileValidateView view;

    ClickableResetCallback(RegisterMobileValidateView view) {
        this.view = view;
        // The class reference is printed only when the DO_VERIFY_CLASSES flag is true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onFinish() {
        view.secondTextView.setClickable(true);
    }
}
