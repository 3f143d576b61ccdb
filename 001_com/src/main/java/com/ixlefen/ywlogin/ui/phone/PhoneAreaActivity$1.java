/*
 * Click listener that keeps the PhoneAreaActivity it belongs to in this$0. Its onClick handler is
 * native.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.view.View;

import shellsuperv.vmppro;

class PhoneAreaActivity$1 implements View.OnClickListener {
    final PhoneAreaActivity this$0;

    static {
        vmppro.init(1648);
    }

    PhoneAreaActivity$1(PhoneAreaActivity activity) {
        this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
