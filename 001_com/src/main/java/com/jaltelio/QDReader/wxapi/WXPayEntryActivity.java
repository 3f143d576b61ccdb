/*
 * Receives WeChat payment callbacks and reports the outcome to the rest of the app. onCreate
 * either forwards the launching intent to the pay SDK's callback activity and closes, or builds an
 * IWXAPI that dispatches the intent back to onReq or onResp. onNewIntent reuses that same api.
 * onResp records a successful payment in the settings, broadcasts the raw error code, shows a
 * toast and finishes the activity.
 */
package com.jaltelio.QDReader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.util.ChargeReceiverRegistrar;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlefen.pay.core.callback.wxapi.WXPayCallbackActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * Used as the app id whenever the cloud config returns an empty one.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Assigned only in the non-forwarding branch of onCreate, and onNewIntent dereferences it.
     */
    private IWXAPI api;

    public WXPayEntryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hand the callback over to the pay SDK's own activity when it is in charge
        if (ChargeReceiverRegistrar.shouldUseIxlefenPay()) {
            // Copying the incoming intent keeps WeChat's extras, so the SDK's callback activity
            // receives the same payload.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, WXPayCallbackActivity.class);
            startActivity(intent);
            finish();
        } else {

            String appID = CloudConfig.getInstance().getExternalAppConfig("WX").AppId;

            Logger.e("WXPayEntryActivity[onCreate] appID:" + appID);

            api = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(appID) ? APP_ID : appID);

            // The api parses the intent and calls back into onReq or onResp on this activity.
            api.handleIntent(getIntent(), this);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("WXPayEntryActivity[onNewIntent]");
        // Storing the new intent means later getIntent calls return the latest callback rather
        // than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.e("WXPayEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Responses of any other type are ignored, and the activity is left open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            String result;
            // Error code 0 means success, -2 means cancelled, and -1 or any other value is shown
            // as a failure.
            if (resp.errCode == 0) {
                result = "充值成功";
                QDConfig.getInstance().SetSetting("SettingLastCharge1", "微信支付");
                QDConfig.getInstance().SetSetting("SettingLastChargeUrl1", "");
                QDConfig.getInstance().SetSetting("SettingLastChargeKey1", "g_2_WeChatPay_mobilesms");
                // Reads the amount kept under WXTemp, which defaults to "0" (0.0) when unset, and
                // stores it as the last WeChat payment.
                String value = QDConfig.getInstance().GetSetting("WXTemp", "0");
                ChargeInfoSetManager.getIntence().setWeiXinpayLastPay(Double.parseDouble(value));
                QDReaderUserSetting.getInstance().setSettingIsFirstPay(false);
            } else if (resp.errCode == -1) {
                result = "充值失败";
            } else if (resp.errCode == -2) {
                result = "取消充值";
            } else {
                result = "充值失败";
            }

            Intent intent = new Intent();
            intent.setAction("com.jaltelio.QDReader.WECHAT_PAY");
            // The code is sent as a string, so receivers listening for this action can branch on
            // the raw value.
            intent.putExtra("data_result", String.valueOf(resp.errCode));
            sendBroadcast(intent);

            QDToast.show(this, result, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shared toast map when this activity goes away.
        if (!QDToast.toastMap.isEmpty()) {
            QDToast.toastMap.clear();
        }
        super.onDestroy();
    }
}
