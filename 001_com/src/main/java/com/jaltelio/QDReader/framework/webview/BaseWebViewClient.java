package com.jaltelio.QDReader.framework.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view client of the browser screens: a URL that the page's plugins handle (bridge and action
 * URLs, or one a plugin loads itself) does not load in the page. The engine may be null.
 */
public class BaseWebViewClient extends WebViewClient {
    protected final PluginEngine pluginEngine;

    public BaseWebViewClient(PluginEngine pluginEngine) {
        this.pluginEngine = pluginEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (pluginEngine != null && (pluginEngine.handleUrl(url) || pluginEngine.overrideUrlLoading(url))) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
