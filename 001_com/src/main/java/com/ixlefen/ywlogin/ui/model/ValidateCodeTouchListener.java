/*
 * Touch listener holding a LoginModel, a URL string and an EditText. Android calls onTouch for
 * each touch event on the view, and returning true consumes the event so click handling does not
 * see it.
 */
package com.ixlefen.ywlogin.ui.model;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import shellsuperv.vmppro;

class ValidateCodeTouchListener implements View.OnTouchListener {

    final LoginModel model;
    final String url;
    final EditText editText;

    static {
        vmppro.init(2827);
    }

    ValidateCodeTouchListener(LoginModel model, String url, EditText editText) {
        this.model = model;
        this.url = url;
        this.editText = editText;
    }

    @Override
    public native boolean onTouch(View v, MotionEvent event);
}
