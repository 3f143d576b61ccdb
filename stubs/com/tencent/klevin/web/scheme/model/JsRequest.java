// Stand-in for the Klevin ad SDK's JS request (not served): the handler the ad page calls and the
// parameters it passes.
package com.tencent.klevin.web.scheme.model;

import org.json.JSONObject;

public class JsRequest {

    public String handlerName;
    public JSONObject params = new JSONObject();
}
