/*
 * Close-icon handler for the verification-code dialog built in ChargeFragment: dismisses the
 * dialog if it is still showing, which fires the dialog's DismissObserverListener to stop the SMS
 * observer and reset the charge view.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CancelClickListener2
        implements android.view.View.OnClickListener
{

    final AlertDialog dialog;
    final ChargeFragment fragment;

    CancelClickListener2(ChargeFragment chargeFragment, AlertDialog alertdialog)
    {
        this.fragment = chargeFragment;
        this.dialog = alertdialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (this.dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
