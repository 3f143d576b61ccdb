// Stand-in for the holder of the Alipay payment SDK's loading dialog (com.alipay.sdk, not served),
// which the SDK's H5 pay screen shows while a page loads: a plain progress dialog.
package com.alipay.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class AppSettings {

    private AppSettings() {
    }

    public static final class LoadingDialog {

        private final Activity activity;
        private ProgressDialog dialog;

        public LoadingDialog(Activity activity) {
            this.activity = activity;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void show(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            if (dialog == null) {
                dialog = new ProgressDialog(activity);
            }
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
