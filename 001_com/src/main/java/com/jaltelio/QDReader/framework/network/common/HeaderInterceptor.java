/*
 * OkHttp interceptor that adds the headers returned by the HeaderFactory's current provider to
 * each request, then passes it down the chain.
 */
package com.jaltelio.QDReader.framework.network.common;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private HeaderFactory headerFactory;

    public HeaderInterceptor(HeaderFactory headerFactory) {
        this.headerFactory = headerFactory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(59294);
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        // With no factory or no provider the request goes on with no headers added.
        if (!(this.headerFactory == null || this.headerFactory.getHeaderProvider() == null)) {
            // The provider gets the full URL string, method and body, so values can differ per
            // request; a null map returned here would throw.
            for (Map.Entry<String, String> entry : this.headerFactory.getHeaderProvider().getHeaders(request.url().toString(), request.method(), request.body()).entrySet()) {
                if (entry != null) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    // Null or empty names and values are skipped; addHeader appends, so a name
                    // already on the request ends up present twice.
                    if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(value))) {
                        newBuilder.addHeader(name, value);
                    }
                }
            }
        }
        // Reapplies the original method and body, so only the added headers differ from the
        // incoming request.
        newBuilder.method(request.method(), request.body());
        Response proceed = chain.proceed(newBuilder.build());
        AppMethodBeat.o(59294);
        return proceed;
    }
}
