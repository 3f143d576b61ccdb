package com.jaltelio.QDReader.base.widget.dialog;

import android.content.Context;

/**
 * The base widget name of com.jaltelio.QDReader.dialog.BaseDialog.
 */
public abstract class BaseDialog extends com.jaltelio.QDReader.dialog.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int builderId) {
        super(context, builderId);
    }
}
