// Stand-in for the Klevin ad SDK's bridge web view (not served; an ad service, not rebuilt): the
// web view that shows an ad page whose scheme requests SchemeBridge parses; a plain WebView.
package com.tencent.klevin.base.webview.js;

import android.content.Context;
import android.webkit.WebView;

public class JsBridgeView extends WebView {

    public JsBridgeView(Context context) {
        super(context);
    }
}
