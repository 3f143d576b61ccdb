package com.jaltelio.QDReader.framework.webview;

import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.webview.engine.CustomWebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.ArrayList;

/**
 * The browser screens' chrome client: CustomWebChromeClient (progress, titles, the page's bridge
 * requests through console and prompt(), the image chooser with request code 3) under the names
 * these screens use.
 */
public class BaseWebChromeClient extends CustomWebChromeClient {

    public void attachPluginEngine(PluginEngine pluginEngine) {
        setPluginEngine(pluginEngine);
    }

    public void bindProgressBar(ProgressBar progressBar) {
        setProgressBar(progressBar);
    }

    public void bindTitleView(TextView titleView, ArrayList<String> titles) {
        setTitleView(titleView, titles);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return getUploadCallback();
    }

    public void setUploadMessage(ValueCallback<Uri> callback) {
        setUploadCallback(callback);
    }

    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return getFileCallbacks();
    }

    public void setUploadMessageAboveL(ValueCallback<Uri[]> callback) {
        setFileCallbacks(callback);
    }
}
