// Stand-in for the result hand-over of the Alipay payment SDK (com.alipay.sdk, not served): builds
// the result in the form PayTask.pay answers. A billing service is not rebuilt: no pay call waits
// for the pay screen's result here (the stand-in PayTask answers unpaid by itself), so send drops it.
package com.alipay.sdk.app;

public final class ResultCallbackHelper {

    private ResultCallbackHelper() {
    }

    public static String build(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    public static void send(String result) {
    }
}
