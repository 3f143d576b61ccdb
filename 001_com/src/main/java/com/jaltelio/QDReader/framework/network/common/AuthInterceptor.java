/*
 * Hook that receives an OkHttp Response together with a ResultCallback.
 */
package com.jaltelio.QDReader.framework.network.common;

import okhttp3.Response;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

public interface AuthInterceptor {
    void handleResponse(Response response, ResultCallback resultCallback);
}
