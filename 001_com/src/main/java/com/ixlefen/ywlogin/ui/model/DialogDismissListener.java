/*
 * Links a dialog's dismissal to one LoginModel; Android calls onDismiss whenever a dialog this
 * listener is set on is dismissed.
 */
package com.ixlefen.ywlogin.ui.model;

import android.content.DialogInterface;

import shellsuperv.vmppro;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final LoginModel model;

    static {
        vmppro.init(2833);
    }

    DialogDismissListener(LoginModel model) {
        this.model = model;
    }

    @Override
    public native void onDismiss(DialogInterface dialog);
}
