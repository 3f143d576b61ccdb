// Stand-in for the web view client of the Alipay payment SDK's H5 pay screen (com.alipay.sdk, not
// served). A billing service is not rebuilt: the pay page loads in the web view as the platform
// loads any page; no payment result is read from it.
package com.alipay.sdk.app;

import android.webkit.WebViewClient;

final class H5PayWebViewClient extends WebViewClient {

    H5PayWebViewClient(H5PayActivity activity, byte b) {
    }
}
