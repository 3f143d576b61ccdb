package com.jaltelio.QDReader.tool;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The tool name of com.jaltelio.QDReader.ui.dialog.LoadingDialog, the centered loading dialog.
 */
public class LoadingDialog extends com.jaltelio.QDReader.ui.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** The style byte of the older callers; every style shows the same dialog. */
    public LoadingDialog(Context context, byte style) {
        super(context);
    }

    public void showDialog(String message) {
        showMessage(message);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        getBuilder().setOnKeyListener(listener);
    }

    public void cancel() {
        dismiss();
    }
}
