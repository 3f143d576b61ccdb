/*
 * Receives the payment result that the mobile QQ open-pay SDK hands back to the app and turns it
 * into a toast, stored charge settings and a broadcast. onCreate builds the SDK handle from the
 * recorded wallet app id and passes the launching intent to it. onNewIntent does the same for
 * later intents, reusing that handle, so it relies on onCreate having set it. The SDK then calls
 * onOpenResponse on this activity, which reports the outcome, records a successful charge and
 * broadcasts the return code.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.AppIdRecord;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class CallbackActivity extends Activity implements IOpenApiListener {
    IOpenApi openApi;
    String appId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            appId = AppIdRecord.getInstance().getQQWalletAppId();
            if(TextUtils.isEmpty(appId))
                appId = "YOUR_QQ_WALLET_APP_ID";
            openApi = OpenApiFactory.getInstance(this, appId);
            // handleIntent reads the pay result out of the intent and reports it through
            // onOpenResponse, because this activity is passed as the listener.
            openApi.handleIntent(getIntent(), this);
        }catch (Exception e){
            // Any failure while building the handle or reading the intent closes the activity
            // silently, with only a log entry.
            QDLog.exception(e);
            finish();
        }

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls see this newest result instead of the intent that
        // first launched the activity.
        setIntent(intent);
        try {
            openApi.handleIntent(intent, this);
        } catch (Exception e) {
            QDLog.exception(e);
            finish();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse resp) {
        // A null response counts as a failed charge, and in this branch finish is never reached,
        // so the activity stays open.
        if(resp==null){
            QDToast.Show(this, "充值失败", false);
        }else {
            if (resp instanceof PayResponse) {
                PayResponse response = (PayResponse) resp;
                String msg = " apiName:" + response.apiName;
                msg += " serialnumber:" + response.serialNumber;
                msg += " isSucess:" + response.isSuccess();
                msg += " retCode:" + response.retCode;
                msg += " retMsg:" + response.retMsg;
                if (response.isSuccess()) {
                    // Order details such as totalFee are added only for a successful payment that
                    // did not go through WeChat.
                    if(!response.isPayByWeChat()) {
                        msg += " transactionId:" + response.transactionId;
                        msg += " payTime:" + response.payTime;
                        msg += " callbackUrl:" + response.callbackUrl;
                        msg += " totalFee:" + response.totalFee;
                        msg += " spData:" + response.spData;
                    }
                }

                // A return code of 0 means paid, -1 means the user cancelled, and any other value
                // is a failure.
                if (response.retCode == 0) {
                    // totalFee is in cents, so a fee of "1500" becomes 15.0, which is stored as
                    // the last wallet charge amount.
                    double value1 = Double.parseDouble(response.totalFee) / 100;
                    QDConfig.getInstance().SetSetting("SettingLastCharge1", "QQ钱包");
                    QDConfig.getInstance().SetSetting("SettingLastChargeUrl1", "");
                    QDConfig.getInstance().SetSetting("SettingLastChargeKey1", "g_2_WalletPay_mobilesms");

                    ChargeInfoSetManager.getIntence().setQQWalletLastPay(value1);
                    QDReaderUserSetting.getInstance().setSettingIsFirstPay(false);
                    QDToast.Show(this, "充值成功", true);
                } else if (response.retCode == -1) {

                    QDToast.Show(this, "取消充值", 1);
                } else {
                    QDToast.Show(this, "充值失败", false);
                }

                // This broadcast goes out for every PayResponse, whatever its outcome, and carries
                // retCode as text, for example "-1" after a cancel.
                Intent intent = new Intent();
                intent.setAction("com.jaltelio.QDReader.QQWALLET_PAY");
                intent.putExtra("data_result", String.valueOf(response.retCode));
                sendBroadcast(intent);
            } else {
                QDToast.Show(this, "充值失败", false);
            }
            // The activity closes after any non-null response, PayResponse or not.
            finish();
        }
    }
}
