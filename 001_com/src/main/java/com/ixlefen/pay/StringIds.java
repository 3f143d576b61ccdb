package com.ixlefen.pay;

/**
 * The pay screens' texts under the names the activities look them up by; each value is the one
 * that R holds for the same name.
 */
public final class StringIds {
    public static final int ywpay_back = R.string.ywpay_back;
    public static final int ywpay_cancel = R.string.ywpay_cancel;
    public static final int ywpay_confirm = R.string.ywpay_confirm;
    public static final int ywpay_finish = R.string.ywpay_finish;
    public static final int ywpay_sms_dianxin_msg = R.string.ywpay_sms_dianxin_msg;
    public static final int ywpay_sms_not_supported = R.string.ywpay_sms_not_supported;

    private StringIds() {
    }
}
