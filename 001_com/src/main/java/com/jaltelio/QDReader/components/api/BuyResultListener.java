/*
 * Gets a purchase's result: response JSON text, or an error code and message.
 */
package com.jaltelio.QDReader.components.api;

public interface BuyResultListener
{

	/**
	 * 成功
	 */
	public abstract void onSuccess(String result);

	/**
	 * 失败
	 */
	public abstract void onFailure(int errorCode, String s);

}
