/*
 * Confirm button of that prompt: starts the one-at-a-time download chain over the chapters
 * BatchBuyCallback just bought and tracks the click; onSuccess has already set buyingInProgress.
 */
package com.jaltelio.QDReader.ui.view.buy;

import android.content.DialogInterface;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

class ConfirmBuyListener implements DialogInterface.OnClickListener {
    final BatchBuyCallback batchCallback;

    ConfirmBuyListener(BatchBuyCallback callback) {
        this.batchCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(9223);
        this.batchCallback.chapterView.startBatchBuy(this.batchCallback.chapterList);
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(9223);
    }
}
