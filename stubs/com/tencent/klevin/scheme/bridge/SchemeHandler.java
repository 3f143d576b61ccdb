// Stand-in for the Klevin ad SDK's scheme handler (not served): handles the requests of one sdk
// name that SchemeHandlerManager routes to it.
package com.tencent.klevin.scheme.bridge;

import com.tencent.klevin.base.webview.js.JsBridgeView;
import com.tencent.klevin.web.scheme.model.SchemeRequest;

public interface SchemeHandler {
    void handle(JsBridgeView webView, SchemeRequest request);
}
