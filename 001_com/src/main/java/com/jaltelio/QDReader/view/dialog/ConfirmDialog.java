package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

/**
 * Shows the app's two-button confirm dialog: a title, a message (and an optional second line), a
 * positive and a negative button. An empty title or message stays hidden; a null negative text
 * leaves the dialog with the positive button only. Either button closes the dialog after its
 * listener (which may be null) has run.
 */
public class ConfirmDialog {

    private ConfirmDialog() {
    }

    public static QDAlertDialogBuilder show(Context context, String title, String message, String positiveText,
                                            String negativeText, DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener negativeListener) {
        return show(context, title, message, null, positiveText, negativeText, positiveListener, negativeListener);
    }

    public static QDAlertDialogBuilder show(Context context, String title, String message, String subMessage,
                                            String positiveText, String negativeText,
                                            DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener negativeListener) {
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setSecondaryMessage(subMessage);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        return builder.show();
    }
}
