/*
 * Text watcher that keeps its PhoneCodeActivity in this$0. It gets the before, during and after
 * callbacks for each edit, all three native. This lets the activity react to typing without
 * implementing TextWatcher itself.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.text.Editable;
import android.text.TextWatcher;

import shellsuperv.vmppro;

class PhoneCodeActivity$1 implements TextWatcher {
    final PhoneCodeActivity this$0;

    static {
        vmppro.init(1606);
        vmppro.init(1605);
        vmppro.init(1604);
    }

    PhoneCodeActivity$1(PhoneCodeActivity activity) {
        this$0 = activity;
    }

    @Override
    public native void beforeTextChanged(CharSequence s, int start, int count, int after);

    @Override
    public native void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public native void afterTextChanged(Editable s);
}
