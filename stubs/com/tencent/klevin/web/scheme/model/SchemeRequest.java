// Stand-in for the Klevin ad SDK's parsed scheme request (not served): the module, sdk and method
// names of the page's request path and its "q" parameters.
package com.tencent.klevin.web.scheme.model;

import org.json.JSONObject;

public class SchemeRequest {

    private final String sdkName;
    private final String moduleName;
    private final String methodName;
    private final JSONObject params;

    public SchemeRequest(String sdkName, String moduleName, String methodName, JSONObject params) {
        this.sdkName = sdkName;
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.params = params;
    }

    public String getSdkName() {
        return sdkName;
    }
}
