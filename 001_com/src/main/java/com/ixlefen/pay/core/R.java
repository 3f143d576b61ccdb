package com.ixlefen.pay.core;

public final class R {
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131821011;
        public static final int ywpay_app_name = 2131825994;
        public static final int ywpay_pay_cancel = 2131825995;
        public static final int ywpay_pay_exception = 2131825996;
        public static final int ywpay_pay_fail = 2131825997;
        public static final int ywpay_pay_order_success = 2131825998;
        public static final int ywpay_pay_success = 2131825999;
        public static final int ywpay_qq_not_installed_or_supported = 2131826000;
        public static final int ywpay_union_not_installed = 2131826001;
        public static final int ywpay_wx_not_installed = 2131826002;
        public static final int ywpay_wx_not_ver_supported = 2131826003;

        private string() {
        }
    }
}
