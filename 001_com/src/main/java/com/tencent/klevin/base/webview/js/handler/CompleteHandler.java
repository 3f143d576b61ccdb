/*
 * Handles a completion call by handing TrackReporter the ad's interaction tracking URLs with event
 * type "complete" and the Base64-encoded parameters. It then replies with code "0" and calls
 * onHandleFinished; no reportEvent call is made.
 */
package com.tencent.klevin.base.webview.js.handler;

import android.util.Base64;
import android.view.View;

import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;
import com.tencent.klevin.utils.TrackReporter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CompleteHandler extends BaseJsHandler {
    @Override
    public void handle(final JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        try {
            JSONObject result = new JSONObject();
            //url上报
            List<String> track_urls = jsContext.adContext.adInfo.getInteract_ad_track_urls();
            // Bytes come from the platform default charset and are encoded with Base64.DEFAULT
            // flags.
            byte[] requestBase64 = Base64.encode(request.params.toString().getBytes(),Base64.DEFAULT);
            // The value and placeholder lists pair by index: "complete" with {EVENT_TYPE}, the
            // encoded params with {EVENT_PARAM}.
            TrackReporter.getInstance().report(track_urls,
                    Arrays.asList("complete",new String(requestBase64)),
                    Arrays.asList("{EVENT_TYPE}","{EVENT_PARAM}"));
            result.put("msg", "klevin_complete success");
            result.put("code","0");
            callback.onResult(result.toString());
            onHandleFinished(request,callback);
        } catch (Exception e) {
            onHandleError(e.toString());
        }
    }
}
