package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs of the charge pages: a title and a message over a confirm and a cancel button.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows the dialog; positive runs on the confirm button, negative on the cancel button (the
     * dialog closes either way). Nothing is shown over a finishing activity.
     */
    public static void showDialog(Context context, CharSequence title, CharSequence message, CharSequence positiveText,
            CharSequence negativeText, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .show();
    }
}
