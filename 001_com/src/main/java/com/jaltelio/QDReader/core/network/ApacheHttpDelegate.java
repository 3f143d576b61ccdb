package com.jaltelio.QDReader.core.network;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The Apache HttpClient transport QDHttp uses when useOkHttp is false. Text answers of cacheable
 * requests are kept in NetworkCache (by URL and body) and served from it while fresh.
 */
public class ApacheHttpDelegate implements HttpRequestService {

    private static final int TIMEOUT = 20 * 1000;
    private static HttpClient httpClient;

    private final RequestFlags requestParams;
    private volatile HttpUriRequest currentRequest;
    private volatile boolean finished = true;

    public ApacheHttpDelegate(RequestFlags requestFlags) {
        this.requestParams = requestFlags;
    }

    public static synchronized void initialize(Context context) {
        if (httpClient == null) {
            DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
            HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            httpClient = client;
        }
    }

    public static void initialize(Application application) {
        initialize((Context) application);
    }

    private void addCommonHeaders(HttpUriRequest request) {
        String cookies = CookieHelper.getInstance().getCookies();
        if (cookies != null && cookies.length() > 0) {
            request.setHeader("Cookie", cookies);
        }
        String qdInfo = AppConfig.getInstance().getQDInfo();
        if (qdInfo != null && qdInfo.length() > 0) {
            request.setHeader("QDInfo", qdInfo);
        }
        String userAgent = AppConfig.getInstance().getUserAgent();
        if (userAgent == null) {
            userAgent = "";
        }
        if (requestParams.isCancelled) {
            userAgent = userAgent.length() > 0 ? userAgent + "/Background=true" : "Background=true";
        }
        request.setHeader("User-Agent", userAgent);
    }

    /** Sends the request on the caller's thread; cacheKey null means not cached. */
    private QDHttpResp execute(HttpUriRequest request, String cacheKey, QDHttpCallback callback) {
        if (cacheKey != null) {
            CacheEntry entry = NetworkCache.getInstance().getEntry(cacheKey, false);
            if (entry != null) {
                return new QDHttpResp(true, 200, entry.getValue().length(), entry.getValue(), -1);
            }
        }
        initialize((Context) null);
        addCommonHeaders(request);
        currentRequest = request;
        finished = false;
        try {
            HttpResponse response = httpClient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if (code == 401 && requestParams.needLogin) {
                Header loginFailed = response.getFirstHeader("login-failed");
                boolean notify = "LoginFailed".equals(response.getStatusLine().getReasonPhrase())
                        || (loginFailed != null && "1".equals(loginFailed.getValue()));
                OkHttpRequester.mainHandler.post(new LoginCallbackTask(callback, notify));
            }
            if (response.getEntity() == null) {
                return new QDHttpResp(false, -10007);
            }
            String text = EntityUtils.toString(response.getEntity(), "UTF-8");
            boolean success = code >= 200 && code < 300;
            if (success && cacheKey != null) {
                NetworkCache.getInstance().cacheResponse(response, cacheKey, text, requestParams.forceRefresh);
            }
            return new QDHttpResp(success, code, text.length(), text, -1);
        } catch (Exception e) {
            return HttpResponseFactory.fromException(e);
        } finally {
            finished = true;
        }
    }

    private String cacheKey(String url, String body) {
        return requestParams.allowDiskCache ? (body == null ? url : url + "?" + body) : null;
    }

    private void executeAsync(final HttpUriRequest request, final String cacheKey, final QDHttpCallback callback, int pool) {
        QDThreadPool.getInstance(pool).submit(new Runnable() {
            @Override
            public void run() {
                final QDHttpResp resp = execute(request, cacheKey, callback);
                if (callback == null || request.isAborted()) {
                    return;
                }
                if (resp.isSuccess()) {
                    callback.beforeSuccess(resp);
                }
                OkHttpRequester.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resp.isSuccess()) {
                            callback.onSuccess(resp);
                        } else {
                            callback.onError(resp);
                        }
                    }
                });
            }
        });
    }

    private static HttpPost formPost(String url, ArrayList<NameValuePair> params) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(params == null ? new ArrayList<NameValuePair>() : params, org.apache.http.Consts.UTF_8));
        return post;
    }

    private static HttpUriRequest textRequest(String url, String postData) {
        if (postData == null) {
            return new HttpGet(url);
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(postData, ContentType.create("application/x-www-form-urlencoded", "UTF-8")));
        return post;
    }

    @Override
    public void getAsync(Context context, String url, QDHttpCallback callback) {
        executeAsync(new HttpGet(url), cacheKey(url, null), callback, 0);
    }

    @Override
    public QDHttpResp getSync(String url) {
        return execute(new HttpGet(url), cacheKey(url, null), null);
    }

    @Override
    public void postAsync(Context context, String url, ArrayList<NameValuePair> params, QDHttpCallback callback) {
        executeAsync(formPost(url, params), null, callback, requestParams.retryCount);
    }

    @Override
    public QDHttpResp postSync(String url, ArrayList<NameValuePair> params) {
        return execute(formPost(url, params), null, null);
    }

    @Override
    public QDHttpResp requestSync(String url, String postData) {
        return requestSyncCacheable(url, postData, false);
    }

    @Override
    public QDHttpResp requestSyncCacheable(String url, String postData, boolean isDebug) {
        requestParams.isDebug = isDebug;
        requestParams.shouldRetry = false;
        return execute(textRequest(url, postData), isDebug ? cacheKey(url, postData) : null, null);
    }

    @Override
    public void requestAsync(Context context, String url, String postData, QDHttpCallback callback) {
        requestParams.isDebug = false;
        requestParams.shouldRetry = true;
        String key = (requestParams.useMemoryCache && !requestParams.forceRefresh) ? cacheKey(url, postData) : null;
        executeAsync(textRequest(url, postData), key, callback, requestParams.retryCount);
    }

    @Override
    public void cancel() {
        HttpUriRequest request = currentRequest;
        if (request != null) {
            request.abort();
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void getAsyncSimple(Context context, final String url, final QDHttpCallback callback) {
        QDThreadPool.getInstance(requestParams.retryCount).submit(new Runnable() {
            @Override
            public void run() {
                initialize((Context) null);
                HttpGet get = new HttpGet(url);
                addCommonHeaders(get);
                QDHttpResp resp;
                try {
                    HttpResponse response = httpClient.execute(get);
                    byte[] bytes = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
                    Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    resp = new QDHttpResp(bitmap != null, bitmap, url);
                    resp.errorCode = response.getStatusLine().getStatusCode();
                } catch (Exception e) {
                    resp = HttpResponseFactory.fromException(e);
                }
                if (callback == null) {
                    return;
                }
                final QDHttpResp result = resp;
                OkHttpRequester.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public QDHttpResp postBytes(String url, byte[] bytes) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new ByteArrayEntity(bytes, ContentType.APPLICATION_OCTET_STREAM));
        return execute(post, null, null);
    }

    @Override
    public QDHttpResp postJson(String url, String json) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        return execute(post, null, null);
    }

    @Override
    public QDHttpResp uploadImage(String url, ArrayList<NameValuePair> params, String imagePath) {
        // multipart/form-data: the fields, then the file under "pic" with its path as file name.
        String boundary = "----QDHttp" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (NameValuePair nvp : params) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nvp.getName()
                            + "\"\r\n\r\n" + nvp.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            String type = imagePath.toLowerCase().endsWith("jpg") ? "image/jpg" : "image/png";
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + imagePath
                    + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(new File(imagePath));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            return HttpResponseFactory.fromException(e);
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new ByteArrayEntity(out.toByteArray(), ContentType.create("multipart/form-data; boundary=" + boundary)));
        return execute(post, null, null);
    }
}
