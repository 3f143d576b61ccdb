/*
 * OkHttp interceptor that replaces a request's body with the output of
 * RestApiClient.convertToYWRequestData, sent as a JSON POST. Requests whose URL contains the
 * log-report host are sent through unchanged.
 */
package com.ixlefen.push.net.interceptor;

import android.text.TextUtils;

import com.ixlefen.push.net.RestApiClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class YWRequestDataInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The default is an unchanged copy, which is forwarded whenever the request is skipped or
        // the conversion gives an empty string.
        Request newRequest = request.newBuilder().build();

        // 日志上报域名的请求不做转换, 直接放行
        String url = request.url().toString();
        if (!url.contains("pre.logreport.example") && !url.contains("logreport.example")) {
            String data = RestApiClient.requestBodyToString(request.body());

            String requestData = RestApiClient.convertToYWRequestData(data);
            if (!TextUtils.isEmpty(requestData)) {
                RequestBody requestBody = RequestBody.create(RestApiClient.MEDIA_TYPE_JSON, requestData);
                // A rewritten request always becomes a POST, whatever method it had before.
                newRequest = request.newBuilder().post(requestBody).build();
            }
        }

        return chain.proceed(newRequest);
    }
}
