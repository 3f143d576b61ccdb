/*
 * Describes the wallet payment channel with a package name and app id, both returned as constants.
 */
package com.alipay.android.app.pay;

/**
 * 钱包支付渠道
 *
 */
public final class WalletPayChannel implements PayChannel {

	@Override
	public final String getPackageName() {
		return "com.alipay.taobaopay";
	}

	@Override
	public final String getAppId() {
		return "YOUR_WALLET_APP_ID";
	}

}
