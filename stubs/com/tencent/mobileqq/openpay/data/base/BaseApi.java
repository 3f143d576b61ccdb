/*
 * Stand-in for the QQ wallet open-pay SDK (billing through the mobile QQ app, which cannot be had
 * here): a request's base. QQ is never installed, so no payment is made.
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {

    public String appId;
    public String callbackScheme;

    public abstract boolean checkParams();
}
