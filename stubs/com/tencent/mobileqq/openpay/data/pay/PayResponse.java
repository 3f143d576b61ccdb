/*
 * Stand-in for the QQ wallet open-pay SDK (billing through the mobile QQ app, which cannot be had
 * here): a pay response. QQ is never installed, so no payment is made.
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    public String serialNumber;
    public String openId;
    public String transactionId;
    public String payTime;
    public String callbackUrl;
    public String totalFee;
    public String spData;
    public int payChannel;

    public boolean isPayByWeChat() {
        return payChannel == 1;
    }
}
