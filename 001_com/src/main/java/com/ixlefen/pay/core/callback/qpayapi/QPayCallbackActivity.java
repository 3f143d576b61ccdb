/*
 * Activity registered as the QQ open-pay listener: the SDK reports a payment outcome as a
 * BaseResponse to onOpenResponse, while creation, new intents and focus changes arrive through the
 * other lifecycle methods, every one of them declared native.
 */
package com.ixlefen.pay.core.callback.qpayapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.ixlefen.pay.core.entity.PayParamItem;

import shellsuperv.vmppro;

public class QPayCallbackActivity extends Activity implements IOpenApiListener
{
    private IOpenApi openApi;
    private PayParamItem payParam;

    private String orderId;

    /**
     * Runs once when the class initializes, ahead of any instance and so ahead of any call to its
     * native methods.
     */
    static
    {
        vmppro.init(3661);
        vmppro.init(3660);
        vmppro.init(3659);
        vmppro.init(3658);
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);


    @Override
    protected native void onNewIntent(Intent intent);

    @Override
    public native void onOpenResponse(BaseResponse response);

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);
}
