/*
 * Exposes the application's versionCode to WebView JavaScript as a decimal string.
 */
package com.jaltelio.QDReader.webview;

import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.ui.BaseApplication;

public class AppVersionBridge
{
	  @JavascriptInterface
	  public String GetVersion(BaseApplication app)
	  {
	    return String.valueOf(app.versionCode);
	  }
}
