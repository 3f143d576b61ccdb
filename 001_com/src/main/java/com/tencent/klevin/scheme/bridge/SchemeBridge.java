/*
 * Turns a page's scheme URL into a request and routes it. handleRequest parses the URL,
 * parseRequest splits the path into module, sdk and method names and reads the JSON query
 * parameter q, and the SchemeHandlerManager built in the constructor dispatches the request by sdk
 * name. The bridge and the manager hold the same JsBridgeView.
 */
package com.tencent.klevin.scheme.bridge;

import android.net.Uri;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.webview.js.JsBridgeView;
import com.tencent.klevin.web.scheme.model.SchemeRequest;
import com.tencent.klevin.utils.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeBridge {
    private JsBridgeView webView;
    private SchemeHandlerManager handlerManager;
    /**
     * The path must be exactly three word segments, with any number of slashes before and after
     * them and at least one slash between them. For example, "/ad/klevin/init" gives group 1 "ad",
     * group 2 "klevin" and group 3 "init".
     */
    private static final Pattern pattern = Pattern.compile("/*(\\w+)/+(\\w+)/+(\\w+)/*");

    public SchemeBridge(JsBridgeView jsbridgeView){
        this.webView = jsbridgeView;
        this.handlerManager = new SchemeHandlerManager(this.webView);
    }



    /**
     * Returns null when the path does not match or q is not valid JSON; an absent or empty q gives
     * a request with null params. A null path makes the matcher throw, which handleRequest
     * catches.
     */
    private SchemeRequest parseRequest(Uri uri){
        SchemeRequest request = null;
        if(null != uri) {
            String path = uri.getPath();
            Matcher mc = pattern.matcher(path);
            if (mc.matches()) {
                String moduleName = mc.group(1);
                String sdkName = mc.group(2);
                String methodName = mc.group(3);
                String q  = uri.getQueryParameter("q");
                JSONObject jsonObject = null;
                try {
                    if(!StringUtils2.isEmpty(q)){
                        jsonObject = new JSONObject(q);
                    }
                    // The second path segment comes first here: "/mod/sdk/init" with q {"a":1}
                    // gives sdk "sdk", module "mod", method "init" and params {"a":1}.
                    request = new SchemeRequest(sdkName, moduleName, methodName, jsonObject);
                }catch (JSONException e){
                    ARMLog.e("KLEVINSDK_WEBVIEW::SchemeBridge","Exception while json-parse JS Request Paramert Q",e);
                }
            }
        }
        return request;
    }

    public void handleRequest(String requestUrl) {
        try{
            SchemeRequest request = parseRequest(Uri.parse(requestUrl));
            if(null != request){
                this.handlerManager.dispatch(request);
            }else{
                String msg = String.format("ParseJSRequestReturn Null,reqUrl=%s",requestUrl);
                ARMLog.e("KLEVINSDK_WEBVIEW::SchemeBridge",msg);
            }
        }catch (Throwable t){
            String msg = String.format("ExceptionWhileHandleJSRequest,reqUrl=%s",requestUrl);
            ARMLog.e("KLEVINSDK_WEBVIEW::SchemeBridge",msg,t);
        }
}
}
