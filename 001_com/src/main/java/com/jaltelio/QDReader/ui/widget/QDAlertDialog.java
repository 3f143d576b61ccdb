package com.jaltelio.QDReader.ui.widget;

import android.content.Context;

/**
 * The other name some older screens use for {@link ConfirmDialog}: a title, a message or a view,
 * and up to two buttons, set one after the other and then shown.
 */
public class QDAlertDialog extends ConfirmDialog {

    public QDAlertDialog(Context context) {
        super(context);
    }
}
