/*
 * Clickable span for a PhoneCodeActivity. It keeps the url it was built with in val$url. onClick
 * reacts to a tap on the spanned text, and updateDrawState sets how that text is painted; both are
 * native.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import shellsuperv.vmppro;

class PhoneCodeActivity$3 extends ClickableSpan {
    final PhoneCodeActivity this$0;
    final String val$url;

    static {
        vmppro.init(1660);
        vmppro.init(1659);
    }

    /**
     * Both values are fixed at construction, so each span stays bound to one url.
     */
    PhoneCodeActivity$3(PhoneCodeActivity activity, String url) {
        super();
        this$0 = activity;
        val$url = url;
    }

    @Override
    public native void onClick(@NonNull View widget);

    @Override
    public native void updateDrawState(@NonNull TextPaint ds);
}
