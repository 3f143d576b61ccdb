/*
 * Handles the discard dialog button: the comment input is emptied and InteractionEditActivity is
 * finished, whichever button index arrives.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionEditDiscardDialogListener implements DialogInterface.OnClickListener {

    final InteractionEditActivity activity;

    InteractionEditDiscardDialogListener(InteractionEditActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing the text first means the activity finishes with an empty input.
        activity.commentInput.setText("");
        activity.finish();
    }
}
