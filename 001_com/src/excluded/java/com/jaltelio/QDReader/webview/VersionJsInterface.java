/*
 * Gives page scripts the app's version code as a decimal string.
 */
package com.jaltelio.QDReader.webview;

import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.ui.BaseApplication;

public class VersionJsInterface {
	@JavascriptInterface
	public String GetVersion(BaseApplication curApp) {
		return "" + curApp.versionCode;
	}
}
