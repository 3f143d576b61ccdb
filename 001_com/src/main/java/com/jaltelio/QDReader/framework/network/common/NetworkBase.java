/*
 * Static network state shared by every subclass: hook holders for cookies, headers, response
 * bodies and monitoring, plus one HttpClientProvider built from those holders when the class
 * loads. Callers configure behaviour by fetching a holder through its getter and setting a
 * listener or provider on it.
 */
package com.jaltelio.QDReader.framework.network.common;

import com.jaltelio.QDReader.network.config.HttpClientProvider;
import com.jaltelio.QDReader.network.config.error.HttpSetting;

public abstract class NetworkBase {
    protected static AuthInterceptor authInterceptor;
    protected static CookieFactory cookieFactory = new CookieFactory();
    protected static HeaderFactory headerFactory = new HeaderFactory();
    protected static HttpClientProvider httpClient;
    protected static HttpMonitorFactory httpMonitorFactory = new HttpMonitorFactory();
    protected static ResponseFactory responseFactory = new ResponseFactory();
    protected HttpSetting setting;

    static {
        // Static fields initialise in declaration order, so the factories above already exist and
        // httpClient is still null here; the client is built exactly once per class load.
        if (httpClient == null) {
            HttpClientProvider.Builder builder = new HttpClientProvider.Builder();
            builder.setCookieJar(cookieFactory);
            builder.setAuthInterceptor(headerFactory);
            builder.setRequestInterceptor(responseFactory);
            builder.setNetworkCallbacks(httpMonitorFactory);
            httpClient = builder.build();
        }
    }

    public static CookieFactory getCookieFactory() {
        return cookieFactory;
    }

    public static HeaderFactory getHeaderFactory() {
        return headerFactory;
    }

    public static HttpClientProvider getHttpClient() {
        return httpClient;
    }

    public static HttpMonitorFactory getHttpMonitorFactory() {
        return httpMonitorFactory;
    }

    public static ResponseFactory getResponseFactory() {
        return responseFactory;
    }

    public static void setAuthInterceptor(AuthInterceptor authInterceptor) {
        NetworkBase.authInterceptor = authInterceptor;
    }

    /**
     * Does nothing when the client exposes no log interceptor.
     */
    public static void setHttpLogEnable(boolean enabled) {
        if (httpClient.getLogInterceptor() != null) {
            httpClient.getLogInterceptor().setEnabled(enabled);
        }
    }

    public HttpSetting getSetting() {
        return this.setting;
    }
}
