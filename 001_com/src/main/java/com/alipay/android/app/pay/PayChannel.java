package com.alipay.android.app.pay;

/**
 * 支付渠道
 *
 */
public interface PayChannel {
	/**
	 * 包名
	 * @return
	 */
	String getPackageName();

	/**
	 * APP ID
	 * @return
	 */
	String getAppId();
}
