/*
 * Stand-in for the QQ wallet open-pay SDK (billing through the mobile QQ app, which cannot be had
 * here): a response's base. QQ is never installed, so no payment is made.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    public static final int RET_CODE_SUCCESS = 0;

    public String apiName;
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == RET_CODE_SUCCESS;
    }
}
