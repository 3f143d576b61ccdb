/*
 * Stand-in for the QQ wallet open-pay SDK (billing through the mobile QQ app, which cannot be had
 * here): the factory of API handles. QQ is never installed, so no payment is made. A wallet's
 * reply opens the app's callback scheme with its fields, named as in PayResponse, in the query of
 * its data (qwallet...://pay?apiName=pay&retCode=-1&retMsg=...): handleIntent hands it on.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                Uri reply = intent == null ? null : intent.getData();
                if (reply == null || reply.getQueryParameter("retCode") == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.apiName = reply.getQueryParameter("apiName");
                response.retCode = Integer.parseInt(reply.getQueryParameter("retCode"));
                response.retMsg = reply.getQueryParameter("retMsg");
                response.serialNumber = reply.getQueryParameter("serialNumber");
                response.openId = reply.getQueryParameter("openId");
                response.transactionId = reply.getQueryParameter("transactionId");
                response.payTime = reply.getQueryParameter("payTime");
                response.callbackUrl = reply.getQueryParameter("callbackUrl");
                response.totalFee = reply.getQueryParameter("totalFee");
                response.spData = reply.getQueryParameter("spData");
                String payChannel = reply.getQueryParameter("payChannel");
                response.payChannel = payChannel == null ? 0 : Integer.parseInt(payChannel);
                listener.onOpenResponse(response);
                return true;
            }

            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return false;
            }
        };
    }
}
