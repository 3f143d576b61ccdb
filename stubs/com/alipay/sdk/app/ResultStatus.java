// Stand-in for the result codes of the Alipay payment SDK (com.alipay.sdk, not served) that its H5
// pay screen reports when it is closed: the user cancelled (6001, the app's own code for it) or the
// network failed (the next code); the message is the status's name.
package com.alipay.sdk.app;

public final class ResultStatus {

    public static final int CANCELED = 6001;
    public static final int NETWORK_ERROR = 6002;

    private final int code;
    private final String message;

    private ResultStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultStatus find(int code) {
        return new ResultStatus(code, code == NETWORK_ERROR ? "NETWORK_ERROR" : "CANCELED");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
