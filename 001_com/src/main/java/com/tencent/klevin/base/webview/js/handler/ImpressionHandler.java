/*
 * Answers an impression call with code "0" and a success message, then calls onHandleFinished; it
 * reports nothing and reads neither the request parameters nor the ad info.
 */
package com.tencent.klevin.base.webview.js.handler;

import android.view.View;

import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;

import org.json.JSONObject;

public class ImpressionHandler extends BaseJsHandler {

    @Override
    public void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        try {
            JSONObject result = new JSONObject();
            result.put("msg", "klevin_impression success");
            result.put("code","0");
            callback.onResult(result.toString());
            // Runs only after the reply has been sent.
            onHandleFinished(request,callback);
        } catch (Exception e) {
            onHandleError(e.toString());
        }
    }
}
