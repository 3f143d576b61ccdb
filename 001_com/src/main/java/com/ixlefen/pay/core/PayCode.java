/*
 * Constants for payment results: zero and positive codes mark success or progress, such as a web
 * redirect or a placed order, and negative codes mark failures of the third-party payment SDK. The
 * class cannot be instantiated, and getErrorMsg is a native method taking a code and a channel
 * name.
 */
package com.ixlefen.pay.core;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

/**
 * 定义支付返回的Code
 */
public class PayCode {

    // 跳转网页
    public static final int PAY_RESULT_WEB = 1;
    // 成功
    public static final int PAY_RESULT_SUCCESS = 0;
    // 下单成功
    public static final int PAY_RESULT_PAY_ORDER_SUCCESS = 2;
    // 发送短信
    public static final int PAY_RESUTL_SEND_SMS = 3;
    // 快捷支付成功
    public static final int PAY_RESULT_QUICK_PAY_SUCCESS = 4;

    // 调起第三方支付失败
    public static final int ERROR_SDK_PAY_FAIL = -1;
    // 调起第三方支付取消
    public static final int ERROR_SDK_PAY_CANCEL = -2;
    // 调起第三方支付下单失败（预创建订单）
    public static final int ERROR_SDK_PAY_ORDER_ERROR = -3;
    // sdk未安装
    public static final int ERROR_SDK_NOT_INSTALLED = -4;
    // sdk不支持购买版本
    public static final int ERROR_SDK_NOT_VER_SUPPORTED = -5;
    // 代码异常
    public static final int ERROR_SDK_EXCEPTION = -6;

    /**
     * Throws on every call, including calls made through reflection, so the class stays a holder
     * of constants only.
     */
    private PayCode() {
        AppMethodBeat.i(122317);
        RuntimeException e = new RuntimeException("Not Supported");
        AppMethodBeat.o(122317);
        throw e;
    }

    static {
        vmppro.init(3557);
    }
    static native String getErrorMsg(int payCode, String channel);
}
