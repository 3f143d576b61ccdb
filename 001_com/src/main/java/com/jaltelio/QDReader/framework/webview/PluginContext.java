package com.jaltelio.QDReader.framework.webview;

import android.app.Activity;
import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * What a web plugin runs in: the page's WebView (null when requests come from outside a page, as
 * with action URLs) and the activity that shows it.
 */
public class PluginContext {
    public final Context context;
    private final WebView webView;
    private final Activity activity;

    public PluginContext(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }
}
