/*
 * Cancel button of the download size prompt that BatchBuyCallback shows after buying: posts
 * message 5 so the chapter view resets its buy state and reloads, then dismisses the dialog and
 * tracks the click.
 */
package com.jaltelio.QDReader.ui.view.buy;

import android.content.DialogInterface;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CancelBuyListener implements DialogInterface.OnClickListener {
    final BatchBuyCallback batchCallback;

    CancelBuyListener(BatchBuyCallback callback) {
        this.batchCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(9288);
        this.batchCallback.chapterView.handler.sendEmptyMessage(5);
        dialog.dismiss();
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(9288);
    }
}
