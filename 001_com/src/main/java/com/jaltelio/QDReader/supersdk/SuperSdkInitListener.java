/*
 * Callback for a failed SDK init, given the SDK's result code and message.
 */
package com.jaltelio.QDReader.supersdk;

public interface SuperSdkInitListener {
	void onInitFailed(int errCode, String errMsg);
}
