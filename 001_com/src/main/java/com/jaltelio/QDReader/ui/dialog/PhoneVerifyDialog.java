package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

/**
 * Stand-in for the sign-in service's device check by an SMS code sent to the bound phone: that
 * service is not part of this build, so the dialog only shows the check's message, with its close
 * button; no code is sent to the phone and nobody is verified.
 */
public class PhoneVerifyDialog {

    private final Context context;
    private final String message;

    public PhoneVerifyDialog(Context context, String message, String phone) {
        this.context = context;
        this.message = message;
    }

    public void showDialog() {
        new QDUICommonTipDialog.Builder(context)
                .setSubtitle(message)
                .setButtonType(2)
                .create()
                .show();
    }
}
