/*
 * Editor-action listener that ties one EditText to a LoginModel. Android calls onEditorAction when
 * the keyboard action key is pressed, and returning true marks the action as handled so default
 * handling is skipped.
 */
package com.ixlefen.ywlogin.ui.model;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import shellsuperv.vmppro;

class EditTextActionListener implements TextView.OnEditorActionListener {
    final LoginModel model;
    final EditText editText;

    static {
        vmppro.init(2825);
    }

    EditTextActionListener(LoginModel model, EditText editText) {
        this.model = model;
        this.editText = editText;
    }
    @Override
    public native boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);
}
