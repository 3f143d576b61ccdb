package com.ixlefen.push.test;

import com.ixlefen.push.util.YWPushLog;
import com.yunwen.ipv6.IPV6HostInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Test aid of the push client: while testMode is on, it is added after the IPv6 host
 * interceptor and logs which url each request finally goes to and the status it got.
 */
public class IPv6InterceptorTest implements Interceptor {

    private static final String TAG = "IPv6InterceptorTest";

    public static boolean testMode = false;

    private final IPV6HostInterceptor hostInterceptor;

    public IPv6InterceptorTest(IPV6HostInterceptor hostInterceptor) {
        this.hostInterceptor = hostInterceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        YWPushLog.i(TAG, "request: " + chain.request().url() + " via " + hostInterceptor);
        Response response = chain.proceed(chain.request());
        YWPushLog.i(TAG, "response: " + response.code() + " for " + response.request().url());
        return response;
    }
}
