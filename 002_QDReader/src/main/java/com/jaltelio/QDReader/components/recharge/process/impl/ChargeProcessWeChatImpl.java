package com.jaltelio.QDReader.components.recharge.process.impl;

import android.content.Context;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * The WeChat charge process: the order's fields carry WeChat's own pay parameter names. A request
 * that WeChat takes is reported as "sendReq"; the payment's answer comes to WXPayEntryActivity.
 */
public class ChargeProcessWeChatImpl implements IChargeProcessLegacy {
    // The lowest WeChat API level the app accepts, as in WeiXinUtil.
    private static final int SUPPORTED_VERSION = 0x21020001;

    @Override
    public void pay(final Context context, String data, final CallBack IChargeProcess) {
        try {
            JSONObject oResult = new JSONObject(data);
            PayReq req = new PayReq();

            String appId = oResult.optString("appid");
            if(TextUtils.isEmpty(appId)){
                appId = "YOUR_WECHAT_APP_ID";
            }

            req.appId = appId;

            IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
            api.registerApp(req.appId);
            req.prepayId = oResult.optString("prepayid");
            if(TextUtils.isEmpty(req.prepayId)){
                IChargeProcess.onResult("创建订单失败");
                return;
            }
            req.partnerId = oResult.optString("partnerid");
            req.nonceStr = oResult.optString("noncestr");
            req.timeStamp = oResult.optString("timestamp");
            req.packageValue = oResult.optString("package");
            req.sign = oResult.optString("sign");
            if (api.sendReq(req)) {
                IChargeProcess.onResult("sendReq");
            } else {
                IChargeProcess.onResult("支付失败");
            }
        }catch (Exception e){
            QDLog.exception(e);
            IChargeProcess.onResult("支付失败");
        }

    }
    @Override
    public boolean isInstalled(Context context, String appIdStr) {

        String appId = appIdStr;
        if(TextUtils.isEmpty(appIdStr)){
            appId = CloudConfig.getInstance().getExternalAppConfig("WX").AppId;
        }

        if(context!=null){
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            return api.isWXAppInstalled();
        }else {
            return false;
        }

    }

    @Override
    public boolean isVersionSupported(Context context, String appIdStr) {
        String appId = appIdStr;
        if(TextUtils.isEmpty(appIdStr)){
            appId = CloudConfig.getInstance().getExternalAppConfig("WX").AppId;
        }
        if(context!=null){
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            return api.getWXAppSupportAPI() >= SUPPORTED_VERSION;
        }else {
            return false;
        }
    }
}
