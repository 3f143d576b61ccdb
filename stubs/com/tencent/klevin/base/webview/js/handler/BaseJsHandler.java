// Stand-in for the base of the Klevin ad SDK's JS handlers (not served; an ad service, not
// rebuilt): a handler answers one kind of call from the ad page. The ad events it would report go
// to the ad server, which cannot be had here, so they are only logged.
package com.tencent.klevin.base.webview.js.handler;

import android.view.View;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;

public abstract class BaseJsHandler {

    private static final String TAG = "KLEVINSDK_WEBVIEW::BaseJsHandler";

    public abstract void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback);

    protected void onHandleFinished(JsRequest request, JsContext.JsCallback callback) {
        ARMLog.d(TAG, "handled: " + request.handlerName);
    }

    protected void onHandleError(String error) {
        ARMLog.d(TAG, "handle error: " + error);
    }

    protected void reportEvent(JsContext.AdContext adContext, String event, String params) {
        ARMLog.d(TAG, "ad event not reported (no ad server): " + event);
    }
}
