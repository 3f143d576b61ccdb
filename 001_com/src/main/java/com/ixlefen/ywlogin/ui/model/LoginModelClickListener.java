/*
 * Click listener holding one LoginModel, for views whose onClick needs only the model and the
 * clicked view.
 */
package com.ixlefen.ywlogin.ui.model;

import android.view.View;

import shellsuperv.vmppro;

class LoginModelClickListener implements View.OnClickListener {

    final LoginModel model;

    static {
        vmppro.init(2826);
    }

    LoginModelClickListener(LoginModel model) {
        this.model = model;
    }

    @Override
    public native void onClick(View view);
}
