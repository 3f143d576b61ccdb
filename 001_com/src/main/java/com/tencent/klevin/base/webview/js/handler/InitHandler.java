/*
 * Answers the page's init call with the settings given to the constructor, the device user agent
 * and the app version from SdkContext, then calls onHandleFinished. Failures are logged as errors
 * and passed to onHandleError.
 */
package com.tencent.klevin.base.webview.js.handler;

import android.view.View;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.webview.js.JsContext;
import com.tencent.klevin.web.scheme.model.JsRequest;
import com.tencent.klevin.SdkContext;
import com.tencent.klevin.utils.NetworkUtils2;

import org.json.JSONObject;

public class InitHandler extends BaseJsHandler {


    private final String isMuted;
    private final String requiresUserAction;
    private final String orientation;
    /**
     * The three strings are echoed back unchanged as is_muted, requires_useraction and
     * orientation; a null one makes JSONObject.put leave that key out.
     */
    public InitHandler(String isMuted, String requiresUserAction, String orientation) {
        this.isMuted = isMuted;
        this.requiresUserAction = requiresUserAction;
        this.orientation = orientation;
    }


    @Override
    public void handle(JsContext jsContext, JsRequest request, View view, JsContext.JsCallback callback) {
        // Logged before any work, so it appears even when building the reply fails.
        ARMLog.d("KLEVINSDK_WEBVIEW::H5InitHandler", "handlerName:" + request.handlerName);
        try{
            JSONObject result = new JSONObject();
            result.put("code","0");
            result.put("msg","klevin_init success");
            result.put("is_muted",this.isMuted);
            result.put("requires_useraction",this.requiresUserAction);
            result.put("ua", NetworkUtils2.getUserAgent(view.getContext()));
            result.put("sdk_ver", SdkContext.getInstance().getAppInfo().getAppVersion());
            result.put("orientation",this.orientation);
            // The JSONObject itself is passed here rather than its string form.
            callback.onResult(result);
            onHandleFinished(request, callback);
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_WEBVIEW::H5InitHandler", e.toString());
            onHandleError(e.toString());
        }
    }
}
