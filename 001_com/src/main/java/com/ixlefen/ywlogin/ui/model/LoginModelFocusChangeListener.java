/*
 * Focus-change listener bound to one LoginModel; Android calls onFocusChange with the view and
 * true when it gains focus, or false when it loses focus.
 */
package com.ixlefen.ywlogin.ui.model;

import android.view.View;

import shellsuperv.vmppro;

class LoginModelFocusChangeListener implements View.OnFocusChangeListener {

    final LoginModel model;

    static {
        vmppro.init(2832);
    }

    LoginModelFocusChangeListener(LoginModel model) {
        this.model = model;
    }


    @Override
    public native void onFocusChange(View view, boolean isFocus);
}
