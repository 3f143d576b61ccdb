/*
 * Implements HttpRequestService around one static OkHttp client, built in the static block with a
 * disk cache, timeouts, the null authenticator, the session cookie jar and, when AppConfig reports
 * debug, body logging. Async methods wrap each call in a request object and record it in a static
 * pending list, keyed by the Context's toString, before submitting it to QDThreadPool.
 * cancelByContext and cancelByCallback cancel and remove entries from that list. The post and
 * upload methods block the calling thread and turn responses or IOExceptions into QDHttpResp
 * through HttpResponseFactory. The same client is also Fresco's network fetcher.
 */
package com.jaltelio.QDReader.core.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.NameValuePair;

public class OkHttpRequester implements HttpRequestService {
    /**
     * Timeout in milliseconds (20 s) for both connect and read. It is read only in the static
     * block, so changing it later does not affect okHttpClient.
     */
    private static int defaultTimeout = 20 * 1000;
    /**
     * Shared by all instances. Each async submit adds an entry, and in this class only the two
     * cancel methods remove entries.
     */
    private static ArrayList<RequestRecord> pendingRequests;
    public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static OkHttpClient okHttpClient;

    /**
     * The newest TextRequest started on this instance by requestSyncCacheable or requestAsync;
     * cancel and isFinished look only at this request.
     */
    private TextRequest currentRequest;
    /**
     * Handed to every request this instance builds. requestSyncCacheable and requestAsync set
     * isDebug and shouldRetry on it before building their TextRequest.
     */
    private RequestFlags requestParams;

    static {
        // Limits OkHttp's response cache to 31457280 bytes (30 MiB) under the HTTP cache path.
        clientBuilder.cache(new Cache(new File(PathConfig.getHttpCachePath()), 31457280L));
        clientBuilder.authenticator(new NullAuthenticator());
        clientBuilder.connectTimeout(defaultTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(defaultTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.cookieJar(new SessionCookieJar());
        // Body-level logging prints full request and response bodies, so it is added only in debug
        // mode.
        if (AppConfig.getInstance().isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);
        }
        // build() fixes the configuration, so later changes to the public clientBuilder do not
        // reach okHttpClient unless it is rebuilt and reassigned.
        okHttpClient = clientBuilder.build();
        pendingRequests = new ArrayList<RequestRecord>();
    }

    /** Builds the shared client (class load) and hands it to the image pipeline. */
    public static void initialize(Context context) {
        // The cast needs getApplicationContext to return an Application; any other type throws
        // ClassCastException.
        initialize((Application) context.getApplicationContext());
    }

    public static void initialize(Application application) {
        initImagePipeline(application);
    }

    /**
     * Reads okHttpClient, which the static block has already built by the time this method can
     * run.
     */
    public static void initImagePipeline(Application application) {
        // The disk cache limit drops from 40 MiB to 10 MiB on low disk space and to 2 MiB on very
        // low disk space. Files go in the named directory under the supplier's image cache root.
        DiskCacheConfig config = DiskCacheConfig.newBuilder(application)
                .setBaseDirectoryPathSupplier(new CacheDirectorySupplier())
                .setBaseDirectoryName(PathConfig.getImageCacheDirName())
                .setMaxCacheSize(40 * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(10 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(2 * 1024 * 1024)
                .build();
        // Image fetches go through the same okHttpClient, so they share its HTTP cache, timeouts
        // and cookie jar with the API calls.
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient))
                .setMainDiskCacheConfig(config)
                .build());
    }

    public OkHttpRequester(RequestFlags requestFlags) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.requestParams = requestFlags;
    }

    /**
     * Only Activities are matched; any other Context returns without cancelling anything. Records
     * match when their key equals context.toString(), the same key the async methods store.
     */
    public static void cancelByContext(Context context) {
        if ((context instanceof Activity)) {
            // Looping over a copy lets the body remove entries from pendingRequests without a
            // ConcurrentModificationException.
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

    /**
     * Matches by reference, so only the exact object passed in is cancelled; null records and null
     * cancelables are skipped.
     */
    public static void cancelByCallback(Cancelable cancelable) {
        ArrayList<RequestRecord> pendingRequestsCopy = new ArrayList<RequestRecord>();
        pendingRequestsCopy.addAll(pendingRequests);
        for (RequestRecord record : pendingRequestsCopy) {
            if (record != null && record.cancelable != null && record.cancelable == cancelable) {
                record.cancelable.cancel();
                pendingRequests.remove(record);
            }
        }
        pendingRequestsCopy.clear();
    }

    /**
     * header() replaces any earlier value of the same name. Cookie and QDInfo are left out when
     * null or empty, while User-Agent is always set.
     */
    public static void addCommonHeaders(Request.Builder requestBuilder, RequestFlags requestParams) {
        String cookies = CookieHelper.getInstance().getCookies();
        if (cookies != null && cookies.length() > 0) {
            requestBuilder.header("Cookie", cookies);
        }
        String qdInfo = AppConfig.getInstance().getQDInfo();
        if (qdInfo != null && qdInfo.length() > 0) {
            requestBuilder.header("QDInfo", qdInfo);
        }
        String userAgent = AppConfig.getInstance().getUserAgent();
        if (userAgent != null && userAgent.length() > 0) {
            // When requestParams.isCancelled is true the agent gets a suffix; for example, "Agent"
            // becomes "Agent/Background=true". With no agent, the header is "Background=true" or
            // empty.
            requestBuilder.header("User-Agent", (requestParams.isCancelled) ? (userAgent + "/Background=true") : userAgent);
        } else {
            requestBuilder.header("User-Agent", (requestParams.isCancelled) ? "Background=true" : "");
        }
    }

    /**
     * Checks Set-Cookie for a cmfuToken and stores it in CookieHelper, but only when a callback is
     * given. It then posts login handling to the main thread for a 401 when needLogin is true.
     */
    public static void checkLoginResponse(QDHttpCallback callback, Response response, boolean needLogin) {
        if (response != null) {
            if (callback != null) {
                for (String setCookie : response.headers("Set-Cookie")) {
                if (setCookie != null) {
                    if (setCookie.indexOf(";") > 0) {
                        // Keeps only the name=value part before the first attribute. For example,
                        // "cmfuToken=abc; Path=/" becomes "cmfuToken=abc", which then splits into
                        // the name and "abc".
                        setCookie = setCookie.substring(0, setCookie.indexOf(";")).trim();
                    }
                    // A limit of 2 keeps any '=' inside the value, and the name comparison below
                    // ignores case.
                    String[] cookieEle = setCookie.split("=", 2);
                    if (cookieEle.length > 1 && "cmfuToken".equalsIgnoreCase(cookieEle[0])) {
                        String token = cookieEle[1];
                        QDLog.d("cmfuToken updated");
                        CookieHelper.getInstance().setCmfuToken(token);
                    }
                }
                }
            }
            // User not login.
            boolean isUnauthorized = response.code() == 401;
            // Every 401 of a request that needs login posts a LoginCallbackTask to the main thread. The global handler is also
            // notified only when e() is "LoginFailed" or login-failed is "1".
            String loginFailed = response.header("login-failed");
            boolean isLoginRequired =
                    response.code() == 401 &&
                            ("LoginFailed".equals(response.message()) || "1".equals(loginFailed));

            // With needLogin false, nothing is posted even on a 401. A null callback is still
            // posted, and LoginCallbackTask skips it.
            if (isUnauthorized && needLogin) {
                mainHandler.post(new LoginCallbackTask(callback, isLoginRequired));
            }
        }
    }

    @Override
    public void getAsync(Context context, String url, QDHttpCallback callback) {
        // This key is what cancelByContext later compares against.
        String contextKey = context.toString();
        GetRequest request = new GetRequest(url, contextKey, callback, requestParams);
        pendingRequests.add(new RequestRecord(this, contextKey, request));
        // GET requests always use pool 0, while the other async methods pick the pool by
        // requestParams.retryCount.
        QDThreadPool.getInstance(0).submit(request);
    }

    @Override
    public QDHttpResp getSync(String url) {
        // Blocks the caller. No record is added, so the cancel methods cannot reach this request.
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
        // requestAsync sets these two flags the other way round, false and true, so the last call
        // made on this instance decides their values on requestParams.
        requestParams.isDebug = isDebug;
        requestParams.shouldRetry = false;
        currentRequest = new TextRequest(url, postData, requestParams);
        // Stored in currentRequest before execute, so cancel() and isFinished() can see it while
        // the call blocks.
        return currentRequest.execute();
    }

    @Override
    public void requestAsync(Context context, String url, String postData, final QDHttpCallback callback) {
        requestParams.isDebug = false;
        requestParams.shouldRetry = true;
        String contextKey = context.toString();
        // Replaces currentRequest, so a later cancel() affects only this newest request.
        currentRequest = new TextRequest(url, postData, callback, requestParams);
        pendingRequests.add(new RequestRecord(this, contextKey, currentRequest));
        QDThreadPool.getInstance(requestParams.retryCount).submit(currentRequest);
    }

    @Override
    public void cancel() {
        // Does nothing when no TextRequest has been started. GET, form-post and simple requests
        // are cancelled only through the static cancel methods.
        if ((currentRequest != null)) {
            currentRequest.abort();
        }
    }

    @Override
    public boolean isFinished() {
        // Reports true when no TextRequest exists yet.
        boolean result = true;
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
        // Sends the bytes raw as application/octet-stream; postJson follows the same steps with an
        // application/json body.
        RequestBody mobileBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        Request.Builder requestBuilder = new Request.Builder();
        addCommonHeaders(requestBuilder, requestParams);
        requestBuilder.url(url);
        requestBuilder.post(mobileBody);

        // execute() blocks this thread. Only an IOException is caught and turned into a
        // QDHttpResp, and no login check runs on the result.
        OkHttpClient call = okHttpClient;
        QDHttpResp result;
        try {
            result = HttpResponseFactory.fromResponse(call.newCall(requestBuilder.build()).execute());
        } catch (IOException e) {
            QDLog.exception(e);
            result = HttpResponseFactory.fromException(e);
        }
        return result;
    }

    @Override
    public QDHttpResp postJson(String url, String json) {
        RequestBody mobileBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder requestBuilder = new Request.Builder();
        addCommonHeaders(requestBuilder, requestParams);
        requestBuilder.url(url);
        requestBuilder.post(mobileBody);

        OkHttpClient call = okHttpClient;
        QDHttpResp result;
        try {
            result = HttpResponseFactory.fromResponse(call.newCall(requestBuilder.build()).execute());
        } catch (IOException e) {
            QDLog.exception(e);
            result = HttpResponseFactory.fromException(e);
        }
        return result;
    }

    @Override
    public QDHttpResp uploadImage(String url, ArrayList<NameValuePair> params, String imagePath) {
        final String PIC_KEY = "pic";

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair nvp : params) {
                final String VALUE_KEY = nvp.getName();
                final String VALUE = nvp.getValue();
                bodyBuilder.addFormDataPart(VALUE_KEY, VALUE);
            }
        }
        // File
        MediaType mediaType = (imagePath.toLowerCase().endsWith("jpg")) ? MediaType.parse("image/jpg") : MediaType.parse("image/png");
        File mobileFile = new File(imagePath);
        // The part's filename is the full imagePath, and OkHttp reads the file only when it writes
        // the body.
        bodyBuilder.addFormDataPart(PIC_KEY, imagePath, RequestBody.create(mediaType, mobileFile));

        // to Request
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(bodyBuilder.build());  // Request Body
        // Headers are added after the body, which is fine because the builder collects both before
        // build().
        addCommonHeaders(requestBuilder, requestParams);

        OkHttpClient call = okHttpClient;
        QDHttpResp result;
        try {
            result = HttpResponseFactory.fromResponse(call.newCall(requestBuilder.build()).execute());
        } catch (IOException e) {
            QDLog.exception(e);
            result = HttpResponseFactory.fromException(e);
        }
        return result;
    }

}
