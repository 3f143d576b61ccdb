/*
 * Runs when that prompt is cancelled without a button: posts message 5 so the chapter view resets
 * its buy state and reloads.
 */
package com.jaltelio.QDReader.ui.view.buy;

import android.content.DialogInterface;

import com.tencent.matrix.trace.core.AppMethodBeat;

class DismissBuyListener implements DialogInterface.OnCancelListener {
    final BatchBuyCallback batchCallback;

    DismissBuyListener(BatchBuyCallback callback) {
        this.batchCallback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppMethodBeat.i(9164);
        this.batchCallback.chapterView.handler.sendEmptyMessage(5);
        AppMethodBeat.o(9164);
    }
}
