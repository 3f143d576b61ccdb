/*
 * Positive-button handler for the cancel confirmation; whatever button index arrives, it starts
 * the activity's batch worker through startBatchLoad.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class AutoBuyConfirmListener implements DialogInterface.OnClickListener {
    final AutoBuyActivity activity;

    AutoBuyConfirmListener(AutoBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AutoBuyActivity.startBatchLoad(this.activity);
    }
}
