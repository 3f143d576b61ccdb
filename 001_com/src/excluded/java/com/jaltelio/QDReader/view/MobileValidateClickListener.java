/*
 * Handles the click that sends the mobile number: it reads and trims the number from editText,
 * records it on the activity, asks the login API to submit it with the account token, then closes
 * the image validation dialog.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MobileValidateClickListener implements View.OnClickListener {
    final RegisterMobileValidateView outerView;
    final EditText editText;

    MobileValidateClickListener(RegisterMobileValidateView outerView, EditText editText) {
        this.outerView = outerView;
        this.editText = editText;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Trimming means " 138 " is stored and sent as "138".
        String mobile = editText.getText().toString().trim();
        outerView.activity.setMobile(mobile);
        // Until ValidateLoginCallback.onValidateImage has stored an API object, the submit is
        // skipped, but the mobile is still saved.
        if (outerView.ywLoginApi != null) {
            outerView.ywLoginApi.submitCode(outerView.activity.getAccountToken(), mobile, outerView.loginCallback);
        }
        if (outerView.imageValidateDialog.isShowing()) {
            outerView.imageValidateDialog.dismissDialog();
        }
    }
}
