package com.ixlefen.pay;

/**
 * The pay screens' layouts under the names the activities set them by; each value is the one
 * that R holds for the same name.
 */
public final class LayoutIds {
    public static final int yw_pay_browser_layout = R.layout.yw_pay_browser_layout;
    public static final int yw_pay_channels_layout = R.layout.yw_pay_channels_layout;
    public static final int yw_pay_detail_layout = R.layout.yw_pay_detail_layout;
    public static final int yw_pay_result_layout = R.layout.yw_pay_result_layout;

    private LayoutIds() {
    }
}
