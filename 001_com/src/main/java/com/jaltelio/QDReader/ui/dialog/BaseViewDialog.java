/*
 * Abstract dialog base that also handles dialog button clicks; getView throws AbstractMethodError
 * unless a subclass overrides it.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.dialog.BaseDialog;

public abstract class BaseViewDialog extends BaseDialog implements
        DialogInterface.OnClickListener {

    protected View getView() {
        throw new AbstractMethodError();
    }

    protected BaseViewDialog() {
        super(null);
    }

}
