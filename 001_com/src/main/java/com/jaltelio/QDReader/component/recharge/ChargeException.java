/*
 * Reports recharge and payment failures as a checked exception that carries an integer code,
 * usually one of the 7001–7011 constants below, together with a readable message.
 */
package com.jaltelio.QDReader.component.recharge;

import com.android.internal.util.Predicate;

public class ChargeException extends Exception {
    //用户未登录
    public static final int USER_NOT_LOGIN = 7001;
    //服务器查询令牌失败
    public static final int EMPTY_VALIDATE_CODE = 7002;
    //发起支付失败
    public static final int INVALID_PAY_REQUEST = 7003;
    //用户取消支付
    public static final int USER_CANCEL = 7004;
    //SDK没有安装
    public static final int SDK_NOT_INSTALL = 7005;
    //SDK版本不支持
    public static final int SDK_VERSTION_NOT_SUPPORT = 7006;
    //不支持的支付通道
    public static final int NOT_SUPPORT_PAYTYPE= 7007;
    //支付失败
    public static final int PAY_FAILED = 7008;
    //订单没有支付
    public static final int ORDER_NOT_PAY = 7009;
    //订单支付失败
    public static final int ORDER_PAY_FAILED = 7010;
    //轮询支付结果超时
    public static final int ORDER_CHECK_TIME_OUT = 7011;

    /**
     * Set once in the constructor and never changed afterwards; any int is accepted, not only the
     * listed constants.
     */
    private int mCode;

    public ChargeException(int code, String message) {
        super(message);
        mCode = code;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    /**
     * Returns the code unchanged from the constructor, e.g. 7004 when the user cancelled payment.
     */
    public int getCode(){
        return mCode;
    }

}
