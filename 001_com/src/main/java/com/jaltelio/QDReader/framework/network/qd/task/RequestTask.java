/*
 * Holds the state shared by the request tasks: client provider, callback, settings, an optional
 * AuthInterceptor, the URL and a tag. Subclasses implement run() and check callback before each
 * use. Clearing it through setNull therefore stops later reports while the request itself still
 * completes.
 */
package com.jaltelio.QDReader.framework.network.qd.task;

import com.jaltelio.QDReader.framework.network.common.AuthInterceptor;
import com.jaltelio.QDReader.framework.network.qd.NullableCallback;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.network.config.HttpClientProvider;
import com.jaltelio.QDReader.network.config.error.HttpSetting;

public abstract class RequestTask implements Runnable, NullableCallback {
    protected HttpClientProvider context;
    protected ResultCallback callback;
    protected HttpSetting options;
    protected AuthInterceptor responseListener;

    protected String url;
    /**
     * This is the OkHttp request tag, except in DownloadTask, where it holds the target file path.
     */
    protected String tag;

    public RequestTask(HttpClientProvider context, String url, String tag, ResultCallback callback, HttpSetting options) {
        this.context = context;
        this.options = options;
        this.callback = callback;
        this.tag = tag;
        this.url = url;
    }

    /**
     * This constructor leaves url, tag and callback null.
     */
    public RequestTask(HttpClientProvider client, HttpSetting options) {
        this.context = client;
        this.options = options;
    }

    public void setResponseListener(AuthInterceptor responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void setNull() {
        this.callback = null;
        this.responseListener = null;
    }
}
