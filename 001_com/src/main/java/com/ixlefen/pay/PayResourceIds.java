package com.ixlefen.pay;

/**
 * The pay module's views' resources under the names they look them up by; each value is the one
 * that R holds for the same name.
 */
public final class PayResourceIds {

    private PayResourceIds() {
    }

    public static final class LayoutRes2 {
        public static final int yw_pay_ad_view_layout = R.layout.yw_pay_ad_view_layout;
        public static final int yw_pay_checkbox_layout = R.layout.yw_pay_checkbox_layout;

        private LayoutRes2() {
        }
    }

    public static final class IdRes2 {
        public static final int layoutAD = R.id.layoutAD;
        public static final int txtADInfo = R.id.txtADInfo;
        public static final int ywpay_checkImg = R.id.ywpay_checkImg;
        public static final int ywpay_unCheckImg = R.id.ywpay_unCheckImg;

        private IdRes2() {
        }
    }

    public static final class ColorRes {
        public static final int yw_pay_color_ffffff = R.color.yw_pay_color_ffffff;
        public static final int yw_pay_color_main_btn_night = R.color.yw_pay_color_main_btn_night;

        private ColorRes() {
        }
    }

    public static final class DrawableRes {
        public static final int ywpay_progress_small = R.drawable.ywpay_progress_small;

        private DrawableRes() {
        }
    }

    public static final class DimenRes {
        public static final int length_24 = R.dimen.length_24;
        public static final int textsize_16 = R.dimen.textsize_16;

        private DimenRes() {
        }
    }
}
