/*
 * Lazily created singleton holding one OkHttpClient and one Retrofit instance for the video-upload
 * API. A network interceptor adds a Cookie header to every request, built from the secret id and
 * key that VodConfig holds at the time of the request. The base URL is fixed once, when the
 * singleton is built: a server override wins, then the debug test host, then the production host.
 * getApiService creates a VodService proxy from the shared Retrofit.
 */
package com.ixlefen.vodupload;

import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class VODHttpClient {
    private static VODHttpClient instance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private VODHttpClient() {
        AppMethodBeat.i(40983);
        okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        AppMethodBeat.i(40972);
                        Response response;
                        StringBuilder builder = new StringBuilder();
                        HashMap<String, String> cookieMap = new HashMap<>();
                        cookieMap.put("", VodConfig.getInstance().getSecretKey());
                        cookieMap.put("", VodConfig.getInstance().getSecretId());
                        for (String key : cookieMap.keySet()) {
                            builder.append(String.format("", key, cookieMap.get(key)));
                        }
                        response = chain.proceed(chain.request()
                                .newBuilder()
                                .addHeader("Cookie", builder.toString())
                                .build());
                        AppMethodBeat.o(40972);
                        return response;
                    }
                })
                .connectTimeout(10, TimeUnit.SECONDS)   // 设置连接超时时间为10秒
                .retryOnConnectionFailure(true) // 设置连接失败重连
                .build();
        // The RxJava2 call adapter lets VodService methods return reactive types, which VODUpload
        // subscribes to on the io scheduler.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(VodGsonConverterFactory.create())
                .baseUrl(getBaseUrl())
                .build();
        AppMethodBeat.o(40983);
    }

    /**
     * Called only from the constructor, so a later change to the server override or the debug flag
     * has no effect on an existing instance.
     */
    private String getBaseUrl() {
        AppMethodBeat.i(40987);
        String baseUrl;
        // A server setting (ApiHosts.getServerOverride) replaces the service hosts.
        String serverUrl = ApiHosts.getServerOverride();
        if (serverUrl != null) {
            baseUrl = serverUrl;
        } else if (VodConfig.getInstance().isDebug()) {
            baseUrl = "http://test-videoservice.example";
        } else {
            baseUrl = "https://videoapi.example";
        }
        AppMethodBeat.o(40987);
        return baseUrl;

    }

    /**
     * synchronized makes the first creation happen once across threads; VodConfig should be
     * configured before this first call because the base URL is chosen then.
     */
    public static synchronized VODHttpClient getInstance() {
        AppMethodBeat.i(40992);
        if (instance == null) {
            instance = new VODHttpClient();
        }
        VODHttpClient vODHttpClient = instance;
        AppMethodBeat.o(40992);
        return vODHttpClient;
    }

    public VodService getApiService() {
        AppMethodBeat.i(40994);
        VodService vodService = retrofit.create(VodService.class);
        AppMethodBeat.o(40994);
        return vodService;
    }

}
