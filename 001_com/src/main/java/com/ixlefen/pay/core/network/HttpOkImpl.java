/*
 * Implements IHttp over one shared OkHttpClient, built once in the static initializer. That client
 * has 20-second connect and read timeouts, a native authenticator, and a YWIPv6 interceptor that
 * maps two pay hosts to their IPv6 names. Main-thread work goes through the static Handler, which
 * OkBitmapRunnable uses to deliver callbacks. Runnables holding an HttpCallback implement
 * CallBackRelease, whose setNull drops that callback, and releaseCallback accepts such objects.
 * mHistory holds CallBackRecord entries, each pairing a context string with a release.
 */
package com.ixlefen.pay.core.network;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yunwen.ipv6.YWIPv6;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import shellsuperv.vmppro;

public class HttpOkImpl implements IHttp {
    /**
     * OkHttpClient.Builder.build copies the builder's settings, so changes to builder after
     * HttpClient is built do not reach HttpClient.
     */
    public static OkHttpClient.Builder builder;
    public static Handler Handler;
    public static OkHttpClient HttpClient;
    private static ArrayList<CallBackRecord> mHistory;
    /**
     * Milliseconds; 20000 gives 20 s. It is read only while the client is built, so changing it
     * later has no effect on HttpClient.
     */
    private static int socketTimeout;
    private OkDownloadRunnable mOkDownloadRunnable;
    private Http.Setting mSetting;

    public interface CallBackRelease {
        void setNull();
    }

    private class CallBackRecord {
        String context;
        CallBackRelease release;

        public CallBackRecord(String context, CallBackRelease release) {
            this.context = context;
            this.release = release;
        }
    }

    /**
     * Stores the caller's Setting by reference, so later changes to it are seen here.
     * mOkDownloadRunnable starts null.
     */
    public HttpOkImpl(Http.Setting setting) {
        this.mSetting = setting;
    }

    public static native void addHeader(Request.Builder requestBuilder, Http.Setting setting);

    public static native void releaseCallback(Context context);

    public static native void releaseCallback(CallBackRelease release);

    @Override
    public native void download(Context context, String url, String path, HttpCallback callback);

    @Override
    public native HttpResp downloadPost(String url, String path);

    @Override
    public native HttpResp downloadPost(String url, String path, boolean forceDownload);

    @Override
    public native HttpResp get(String url);

    @Override
    public native void get(Context context, String url, HttpCallback callback);

    @Override
    public native Bitmap getBitmap(String url);

    @Override
    public native void getBitmap(Context context, String url, HttpCallback callback);

    @Override
    public native boolean isStopDownload();

    @Override
    public native HttpResp post(String url, ContentValues params);

    @Override
    public native HttpResp post(String url, String data);

    @Override
    public native HttpResp post(String url, byte[] data);

    @Override
    public native void post(Context context, String url, ContentValues params, HttpCallback callback);

    @Override
    public native HttpResp postImage(String url, ContentValues params, String imagePath);

    @Override
    public native void stopDownload();

    static {
        // Registers the packed native method bodies
        vmppro.init(3903);
        vmppro.init(3902);
        vmppro.init(3901);
        vmppro.init(3900);
        vmppro.init(3899);
        vmppro.init(3898);
        vmppro.init(3897);
        vmppro.init(3896);
        vmppro.init(3895);
        vmppro.init(3894);
        vmppro.init(3893);
        vmppro.init(3892);
        vmppro.init(3891);
        vmppro.init(3890);
        vmppro.init(3889);
        vmppro.init(3888);
        vmppro.init(3887);
        AppMethodBeat.i(123250);
        socketTimeout = 20000;
        builder = new OkHttpClient.Builder();
        // Bound to the main looper, so anything posted here runs on the UI thread whatever thread
        // posts it.
        Handler = new Handler(Looper.getMainLooper());
        builder.authenticator(new Authenticator() {
            static {
                vmppro.init(3872);
            }

            @Override
            public native Request authenticate(Route route, Response response) throws IOException;
        });
        // Connect and read both use socketTimeout, so a stalled host fails after 20000 ms at each
        // stage.
        builder.connectTimeout((long) socketTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout((long) socketTimeout, TimeUnit.MILLISECONDS);
        // Initializes YWIPv6 only when it is not already initialized, so an earlier setup
        // elsewhere is kept.
        if (!YWIPv6.isInit()) {
            YWIPv6.init("1");
        }
        // Maps each host to its IPv6 counterpart
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("oapay.payhost.example", "oapay6.payhost.example");
        hashMap.put("pay.payhost.example", "pay6.payhost.example");
        // Added before build(), so every call made through HttpClient passes through this host
        // mapping.
        builder.addInterceptor(YWIPv6.createInterceptor(hashMap));
        HttpClient = builder.build();
        // Created last, so mHistory is non-null only once the static setup has finished.
        mHistory = new ArrayList<>();
        AppMethodBeat.o(123250);
    }
}
