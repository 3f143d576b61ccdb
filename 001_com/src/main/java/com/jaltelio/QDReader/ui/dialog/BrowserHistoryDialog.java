/*
 * A dialog holding a BrowserHistoryActivity field, built with a null context, whose getView always
 * throws AbstractMethodError.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.view.View;

import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;

public class BrowserHistoryDialog extends BaseDialog {
    BrowserHistoryActivity activity;

    protected BrowserHistoryDialog() {
        super(null);
    }

    @Override
    protected View getView() {
        throw new AbstractMethodError();
    }

}
