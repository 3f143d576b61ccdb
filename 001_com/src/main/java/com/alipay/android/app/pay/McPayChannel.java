/*
 * Returns fixed constants for one payment channel: its package name and app id.
 */
package com.alipay.android.app.pay;

/**
 * 钱包渠道
 *
 */
public final class McPayChannel implements PayChannel {

	@Override
	public final String getPackageName() {
		return "com.alipay.mcpay";
	}

	@Override
	public final String getAppId() {
		return "YOUR_MC_APP_ID";
	}
}
