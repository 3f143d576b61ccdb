/*
 * Builds one OkHttp client with fixed timeouts, a 30 MB disk cache, a cookie jar, DNS resolution,
 * four interceptors and an event listener factory. The client is built from hooks set on the
 * nested Builder. Those hooks live in static fields, so every Builder shares them and the last
 * value set wins. Some hooks are read once when the client is built (cookie jar, header, response
 * and monitor interceptors). DNS and the event listener read the network callbacks on every call,
 * so later changes to them reach clients that already exist.
 */
package com.jaltelio.QDReader.network.config;

import android.os.Looper;

import com.jaltelio.QDReader.framework.network.common.CookieFactory;
import com.jaltelio.QDReader.framework.network.common.HeaderFactory;
import com.jaltelio.QDReader.framework.network.common.HeaderInterceptor;
import com.jaltelio.QDReader.framework.network.common.HttpMonitorFactory;
import com.jaltelio.QDReader.framework.network.common.MonitorInterceptor;
import com.jaltelio.QDReader.framework.network.common.QDHttpLogInterceptor;
import com.jaltelio.QDReader.framework.network.common.ResponseBodyInterceptor;
import com.jaltelio.QDReader.framework.network.common.ResponseFactory;
import com.jaltelio.QDReader.framework.network.qd.cookie.NetworkCookieJar;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.network.config.storage.CachePaths;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class HttpClientProvider {
    /**
     * The same value, 20 × 1000 = 20000 ms, is used for the connect, read and write timeouts.
     */
    private static int timeoutMillis = 20 * 1000;   // 连接、读、写超时（毫秒）
    /**
     * The handler is bound to the main looper, so callbacks posted through it run on the UI
     * thread.
     */
    private CallbackHandler callbackHandler = new CallbackHandler(Looper.getMainLooper(), null);    // 默认 Handler
    private QDHttpLogInterceptor logInterceptor;
    private OkHttpClient client;
    private OkHttpClient.Builder clientBuilder;

    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }

    public QDHttpLogInterceptor getLogInterceptor() {
        return logInterceptor;
    }

    public OkHttpClient getClient() {
        return client;
    }

    private HttpClientProvider(final Builder builder) {
        // The cache limit is 31457280 bytes, which is 30 × 1024 × 1024, sitting under the
        // directory that CachePaths reports.
        clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                // 30 MB 缓存
                .cache(new Cache(new File(CachePaths.getCacheDirectory()), 31457280L))
                .cookieJar(new NetworkCookieJar(builder.getCookieJar()))
                .dns(new Dns() {
                    // The network callbacks must already be set when a lookup runs, because
                    // getDns() is called on them without a null check. With no custom Dns, the
                    // system resolver is used.
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        // 默认实现
                        if (builder.getNetworkCallbacks().getDns() == null) {
                            try {
                                return Dns.SYSTEM.lookup(hostname);
                            } catch (IllegalArgumentException e) {
                                // The IllegalArgumentException is rethrown as
                                // UnknownHostException, the only checked failure this method
                                // declares, so callers deal with a single kind of DNS error.
                                throw new UnknownHostException(e.getMessage());
                            }
                        }

                        return builder.getNetworkCallbacks().getDns().lookup(hostname);
                    }
                });

        // Application interceptors run in the order they are added. Headers are applied first,
        // then response-body handling, then logging, then monitoring, so the log shows the request
        // with its headers in place.
        clientBuilder.addInterceptor(new HeaderInterceptor(builder.getAuthInterceptor()));
        clientBuilder.addInterceptor(new ResponseBodyInterceptor(builder.getRequestInterceptor()));

        // logInterceptor is still null in a new instance, so this branch runs for every provider.
        // BODY level logs both headers and bodies.
        if (logInterceptor == null) {
            logInterceptor = new QDHttpLogInterceptor();
            logInterceptor.setLevel(QDHttpLogInterceptor.Level.BODY);
        }
        clientBuilder.addInterceptor(logInterceptor);

        //监控模块
        clientBuilder.addInterceptor(new MonitorInterceptor(builder.getNetworkCallbacks()));

        // 默认实现，可根据外部提供的接口得到外部实现
        clientBuilder.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                // As with DNS, this is checked per call and needs the network callbacks to be
                // non-null; with no factory, EventListener.NONE is used.
                if (builder.getNetworkCallbacks().getEventListenerFactory() == null) {
                    return EventListener.NONE;
                } else {
                    return builder.getNetworkCallbacks().getEventListenerFactory().create(call);
                }
            }
        });
        // The built client no longer follows clientBuilder, so later changes made through
        // getClientBuilder() only affect clients built from it afterwards.
        client= clientBuilder.build();
    }

    /**
     * Each setter writes a static field and returns this, allowing calls to be chained. The values
     * remain in place for every later Builder.
     */
    public static final class Builder {
        private static CookieFactory cookieJar;
        private static HeaderFactory authInterceptor;
        private static ResponseFactory requestInterceptor;
        private static HttpMonitorFactory networkCallbacks;

        private CookieFactory getCookieJar() {
            return cookieJar;
        }
        private HeaderFactory getAuthInterceptor() {
            return authInterceptor;
        }
        private HttpMonitorFactory getNetworkCallbacks() {
            return networkCallbacks;
        }
        private ResponseFactory getRequestInterceptor() {
            return requestInterceptor;
        }

        /**
         * Each call makes a new provider, and with it a new client and cache instance, from the
         * hooks set so far.
         */
        public HttpClientProvider build() {
            return new HttpClientProvider(this);
        }

        /**
         * 设置 CookieJar
         */
        public Builder setCookieJar(CookieFactory factory) {
            this.cookieJar = factory;
            return this;
        }

        /**
         * 设置 AuthInterceptor
         */
        public Builder setAuthInterceptor(HeaderFactory interceptor) {
            this.authInterceptor = interceptor;
            return this;
        }

        /**
         * 设置 Http监控系统 回调
         */
        public Builder setNetworkCallbacks(HttpMonitorFactory callbacks) {
            // This same object feeds MonitorInterceptor, the per-lookup DNS choice and the
            // per-call event listener choice.
            this.networkCallbacks = callbacks;
            return this;
        }

        /**
         * 设置 Request Interceptor
         */
        public Builder setRequestInterceptor(ResponseFactory requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }
    }
}
