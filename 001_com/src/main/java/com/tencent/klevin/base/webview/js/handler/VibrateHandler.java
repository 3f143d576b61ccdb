/*
 * Vibrates the device on the page's request. It reads vibrate_count and vibrate_style, maps the
 * style to a level, calls VibrateUtils.vibrate and replies with code "0".
 */
package com.tencent.klevin.base.webview.js.handler;

import android.view.View;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;
import com.tencent.klevin.utils.VibrateUtils;

import org.json.JSONObject;

public class VibrateHandler extends BaseJsHandler {
    @Override
    public void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(request.params.toString());
            // optString returns "" for a missing key, so parseInt throws and the catch logs and
            // reports the error without vibrating; a numeric or a string count both parse.
            int vibrate_count = Integer.parseInt(jsonObject.optString("vibrate_count"));
            String vibrate_style = jsonObject.optString("vibrate_style");
            // light maps to 1, medium to 2, heavy to 3, and any other or missing style stays 0;
            // e.g. count "2" with style "medium" calls vibrate(2, 2).
            int style = 0;
            if ("light".equals(vibrate_style)) {
                style = 1;
            }
            if ("medium".equals(vibrate_style)) {
                style = 2;
            }
            if ("heavy".equals(vibrate_style)) {
                style = 3;
            }

            VibrateUtils.vibrate(style,vibrate_count);

            result.put("code","0");
            result.put("msg","klevin_vibrate success");
            callback.onResult(result.toString());
            onHandleFinished(request,callback);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_WEBVIEW::VibrateHandler", e.toString());
            onHandleError(e.toString());
        }
    }
}
