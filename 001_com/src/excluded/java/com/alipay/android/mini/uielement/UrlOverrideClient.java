/*
 * Keeps navigation inside the WebView: each followed URL is loaded into the same view, and
 * returning true tells the WebView the link was handled.
 */
package com.alipay.android.mini.uielement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 控制链接跳转的客户端
 *
 */
final class UrlOverrideClient extends WebViewClient {
    final WebViewElement outer;

    UrlOverrideClient(WebViewElement outer) {
        this.outer = outer;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView yview, String url) {
        yview.loadUrl(url);
        return true;
    }
}
