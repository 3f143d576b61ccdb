package com.jaltelio.QDReader;

/**
 * The end of one request of the older API classes (components.api.RecomBookListApi): whether it
 * succeeded, the server's or the error's message, the caller's tag and the request's data.
 */
public interface NetCallback {

    void onNetCallbackFinish(boolean success, String message, Object tag, Object extra);
}
