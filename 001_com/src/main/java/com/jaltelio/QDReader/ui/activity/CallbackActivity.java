/*
 * Receives the QQ wallet open-pay callback intent and passes it to the open-pay API, which reports
 * the result back through onOpenResponse. onNewIntent hands any later intent to the same API
 * instance. For a pay response, the result code and a summary string are broadcast within this
 * app's package, and a toast is shown before the activity finishes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.AppIdRecord;
import com.tencent.matrix.trace.core.AppMethodBeat;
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
        AppMethodBeat.i(19139);
        super.onCreate(savedInstanceState);

        try {
            appId = AppIdRecord.getInstance().getQQWalletAppId();
            // An empty recorded app id is replaced with a fixed literal, so getInstance always
            // gets a non-empty id.
            if (TextUtils.isEmpty(appId)) {
                appId = "YOUR_QQ_WALLET_APP_ID";
            }
            openApi = OpenApiFactory.getInstance(this, appId);
            openApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Logger.exception(e);
            // Any failure while reading the callback closes the screen instead of leaving an empty
            // activity open.
            finish();
        }

        AppMethodBeat.o(19139);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(19153);
        super.onNewIntent(intent);
        // Updating the stored intent makes later getIntent calls return this callback rather than
        // the one that started the activity.
        setIntent(intent);

        try {
            // Reuses the API created in onCreate; if that failed, the activity has already been
            // asked to finish.
            openApi.handleIntent(intent, this);
        } catch (Exception e) {
            Logger.exception(e);
            finish();
        }

        AppMethodBeat.o(19153);
    }

    @Override
    public void onOpenResponse(BaseResponse arg0) {
        AppMethodBeat.i(19178);
        // A null response returns early with no toast, no broadcast and no call to finish.
        if (null == arg0) {
            getString(R.string.bkt);
            AppMethodBeat.o(19178);
            return;
        }

        // Starts from the default message; success and result code -1 replace it, and a response
        // that is not a PayResponse keeps it and sends no broadcast.
        String alert = getString(R.string.bkt);
        if (arg0 instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) arg0;
            String result = " apiName:" + payResponse.apiName
                    + " serialnumber:" + payResponse.serialNumber
                    + " isSucess:" + payResponse.isSuccess()
                    + " retCode:" + payResponse.retCode
                    + " retMsg:" + payResponse.retMsg
                    + " openId:" + payResponse.openId;

            if (payResponse.isSuccess()) {
                alert = getString(R.string.bku);
                Double.parseDouble(payResponse.totalFee);

                // A successful payment clears the first-payment flag in the user settings.
                QDReaderUserSetting.getInstance().setSettingIsFirstPay(false);

                // The transaction fields are added to the summary only for payments not made by
                // WeChat.
                if (!payResponse.isPayByWeChat()) {
                    result += " transactionId:" + payResponse.transactionId
                            + " payTime:" + payResponse.payTime
                            + " callbackUrl:" + payResponse.callbackUrl
                            + " totalFee:" + payResponse.totalFee
                            + " spData:" + payResponse.spData;
                }
            } else {
                if (payResponse.retCode == -1) {
                    alert = getString(R.string.bks);
                }
            }
            Intent payIntent = new Intent();
            payIntent.setAction("com.jaltelio.QDReader.QQWALLET_PAY");
            // Setting the package limits delivery to receivers in this app.
            payIntent.setPackage(getPackageName());
            // The result code is sent as a string, for example "-1", not as an int extra.
            payIntent.putExtra("data_result", String.valueOf(payResponse.retCode));
            payIntent.putExtra("message", result);
            sendBroadcast(payIntent);
        }
        QDToast.show(this, alert, 1);
        finish();
        AppMethodBeat.o(19178);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
