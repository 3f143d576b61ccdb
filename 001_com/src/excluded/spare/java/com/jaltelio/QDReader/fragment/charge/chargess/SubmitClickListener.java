/*
 * Validates the charge form of its MobileChargeView owner, fills the owner's chargeInfo and hands
 * it to chargeListener.onCharge. With no network it only shows a toast. Otherwise it shows a
 * submitting label and disables the button. Any failed check then shows a toast and calls
 * initViews before stopping.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 * Submit button click listener.
 */
class SubmitClickListener implements View.OnClickListener {
  final MobileChargeView owner;

  /** Constructor. */
  SubmitClickListener(MobileChargeView owner) {
    this.owner = owner;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(View v) {
    if (!NetworkUtil.isNetworkAvailable(owner.context)) {
      QDToast.Show(owner.context, ErrorCode.getResultMessage(-10004), false);
    } else {
      // The button is disabled before validation starts, which is why every early exit below calls
      // initViews.
      owner.button.setText(owner.context.getString(R.string.tijiaozhong));
      owner.button.setEnabled(false);
      if (owner.chargeType == 0) {
        owner.defaultMobileNumber = owner.mobileEditText.getText().toString();
        // Selected operation index 2 is the only case in which an empty phone number is accepted.
        if (owner.selectedOperationIndex != 2 && (owner.defaultMobileNumber == null || owner.defaultMobileNumber.equals(""))) {
          QDToast.Show(owner.context, owner.context.getString(R.string.forget_pwd_input_phone_edit_hint), 1);
          owner.initViews();
          return;
        }
      } else if (owner.chargeType == 1) {
        String serial = owner.cardNumEditText.getText().toString();
        String password = owner.passwordEditText.getText().toString();

        // For charge type 1, both the card serial and the password must be non-empty.
        if (serial.equals("") || password.equals("")) {
          QDToast.Show(owner.context, owner.context.getString(R.string.xuliehao_no_kong), 5000);
          owner.initViews();
          return;
        }
      }

      if (!owner.agreeCheckBox.isChecked()) {
        QDToast.Show(owner.context, owner.context.getString(R.string.yuedu_bing_tongyitiaokuan), 1);
        owner.initViews();
      } else {
        if (owner.chargeType == 0) {
          owner.chargeInfo.setMobile(owner.defaultMobileNumber);
          // Double.parseDouble throws NumberFormatException on a non-numeric amount, and nothing
          // here catches it.
          ChargeInfoSetManager.getIntence().saveMobileCharge(owner.defaultMobileNumber, owner.getOperatorName(owner.selectedOperationIndex),
              Double.parseDouble(owner.chargeInfo.getAmount()), true);
        } else if (owner.chargeType == 1) {
          owner.chargeInfo.setCardNumber(owner.cardNumEditText.getText().toString());
          owner.chargeInfo.setCardPassword(owner.passwordEditText.getText().toString());
          owner.chargeInfo.setOperatorId(owner.selectedOperatorId);
          // the card value carries a one-character unit suffix
          int cardType = Integer.parseInt(owner.chargeInfo.getCardValue().substring(0, owner.chargeInfo.getCardValue().length() - 1));
          ChargeInfoSetManager.getIntence().saveCardCharge(owner.getOperatorName(owner.selectedOperationIndex), cardType);
        }
        // Reached only when the agreement box is checked and the type checks passed. A charge type
        // other than 0 or 1 skips both blocks and comes straight here.
        owner.chargeListener.onCharge(owner.chargeInfo);
      }
    }
  }
}
