/*
 * Text watcher holding a LoginModel and the OK button TextView, so its callbacks have that button
 * at hand. For each edit, Android calls beforeTextChanged, then onTextChanged, then
 * afterTextChanged, and the Editable passed to the last call can still be modified.
 */
package com.ixlefen.ywlogin.ui.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import shellsuperv.vmppro;

class OkButtonTextWatcher implements TextWatcher {

    final LoginModel model;
    final TextView okBtn;

    static {
        vmppro.init(2831);
        vmppro.init(2830);
        vmppro.init(2829);
    }

    OkButtonTextWatcher(LoginModel model, TextView okBtn) {
        this.model = model;
        this.okBtn = okBtn;
    }
    @Override
    public native void beforeTextChanged(CharSequence s, int start, int count, int after);

    @Override
    public native void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public native void afterTextChanged(Editable s);
}
