/*
 * Handles an ad-click call from the page. It passes the hosting Activity, the ad's download URL
 * and the ad info to StatReporter.handleAdClick, then replies with code "0" and calls
 * onHandleFinished.
 */
package com.tencent.klevin.base.webview.js.handler;

import android.app.Activity;
import android.view.View;

import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;
import com.tencent.klevin.utils.StatReporter;

import org.json.JSONObject;

public class AdClickHandler extends BaseJsHandler {


    @Override
    public void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        try {
            // A context that is not an Activity makes this cast throw, so the catch calls
            // onHandleError and no reply is sent.
            Activity context = (Activity) view.getContext();
            String url = jsContext.adContext.adInfo.getDownload_url();
            StatReporter.handleAdClick(context, url, jsContext.adContext.adInfo);
            JSONObject result = new JSONObject();
            result.put("code","0");
            result.put("msg", "klevin_ad_click success");
            callback.onResult(result.toString());
            onHandleFinished(request,callback);
        } catch (Exception e) {
            onHandleError(e.toString());
        }
    }
}
