/*
 * Confirm handler for the verification-code dialog: it closes the dialog and resets the charge
 * view if the dialog is still showing, then submits the typed code with payType through
 * verifyTradeCode. The result arrives in PayCallback, which reaches the fragment through this
 * listener's fragment field.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ConfirmClickListener2
        implements android.view.View.OnClickListener
{

    final String payType;

    final AlertDialog dialog;

    final EditText editText;

    final ChargeFragment fragment;

    ConfirmClickListener2(ChargeFragment chargeFragment, AlertDialog alertdialog, EditText edittext, String payType)
    {
        this.fragment = chargeFragment;
        this.dialog = alertdialog;
        this.editText = edittext;
        this.payType = payType;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            fragment.chargeView.initViews();
        }
        // Sent even when the dialog was already gone, with whatever the field holds, including an
        // empty string.
        RechargeApi.verifyTradeCode(fragment.getActivity(), new PayCallback(this), editText.getText().toString(), payType);

    }
}
