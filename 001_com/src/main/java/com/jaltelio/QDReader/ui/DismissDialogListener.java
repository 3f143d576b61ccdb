/*
 * Dialog button handler for RechargeActivity that only dismisses the dialog, whichever button it
 * is attached to.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final com.jaltelio.qdgamesdk.ui.RechargeActivity activity;

    DismissDialogListener(final com.jaltelio.qdgamesdk.ui.RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
