package com.jaltelio.QDReader.net.http;

import android.content.Context;

import com.jaltelio.QDReader.core.network.NetworkUtil;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The Apache HTTP client of the old account pages (ui.woa.MoveRegisterActivity and its tasks), and
 * the network check of the old activation-code screen.
 */
public final class HttpHelper {

    private static final int TIMEOUT_MS = 20000;

    private HttpHelper() {
    }

    /** A new client whose connect and read waits end after 20 seconds. */
    public static HttpClient getHttpClient(Context context) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return client;
    }

    /** Whether an active network can be used (the app's NetworkUtil check). */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
