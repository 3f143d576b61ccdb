package com.jaltelio.QDReader.core.network;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Request;

import org.apache.http.NameValuePair;

/** A POST of form fields (QDHttp.requestAsync / requestSyncWithParams). */
class PostFormRequest extends BaseHttpRequest {

    private ArrayList<NameValuePair> params;

    PostFormRequest(String url, ArrayList<NameValuePair> params, String contextKey, QDHttpCallback callback, RequestFlags flags) {
        super(url, contextKey, callback, flags);
        this.params = params;
    }

    PostFormRequest(RequestFlags flags) {
        this(null, null, null, null, flags);
    }

    QDHttpResp execute(String contextKey, String url, ArrayList<NameValuePair> params) {
        this.params = params;
        return send(url, 0);
    }

    @Override
    Request.Builder buildRequest(String url) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (pair != null && pair.getName() != null) {
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
            }
        }
        return new Request.Builder().url(url).post(form.build());
    }
}
