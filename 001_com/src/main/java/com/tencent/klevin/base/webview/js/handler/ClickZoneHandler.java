/*
 * Handles a click-zone call by reporting a click_zone event with the request parameters as a
 * string, then replying with code "0" and calling onHandleFinished; no tracking URLs are sent.
 */
package com.tencent.klevin.base.webview.js.handler;

import android.view.View;

import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;

import org.json.JSONObject;

public class ClickZoneHandler extends BaseJsHandler {
    @Override
    public void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        try {
            JSONObject result = new JSONObject();
            //发送上报事件
            reportEvent(jsContext.adContext, "click_zone", request.params.toString());
            result.put("msg", "klevin_click_zone success");
            result.put("code","0");
            callback.onResult(result.toString());
            onHandleFinished(request,callback);
        } catch (Exception e) {
            // A failure before onResult, such as null params, means no reply is sent.
            onHandleError(e.toString());
        }
    }
}
