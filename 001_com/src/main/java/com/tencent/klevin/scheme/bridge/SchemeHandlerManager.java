/*
 * Keeps handlers keyed by sdk name in a concurrent map and forwards each request to the matching
 * one, together with the shared JsBridgeView.
 */
package com.tencent.klevin.scheme.bridge;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.webview.js.JsBridgeView;
import com.tencent.klevin.web.scheme.model.SchemeRequest;

import java.util.concurrent.ConcurrentHashMap;

public class SchemeHandlerManager {

    private JsBridgeView webView;
    private ConcurrentHashMap<String, SchemeHandler> handlers;

    public SchemeHandlerManager(JsBridgeView jsBridgeView){
        this.webView = jsBridgeView;
        this.handlers = new ConcurrentHashMap<>();
    }

    public SchemeHandler getHandler(String name){
        return this.handlers.get(name);
    }

    /**
     * An unknown sdk name is logged at debug level and the request is dropped; a null name makes
     * the map lookup throw.
     */
    public void dispatch(SchemeRequest request){
        SchemeHandler handler = getHandler(request.getSdkName());
        if(null != handler){
            handler.handle(this.webView,request);
        }else{
            ARMLog.d("KLEVINSDK_WEBVIEW::SchemeHandlerManager","andler not found.");
        }
    }
}
