package com.jaltelio.QDReader.core.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.cache.disk.j;
import com.facebook.drawee.a.a.a_2;
import com.facebook.imagepipeline.c.f;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DebugFlags;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.aq;
import okhttp3.ar;
import okhttp3.as;
import okhttp3.au;
import okhttp3.aw;
import okhttp3.bb;
import okhttp3.bc;
import okhttp3.bf;
import okhttp3.d;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.NameValuePair;

public class OkHttpRequester implements HttpRequestService {
    /**
     * 20 * 1000 = 20000 ms. Both timeout calls in the static block use this value.
     */
    private static int defaultTimeout = 20 * 1000;
    private static ArrayList<RequestRecord> pendingRequests;
    public static aw clientBuilder = new aw();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static au okHttpClient;

    private TextRequest currentRequest;
    private RequestFlags requestParams;

    static {
        // 31457280 = 30 * 1024 * 1024 bytes, stored under the HTTP cache path.
        clientBuilder.a(new d(new File(PathConfig.getHttpCachePath()), 31457280L));
        clientBuilder.a(new NullAuthenticator());
        clientBuilder.a(defaultTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.b(defaultTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.a(new SessionCookieJar());
        // Body-level logging is added only in debug builds.
        if (DebugFlags.isDebug(ApplicationContext.getInstance())) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.a(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.a(loggingInterceptor);
        }
        // Built after all settings above. Every request and the image pipeline share this client.
        okHttpClient = clientBuilder.a();
        pendingRequests = new ArrayList<RequestRecord>();
    }

    public static void initImagePipeline(Application application) {
        // The sizes are 40 MB, 10 MB and 2 MB.
        j config = j.a(application)
                .a(new CacheDirectorySupplier())
                .a(PathConfig.getImageCacheDirName())
                .a(40 * 1024 * 1024)
                .b(10 * 1024 * 1024)
                .c(2 * 1024 * 1024)
                .a();
        // Image fetches go through the same okHttpClient, so they use the same cookie jar and
        // timeouts.
        a_2.a(application, f.a(application)
                .a(new OkHttpImageFetcher(okHttpClient))
                .a(config)
                .a());
    }

    public OkHttpRequester(RequestFlags requestFlags) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.requestParams = requestFlags;
    }

    public static void cancelByContext(Context context) {
        // Only Activity contexts are matched. Keys are the context.toString() values stored at
        // submission.
        if ((context instanceof Activity)) {
            // Iterating over a copy lets records be removed from pendingRequests inside the loop.
            ArrayList<RequestRecord> pendingRequestsCopy = new ArrayList<RequestRecord>();
            pendingRequestsCopy.addAll(pendingRequests);
            for (RequestRecord record : pendingRequestsCopy) {
                if (record.contextKey.equals(context.toString())) {
                    record.cancelable.cancel();
                    pendingRequests.remove(record);
                }
            }
            pendingRequestsCopy.clear();
        }
    }

    public static void cancelByCallback(Cancelable cancelable) {
        ArrayList<RequestRecord> pendingRequestsCopy = new ArrayList<RequestRecord>();
        pendingRequestsCopy.addAll(pendingRequests);
        for (RequestRecord record : pendingRequestsCopy) {
            // Matches by identity, not by equals.
            if (record != null && record.cancelable != null && record.cancelable == cancelable) {
                record.cancelable.cancel();
                pendingRequests.remove(record);
            }
        }
        pendingRequestsCopy.clear();
    }

    public static void addCommonHeaders(bb requestBuilder, RequestFlags requestParams) {
        String cookies = CookieManager.getInstance().getCookieHeader();
        if (cookies != null && cookies.length() > 0) {
            requestBuilder.b("Cookie", cookies);
        }
        String qdInfo = AppConfig.getInstance().getQDInfo();
        if (qdInfo != null && qdInfo.length() > 0) {
            requestBuilder.b("QDInfo", qdInfo);
        }
        String userAgent = AppConfig.getInstance().getUserAgent();
        if (userAgent != null && userAgent.length() > 0) {
            // When isCancelled is set, "/Background=true" is appended. For example, "UA" becomes
            // "UA/Background=true". With no agent, the header is "Background=true" or empty.
            requestBuilder.b("User-Agent", (requestParams.isCancelled) ? (userAgent + "/Background=true") : userAgent);
        } else {
            requestBuilder.b("User-Agent", (requestParams.isCancelled) ? "Background=true" : "");
        }
    }

    public static void checkLoginResponse(QDHttpCallback callback, bf response) {
        if (response != null) {
            if (callback != null) {
                String setCookie = response.a("Set-Cookie");
                if (setCookie != null) {
                    // Keeps only the text before the first ';'. For example, "cmfuToken=abc;
                    // path=/" gives token "abc". The name is compared ignoring case.
                    if (setCookie.indexOf(";") > 0) {
                        setCookie = setCookie.substring(0, setCookie.indexOf(";")).trim();
                    }
                    String[] cookieEle = setCookie.split("=");
                    if ("cmfuToken".equalsIgnoreCase(cookieEle[0])) {
                        String token = cookieEle[1];
                        QDLog.d("cmfuToken updated");
                        CookieManager.getInstance().setToken(token);
                    }
                }
            }
            // User not login.
            boolean isUnauthorized = response.c() == 401;
            // Every 401 posts a LoginCallbackTask to the main thread. The global handler is also
            // notified only when e() is "LoginFailed" or login-failed is "1".
            String loginFailed = response.a("login-failed");
            boolean isLoginRequired =
                    response.c() == 401 &&
                            ("LoginFailed".equals(response.e()) || "1".equals(loginFailed));

            if (isUnauthorized) {
                mainHandler.post(new LoginCallbackTask(callback, isLoginRequired));
            }
        }
    }

    @Override
    public void getAsync(Context context, String url, QDHttpCallback callback) {
        String contextKey = context.toString();
        GetRequest request = new GetRequest(url, contextKey, callback, requestParams);
        pendingRequests.add(new RequestRecord(this, contextKey, request));
        // Uses pool 0, while the other async calls pick their pool by retryCount.
        QDThreadPool.getInstance(0).submit(request);
    }

    @Override
    public QDHttpResp getSync(String url) {
        return new GetRequest(requestParams).execute(null, url, 0);
    }

    @Override
    public void postAsync(Context context, String url, ArrayList<NameValuePair> params, final QDHttpCallback callback) {
        String contextKey = context.toString();
        PostFormRequest request = new PostFormRequest(url, params, contextKey, callback, requestParams);
        pendingRequests.add(new RequestRecord(this, contextKey, request));
        QDThreadPool.getInstance(requestParams.retryCount).submit(request);
    }

    @Override
    public QDHttpResp postSync(String url, ArrayList<NameValuePair> params) {
        return new PostFormRequest(requestParams).execute(null, url, params);
    }

    @Override
    public QDHttpResp requestSync(String url, String postData) {
        return requestSyncCacheable(url, postData, false);
    }

    @Override
    public QDHttpResp requestSyncCacheable(String url, String postData, boolean isDebug) {
        // requestParams is shared, so these flags persist for later requests on this requester.
        // Sync requests never retry, and async ones always do.
        requestParams.isDebug = isDebug;
        requestParams.shouldRetry = false;
        currentRequest = new TextRequest(url, postData, requestParams);
        return currentRequest.execute();
    }

    @Override
    public void requestAsync(Context context, String url, String postData, final QDHttpCallback callback) {
        requestParams.isDebug = false;
        requestParams.shouldRetry = true;
        String contextKey = context.toString();
        currentRequest = new TextRequest(url, postData, callback, requestParams);
        pendingRequests.add(new RequestRecord(this, contextKey, currentRequest));
        QDThreadPool.getInstance(requestParams.retryCount).submit(currentRequest);
    }

    @Override
    public void cancel() {
        // Only the most recent TextRequest is tracked. GET and form requests are not affected.
        if ((currentRequest != null)) {
            currentRequest.abort();
        }
    }

    @Override
    public boolean isFinished() {
        boolean result = true;
        // Reports finished when no TextRequest has been started.
        if ((currentRequest != null)) {
            result = currentRequest.isFinished();
        }
        return result;
    }

    @Override
    public void getAsyncSimple(Context context, String url, QDHttpCallback callback) {
        String contextKey = context.toString();
        SimpleGetRequest request = new SimpleGetRequest(url, contextKey, callback, requestParams);
        pendingRequests.add(new RequestRecord(this, contextKey, request));
        QDThreadPool.getInstance(requestParams.retryCount).submit(request);
    }

    @Override
    public QDHttpResp postBytes(String url, byte[] bytes) {
        bc mobileBody = bc.a(aq.a("application/octet-stream"), bytes);
        bb requestBuilder = new bb();
        addCommonHeaders(requestBuilder, requestParams);
        requestBuilder.a(url);
        requestBuilder.a(mobileBody);

        au call = okHttpClient;
        QDHttpResp result;
        try {
            // Runs on the caller's thread. An IOException becomes a response through fromException
            // instead of being thrown.
            result = HttpResponseFactory.fromResponse(call.a(requestBuilder.b()).a());
        } catch (IOException e) {
            QDLog.exception(e);
            result = HttpResponseFactory.fromException(e);
        }
        return result;
    }

    @Override
    public QDHttpResp postJson(String url, String json) {
        bc mobileBody = bc.a(aq.a("application/json"), json);
        bb requestBuilder = new bb();
        addCommonHeaders(requestBuilder, requestParams);
        requestBuilder.a(url);
        requestBuilder.a(mobileBody);

        au call = okHttpClient;
        QDHttpResp result;
        try {
            result = HttpResponseFactory.fromResponse(call.a(requestBuilder.b()).a());
        } catch (IOException e) {
            QDLog.exception(e);
            result = HttpResponseFactory.fromException(e);
        }
        return result;
    }

    @Override
    public QDHttpResp uploadImage(String url, ArrayList<NameValuePair> params, String imagePath) {
        final String PIC_KEY = "pic";

        as bodyBuilder = new as();
        bodyBuilder.a(ar.e);
        if (params != null) {
            for (NameValuePair nvp : params) {
                final String VALUE_KEY = nvp.getName();
                final String VALUE = nvp.getValue();
                bodyBuilder.a(VALUE_KEY, VALUE);
            }
        }
        // File
        aq mediaType = (imagePath.toLowerCase().endsWith("jpg")) ? aq.a("image/jpg") : aq.a("image/png");
        File mobileFile = new File(imagePath);
        // Only paths ending in "jpg", in any case, are sent as image/jpg. Anything else, "jpeg"
        // included, is labeled image/png. The full path is sent as the file name.
        bodyBuilder.a(PIC_KEY, imagePath, bc.a(mediaType, mobileFile));

        // to Request
        bb requestBuilder = new bb();
        requestBuilder.a(url);
        requestBuilder.a(bodyBuilder.a());  // Request Body
        addCommonHeaders(requestBuilder, requestParams);

        au call = okHttpClient;
        QDHttpResp result;
        try {
            result = HttpResponseFactory.fromResponse(call.a(requestBuilder.b()).a());
        } catch (IOException e) {
            QDLog.exception(e);
            result = HttpResponseFactory.fromException(e);
        }
        return result;
    }

}
