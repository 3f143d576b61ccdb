/*
 * Converts OkHttp responses and I/O failures into QDHttpResp results. fromResponse reads a text
 * body, fromBitmapStream decodes an image, and both pass read failures to fromIOException, which
 * maps them to negative error codes. fromIOException checks connectivity first, so any failure
 * while offline reports -10004 whatever its type. The response bodies are closed here after
 * reading.
 */
package com.jaltelio.QDReader.network.config.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaltelio.QDReader.network.config.ApplicationHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Response;

public class HttpResponses {

    public static QDHttpResp fromBitmapStream(String url, Response response) {
        InputStream stream = null;
        Bitmap bitmap;
        try {
            stream = response.body().byteStream();
            // decodeStream returns null on data it cannot decode instead of throwing, which
            // produces a failed result below.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return fromIOException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean success = bitmap != null && !bitmap.isRecycled();
        return new QDHttpResp(success, bitmap, url);

    }

    public static QDHttpResp fromIOException(IOException e) {
        if (!isNetworkAvailable()) {
            return new QDHttpResp(false, -10004);
        }
        // Subclasses are tested before their superclasses: ConnectException, BindException,
        // NoRouteToHostException and PortUnreachableException all extend SocketException, so
        // testing SocketException first would report -20060 for all of them. Any other IOException
        // type gets -20051.
        if (e instanceof SSLHandshakeException) {
            return new QDHttpResp(false, -20052);
        } else if (e instanceof SSLKeyException) {
            return new QDHttpResp(false, -20053);
        } else if (e instanceof SSLPeerUnverifiedException) {
            return new QDHttpResp(false, -20054);
        } else if (e instanceof SSLProtocolException) {
            return new QDHttpResp(false, -20055);
        } else if (e instanceof SocketTimeoutException) {
            return new QDHttpResp(false, -10000);
        } else if (e instanceof UnknownHostException) {
            return new QDHttpResp(false, -10002);
        } else if (e instanceof ConnectException) {
            return new QDHttpResp(false, -20056);
        } else if (e instanceof BindException) {
            return new QDHttpResp(false, -20057);
        } else if (e instanceof NoRouteToHostException) {
            return new QDHttpResp(false, -20058);
        } else if (e instanceof PortUnreachableException) {
            return new QDHttpResp(false, -20059);
        } else if (e instanceof SocketException) {
            return new QDHttpResp(false, -20060);
        } else if (e instanceof HttpRetryException) {
            return new QDHttpResp(false, -20061);
        } else if (e instanceof ProtocolException) {
            return new QDHttpResp(false, -20062);
        } else {
            return new QDHttpResp(false, -20051);
        }

    }

    public static QDHttpResp fromResponse(Response response) {
        // Reading the body blocks on the network, so calls from the main thread are refused with a
        // RuntimeException instead of running.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("can not get http body in main thread");
        }
        String body = null;
        try {
            // A non-2xx response leaves body null, and the body is still closed in finally so that
            // the connection is released.
            if (response.isSuccessful()) {
                body = response.body().string();
            }
        } catch (IOException e) {
            // A read failure is reported as a failed response.
            e.printStackTrace();
            return fromIOException(e);
        } finally {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 1: answered from cache only, 2: answered by the network
        int source = 0;
        // A cached answer served without revalidation has only cacheResponse and gives 1. A
        // conditional request validated by the server has both and gives 2, as does a plain
        // network fetch. The value stays 0 only when neither is set.
        if (response.cacheResponse() != null && response.networkResponse() == null) {
            source = 1;
        } else if (response.networkResponse() != null) {
            source = 2;
        }
        // The success flag and code come from the HTTP status itself, so a failed status with a
        // null body is still returned instead of being mapped to an error code.
        QDHttpResp resp = new QDHttpResp(response.isSuccessful(), response.code(), source, body, 0L);
        resp.setResponse(response);
        return resp;
    }

    public static Boolean isNetworkAvailable() {
        // Returns false when there is no active network; fromIOException unboxes the returned
        // Boolean.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ApplicationHolder.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isAvailable();
    }
}
