package com.ixlefen.ywlogin;

/**
 * The login module's view ids under the names its dialogs look them up by; each value is the one
 * that R holds for the same name.
 */
public final class IdRes2 {
    public static final int edtCode = R.id.edtCode;
    public static final int imgClose = R.id.imgClose;
    public static final int tvSendSms = R.id.tvSendSms;
    public static final int tvSubmit = R.id.tvSubmit;
    public static final int tvTips = R.id.tvTips;
}
