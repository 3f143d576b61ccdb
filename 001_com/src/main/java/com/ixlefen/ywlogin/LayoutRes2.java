package com.ixlefen.ywlogin;

/**
 * The login module's layouts under the names its dialogs read them by; each value is the one that
 * the module's R holds for the same name.
 */
public final class LayoutRes2 {
    public static final int ywlogin_dialog_verify_sms = R.layout.ywlogin_dialog_verify_sms;
}
