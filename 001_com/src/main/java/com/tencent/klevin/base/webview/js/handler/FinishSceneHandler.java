/*
 * Handles the end of a scene. It reports a finish_scene event with the raw parameters, then hands
 * TrackReporter the ad's interaction tracking URLs with event type "end" and the Base64
 * parameters, replies with code "0" and calls onHandleFinished.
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

public class FinishSceneHandler extends BaseJsHandler {

    @Override
    public void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        try {
            JSONObject result = new JSONObject();
            //发送上报事件
            reportEvent(jsContext.adContext, "finish_scene", request.params.toString());

            //url上报
            List<String> track_urls = jsContext.adContext.adInfo.getInteract_ad_track_urls();
            // Default-charset bytes, encoded with Base64.DEFAULT flags.
            byte[] requestBase64 = Base64.encode(request.params.toString().getBytes(),Base64.DEFAULT);
            // Values pair with placeholders by index, so {EVENT_TYPE} gets "end" here, not the
            // finish_scene name used for the reported event.
            TrackReporter.getInstance().report(track_urls,
                    Arrays.asList("end",new String(requestBase64)),
                    Arrays.asList("{EVENT_TYPE}","{EVENT_PARAM}"));
            result.put("msg", "klevin_finish_scene success");
            result.put("code","0");
            callback.onResult(result.toString());
            onHandleFinished(request,callback);
        } catch (Exception e) {
            onHandleError(e.toString());
        }
    }
}
