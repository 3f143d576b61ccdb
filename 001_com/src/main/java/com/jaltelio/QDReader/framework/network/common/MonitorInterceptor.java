/*
 * OkHttp interceptor that times each call through the rest of the chain and reports either the
 * response or the failure to the listener held by HttpMonitorFactory.
 */
package com.jaltelio.QDReader.framework.network.common;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MonitorInterceptor implements Interceptor {
    private final HttpMonitorFactory monitorFactory;

    public MonitorInterceptor(HttpMonitorFactory httpMonitorFactory) {
        this.monitorFactory = httpMonitorFactory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(59458);
        Response proceed;
        // Without a factory or listener the call passes through untimed and unreported.
        if (this.monitorFactory == null || this.monitorFactory.getHttpListener() == null) {
            proceed = chain.proceed(chain.request());
            AppMethodBeat.o(59458);
            return proceed;
        }
        HttpMonitorListener httpListener = this.monitorFactory.getHttpListener();
        Request request = chain.request();
        // Wall-clock time, so costTime covers everything later in the chain and can jump if the
        // system clock is changed.
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2;
        try {
            proceed = chain.proceed(request);
            currentTimeMillis2 = System.currentTimeMillis();
            httpListener.onResponse(request, proceed, currentTimeMillis2 - currentTimeMillis);
            AppMethodBeat.o(59458);
            return proceed;
        } catch (Exception e) {
            currentTimeMillis2 = System.currentTimeMillis();
            httpListener.onError(request, e, currentTimeMillis2 - currentTimeMillis);
            AppMethodBeat.o(59458);
            throw e;
        }
    }
}
