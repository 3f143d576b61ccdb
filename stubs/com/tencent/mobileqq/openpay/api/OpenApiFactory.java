/*
 * Stand-in for the QQ wallet open-pay SDK (billing through the mobile QQ app, which cannot be had
 * here): the factory of API handles. QQ is never installed, so no payment is made; handled intents carry no response.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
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
