package com.jaltelio.QDReader.ui.v3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The cmread Alipay charge page's web view client: the pay pages' links open in the same web
 * view, so back steps through them (CMReadAlipayActivity.onKeyDown).
 */
final class AlipayWebViewClient extends WebViewClient {
    final CMReadAlipayActivity activity;

    AlipayWebViewClient(CMReadAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
