/*
 * Starts a QQ wallet payment from an order described in JSON, and checks whether mobile QQ is
 * installed and supports the pay API. pay copies the order fields into a PayApi request, validates
 * it and hands it to the SDK. The CallBack passed in is called only on errors; a started payment
 * makes no call here. The two checks build an SDK handle for the given app id, falling back to the
 * cloud-configured QQ app id when none is given.
 */
package com.jaltelio.QDReader.components.recharge.process.impl;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONObject;

public class ChargeProcessQQWalletImpl implements IChargeProcessLegacy {
    @Override
    public void pay(final Context context, String data, final CallBack IChargeProcess) {
        try {
            JSONObject oResult = new JSONObject(data);
            PayApi api = new PayApi();

            String appId = oResult.optString("Appid");
            if(TextUtils.isEmpty(appId)){
                appId = "YOUR_QQ_WALLET_APP_ID";
            }

            api.appId = appId;

            IOpenApi openApi = OpenApiFactory.getInstance(context, api.appId);
            // The order's TokenId fills both the serial number and the token id; if it is empty,
            // the caller gets an order-creation error and nothing is sent.
            api.serialNumber = oResult.optString("TokenId");
            api.callbackScheme = "qwalletcom.qidian.QDReader";
            api.tokenId = oResult.optString("TokenId");
            if(TextUtils.isEmpty(api.tokenId)){
                IChargeProcess.onResult("创建订单失败");
                return;
            }
            api.pubAcc = "";
            api.pubAccHint = "";
            api.nonce = oResult.optString("Nonce");
            // The timestamp is local time in whole seconds, so 1700000000123 ms becomes
            // 1700000000.
            api.timeStamp = System.currentTimeMillis()/1000l;
            api.bargainorId = oResult.optString("BargainorId");
            // The signature comes from the order data as is and is only labelled HMAC-SHA1;
            // nothing is signed here.
            api.sig = oResult.optString("Sig");
            api.sigType = "HMAC-SHA1";
            if (api.checkParams()) {
                openApi.execApi(api);
            } else {
                IChargeProcess.onResult("missing Params");
            }
        }catch (Exception e){
            // Malformed JSON or any SDK error is reported to the caller as a payment failure
            // rather than thrown.
            QDLog.exception(e);
            IChargeProcess.onResult("支付失败");
        }

    }
    @Override
    public boolean isInstalled(Context context, String appIdStr) {

        String appId = appIdStr;
        if(TextUtils.isEmpty(appIdStr)){
            // An empty app id falls back to the QQ entry in the cloud config.
            appId = CloudConfig.getInstance().getExternalAppConfig("QQ").AppId;
        }

        IOpenApi openApi = null;
        // Without a context no SDK handle can be built, so QQ counts as not installed.
        if(context!=null){
            openApi = OpenApiFactory.getInstance(context, appId);
            return openApi.isMobileQQInstalled();
        }else {
            return false;
        }

    }

    @Override
    public boolean isVersionSupported(Context context, String appIdStr) {
        String appId = appIdStr;
        if(TextUtils.isEmpty(appIdStr)){
            appId = CloudConfig.getInstance().getExternalAppConfig("QQ").AppId;
        }
        IOpenApi openApi = null;
        if(context!=null){
            openApi = OpenApiFactory.getInstance(context, appId);
            // Asks mobile QQ whether it supports the "pay" API.
            return openApi.isMobileQQSupportApi("pay");
        }else {
            return false;
        }
    }
}
