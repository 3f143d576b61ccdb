/*
 * Receives each request's outcome, either the response or the thrown error, with elapsed
 * wall-clock milliseconds.
 */
package com.jaltelio.QDReader.framework.network.common;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpMonitorListener {
    void onResponse(Request request, Response response, long costTime);

    void onError(Request request, Throwable th, long costTime);
}
