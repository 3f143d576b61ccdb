/*
 * Activity implementing IWXAPIEventHandler, so WeChat OpenSDK callbacks land on onReq for incoming
 * requests and on onResp for responses; these and the lifecycle methods onCreate, onNewIntent and
 * onWindowFocusChanged are all native.
 */
package com.ixlefen.pay.core.callback.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ixlefen.pay.core.entity.PayParamItem;

import shellsuperv.vmppro;

/**
 * 接收微信支付成功和失败的返回结果
 */
public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler
{
	private PayParamItem payParam;
	private IWXAPI api;
	private String orderId;

	static
	{
		vmppro.init(3666);
		vmppro.init(3665);
		vmppro.init(3664);
		vmppro.init(3663);
		vmppro.init(3662);
	}

	@Override
	public native void onCreate(Bundle savedInstanceState);


	/**
	 * Android calls this rather than onCreate when an already running instance is handed a new
	 * intent.
	 */
	@Override
	protected native void onNewIntent(Intent intent);


	@Override
	public native void onReq(BaseReq req);

	@Override
	public native void onResp(BaseResp resp);

	@Override
	public native void onWindowFocusChanged(boolean hasFocus);

}
