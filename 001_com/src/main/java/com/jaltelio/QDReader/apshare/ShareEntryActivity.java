/*
 * Receives results from the Alipay share SDK. onCreate builds the API client with the app id
 * configured under "ZFB" and passes it the launching intent. onNewIntent passes later intents to
 * the same client. The SDK calls back onReq or onResp, and onResp shows one toast for the result
 * code and closes the screen.
 */
package com.jaltelio.QDReader.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.ToastHelper;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {
    /**
     * Assigned in onCreate, which runs before onNewIntent on the same instance, so it is set when
     * onNewIntent uses it.
     */
    private IAPApi api;

    public ShareEntryActivity() {
        // AntiLazyLoad is referenced only when this flag is true; otherwise the constructor does
        // nothing.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册 APAPI 对象
        api = APAPIFactory.createZFBApi(getApplicationContext(), QDAppConfigHelper.getExternalAppConfig("ZFB").getAppId(), false);

        // 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
        // 需要调用 {@link IAPApi#handleIntent} API，
        // 来接收支付宝客户端发送的请求
        if(getIntent() != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launching intent.
        setIntent(intent);
        // 收到支付宝客户端的请求
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored; only responses produce any visible effect.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        //收到请求
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every code not listed here, including any new ones, falls through to the unknown-error
        // message.
        switch (baseResp.errCode){
            case 0: ToastHelper.show(this,R.string.errcode_success,true); break;
            case -2: ToastHelper.show(this,R.string.errcode_cancel,false); break;
            case -3: ToastHelper.show(this,R.string.errcode_send_fail,false); break;
            case -4: ToastHelper.show(this,R.string.errcode_deny,false); break;
            default: ToastHelper.show(this,R.string.errcode_unknown,false); break;
        }
        // Runs after every response code, so the screen closes once any result arrives.
        finish();
    }
}
