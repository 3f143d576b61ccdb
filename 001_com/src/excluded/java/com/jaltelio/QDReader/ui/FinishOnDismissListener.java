/*
 * Dialog button handler that dismisses the dialog and then finishes the activity obtained from the
 * WorksCallbackImpl, whichever button was pressed.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnClickListener {

    final WorksCallbackImpl callback;

    FinishOnDismissListener(final WorksCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        WorksCallbackImpl.getActivity(this.callback).finish();
    }
}
