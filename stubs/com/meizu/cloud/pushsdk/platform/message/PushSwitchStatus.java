// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk; its push server cannot be had here): the server's answer to a push setting request.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PushSwitchStatus{code='" + code + "', message='" + message + "'}";
    }
}
