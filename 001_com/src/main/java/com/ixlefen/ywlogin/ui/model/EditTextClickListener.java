/*
 * Click listener carrying a LoginModel and one EditText, so its onClick has both the model and
 * that field at hand, alongside the clicked view.
 */
package com.ixlefen.ywlogin.ui.model;

import android.view.View;
import android.widget.EditText;

import shellsuperv.vmppro;

class EditTextClickListener implements View.OnClickListener {

    final LoginModel model;
    final EditText editText;

    static {
        vmppro.init(2828);
    }

    EditTextClickListener(LoginModel model, EditText editText) {
        this.model = model;
        this.editText = editText;
    }
    @Override
    public native void onClick(View view);
}
