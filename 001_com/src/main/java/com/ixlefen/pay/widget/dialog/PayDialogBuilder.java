package com.ixlefen.pay.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the pay screens' confirm dialogs (a message with confirm and cancel buttons), as the
 * platform's alert dialog.
 */
public class PayDialogBuilder extends AlertDialog.Builder {

    public PayDialogBuilder(Context context) {
        super(context);
    }
}
