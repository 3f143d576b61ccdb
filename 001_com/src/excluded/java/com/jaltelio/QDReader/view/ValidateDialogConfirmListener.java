/*
 * Confirms a found account from the validation dialog: it copies the entity's account id and
 * mobile onto the activity, sets registerStep to 2 and advances the flow, then dismisses the
 * dialog.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.CheckedAccountEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ValidateDialogConfirmListener implements DialogInterface.OnClickListener {
    final RegisterMobileValidateView outerView;
    final CheckedAccountEntity entity;

    ValidateDialogConfirmListener(RegisterMobileValidateView outerView, CheckedAccountEntity entity) {
        this.outerView = outerView;
        this.entity = entity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outerView.activity.setAccountId(entity.accountId);
        outerView.activity.pendingMobile = entity.mobile;
        // These fields are set before goToNextStep, so they already hold the confirmed account and
        // step 2 when that call runs.
        outerView.activity.registerStep = 2;
        outerView.activity.goToNextStep();
        dialog.dismiss();
    }
}
